/*
 * Shows one page of up to seven items in a fixed grid, two rows of three cells plus a footer cell,
 * and opens OrganizationDetailActivity for the cell that is tapped. newInstance packs the page's
 * MSimplePageModel list and a start position into the fragment arguments, and onCreate reads them
 * back. onActivityCreated then attaches click listeners and lays out the grid. Layout runs as two
 * chains in which each method first calls the method for one item fewer. The setUIByList_* chain
 * hides every cell and then shows and colors cells 0 to n-1. The setOne to setSeven chain fills
 * titles, images, tags and the strId/strName arrays. A click maps the cell's string tag back to
 * the matching array slot.
 */
package com.company.xiangmu.shoolYard.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.shoolYard.OrganizationDetailActivity;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分发fragment页面 创建控制器
 * 
 */
public class ShoolYardFragmentCreater extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Page items in grid order; onCreate replaces this empty list with the one stored in the
	 * arguments.
	 */
	List<MSimplePageModel> arrShoolYardList = new ArrayList<MSimplePageModel>();
	/**
	 * Title and id of each filled cell, indexed by the cell's tag value 0-6; slots 7-9 are never
	 * written here.
	 */
	String []strName = new String[10];
	String []strId = new String[10];
	/**
	 * Position given to newInstance, read back from the arguments in onCreate.
	 */
	private int start;

	/**
	 * Image view of each cell, bound by ViewUtils.inject in onInflaterView and null until then.
	 */
	@ViewInject(R.id.iv_one_one)
	CircleImageView iv_one_one;
	@ViewInject(R.id.iv_one_two)
	CircleImageView iv_one_two;
	@ViewInject(R.id.iv_one_three)
	CircleImageView iv_one_three;

	@ViewInject(R.id.iv_two_one)
	CircleImageView iv_two_one;
	@ViewInject(R.id.iv_two_two)
	CircleImageView iv_two_two;
	@ViewInject(R.id.iv_two_three)
	CircleImageView iv_two_three;

	@ViewInject(R.id.iv_foot_one)
	CircleImageView iv_foot_one;

	/**
	 * Subtitle text of each cell (article_subtitle); the matching *_iv views take the title.
	 */
	@ViewInject(R.id.tv_one_one)
	TextView tv_one_one;
	@ViewInject(R.id.tv_one_two)
	TextView tv_one_two;
	@ViewInject(R.id.tv_one_three)
	TextView tv_one_three;

	@ViewInject(R.id.tv_two_one)
	TextView tv_two_one;
	@ViewInject(R.id.tv_two_two)
	TextView tv_two_two;
	@ViewInject(R.id.tv_two_three)
	TextView tv_two_three;

	@ViewInject(R.id.tv_foot_one)
	TextView tv_foot_one;

	/**
	 * Title text of each cell (article_title).
	 */
	@ViewInject(R.id.tv_one_one_iv)
	TextView tv_one_one_iv;
	@ViewInject(R.id.tv_one_two_iv)
	TextView tv_one_two_iv;
	@ViewInject(R.id.tv_one_three_iv)
	TextView tv_one_three_iv;

	@ViewInject(R.id.tv_two_one_iv)
	TextView tv_two_one_iv;
	@ViewInject(R.id.tv_two_two_iv)
	TextView tv_two_two_iv;
	@ViewInject(R.id.tv_two_three_iv)
	TextView tv_two_three_iv;

	@ViewInject(R.id.tv_foot_one_iv)
	TextView tv_foot_one_iv;

	@ViewInject(R.id.tv_one_one_gone)
	TextView tv_one_one_gone;
	@ViewInject(R.id.tv_one_two_gone)
	TextView tv_one_two_gone;
	@ViewInject(R.id.tv_one_three_gone)
	TextView tv_one_three_gone;

	@ViewInject(R.id.tv_two_one_gone)
	TextView tv_two_one_gone;
	@ViewInject(R.id.tv_two_two_gone)
	TextView tv_two_two_gone;
	@ViewInject(R.id.tv_two_three_gone)
	TextView tv_two_three_gone;

	@ViewInject(R.id.tv_foot_one_gone)
	TextView tv_foot_one_gone;

	/**
	 * Cell containers whose visibility, background color and string tag are set during layout;
	 * onClick reads the tag.
	 */
	@ViewInject(R.id.rl_one_one)
	RelativeLayout rl_one_one;
	@ViewInject(R.id.rl_one_two)
	RelativeLayout rl_one_two;
	@ViewInject(R.id.rl_one_three)
	RelativeLayout rl_one_three;

	@ViewInject(R.id.rl_two_one)
	RelativeLayout rl_two_one;
	@ViewInject(R.id.rl_two_two)
	RelativeLayout rl_two_two;
	@ViewInject(R.id.rl_two_three)
	RelativeLayout rl_two_three;

	@ViewInject(R.id.rl_foot_one)
	RelativeLayout rl_foot_one;

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View mView = inflater.inflate(R.layout.fragment_shoolyard_list, null);
		// Binds every @ViewInject field to its view inside mView, which must happen before
		// onActivityCreated touches the fields.
		ViewUtils.inject(this, mView);
		return mView;
	}

	/**
	 * 创建的方法
	 */
	public static Fragment newInstance(int start,List<MSimplePageModel> arrShoolYardList) {
		LogUtils.i(start+"开始："+"===："+arrShoolYardList.size());
		Fragment fragment = new ShoolYardFragmentCreater();
		// The cast needs a list whose runtime class is Serializable, such as ArrayList; other
		// lists make it throw.
		Bundle args = new Bundle();
		// 将页面需要数据保存
		args.putSerializable("list", (Serializable) arrShoolYardList);
		// 将页面在viewpager中设置位置
		args.putInt("start", start);
		// The framework keeps the arguments Bundle when it re-creates the fragment, and onCreate
		// reads the data back from there.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments written by newInstance; without them args is null and the next
		// read throws.
		Bundle args = getArguments();
		// 获取页面需要数据
		arrShoolYardList = (List<MSimplePageModel>) args
				.getSerializable("list");
		// 页面在viewpager中设置位置
		start = args.getInt("start");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView only attaches listeners and initData fills and shows the cells, so both depend
		// on the injection done in onInflaterView.
		initView();
		initData();
	}

	/**
	 * 按数据源大小（1-7个）显示格子
	 */
	private void initData() {
		// *
		// * |---------|-----------|------------| * | one-one | one-two | one-three | *
		// | two-one | two-two | two-three | * |---------|-----------|------------|
		// * | footone | | |
		// * |-------|------|-----------|
		// 数据源大小
		switch (arrShoolYardList.size()) {
		// Sizes 1-7 pick where the chain starts. For size 3, setUIByList_Three runs Two, which
		// runs One first, so cells 0, 1 and 2 end up visible. Size 0 or above 7 falls to default
		// and nothing is changed.
		case 1:
			setUIByList_One(arrShoolYardList);
			break;
		case 2:
			setUIByList_Two(arrShoolYardList);
			break;
		case 3:
			setUIByList_Three(arrShoolYardList);
			break;
		case 4:
			setUIByList_Four(arrShoolYardList);
			break;
		case 5:
			setUIByList_five(arrShoolYardList);
			break;
		case 6:
			setUIByList_six(arrShoolYardList);
			break;
		case 7:
			setUIByList_seven(arrShoolYardList);
			break;
		default:
			break;
		}
	}

	private void setContentBig(List<MSimplePageModel> arrShoolYardList) {
	}

	private void setUIByList_seven(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_six(arrShoolYardList);
		rl_foot_one.setVisibility(View.VISIBLE);
		rl_foot_one.setBackgroundColor(getResources().getColor(R.color.shool_two));
	}

	private void setUIByList_six(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_five(arrShoolYardList);
		rl_two_three.setVisibility(View.VISIBLE);
		rl_two_three.setBackgroundColor(getColor(R.color.shool_one));
	}

	private void setUIByList_five(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_Four(arrShoolYardList);
		rl_two_two.setVisibility(View.VISIBLE);
		rl_two_two.setBackgroundColor(getColor(R.color.shool_three));
	}

	private void setUIByList_Four(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_Three(arrShoolYardList);
		rl_two_one.setVisibility(View.VISIBLE);
		rl_two_one.setBackgroundColor(getColor(R.color.shool_two));
	}

	private void setUIByList_Three(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_Two(arrShoolYardList);
		rl_one_three.setVisibility(View.VISIBLE);
		rl_one_three.setBackgroundColor(getColor(R.color.shool_three));
	}

	private void setUIByList_Two(List<MSimplePageModel> arrShoolYardList) {
		setUIByList_One(arrShoolYardList);
		rl_one_two.setVisibility(View.VISIBLE);
		rl_one_two.setBackgroundColor(getColor(R.color.shool_two));
	}

	/**
	 * Base of the chain. All seven cells are hidden and the content for the whole list is filled
	 * before cell 0 is shown. Each caller shows one more cell after this returns, so only cells 0
	 * to n-1 stay visible. Colors go one, two, three along the top row, then two, three, one in
	 * the bottom row and two in the footer.
	 */
	private void setUIByList_One(List<MSimplePageModel> arrShoolYardList) {
		hideUi();
		setContent(arrShoolYardList);
		rl_one_one.setVisibility(View.VISIBLE);
		rl_one_one.setBackgroundColor(getColor(R.color.shool_one));
	}

	/**
	 * Chooses by list size rather than by which setUIByList_* method called it, so content is
	 * written once for all n items. For size 5, setFive fills items 0-3 through setFour and then
	 * item 4.
	 */
	private void setContent(List<MSimplePageModel> arrShoolYardList) {
		switch (arrShoolYardList.size()) {
		case 1:
			setOne(arrShoolYardList);
			break;
		case 2:
			setTwo(arrShoolYardList);
			break;
		case 3:
			setThree(arrShoolYardList);
			break;
		case 4:
			setFour(arrShoolYardList);
			break;
		case 5:
			setFive(arrShoolYardList);
			break;
		case 6:
			setSex(arrShoolYardList);
			break;
		case 7:
			setSeven(arrShoolYardList);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills items 0-5 through setSex, then item 6 into the footer cell; get(6) needs seven items,
	 * which the size switch in setContent ensures.
	 */
	private void setSeven(List<MSimplePageModel> arrShoolYardList) {
		setSex(arrShoolYardList);
		//第6个
		MSimplePageModel sh6 = arrShoolYardList.get(6);
		// A null entry leaves this cell's texts, tag and array slots unset, yet setUIByList_seven
		// still makes the cell visible.
		if (sh6 != null) {
			tv_foot_one_iv.setText(sh6.article_title);
			tv_foot_one.setText(sh6.article_subtitle);
			// onclickToDetail parses this tag string to find the item's strId and strName slot.
			rl_foot_one.setTag("6");
			strName[6]= sh6.article_title;
			strId[6] = sh6.id;
			setImage(iv_foot_one,sh6);
		}
	}

	private void setSex(List<MSimplePageModel> arrShoolYardList) {
		setFive(arrShoolYardList);
		//第5个
		MSimplePageModel sh5 = arrShoolYardList.get(5);
		if (sh5 != null) {
			tv_two_three_iv.setText(sh5.article_title);
			tv_two_three.setText(sh5.article_subtitle);
			rl_two_three.setTag("5");
			strName[5]= sh5.article_title;
			strId[5] = sh5.id;
			setImage(iv_two_three,sh5);
		}
	}

	private void setFive(List<MSimplePageModel> arrShoolYardList) {
		setFour(arrShoolYardList);
		//第4个
		MSimplePageModel sh4 = arrShoolYardList.get(4);
		if (sh4 != null) {
			tv_two_two_iv.setText(sh4.article_title);
			tv_two_two.setText(sh4.article_subtitle);
			rl_two_two.setTag("4");
			strName[4]= sh4.article_title;
			strId[4] = sh4.id;
			setImage(iv_two_two,sh4);
		}
	}

	private void setFour(List<MSimplePageModel> arrShoolYardList) {
		setThree(arrShoolYardList);
		//第3个
		MSimplePageModel sh3 = arrShoolYardList.get(3);
		if (sh3 != null) {
			tv_two_one_iv.setText(sh3.article_title);
			tv_two_one.setText(sh3.article_subtitle);
			rl_two_one.setTag("3");
			strName[3]= sh3.article_title;
			strId[3] = sh3.id;
			setImage(iv_two_one,sh3);
		}
	}

	private void setThree(List<MSimplePageModel> arrShoolYardList) {
		setTwo(arrShoolYardList);
		//第2个
		MSimplePageModel sh2 = arrShoolYardList.get(2);
		if (sh2 != null) {
			tv_one_three_iv.setText(sh2.article_title);
			tv_one_three.setText(sh2.article_subtitle);
			rl_one_three.setTag("2");
			strName[2]= sh2.article_title;
			strId[2] = sh2.id;
			setImage(iv_one_three,sh2);
		}
	}

	private void setTwo(List<MSimplePageModel> arrShoolYardList) {
		setOne(arrShoolYardList);
		//第二个
		MSimplePageModel sh1 = arrShoolYardList.get(1);
		if (sh1 != null) {
			tv_one_two_iv.setText(sh1.article_title);
			tv_one_two.setText(sh1.article_subtitle);
			rl_one_two.setTag("1");
			strName[1]= sh1.article_title;
			strId[1] = sh1.id;
			setImage(iv_one_two,sh1);
		}
	}

	/**
	 * End of the content chain; setContent calls it directly for a one-item list.
	 */
	private void setOne(List<MSimplePageModel> arrShoolYardList) {
		//第一个
		MSimplePageModel sh = arrShoolYardList.get(0);
		if (sh != null) {
			tv_one_one_iv.setText(sh.article_title);
			tv_one_one.setText(sh.article_subtitle);
			rl_one_one.setTag("0");
			strName[0]= sh.article_title;
			strId[0] = sh.id;
			setImage(iv_one_one, sh);
		}
	}

	/**
	 * INVISIBLE keeps each cell's space in the layout, unlike GONE, so cells keep their grid
	 * positions when fewer are shown.
	 */
	private void hideUi() {
		rl_one_one.setVisibility(View.INVISIBLE);
		rl_one_two.setVisibility(View.INVISIBLE);
		rl_one_three.setVisibility(View.INVISIBLE);

		rl_two_one.setVisibility(View.INVISIBLE);
		rl_two_two.setVisibility(View.INVISIBLE);
		rl_two_three.setVisibility(View.INVISIBLE);

		rl_foot_one.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		rl_one_one.setOnClickListener(this);
		rl_one_two.setOnClickListener(this);
		rl_one_three.setOnClickListener(this);

		rl_two_one.setOnClickListener(this);
		rl_two_two.setOnClickListener(this);
		rl_two_three.setOnClickListener(this);

		rl_foot_one.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view id only selects the cell; that cell's own tag decides which item opens.
		switch (v.getId()) {
		case R.id.rl_foot_one:
			onclickToDetail((String) rl_foot_one.getTag());
			break;
		case R.id.rl_two_one:
			onclickToDetail((String) rl_two_one.getTag());
			break;
		case R.id.rl_two_two:
			onclickToDetail((String) rl_two_two.getTag());
			break;
		case R.id.rl_two_three:
			onclickToDetail((String) rl_two_three.getTag());
			break;
		case R.id.rl_one_one:
			onclickToDetail((String) rl_one_one.getTag());
			break;
		case R.id.rl_one_two:
			onclickToDetail((String) rl_one_two.getTag());
			break;
		case R.id.rl_one_three:
			onclickToDetail((String) rl_one_three.getTag());
			break;
		}
	}

	private void onclickToDetail(String tag) {

		// A tag of "3" parses to 3 and opens strId[3] and strName[3], the item shown in cell
		// two-one. Values outside 0-6 match no case and open nothing.
		switch (Integer.parseInt(tag)) {
		case 0:
			toNewsDetail(strId[0],strName[0]);
			break;
		case 1:
			toNewsDetail(strId[1],strName[1]);
			break;
		case 2:
			toNewsDetail(strId[2],strName[2]);
			break;
		case 3:
			toNewsDetail(strId[3],strName[3]);
			break;
		case 4:
			toNewsDetail(strId[4],strName[4]);
			break;
		case 5:
			toNewsDetail(strId[5],strName[5]);
			break;
		case 6:
			toNewsDetail(strId[6],strName[6]);
			break;
		}
	}

	/**
	 * Sends the item's id and title as the extras "pageid" and "pagename".
	 */
	private void toNewsDetail(String topicId,String topicName) {
		Intent intent = new Intent(getActivity(), OrganizationDetailActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("pageid", topicId);
		bundle.putString("pagename", topicName);
		LogUtils.i(topicId + "=========" + topicName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Shortcut for getResources().getColor, which needs the fragment to be attached to an
	 * activity.
	 */
	private int getColor(int id) {
		return getResources().getColor(id);
	}

	/**
	 * Static, so every instance of this fragment shares it; each setImage call assigns it again
	 * from BitmapHelp.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * The defaults are applied again on every call: ic_launcher while loading, default_img when
	 * loading fails, and RGB_565, which stores 2 bytes per pixel instead of ARGB_8888's 4 and has
	 * no alpha. Then article_thumbs_mobile is loaded into the view.
	 */
	void setImage(ImageView v,MSimplePageModel page){
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(v, page.article_thumbs_mobile);
	}
}
