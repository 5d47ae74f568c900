/*
 * Decides at startup whether to show a three-page swipe guide or go straight to HomePageActivity,
 * based on BaseApplication.getFirstLogin(). On the guide path, MyPagerAdapter serves the
 * pre-inflated slide views from mList. MyPageChangeListener tracks the scroll state so that
 * dragging past the last slide also opens the home page.
 */
package com.company.xiangmu.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class IsFirstActivity extends BaseActivity {
	/**
	 * Filled only on the guide path; the adapter and listener that read it are attached only in
	 * that case.
	 */
	private List<View> mList; // 显示的引导页
	
	@ViewInject(R.id.slide_vp_viewPager)
    private ViewPager slideViewPager; // slideViewPager
    @ViewInject(R.id.slide_ll_point)
    private LinearLayout slide_point; // 用于滑动滑点
    /**
     * Index of the most recently selected page, written by onPageSelected.
     */
    private int prePoint = 0;
	/**
	 * Latest ViewPager scroll state from onPageScrollStateChanged; 0 is the idle state.
	 */
	int isScroling = 0;
    @Override
    protected void initView() {
        super.initView();
        hideTopViewLayout();
        setBaseContentView(R.layout.activity_loading);
        getWindow().setBackgroundDrawable(null);
        ViewUtils.inject(this);
        isFirst();
    }
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    /**
     * 
     * @Description 是否是第一次点击用户使用的指南
     */
    private  void isFirst(){
    	
    	// A true flag shows the guide; otherwise the guide is skipped entirely.
    	if(BaseApplication.getFirstLogin()){
    		mList = new ArrayList<View>();
    		// Inflated with no parent; MyPagerAdapter attaches each one to the pager when it is
    		// instantiated.
    		View slide1 = getLayoutInflater().inflate(R.layout.slide1, null);
    		View slide2 = getLayoutInflater().inflate(R.layout.slide2, null);
    		View slide3 = getLayoutInflater().inflate(R.layout.slide3, null);
    		mList.add(slide1);
    		mList.add(slide2);
    		mList.add(slide3);
    		slideViewPager.setAdapter(new MyPagerAdapter());
    		slideViewPager.setOnPageChangeListener(new MyPageChangeListener());
    	}else {
    		 toActivity(HomePageActivity.class);
		}
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    
    class MyPageChangeListener implements ViewPager.OnPageChangeListener{

    	@Override
    	public void onPageScrollStateChanged(int state) {
    		
    		// Stored so that onPageScrolled can tell a finger drag apart from the pager settling.
    		isScroling = state;
    	}

    	@Override
    	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    		// 只在最后一页继续拖动时进入首页
    		if (isScroling == ViewPager.SCROLL_STATE_DRAGGING && positionOffset == 0.0f && position == mList.size() - 1) {
				// Resetting to idle stops further scroll callbacks in the same drag from opening
				// the home page again. The trigger needs a drag at offset 0.0 on index 2 of 3,
				// meaning the user is pushing past the last slide.
				isScroling = 0;
				toActivity(HomePageActivity.class);
			}
    	}

    	@Override
    	public void onPageSelected(int position) {
    		prePoint = position;
    		
    	}
    }

   class MyPagerAdapter extends PagerAdapter{

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each slide is a single reused instance, so destroyItem must remove it before it can be
		// added again.
		container.addView(mList.get(position));
		return mList.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mList.get(position));
	}
   }
}
