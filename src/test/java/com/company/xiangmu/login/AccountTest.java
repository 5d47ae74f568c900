/*
 * Drives the account screens against the campus server: each test starts a screen, types, taps,
 * then waits for the toast or the next screen the app starts. It then checks the saved login
 * state, the session cookie or the server's user records. Screens the app asks for are started by
 * hand with the intent it gave, which is how flows such as bind-then-login are chained.
 */
package com.company.xiangmu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.company.school.R;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.my.MyTestCase;
import com.company.xiangmu.my.SettingActivity;
import com.company.xiangmu.ui.HomePageActivity;
import com.company.xiangmu.ui.httputils.HttpContants;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** L1 log in, L2 bind the phone, L3 register, L4 reset the password, L5 change it, L6 log out. */
public class AccountTest extends MyTestCase {

	/** The login screen as the home drawer's login entry starts it. */
	private Activity loginScreen() {
		// The homeLogin extra marks a start from the home drawer; binding and resetting return to
		// the login with the same value, while logout sends outLog.
		return start(ActivationActivity.class, new Intent().putExtra("homeLogin", "homeLogin"));
	}

	/**
	 * Both fields are filled before the tap because the button reads them on click; a single space
	 * still counts as an empty name.
	 */
	private static void logIn(Activity login, String name, String pwd) {
		type(login, R.id.et_stuNo, name);
		type(login, R.id.et_stuPwd, pwd);
		tap(login, R.id.btn_activation);
	}

	/** Types the phone, asks for the code and waits until the server has sent it. */
	private String sendCode(Activity a, String phone) {
		type(a, R.id.et_phoneNo, phone);
		tap(a, R.id.btn_sendCode);
		waitFor("the SMS code", () -> smsCode(phone) != null);
		return smsCode(phone);
	}

	@Test
	public void logInOpensHomeWithTheSessionAndAvatar() {
		// Cleared first so the later non-null check proves this login set the avatar.
		BaseApplication.userPic = null;
		Activity login = loginScreen();
		logIn(login, "20150101", "123456");
		Intent home = waitStarted(login, HomePageActivity.class);
		assertTrue(home.getBooleanExtra("isLog", false));
		assertTrue(BaseApplication.getUserIsLogin());
		assertEquals("20150101", BaseApplication.getUsetNamePwd("name"));
		assertEquals("123456", BaseApplication.getUsetNamePwd("pwd"));
		assertEquals("u1", BaseApplication.getUsetNamePwd("id"));
		assertTrue(BaseApplication.userPic != null);
		assertTrue(HttpTools.getInstance().getCookieStore().getCookies().toString().contains("JSESSIONID"));
	}

	/**
	 * Each refusal leaves the login in place: a blank name, an empty password and 12345 against
	 * 123456 each give their toast, no screen starts and the flag stays false.
	 */
	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() {
		Activity login = loginScreen();
		assertEquals("账号不能为空", toastAfter(() -> logIn(login, " ", "123456")));
		assertEquals("密码不能为空", toastAfter(() -> logIn(login, "20150101", "")));
		assertEquals("用户名或密码错误", toastAfter(() -> logIn(login, "20150101", "12345")));
		assertNull(nextStarted(login));
		assertFalse(BaseApplication.getUserIsLogin());
	}

	/**
	 * User 20150103 starts unactivated, so login gives a toast and opens the bind screen; after
	 * binding, u3 holds the phone and the new password logs in.
	 */
	@Test
	public void anAccountNotYetActivatedBindsItsPhoneThenLogsInWithTheNewPassword() {
		Activity login = loginScreen();
		assertEquals("账号尚未激活，请先绑定手机", toastAfter(() -> logIn(login, "20150103", "111111")));
		Activity bind = start(BoundPhoneActivity.class, waitStarted(login, BoundPhoneActivity.class));
		String code = sendCode(bind, "13900000003");
		type(bind, R.id.et_code, code);
		type(bind, R.id.et_inputNewPwd, "222222");
		assertEquals("激活成功，请登录", toastAfter(() -> tap(bind, R.id.btn_activation)));
		assertEquals("homeLogin", waitStarted(bind, ActivationActivity.class).getStringExtra("homeLogin"));
		assertEquals("13900000003", user("u3").get("mobile_no").getAsString());
		login("20150103", "222222");
	}

