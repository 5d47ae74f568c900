/*
 * Uncaught-exception handler, kept as a singleton, that installs itself as the process default. On
 * a crash it writes the stack trace to a timestamped file under the configured path. It then calls
 * the app callback, then the handler that was installed before it.
 */
package com.company.xiangmu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常日志写到保存路径，再回调应用
 */
public class DealUnKnowException implements Thread.UncaughtExceptionHandler {

	/** 异常日志保存后的回调 */
	public interface ExceptionCallBack {
		void onUnKnowException(Throwable ex);
	}

	private static DealUnKnowException instance;

	private String saveLogPath;
	private ExceptionCallBack callBack;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private DealUnKnowException() {
	}

	public static DealUnKnowException getInstance() {
		if (instance == null) {
			instance = new DealUnKnowException();
		}
		return instance;
	}

	public void setSaveLogPath(String path) {
		saveLogPath = path;
	}

	public void init(Context context, ExceptionCallBack callBack) {
		this.callBack = callBack;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Keeps the previous handler only when it is not this instance, so calling init again
		// cannot make the handler delegate to itself in an endless loop.
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveLog(ex);
		if (callBack != null) {
			callBack.onUnKnowException(ex);
		}
		// The earlier default handler runs last, after the log and the callback, so that its usual
		// crash handling still takes place.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 写异常日志文件 */
	private void saveLog(Throwable ex) {
		// No log is written unless setSaveLogPath was called before the crash.
		if (saveLogPath == null) {
			return;
		}
		File dir = new File(saveLogPath);
		dir.mkdirs();
		// The name uses local time to the second, so two crashes within the same second write to
		// the same file, and FileWriter overwrites the first one.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File file = new File(dir, "crash-" + time + ".log");
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			// The failure is only visible when LogUtils debug output is turned on.
			LogUtils.e("保存异常日志失败:" + e);
		}
	}
}
