/*
 * Collects a question's category, title, body, anonymity flag and up to three images, then posts
 * it to the server. Images come from the camera through onActivityResult (request 100) or from a
 * later intent carrying a "files" list through onNewIntent. In both cases listfile is set,
 * fillImages draws its thumbnails, and the paths are appended to allPath. When publishing with
 * images attached, FilUploads uploads them first and reports to the handler, which stores the
 * returned paths and calls publish. allPath and the children of mLLImage are kept in step, index
 * by index.
 */
package com.company.xiangmu.wenda;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityFenLei;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.FilUploads;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.selectPic.ImgFileListActivity;
import com.company.xiangmu.views.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题界面
 *
 */
public class WenActivity extends BaseActivity {
	@ViewInject(R.id.wen_ll_images)
	private LinearLayout mLLImage;
	@ViewInject(R.id.wen_iv_addImage)
	private ImageView mIvAddImage;
	@ViewInject(R.id.wen_tv_seleType)
	private TextView mTvSeleType;
	@ViewInject(R.id.wen_et_title)
	private EditText mEtTitle;
	@ViewInject(R.id.wen_et_content)
	private EditText mEtContent;
	@ViewInject(R.id.wen_rg_type)
	private RadioGroup mRgType;
	@ViewInject(R.id.wen_cb_isAnonymity)
	private CheckBox mCbIsAnonymity;

	private List<EntityFenLei> mFenLeiData;
	private Dialog mDialog;// 选择图片的对话框
	/**
	 * Set by takePhote before the camera starts, so onActivityResult can rebuild the same file
	 * under the cache root; null means no capture was prepared.
	 */
	private String takePhoteName;// 相机拍的照片名
	private File file;
	private String savePath;
	/**
	 * fillImages reads this list, so it must hold the new batch before fillImages is called; the
	 * caller then appends it to allPath.
	 */
	private List<String> listfile; // 接收布局传递过来的图片路径
	/**
	 * Entry i matches child i of mLLImage; the delete branch removes the same index from both, so
	 * adding to one without the other would make a delete remove the wrong thumbnail.
	 */
	private List<String> allPath; // 装所有的图片路径
	/**
	 * Category id returned by SelectTypeActivity; sent as related_topic and passed to
	 * FeiLeiTypeListActivity after a successful post.
	 */
	private String mTypeId = null;
	private String type;

	/**
	 * Comma-separated server paths set by the handler after an upload, or null when nothing is
	 * attached; publish turns it into the images field.
	 */
	private String imagePath = null;
	private ProgressDialog dialog;

