/*
 * Binds a news item's user posts to rows that show avatar, nickname, time, content and the cai and
 * zan counts, and sends a vote when a count is tapped. The avatar click builds an AbsLogUserUtils
 * subclass: its logSucess opens OtherDiscussActivity for the poster, and its logFail opens
 * ActivationActivity. The vote views carry their row's model as tag. onClick hands that model to
 * comment, which updates the model on a successful reply and changes the view only while the view
 * still shows that model.
 */
package com.company.xiangmu.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.news.OtherDiscussActivity;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailAdapter extends BambooBaseAdapter<MUserPostModel> implements View.OnClickListener {
	protected static final String TAG = "NewsDetailAdapter";
	public static BitmapUtils bitmapUtils;
	/**
	 * These fields are overwritten on every bind, so they hold the last bound row's views; onClick
	 * and comment use the clicked view instead.
	 */
	private TextView tv_cai;
	private TextView tv_zan;
	private HttpUtils http = new HttpUtils();
	private BaseActivity activity;
	public static String pageId = "";
	public static boolean isLog = false;

	public NewsDetailAdapter(Context context) {
		super(context);
		// mContext is the context passed to super. Casting it means the adapter must be built with
		// a BaseActivity.
		this.activity = (BaseActivity) mContext;
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_news_detail_item;
	}

	@Override
	public View getItemView(final int position, View convertView) {
		CircleImageView iv_discuss_user = ViewHolder.get(convertView, R.id.iv_discuss_user);
		TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
		TextView tv_discusscontent = ViewHolder.get(convertView, R.id.tv_discusscontent);
		TextView tv_discusstime = ViewHolder.get(convertView, R.id.tv_discusstime);
		tv_cai = ViewHolder.get(convertView, R.id.tv_cai);
		tv_zan = ViewHolder.get(convertView, R.id.tv_zan);
		MUserPostModel mUserPostModel = mListData.get(position);
		tv_username.setText(mUserPostModel.post_user_nickname);
		tv_discusstime.setText(mUserPostModel.post_time);
		tv_discusscontent.setText(mUserPostModel.post_content);
		tv_cai.setText("" + mUserPostModel.cai_count);
		tv_zan.setText("" + mUserPostModel.zan_count);
		// 按本条评论的投票画图标，复用的行不留上一条评论的彩色图标
		tv_cai.setCompoundDrawablesWithIntrinsicBounds("bad".equals(mUserPostModel.voted) ? R.drawable.cai_color : R.drawable.cai, 0, 0, 0);
		tv_zan.setCompoundDrawablesWithIntrinsicBounds("good".equals(mUserPostModel.voted) ? R.drawable.zan_color : R.drawable.zan, 0, 0, 0);
		// The static BitmapUtils from BitmapHelp gets its loading image, failure image and RGB_565
		// format set for every row just before the avatar URL is displayed.
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);// 设置默认加载的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);// 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(iv_discuss_user, mUserPostModel.post_user_avatar_url);
		iv_discuss_user.setOnClickListener(this);
		tv_cai.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		tv_cai.setTag(mUserPostModel);
		tv_zan.setTag(mUserPostModel);
		// The avatar carries the poster's id rather than the model; logSucess reads it back as a
		// String.
		iv_discuss_user.setTag(mUserPostModel.post_user_id);
		iv_discuss_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The click only constructs this AbsLogUserUtils subclass with the activity.
				// Navigation happens in whichever of its two callbacks runs.
				new AbsLogUserUtils(activity) {
					@Override
					public void logSucess() {
						CircleImageView view = (CircleImageView) v;
						String id = (String) v.getTag();
						String name;
						// Titles the page as personal info when the poster's id equals the
						// logged-in user's id from BaseApplication, and as other user info
						// otherwise.
						if (BaseApplication.getUsetNamePwd("id").equals(id)) {
							name = "个人信息";
						} else {
							name = "他人信息";
						}
						Bundle bun = new Bundle();
						bun.putString("pageid", id);
						bun.putString("pagename", name);
						activity.toActivity(OtherDiscussActivity.class, bun);
					}

					@Override
					public void logFail() {
						// The logFail path opens ActivationActivity with no extras, so the
						// poster's page is not shown.
						activity.toActivity(ActivationActivity.class);
					}
				};
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each vote view's tag is the model set in getItemView. zan sends "good" and cai sends
		// "bad", and that string later becomes the model's voted value.
		switch (v.getId()) {
		case R.id.tv_zan:
			TextView text = (TextView) v;
			MUserPostModel mUserPostModelZan = (MUserPostModel) v.getTag();
			String good_id = mUserPostModelZan.post_id;
			String good_url = NewsHttpUrlManager.setMyNewsZan();
			comment(text, "good", good_url, good_id, mUserPostModelZan);
			break;
		case R.id.tv_cai:
			TextView textBad = (TextView) v;
			MUserPostModel mUserPostModelCai = (MUserPostModel) v.getTag();
			String bad_id = mUserPostModelCai.post_id;
			String bad_url = NewsHttpUrlManager.setMyNewsCai();
			comment(textBad, "bad", bad_url, bad_id, mUserPostModelCai);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the post id as related_id to url through activity.sendPost. The reply is JSON with
	 * success, msg and, when it fails, code.
	 */
	private void comment(final TextView text, final String tyep, String url, String id, final MUserPostModel mUserPostModel) {
		RequestParams goodParams = new RequestParams();
		goodParams.addBodyParameter("related_id", id);
		activity.sendPost(url, goodParams, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// A non-JSON reply, or one missing success, msg or (on failure) code, throws
					// JSONException before anything changes, and the exception is only printed.
					if (object.getBoolean("success")) {
						activity.show(object.getString("msg"));
						mUserPostModel.voted = tyep;
						// The new count is the displayed text plus one, so "12" becomes "13". It
						// is mirrored into the model so rebinding keeps it.
						// 回复到达前行可能已被复用给别的评论，那时只改数据，重新绑定时按数据显示
						if (text.getTag() == mUserPostModel) {
							int count = Integer.valueOf(text.getText().toString()) + 1;
							text.setText(count + "");
						}
						Drawable drawable;
						// The model's count goes up by one regardless of the row, e.g. cai_count 4
						// becomes 5, and getItemView shows it on the next bind.
						if ("good".equals(tyep)) {
							drawable = mContext.getResources().getDrawable(R.drawable.zan_color);
							mUserPostModel.zan_count = mUserPostModel.zan_count + 1;
						} else {
							drawable = mContext.getResources().getDrawable(R.drawable.cai_color);
							mUserPostModel.cai_count = mUserPostModel.cai_count + 1;
						}
						// setCompoundDrawables uses the drawable's existing bounds, so they are
						// set to its minimum size here; the WithIntrinsicBounds form in
						// getItemView does this by itself.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						if (text.getTag() == mUserPostModel) {
							text.setCompoundDrawables(drawable, null, null, null);
						}
					} else {
						// code 0 on failure shows the message and then opens ActivationActivity;
						// every other code just shows the message.
						if (object.getInt("code") == 0) {
							activity.show(object.getString("msg"));
							activity.startActivity(new Intent(activity, ActivationActivity.class));
						} else {
							activity.show(object.getString("msg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
