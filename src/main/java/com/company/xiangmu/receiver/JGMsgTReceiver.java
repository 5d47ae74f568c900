/*
 * Acts on push-notification broadcasts. When the user opens a notification, it parses the custom
 * extras as JSON and starts the detail screen matching its "type", passing its "id" along; a
 * notification that is only received is just logged.
 */
package com.company.xiangmu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.ui.tongzhi.TongZhiDetailActivity;
import com.company.xiangmu.utils.LogUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class JGMsgTReceiver extends BroadcastReceiver {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@Override
	public void onReceive(Context context, Intent intent) {
		if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
			System.out.println("用户点击打开了通知");
			Bundle bundle = intent.getExtras();
			// EXTRA_EXTRA holds the server's custom JSON; a missing "id" or "type" key makes
			// getString throw, so no screen opens.
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
				if(jsonObject!=null){
					String id = jsonObject.getString("id");//得到推送的pageid或者questionid
					// A type other than these three opens no screen.
					if(jsonObject.getString("type").equals("newsdetail")){
						Intent i = new Intent(context, NewsDetailActivity.class);
						// A receiver's context has no activity task, so NEW_TASK is needed to
						// start an activity from it.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle b = new Bundle();
						// News and notice screens read "pageid" and "pagename" from a bundle; the
						// question screen below gets only an "id" extra.
						b.putString("pageid", id);
						b.putString("pagename", title);
						i.putExtras(b);
						context.startActivity(i);
					}else if (jsonObject.getString("type").equals("questiondetail")){
						Intent i = new Intent(context, JPWenDaDetaiActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("id", id);
						context.startActivity(i);
					}else if(jsonObject.getString("type").equals("noticedetail")){
						Intent i = new Intent(context, TongZhiDetailActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle b = new Bundle();
						b.putString("pageid", id);
						b.putString("pagename", title);
						i.putExtras(b);
						context.startActivity(i);
					}
				}
			} catch (JSONException e) {
				// JSON errors are only printed, and the raw extras are still logged below.
				e.printStackTrace();
			}
			LogUtils.i("通知的附加字段"+json);//这是服务器发送过来额外的信息
		}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
			LogUtils.i("收到通知");
		}
	}
}
