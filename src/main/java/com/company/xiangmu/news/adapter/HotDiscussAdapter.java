/*
 * Binds user posts (MUserPostModel) to rows that show avatar, nickname, time, content and the zan
 * and cai counts, and lets the user vote on a post or open the poster's page. getItemView puts
 * each row's model into the tags of its two vote views. onClick reads that model back and passes
 * it to comment. comment posts the post id through the activity and, on a successful reply,
 * updates the model and, only while the row still shows that model, the view too.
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
import com.company.xiangmu.news.OtherDiscussActivity;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HotDiscussAdapter extends BambooBaseAdapter<MUserPostModel> implements View.OnClickListener {
	/**
	 * Static, so every instance of this class shares it; setPic replaces it with the one from
	 * BitmapHelp on every avatar load.
	 */
	public static BitmapUtils bitmapUtils;
	BaseActivity activity;

	public HotDiscussAdapter(Context context) {
		super(context);
		// The context is cast here, so the adapter must be built with a BaseActivity or
		// construction throws ClassCastException.
		this.activity = (BaseActivity) context;
	}

	@Override
	public int getItemResource() {
		return R.layout.fragment_discuss_hot_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		CircleImageView iv_discuss_user = ViewHolder.get(convertView, R.id.iv_discuss_user);
		TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
		TextView tv_discusscontent = ViewHolder.get(convertView, R.id.tv_discusscontent);
		TextView tv_discusstime = ViewHolder.get(convertView, R.id.tv_discusstime);
		TextView tv_cai = ViewHolder.get(convertView, R.id.tv_cai);
		TextView tv_zan = ViewHolder.get(convertView, R.id.tv_zan);
		// This model goes into the cai and zan tags below, so a vote acts on whichever post the
		// row showed when it was last bound.
		MUserPostModel mUserPostModel = mListData.get(position);

		tv_username.setText(mUserPostModel.post_user_nickname);
		tv_discusstime.setText(mUserPostModel.post_time);
		tv_discusscontent.setText(mUserPostModel.post_content);
		tv_cai.setText("" + mUserPostModel.cai_count);
		tv_zan.setText("" + mUserPostModel.zan_count);
		// 按本条评论的投票画图标，复用的行不留上一条评论的彩色图标
		tv_cai.setCompoundDrawablesWithIntrinsicBounds("bad".equals(mUserPostModel.voted) ? R.drawable.cai_color : R.drawable.cai, 0, 0, 0);
		tv_zan.setCompoundDrawablesWithIntrinsicBounds("good".equals(mUserPostModel.voted) ? R.drawable.zan_color : R.drawable.zan, 0, 0, 0);
		setPic(iv_discuss_user, mUserPostModel.post_user_avatar_url);
		iv_discuss_user.setOnClickListener(this);
		tv_cai.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		tv_cai.setTag(mUserPostModel);
		tv_zan.setTag(mUserPostModel);
		// The avatar's tag is the poster's id, not the model, and the click listener below casts
		// it to String.
		iv_discuss_user.setTag(mUserPostModel.post_user_id);
		iv_discuss_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CircleImageView view = (CircleImageView) v;
				String id = (String) v.getTag();
				String name;
				// Picks the page title by comparing the tapped poster's id with the logged-in
				// user's id from BaseApplication, so the user's own avatar opens as personal info.
				if (BaseApplication.getUsetNamePwd("id").equals(id)) {
					name = "个人信息";
				} else {
					name = "他人信息";
				}
				// OtherDiscussActivity receives the poster id under pageid and the title under
				// pagename.
				Bundle bun = new Bundle();
				bun.putString("pageid", id);
				bun.putString("pagename", name);
				activity.toActivity(OtherDiscussActivity.class, bun);
			}
		});
		return convertView;
	}

	/**
	 * Fetches BitmapUtils from BitmapHelp and sets its loading image, failure image and RGB_565
	 * format, which uses 2 bytes per pixel and no alpha. It then loads url into image.
	 */
	private void setPic(CircleImageView image, String url) {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);// 设置默认加载的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);// 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(image, url);
	}

	@Override
	public void onClick(View v) {
		// Only the two vote views are handled, each carrying its row's model as tag. zan sends
		// "good" and cai sends "bad", and comment stores that same string in voted.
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
	 * Sends one vote with the post id as body parameter related_id to url through
	 * activity.sendPost. onSuccess reads success, msg and, on failure, code from the JSON reply.
	 */
	private void comment(final TextView text, final String tyep, String url, String id, final MUserPostModel mUserPostModel) {
		RequestParams goodParams = new RequestParams();
		goodParams.addBodyParameter("related_id", id);
		activity.sendPost(url, goodParams, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// A reply that is not JSON, or that lacks success, msg or (on failure) code,
					// throws JSONException before the model changes; the exception is only
					// printed.
					if (object.getBoolean("success")) {
						activity.show(object.getString("msg"));
						// Recording the vote type lets getItemView draw the colored icon the next
						// time the row is bound.
						mUserPostModel.voted = tyep;
						// Counts up from the displayed number, so "7" becomes "8". The text must
						// hold only that number.
						// 回复到达前行可能已被复用给别的评论，那时只改数据，重新绑定时按数据显示
						if (text.getTag() == mUserPostModel) {
							int count = Integer.valueOf(text.getText().toString()) + 1;
							text.setText(count + "");
						}

						// The model count rises by one whatever the row now shows, e.g. zan_count
						// 7 becomes 8, so a later rebind matches the new text.
						Drawable drawable;
						if ("good".equals(tyep)) {
							drawable = mContext.getResources().getDrawable(R.drawable.zan_color);
							mUserPostModel.zan_count = mUserPostModel.zan_count + 1;
						} else {
							drawable = mContext.getResources().getDrawable(R.drawable.cai_color);
							mUserPostModel.cai_count = mUserPostModel.cai_count + 1;

						}
						// setCompoundDrawables draws with the drawable's own bounds, unlike the
						// WithIntrinsicBounds call in getItemView, so the bounds are set to its
						// minimum size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						if (text.getTag() == mUserPostModel) {
							text.setCompoundDrawables(drawable, null, null, null);
						}
					} else {
						// A failed reply with code 0 shows the message and opens
						// ActivationActivity; any other code only shows the message.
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
