/*
 * Gives fragments a shared frame: onCreateView inflates a base layout, places the subclass view
 * from onInflaterView in its content frame, then passes the four head bar views to initHeadView,
 * which does nothing unless overridden. Requests go through the hosting activity, so sendPost
 * needs the fragment to be attached to a BaseActivity.
 */
package com.company.xiangmu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.http.RequestParams;

public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_fragment_layout, container, false);
		FrameLayout content = (FrameLayout) view.findViewById(R.id.fragment_content);
		// The subclass view goes inside fragment_content, so the head bar from the base layout
		// stays around it.
		content.addView(onInflaterView(inflater));
		// This runs on every onCreateView, so an override sets up the head bar again each time the
		// fragment's view is recreated.
		initHeadView((LinearLayout) view.findViewById(R.id.fragment_head_layout),
				(TextView) view.findViewById(R.id.fragment_head_left),
				(TextView) view.findViewById(R.id.fragment_head_title),
				(TextView) view.findViewById(R.id.fragment_head_right));
		return view;
	}

	/**
	 * 子类返回自己的布局
	 */
	public abstract View onInflaterView(LayoutInflater inflater);

	/**
	 * 标题栏，默认隐藏，子类需要时设置并显示
	 */
	protected void initHeadView(LinearLayout ll_headView, TextView tv_left, TextView tv_title, TextView tv_right) {

	}

	/**
	 * 交给所在的BaseActivity发送：检查网络，带上uainfo，用同一个HttpTools发送POST
	 */
	public void sendPost(String url, RequestParams params, BambooCallBackAdapter callBack) {
		((BaseActivity) getActivity()).sendPost(url, params, callBack);
	}
}
