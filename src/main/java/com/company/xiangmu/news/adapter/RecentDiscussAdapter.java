/*
 * Binds each comment (an MUserPostModel) to a list row that shows the poster's avatar, nickname,
 * time, text and up and down vote counts, and handles taps on that row. Tapping the avatar opens
 * OtherDiscussActivity for that poster. Tapping a count posts the comment's post_id to a vote URL
 * through the hosting BaseActivity. On success the model's voted field and count change, but the
 * row's text and icon change only if the row still shows that same model. Because rows are redrawn
 * from the model, voted is what keeps the coloured icon correct after a row is reused.
 */
package com.company.xiangmu.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 最新评论
 */
public class RecentDiscussAdapter extends BambooBaseAdapter<MUserPostModel> implements View.OnClickListener {
 /**
  * Static, so it is shared by every adapter instance, and setPic fetches and reconfigures it again
  * for each row.
  */
 public static BitmapUtils bitmapUtils;
    /**
     * The constructor casts the context to BaseActivity, so a context of any other type throws
     * ClassCastException. This activity is later used for posts, toasts and navigation.
     */
    BaseActivity activity;
	public RecentDiscussAdapter(Context context) {
		super(context);
		activity=(BaseActivity) context;
	}

	@Override
	public int getItemResource() {
		return R.layout.fragment_discuss_hot_item;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(int position, View convertView) {
		ImageView iv_discuss_user=ViewHolder.get(convertView, R.id.iv_discuss_user);  
		TextView tv_username=ViewHolder.get(convertView, R.id.tv_username);  		
		TextView tv_discusscontent=ViewHolder.get(convertView, R.id.tv_discusscontent); 
		TextView tv_discusstime=ViewHolder.get(convertView, R.id.tv_discusstime);
		
		TextView tv_cai=ViewHolder.get(convertView, R.id.tv_cai); 
		TextView tv_zan=ViewHolder.get(convertView, R.id.tv_zan);
		
		final MUserPostModel mUserPostModel = mListData.get(position);
		tv_username.setText(mUserPostModel.post_user_nickname);
		tv_discusstime.setText(mUserPostModel.post_time);
		tv_discusscontent.setText(mUserPostModel.post_content);
		// Appending to an empty string turns the Integer count into text, and comment later parses
		// that text back into a number.
		tv_cai.setText(""+mUserPostModel.cai_count);
		tv_zan.setText(""+mUserPostModel.zan_count);
		// 按本条评论的投票画图标，复用的行不留上一条评论的彩色图标
		tv_cai.setCompoundDrawablesWithIntrinsicBounds("bad".equals(mUserPostModel.voted) ? R.drawable.cai_color : R.drawable.cai, 0, 0, 0);
		tv_zan.setCompoundDrawablesWithIntrinsicBounds("good".equals(mUserPostModel.voted) ? R.drawable.zan_color : R.drawable.zan, 0, 0, 0);
		
		// The avatar's tag holds the poster's user id, which the avatar click listener below reads
		// back.
		iv_discuss_user.setTag(mUserPostModel.post_user_id);
		setPic(iv_discuss_user, mUserPostModel.post_user_avatar_url);
		
		 
		iv_discuss_user.setOnClickListener(this);
		// Vote taps reach this adapter's onClick, which finds the row's current model through the
		// tag set just below.
		tv_cai.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		tv_cai.setTag(mUserPostModel);
		tv_zan.setTag(mUserPostModel);
		iv_discuss_user.setTag(mUserPostModel.post_user_id);
		iv_discuss_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CircleImageView view=(CircleImageView) v;
				String id=(String) v.getTag();
				String name;
				// The poster id is compared with the logged-in id from BaseApplication. A match
				// gives the page title 个人信息 and anything else gives 他人信息.
				if(BaseApplication.getUsetNamePwd("id").equals(id)){
					name="个人信息";
				}else{
					name="他人信息";
				}
				// The id and title go to OtherDiscussActivity under the keys pageid and pagename.
				Bundle bun=new Bundle();
				bun.putString("pageid",id);
				bun.putString("pagename",	name);
				activity. toActivity(OtherDiscussActivity.class,bun);
			}
		});
		 
		return convertView;
	    
	}
	/**
	 * Each call sets the shared BitmapUtils to show the launcher icon while loading and
	 * default_img on failure, then hands it the URL. RGB_565 stores 2 bytes per pixel instead of
	 * 4, which halves avatar memory.
	 */
	private void setPic(ImageView image, String banner) {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		// 加载中图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		// 加载失败图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		// 设置图片压缩类型
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		 
		bitmapUtils.display(image, banner);
	}
	@Override
	public void onClick(View v) {
		// Only tv_zan and tv_cai are handled, and taps on any other id do nothing.
		switch (v.getId()) {
		case R.id.tv_zan:
		
			TextView text=(TextView) v;
			// The tag is read at tap time, so the vote applies to whatever comment the row shows
			// at that moment.
			MUserPostModel mUserPostModelZan=(MUserPostModel) v.getTag();
			String good_id=mUserPostModelZan.post_id;
			String good_url=NewsHttpUrlManager.setMyNewsZan();
			// The string good or bad passed here is what comment stores in voted and what
			// getItemView compares when picking icons.
			comment(text,"good",good_url,good_id,mUserPostModelZan);
			break;
		case R.id.tv_cai:
			TextView  textBad=(TextView) v;
			MUserPostModel mUserPostModelCai=(MUserPostModel) v.getTag();
			String bad_id=mUserPostModelCai.post_id;
			String bad_url=NewsHttpUrlManager.setMyNewsCai();
			comment(textBad,"bad",bad_url,bad_id,mUserPostModelCai);
			break;

		}
	}

	private void comment(final TextView text, final String tyep, String url, String id,
			final MUserPostModel mUserPostModel) {
		// The server receives only related_id, the comment's post_id, and the callback runs later,
		// when the reply arrives.
		RequestParams goodParams = new RequestParams();
		goodParams.addBodyParameter("related_id", id);
		activity.sendPost(url, goodParams, new BambooCallBackAdapter() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object.getBoolean("success")) {
						activity.show(object.getString("msg"));
						mUserPostModel.voted = tyep;
						// 回复到达前行可能已被复用给别的评论，那时只改数据，重新绑定时按数据显示
						if (text.getTag() == mUserPostModel) {
							// For example, a row showing 4 becomes 5. The identity check above
							// keeps a reused row from being bumped for another comment.
							int count = Integer.valueOf(text.getText().toString()) + 1;
							text.setText(count + "");
						}
						Drawable drawable;
						if ("good".equals(tyep)) {
							drawable = mContext.getResources().getDrawable(
									R.drawable.zan_color);
							// The model's count is raised even when the row has moved on, so a
							// later rebind shows the new number.
							mUserPostModel.zan_count=mUserPostModel.zan_count+1;
						} else {
							drawable = mContext.getResources().getDrawable(
									R.drawable.cai_color);
							mUserPostModel.cai_count=mUserPostModel.cai_count+1;
						}
						// setCompoundDrawables uses the drawable's own bounds, so without these
						// bounds the icon has zero size and does not appear.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						if (text.getTag() == mUserPostModel) {
							text.setCompoundDrawables(drawable, null, null, null);
						}
					}else {
						// On a failed reply, code 0 shows the message and opens
						// ActivationActivity, and any other code only shows the message.
						if (object.getInt("code")==0) {
							activity.show(object.getString("msg"));
							activity.startActivity(new Intent(activity,
									ActivationActivity.class));
						} else {
							activity.show(object.getString("msg"));
						}
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks success, msg or code, ends here
					// before voted or any count changes.
					e.printStackTrace();
				}
			}

		});
	}

}
