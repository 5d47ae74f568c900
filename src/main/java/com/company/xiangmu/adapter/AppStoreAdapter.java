/*
 * Lists store apps with install, uninstall and quick-launch buttons, and sends the matching
 * request when one is tapped. getItemView writes the action and app id into each button's tag, and
 * onClick reads it back to build the request. After a successful install or removal it posts an
 * "updataApps" event on EventBus. After a successful quick-launch replacement it closes the
 * hosting AppStoreActivity and posts "updateImage".
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.ui.AppStoreActivity;
import com.company.xiangmu.ui.bean.TSiteApps;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用商店Adapter
 */
public class AppStoreAdapter extends BambooBaseAdapter<TSiteApps> implements View.OnClickListener
{
	/**
	 * App id given by the caller; it is sent as old_app_id when a quick-launch slot is replaced,
	 * and the value "ce" hides every add button.
	 */
	private String oldAppId;
	/**
	 * One loading dialog, shown before an install or removal request and dismissed on both success
	 * and failure.
	 */
	private LoadingDialog dialog;
	private AppStoreActivity activity;
	private int installNum = 0;

	public AppStoreAdapter(Context context, String id)
	{
		super(context);
		oldAppId = id;
		dialog = new LoadingDialog(context, "请稍等...");
		// The constructor cast means this adapter only works inside AppStoreActivity.
		activity = (AppStoreActivity) mContext;
	}

	@Override
	public int getItemResource()
	{
		return R.layout.item_app_store;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		ImageView img = ViewHolder.get(convertView, R.id.item_appStore_img);
		TextView name = ViewHolder.get(convertView, R.id.item_appStore_text);
		ImageView oper = ViewHolder.get(convertView, R.id.item_appStore_oper);
		ImageView isAdd = ViewHolder.get(convertView, R.id.item_appStore_add);

		TSiteApps tSiteApps = mListData.get(position);
		img.setImageResource(matchingImg(tSiteApps.id));
		name.setText(tSiteApps.name);
		// The add button shows only for installed apps not yet in quick launch; uninstalled apps
		// get the install icon and no add button.
		if (tSiteApps.is_installed)
		{
			installNum = installNum + 1;
			oper.setImageResource(R.drawable.y_xiezai);
			// Tag format is action,id; onClick splits it on the comma, so "xiezai,kechengbiao"
			// yields action "xiezai" and id "kechengbiao".
			oper.setTag("xiezai," + tSiteApps.id);
			isAdd.setVisibility(View.VISIBLE);
			if (tSiteApps.is_in_quick_launch)
			{
				isAdd.setVisibility(View.GONE);
			}
			else
			{
				isAdd.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			oper.setImageResource(R.drawable.y_anzhuang);
			oper.setTag("anzhuang," + tSiteApps.id);
			isAdd.setVisibility(View.GONE);
		}

		// 参数为测试
		if ("ce".equals(oldAppId))
			isAdd.setVisibility(View.GONE);
		isAdd.setTag(tSiteApps.id);
		isAdd.setOnClickListener(this);
		oper.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 添加
		case R.id.item_appStore_add:
			// The add button's tag is the bare app id, which becomes new_app_id.
			String newId = (String) v.getTag();
			RequestParams replacParams = new RequestParams();
			replacParams.addBodyParameter("old_app_id", oldAppId);
			replacParams.addBodyParameter("new_app_id", newId);
			activity.sendPost("http://app.campus.example:4567/luterm/m/v1/appstore/replaceQuickLauch", replacParams, new BambooCallBackAdapter()
			{

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					LogUtils.i(responseInfo.result);
					// The activity is finished on any successful HTTP reply, without reading the
					// body.
					activity.finish();
					activity.isOper=false;
					EventBus.getDefault().post(new MainEvent("updateImage"));
				}

			});
			break;
		// 安装或者卸载
		case R.id.item_appStore_oper:
			String[] tag = ((String) v.getTag()).split("\\,");
			final String id = tag[1];
			RequestParams params = new RequestParams();
			params.addBodyParameter("appid", id);
			if ("xiezai".equals(tag[0]))
			{
				dialog.show();
				activity.sendPost("http://app.campus.example:4567/luterm/m/v1/appstore/removeapp", params, new BambooCallBackAdapter()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						dialog.dismiss();
						LogUtils.i(responseInfo.result);
						try
						{
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only a true success flag in the JSON reply triggers the refresh
							// event; otherwise the server message is shown.
							if (jsonObject.getBoolean("success"))
							{
								installNum = 0;
								EventBus.getDefault().post(new MainEvent("updataApps"));
							}
							else
							{
								activity.show(jsonObject.getString("msg"));
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						super.onFailure(error, msg);
						dialog.dismiss();
					}

				});
			}
			else
			{
				dialog.show();
				activity.sendPost("http://app.campus.example:4567/luterm/m/v1/appstore/installapp", params, new BambooCallBackAdapter()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						// Unlike removal, install posts the refresh event without checking the
						// reply body.
						dialog.dismiss();
						installNum = 0;
						LogUtils.i(responseInfo.result);
						EventBus.getDefault().post(new MainEvent("updataApps"));
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						super.onFailure(error, msg);
						dialog.dismiss();
					}

				});
			}
			break;
		default:
			break;
		}
	}

	// 匹配应用图片
	private int matchingImg(String id)
	{
		// Six known app ids map to their icons; any other id returns 0, which is not a valid
		// resource id.
		if (id.equals("xinwen"))
		{
			return R.drawable.y_xinwen;
		}
		else if (id.equals("yingxin"))
		{
			return R.drawable.y_yingxin;
		}
		else if (id.equals("xiaoyuan"))
		{
			return R.drawable.y_xiaoyuan;
		}
		else if (id.equals("chaxun"))
		{
			return R.drawable.y_chaxun;
		}
		else if (id.equals("kechengbiao"))
		{
			return R.drawable.y_kechengbiao;
		}
		else if (id.equals("quanzi"))
		{
			return R.drawable.y_quanzi;
		}
		return 0;
	}

}
