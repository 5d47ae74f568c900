/*
 * Drives the personal page, the profile edit screen and the signature screen under Robolectric,
 * and checks both what each screen shows and what the server stored for user "u1". Screens are
 * reached the way a user reaches them: the home drawer header opens the personal page, and its
 * head row opens the edit screen. The selfPage and editScreen helpers chain these steps, and each
 * waits until the nickname "张三" appears, so every test starts on a loaded profile. Most tests
 * first log in as student "20150101".
 */
package com.company.xiangmu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.company.school.R;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.ui.HomePageActivity;
import com.company.xiangmu.utils.BitmapHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** M5 the personal page, M6 edit nickname, gender and avatar, M7 edit the signature. */
public class ProfileTest extends MyTestCase {

	/** The personal page as the home drawer's header opens it, once it shows the profile. */
	private Activity selfPage(Activity home) {
		// The drawer header row is what starts the personal page.
		tap(home, R.id.rl_toselfpage);
		// waitStarted hands back the intent the home screen fired, and start launches it, because
		// Robolectric records started intents instead of running them.
		Activity self = start(SelfPageActivity.class, waitStarted(home, SelfPageActivity.class));
		// The profile arrives asynchronously, so reading any field before the nickname shows would
		// race the request.
		waitFor("the profile", () -> "张三".equals(text(self, R.id.tv_nikename)));
		return self;
	}

	/** The edit screen as the personal page's head opens it, once it shows the profile. */
	private Activity editScreen(Activity home) {
		Activity self = selfPage(home);
		// Tapping the head row, not the avatar image, is what opens the edit screen.
		tap(self, R.id.rl_self_head);
		Activity edit = start(SelfPageEditActivity.class, waitStarted(self, SelfPageEditActivity.class));
		// The edit screen fills its own name field, so it is waited on separately from the
		// personal page.
		waitFor("the profile", () -> "张三".equals(text(edit, R.id.tv_edit_tv_user_name)));
		return edit;
	}

	private Activity editScreen() {
		// Starts a fresh home screen for tests that need nothing else from it.
		return editScreen(start(HomePageActivity.class, null));
	}

	@Test
	public void personalPageShowsTheProfileAndLeadsToTheMyScreens() {
		login("20150101", "123456");
		Activity self = selfPage(start(HomePageActivity.class, null));
		// The page shows the same student number that was used to log in.
		assertEquals("20150101", text(self, R.id.tv_shoolnumber));
		assertEquals("好好学习，天天向上", text(self, R.id.tv_autograph));
		tap(self, R.id.rl_self_head);
		Intent edit = waitStarted(self, SelfPageEditActivity.class);
		// The edit screen receives the loaded user as a serializable "mTSiteUser" extra rather
		// than fetching it by id.
		assertEquals("张三", ((TSiteUser) edit.getSerializableExtra("mTSiteUser")).nickname);
		tap(self, R.id.rl_self_explorer);
		waitStarted(self, MyExplorerActivity.class);
	}

	@Test
	public void personalPageAndEditAskForALogin() {
		// Without a login, each screen forwards straight to the activation screen.
		waitStarted(start(SelfPageActivity.class, null), ActivationActivity.class);
		waitStarted(start(SelfPageEditActivity.class, null), ActivationActivity.class);
	}

	@Test
	public void aBrokenHeadImageLeavesThePersonalPageUp() throws Exception {
		// With invalid image data disallowed, decoding the text bytes written below yields no
		// bitmap, so the test passes only if the page still reaches its loaded state.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		login("20150101", "123456");
		Activity home = start(HomePageActivity.class, null);
		Files.write(new File(BitmapHelp.getCacheRoot(home), "head.jpg").toPath(), "not an image".getBytes());
		selfPage(home);
	}