	/**
	 * Created on the main thread, so FilUploads' messages are handled there. A "what" of 1 carries
	 * the uploaded paths in obj and continues to publish. Codes 500 and 404 report an error only
	 * while the progress dialog is still showing, so a dialog cancelled with the back key gets no
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LogUtils.i("图片地址" + msg.obj);
				imagePath = (String) msg.obj;
				publish();
			} else if (msg.what == 500) {
				if (dialog.isShowing()) {
					show("图片上传失败,请重试");
					dialog.dismiss();
				}
			} else if (msg.what == 404) {
				if (dialog.isShowing()) {
					show("请登陆");
					dialog.dismiss();
				}
			}
		};
	};

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("问一问");

		rightTextView.setText("发布");
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload runs only when images are attached, with the progress dialog showing so
				// that its failure is told. With none, publish() is called directly, imagePath is
				// null and the "images" field is left out of the request.
				if (allPath != null && allPath.size() > 3) {
					show("图片最多不能超过三张");
				} else if (allPath.size() != 0) {
					dialog.show();
					FilUploads.upload(WenActivity.this, allPath, handler);
				} else {
					imagePath = null;
					publish();
				}
			}
		});
		// The layout must be set before ViewUtils.inject binds the @ViewInject fields, and init
		// and initLis then use those fields; allPath exists before any image can be added.
		setBaseContentView(R.layout.activity_wen);
		allPath = new ArrayList<>();
		ViewUtils.inject(this);
		init();
		initLis();
	}

	private void init() {
		// One progress dialog serves both the upload and publish steps; back cancels it, touching
		// outside does not.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在提交问题...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	/**
	 * Checks the category and title, dismissing the dialog the upload step may have shown, then
	 * posts the form. The category counts as unset while the label still shows its placeholder
	 * text. The title is trimmed; the content may be empty.
	 */
	protected void publish() {
		final String content = mEtContent.getText().toString();
		String title = mEtTitle.getText().toString().trim();
		String isAnonymity = "false";
		if (mCbIsAnonymity.isChecked()) {
			isAnonymity = "true";
		}
		if (mTvSeleType.getText().toString().equals("请选择分类")) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			show("请选择问题分类");
		} else if (TextUtils.isEmpty(title)) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			show("标题不能为空");
		} else {
			dialog.show();
			// Copied into a final local so the callback uses the id sent with this request even if
			// mTypeId changes later.
			final String typeId = mTypeId;
			RequestParams params = new RequestParams();
			params.addBodyParameter("question_subject", title);
			params.addBodyParameter("question_content", content);
			params.addBodyParameter("is_anonymous", isAnonymity);
			params.addBodyParameter("related_topic", typeId);
			if (imagePath != null) {
				// Example: "a.jpg,b.jpg" splits into ["a.jpg", "b.jpg"], which GsonQuick
				// serializes into the images field.
				String[] path = imagePath.split("\\,");
				List<String> imgs = new ArrayList<String>();
				for (String s : path) {
					imgs.add(s);
				}
				String images = GsonQuick.toJsonFromList(imgs);
				params.addBodyParameter("images", images);
			}
			 sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/addQuestion",
			params , new BambooCallBackAdapter() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							LogUtils.i(responseInfo.result);
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								// On success, opens the list for the chosen category and closes
								// this screen. Otherwise a code of 0 also opens
								// ActivationActivity, and the server's msg is shown in both
								// failure branches.
								if (object.getBoolean("success")) {
									Intent intent = new Intent(WenActivity.this,
											FeiLeiTypeListActivity.class);
									intent.putExtra("titie", type);
									intent.putExtra("id", typeId);
									startActivity(intent);
									finish();
								} else {
									if (object.getInt("code") == 0) {
										toActivity(ActivationActivity.class);
										show(object.getString("msg"));
									} else {
										show(object.getString("msg"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		}

	}

	private void initLis() {
		mIvAddImage.setOnClickListener(this);
		mTvSeleType.setOnClickListener(this);
	}

	/**
	 * 动态填充RadioBox
	 */
	@SuppressWarnings("deprecation")
	private void fillRadioButton() {
		// Rebuilds the group from mFenLeiData with one button per category, tagged with its id;
		// mFenLeiData must be non-null. The second setPadding replaces the first, leaving only 30
		// on the right.
		mRgType.removeAllViews();

		for (EntityFenLei data : mFenLeiData) {
			RadioButton tempButton = new RadioButton(this);
			tempButton.setPadding(10, 0, 0, 0);
			tempButton.setText(data.getType_name());
			tempButton.setTag(data.getId());
			tempButton.setPadding(0, 0, 30, 0);
			mRgType.addView(tempButton, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择分类返回
		if (requestCode == 1 && resultCode == 2) {
			if (data != null) {
				type = data.getStringExtra("type");
				mTypeId = data.getStringExtra("id");
				mTvSeleType.setText(type);
			}
		}
		// 拍照返回的图片
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (takePhoteName == null) {
				Toast.makeText(this, "保存图片出错", Toast.LENGTH_SHORT).show();
				return;
			}
			// 得到图片路径
			savePath = BitmapHelp.getCacheRoot(this);
			file = new File(savePath, takePhoteName);
			listfile = new ArrayList<String>();
			listfile.add(file.getPath());
			fillImages();
			allPath.addAll(listfile);
		} else {
			// 判断文件是否存在
			if (takePhoteName != null) {
				savePath = BitmapHelp.getCacheRoot(this);
				file = new File(savePath, takePhoteName);
				if (file.length() == 0 && file.exists()) {
					// 文件存在但是没有长度
					file.delete();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wen_tv_seleType:
			Intent selType = new Intent(this, SelectTypeActivity.class);
			startActivityForResult(selType, 1);
			break;
		case R.id.wen_iv_addImage:
			// The add button stops at three images, and publish separately rejects more than
			// three.
			if (allPath == null || allPath.size() >= 3) {
				show("最多选择三张图片");
			} else {
				alertSelImg();
			}
			break;
		case R.id.addPic_iv_del: {
			// Each delete icon carries its image path as tag; the first matching entry is removed
			// from allPath and the view at the same index from mLLImage.
			String path = (String) v.getTag();
			for (int i = 0; i < allPath.size(); i++) {
				if (path.equals(allPath.get(i))) {
					allPath.remove(i);
					mLLImage.removeViewAt(i);
					break;
				}
			}
		}
			break;
		case R.id.photoalert_tv_gallery:
			openGallery();
			break;
		case R.id.photoalert_tv_takephote:
			mDialog.dismiss();
			takePhote();
			break;
		default:
			break;
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void takePhote() {
		savePath = BitmapHelp.getCacheRoot(this);
		File fileDir = new File(savePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Date date = new Date();
			takePhoteName = timeStampFormat.format(date) + ".jpg";
			Log.i("hc", "" + takePhoteName);
			file = new File(savePath, takePhoteName);
			LogUtils.i("图片路径" + file.getPath());
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					show("照片创建失败!");
					return;
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 100);

		} else {

			show("sdcard无效或没有插入!");

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getStringArrayList("files") != null) {
			listfile = new ArrayList<String>();
			listfile = bundle.getStringArrayList("files");
			fillImages();
			allPath.addAll(listfile);
		}
	}

	/**
	 * Adds one thumbnail per path in listfile to the end of mLLImage, each with a delete icon
	 * wired to onClick. The side length scales a 118-pixel design for a 480-pixel-wide screen,
	 * multiplying before the integer division: at a width of 1080 it is 118 * 1080 / 480 = 265.
	 */
	private void fillImages() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		for (int i = 0; i < listfile.size(); i++) {
			View inflate = getLayoutInflater().inflate(R.layout.item_add_pic,
					null);
			RelativeLayout rl = (RelativeLayout) inflate
					.findViewById(R.id.addPic_rl);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView iv = (ImageView) inflate.findViewById(R.id.addPic_iv_pic);
			RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) iv
					.getLayoutParams();
			ivParams.width = (118 * this.getWindowManager().getDefaultDisplay()
					.getWidth() / 480);
			ivParams.height = (118 * this.getWindowManager().getDefaultDisplay()
					.getWidth() / 480);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(ivParams);
			ImageLoader.getInstance().displayImage("file://" + listfile.get(i),
					iv, options);
			ImageView del = (ImageView) inflate.findViewById(R.id.addPic_iv_del);
			del.setOnClickListener(this);
			del.setTag(listfile.get(i));
			// Appended at the current end, so once the caller appends listfile to allPath the
			// child index matches the path's index.
			mLLImage.addView(rl, mLLImage.getChildCount());
		}

	}

	/**
	 * 打开图库
	 */
	private void openGallery() {
		// Started without a result request; a selection is handled in onNewIntent when an intent
		// with "files" arrives. The "tag" extra names this screen.
		Intent intent = new Intent(this, ImgFileListActivity.class);
		intent.putExtra("tag", "WenActivity");
		startActivity(intent);
		mDialog.dismiss();
	}

	/**
	 * 弹出选择图片对话框
	 */
	private void alertSelImg() {
		// Builds a dialog as wide as the display with gallery, camera and cancel options; the
		// first two go to this activity's onClick, which dismisses the dialog.
		mDialog = new CustomDialog(this, R.style.LodingDialog);
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.photo_alert, null);
		TextView photoalert_tv_gallery = (TextView) view
				.findViewById(R.id.photoalert_tv_gallery);
		photoalert_tv_gallery.setOnClickListener(this);
		TextView photoalert_tv_takephote = (TextView) view
				.findViewById(R.id.photoalert_tv_takephote);
		photoalert_tv_takephote.setOnClickListener(this);
		view.findViewById(R.id.photoalert_tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		mDialog.setContentView(view);
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.animation_third);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = d.getWidth();
		params.y = d.getHeight();
		window.setAttributes(params);
		mDialog.show();
	}

}
