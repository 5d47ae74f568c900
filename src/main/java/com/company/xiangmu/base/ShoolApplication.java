/*
 * Turns on the base application's handling of uncaught exceptions, puts its log directory at a
 * crash folder under getFilesDir(), and calls AppManager.appExit after a crash.
 */
package com.company.xiangmu.base;

import com.company.xiangmu.utils.AppManager;

import java.io.File;

/**
 * 应用的Application
 */
public class ShoolApplication extends BaseApplication {

	@Override
	public boolean isOpenUnKnowException() {
		return true;
	}

	@Override
	public String getUnKnowExceptionPath() {
		return new File(getFilesDir(), "crash").getAbsolutePath();
	}

	@Override
	public void onUnKnowException(Throwable ex) {
		// 异常日志已保存，关闭所有页面
		AppManager.getInstance().appExit(this);
	}
}
