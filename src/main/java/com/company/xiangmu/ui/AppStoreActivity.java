/*
 * Shows the server's app list and opens the matching screen when an installed app is tapped.
 * initView sets the layout, injects the views, reads the "id" extra and registers with EventBus,
 * then init builds the adapter and loading dialog before getData fetches the list. An "updataApps"
 * event triggers another fetch and sets isOper. onDestroy then posts "updateImage" so other
 * listeners can refresh.
 */
package com.company.xiangmu.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.school.R;
import com.company.xiangmu.adapter.AppStoreAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.MyExplorerActivity;
import com.company.xiangmu.my.chaxun.ClassChartActivity;
import com.company.xiangmu.news.NewsListActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.ShoolYardListAllActivity;
import com.company.xiangmu.ui.bean.TSiteApps;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.LoadingDialog;
import com.company.xiangmu.wenda.WendaActivity;
import com.company.xiangmu.yingxin.YingXinActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表
 */
public class AppStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Injected by ViewUtils.inject in initView, so it is null until that call has run.
     */
    @ViewInject(R.id.appstore_listApp)
    private ListView lv_appList; // appList

    /**
     * Built in init with the intent's id; each successful fetch in getData clears and refills it.
     */
    private AppStoreAdapter adapter; // adapter
    private LoadingDialog dialog; //loading展示
    private String id;
    /**
     * The list as parsed from the last successful response, before sortData reorders it.
     */
    private ArrayList<TSiteApps> tSiteApps; // 数据
    /**
     * Becomes true once a refresh event has been handled here; onDestroy reads it to decide
     * whether to broadcast "updateImage".
     */
    public boolean isOper = false;

    @Override
    protected void initView() {
        super.initView();
        titleTextView.setText("应用列表");
        // The layout must be set before ViewUtils.inject, or the annotated ListView would not be
        // found.
        setBaseContentView(R.layout.activity_app_store);
        ViewUtils.inject(this);
        // The launching intent must carry extras with an "id" string; with no extras at all
        // getExtras returns null and this line throws.
        id = this.getIntent().getExtras().getString("id");
        // Paired with unregister in onDestroy; onEventMainThread only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // 初始化
        init();
        // Runs after init because getData shows the dialog that init creates.
        getData();
    }

    /**
     * @Description 初始化
     */
    private void init() {
        lv_appList.setDividerHeight(0);
        adapter = new AppStoreAdapter(this, id);
        lv_appList.setAdapter(adapter);
        lv_appList.setOnItemClickListener(this);
        dialog = new LoadingDialog(this, "正在加载数据...");
    }

    /**
     * EventBus 接收消息
     *
     * @param event
     */
    public void onEventMainThread(MainEvent event) {
        // Only the exact message "updataApps" refreshes the list; any other MainEvent is ignored
        // here.
        if (event.msg.equals("updataApps")) {// update apps
            isOper = true;
            getData();
        }
    }

    /**
     * @Description 获取数据
     */
    private void getData() {
        // Each callback below dismisses the dialog, whether the request succeeds, fails to parse
        // or fails on the network.
        dialog.show();
        sendPost(NewsHttpUrlManager.getAppIconList(), null, new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    LogUtils.i(responseInfo.result);
                    // When "success" is false, the adapter keeps its old items; a missing key
                    // throws JSONException and lands in the catch below.
                    if (jsonObject.getBoolean("success")) {
                        tSiteApps = (ArrayList<TSiteApps>) GsonQuick.toList(
                                jsonObject.getString("items"),
                                TSiteApps.class
                        );
                        // Clearing first makes a refresh replace the rows instead of appending a
                        // second copy.
                        adapter.clear();
                        ArrayList<TSiteApps> newData = sortData(tSiteApps);
                        adapter.addAll(newData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed shows the same message as a network failure.
                    show("网络繁忙,请稍后再试...");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                dialog.dismiss();
                show("网络繁忙,请稍后再试...");
            }

            // With exactly six items, the new order takes original indices 5, 2, 3, 4, 0, 1, so
            // [A,B,C,D,E,F] becomes [F,C,D,E,A,B]; any other size is returned unchanged as the
            // same list.
            private ArrayList<TSiteApps> sortData(ArrayList<TSiteApps> tSiteApps) {
                if (tSiteApps.size() == 6) {
                    ArrayList<TSiteApps> list = new ArrayList<TSiteApps>();
                    list.add(tSiteApps.get(5));
                    list.add(tSiteApps.get(2));
                    list.add(tSiteApps.get(3));
                    list.add(tSiteApps.get(4));
                    list.add(tSiteApps.get(0));
                    list.add(tSiteApps.get(1));
                    return list;
                }
                return tSiteApps;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The update is broadcast only if a refresh happened while this screen was open.
        if (isOper) {
            EventBus.getDefault().post(new MainEvent("updateImage"));
        }
    }

    /**
     * ListView点击应用触发事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so the list shows the sortData order.
        TSiteApps apps = (TSiteApps) parent.getItemAtPosition(position);
        String appId = apps.id;
        // The installed check comes first, so an uninstalled app never navigates; an installed app
        // whose id matches none of the branches does nothing.
        if (!apps.is_installed) {
            show("未安装应用不能使用");
        } else if ("xinwen".equals(appId)) {
            toActivity(NewsListActivity.class);
        } else if ("yingxin".equals(appId)) {
            toActivity(YingXinActivity.class);
        } else if ("xiaoyuan".equals(appId)) {
            toActivity(ShoolYardListAllActivity.class);
        } else if ("chaxun".equals(appId)) {
            toActivity(MyExplorerActivity.class);
        } else if ("kechengbiao".equals(appId)) {
            toActivity(ClassChartActivity.class);
        } else if ("quanzi".equals(appId)) {
            toActivity(WendaActivity.class);
        }
    }
}
