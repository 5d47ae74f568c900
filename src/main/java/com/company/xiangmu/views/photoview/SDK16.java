package com.company.xiangmu.views.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 工具类，兼容api16 view的postOnAnimation方法，意味着，想引用这个高级版本而不想异常的类的话，你必须引用within a <TargetApi> block or a method.<br/>
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
