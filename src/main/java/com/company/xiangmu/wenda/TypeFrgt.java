/*
 * Fetches every question category in one request and shows them in a list that supports
 * pull-to-refresh. onActivityCreated creates the adapter and dialog, sets up the list and loads
 * the first time; onRefresh repeats the same request. A successful response replaces the adapter's
 * contents. Tapping a category opens FeiLeiTypeListActivity with that category's id and name.
 */
package com.company.xiangmu.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.adapter.WendaTypeAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.EntityFenLei;
import com.company.xiangmu.bean.data.DataFenLei;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 分类列表
 */
public class TypeFrgt extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.type_lv)
    private XListView mlvTtype;

    private WendaTypeAdapter mAdapterType;

    private LoadingDialog dialog;

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_wenda_type, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapterType = new WendaTypeAdapter(getActivity());
        mlvTtype.setAdapter(mAdapterType);
        mlvTtype.setOnItemClickListener(this);
        dialog = new LoadingDialog(getActivity(), "数据加载中...");
        // Load-more is off because one request returns the whole list, so the empty onLoadMore is
        // never reached through the list.
        mlvTtype.setPullLoadEnable(false);
        mlvTtype.setPullRefreshEnable(true);
        mlvTtype.setXListViewListener(this);
        getData();
    }

    private void getData() {
        // Shown on every load, including each pull-to-refresh.
        dialog.show();
        // The request carries no body parameters.
        sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getAllTopics", null, new BambooCallBackAdapter() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stopping first resets the list header and footer even when the result is empty
                // or fails to parse.
                stop();
                String result = responseInfo.result;
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DataFenLei dataFenLei = GsonQuick.toObject(result, DataFenLei.class);
                    if (dataFenLei != null && dataFenLei.isSuccess()) {
                        // Clearing before adding makes a refresh replace the list instead of
                        // appending duplicates.
                        mAdapterType.clear();
                        mAdapterType.addAll(dataFenLei.getItems());
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EntityFenLei feilei = (EntityFenLei) parent.getItemAtPosition(position);
        LogUtils.i(String.valueOf(feilei.getId()) + ":" + feilei.getType_name());
        Intent intent = new Intent(getActivity(), FeiLeiTypeListActivity.class);
        // The category id goes under "id", and the name goes under the key "titie", which the
        // receiving activity must read with the same spelling.
        intent.putExtra("id", feilei.getId());
        intent.putExtra("titie", feilei.getType_name());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {
    }
    
    /**
     * Ends both pull states so the list stops showing its loading indicators after a response.
     */
    private void stop(){
        mlvTtype.stopLoadMore();
        mlvTtype.stopRefresh();
    }
}
