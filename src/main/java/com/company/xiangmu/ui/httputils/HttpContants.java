/*
 * Groups the app's server endpoints into nested constant interfaces, one per feature area. Some
 * constants are bare relative paths with no host. Others are full URLs that repeat the host and
 * path prefix held in SHOOL_BASE_URL. Moving the server means editing the base and every full URL
 * together.
 */
package com.company.xiangmu.ui.httputils;

public   interface HttpContants {
	
	/**
	 * Ends with a slash, and the relative paths start without one. Joining them gives one
	 * separator, e.g. base + "notice/getNoticeList" ends in ".../m/v1/notice/getNoticeList".
	 */
	public static final String SHOOL_BASE_URL = "http://app.campus.example:4567/luterm/m/v1/";

	/**
	 * Mixes relative paths and full URLs, sometimes for the same action: XIEZAI_APP and REMOVEAPP
	 * both name appstore/removeapp, and ANZHUANG_APP and installapp both name appstore/installapp.
	 */
	public interface HOME_API {
		// 查询最新的资讯
		String GET_HOMEPAGE_NEWS = "pages/getNewsHomeData"; 
		// 查询默认的应用
		String GET_HOME_ICON = "appstore/getDefaultHomeQuickLauch"; 
		
		// 获取某个用户的app应用列表
		String GET_USE_APP = "appstore/getUserApps";
		//获取应用的列表
		String GET_APP_LIST="appstore/getStoreAPPs";
		
		
		//热门资讯推荐页面
		String  GETHOMERECOMMENDPAGES="http://app.campus.example:4567/luterm/m/v1/pages/getHomeRecommendPages";
		//更新安装的快捷图标
		String REPLACEQUICKLAUCH="http://app.campus.example:4567/luterm/m/v1/appstore/replaceQuickLauch";
		
		//最新资讯页面获取APP应用网络地址
		String GETUSERHOMEQUICKLAUCH="http://app.campus.example:4567/luterm/m/v1/appstore/getUserHomeQuickLauch";
		//卸载
		String REMOVEAPP="http://app.campus.example:4567/luterm/m/v1/appstore/removeapp";
		
		
		
		//安装
		String ANZHUANG_APP = "appstore/installapp";
		//卸载
		String XIEZAI_APP="appstore/removeapp";
		
		//安装
		String installapp="http://app.campus.example:4567/luterm/m/v1/appstore/installapp";
		
	}
	
	//通知公告
	public interface TONGZHI_API {
		//获取通知公告列表
		String GET_TONGZHI_LIST="notice/getNoticeList";
		//获取单个通知公告详情
		String GET_TONGZHI_DETAILBYID="pages/getPageById";
		//提交意见反馈
		String ET_YIJIAN="feedback/add";
	}

	/**
	 * All entries are relative paths under the base prefix.
	 */
	public interface NEWS_API {
		//获取新闻分类
		String NEWS_LIST = "catagory/getNewsCatagorys";
		//获取新闻列表
		String NEWS_LIST_DETAIL = "pages/getNewsByCatagoryId";
		//获取单条新闻详情
		String NEWS_DETAIL = "pages/getNewsDetail";
		//获取最热新闻
		String NEWS_HOT_DETAIL = "pages/getHotnews";
		
		//投“踩”
		String NEWS_CAI="zancai/caiPost";
		//投“赞”
		String NEWS_ZAN="zancai/zanPost";
		
		//收藏新闻
		String NEWS_DETAIL_STORE = "collection/CollectPage";
		//删除收藏新闻
		String NEWS_DETAIL_DELETE_STORE = "collection/delete";
		//删除收藏新闻
		String DELE_NEWS_DETAIL_DELETE_STORE = "collection/removeCollectPage";
		
		//获取新闻评论
		String NEWS_DETAIL_DISCUSS = "pages/getPagePosts";
		//新闻评论
		String NEWS_DISCUSS = "posts/addPagePost";
		//查询别人对新闻文章的回复
		String NEWS_DISCUSS_OTHER = "posts/getUserPagePosts";
	}
	