	@Test
	public void aRefusedProfileClosesTheEditScreensDialog() {
		login("20150101", "123456");
		AtomicBoolean asked = new AtomicBoolean();
		// Replaces the normal profile reply with a failure and records that the request was really
		// served.
		server.on("user/getUserinfo", c -> {
			asked.set(true);
			c.fail("请先登录");
		});
		start(SelfPageEditActivity.class, null);
		// Waiting on asked as well keeps the dialog check from passing before the request has been
		// made.
		waitFor("the loading dialog to close", () -> asked.get() && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nicknameIsSavedWhenTheFieldLosesFocus() {
		login("20150101", "123456");
		Activity edit = editScreen();
		assertEquals("男", text(edit, R.id.tv_edit_tv_user_sex));
		assertEquals("浙江省杭州市", text(edit, R.id.tv_edit_tv_user_homecity));
		tap(edit, R.id.rl_edit_user_info_name);
		type(edit, R.id.tv_edit_tv_user_name, "小张");
		// Tapping the parent layout takes focus from the name field, and losing focus is what
		// triggers the save.
		tap(edit, R.id.rl_parent);
		// The save is asynchronous, so the stored record is polled rather than read once.
		waitFor("the new nickname", () -> "小张".equals(user("u1").get("nickname").getAsString()));
	}

	@Test
	public void genderIsChosenInTheDialog() {
		login("20150101", "123456");
		Activity edit = editScreen();
		tap(edit, R.id.rl_edit_user_info_sex);
		// The dialog option is clicked directly, since the alert is only reachable through
		// ShadowDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_alert__tv_nv).performClick();
		// The label changes at once, before the server has stored the new value.
		assertEquals("女", text(edit, R.id.tv_edit_tv_user_sex));
		waitFor("the new gender", () -> "女".equals(user("u1").get("gender").getAsString()));
	}

	@Test
	public void aCroppedAvatarIsUploadedAndTheDrawerHeaderShowsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("20150101", "123456");
		Activity home = start(HomePageActivity.class, null);
		Activity edit = editScreen(home);
		tap(edit, R.id.rl_self_title);
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_alert__tv_xiangce).performClick();
		// The album option starts a picker for a result; this is the intent that the result must
		// answer.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Answering with a content URI as the picked image makes the screen start a crop next.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 150 by 150 filled bitmap is returned as the crop's "data" extra, as the camera crop
		// action does.
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		head.eraseColor(0xff2e8b57);
		assertEquals("头像上传成功", toastAfter(() -> shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head))));
		// assertSame proves the application keeps this very bitmap object, not a decoded copy.
		assertSame(head, BaseApplication.userPic);
		String avatar = user("u1").get("user_avatar").getAsString();
		// A URL different from the seeded one shows that a new file was stored, and reading it
		// below shows it is not empty.
		assertNotEquals("http://app.campus.example:4567/files/avatar_u1.png", avatar);
		try (InputStream in = new URL(avatar).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		ImageView header = (ImageView) home.findViewById(R.id.self_iv_roundImage);
		// The header must show the exact bitmap that the image loader cached for the new URL,
		// which proves the drawer reloaded the avatar instead of keeping the old one.
		waitFor("the drawer header's new avatar", () -> {
			List<Bitmap> shown = MemoryCacheUtils.findCachedBitmapsForImageUri(avatar, ImageLoader.getInstance().getMemoryCache());
			return !shown.isEmpty() && header.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) header.getDrawable()).getBitmap() == shown.get(0);
		});
	}

	@Test
	public void signatureIsSavedAndTheEditScreenShownAgain() {
		login("20150101", "123456");
		Activity edit = editScreen();
		tap(edit, R.id.rl_edit_user_info_autograph);
		Activity send = start(AutographDiscussSend.class, waitStarted(edit, AutographDiscussSend.class));
		// An empty signature is refused with a toast before anything is sent.
		assertEquals("评论内容不能为空 !", toastAfter(() -> tap(send, R.id.ttvl_rightTabButton)));
		type(send, R.id.et_send_autograph, "今天也要加油");
		tap(send, R.id.ttvl_rightTabButton);
		// After saving, the send screen reopens the edit screen and passes it the updated user.
		Intent back = waitStarted(send, SelfPageEditActivity.class);
		assertEquals("今天也要加油", ((TSiteUser) back.getSerializableExtra("mTSiteUser")).user_signature);
		assertEquals("今天也要加油", user("u1").get("user_signature").getAsString());
	}
}
