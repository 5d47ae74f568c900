// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** 把 @ViewInject(id) 字段填上找到的控件 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** 在 Activity 的窗口里查找 */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** 在给定的 view 里查找 */
	public static void inject(Object target, View view) {
		// Only @ViewInject fields are filled here, whereas xUtils 2 ViewUtils also handles its
		// other annotations, such as @OnClick.
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View found = view.findViewById(inject.value());
				if (found != null) {
					try {
						field.setAccessible(true);
						field.set(target, found);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
