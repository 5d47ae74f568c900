/*
 * Entry screen for the campus card. On open it requests the account balance and shows the balance
 * and the subsidy. It also lets the user pick a start date and an end date before opening
 * CardDetailActivity. The balance request runs behind a loading dialog shown in onCreate. Its
 * callback parses the JSON, stores the account in accountInfo and posts message 1, so that
 * updataUI renders it through the handler. The two date text views open date pickers, and the
 * query button passes their text on as the range.
 */
package com.company.xiangmu.my.chaxun;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityAccountInfo;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.company.xiangmu.views.MyDatePickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CardSearchActivity extends BaseActivity {

	@ViewInject(R.id.cardSecrch_tv_money)
	private TextView tv_money;

	@ViewInject(R.id.cardSecrch_tv_buzhu)
	private TextView tv_buzhu;

	@ViewInject(R.id.cardSecrch_tv_firstTime)
	private TextView tv_firstTime;

	@ViewInject(R.id.cardSecrch_tv_nextTime)
	private TextView tv_nextTime;

	@ViewInject(R.id.cardSecrch_btn_ok)
	private Button btn_ok;





	private EntityAccountInfo accountInfo;

	private LoadingDialog dialog;


	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_card_search);
		titleTextView.setText("一卡通查询");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		dialog=new LoadingDialog(this, "数据加载中...");
		dialog.show();

		init();
		getData();

	}

	/**
	 * A Handler built with no looper argument binds to the thread that creates the activity, so
	 * updataUI changes views on that thread.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				updataUI();
				break;
			}
		};
	};

	protected void updataUI() {
		tv_money.setText("￥"+accountInfo.getBalance()); 
		tv_buzhu.setText("(含补助 ￥"+accountInfo.getSubsidy()+")");
	}

	private void getData() {

		sendPost("http://app.campus.example:4567/luterm/m/v1/yikatong/queryAccountBalance", null, new BambooCallBackAdapter(){

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.i(response.result);




				// The dialog is dismissed before parsing, so it closes even when the reply reports
				// failure or the JSON throws.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					JSONObject jObj=new JSONObject(response.result);
					// The reply must be an object with a boolean "success". When it is true,
					// "data" holds the account; otherwise "msg" is shown as the message.
					if(jObj.getBoolean("success")){
						accountInfo=GsonQuick.toObject(jObj.getString("data"), EntityAccountInfo.class);
						handler.sendEmptyMessage(1);
					}else {
						show(jObj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	private void init(){
		btn_ok.setOnClickListener(this);
		tv_firstTime.setOnClickListener(this);
		tv_nextTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.cardSecrch_tv_firstTime://起时

			datePickerTime(tv_firstTime);

			break;

		case R.id.cardSecrch_tv_nextTime://止日期


			datePickerTime(tv_nextTime);
			break;

		case R.id.cardSecrch_btn_ok://查询
			String firstTime=tv_firstTime.getText().toString();
			String nextTime=tv_nextTime.getText().toString();
			// A field whose text is still 选择日期 counts as not picked and blocks the query.
			if("选择日期".equals(firstTime)){
				show("请选择起始日期");
				return;
			}
			if("选择日期".equals(nextTime)){
				show("请选择结束日期");
				return;
			}

			Intent intent=new Intent(CardSearchActivity.this,CardDetailActivity.class);
			intent.putExtra("firstTimet", firstTime);
			intent.putExtra("nextTime", nextTime);
			startActivity(intent);
			break;
		}
	}




	private void datePickerTime(final TextView tv_dpTime){

		Date nowTime = new Date();

		// Today's date is formatted as yyyy-MM-dd and split on '-', giving the year, month and day
		// strings that preset the picker.
		String[] times = new SimpleDateFormat("yyyy-MM-dd").format(nowTime).split("\\-");


		MyDatePickerDialog datePicker= new MyDatePickerDialog(CardSearchActivity.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int day) {
				String mon;
				String dd;
				// DatePicker months are zero-based, so one is added, and both the month and the
				// day are zero-padded. For example, month 2 and day 5 become "03" and "05".
				if((month+1)<10){
					mon="0"+(month+1);
				}else {
					mon=String.valueOf(month+1);
				}
				if(day<10){
					dd="0"+day;
				}else {
					dd=String.valueOf(day);
				}
				tv_dpTime.setText(year+"-"+mon+"-"+dd);
			}
		}, Integer.valueOf(times[0]), Integer.valueOf(times[1])-1, Integer.valueOf(times[2]));

		datePicker.show();
	}


}
