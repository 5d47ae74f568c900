/*
 * Binds question-and-answer replies into list rows and handles taps on them. getItemView fills
 * each row from an EntityWenDaAnswer. It tags the avatar, like and dislike views with that bean
 * and each thumbnail with a small map, and routes all their clicks to this adapter's onClick.
 * onClick tells the cases apart by view id: avatar taps open a user page, while like and dislike
 * taps go through comment, which posts to the server and updates the bean and, if the row still
 * shows it, the view. The data map is filled during binding and lets a thumbnail tap open the full
 * image list of its answer.
 */
package com.company.xiangmu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.bean.EntityWenDaAnswer;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.news.tools.RoundImageView;
import com.company.xiangmu.ui.OpenPicActivity;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.ScreenUtils;
import com.company.xiangmu.wenda.TaWenDaActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答回答Adapter
 */
public class AnswerAdapter extends BambooBaseAdapter<EntityWenDaAnswer> implements View.OnClickListener
{
	/**
	 * Cast from the context in the constructor, so the adapter must be created with a
	 * BaseActivity; that activity sends the requests, shows messages and starts other screens.
	 */
	private BaseActivity activity;

	/**
	 * Original image URLs of each bound answer, keyed by answer id and replaced every time that
	 * answer is bound; onClick reads it when a thumbnail is tapped.
	 */
	private Map<Object, ArrayList<String>> data = new HashMap<Object, ArrayList<String>>();

	/**
	 * Reassigned to a fresh map for every thumbnail, so each view keeps its own beanId and pageId
	 * pair rather than sharing one.
	 */
	private Map<String, Object> tag;

	public AnswerAdapter(Context context)
	{
		super(context);
		activity = (BaseActivity) mContext;
	}
	
