/*
 * Supplies the server endpoints the app calls. Every static method takes no arguments, holds no
 * state and returns a fixed, complete HTTP URL on the same host, port and /luterm/m/v1/ base path,
 * so callers may use them in any order. The host and base path are written out again in each
 * literal, so moving the server means editing every method. Some methods return identical URLs, so
 * only their names tell those calls apart.
 */
package com.company.xiangmu.news.tools;

/**
 * Description: 网络访问的管理类
 */
public class NewsHttpUrlManager {


    public static  String getIsLogIn() {
        return "http://app.campus.example:4567/luterm/m/v1/user/islogin";
    }

    //请求新闻的栏目
    public static  String getNewsList() {
        return "http://app.campus.example:4567/luterm/m/v1/catagory/getNewsCatagorys";
    }

    //获取新闻的列表信息
    public static  String  getNewsListByID() {
        // Unlike getNewsList, which returns the category path, this returns the page listing by
        // category id; the URL carries no id, so the category id travels outside this string.
        return "http://app.campus.example:4567/luterm/m/v1/pages/getNewsByCatagoryId";
    }

    //获取热点新闻
    public static  String  getHotNews() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getHotnews";
    }

    //获取新闻详细信息
    public static  String  getNewsDetail() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getNewsDetail";
    }

    //设置新闻的收藏
    public static  String  setNewsDetailStore() {
        return "http://app.campus.example:4567/luterm/m/v1/collection/CollectPage";
    }

    //换成新闻的取消收藏
    public static  String  setDelNewsDetailStore() {
        // Returns collection/delete, a different path from DelNewsDetailStore's
        // collection/removeCollectPage even though both share one comment; which of the two a
        // caller uses decides which server path handles the removal.
        return "http://app.campus.example:4567/luterm/m/v1/collection/delete";
    }

    //换成新闻的取消收藏
    public static  String  DelNewsDetailStore() {
        return "http://app.campus.example:4567/luterm/m/v1/collection/removeCollectPage";
    }

    //获取新闻的评论信息
    public static  String  getNewsDetailDiscuss() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getPagePosts";
    }

    //获取热点评论
    public static  String  getHotDiscuss() {
        // Same URL as getNewsDetailDiscuss and getRecentDiscuss; the three differ only in name, so
        // editing one path leaves the other two unchanged.
        return "http://app.campus.example:4567/luterm/m/v1/pages/getPagePosts";
    }

    //获取最新评论
    public static  String  getRecentDiscuss() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getPagePosts";
    }

    //获取个人的评论信息
    public static  String  getOtherDiscuss() {
        return "http://app.campus.example:4567/luterm/m/v1/posts/getUserPagePosts";
    }

    //获取校园信息的列表
    public static  String  getShoolYardHomeList() {
        return "http://app.campus.example:4567/luterm/m/v1/xiaoyuan/getXYCatagorys";
    }

    //获取专题的缩略图的信息
    public static  String  getShoolYardPicList() {
        return "http://app.campus.example:4567/luterm/m/v1/gallery/getXYFGGallerys";
    }

    /**
     * A gallery-path counterpart to getShoolYardPicList that looks up images by gallery id.
     */
    public static  String  getShoolYardPicListDetail() {
        return "http://app.campus.example:4567/luterm/m/v1/gallery/getImagesByGalleryId";
    }

    //获取专题的文章的信息
    public static  String  getShoolYardHomeListDetail() {
        return "http://app.campus.example:4567/luterm/m/v1/xiaoyuan/getPagesByCatagoryId";
    }

    //获取专题的文章的信息
    public static  String  getShoolYardHomeListDetailSingle() {
        // Returns xiaoyuan/getPageDetail, a different detail path from the pages/getNewsDetail one
        // returned by getNewsDetail.
        return "http://app.campus.example:4567/luterm/m/v1/xiaoyuan/getPageDetail";
    }

    //获取我的个人的信息
    public static  String  getPersionalInfo() {
        return "http://app.campus.example:4567/luterm/m/v1/user/getUserinfo";
    }

    //上传头像
    public static  String  uploadUserHead() {
        return "http://app.campus.example:4567/luterm/m/v1/file/UpdateUserAvatar";
    }

    //修改用户信息
    public static  String  updateserSex() {
        return "http://app.campus.example:4567/luterm/m/v1/user/changeUserInfo";
    }

    //退出登录
    public static  String  LogOUt() {
        return "http://app.campus.example:4567/luterm/m/v1/user/logout";
    }

    //获取我的收藏
    public static  String  getMyStoreNews() {
        return "http://app.campus.example:4567/luterm/m/v1/collection/listMyCollectPages";
    }

    //获取我的收藏
    public static  String  getMyStoreCommunity() {
        return "http://app.campus.example:4567/luterm/m/v1/collection/listMyCollectQuestions";
    }

    //获取我发表的新闻评论信息
    public static  String  getMyNewsDiscuss() {
        return "http://app.campus.example:4567/luterm/m/v1/posts/getMyPagePosts";
    }

    //获取我收藏的页面信息
    public static  String  getMyNewsStore() {
        // Returns the same collection/listMyCollectPages URL as getMyStoreNews.
        return "http://app.campus.example:4567/luterm/m/v1/collection/listMyCollectPages";
    }

    //给页面点赞
    public static   String setMyNewsZan() {
        return "http://app.campus.example:4567/luterm/m/v1/zancai/zanPost";
    }
    /**
     * Sits under the same zancai path as setMyNewsZan, ending in caiPost instead of zanPost.
     */
    public static   String setMyNewsCai() {
        return "http://app.campus.example:4567/luterm/m/v1/zancai/caiPost";
    }
    /**
     * Returns posts/addPagePost, the write-side partner of the pages/getPagePosts reads above.
     */
    public static   String setMyNewsDiscuss() {
        return "http://app.campus.example:4567/luterm/m/v1/posts/addPagePost";
    }


    /**
     * The remaining methods return appstore, pages, notice and feedback paths on the same host and
     * base path as the news endpoints.
     */
    public static  String getHomeIcon() {
        return "http://app.campus.example:4567/luterm/m/v1/appstore/getDefaultHomeQuickLauch";
    }
    public static   String getHomeNews() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getNewsHomeData";
    }
    public static   String getHomeUserIcon() {
        return "http://app.campus.example:4567/luterm/m/v1/appstore/getUserApps";
    }
    public static   String getAppIconList() {
        return "http://app.campus.example:4567/luterm/m/v1/appstore/getStoreAPPs";
    }
    public static   String setAppAnZhuang() {
        return "http://app.campus.example:4567/luterm/m/v1/appstore/installapp";
    }

    public static   String setAppXieZai() {
        return "http://app.campus.example:4567/luterm/m/v1/appstore/removeapp";
    }
    public static   String getTongZhiList() {
        return "http://app.campus.example:4567/luterm/m/v1/notice/getNoticeList";
    }
    /**
     * Returns pages/getPageById, a lookup under pages/ rather than under notice/.
     */
    public static   String getTongZhiListItemDeatial() {
        return "http://app.campus.example:4567/luterm/m/v1/pages/getPageById";
    }

    public static   String setYiJianFanKuiList() {
        return "http://app.campus.example:4567/luterm/m/v1/feedback/add";
    }
}
