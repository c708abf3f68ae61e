package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TActiveResult;
import com.nq.interfaces.userinfo.TFeedback;
import com.nq.interfaces.userinfo.TPointsChangeInfo;
import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.ParameterName;

import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

public class TLauncherService {

  /**
   * Do what launcher should do
   */
  public static interface Iface {

    /**
     *  launcher请求服务器端激活用户
     *
     *  @param userInfo
     *  @param activeFlag
     */
    public TActiveResult activateUser(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("activeFlag") int activeFlag) throws TLauncherException, TException;

    /**
     *  最新的壁纸专用
     *
     *  @param userInfo
     *  @param offset
     *  @param groupNum
     */
    public List<TNewWallpaperGroup> getNewWallpaperList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("offset") long offset, @ParameterName("groupNum") int groupNum) throws TLauncherException, TException;

    /**
     *  最近消费
     *
     *  @param userInfo
     */
    public TConsumeListResp getConsumeListNew(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  putp的push接口
     *
     *  @param userInfo
     */
    public TPushResp getPushList(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  putp top信息
     *
     *  @param userInfo
     */
    public List<TAppResource> getBannerList(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  推送相关插件信息
     *
     *  @param userInfo
     *  @param appPkg
     */
    public List<TAppResource> getInstallAssociationAppList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("appPkg") String appPkg) throws TLauncherException, TException;

    /**
     *  获取状态栏信息
     *
     *  @param userInfo
     */
    public TBandge getBandge(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  getLockerEngine
     *
     *  @param userInfo
     *  @param req
     */
    public TLockerEngine getNewLockerEngine(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("req") TLockerEnginReq req) throws TLauncherException, TException;

    /**
     *  getLockerList
     *
     *  @param userInfo
     *  @param column
     *  @param offset
     *  @param length
     *  @param otherArgs
     */
    public List<TLockerResource> getLockerList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length, @ParameterName("otherArgs") Map<String,String> otherArgs) throws TLauncherException, TException;

    /**
     *  getLockerDetail
     *
     *  @param userInfo
     *  @param resourceId
     */
    public TLockerResource getLockerDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     *  适配zte 获取主题列表
     *
     *  @param userInfo
     *  @param column  -1为全部,0为首页的最佳
     *  @param offset
     *  @param length
     */
    public TGetThemeListZTEResp getThemeListZTE(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length, @ParameterName("typeArgs") TThemeTypeArgs typeArgs) throws TLauncherException, TException;

    /**
     *  获取PUTP壁纸列表 增量更新
     *
     *  @param userInfo
     *  @param column  -1为全部,0为精品
     *  @param offset
     *  @param length
     */
    public TGetWallpaperListZTEResp getWallpaperListZTE(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("type") int type, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length) throws TLauncherException, TException;

    /**
     *  获取PUTP自定义颜色 无增量更新
     *
     *  @param userInfo
     *  @param column 数字1   锁屏的自定义颜色
     */
    public TGetColorListZTEResp getColorListZTE(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column) throws TLauncherException, TException;

    /**
     *  送putp消费绑币
     *
     *  @param userInfo
     *  @param pointsChangeInfo
     */
    public TConsumePointsResp consumePointsNew(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("pointsChangeInfo") TPointsChangeInfo pointsChangeInfo) throws TLauncherException, TException;

    /**
     *  zte刷新banner
     *
     *  @param userInfo
     *  @param plate
     */
    public TGetBannerListResp getBannerList_New2(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("plate") int plate) throws TLauncherException, TException;

    /**
     *  新增接口  文件夹app列表
     *
     *  @param userInfo
     *  @param classFolderAppListReq
     */
    public TClassFolderAppListResp getClassFolderAppList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("classFolderAppListReq") TClassFolderAppListReq classFolderAppListReq) throws TLauncherException, TException;

    /**
     *  新增接口 虚拟文件夹App列表获取
     *
     *  @param userInfo
     *  @param folderIds
     *  @param sence
     */
    public TVirtualFolderAppResp getVirtualFolderApps(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("folderIds") List<String> folderIds, @ParameterName("sence") int sence) throws TLauncherException, TException;

    /**
     *  获取插件自助更新接口
     *
     *  @param userInfo
     *  @param updateReq
     */
    public TRegularUpdateResp regularUpdate(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("updateReq") TRegularUpdateReq updateReq) throws TLauncherException, TException;

    /**
     *  启动时更新联想插件
     *
     *  @param userInfo
     *  @param newVersionReq
     */
    public TNewVersionResp getNewVersion(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("newVersionReq") TNewVersionReq newVersionReq) throws TLauncherException, TException;

    /**
     *  新增gettheme接口，获取指定主题详情
     *
     *  @param userInfo
     *  @param resourceId
     */
    public TThemeResource getThemeDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     *  获取联想相关的资源列表插件
     */
    public TAssociateResResp getAssociateResources(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("associateResReq") TAssociateResReq associateResReq) throws TLauncherException, TException;

    /**
     *  获取联想相关的插件
     */
    public TAssociateNewResp getNewAssociationApps(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("associateNewReq") TAssociateNewReq associateNewReq) throws TLauncherException, TException;

    /**
     *  获取ZTE 新banner列表
     *
     *  @param userInfo
     */
    public List<TNewBannerResource> getAppNewBannerList(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  获取ZTE版本以上的插件
     */
    public TAssociateResp getAssociationApps(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("versionTag") String versionTag) throws TLauncherException, TException;

    /**
     *  获取GIF桌面列表
     *
     *  @param userInfo
     *  @param offset
     *  @param length
     */
    public TGetLiveWallpaperListResp getLiveWallpaperList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length) throws TLauncherException, TException;

    /**
     * Detail of one GIF wallpaper, looked up by resourceId. It returns the same
     * TLiveWallpaperResource shape that getLiveWallpaperList returns its items in.
     */
    public TLiveWallpaperResource getLiveWallpaperDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     * Detail of one contact widget. The request carries both a resourceId (the category) and an
     * lqWidgetId (the collection), and the result is a single TLqWidget.
     */
    public TLqWidget getLqWidgetInfo(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("lqWidgetInfoReq") TLqWidgetInfoReq lqWidgetInfoReq) throws TLauncherException, TException;

    /**
     *  获取联系插件列表
     *
     *  @param userInfo
     *  @param lqWidgetListReq
     */
    public TLqWidgetListResp getLqWidgetList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("lqWidgetListReq") TLqWidgetListReq lqWidgetListReq) throws TLauncherException, TException;

