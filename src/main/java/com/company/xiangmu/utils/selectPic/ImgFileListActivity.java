/*
 * Picture chooser. It recursively collects jpg, jpeg and png paths under the public DCIM and
 * Pictures folders and lists them with check boxes. Tapping a row toggles its path in mChecked.
 * Thumbnails are decoded one at a time on a single background thread and posted back through a
 * main-thread Handler. The ImageView tag ties each result to the row's current path, so recycled
 * rows never show a stale picture. Confirming sends the checked paths, in the order they were
 * tapped, back to the calling screen.
 */
package com.company.xiangmu.utils.selectPic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.wenda.AddAnswerActivity;
import com.company.xiangmu.wenda.WenActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择本地图片：列出相册（DCIM、Pictures）中的图片，勾选后确定，
 * 以"files"（图片路径集合）交回启动它的界面（"tag"：WenActivity 或 AddAnstwer），由其onNewIntent接收
 */
public class ImgFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.imgfile_lv)
	private ListView mLvImg;
	private ImgAdapter mAdapter;
	/**
	 * Selected paths in tap order. Tapping again removes a path, so it never holds duplicates.
	 */
	private ArrayList<String> mChecked = new ArrayList<String>();
	/**
	 * A single worker thread decodes thumbnails one by one, so scrolling quickly queues decodes
	 * instead of starting many threads.
	 */
	private ExecutorService mLoader = Executors.newSingleThreadExecutor();
	/**
	 * Created during activity construction on the main thread, so posts from the worker run on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("选择图片");
		rightTextView.setText("确定");
		setBaseContentView(R.layout.activity_img_file_list);
		ViewUtils.inject(this);
		mAdapter = new ImgAdapter();
		mLvImg.setAdapter(mAdapter);
		mLvImg.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		List<String> files = new ArrayList<String>();
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		mAdapter.addAll(files);
	}

	/** 递归查找目录下的jpg、png图片 */
	private void findImages(File dir, List<String> files) {
		// listFiles returns null for a folder that is missing or cannot be read, which ends that
		// branch quietly.
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File f : list) {
			// The name is lowercased so that extensions such as .JPG also match.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				findImages(f, files);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mAdapter.getItem(position);
		if (mChecked.contains(path)) {
			mChecked.remove(path);
		} else {
			mChecked.add(path);
		}
		// Redraws the rows so that every check box is reset from mChecked.
		mAdapter.notifyDataSetChanged();
	}

	/** 确定：把选中的图片交回调用界面 */
	@Override
	protected void onclickToRight() {
		if (mChecked.size() == 0) {
			show("请选择图片");
			return;
		}
		// The tag extra chooses the target screen: "AddAnstwer" goes to AddAnswerActivity, and any
		// other value, or none, goes to WenActivity.
		Class<?> back = "AddAnstwer".equals(getIntent().getStringExtra("tag")) ? AddAnswerActivity.class
				: WenActivity.class;
		Intent intent = new Intent(this, back);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", mChecked);
		intent.putExtras(bundle);
		// 回到已打开的调用界面，交给它的onNewIntent
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow drops queued decodes and interrupts the running one once the screen is gone.
		mLoader.shutdownNow();
	}

	/** 在后台线程解码缩略图，完成后在主线程回调 */
	private void loadThumb(final String path, final ImageView iv, final ImgCallBack callBack) {
		mLoader.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 8 decodes a 4000x3000 photo as 500x375, which is enough for a
				// list thumbnail.
				opts.inSampleSize = 8;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用后不再显示旧图
						if (path.equals(iv.getTag())) {
							callBack.resultImgCall(iv, bitmap);
						}
					}
				});
			}
		});
	}

	private class ImgAdapter extends BambooBaseAdapter<String> implements ImgCallBack {

		public ImgAdapter() {
			super(ImgFileListActivity.this);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_img_file;
		}

		@Override
		public View getItemView(int position, View convertView) {
			ImageView iv = ViewHolder.get(convertView, R.id.imgfile_iv);
			TextView name = ViewHolder.get(convertView, R.id.imgfile_tv_name);
			CheckBox cb = ViewHolder.get(convertView, R.id.imgfile_cb);
			String path = mListData.get(position);
			name.setText(new File(path).getName());
			// Check box state always comes from mChecked, because convertView may be a recycled
			// row.
			cb.setChecked(mChecked.contains(path));
			// A load starts only when the row shows a new path. Rebinding the same path in the
			// same view keeps the thumbnail already shown.
			if (!path.equals(iv.getTag())) {
				iv.setImageResource(R.drawable.default_img);
				iv.setTag(path);
				loadThumb(path, iv, this);
			}
			return convertView;
		}

		@Override
		public void resultImgCall(ImageView iv, Bitmap bitmap) {
			// A file that fails to decode leaves the default placeholder in place.
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			}
		}
	}
}
