/*
 * Base list adapter that keeps items in one list and leaves row layout and binding to subclasses.
 * getView inflates the layout from getItemResource only when no recycled view is given, then hands
 * the view to getItemView. Every mutator except clear calls notifyDataSetChanged.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BambooBaseAdapter<T> extends BaseAdapter
{

	protected Context mContext;

	protected List<T> mListData;

	public BambooBaseAdapter(Context context)
	{
		mContext = context;
		mListData = new ArrayList<T>();
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setData(List<T> datas)
	{
		// Keeps the caller's list itself, so later changes to that list change the adapter's data.
		mListData = datas;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param datas
	 */
	public void addAll(List<T> datas)
	{
		mListData.addAll(datas);
		notifyDataSetChanged();
	}

	public void remove(int position)
	{
		mListData.remove(position);
		notifyDataSetChanged();
	}

	public void remove(T data)
	{
		mListData.remove(data);
		notifyDataSetChanged();
	}

	public void removeAll()
	{
		mListData.clear();
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public void clear()
	{
		// Unlike removeAll, this does not notify the view, so the caller must refresh it.
		mListData.clear();
	}

	@Override
	public int getCount()
	{
		// A null list set through setData counts as empty.
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public T getItem(int position)
	{
		// Positions past the end return null rather than throwing.
		return position >= mListData.size() ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getItemView(position, convertView == null ? LayoutInflater.from(mContext).inflate(getItemResource(), null) : convertView);
	}
	
	
	public abstract int getItemResource();

	public abstract View getItemView(int position, View convertView);
}
