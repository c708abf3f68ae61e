package com.nq.storeserver;

import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TAssociateResReq;
import com.nq.interfaces.launcher.TAssociateResResp;
import com.nq.interfaces.launcher.TBandge;
import com.nq.interfaces.launcher.TBaseResource;
import com.nq.interfaces.launcher.TBuyResourceResp;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;
import com.nq.interfaces.launcher.TSearchHotWordReq;
import com.nq.interfaces.launcher.TSearchHotWordResp;
import com.nq.interfaces.launcher.TConsumeListResp;
import com.nq.interfaces.launcher.TConsumePointsResp;
import com.nq.interfaces.launcher.TWidgetResource;
import com.nq.interfaces.launcher.TVirtualFolder;
import com.nq.interfaces.launcher.TVirtualFolderAppResp;
import com.nq.interfaces.launcher.TAppTypeInfo;
import com.nq.interfaces.launcher.TAppTypeInfoQuery;
import com.nq.interfaces.launcher.TAppTypeInfoQueryResult;
import com.nq.interfaces.launcher.TGetBannerListResp;
import com.nq.interfaces.launcher.TLauncherException;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.launcher.TNewBannerResource;
import com.nq.interfaces.launcher.TNewWallpaperGroup;
import com.nq.interfaces.launcher.TPushResp;
import com.nq.interfaces.launcher.TResourceAction;
import com.nq.interfaces.launcher.TRewardPointsResp;
import com.nq.interfaces.launcher.TThemeResource;
import com.nq.interfaces.launcher.TThemeType;
import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.nq.interfaces.launcher.TTryLuckResource;
import com.nq.interfaces.launcher.TTryLuckResourceReq;
import com.nq.interfaces.launcher.TTryLuckResourceResp;
import com.nq.interfaces.launcher.TWallpaperResource;
import com.nq.interfaces.userinfo.TActiveResult;
import com.nq.interfaces.userinfo.TFeedback;
import com.nq.interfaces.userinfo.TPointsChangeInfo;
import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TCurrentWeather;
import com.nq.interfaces.weather.TDailyForecasts;
import com.nq.interfaces.weather.TWeather;
import com.nq.interfaces.weather.TWeatherException;

import com.nq.interfaces.launcher.TNewVersionReq;
import com.nq.interfaces.launcher.TNewVersionResp;
import com.nq.interfaces.launcher.TProductFeature;
import com.nq.interfaces.launcher.TRegularUpdateReq;
import com.nq.interfaces.launcher.TRegularUpdateResp;
import com.nq.interfaces.launcher.TUpdateAction;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of the store stand-in, computed from the request and the tab-separated files in
 * stubs/data/store (a header row of field names, then one row an item; "|" separates list
 * items; "{files}" stands for the HTTP base of the served files). Uploads are kept in memory and
 * printed. Ads, billing, points and sign-in get plain answers: nothing to show, unpaid, no points.
 */
public class StoreAnswers {

	private static final int MODULE_APP = 1;
	private static final int MODULE_THEME = 2;
	private static final int MODULE_WALLPAPER = 3;
	private static final int MODULE_BROWSER = 4;
	private static final int RESP_FAILED = 1;
	/** consumePointsNew: 0 spent, 1 paid before, other not enough points. */
	private static final int RESP_NOT_ENOUGH_POINTS = 2;

	public final List<TResourceAction> actions = Collections.synchronizedList(new ArrayList<TResourceAction>());
	public final List<TLogUploadRequest> logs = Collections.synchronizedList(new ArrayList<TLogUploadRequest>());
	public final Map<String, String> users = new HashMap<String, String>();
	public final List<TFeedback> feedbacks = Collections.synchronizedList(new ArrayList<TFeedback>());

	private final Map<String, List<Map<String, String>>> mData = new HashMap<String, List<Map<String, String>>>();
	private int mLuck;
	private final File mFiles;
	private final String mFilesUrl;