    /**
     *  搜索关键词列表
     *
     *  @param userInfo
     *  @param searchHotWordReq
     */
    public TSearchHotWordResp getSearchHotWordList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("searchHotWordReq") TSearchHotWordReq searchHotWordReq) throws TLauncherException, TException;

    /**
     *  获取有钱广告列表
     *
     *  @param userInfo
     *  @param plates   位数代表要返回的广告类型,2表示主题,4表示壁纸 比如plates为6 则表示要返回主题和壁纸
     */
    public List<TAppResource> getBannerList_New(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("plates") int plates) throws TLauncherException, TException;

    /**
     *  获取试试手气的资源列表
     *
     *  @param userInfo
     *  @param tryLuckResourceReq
     */
    public TTryLuckResourceResp getTryLuckResourceList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("tryLuckResourceReq") TTryLuckResourceReq tryLuckResourceReq) throws TLauncherException, TException;

    /**
     *  zte获取新涨了多少个下载
     */
    public TGetNewCountZTEResp getNewCountZTE(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("plateMap") Map<String,Long> plateMap) throws TLauncherException, TException;

    /**
     *  显示返回要打开的action和插件的数组
     *
     *  @param userInfo
     */
    public List<TWidgetResource> getWidgetList(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  提交apk校验结果,点数的或者apk的合法不合法
     *
     *  @param userInfo
     *  @param packageAction
     */
    public void uploadPackageAction(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("packageAction") TPackageAction packageAction) throws TLauncherException, TException;

    /**
     *  获得主题
     *
     *  @param userInfo
     *  @param column
     *  @param offset
     *  @param length
     */
    public List<TThemeResource> getThemeList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length, @ParameterName("typeArgs") TThemeTypeArgs typeArgs) throws TLauncherException, TException;

    /**
     *  获取所有DailyList的信息
     *
     *  @param userInfo
     */
    public List<TWidgetResource> getDailyList(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  获取DailyList的信息,附带其他参数
     *
     *  @param userInfo
     *  @param otherArgs
     */
    public List<TWidgetResource> getDailyList_New(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("otherArgs") Map<String,String> otherArgs) throws TLauncherException, TException;

    /**
     *  用户校验一些apk
     *
     *  @param userInfo
     *  @param query
     */
    public TAppTypeInfoQueryResult getAppTypeInfo(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("query") TAppTypeInfoQuery query) throws TLauncherException, TException;

    /**
     *  获取应用列表
     *
     *  @param userInfo
     *  @param column
     *  @param offset
     *  @param length
     */
    public List<TAppResource> getAppList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length) throws TLauncherException, TException;

    /**
     *  获取栏目详情
     *
     *  @param userInfo
     *  @param resourceId
     */
    public TAppResource getAppDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     *  获取拇指积分
     *
     *  @param userInfo
     */
    public TPointsInfo getPoints(@ParameterName("userInfo") TUserInfo userInfo) throws TLauncherException, TException;

    /**
     *  定制apk
     *
     *  @param userInfo
     *  @param installedApps
     */
    public List<TAppResource> getRecommendAppList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("installedApps") TAppTypeInfoQuery installedApps) throws TLauncherException, TException;

    /**
     *  获取主题的 apk 包
     *
     *  @param userInfo
     *  @param themeApkReq
     */
    public TThemeApk getThemeApk(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("themeApkReq") TThemeApkReq themeApkReq) throws TLauncherException, TException;

    /**
     *  用户提交校验结果
     *
     *  @param userInfo
     *  @param resourceActions
     */
    public void batchUploadResourceAction(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceActions") List<TResourceAction> resourceActions) throws TLauncherException, TException;

    /**
     *  提交action 日志信息
     *
     *  @param userInfo
     *  @param resourceAction
     */
    public void uploadResourceAction(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceAction") TResourceAction resourceAction) throws TLauncherException, TException;

    /**
     *  获取壁纸列表
     *
     *  @param userInfo
     *  @param type
     *  @param column
     *  @param offset
     *  @param length
     */
    public List<TWallpaperResource> getWallpaperList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("type") int type, @ParameterName("column") int column, @ParameterName("offset") int offset, @ParameterName("length") int length) throws TLauncherException, TException;

    /**
     *  获取壁纸详情
     *
     *  @param userInfo
     *  @param resourceId
     */
    public TWallpaperResource getWallpaperDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     *  获取专题的详情
     *
     *  @param userInfo
     *  @param topicId  专题的id
     *  @param lastPublishTime  上次服务器更新时间,为毫秒数
     */
    public TTopicResource getTopicDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("topicId") String topicId, @ParameterName("lastPublishTime") long lastPublishTime) throws TLauncherException, TException;

    /**
     *  获取专题的列表
     *
     *  @param userInfo
     *  @param offset
     *  @param length
     */
    public TGetTopicListResp getTopicList(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("offset") int offset, @ParameterName("length") int length) throws TLauncherException, TException;

    /**
     *  获取widget详细信息
     *
     *  @param userInfo
     *  @param resourceId
     */
    public TWidgetResource getWidgetDetail(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId) throws TLauncherException, TException;

    /**
     *  提交消费绑点消费
     *
     *  @param userInfo
     *  @param pointsChangeInfoList
     */
    public TPointsInfo consumePoints(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("pointsChangeInfoList") List<TPointsChangeInfo> pointsChangeInfoList) throws TLauncherException, TException;

    /**
     *  提交退币操作
     *
     *  @param userInfo
     *  @param pointsChangeInfoList
     */
    public TRewardPointsResp rewardPointsNew(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("pointsChangeInfoList") List<TPointsChangeInfo> pointsChangeInfoList) throws TLauncherException, TException;

    /**
     *  用户提交日志
     *
     *  @param userInfo
     *  @param uploadRequest
     */
    public void uploadLog(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("uploadRequest") TLogUploadRequest uploadRequest) throws TLauncherException, TException;

    /**
     *  购买资源接口
     *
     *  @param userInfo
     *  @param resourceId
     *  @param sence
     */
    public TBuyResourceResp buyResource(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("resourceId") String resourceId, @ParameterName("sence") int sence) throws TLauncherException, TException;

    /**
     *  用户提交反馈
     *
     *  @param userInfo
     *  @param feedback
     */
    public void uploadFeedback(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("feedback") TFeedback feedback) throws TLauncherException, TException;

  }

}
