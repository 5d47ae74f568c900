/*
 * Shows one article: a title taken from the intent, the body loaded into a WebView from the
 * address the server returns, and a paged comment list beneath it. initData starts
 * newsDetailHeadPost, whose result reaches updateUI, which sets the favorite icon and isStore,
 * shows or hides the comment footer and, when posting is allowed, fetches the first comment page
 * through newsDetailPost. Refresh and load-more move start and append each page to
 * arrMUserPostModelAll, which the adapter displays. The top-right icon and the footer first check
 * login, then toggle the favorite or open the comment screens; onNewIntent resets paging and
 * reloads for a new page id.
 */
package com.company.xiangmu.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.news.adapter.NewsDetailAdapter;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.ScreenUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.xl_newsdetail)
    private XListView xlvNewsDetail;
    protected static final String TAG = "NewsDetailActivity";

    private HttpUtils http = new HttpUtils();
    private View headView;
    /**
     * Page size sent with every comment request and compared with the returned count to decide
     * whether load-more stays on; being static it is shared by all instances, and onNewIntent sets
     * it back to 10.
     */
    private static int limit = 10;
    private NewsDetailAdapter vewsDetailAdapter;
    /**
     * Holds only the most recently received page of comments; arrMUserPostModelAll below
     * accumulates every page and is what the adapter shows.
     */
    private ArrayList<MUserPostModel> arrMUserPostModel = new ArrayList<>();
    private ArrayList<MUserPostModel> arrMUserPostModelAll = new ArrayList<>();
    /**
     * The id set by initView or onNewIntent. Refresh, load-more and both comment screens read it.
     */
    private String pageid;
    /**
     * Starts as a fresh model and is replaced when the header request succeeds; both favorite
     * requests send its id.
     */
    private MSimplePageModel mSimplePageModel = new MSimplePageModel();
    private ArrayList<MSimplePageModel> arrMSimplePageModel = new ArrayList<>();
    private ArrayList<MSimplePageModel> arrMSimplePageModelAll = new ArrayList<>();
    /**
     * Mirrors whether this page is in the user's favorites: set from is_collected in updateUI and
     * by the two favorite callbacks, and read by isLog to choose between adding and removing.
     */
    boolean isStore = false;

    private BitmapUtils bitmapUtils;

    private WebView tv_news_content;
    private TextView tv_discuss, tv_discuss_count;
    private RelativeLayout rl_discuss;
    private LoadingDialog dialog;
    private View v_news_lineshow;
    private RelativeLayout rl_foot;
    private String pagename;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        pageid = intent.getStringExtra("pageid") == null ? "" : intent.getStringExtra("pageid");
        pagename = intent.getStringExtra("pagename") == null ? "" : intent.getStringExtra("pagename");
        // shorten long titles to 7 characters
        if (pagename.length() >= 7) {
            // Because the test is >= 7, a title of exactly seven characters also gets the
            // ellipsis: a 7-character title becomes 10 characters, while a 6-character one is left
            // as is.
            pagename = pagename.substring(0, 7);
            pagename = pagename + "...";
        }
        LogUtils.i(" pageid : " + pageid + "  pagename:  " + pagename);

        titleTextView.setText(pagename);
        this.setTopRightDrawable(R.drawable.store_before);
        // Square box for the right icon, one fifteenth of the first value returned by
        // ScreenUtils.getScreenSize on each side: 1080 gives 72 by 72, centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenSize(NewsDetailActivity.this)[0]
                / 15, ScreenUtils.getScreenSize(NewsDetailActivity.this)[0]  / 15);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightTextView.setLayoutParams(layoutParams);

        setBaseContentView(R.layout.activity_news_detail_layout);
        // Inflated without a parent so it can be added to the list as a header in initFindView,
        // which therefore must run after this line.
        headView = getLayoutInflater().inflate(R.layout.activity_news_detail_head, null);
        getWindow().setBackgroundDrawable(null);
        // Runs after setBaseContentView so xlvNewsDetail is found in the inflated layout;
        // initFindView uses it right after.
        ViewUtils.inject(this);
        initFindView();
        findView();
        if (arrMUserPostModelAll.size() != 0) {
            arrMUserPostModelAll.clear();
        }
    }

    @Override
    protected void onclickTopLeft() {
        super.onclickTopLeft();
    }

    @Override
    protected void onclickToRight() {
        super.onclickToRight();
        isLog();
    }

    /**
     * 判断用户是否登录成功
     */
    private void isLog() {
        // No parameters are sent; a true data field means logged in, and isStore then picks
        // removal or addition, while false opens ActivationActivity.
        sendPost(NewsHttpUrlManager.getIsLogIn(), null, new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getBoolean("data")) {
                        if (!isStore) {
                            setToStore();
                        } else {
                            cancleStore();
                        }
                    } else {
                        toActivity(ActivationActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancleStore() {
        if (mSimplePageModel.id.isEmpty()) {
            show("取消收藏失败 !");
        } else {
            RequestParams params = new RequestParams();
            // Removal sends the id under pageid, while setToStore sends the same id under c_id.
            params.addQueryStringParameter("pageid", mSimplePageModel.id);
            sendPost(NewsHttpUrlManager.DelNewsDetailStore(), params, new BambooCallBackAdapter() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        LogUtils.i(responseInfo.result);
                        // Only a successful response changes the icon and isStore; on failure
                        // nothing is shown, unlike setToStore, which shows the server's msg either
                        // way.
                        if (jsonObject.getBoolean("success")) {
                            setTopRightDrawable(R.drawable.store_before);
                            show(jsonObject.getString("msg"));
                            isStore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 收藏
     */
    private void setToStore() {
        if (mSimplePageModel.id.isEmpty()) {
            show("收藏失败 !");
        } else {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("c_id", mSimplePageModel.id);
            sendPost(NewsHttpUrlManager.setNewsDetailStore(), params, new BambooCallBackAdapter() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        LogUtils.i(responseInfo.result);
                        if (jsonObject.getBoolean("success")) {
                            setTopRightDrawable(R.drawable.store_after);
                            show(jsonObject.getString("msg"));
                            isStore = true;
                        } else show(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void findView() {
    	// The dialog must exist before initWebView's client callbacks run, which happens once
    	// updateUI loads the article.
    	dialog = new LoadingDialog(this, "正在加载数据...");
        tv_news_content = (WebView) findViewById(R.id.tv_news_content);
        v_news_lineshow = findViewById(R.id.v_news_lineshow);
        initWebView();
    }

    /**
     * 初始化一些控件
     */
    private void initFindView() {

        rl_foot = (RelativeLayout) findViewById(R.id.rl_foot);
        rl_discuss = (RelativeLayout) findViewById(R.id.rl_discuss);
        tv_discuss = (TextView) findViewById(R.id.tv_discuss);
        tv_discuss_count = (TextView) findViewById(R.id.tv_discuss_count);
        tv_discuss.setOnClickListener(this);
        tv_discuss_count.setOnClickListener(this);
        rl_discuss.setOnClickListener(this);
        // The header is added before setAdapter and is not selectable; load-more starts off and is
        // switched on only by a successful comment response.
        xlvNewsDetail.addHeaderView(headView, null, false);
        vewsDetailAdapter = new NewsDetailAdapter(this);
        xlvNewsDetail.setDividerHeight(0);
        xlvNewsDetail.setAdapter(vewsDetailAdapter);
        xlvNewsDetail.setPullLoadEnable(false);
        // Pull-to-refresh and load-more from the list arrive in onRefresh and onLoadMore below.
        xlvNewsDetail.setXListViewListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the chain that fills the screen: header request, then updateUI, then the first
        // comment page.
        newsDetailHeadPost();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("--onNewIntent " + TAG + "--");
        // Paging restarts at the first comment with the default page size for the new page id.
        start = 0;
        limit = 10;
        pageid = intent.getStringExtra("pageid") == null ? "" : intent.getStringExtra("pageid");
        // 带了标题时换成新文章的标题（与 initView 一样截到 7 个字）；没带时（如评论后回到本文）保留原标题
        if (intent.getStringExtra("pagename") != null) {
            pagename = intent.getStringExtra("pagename");
            titleTextView.setText(pagename.length() >= 7 ? pagename.substring(0, 7) + "..." : pagename);
        }
        // Both lists are emptied so comments of the previous article are not kept when the new
        // ones are appended.
        if (arrMUserPostModelAll.size() != 0) {
            arrMUserPostModelAll.clear();
        }
        if (arrMUserPostModel.size() != 0) {
            arrMUserPostModel.clear();
        }
        newsDetailHeadPost();
    }

    /*
     * 获得页面头部信息
     */
    private void newsDetailHeadPost() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", pageid);
        sendPost(NewsHttpUrlManager.getNewsDetail(), params,
                new BambooCallBackAdapter() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        LogUtils.e(TAG + "newsDetailPost - onSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            LogUtils.i(responseInfo.result);
                            if (jsonObject.getBoolean("success")) {
                                // Overwrites the field that the favorite requests read; updateUI
                                // then receives the same object through its parameter, which
                                // shadows the field.
                                mSimplePageModel = GsonQuick.toObject(jsonObject.getString("data"), MSimplePageModel.class);
                                if (mSimplePageModel != null)
                                    updateUI(mSimplePageModel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 更新页面数据
     *
     * @param mSimplePageModel
     */
    private void updateUI(MSimplePageModel mSimplePageModel) {
        // Values of is_collected other than 0 and 1 leave the icon and isStore as they were.
        if (mSimplePageModel.is_collected == 1) {
            setTopRightDrawable(R.drawable.store_after);
            isStore = true;
        } else if (mSimplePageModel.is_collected == 0) {
            setTopRightDrawable(R.drawable.store_before);
            isStore = false;
        }
        // There are three cases: null hides the footer, true shows it and the separator line
        // (a previous article may have hidden them) and loads comments, and false also hides the
        // separator line. Comments load only for true.
        if (mSimplePageModel.allow_post == null) {
            rl_foot.setVisibility(View.GONE);
        } else if (mSimplePageModel.allow_post == true) {
            rl_foot.setVisibility(View.VISIBLE);
            v_news_lineshow.setVisibility(View.VISIBLE);
            // The first page is requested with the model's id, whereas refresh and load-more use
            // the pageid field.
            newsDetailPost(mSimplePageModel.id);
        } else {
            v_news_lineshow.setVisibility(View.INVISIBLE);
            rl_foot.setVisibility(View.GONE);
        }

        // article_content is loaded as an address, not as HTML text; this starts the WebViewClient
        // callbacks that show and hide the loading dialog.
        tv_news_content.loadUrl(mSimplePageModel.article_content);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        tv_news_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link clicked in the article is loaded in this same WebView; returning true
                // keeps the system from handling the address itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Redirects can start several pages in a row, so the dialog is shown only when not
                // already showing; finishing or failing dismisses it.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // This four-argument callback is deprecated, hence the SuppressWarnings on
                // initWebView.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        WebSettings webSettings = tv_news_content.getSettings();
        // Wide viewport together with overview mode lays the page out at its full width and scales
        // it down to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置使用够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);

        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true); //适应屏幕
        webSettings.setSupportZoom(true);
    }

    /**
     * Offset of the first comment requested: 0 on refresh and for a new intent, and the number
     * already shown on load-more.
     */
    private int start = 0;

    private void newsDetailPost(String id) {
        JSONArray sortRules = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("property", "post_time");
            jsonObj.put("direction", "DESC");
            sortRules.put(0, jsonObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageid", id);
        params.addQueryStringParameter("start", start + "");
        params.addQueryStringParameter("limit", limit + "");
        // Comments are requested newest first by post_time.
        params.addQueryStringParameter("sort", "[{\"property\":\"post_time\",\"direction\":\"DESC\"}]");
        sendPost(NewsHttpUrlManager.getNewsDetailDiscuss(), params, new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(TAG + "newsDetailPost - onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    LogUtils.i("newsdetail : " + responseInfo.result);
                    if (jsonObject.getBoolean("success")) {
                        // Load-more is switched on for every successful page and off again when
                        // the page is short: with limit 10, a page of 7 items ends paging, while
                        // exactly 10 leaves it on and the next, possibly empty, page turns it off.
                        xlvNewsDetail.setPullLoadEnable(true);
                        arrMUserPostModel = (ArrayList<MUserPostModel>) GsonQuick.toList(jsonObject.getString("items"), MUserPostModel.class);
                        // The footer count shows the server's total, not the number loaded so far.
                        tv_discuss_count.setText(jsonObject.getString("total"));
                        if (arrMUserPostModel.size() < limit) {
                            xlvNewsDetail.setPullLoadEnable(false);
                        }
                        arrMUserPostModelAll.addAll(arrMUserPostModel);
                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        vewsDetailAdapter.setData(arrMUserPostModelAll);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Called straight after sendPost returns, so both indicators stop without waiting for the
        // response; the refresh time is shown as month-day hour:minute.
        xlvNewsDetail.stopRefresh();
        xlvNewsDetail.stopLoadMore();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        xlvNewsDetail.setRefreshTime(sdf.format(date) + "");
    }

    @Override
    public void onRefresh() {
        start = 0;
        // Clearing before the request means the first page that arrives starts a fresh list rather
        // than being appended to the old rows.
        arrMUserPostModelAll.clear();
        newsDetailPost(pageid);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // 从已显示的条数开始，失败的一页下次重新请求
        start = arrMUserPostModelAll.size();
        // For example, after two full pages of 10 the list holds 20, so the request asks for
        // comments from offset 20.
        newsDetailPost(pageid);
        onLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both footer actions open their screen only from logSucess; logFail sends the user to
            // ActivationActivity instead.
            case R.id.rl_discuss:
                // 全部评论的详情
				new AbsLogUserUtils(this) {
					
					@Override
					public void logSucess() {
						// The comment list screen gets the pageid field, the same id that refresh
						// and load-more use.
						Intent intent = new Intent(NewsDetailActivity.this, DiscussDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pageid", pageid);
                        intent.putExtras(bundle);
                        startActivity(intent);
					}
					
					@Override
					public void logFail() {
						toActivity(ActivationActivity.class);
					}
				};
			
                break;
            case R.id.tv_discuss:
				new AbsLogUserUtils(this) {
					
					@Override
					public void logSucess() {
						//发表评论
						 Intent intentdiscuss = new Intent(NewsDetailActivity.this, DiscussSend.class);
	                        // DiscussSend receives the same pageid and sends it as related_id with
	                        // the new comment.
	                        Bundle bundlediscuss = new Bundle();
	                        bundlediscuss.putString("pageid", pageid);
	                        intentdiscuss.putExtras(bundlediscuss);
	                        startActivity(intentdiscuss);
					}
					
					@Override
					public void logFail() {
                        toActivity(ActivationActivity.class);
					}
				};
                break;
            default:
                break;
        }
    }
}