	@Override
	public int getItemResource()
	{
		return R.layout.item_wendadetai_answer;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		final RoundImageView img = ViewHolder.get(convertView, R.id.item_detai_iv_img);

		final TextView name = ViewHolder.get(convertView, R.id.item_detai_tv_name);

		final TextView answer = ViewHolder.get(convertView, R.id.item_detai_tv_answer);

		final TextView time = ViewHolder.get(convertView, R.id.item_detai_tv_time);

		final TextView good = ViewHolder.get(convertView, R.id.item_detai_tv_good);

		final TextView bad = ViewHolder.get(convertView, R.id.item_detai_tv_cai);

		final LinearLayout images = ViewHolder.get(convertView, R.id.item_detai_ll_answerImags);
		img.setOnClickListener(this);
		final EntityWenDaAnswer bean = mListData.get(position);
		// The bean set as the tag is what onClick reads back to find the answer's user.
		img.setTag(bean);

		DisplayImageOptions options;
			// For anonymous answers the avatar URL gets a suffix, so the loader fetches and caches
			// it under a different key from that user's named avatar, falling back to the default
			// head on failure.
			if (bean.isIs_anonymous())
			{
				options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_head).cacheOnDisk(true).cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage(bean.getAnswer_user_avatar_url() + "匿名", img, options);
			}
			else
			{
				options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_head).build();
				ImageLoader.getInstance().displayImage(bean.getAnswer_user_avatar_url(), img, options);
			}
		if (bean.isIs_anonymous())
			name.setText("匿名");
		else
			name.setText(bean.getAnswer_user_nickname());
		answer.setText(bean.getAnswer_content());
		time.setText(bean.getAnswer_time());
		good.setText(bean.getSupport_count() + "");
		bad.setText(bean.getAgainst_count() + "");
		// These tags hold the bean so that onClick, and the reply callback in comment, can tell
		// which answer a recycled row now shows.
		good.setTag(bean);
		bad.setTag(bean);
		// 是否赞过
		if (!bean.isCheck())
		{
			// Both branches set an icon because a recycled row would otherwise keep the previous
			// answer's drawable.
			Drawable goodDrawable = mContext.getResources().getDrawable(R.drawable.zan);
			goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(), goodDrawable.getMinimumHeight());
			good.setCompoundDrawables(goodDrawable, null, null, null);
		}
		else
		{
			Drawable goodDrawable = mContext.getResources().getDrawable(R.drawable.zan_color);
			goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(), goodDrawable.getMinimumHeight());
			good.setCompoundDrawables(goodDrawable, null, null, null);
		}
		// 是否踩
		Drawable badDrawable;
		if (!bean.isCai())
			badDrawable = mContext.getResources().getDrawable(R.drawable.cai);
		else
			badDrawable = mContext.getResources().getDrawable(R.drawable.cai_color);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they are set
		// to its minimum size first.
		badDrawable.setBounds(0, 0, badDrawable.getMinimumWidth(), badDrawable.getMinimumHeight());
		bad.setCompoundDrawables(badDrawable, null, null, null);
		
		
		
		//当数据发生变化时，先移除子视图，然后重新添加图片
		images.removeAllViews();
		// Collects original URLs in the same order as the thumbnails, so a thumbnail's index
		// matches its position in this list.
		ArrayList<String> imgPath = new ArrayList<String>();
		// 添加图片
		for (int i = 0; i < bean.getImages().size(); i++)
		{
			ImageView v = new ImageView(mContext);
			// Each thumbnail is a square 184/640 of the screen width; on a 1080-pixel-wide screen
			// that is 1080 * 184 / 640 = 310 pixels after integer division.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenSize((Activity) mContext)[0] * 184 / 640,
					ScreenUtils.getScreenSize((Activity) mContext)[0] * 184 / 640);
			// Every thumbnail after the first gets a 6-pixel gap on its left.
			if (i != 0)
				params.leftMargin = 6;
			v.setLayoutParams(params);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			options = new DisplayImageOptions.Builder().showImageOnFail(mContext.getResources().getDrawable(R.drawable.default_img)).showImageOnLoading(R.drawable.default_img).build();
			// The thumbnail shows the thumb URL, while a tap opens the original URL recorded in
			// imgPath.
			ImageLoader.getInstance().displayImage(bean.getImages().get(i).getThumb_url(), v, options);
			imgPath.add(bean.getImages().get(i).getOrg_image_url());
			tag = new HashMap<String, Object>();
			tag.put("beanId", bean.getId());
			tag.put("pageId", i);
			// New ImageViews have no id, so their clicks reach the default branch of onClick,
			// which reads this map.
			v.setTag(tag);
			v.setOnClickListener(this);
			images.addView(v);
		}
		data.put(bean.getId(), imgPath);
		good.setOnClickListener(this);
		bad.setOnClickListener(this);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 点击头像
		case R.id.item_detai_iv_img:
			EntityWenDaAnswer imgAnswer = (EntityWenDaAnswer) v.getTag();
			if (imgAnswer.isIs_anonymous())
			{
				activity.show("匿名用户无法访问");
				return;
			}
			// 如果查看的是自己的个人图像，则跳转到我的问答界面
			if (BaseApplication.getUsetNamePwd("id").equals(imgAnswer.getAnswer_user_id()))
			{
				activity.toActivity(MyQaActivity.class);
			}
			else
			{
				// Other users' pages receive the answer's user id as the userId extra.
				Intent intent = new Intent(activity, TaWenDaActivity.class);
				intent.putExtra("userId", imgAnswer.getAnswer_user_id());
				activity.startActivity(intent);
			}
			break;
		// 点击赞
		case R.id.item_detai_tv_good:
			TextView text = (TextView) v;
			EntityWenDaAnswer answer = (EntityWenDaAnswer) v.getTag();
			// Likes and dislikes differ only in the type string and endpoint handed to comment.
			String good_id = answer.getId();
			String good_url = "http://app.campus.example:4567/luterm/m/v1/bbs/supportAnswer";
			comment(text, "good", good_url, good_id, answer);
			break;
		// 点击踩
		case R.id.item_detai_tv_cai:
			TextView textBad = (TextView) v;
			EntityWenDaAnswer badAnwser = (EntityWenDaAnswer) v.getTag();
			String bad_id = badAnwser.getId();
			String bad_url = "http://app.campus.example:4567/luterm/m/v1/bbs/againstAnswer";
			comment(textBad, "bad", bad_url, bad_id, badAnwser);
			break;
		default:
			// Only thumbnails reach this branch; pageId is the thumbnail's index, which
			// OpenPicActivity receives as the page to start on along with the answer's full URL
			// list.
			Map<String, Object> tg = (Map<String, Object>) v.getTag();
			String beanId = (String) tg.get("beanId");
			int pageId = (Integer) tg.get("pageId");
			ArrayList<String> arrayList = data.get(beanId);
			Intent intent = new Intent(activity, OpenPicActivity.class);
			intent.putStringArrayListExtra("imgPath", arrayList);
			intent.putExtra("pages", pageId);
			activity.startActivity(intent);
			break;
		}

	}

	/**
	 * 顶和踩的接口
	 * 
	 * @param text
	 *            图标所在文本
	 * @param url
	 *            请求的地址
	 * @param id
	 *            回答的id
	 * @param answer
	 *            item对应的bean
	 */
	private void comment(final TextView text, final String tyep, String url, String id, final EntityWenDaAnswer answer)
	{
		// The server receives only the answer id as related_id; the endpoint alone decides whether
		// this is a like or a dislike.
		RequestParams params = new RequestParams();
		params.addBodyParameter("related_id", id);
		activity.sendPost(url, params, new BambooCallBackAdapter()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					JSONObject object = new JSONObject(responseInfo.result);
					if (object.getBoolean("success"))
					{
						activity.show(object.getString("msg"));
						// 回复到达前行可能已被复用给别的回答，那时只改数据，重新绑定时按数据显示
						if (text.getTag() == answer)
						{
							// A row showing 5 becomes 6; the count is read back from the view
							// text, so that text must hold a plain integer.
							int count = Integer.valueOf(text.getText().toString()) + 1;
							text.setText(count + "");
						}
						Drawable drawable;
						// The bean's flag and count change even when the row has been recycled, so
						// the next bind shows the new state.
						if ("good".equals(tyep))
						{
							drawable = mContext.getResources().getDrawable(R.drawable.zan_color);
							answer.setCheck(true);
							answer.setSupport_count(answer.getSupport_count() + 1);
						}
						else 
						{
							drawable = mContext.getResources().getDrawable(R.drawable.cai_color);
							answer.setCai(true);
							answer.setAgainst_count(answer.getAgainst_count()+1);
						}
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						if (text.getTag() == answer)
						{
							text.setCompoundDrawables(drawable, null, null, null);
						}
					}
					else
					{
						// On failure, code 0 also opens ActivationActivity after the message; any
						// other code only shows the message.
						if (object.getInt("code")==0) {
							activity.show(object.getString("msg"));
							activity.startActivity(new Intent(activity, ActivationActivity.class));
						}else{
							activity.show(object.getString("msg"));
						}
						
					}
				}
				catch (JSONException e)
				{
					// Parse errors are printed and otherwise ignored.
					e.printStackTrace();
				}
			}

		});
	}

}
