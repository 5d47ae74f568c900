// Stand-in replacement for the JPush Android client (cn.jpush.android.api), which cannot be had here: it keeps state and sends nothing.
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名/标签的结果回调, responseCode 为 0 表示成功 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
