/*
 * Weekly class timetable that fetches the schedule, draws a grid of 10 slots by 7 days out of text
 * cells, and opens course details on tap. getClassData posts the request, stores the parsed
 * schedule in classInfo and sends message 1, which makes the handler clear and redraw every
 * column. A list of weeks 1 to 20 sits under the title. Picking a week sets isSelWeek and sel,
 * then fetches again for that week. Each course cell carries its DataClass as a tag, which onClick
 * reads to start ClassInfoActivity.
 */
package com.company.xiangmu.my.chaxun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.ClassWeeksAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityClassInfo;
import com.company.xiangmu.bean.data.DataClass;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.DensityUtil;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课表主页
 * */
public class ClassChartActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.classchart_tv_date1)
	private TextView tv_date1;

	@ViewInject(R.id.classchart_tv_date2)
	private TextView tv_date2;

	@ViewInject(R.id.classchart_tv_date3)
	private TextView tv_date3;

	@ViewInject(R.id.classchart_tv_date4)
	private TextView tv_date4;

	@ViewInject(R.id.classchart_tv_date5)
	private TextView tv_date5;

	@ViewInject(R.id.classchart_tv_date6)
	private TextView tv_date6;

	@ViewInject(R.id.classchart_tv_date7)
	private TextView tv_date7;

	@ViewInject(R.id.classchart_ll_times)
	private LinearLayout ll_times;

	@ViewInject(R.id.classchart_ll_week1)
	private LinearLayout ll_week1;

	@ViewInject(R.id.classchart_ll_week2)
	private LinearLayout ll_week2;

	@ViewInject(R.id.classchart_ll_week3)
	private LinearLayout ll_week3;

	@ViewInject(R.id.classchart_ll_week4)
	private LinearLayout ll_week4;

	@ViewInject(R.id.classchart_ll_week5)
	private LinearLayout ll_week5;

	@ViewInject(R.id.classchart_ll_week6)
	private LinearLayout ll_week6;

	@ViewInject(R.id.classchart_ll_week7)
	private LinearLayout ll_week7;

	@ViewInject(R.id.head_tv_left)
	private TextView  tv_left;

	@ViewInject(R.id.head_tv_title)
	private TextView tv_title;



	@ViewInject(R.id.classchart_ll_isShow)
	private LinearLayout ll_isShow;

	@ViewInject(R.id.classchart_ll_title)
	private LinearLayout ll_title;

	@ViewInject(R.id.classchart_lv_classes)
	private ListView lv_classes;

	private ClassWeeksAdapter weeksAdapter;


	/**
	 * Stays false until a week is picked, so the first request carries no week parameter.
	 */
	private boolean isSelWeek=false;

	/**
	 * The week number picked from the list, from 1 to 20. It is read only while isSelWeek is true.
	 */
	private int sel;

	private EntityClassInfo classInfo;

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_class_chart);
		hideTopViewLayout();
		ViewUtils.inject(this);
		init();

		getClassData();

	}

	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				updataClassTabelInfo();
				break;
			}
		};
	};

	/**
	 * Expects at least seven days in order, with the first one going to column 1; a shorter list
	 * makes get throw.
	 */
	protected void updataClassTabelInfo() {
		tv_title.setText("第"+Integer.valueOf(classInfo.getSchool_week())+"周");
		tv_date1.setText(classInfo.getDays().get(0).getDate());
		tv_date2.setText(classInfo.getDays().get(1).getDate());
		tv_date3.setText(classInfo.getDays().get(2).getDate());
		tv_date4.setText(classInfo.getDays().get(3).getDate());
		tv_date5.setText(classInfo.getDays().get(4).getDate());
		tv_date6.setText(classInfo.getDays().get(5).getDate());
		tv_date7.setText(classInfo.getDays().get(6).getDate());

		// All cells are cleared first, because drawing only appends, and choosing another week
		// would otherwise stack a second grid below the first.
		ll_times.removeAllViews();

		ll_week1.removeAllViews();
		ll_week2.removeAllViews();
		ll_week3.removeAllViews();
		ll_week4.removeAllViews();
		ll_week5.removeAllViews();
		ll_week6.removeAllViews();
		ll_week7.removeAllViews();
 

		drowTimes();
		drowClass(classInfo.getDays().get(0).getCourses(),ll_week1);
		drowClass(classInfo.getDays().get(1).getCourses(),ll_week2);
		drowClass(classInfo.getDays().get(2).getCourses(),ll_week3);
		drowClass(classInfo.getDays().get(3).getCourses(),ll_week4);
		drowClass(classInfo.getDays().get(4).getCourses(),ll_week5);
		drowClass(classInfo.getDays().get(5).getCourses(),ll_week6);
		drowClass(classInfo.getDays().get(6).getCourses(),ll_week7);

	}

	/**
	 * Fills one day column for slots 1 to 10, walking the courses in list order with j. Each
	 * course's lesson_step is "start,end". When slot i+1 equals start, one cell spanning
	 * end-start+1 slots is drawn and i jumps past it; otherwise an empty cell fills the slot. For
	 * example, "1,2" and "5,6" give a 2-slot course, empty slots 3 and 4, another 2-slot course,
	 * then empty slots 7 to 10. Courses must be sorted by start: one whose start has already
	 * passed is never matched, and the courses after it are not drawn.
	 */
	private void drowClass(List<DataClass> classData, LinearLayout ll){
		/**
		 * 判断画多少格
		 * 
		 * */
		int count=classData.size();
		int j=0;

		boolean isDrowClass=false;

		for(int i=0;i<10;i++){


			// A day with no courses gets ten empty cells.
			if(count==0){
				drowEmpty(ll);
				continue;
			}

			if(j<classData.size()){
				String[] times=classData.get(j).getLesson_step().split("\\,");
				int start=Integer.valueOf(times[0]);

				if((i+1)==start){
					/**
					 * end - start+1
					 * */
					int step=Integer.valueOf(times[1])-Integer.valueOf(times[0])+1;

					drowClass(step,ll,classData.get(j));
					// The loop's own i++ covers the last slot, so adding step-1 leaves i on the
					// course's final slot. With start 5 and step 2, i goes from 4 to 5, and the
					// next pass checks slot 7.
					i=i+step-1;
					j++;
					isDrowClass=true;

				}else {
					isDrowClass=false;
				}
			}

			if(!isDrowClass){
				drowEmpty(ll);
			}
			// Once the last course is drawn, clearing the flag makes every remaining slot draw
			// empty.
			if(j==classData.size()){
				isDrowClass=false;
			}

		}

	}

	/**
	 * Builds the time column with one numbered cell per slot, each 65dp tall, the same slot height
	 * the day columns use, so the rows line up.
	 */
	private void drowTimes(){
		for(int i=0;i<10;i++){
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 65));
			tv.setText((i+1)+"");
			tv.setTextColor(0xff4FCBFF);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.rounded_table);
			tv.setLayoutParams(p);
			ll_times.addView(tv);
		}

	}

	private void drowClass(int step,LinearLayout ll,DataClass info){
		TextView tv=new TextView(this);
		// The height is 65dp times the slot count, so a course covers exactly the rows of the
		// slots it spans.
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 65)*step);
		tv.setGravity(Gravity.CENTER);
		tv.setText(info.getCourse_info());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(10);
		Random random=new Random();
		// One of three backgrounds is chosen at random, so a course's colour can change on each
		// redraw.
		int bgType=random.nextInt(3)+1;
		if(bgType==1){
			tv.setBackgroundResource(R.drawable.rounded_table_content_bg1);
		}else if(bgType==2){
			tv.setBackgroundResource(R.drawable.rounded_table_content_bg2);
		}else {
			tv.setBackgroundResource(R.drawable.rounded_table_content_bg3);
		}
		tv.setLayoutParams(p);
		// Only course cells get a click listener, and the tag lets onClick recover the course.
		tv.setOnClickListener(this);
		tv.setTag(info);
		ll.addView(tv);
	}
	/**
	 * 画空的
	 * */
	private void drowEmpty(LinearLayout ll){
		TextView tv=new TextView(this);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 65));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.rounded_table);
		tv.setLayoutParams(p);
		ll.addView(tv);
	}


	private void getClassData() {
		// A new dialog is created on every fetch, including each week change.
		dialog=new LoadingDialog(this, "正在加载数据中...");
		dialog.show();
		RequestParams params= new RequestParams();
		if(isSelWeek){
			// The week is sent as two digits: 3 becomes "03", and 12 stays "12".
			if(sel<10){
				params.addBodyParameter("week", "0"+sel);
			}else {
				params.addBodyParameter("week", ""+sel);	
			}
		}

		sendPost("http://app.campus.example:4567/luterm/m/v1/kingo/queryStudentSchedule", params, new BambooCallBackAdapter(){

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.i(response.result);

				if(dialog.isShowing()){
					dialog.dismiss();
				}

				try {	 
					JSONObject jObj= new JSONObject(response.result);
					if(jObj.getBoolean("success")){
						classInfo=GsonQuick.toObject(jObj.getString("data"), EntityClassInfo.class);
						handler.sendEmptyMessage(1);

					}else {
						show(jObj.getString("msg"));
						// For this message the title shows the text in place of a week number, and
						// the grid keeps its previous cells.
						if("假期无课表".equals(jObj.getString("msg"))){
							tv_title.setText(jObj.getString("msg"));
						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		});

	}

	private void init(){
		lv_classes.setDividerHeight(0);
		weeksAdapter=new ClassWeeksAdapter(this);
		lv_classes.setAdapter(weeksAdapter);
		lv_classes.setOnItemClickListener(this);

		List<String> data =getWeeksData();
		weeksAdapter.setData(data);
		// The week list starts hidden and is toggled by tapping the title.
		ll_isShow.setVisibility(View.GONE);

		ll_title.setOnClickListener(this);
		tv_left.setOnClickListener(this);


	}

	private List<String> getWeeksData(){
		List<String> data=new ArrayList<String>();

		for(int i=1;i<=20;i++){
			data.add(i+"");	
		}

		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is a week string from getWeeksData, such as "7", which shows as 第7周 while the
		// new data loads.
		String weeks=(String) parent.getItemAtPosition(position);
		ll_isShow.setVisibility(View.GONE);
		tv_title.setText("第"+weeks+"周");

		isSelWeek=true;
		sel=Integer.valueOf(weeks);
		lv_classes.setSelection(position);
		getClassData();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.head_tv_left:
			onBackPressed();
			break;

		case R.id.classchart_ll_title:

			if(!ll_isShow.isShown()){
				ll_isShow.setVisibility(View.VISIBLE);
			}else {
				ll_isShow.setVisibility(View.GONE);
			}

			break;

		// The other views registered here are the course cells, so the tag is a DataClass, which
		// is forwarded as "info".
		default:
			DataClass info=(DataClass) v.getTag();


			Intent intent  =new Intent(ClassChartActivity.this,ClassInfoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		}
	}


}
