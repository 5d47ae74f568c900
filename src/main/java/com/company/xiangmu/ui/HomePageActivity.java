/*
 * Runs the home screen: a pull-to-refresh list of recommended pages, a sliding side menu with the
 * user's profile and shortcuts, and a half-circle floating menu of quick-launch apps. initView
 * injects views, wires listeners, registers on EventBus, sets the JPush alias, checks login state
 * and requests the user's quick-launch list. That response goes to handler message 2, which builds
 * the arc menu, and the build then posts message 3 to open it. Login-gated navigation goes through
 * anonymous AbsLogUserUtils subclasses that answer in logSucess or logFail. EventBus events can
 * tear down and rebuild the arc or refresh the profile.
 */
package com.company.xiangmu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.company.school.R;
import com.company.xiangmu.adapter.HomePageAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.bean.EntityHomePage;
import com.company.xiangmu.bean.data.DataHomePage;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyExplorerActivity;
import com.company.xiangmu.my.MyNewsActivity;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.my.MyStoreActivity;
import com.company.xiangmu.my.SelfPageActivity;
import com.company.xiangmu.my.SettingActivity;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.my.chaxun.ClassChartActivity;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.NewsListActivity;
import com.company.xiangmu.news.bean.MSimpleCatagoryModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.ShoolYardListAllActivity;
import com.company.xiangmu.ui.bean.TSiteApps;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.AppManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.BitmapIncise;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.SlidingMenu;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.company.xiangmu.wenda.WendaActivity;
import com.company.xiangmu.yingxin.YingXinActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity implements
        SlidingMenu.OnOpenListener, View.OnLongClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Filled by ViewUtils.inject in initView, so it is null until then. It has pull-to-refresh on
     * and load-more off (see initLis), and its listener is this activity.
     */
    @ViewInject(R.id.homePage_lv)
    private XListView homePage_lv;// 自定义listview
    /**
     * Created in initLis. getHomePageMsg clears it and then refills it on each successful
     * response.
     */
    private HomePageAdapter adapter;// 首页LV适配器
    /**
     * Set by the first back press. Handler message 1 clears it 2000 ms later, and a second back
     * press while it is still true exits the app.
     */
    private boolean isExitApp = false;// 双击返回，退出应用
    /**
     * Static, so it is shared by every instance of this activity. It is created and configured in
     * reFrushUI and stays null until the first successful user-info response.
     */
    public static BitmapUtils bitmapUtils;
    /**
     * Not annotated for injection, so initView looks it up by id. Its open and close changes come
     * back through isOpen.
     */
    private SlidingMenu mLeftMenu;// 侧滑菜单
    /**
     * Starts false and becomes true only when a "refreshUser" event arrives. initView requests the
     * quick-launch list only while it is false.
     */
    private boolean isLogin = false;

    @ViewInject(R.id.rl_my_app)
    private RelativeLayout rl_my_app;
    // 用户实体
    private TSiteUser mTSiteUser = new TSiteUser();
    @ViewInject(R.id.rl_first_show)
    private RelativeLayout rl_first_show;// 第一次进入首页的教程
    // 环形菜单所需参数
    private FloatingActionButton leftCenterButton;
    private FloatingActionMenu leftCenterMenu;
    /**
     * These pixel sizes are read from dimension resources at the start of each initMenu call. They
     * size the main button, its content, the arc radius and the sub buttons.
     */
    private int redActionButtonSize;
    private int redActionButtonMargin;
    private int redActionButtonContentSize;
    private int redActionButtonContentMargin;
    private int redActionMenuRadius;
    private int blueSubActionButtonSize;
    private int blueSubActionButtonContentMargin;

    /**
     * Stays null until getUserApp gets a successful response. Its size, 0 to 5, decides how many
     * arc slots show an app icon and how many show the add icon.
     */
    private ArrayList<TSiteApps> tSiteApps;// 用户填选的app列表
    ArrayList<MSimpleCatagoryModel> arrMSimpleCatagoryModel = new ArrayList<MSimpleCatagoryModel>();
    private ImageView selfPic;

    @ViewInject(R.id.iv_sp_one)
    ImageView iv_sp_one;
    @ViewInject(R.id.iv_sp_two)
    ImageView iv_sp_two;
    @ViewInject(R.id.iv_sp_three)
    ImageView iv_sp_three;
    @ViewInject(R.id.iv_sp_four)
    ImageView iv_sp_four;

    /**
     * Step of the first-run tutorial overlay. Each tap on rl_first_show moves it from 0 to 3, and
     * it is never reset.
     */
    private int btnNumber = 0;// 控制点击按扭的计数器
    @ViewInject(R.id.self_tv_signName)
    private TextView self_tv_signName;
    @ViewInject(R.id.self_tv_name)
    private TextView self_tv_name;
    @ViewInject(R.id.self_tv_no)
    private TextView self_tv_no;
    @ViewInject(R.id.self_tv_setting)
    private TextView self_tv_setting;
    @ViewInject(R.id.self_iv_roundImage)
    private CircleImageView self_iv_roundImage;


    /**
     * Decides whether message 3 opens the arc automatically. Nothing shown here changes it.
     */
    private boolean isFrister = true;

    /**
     * Created in a field initializer with no Looper argument, so it runs messages on the thread
     * that created the activity. What 1 ends the double-back exit window, what 2 builds the arc
     * once the quick-launch list is present, and what 3 opens the freshly built arc.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                isExitApp = false;
            } else if (msg.what == 2) {
                // Message 2 is sent only after tSiteApps is assigned, but this check keeps
                // initMenu from running on a null list.
                if (tSiteApps != null) {
                    initMenu();
                }
            } else if (msg.what == 3) {
                // initMenu assigns leftCenterMenu before it sends message 3, so the menu exists
                // here.
                if (isFrister) {
                    leftCenterMenu.open(true);
                }
            }
        }
    };
    @ViewInject(R.id.rl_toselfpage)
    private RelativeLayout rl_toselfpage;
    @ViewInject(R.id.rl_my_syllabus)
    private RelativeLayout rl_my_syllabus;
    @ViewInject(R.id.rl_my_explorer)
    private RelativeLayout rl_my_explorer;
    @ViewInject(R.id.rl_my_store)
    private RelativeLayout rl_my_store;
    @ViewInject(R.id.rl_my_news)
    private RelativeLayout rl_my_news;
    @ViewInject(R.id.rl_self_wenda)
    private RelativeLayout rl_self_wenda;
    @ViewInject(R.id.self_tv_login)
    private TextView self_tv_login;

    /**
     * 初始化视图
     */
    protected void initView() {
        // The order matters: the content view must be set and ViewUtils.inject must run before
        // initLis touches any @ViewInject field, or those fields are still null.
        super.initView();
        hideTopViewLayout();// 隐藏父类的标题栏
        setBaseContentView(R.layout.activity_homepage);
        ViewUtils.inject(this);
        mLeftMenu = (SlidingMenu) findViewById(R.id.id_menu);
        mLeftMenu.setListener(this);
        initLis();
        // Lets onEventMainThread receive MainEvent posts. onDestroy unregisters it to match.
        EventBus.getDefault().register(this);
        //设置推送tag
        setTags();

        // isLogin starts false, so the first creation always sends the quick-launch request,
        // whatever the login result turns out to be.
        updateUIState();
        if (!isLogin) {
            getUserApp();
        }
    }

    /*
   * 往推送服务器设置别名
   */
    private void setTags() {
        // Registers a fixed alias with JPush for this device. The callback only writes a log line
        // and does not look at responseCode, alias or tags.
        JPushInterface.setAlias(HomePageActivity.this, "demoPhone", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i("dm", "设置成功:" + "dmPhone");
            }
        });
    }

    /**
     * 获取首页快捷方式中的数据
     */
    private void getUserApp() {
        // POSTs with no parameters. Only a body whose "success" is true replaces tSiteApps and
        // posts message 2. A false flag leaves the old list and builds no arc, and a JSON error is
        // only printed.
        sendPost("http://app.campus.example:4567/luterm/m/v1/appstore/getUserHomeQuickLauch", null,
                new BambooCallBackAdapter() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //获取首页功能快捷方式返回来的参数
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            LogUtils.i(responseInfo.result);
                            if (jsonObject.getBoolean("success")) {
                                // The "items" JSON array is turned into TSiteApps objects by
                                // GsonQuick and cast to ArrayList for the field.
                                tSiteApps = (ArrayList<TSiteApps>) GsonQuick
                                        .toList(
                                                jsonObject
                                                        .getString("items"),
                                                TSiteApps.class);
                                // Hands the arc build to the handler instead of calling initMenu
                                // straight from the callback.
                                handler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化环形首页快捷功能按扭
     */
    private void initMenu() {
        // Each call builds a new main button and a new menu. The old button is hidden by
        // onEventMainThread before the list is requested again.
        redActionButtonSize = this.getResources().getDimensionPixelSize(
                R.dimen.red_action_button_size);
        redActionButtonMargin = this.getResources().getDimensionPixelOffset(
                R.dimen.action_button_margin);
        redActionButtonContentSize = this.getResources()
                .getDimensionPixelSize(R.dimen.red_action_button_content_size);
        redActionButtonContentMargin = this
                .getResources()
                .getDimensionPixelSize(R.dimen.red_action_button_content_margin);
        redActionMenuRadius = this.getResources().getDimensionPixelSize(
                R.dimen.red_action_menu_radius);
        blueSubActionButtonSize = this.getResources().getDimensionPixelSize(
                R.dimen.blue_sub_action_button_size);
        blueSubActionButtonContentMargin = this.getResources()
                .getDimensionPixelSize(
                        R.dimen.blue_sub_action_button_content_margin);

        // Blank image that acts as the main button's content view. starParams sizes both this view
        // and the button itself.
        ImageView fabIconStar = new ImageView(this);
        FloatingActionButton.LayoutParams starParams = new FloatingActionButton.LayoutParams(
                redActionButtonSize, redActionButtonSize);
        starParams.setMargins(redActionButtonMargin, redActionButtonMargin,
                redActionButtonMargin, redActionButtonMargin);
        fabIconStar.setLayoutParams(starParams);

        FloatingActionButton.LayoutParams fabIconStarParams = new FloatingActionButton.LayoutParams(
                redActionButtonContentSize, redActionButtonContentSize);
        fabIconStarParams.setMargins(redActionButtonContentMargin,
                redActionButtonContentMargin, redActionButtonContentMargin,
                redActionButtonContentMargin);

        Drawable drawable;
        // The main button shows the user's picture cropped by BitmapIncise when BaseApplication
        // holds one, and otherwise the default home icon. isOpen and onItemClick repeat this same
        // choice.
        if (BaseApplication.userPic != null) {
            drawable = new BitmapDrawable(BitmapIncise.getCroppedBitmap(BaseApplication.userPic));
        } else {
            drawable = getResources().getDrawable(R.drawable.home_icon);
        }
        // Anchored at the bottom center of the screen. The arc menu built below attaches to it.
        leftCenterButton = new FloatingActionButton.Builder(this).setContentView(fabIconStar, fabIconStarParams).setBackgroundDrawable(drawable).setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER).setLayoutParams(starParams).build();
        SubActionButton.Builder lCSubBuilder = new SubActionButton.Builder(this);
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin);
        lCSubBuilder.setLayoutParams(blueContentParams);

        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(blueSubActionButtonSize, blueSubActionButtonSize);
        lCSubBuilder.setLayoutParams(blueParams);

        // One image per arc slot. There are five slots whatever the size of the list.
        ImageView lcIcon1 = new ImageView(this);
        ImageView lcIcon2 = new ImageView(this);
        ImageView lcIcon3 = new ImageView(this);
        ImageView lcIcon4 = new ImageView(this);
        ImageView lcIcon5 = new ImageView(this);

        //首页功能快捷方式的tag设置
        int size = tSiteApps.size();
        // Each slot holds one SubActionButton. tCSubBuilder is reused, and every setContentView
        // followed by build returns a new button.
        SubActionButton tcSub1 = null;
        SubActionButton tcSub2 = null;
        SubActionButton tcSub3 = null;
        SubActionButton tcSub4 = null;
        SubActionButton tcSub5 = null;
        SubActionButton.Builder tCSubBuilder = new SubActionButton.Builder(this);
        // For a list of size n, slots 1 to n get that app's icon from matchingImg and have the app
        // id as their tag. The rest get home_add and no tag. For example, with ids xinwen, quanzi
        // and chaxun, slots 1 to 3 open news, Q&A and queries, while slots 4 and 5 show add. Click
        // and long click are both handled by this activity.
        switch (size) {
            // An empty list gives five untagged add slots, and clicking any of them leads to the
            // app store.
            case 0:
                lcIcon1.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon2.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon3.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon4.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon5.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setOnLongClickListener(this);
                break;
            case 1:
                int icon1 = matchingImg(tSiteApps.get(0).id);
                lcIcon1.setImageDrawable(getResources().getDrawable(icon1));
                lcIcon2.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon3.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon4.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon5.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setTag(tSiteApps.get(0).id);
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setOnLongClickListener(this);
                break;
            case 2:
                int icon2_0 = matchingImg(tSiteApps.get(0).id);
                lcIcon1.setImageDrawable(getResources().getDrawable(icon2_0));
                lcIcon1.setTag(tSiteApps.get(0).id);
                int icon2_1 = matchingImg(tSiteApps.get(1).id);
                lcIcon2.setImageDrawable(getResources().getDrawable(icon2_1));
                lcIcon2.setTag(tSiteApps.get(1).id);
                lcIcon3.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon4.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon5.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setTag(tSiteApps.get(0).id);
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setTag(tSiteApps.get(1).id);
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setOnLongClickListener(this);
                break;
            case 3:
                int ico3_0 = matchingImg(tSiteApps.get(0).id);
                lcIcon1.setImageDrawable(getResources().getDrawable(ico3_0));
                int icon3_1 = matchingImg(tSiteApps.get(1).id);
                lcIcon2.setImageDrawable(getResources().getDrawable(icon3_1));
                int icon3_2 = matchingImg(tSiteApps.get(2).id);
                lcIcon3.setImageDrawable(getResources().getDrawable(icon3_2));
                lcIcon4.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                lcIcon5.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setTag(tSiteApps.get(0).id);
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setTag(tSiteApps.get(1).id);
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setTag(tSiteApps.get(2).id);
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setOnLongClickListener(this);
                break;
            case 4:
                int ico4_0 = matchingImg(tSiteApps.get(0).id);
                lcIcon1.setImageDrawable(getResources().getDrawable(ico4_0));
                int icon4_1 = matchingImg(tSiteApps.get(1).id);
                lcIcon2.setImageDrawable(getResources().getDrawable(icon4_1));
                int icon4_2 = matchingImg(tSiteApps.get(2).id);
                lcIcon3.setImageDrawable(getResources().getDrawable(icon4_2));
                int icon4_3 = matchingImg(tSiteApps.get(3).id);
                lcIcon4.setImageDrawable(getResources().getDrawable(icon4_3));
                lcIcon5.setImageDrawable(getResources().getDrawable(R.drawable.home_add));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setTag(tSiteApps.get(0).id);
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setTag(tSiteApps.get(1).id);
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setTag(tSiteApps.get(2).id);
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setTag(tSiteApps.get(3).id);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setOnLongClickListener(this);
                break;
            case 5:
                int ico5_0 = matchingImg(tSiteApps.get(0).id);
                lcIcon1.setImageDrawable(getResources().getDrawable(ico5_0));
                int icon5_1 = matchingImg(tSiteApps.get(1).id);
                lcIcon2.setImageDrawable(getResources().getDrawable(icon5_1));
                int icon5_2 = matchingImg(tSiteApps.get(2).id);
                lcIcon3.setImageDrawable(getResources().getDrawable(icon5_2));
                int icon5_3 = matchingImg(tSiteApps.get(3).id);
                lcIcon4.setImageDrawable(getResources().getDrawable(icon5_3));
                int icon5_4 = matchingImg(tSiteApps.get(4).id);
                lcIcon5.setImageDrawable(getResources().getDrawable(icon5_4));
                tcSub1 = tCSubBuilder.setContentView(lcIcon1).build();
                tcSub1.setTag(tSiteApps.get(0).id);
                tcSub1.setOnClickListener(this);
                tcSub1.setOnLongClickListener(this);
                tcSub2 = tCSubBuilder.setContentView(lcIcon2).build();
                tcSub2.setTag(tSiteApps.get(1).id);
                tcSub2.setOnClickListener(this);
                tcSub2.setOnLongClickListener(this);
                tcSub3 = tCSubBuilder.setContentView(lcIcon3).build();
                tcSub3.setTag(tSiteApps.get(2).id);
                tcSub3.setOnClickListener(this);
                tcSub3.setOnLongClickListener(this);
                tcSub4 = tCSubBuilder.setContentView(lcIcon4).build();
                tcSub4.setOnClickListener(this);
                tcSub4.setTag(tSiteApps.get(3).id);
                tcSub4.setOnLongClickListener(this);
                tcSub5 = tCSubBuilder.setContentView(lcIcon5).build();
                tcSub5.setOnClickListener(this);
                tcSub5.setTag(tSiteApps.get(4).id);
                tcSub5.setOnLongClickListener(this);
                break;
        }
        // 0xFFFFFF has a zero alpha byte, so each sub button's background is fully transparent and
        // only its icon shows.
        tcSub1.setBackgroundColor(0xFFFFFF);
        tcSub2.setBackgroundColor(0xFFFFFF);
        tcSub3.setBackgroundColor(0xFFFFFF);
        tcSub4.setBackgroundColor(0xFFFFFF);
        tcSub5.setBackgroundColor(0xFFFFFF);
        // The sub buttons are added from tcSub5 down to tcSub1 and spread across a half circle
        // from 0 to -180 degrees around leftCenterButton.
        leftCenterMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(tcSub5)
                .addSubActionView(tcSub4)
                .addSubActionView(tcSub3)
                .addSubActionView(tcSub2)
                .addSubActionView(tcSub1)
                .setRadius(redActionMenuRadius)
                .setStartAngle(0)
                .setEndAngle(-180)
                .attachTo(leftCenterButton)
                .build();
        // Opens the arc as soon as it is built, provided isFrister allows it.
        handler.sendEmptyMessage(3);
    }

    /**
     * 图片匹配
     */
    private int matchingImg(String id) {
        // 未知的应用id显示空白图标
        int back = android.R.color.transparent;
        // These ids must match the ones in onClick's default branch, so each icon agrees with the
        // screen it opens. For example, "chaxun" shows y_chaxun and opens MyExplorerActivity.
        if (id.equals("xinwen")) {
            back = R.drawable.y_xinwen;
        } else if (id.equals("yingxin")) {
            back = R.drawable.y_yingxin;
        } else if (id.equals("xiaoyuan")) {
            back = R.drawable.y_xiaoyuan;
        } else if (id.equals("chaxun")) {
            back = R.drawable.y_chaxun;
        } else if (id.equals("kechengbiao")) {
            back = R.drawable.y_kechengbiao;
        } else if (id.equals("quanzi")) {
            back = R.drawable.y_quanzi;
        }
        // Gives the transparent color resource for an unknown id, so that slot shows nothing but
        // keeps its tag.
        return back;
    }

    /**
     * 更新UI状态
     */
    private void updateUIState() {
        // No method is called on the helper. The login result comes back only through logSucess or
        // logFail below.
        new AbsLogUserUtils(HomePageActivity.this) {

            @Override
            public void logSucess() {
                // 登录成功
                self_tv_login.setVisibility(View.GONE);
                // The profile fields are shown before the data arrives. Their text is filled later
                // by reFrushUI once getUserInfo succeeds.
                self_tv_name.setVisibility(View.VISIBLE);
                self_tv_no.setVisibility(View.VISIBLE);
                self_tv_signName.setVisibility(View.VISIBLE);
                getUserInfo();
            }

            @Override
            public void logFail() {
                // 登录失败
                upDateUI();
            }
        };
    }

    /**
     * 绑定响应事件
     */
    private void initLis() {
        // The tutorial overlay is shown on the first login only. The flag is cleared at once, so
        // the next launch skips it.
        if (BaseApplication.getFirstLogin()) {
            rl_first_show.setVisibility(View.VISIBLE);
            BaseApplication.setFirstLogin(false);
        } else {
            rl_first_show.setVisibility(View.GONE);
        }
        // Load-more is off, so onLoadMore stays empty. Pull-to-refresh is on and leads to
        // onRefresh.
        homePage_lv.setDividerHeight(0);
        homePage_lv.setPullLoadEnable(false);
        homePage_lv.setPullRefreshEnable(true);
        homePage_lv.setXListViewListener(this);// 监听器写在本类
        homePage_lv.setOnItemClickListener(this);// 监听器写在本类
        adapter = new HomePageAdapter(this);// 首页LV适配器
        homePage_lv.setAdapter(adapter);

        // Every shortcut in the side menu, the tutorial overlay and the more button all route into
        // onClick below through this activity.
        rl_my_syllabus.setOnClickListener(this);
        rl_my_explorer.setOnClickListener(this);
        rl_my_store.setOnClickListener(this);
        rl_my_news.setOnClickListener(this);
        self_tv_setting.setOnClickListener(this);
        rl_toselfpage.setOnClickListener(this);
        rl_self_wenda.setOnClickListener(this);
        self_tv_login.setOnClickListener(this);
        rl_first_show.setOnClickListener(this);
        rl_my_app.setOnClickListener(this);
    }

    /**
     * Checks login state again and loads the recommended list. Each call sends a new request.
     */
    protected void initData() {
        super.initData();
        updateUIState();
        getHomePageMsg();
    }

    /**
     * 获取首页列表数据
     */
    private void getHomePageMsg() {
        // The refresh spinner is stopped first, so it stops even when the server answers with an
        // error message.
        sendPost("http://app.campus.example:4567/luterm/m/v1/pages/getHomeRecommendPages", null,
                new BambooCallBackAdapter() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        homePage_lv.stopRefresh();//刷新停止
                        DataHomePage mHomePage = GsonQuick.toObject(
                                responseInfo.result, DataHomePage.class);
                        // On success the adapter is cleared and refilled, so repeated refreshes
                        // replace the rows instead of adding to them. Otherwise the server's msg
                        // is shown.
                        if (mHomePage.isSuccess()) {
                            adapter.clear();
                            adapter.setData(mHomePage.getItems());
                        } else {
                            show(mHomePage.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // 网络失败时也结束下拉刷新，以便再次下拉
                        homePage_lv.stopRefresh();
                    }
                });
    }


    /**
     * 点击响应
     */
    public void onClick(View v) {
        // BaseActivity's onClick runs first for any ids it handles. The switch below then handles
        // this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            // Tutorial steps: tap 1 shows image two, tap 2 shows image three, tap 3 shows image
            // four, and tap 4 hides the overlay. btnNumber stays at 3, so any later tap just hides
            // it again.
            case R.id.rl_first_show:

                switch (btnNumber) {
                    case 0:
                        hideHomeIcon();
                        iv_sp_two.setVisibility(View.VISIBLE);
                        btnNumber++;
                        break;
                    case 1:
                        hideHomeIcon();
                        iv_sp_three.setVisibility(View.VISIBLE);
                        btnNumber++;
                        break;
                    case 2:
                        hideHomeIcon();
                        iv_sp_four.setVisibility(View.VISIBLE);
                        btnNumber++;
                        break;
                    case 3:
                        hideHomeIcon();
                        rl_first_show.setVisibility(View.GONE);
                        break;

                }
                break;
            // These entries open only after a login check. A failed check opens activation with
            // the "homeLogin" extra.
            case R.id.rl_self_wenda:
                new AbsLogUserUtils(HomePageActivity.this) {
                    @Override
                    public void logSucess() {
                        // 登录成功
                        toActivity(MyQaActivity.class);
                    }

                    @Override
                    public void logFail() {
                        Bundle bun = new Bundle();
                        bun.putString("homeLogin", "homeLogin");
                        toActivity(ActivationActivity.class, bun);
                    }
                };
                break;
            case R.id.rl_toselfpage:
                new AbsLogUserUtils(HomePageActivity.this) {
                    @Override
                    public void logSucess() {
                        // 登录成功
                        toActivity(SelfPageActivity.class);
                    }

                    @Override
                    public void logFail() {
                        Bundle bundle = new Bundle();
                        bundle.putString("homeLogin", "homeLogin");
                        toActivity(ActivationActivity.class, bundle);
                    }
                };

                break;
            // This is the one path here that calls finish(), so the home screen is removed when
            // the user goes to activation from the login text.
            case R.id.self_tv_login: {// 未登录的情况下，点击登录按钮
                Intent toActivation_self = new Intent(this,
                        ActivationActivity.class);// 传递激活码页面
                toActivation_self.putExtra("homeLogin", "homeLogin");
                startActivity(toActivation_self);
                finish();
                break;
            }
            case R.id.self_tv_setting:
                // 跳转到设置页面
                toActivity(SettingActivity.class);
                break;
            case R.id.rl_my_syllabus:
                // 跳转到课表页面
                toActivity(ClassChartActivity.class);
                break;
            case R.id.rl_my_explorer:
                // 跳转到个人成绩页面
                new AbsLogUserUtils(HomePageActivity.this) {

                    @Override
                    public void logSucess() {
                        toActivity(MyExplorerActivity.class);
                    }

                    @Override
                    public void logFail() {
                        Bundle bun = new Bundle();
                        bun.putString("homeLogin", "homeLogin");
                        toActivity(ActivationActivity.class, bun);
                    }
                };
                break;
            // The app store opens with id "ce". A failed login goes to activation without the
            // "homeLogin" extra.
            case R.id.rl_my_app:
                //跳转至更多按扭
                new AbsLogUserUtils(HomePageActivity.this) {
                    @Override
                    public void logSucess() {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "ce");
                        toActivity(AppStoreActivity.class, bundle);
                    }

                    @Override
                    public void logFail() {
                        toActivity(ActivationActivity.class);
                    }
                };
                break;
            case R.id.rl_my_store:
                new AbsLogUserUtils(HomePageActivity.this) {
                    @Override
                    public void logSucess() {
                        toActivity(MyStoreActivity.class);
                    }

                    @Override
                    public void logFail() {
                        toActivity(ActivationActivity.class);
                    }
                };

                break;
            case R.id.rl_my_news:
                // 跳转到新闻页面
                new AbsLogUserUtils(HomePageActivity.this) {
                    @Override
                    public void logSucess() {
                        toActivity(MyNewsActivity.class);
                    }

                    @Override
                    public void logFail() {
                        Bundle bun = new Bundle();
                        bun.putString("homeLogin", "homeLogin");
                        toActivity(ActivationActivity.class, bun);
                    }
                };
                break;
            // Arc sub buttons have no fixed id and land here. A tagged slot opens the screen for
            // that app id, and an unknown id does nothing. An untagged add slot opens the app
            // store with the literal string "null" as its id, after a login check.
            default:
                String id = (String) v.getTag();
                if (id != null) {
                    if ("xinwen".equals(id)) {
                        toActivity(NewsListActivity.class);
                    } else if ("yingxin".equals(id)) {
                        toActivity(YingXinActivity.class);
                    } else if ("xiaoyuan".equals(id)) {
                        toActivity(ShoolYardListAllActivity.class);
                    } else if ("chaxun".equals(id)) {
                        toActivity(MyExplorerActivity.class);
                    } else if ("kechengbiao".equals(id)) {
                        toActivity(ClassChartActivity.class);
                    } else if ("quanzi".equals(id)) {
                        toActivity(WendaActivity.class);
                    }
                } else {
                    new AbsLogUserUtils(HomePageActivity.this) {

                        @Override
                        public void logSucess() {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "null");
                            toActivity(AppStoreActivity.class, bundle);
                        }

                        @Override
                        public void logFail() {
                            show("请登录");
                            toActivity(ActivationActivity.class);
                        }
                    };
                }
                break;
        }
    }

    /**
     * 隐藏四个第一次进入首页显示的图标
     */
    void hideHomeIcon() {
        // Hides all four tutorial images, so that each step shows just one.
        iv_sp_one.setVisibility(View.GONE);
        iv_sp_two.setVisibility(View.GONE);
        iv_sp_three.setVisibility(View.GONE);
        iv_sp_four.setVisibility(View.GONE);
    }

    /**
     * handler处理双击退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 0 s shows the toast and arms the flag, and a second press at 1.5 s
        // exits. A second press at 2.5 s comes after message 1 has cleared the flag, so it only
        // shows the toast again. Returning true stops the default back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 双击返回，退出应用
            if (isExitApp == true) {
                AppManager.getInstance().appExit(this);
            } else {
                isExitApp = true;
                handler.sendEmptyMessageDelayed(1, 2000);
                Toast.makeText(this, "再次按下返回键就退出应用程序", Toast.LENGTH_SHORT)
                        .show();
            }
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Only passes on to the superclass.
        super.onResume();
    }

    /**
     * 未登录的时候，更新用户界面
     */
    private void upDateUI() {
        //显示未登录时的UI界面
        self_tv_login.setVisibility(View.VISIBLE);
        self_tv_name.setVisibility(View.INVISIBLE);
        self_tv_no.setVisibility(View.INVISIBLE);
        self_tv_signName.setVisibility(View.INVISIBLE);
        self_tv_name.setText("");
        self_tv_no.setText("");
        self_tv_signName.setText("");
    }

    /**
     * 监听事件
     *
     * @param event
     */
    public void onEventMainThread(MainEvent event) {
        // EventBus calls methods with this name on the main thread. The tags "refreshUser" and
        // "updateImage" both close the drawer and the arc, hide the old main button and request
        // the list again, which builds a new arc through message 2. "UserChangPic" only rechecks
        // login. Any other tag is ignored.
        String tag = event.msg;
        if (tag.equals("refreshUser") || tag.equals("updateImage")) {
            if (tag.equals("refreshUser")) {
                //登入状态下
                getUserInfo();
                isLogin = true;
            }
            //登入或更换了图片时重建应用弧形菜单
            mLeftMenu.closeMenu();
            // leftCenterMenu and leftCenterButton are null until the first arc has been built,
            // hence the checks.
            if (leftCenterMenu != null && leftCenterMenu.isOpen()) {
                leftCenterMenu.close(false);
            }
            if (leftCenterButton != null) {
                leftCenterButton.setVisibility(View.GONE);
            }
            getUserApp();
        } else if (tag.equals("UserChangPic")) {
            updateUIState();
        }
    }

    /**
     * 根据用户ID获取用户信息
     */
    private void getUserInfo() {
        // On success this saves the logged-in flag and the user id in BaseApplication, then fills
        // the profile views. When "success" is false, the server msg is shown.
        sendPost(NewsHttpUrlManager.getPersionalInfo(), null,
                new BambooCallBackAdapter() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            LogUtils.i(responseInfo.result);
                            if (jsonObject.getBoolean("success")) {
                                BaseApplication.saveUserLogin(true);
                                mTSiteUser = GsonQuick.toObject(jsonObject.getString("data"), TSiteUser.class);
                                BaseApplication.saveUserId(mTSiteUser.id);
                                reFrushUI(mTSiteUser);
                            } else {
                                show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 登入状态下，更新用户界面
     *
     * @param mTSiteUser
     */
    private void reFrushUI(TSiteUser mTSiteUser) {
        // The loader is fetched and configured again on every call. RGB_565 uses two bytes per
        // pixel and has no alpha channel, which halves the memory of ARGB_8888 for avatars.
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // The avatar URL loads into the round view. The launcher icon shows while it loads, and
        // default_img shows if the load fails.
        bitmapUtils.display(self_iv_roundImage, mTSiteUser.user_avatar);
        self_tv_name.setText(mTSiteUser.nickname);
        self_tv_no.setText(mTSiteUser.stu_work_no);
        self_tv_signName.setText(mTSiteUser.user_signature);
    }

    /**
     * 侧滑菜单开关事件
     *
     * @param v
     */
    public void toggleMenu(View v) {
        // Has the public void (View) shape of a click handler. Toggling the drawer makes the
        // SlidingMenu report back through isOpen.
        mLeftMenu.toggle();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, which balances the register call in initView so the bus does
        // not keep calling this activity after it is destroyed.
        super.onDestroy();
        //解除监听
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void isOpen(boolean isOpen) {
        // While the sliding menu is open, the arc closes and its button is made transparent and
        // unclickable, so it cannot be used behind the drawer. Before the quick-launch list has
        // arrived there is no arc yet.
        if (leftCenterMenu == null) {
            return;
        }
        // On close the arc is reopened only if it is shut, and the button gets back its avatar or
        // home icon and becomes clickable again.
        if (isOpen) {
            //侧滑菜单打开时，AppHome关闭
            leftCenterMenu.close(true);
            leftCenterButton.setBackgroundColor(0xFFFFFF);
            leftCenterButton.setClickable(false);
        } else {
            //侧滑菜单关闭时，AppHome打开
            if (!leftCenterMenu.isOpen()) {
                leftCenterMenu.open(true);
                Drawable drawable;
                if (BaseApplication.userPic != null) {
                    drawable = new BitmapDrawable(BitmapIncise.getCroppedBitmap(BaseApplication.userPic));
                } else {
                    drawable = getResources().getDrawable(R.drawable.home_icon);
                }
                leftCenterButton.setBackgroundDrawable(drawable);
                leftCenterButton.setClickable(true);
            }

        }
    }


    @Override
    public boolean onLongClick(final View v) {
        // Long-pressing a slot opens the app store with that slot's tag as the id. An add slot has
        // no tag, so the id is null.
        new AbsLogUserUtils(HomePageActivity.this) {

            @Override
            public void logSucess() {
                String id = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                toActivity(AppStoreActivity.class, bundle);
            }

            @Override
            public void logFail() {
                show("请登录");
                toActivity(ActivationActivity.class);
            }
        };
        // 消费长按，松手时不再触发点击（否则同时打开该应用或第二个应用列表）
        return true;
    }

    @Override
    public void onRefresh() {
        // Reloads the list. Its callback calls stopRefresh on both success and failure.
        getHomePageMsg();//请求网络
        // Shows the time of this refresh attempt in the header, with a 24-hour clock, before the
        // request finishes.
        SimpleDateFormat dt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        homePage_lv.setRefreshTime(dt.format(new Date()) + "");// 设置刷新时间
    }

    /**
     * Left empty because initLis turns off pull-load.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // While the drawer is open, a tap on a row only closes the drawer and restores the arc,
        // and no article opens.
        if (mLeftMenu.isOpen()) {
            mLeftMenu.closeMenu();
            // A non-null menu means initMenu has run, so leftCenterButton exists too.
            if (leftCenterMenu != null && !leftCenterMenu.isOpen()) {

                leftCenterMenu.open(true);
                Drawable drawable;
                if (BaseApplication.userPic != null) {
                    drawable = new BitmapDrawable(BitmapIncise.getCroppedBitmap(BaseApplication.userPic));
                } else {
                    drawable = getResources().getDrawable(R.drawable.home_icon);
                }
                leftCenterButton.setBackgroundDrawable(drawable);
                leftCenterButton.setClickable(true);
            }
        } else {
            // Each row is taken as an EntityHomePage. Its id and title go to the detail screen as
            // "pageid" and "pagename".
            EntityHomePage mEntityHomePage = (EntityHomePage) parent.getItemAtPosition(position);
            Intent intentHomeList = null;
            // 跳转到新闻详情页面
            intentHomeList = new Intent(HomePageActivity.this, NewsDetailActivity.class);
            Bundle bundlehome = new Bundle();
            bundlehome.putString("pageid", mEntityHomePage.getId());
            bundlehome.putString("pagename", mEntityHomePage.getArticle_title());
            intentHomeList.putExtras(bundlehome);
            startActivity(intentHomeList);
        }
    }

    /**
     * Required by RadioGroup.OnCheckedChangeListener. It does nothing, and no group is registered
     * with it here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