	/**
	 * The toasts show the check order: with 222 as password, an empty code is reported before the
	 * short password, and the password length before a wrong code, leaving u3 unactivated.
	 */
	@Test
	public void bindingChecksTheFieldsAndTheCode() {
		Activity bind = start(BoundPhoneActivity.class, new Intent().putExtra("username", "20150103"));
		assertEquals("手机号码不正确", toastAfter(() -> {
			type(bind, R.id.et_phoneNo, "1390000");
			tap(bind, R.id.btn_sendCode);
		}));
		sendCode(bind, "13900000003");
		type(bind, R.id.et_inputNewPwd, "222");
		assertEquals("验证码不能为空", toastAfter(() -> tap(bind, R.id.btn_activation)));
		type(bind, R.id.et_code, "x");
		assertEquals("密码不能小于六", toastAfter(() -> tap(bind, R.id.btn_activation)));
		type(bind, R.id.et_inputNewPwd, "222222");
		assertEquals("验证码错误", toastAfter(() -> tap(bind, R.id.btn_activation)));
		assertFalse(user("u3").get("is_activated").getAsBoolean());
	}

	@Test
	public void registerWithTheSmsCodeLogsTheNewUserIn() {
		Activity login = start(ActivationActivity.class, null);
		tap(login, R.id.tv_register);
		Activity reg = start(RegisterActivity.class, waitStarted(login, RegisterActivity.class));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.cb_isRegister).getVisibility());
		type(reg, R.id.et_code, sendCode(reg, "13900000009"));
		type(reg, R.id.et_inputNewPwd, "abcdef");
		tap(reg, R.id.cb_isRegister);
		tap(reg, R.id.btn_activation);
		waitStarted(reg, HomePageActivity.class);
		assertEquals("13900000009", BaseApplication.getUsetNamePwd("name"));
		assertTrue(BaseApplication.getUserIsLogin());
		JsonObject u = server.db.find("users", "mobile_no", "13900000009");
		assertEquals("abcdef", u.get("password").getAsString());
	}

	/**
	 * The box is ticked only after one attempt, so the agreement toast precedes the code check,
	 * and a wrong code creates no user.
	 */
	@Test
	public void registrationNeedsTheAgreementAFreePhoneAndTheRightCode() throws Exception {
		Activity reg = start(RegisterActivity.class, null);
		assertEquals("该手机号已注册", toastAfter(() -> {
			type(reg, R.id.et_phoneNo, "13800000001");
			tap(reg, R.id.btn_sendCode);
		}));
		sendCode(reg, "13900000009");
		type(reg, R.id.et_code, "x");
		type(reg, R.id.et_inputNewPwd, "abcdef");
		assertEquals("请同意注册协议", toastAfter(() -> tap(reg, R.id.btn_activation)));
		tap(reg, R.id.cb_isRegister);
		assertEquals("验证码错误", toastAfter(() -> tap(reg, R.id.btn_activation)));
		assertEquals(null, server.db.find("users", "mobile_no", "13900000009"));

		tap(reg, R.id.tv_reg);
		Activity agreement = start(RegActivity.class, waitStarted(reg, RegActivity.class));
		String url = shadowOf((WebView) agreement.findViewById(R.id.reg_webview)).getLastLoadedUrl();
		assertEquals(HttpContants.SinglePage.REGISTERGREEMENT, url);
		// Read with plain URL, outside the app's client, to check the server really serves the
		// agreement text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("注册协议"));
		}
	}

	@Test
	public void aForgottenPasswordIsResetByPhone() {
		Activity login = start(ActivationActivity.class, null);
		tap(login, R.id.tv_forgetPwd);
		Activity forget = start(ForgetPwdActivity.class, waitStarted(login, ForgetPwdActivity.class));
		assertEquals("该手机号未绑定账号", toastAfter(() -> {
			type(forget, R.id.et_code, sendCode(forget, "13900000000"));
			type(forget, R.id.et_inputNewPwd, "654321");
			tap(forget, R.id.btn_change);
		}));
		// Only the code is retyped; the password field still holds 654321 from the refused
		// attempt.
		type(forget, R.id.et_code, sendCode(forget, "13800000001"));
		assertEquals("密码已重置，请登录", toastAfter(() -> tap(forget, R.id.btn_change)));
		assertEquals("homeLogin", waitStarted(forget, ActivationActivity.class).getStringExtra("homeLogin"));
		login("20150101", "654321");
	}

	@Test
	public void changePasswordFromSettingsAndTheNextLoginTakesIt() {
		login("20150101", "123456");
		Activity settings = start(SettingActivity.class, null);
		tap(settings, R.id.setting_rl_changePwd);
		Activity change = start(ChangePwdActivity.class, waitStarted(settings, ChangePwdActivity.class));
		type(change, R.id.change_et_old_pwd, "123456");
		type(change, R.id.change_et_newPwd1, "abcdef");
		type(change, R.id.change_et_newPwd2, "abcdef");
		assertEquals("密码修改成功", toastAfter(() -> tap(change, R.id.change_btn_ok)));
		assertEquals("abcdef", BaseApplication.getUsetNamePwd("pwd"));
		// Clearing cookies makes the next login prove the server took abcdef rather than reusing
		// the session.
		HttpTools.getInstance().clearCookies();
		login("20150101", "abcdef");
	}

	/**
	 * New passwords are compared before login is checked, and login before the old password; a
	 * wrong old one leaves u1's stored password unchanged.
	 */
	@Test
	public void changePasswordChecksBothNewOnesTheOldOneAndTheLogin() {
		Activity change = start(ChangePwdActivity.class, null);
		type(change, R.id.change_et_old_pwd, "123456");
		type(change, R.id.change_et_newPwd1, "abcdef");
		type(change, R.id.change_et_newPwd2, "abcdeg");
		assertEquals("两次输入的密码不一致", toastAfter(() -> tap(change, R.id.change_btn_ok)));
		type(change, R.id.change_et_newPwd2, "abcdef");
		assertEquals("请先登录", toastAfter(() -> tap(change, R.id.change_btn_ok)));
		login("20150101", "123456");
		type(change, R.id.change_et_old_pwd, "654321");
		assertEquals("原密码错误", toastAfter(() -> tap(change, R.id.change_btn_ok)));
		assertEquals("123456", user("u1").get("password").getAsString());
	}

	@Test
	public void logOutEndsTheSessionAndForgetsTheUser() {
		login("20150101", "123456");
		Activity settings = start(SettingActivity.class, null);
		// The label may not be set when the screen starts, so the test waits for it before
		// tapping.
		waitFor("the logout label", () -> "退出登录".equals(text(settings, R.id.setting_btn_changUser)));
		tap(settings, R.id.setting_btn_changUser);
		assertEquals("outLog", waitStarted(settings, ActivationActivity.class).getStringExtra("homeLogin"));
		assertFalse(BaseApplication.getUserIsLogin());
		assertEquals("", BaseApplication.getUsetNamePwd("name"));
		assertTrue(HttpTools.getInstance().getCookieStore().getCookies().isEmpty());
	}

	@Test
	public void loggedOutTheSettingsButtonOpensTheLogin() {
		Activity settings = start(SettingActivity.class, null);
		waitFor("the login label", () -> "登录".equals(text(settings, R.id.setting_btn_changUser)));
		tap(settings, R.id.setting_btn_changUser);
		// Logged out, the same button opens the login with no homeLogin extra at all.
		assertNull(waitStarted(settings, ActivationActivity.class).getStringExtra("homeLogin"));
	}
}
