/*
 * Base xUtils callback for string responses whose failure handler only logs the message;
 * subclasses must still supply onSuccess.
 */
package com.company.xiangmu.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * BambooCallBackAdapter是RequestCallBack的适配器类，失败时记录日志<br/>
 *
 */
public abstract class BambooCallBackAdapter extends RequestCallBack<String> {

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e("网络请求失败:" + msg);
    }
}
