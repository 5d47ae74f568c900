/*
 * Sets up process-wide state when the application starts: optional crash capture driven by
 * subclass hooks, the image loader, the push service, a private preferences file, and a JSON
 * description of the device kept in the static userAgent, which BaseActivity.sendPost adds to each
 * POST as "uainfo". The static helpers read and write login flags, credentials, the user id and
 * the push setting through one shared preferences object and editor, so they need onCreate to have
 * run first. A static list tracks activities so they can all be finished together.
 */
package com.company.xiangmu.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.company.xiangmu.bean.MUserAgentModel;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.DealUnKnowException;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.NetworkUtil;
import com.company.xiangmu.utils.Tools;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseApplication extends Application implements DealUnKnowException.ExceptionCallBack {

	/**
	 * Starts true for each instance and is cleared right after the first init call in onCreate, so
	 * init runs once for this instance.
	 */
	protected boolean mBisOpen = true; // 是否要打开
	protected DealUnKnowException mUnKnowException;

	private static BaseApplication shoolBaseApplication;
	/**
	 * Static, so every caller in the process shares it; addActivity keeps it free of duplicates.
	 */
	private static ArrayList<Activity> activityList = new ArrayList<Activity>();

	private static SharedPreferences sharedPreferences;
	/**
	 * One editor is reused by every save method; each save calls commit, which writes
	 * synchronously and returns whether the write succeeded.
	 */
	private static SharedPreferences.Editor edit;

	public static String userAgent;
	private MUserAgentModel agentModel;
	public static Bitmap userPic;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the rest of setup so getContext returns this instance from the start of
		// onCreate.
		shoolBaseApplication = this;
		if (mBisOpen) {
			init();
			mBisOpen = false;
		}

		initImageLoad();
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// The static getters and setters below depend on these two fields, which stay null until
		// this point.
		sharedPreferences = getSharedPreferences("School", MODE_PRIVATE);
		edit = sharedPreferences.edit();

		agentModel = new MUserAgentModel();
		agentModel.setApp_version(Tools.getVersionName(getApplicationContext()));
		agentModel.setClient_model(Tools.getDeviceName());
		agentModel.setClient_platform("Android");
		agentModel.setClient_sdk_version(String.valueOf(Tools.getAndroidVersion()));
		agentModel.setCoordinate(Tools.getLonLat(getApplicationContext()));
		agentModel.setDevice_imsi(Tools.getImsi(getApplicationContext()));
		agentModel.setDevice_density(String.valueOf(Tools.getDisplayDensity(getApplicationContext())));
		agentModel.setDevice_id(Tools.getDeviceId(getApplicationContext()));
		agentModel.setDevice_imei(Tools.getIMEI(getApplicationContext()));
		agentModel.setDevice_mac(Tools.getMacAddress(getApplicationContext()));
		agentModel.setNetwork_type(NetworkUtil.getNetWorkTypeName(getApplicationContext()));
		agentModel.setOperator_code(Tools.getOperators(getApplicationContext()));

		// Serialized once at startup, so later changes such as network type or coordinate are not
		// reflected in userAgent.
		userAgent = GsonQuick.toJsonFromBean(agentModel);
		LogUtils.i(userAgent);
	}

	/** 保存是否登录到本地 */
	public static boolean saveUserLogin(boolean isLogin) {
		edit.putBoolean("isLogin", isLogin);
		return edit.commit();
	}

	/* 保存用户名和密码 */

	public static boolean savaUserNamePwd(String name, String pwd) {
		edit.putString("name", name);
		edit.putString("pwd", pwd);
		return edit.commit();
	}

	/** 保存用户id，供"是否本人"的判断读取 */
	public static boolean saveUserId(String id) {
		edit.putString("id", id);
		return edit.commit();
	}

	/** 按键获取保存的用户名或密码 */
	public static String getUsetNamePwd(String key) {
		// Pass "name" or "pwd" as written by savaUserNamePwd; "id" from saveUserId is read the
		// same way.
		return sharedPreferences.getString(key, "");
	}

	public static boolean getUserIsLogin() {
		return sharedPreferences.getBoolean("isLogin", false);
	}

	/** 设置用户是否开启消息推送 */
	public static void setOpenMsgState(String state) {
		edit.putString("openMsgState", state);
		edit.commit();
	}

	/** 获取用户是否开启消息推送 */
	public static String getOpenMsgState() {
		return sharedPreferences.getString("openMsgState", "");
	}

	/** 设置第一次登陆 */
	public static boolean setFirstLogin(boolean isLogin) {
		edit.putBoolean("isLoginFirst", isLogin);
		return edit.commit();
	}

	/** 获取第一次登陆 */
	public static boolean getFirstLogin() {
		// Defaults to true, so a fresh install counts as a first login until setFirstLogin(false)
		// is stored.
		return sharedPreferences.getBoolean("isLoginFirst", true);
	}

	// 初始化图片加载的框架
	private void initImageLoad() {
		// Worker priority is NORM_PRIORITY - 2, which is 3, below normal; LIFO order loads the
		// most recently requested images first; cached files are named by an MD5 hash of the image
		// URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)// 50
																										// Mb
				.diskCache(new UnlimitedDiscCache(new File(BitmapHelp.getCacheRoot(this)))).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * <p>
	 * Title: init
	 * </p>
	 * <p>
	 * Description:初始化工作
	 * </p>
	 */
	protected void init() {

		// The subclass decides whether crash capture is installed and where its logs go; this
		// instance is passed in as the callback.
		if (isOpenUnKnowException()) {
			// 捕获异常
			mUnKnowException = DealUnKnowException.getInstance();
			mUnKnowException.setSaveLogPath(getUnKnowExceptionPath());
			mUnKnowException.init(this, this);
			LogUtils.setDebug(true);
		}
	}

	/**
	 * 内存不够的时候调用
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 是否开启异常处理
	 */
	public abstract boolean isOpenUnKnowException();

	/**
	 * 获得异常日志保存路径
	 */
	public abstract String getUnKnowExceptionPath();

	/**
	 * 获得当前程序的Application
	 */
	public static BaseApplication getContext() {
		return shoolBaseApplication;
	}

	public void addActivity(Activity ac) {
		if (!activityList.contains(ac)) {
			activityList.add(ac);
		}
	}

	public void removeActivity(Activity ac) {
		// Removing an activity that is not in the list does nothing, but a garbage collection is
		// still requested.
		if (!activityList.isEmpty() && activityList.contains(ac)) {
			activityList.remove(ac);
		}
		System.gc();
	}

	public void exitAllActivity() {
		// Walks from the end so the most recently added activity is finished first, then empties
		// the list.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			activityList.get(i).finish();
		}
		activityList.clear();
	}

}
