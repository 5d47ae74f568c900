/*
 * Shows one gallery's images in a pull-to-refresh grid, one page at a time. launchFromList starts
 * it with gallery_id, and initView reads that id plus an optional title, sets the adapter and
 * makes a pull from the end call initData again. Each initData posts start, limit and a sort in
 * the body, with gallery_id in the query string. On success it appends the items, advances miIndex
 * and turns pulling off once the adapter holds "total" items.
 */
package com.company.xiangmu.shoolYard;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.adapter.SchoolViewDetailAdapter;
import com.company.xiangmu.shoolYard.bean.MSimpleImagesModel;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoolYardPicDetail extends BaseActivity {

    @ViewInject(R.id.gv_shoolpiclist)
    private PullToRefreshGridView gv_shoolpiclist;
    private SchoolViewDetailAdapter shoolPicListAdapter;
    ArrayList<MSimpleImagesModel> picList = new ArrayList<MSimpleImagesModel>();
	/**
	 * One-based page number; start is (miIndex-1)*miPageSize, so pages 1, 2 and 3 ask from offsets
	 * 0, 6 and 12.
	 */
	private int miIndex=1;   //设置索引值
	private int miPageSize=6;   //数据加载条数
	private String gallery_id;
    
    /**
     * Puts only "gallery_id" in the intent, so screens opened this way show the default title.
     */
    public static void launchFromList(Context context, String gallery_id){
        Intent intent = new Intent(context,ShoolYardPicDetail.class);
        intent.putExtra("gallery_id",gallery_id);
        context.startActivity(intent);
    }
	@Override
	protected void initView() {
        super.initView();
		setBaseContentView(R.layout.activity_shoolyard_pic_list);
        getWindow().setBackgroundDrawable(null);
		ViewUtils.inject(this);
        // getExtras() must be non-null here; launchFromList always supplies gallery_id.
        gallery_id = getIntent().getExtras().getString("gallery_id");
        String gallTitle = getIntent().getExtras().getString("title");
        if(gallTitle==null)
            gallTitle = "校园风光";
        titleTextView.setText(gallTitle);
        shoolPicListAdapter = new SchoolViewDetailAdapter(this);
        gv_shoolpiclist.setAdapter(shoolPicListAdapter);
        // Only pulling up at the bottom of the grid triggers a load, which fits the append-only
        // paging.
        gv_shoolpiclist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv_shoolpiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                initData();
            }
        });
	}
	
	@Override
	protected void initData() {
		super.initData();
        Intent intent = getIntent();

        RequestParams smp = new RequestParams();
		smp.addBodyParameter("start", (miIndex-1)*miPageSize+"");
		smp.addBodyParameter("limit", miPageSize+""); 
		// JSON sort spec asking for newest first by create_time.
		smp.addBodyParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]");

        smp.addQueryStringParameter("gallery_id", gallery_id);
		LogUtils.i("xiaoyuan:"+gallery_id  );
        sendPost(NewsHttpUrlManager.getShoolYardPicListDetail(), smp, new BambooCallBackAdapter(){
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Ends the pull, so the user can pull for the same page again.
				gv_shoolpiclist.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				gv_shoolpiclist.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i("xiaoyuan:"+responseInfo.result);
					boolean bsuccess = jsonObject.getBoolean("success");
					if (bsuccess) {
						picList =(ArrayList<MSimpleImagesModel>) GsonQuick.toList(jsonObject.getString("items"), MSimpleImagesModel.class);
						// Advanced only after a successful response, so a failed request leaves
						// the same offset for the next pull.
						miIndex += 1;
						shoolPicListAdapter.addAll(picList);
						// Exact equality: with total 14, pages of 6, 6 and 2 bring the count to 14
						// and disable pulling. A count that never matches total leaves pulling on.
						if(shoolPicListAdapter.getCount() == jsonObject.getInt("total"))
							gv_shoolpiclist.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * Replaces the adapter's data instead of appending to it as initData does.
	 */
	private void doWithData(ArrayList<MSimpleImagesModel> picList){
		shoolPicListAdapter.setData(picList);
	}
}