	/**
	 * All entries are relative paths under the base prefix.
	 */
	public interface PERSONAL_API {
		// 用户信息更新
		String UPDATE_USER_INFO = "user/changeUserInfo";
		// 用户头像上传
		String UPLOAD_USER_HEAD = "file/UpdateUserAvatar";
		// 获取最新数据用户信息
		String PERSONAL_INFO = "user/getUserinfo";
		//获取用户 ，是否登录
		String IS_LOG="user/islogin";
		//退出登录
		String LOG_OUT="user/logout";
		// 收藏的新闻列表
		String GET_STORE_NEWS = "collection/list";
		
		//收藏的页面列表
		String GET_MYNES_STORE="collection/listMyCollectPages";
		
		
		//问答社区 收藏列表
		String GET_STORE_COMMUNITY="collection/listMyCollectQuestions";
		
		
		/**
		 * Path for posts/getMyPagePosts, the current user's own page posts. NEWS_DISCUSS_OTHER's
		 * posts/getUserPagePosts serves another user's posts.
		 */
		String GET_MYNES_DISCUSS="posts/getMyPagePosts";
	}
	
	/**
	 * Every entry here is a full URL under the same prefix as SHOOL_BASE_URL, so none needs the
	 * base joined on.
	 */
	public interface WENDA_API {
		//上传图片
		String UPLOADIMAGE="http://app.campus.example:4567/luterm/m/v1/bbs/images/uploadImage";
		//获取论坛所有主题
		String WENDA_TYPE = "http://app.campus.example:4567/luterm/m/v1/bbs/getAllTopics";
		//获取论坛热门问题
		String WENDA_HOT = "http://app.campus.example:4567/luterm/m/v1/bbs/getHotQuestions";
		
		//发表问题  
		String ADDQUESTION="http://app.campus.example:4567/luterm/m/v1/bbs/addQuestion";
		
		//查询问题的回复
		String GETANSWERSBYQUESTIONID="http://app.campus.example:4567/luterm/m/v1/bbs/getAnswersByQuestionId";
		
		//获取用户信息
		String GETUSERINFO="http://app.campus.example:4567/luterm/m/v1/bbs/getUserInfo";
		 
		//根据ID 问题id，查询某个问题的详情
		String GETQUESTIONDETAILBYID="http://app.campus.example:4567/luterm/m/v1/bbs/getQuestionDetailById";
	
		//查询我的回复
		String LISTMYREPLIEDQUETIONS="http://app.campus.example:4567/luterm/m/v1/bbs/listMyRepliedQuetions";
		
		//查看我的提问
		String LISTMYQUESTIONS="http://app.campus.example:4567/luterm/m/v1/bbs/listMyQuestions";
		
		//查询别人的回复
		String LISTUSERREPLIEDQUETIONS="http://app.campus.example:4567/luterm/m/v1/bbs/listUserRepliedQuetions";
		//查询别人提问
		String LISTUSERQUESTIONS="http://app.campus.example:4567/luterm/m/v1/bbs/listUserQuestions";
		
		//查询问题
		String QUERYQUESTIONS="http://app.campus.example:4567/luterm/m/v1/bbs/queryQuestions";
		//根据topicid查询问题
		String LISTQUESTIONSBYTOPICID="http://app.campus.example:4567/luterm/m/v1/bbs/listQuestionsByTopicId";
		
		//添加回复
		String ADDANSWER="http://app.campus.example:4567/luterm/m/v1/bbs/addAnswer";
		
		/**
		 * Full URL for voting for an answer, paired with AGAINSTANSWER below.
		 */
		String SUPPORTANSWER="http://app.campus.example:4567/luterm/m/v1/bbs/supportAnswer";
	
		/**
		 * Full URL for voting against an answer, the opposite of SUPPORTANSWER.
		 */
		String AGAINSTANSWER="http://app.campus.example:4567/luterm/m/v1/bbs/againstAnswer";
		//收藏问题
		String COLLECTQUESTION="http://app.campus.example:4567/luterm/m/v1/collection/CollectQuestion";
	
		/**
		 * Full URL that undoes COLLECTQUESTION by removing a question from the user's collection.
		 */
		String REMOVECOLLECTQUESTION="http://app.campus.example:4567/luterm/m/v1/collection/removeCollectQuestion";
	
		
	}
	
