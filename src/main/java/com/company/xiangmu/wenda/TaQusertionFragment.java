/*
 * Loads one user's questions from the server a page at a time and shows them in a list that loads
 * more when pulled up. onActivityCreated reads the user id from the arguments, then init sets up
 * the list and loading dialog before getData sends the first request. Each successful response
 * appends its items and advances the page counter, so every onLoadMore call fetches the next page.
 * Load-more is switched off once the list holds the server's total or a page comes back empty.
 * Tapping a row opens that question's detail screen.
 */
package com.company.xiangmu.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.adapter.MyQaAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataWenda;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述：TA的提问列表
 */
public class TaQusertionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    @ViewInject(R.id.myQuestion_lv)
    private XListView lv_quertion;
    private MyQaAdapter mQaAdapter;
    /**
     * One-based number of the next page to request; it only advances after a successful parse, so
     * a failed request is retried for the same page on the next load-more.
     */
    private int miIndex = 1;
    private int miPageSize = 20;
    private String id;
    private LoadingDialog dialog;

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_qa, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The creator must set arguments with the user id under "id"; the activity does this
        // before adding the fragment.
        id = getArguments().getString("id");
        init();
        getData();
    }

    private void init() {
        // The dialog is shown only here, for the first page, and later load-more requests run
        // without it.
        dialog = new LoadingDialog(getActivity(), "正在加载数据...");
        dialog.show();
        lv_quertion.setDividerHeight(0);
        mQaAdapter = new MyQaAdapter(getActivity(), 0);
        lv_quertion.setAdapter(mQaAdapter);
        lv_quertion.setOnItemClickListener(this);
        lv_quertion.setPullLoadEnable(true);
        // Pull-to-refresh is off, so the empty onRefresh is never reached through the list.
        lv_quertion.setPullRefreshEnable(false);
        lv_quertion.setXListViewListener(this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", id);
        // Converts the page number to a row offset, e.g. miIndex 3 with miPageSize 20 gives start
        // 40 and limit 20.
        params.addBodyParameter("start", (miIndex - 1) * miPageSize + "");
        params.addBodyParameter("limit", miPageSize + "");
        // Server-side sort as a JSON array, newest create_time first.
        params.addBodyParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]");
        sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/listUserQuestions", params,
                new BambooCallBackAdapter() {
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Resets the load-more footer so the user can pull again to retry.
                lv_quertion.stopLoadMore();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                String result = responseInfo.result;
                lv_quertion.stopLoadMore();
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    DataWenda dataWenda = GsonQuick.toObject(result, DataWenda.class);
                    if (dataWenda != null && dataWenda.isSuccess()) {
                        // Only advanced here, after the items are known to be valid, so the next
                        // request starts after them.
                        miIndex++;
                        mQaAdapter.addAll(dataWenda.getItems());
                        // With a total of 45, pages of 20, 20 and 5 bring the count to 45 and stop
                        // further loads; the empty-page check also ends loading if the count never
                        // exactly matches the total.
                        if (mQaAdapter.getCount() == dataWenda.getTotal() || dataWenda.getItems().size() == 0) {
                            lv_quertion.setPullLoadEnable(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows hold EntityWenDa objects added by getData.
        EntityWenDa wenda = (EntityWenDa) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), JPWenDaDetaiActivity.class);
        // The detail screen reads the question id under "id".
        intent.putExtra("id", wenda.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        getData();
    }
}
