// Stand-in replacement for the JPush Android client (cn.jpush.android.api), which cannot be had here: it keeps state and sends nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** 推送服务的替身: 记下别名和是否已停止推送, 不连接任何服务器 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static final String TAG = "JPush";
	private static boolean debugMode;
	private static boolean stopped;
	private static String alias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		log("alias " + alias);
		// Reports success (code 0) at once on the calling thread for any alias; JPush registers
		// the alias with its server and calls back later.
		callback.gotResult(0, alias, null);
	}

	public static void stopPush(Context context) {
		stopped = true;
		log("stopped");
	}

	public static void resumePush(Context context) {
		stopped = false;
		log("resumed");
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