	/**
	 * All entries are relative paths under the base prefix.
	 */
	public interface SHOOLYARD_API {
		//首页获取校园风光
		String SHOOLYARD_HOME_LIST = "xiaoyuan/getXYCatagorys";
		//获取校园风光列表
		String SHOOLYARD_HOME_LIST_DETAIL = "xiaoyuan/getPagesByCatagoryId";
		//获取校园风光单条
		String SHOOLYARD_HOME_LIST_DETAIL_SINGLE = "xiaoyuan/getPageDetail";
		//获取图库
		String SHOOLYARD_PIC_LIST = "gallery/getXYFGGallerys";	
		//获取图库单条
		String SHOOLYARD_PIC_DETAIL = "gallery/getImagesByGalleryId";
	}
	
	/**
	 * Every entry is a full URL under the yingxin path.
	 */
	public interface  YinXin{
	   //录取查询
		String ADMISSIONQUERY = "http://app.campus.example:4567/luterm/m/v1/yingxin/admissionQuery";
		// 迎新首页数据
		String GETYINGXINHOMEDATA = "http://app.campus.example:4567/luterm/m/v1/yingxin/getYingxinHomeData";
		
		// 按分类获取迎新列表
		String GETYXLISTDATABYCATAGORYID = "http://app.campus.example:4567/luterm/m/v1/yingxin/getYXListDataByCatagoryId";
	}
	
	
	//课表、成绩与饭卡查询
	public interface Search{
		// 获取课程表
		String QUERYSTUDENTSCHEDULE="http://app.campus.example:4567/luterm/m/v1/kingo/queryStudentSchedule";
	    //获取学年选择列表
		
		String GETXUENIANSELECT="http://app.campus.example:4567/luterm/m/v1/kingo/getXueNianSelectListData";
		//获取成绩信息
		String QUERYSTUDENTSCOREDETAIL="http://app.campus.example:4567/luterm/m/v1/kingo/queryStudentScoreDetail";
		/**
		 * Score summary endpoint, the overview counterpart of QUERYSTUDENTSCOREDETAIL above.
		 */
		String QUERYSTUDENTSCORE="http://app.campus.example:4567/luterm/m/v1/kingo/queryStudentScoreSummary";
		
		//查询饭卡余额
		String QUERYACCOUNT="http://app.campus.example:4567/luterm/m/v1/yikatong/queryAccountBalance";
		/**
		 * Consumption summary endpoint; QUERYCONSUMEDETAIL below returns the per-item detail.
		 */
		String QUERYCONSUME="http://app.campus.example:4567/luterm/m/v1/yikatong/queryConsumeSummary";
		//查询饭卡消费详情
		String QUERYCONSUMEDETAIL="http://app.campus.example:4567/luterm/m/v1/yikatong/queryConsumeDetail";
		
	}
	
	/**
	 * Full URLs for the about-us, privacy-agreement and registration-agreement pages.
	 */
	public interface SinglePage{
		//关于我们
		String ABOUTUS="http://app.campus.example:4567/luterm/m/v1/app/aboutus"; 
		//隐私协议
		String PRIVACYAGREEMENT="http://app.campus.example:4567/luterm/m/v1/app/privacyagreement";

		//注册协议
		String REGISTERGREEMENT="http://app.campus.example:4567/luterm/m/v1/app/registergreement";
		
	}
	
	
	/**
	 * FORGETPWD and RESETPASSWORDBYPHONE hold the identical URL, so changing one alone makes them
	 * differ.
	 */
	public interface Login {
		// 获取验证码
		String SEND_CODE = "http://app.campus.example:4567/luterm/m/v1/user/getValidSms";
		// 注册
		String REGISTER = "http://app.campus.example:4567/luterm/m/v1/user/register";
		// 激活用户账号
		String ACTIVATION = "http://app.campus.example:4567/luterm/m/v1/user/activateAccount";
		// 登录
		String LOGIN = "http://app.campus.example:4567/luterm/m/v1/user/login";
		// 通过手机号修改密码
		String FORGETPWD = "http://app.campus.example:4567/luterm/m/v1/user/resetPasswordByPhone";
		// 修改密码
		String CHANGEPASSWORD = "http://app.campus.example:4567/luterm/m/v1/user/changePassword";
		// 通过手机重置账号密码
		String RESETPASSWORDBYPHONE = "http://app.campus.example:4567/luterm/m/v1/user/resetPasswordByPhone";
	}
}
