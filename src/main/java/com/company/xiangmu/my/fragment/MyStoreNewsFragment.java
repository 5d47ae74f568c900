/*
 * A fragment whose view hook returns null, so it supplies no layout, state or data loading.
 */
package com.company.xiangmu.my.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.company.xiangmu.base.BaseFragment;

/**
 * 我的收藏,新闻模块
 *
 */
public class MyStoreNewsFragment extends BaseFragment {

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		return null;
	}

}