	StoreAnswers(File dir, String files) throws IOException {
		mFiles = new File(dir, "files");
		mFilesUrl = files;
		for (String name : dir.list((d, n) -> n.endsWith(".tsv"))) {
			List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
			String[] header = lines.get(0).split("\t");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (String line : lines.subList(1, lines.size())) {
				String[] cells = line.replace("{files}", files).split("\t");
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < cells.length; i++) {
					row.put(header[i], cells[i]);
				}
				rows.add(row);
			}
			mData.put(name.substring(0, name.indexOf('.')), rows);
		}
	}

	// ---- content

	public List<TAppResource> getAppList(TUserInfo userInfo, int column, int offset, int length) {
		return page(items("apps", TAppResource.class, "column", column), offset, length);
	}

	/**
	 * The app with that id, or TLauncherException when there is none.
	 */
	public TAppResource getAppDetail(TUserInfo userInfo, String resourceId) throws TLauncherException {
		Map<String, String> row = find(MODULE_APP, resourceId);
		if (row == null) {
			TLauncherException e = new TLauncherException();
			e.errorCode = "404";
			e.errorDesc = "no app " + resourceId;
			throw e;
		}
		return struct(TAppResource.class, row);
	}

	/**
	 * The app store's banners, in the file's order.
	 */
	public List<TNewBannerResource> getAppNewBannerList(TUserInfo userInfo) {
		List<TNewBannerResource> list = new ArrayList<TNewBannerResource>();
		for (Map<String, String> row : mData.get("banners")) {
			TNewBannerResource banner = struct(TNewBannerResource.class, row);
			banner.bannerInfo = struct(TBaseResource.class, row);
			list.add(banner);
		}
		return list;
	}

	/**
	 * A page of each asked app category (the "category" cells of apps.tsv), by category id.
	 */
	public TClassFolderAppListResp getClassFolderAppList(TUserInfo userInfo, TClassFolderAppListReq req) {
		TClassFolderAppListResp resp = new TClassFolderAppListResp();
		resp.classFolderAppList = new HashMap<Integer, List<TAppResource>>();
		for (Integer id : req.lqAppTypeIds) {
			resp.classFolderAppList.put(id, page(items("apps", TAppResource.class, "category", id), req.offset, req.length));
		}
		resp.pageAidParams = req.pageAidParams;
		return resp;
	}

	/**
	 * The hot words of the asked search box type (hotwords.tsv); none for another type.
	 */
	public TSearchHotWordResp getSearchHotWordList(TUserInfo userInfo, TSearchHotWordReq req) {
		TSearchHotWordResp resp = find("hotwords", TSearchHotWordResp.class, "searchBoxType", String.valueOf(req.searchBoxType));
		if (resp == null) {
			resp = new TSearchHotWordResp();
			resp.searchBoxType = req.searchBoxType;
		}
		return resp;
	}

	/**
	 * The app-stub folders of folders.tsv, each with its apps (ids from apps.tsv); the user may
	 * remove them when every folder is operable.
	 */
	public TVirtualFolderAppResp getVirtualFolderApps(TUserInfo userInfo, List<String> folderIds, int sence) {
		TVirtualFolderAppResp resp = new TVirtualFolderAppResp();
		resp.virtualFolderResources = new ArrayList<TVirtualFolder>();
		for (Map<String, String> row : mData.get("folders")) {
			if (folderIds == null || folderIds.isEmpty() || folderIds.contains(row.get("folderId"))) {
				TVirtualFolder folder = struct(TVirtualFolder.class, row);
				folder.virtualApps = new ArrayList<TAppResource>();
				for (String id : row.get("apps").split("\\|")) {
					folder.virtualApps.add(struct(TAppResource.class, find(MODULE_APP, id)));
				}
				resp.virtualFolderResources.add(folder);
			}
		}
		resp.showCount = resp.virtualFolderResources.size();
		resp.folderIsOpr = 1;
		for (Map<String, String> row : mData.get("folders")) {
			resp.folderIsOpr &= Integer.parseInt(row.get("operable"));
		}
		return resp;
	}

	/**
	 * The apps associations.tsv relates to an installed package (module type 0).
	 */
	public List<TAppResource> getInstallAssociationAppList(TUserInfo userInfo, String appPkg) {
		List<TAppResource> list = new ArrayList<TAppResource>();
		for (Map<String, String> row : mData.get("associations")) {
			if (row.get("moduleType").equals("0") && row.get("resourceId").equals(appPkg)) {
				for (String id : row.get("related").split("\\|")) {
					list.add(struct(TAppResource.class, find(MODULE_APP, id)));
				}
			}
		}
		return list;
	}

	/**
	 * Each asked package the store knows (apps.tsv) with its category code and classification.
	 */
	public TAppTypeInfoQueryResult getAppTypeInfo(TUserInfo userInfo, TAppTypeInfoQuery query) {
		TAppTypeInfoQueryResult result = new TAppTypeInfoQueryResult();
		result.appTypeInfos = new ArrayList<TAppTypeInfo>();
		for (String pkg : query.packageNames) {
			for (Map<String, String> row : mData.get("apps")) {
				if (row.get("packageName").equals(pkg)) {
					TAppTypeInfo info = new TAppTypeInfo();
					info.packageName = pkg;
					info.code = Integer.parseInt(row.get("category"));
					info.classification2 = row.get("classification2");
					result.appTypeInfos.add(info);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The daily picks: the apps of column 20.
	 */
	public List<TWidgetResource> getDailyList(TUserInfo userInfo) {
		List<TWidgetResource> list = new ArrayList<TWidgetResource>();
		for (TAppResource app : items("apps", TAppResource.class, "column", 20)) {
			TWidgetResource res = new TWidgetResource();
			res.resourceId = app.resourceId;
			res.type = MODULE_APP;
			res.appResource = app;
			list.add(res);
		}
		return list;
	}

	public List<TThemeResource> getThemeList(TUserInfo userInfo, int column, int offset, int length, TThemeTypeArgs typeArgs) {
		List<TThemeResource> list = new ArrayList<TThemeResource>();
		for (TThemeResource theme : items("themes", TThemeResource.class, "column", column)) {
			if (supported(theme, typeArgs == null ? null : typeArgs.supportTypes)) {
				list.add(theme);
			}
		}
		return page(list, offset, length);
	}

	/**
	 * Newest groups first, each with its wallpapers published before offset (0: all), up to
	 * groupNum groups that have any.
	 */
	public List<TNewWallpaperGroup> getNewWallpaperList(TUserInfo userInfo, long offset, int groupNum) {
		List<TNewWallpaperGroup> groups = items("groups", TNewWallpaperGroup.class, null, null);
		groups.sort(Comparator.comparingLong((TNewWallpaperGroup g) -> g.publishDate).reversed());
		List<TWallpaperResource> wallpapers = items("wallpapers", TWallpaperResource.class, null, null);
		wallpapers.sort(Comparator.comparingLong((TWallpaperResource w) -> w.publishTime).reversed());
		List<TNewWallpaperGroup> list = new ArrayList<TNewWallpaperGroup>();
		for (TNewWallpaperGroup group : groups) {
			group.wallpapers = new ArrayList<TWallpaperResource>();
			for (TWallpaperResource w : wallpapers) {
				if (w.groupName.equals(group.wallpaperMarkName) && (offset == 0 || w.publishTime < offset)) {
					group.wallpapers.add(w);
				}
			}
			if (!group.wallpapers.isEmpty() && list.size() < groupNum) {
				list.add(group);
			}
		}
		return list;
	}

	/**
	 * The wallpaper with that id; none (a failed call) for an unknown id.
	 */
	public TWallpaperResource getWallpaperDetail(TUserInfo userInfo, String resourceId) {
		return find("wallpapers", TWallpaperResource.class, "resourceId", resourceId);
	}

	public TAssociateResResp getAssociateResources(TUserInfo userInfo, TAssociateResReq req) {
		TAssociateResResp resp = new TAssociateResResp();
		resp.resources = new ArrayList<TBaseResource>();
		for (Map<String, String> row : mData.get("associations")) {
			if (Integer.parseInt(row.get("moduleType")) == req.moduleType && row.get("resourceId").equals(req.resourceId)) {
				for (String id : row.get("related").split("\\|")) {
					Map<String, String> item = find(req.moduleType, id);
					if (item != null && (req.moduleType == MODULE_APP || req.moduleType == MODULE_WALLPAPER
							|| supported(struct(TThemeResource.class, item), req.supportThemeTypes))) {
						TBaseResource res = new TBaseResource();
						res.resourceId = id;
						res.type = req.moduleType;
						res.title = item.get("name");
						res.imageUrl = item.get("icon");
						res.packageName = item.get("packageName");
						resp.resources.add(res);
					}
				}
			}
		}
		return resp;
	}

	/**
	 * One resource a module enabled in the request, taking each module's rows in turn call by call.
	 */
	public TTryLuckResourceResp getTryLuckResourceList(TUserInfo userInfo, TTryLuckResourceReq req) {
		TTryLuckResourceResp resp = new TTryLuckResourceResp();
		resp.tryLuckResources = new ArrayList<TTryLuckResource>();
		int turn = mLuck++;
		for (Map.Entry<Integer, Integer> module : req.enableModules.entrySet()) {
			if (module.getValue() != 1) {
				continue;
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : mData.get("tryluck")) {
				if (Integer.parseInt(row.get("moduleType")) == module.getKey()) {
					rows.add(row);
				}
			}
			if (rows.isEmpty()) {
				continue;
			}
			Map<String, String> row = rows.get(turn % rows.size());
			TTryLuckResource res = new TTryLuckResource();
			res.moduleType = module.getKey();
			res.url = row.get("url");
			Map<String, String> item = find(res.moduleType, row.get("resourceId"));
			if (res.moduleType == MODULE_APP) {
				res.app = struct(TAppResource.class, item);
			} else if (res.moduleType == MODULE_THEME) {
				res.theme = struct(TThemeResource.class, item);
			} else if (res.moduleType == MODULE_WALLPAPER) {
				res.wallpaper = struct(TWallpaperResource.class, item);
			}
			resp.tryLuckResources.add(res);
		}
		return resp;
	}

	// ---- switches and versions

	/**
	 * The rows of features.tsv by featureId (enabled 0/1, check 1: ask the client to check for
	 * an update). A reported feature whose state differs gets an action to switch it (1 enable,
	 * 2 disable); "featureId=N" names it.
	 */
	public TRegularUpdateResp regularUpdate(TUserInfo userInfo, TRegularUpdateReq req) {
		TRegularUpdateResp resp = new TRegularUpdateResp();
		resp.updateActions = new ArrayList<TUpdateAction>();
		for (TProductFeature feature : req.productFeatures) {
			Map<String, String> row = feature(feature.featureId);
			if (row == null) {
				continue;
			}
			int enabled = Integer.parseInt(row.get("enabled"));
			if (enabled != feature.enabled) {
				resp.updateActions.add(action(enabled == 1 ? 1 : 2, feature.featureId));
			}
			if (enabled == 1 && "1".equals(row.get("check"))) {
				resp.updateActions.add(action(7, feature.featureId));
			}
		}
		return resp;
	}

	/** The rows of one data file, which a test may change. */
	public List<Map<String, String>> rows(String name) {
		return mData.get(name);
	}

	public Map<String, String> feature(int featureId) {
		for (Map<String, String> row : mData.get("features")) {
			if (row.get("featureId").equals(String.valueOf(featureId))) {
				return row;
			}
		}
		return null;
	}

	private static TUpdateAction action(int actionId, int featureId) {
		TUpdateAction action = new TUpdateAction();
		action.actionId = actionId;
		action.parameters = "featureId=" + featureId;
		return action;
	}

	/**
	 * From versions.tsv: a newer version than the client's build number, with a patch when the
	 * client's package is the row's old file (by md5), and the full package.
	 */
	public TNewVersionResp getNewVersion(TUserInfo userInfo, TNewVersionReq req) throws IOException {
		TNewVersionResp resp = new TNewVersionResp();
		for (Map<String, String> row : mData.get("versions")) {
			if (!row.get("pkgName").equals(req.pkgName)
					|| Integer.parseInt(row.get("versionCode")) <= Integer.parseInt(userInfo.clientInfo.buildNumber)) {
				continue;
			}
			resp.hasNewVersion = 1;
			resp.newVersionName = row.get("newVersionName");
			resp.promptTitle = row.get("promptTitle");
			resp.promptContent = row.get("promptContent");
			resp.newFileUrl = mFilesUrl + "/" + row.get("newFile");
			resp.newFileMd5 = md5(row.get("newFile"));
			if (md5(row.get("oldFile")).equals(req.md5)) {
				resp.patchAlgorithm = "bsdiff";
				resp.patchUrl = mFilesUrl + "/" + row.get("patchFile");
				resp.patchMd5 = md5(row.get("patchFile"));
			}
		}
		return resp;
	}

	private String md5(String file) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(mFiles, file).toPath()));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	// ---- uploads

	public void batchUploadResourceAction(TUserInfo userInfo, List<TResourceAction> resourceActions) {
		actions.addAll(resourceActions);
		System.out.println("StoreServer: " + resourceActions.size() + " resource actions from " + userInfo.serviceInfo.uid);
	}

	public void uploadLog(TUserInfo userInfo, TLogUploadRequest uploadRequest) {
		logs.add(uploadRequest);
		System.out.println("StoreServer: log " + uploadRequest.logType + ", " + uploadRequest.byteStream.remaining() + " bytes");
	}

	public void uploadFeedback(TUserInfo userInfo, TFeedback feedback) {
		feedbacks.add(feedback);
		System.out.println("StoreServer: feedback from " + feedback.contact);
	}

	// ---- ads, billing, points, sign-in: plain answers

	/**
	 * A user keeps the uid it sends; a new one gets the next uid, kept by its device id.
	 */
	public TActiveResult activateUser(TUserInfo userInfo, int activeFlag) {
		TActiveResult result = new TActiveResult();
		result.uid = userInfo.serviceInfo.uid;
		if (result.uid == null || result.uid.isEmpty()) {
			synchronized (users) {
				result.uid = users.computeIfAbsent(String.valueOf(userInfo.mobileInfo.imei), k -> "u" + (10001 + users.size()));
			}
		}
		return result;
	}

	/**
	 * An unpaid account has spent nothing.
	 */
	public TConsumeListResp getConsumeListNew(TUserInfo userInfo) {
		TConsumeListResp resp = new TConsumeListResp();
		resp.widgetRes = new ArrayList<TWidgetResource>();
		return resp;
	}

	public TPointsInfo getPoints(TUserInfo userInfo) {
		return new TPointsInfo();
	}

	public TPointsInfo consumePoints(TUserInfo userInfo, List<TPointsChangeInfo> pointsChangeInfoList) {
		return new TPointsInfo();
	}

	public TConsumePointsResp consumePointsNew(TUserInfo userInfo, TPointsChangeInfo pointsChangeInfo) {
		TConsumePointsResp resp = new TConsumePointsResp();
		resp.respCode = RESP_NOT_ENOUGH_POINTS;
		resp.pointsInfo = new TPointsInfo();
		return resp;
	}

	public TRewardPointsResp rewardPointsNew(TUserInfo userInfo, List<TPointsChangeInfo> pointsChangeInfoList) {
		TRewardPointsResp resp = new TRewardPointsResp();
		resp.respCodes = new HashMap<String, Integer>();
		resp.pointsInfo = new TPointsInfo();
		return resp;
	}

	public TBuyResourceResp buyResource(TUserInfo userInfo, String resourceId, int sence) {
		TBuyResourceResp resp = new TBuyResourceResp();
		resp.respCode = RESP_FAILED;
		return resp;
	}

	public List<TAppResource> getBannerList(TUserInfo userInfo) {
		return new ArrayList<TAppResource>();
	}

	public TGetBannerListResp getBannerList_New2(TUserInfo userInfo, int plate) {
		return new TGetBannerListResp();
	}

	public TPushResp getPushList(TUserInfo userInfo) {
		return new TPushResp();
	}

	/**
	 * The browser's badge: the first row of bandge.tsv, or none.
	 */
	public TBandge getBandge(TUserInfo userInfo) {
		List<TBandge> bandges = items("bandge", TBandge.class, null, null);
		return bandges.isEmpty() ? new TBandge() : bandges.get(0);
	}

	// ---- weather

	/**
	 * Cities whose name or areas hold the keyword, ignoring case.
	 */
	public List<TCity> getCities(TUserInfo userInfo, String keyword) {
		List<TCity> list = new ArrayList<TCity>();
		for (TCity city : items("cities", TCity.class, null, null)) {
			if ((city.cityName + " " + city.adminareas).toLowerCase().contains(keyword.toLowerCase())) {
				list.add(city);
			}
		}
		return list;
	}

	/**
	 * The city nearest to the point.
	 */
	public TCity getCity(TUserInfo userInfo, double lat, double lon) {
		Map<String, String> nearest = null;
		double best = Double.MAX_VALUE;
		for (Map<String, String> row : mData.get("cities")) {
			double dLat = Double.parseDouble(row.get("lat")) - lat;
			double dLon = Double.parseDouble(row.get("lon")) - lon;
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = row;
			}
		}
		return struct(TCity.class, nearest);
	}

	/**
	 * The weather of the city with that id, or of the city nearest the point when no id is given;
	 * forecasts for the first days from today. No hourly data is kept.
	 */
	public TWeather getWeather(TUserInfo userInfo, String cityId, double lat, double lon, int days, int hours) throws TWeatherException {
		TCity city = cityId == null || cityId.length() == 0 ? getCity(userInfo, lat, lon) : find("cities", TCity.class, "cityId", cityId);
		TCurrentWeather current = find("weather", TCurrentWeather.class, "cityId", city == null ? null : city.cityId);
		if (current == null) {
			TWeatherException e = new TWeatherException();
			e.errorCode = "404";
			e.errorDesc = "no weather for city " + cityId;
			throw e;
		}
		TWeather weather = new TWeather();
		long now = System.currentTimeMillis();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		weather.dateTime = day.format(new Date(now));
		weather.publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now));
		weather.publishTimeStamp = now;
		weather.city = city;
		weather.currentWeather = current;
		weather.dailyForecasts = new ArrayList<TDailyForecasts>();
		for (Map<String, String> row : mData.get("forecasts")) {
			int n = Integer.parseInt(row.get("day"));
			if (row.get("cityId").equals(city.cityId) && n < days) {
				TDailyForecasts forecast = struct(TDailyForecasts.class, row);
				forecast.date = day.format(new Date(now + n * 86400000L));
				weather.dailyForecasts.add(forecast);
			}
		}
		weather.hourlyForecasts = new ArrayList<>();
		weather.lifeExponents = new ArrayList<>();
		weather.alartList = new ArrayList<>();
		return weather;
	}

	public TWeather getWeather_v3(TUserInfo userInfo, String cityId, double lat, double lon, int days, int hours, List<Integer> param) throws TWeatherException {
		return getWeather(userInfo, cityId, lat, lon, days, hours);
	}

	// ---- data

	private Map<String, String> find(int moduleType, String id) {
		String file = moduleType == MODULE_APP ? "apps" : moduleType == MODULE_WALLPAPER ? "wallpapers" : "themes";
		for (Map<String, String> row : mData.get(file)) {
			if (row.get("resourceId").equals(id)) {
				return row;
			}
		}
		return null;
	}

	private <T> T find(String file, Class<T> c, String key, String value) {
		for (Map<String, String> row : mData.get(file)) {
			if (row.get(key).equals(value)) {
				return struct(c, row);
			}
		}
		return null;
	}

	/**
	 * The rows of a file as structs; with a key, only the rows whose "|"-list under it holds value.
	 */
	private <T> List<T> items(String file, Class<T> c, String key, Object value) {
		List<T> list = new ArrayList<T>();
		for (Map<String, String> row : mData.get(file)) {
			if (key == null || Arrays.asList(row.get(key).split("\\|")).contains(String.valueOf(value))) {
				list.add(struct(c, row));
			}
		}
		return list;
	}

	private static boolean supported(TThemeResource theme, List<TThemeType> types) {
		if (types == null) {
			return true;
		}
		for (TThemeType type : types) {
			if (type.themeType == theme.themeType && theme.themeVersion <= type.themeVersion) {
				return true;
			}
		}
		return false;
	}

	private static <T> List<T> page(List<T> list, int offset, int length) {
		int from = Math.min(Math.max(offset, 0), list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + Math.max(length, 0), list.size())));
	}

	/**
	 * A struct whose public fields are set from the row's cells of the same name.
	 */
	private static <T> T struct(Class<T> c, Map<String, String> row) {
		try {
			T struct = c.getDeclaredConstructor().newInstance();
			for (Field f : c.getFields()) {
				String cell = row.get(f.getName());
				if (cell == null || cell.length() == 0) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == int.class) {
					f.setInt(struct, Integer.parseInt(cell));
				} else if (t == long.class) {
					f.setLong(struct, Long.parseLong(cell));
				} else if (t == double.class) {
					f.setDouble(struct, Double.parseDouble(cell));
				} else if (t == String.class) {
					f.set(struct, cell);
				} else if (t == List.class) {
					List<Object> list = new ArrayList<Object>();
					boolean ints = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] == Integer.class;
					for (String s : cell.split("\\|")) {
						list.add(ints ? Integer.valueOf(s) : s);
					}
					f.set(struct, list);
				}
			}
			return struct;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
