/*
 * Maps a GameCache to and from its row in a SQLite-backed cache, using the same column names in
 * both directions. cursorToApp copies the current Cursor row into a new GameCache, and
 * appToContentValues builds the values for an insert or update. The two preview lists are stored
 * as single strings joined with ";" and split again when read back. The write side also stores
 * "column" and "type", which the read side never reads into the object.
 */
package com.melrelix.livesdk.modules.gamefolder_v2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GameCacheConverter {
    /**
     * Reads only the row the cursor is on, so the caller must move the cursor first. Every column
     * named below must be in the projection, because getColumnIndex returns -1 for a missing
     * column.
     */
    public static GameCache cursorToApp(Cursor cursor) {
    	GameCache app = new GameCache();
    	// Most text columns go through StringUtils.nullToEmpty before reaching a setter. trackid
    	// is the exception and is passed through unchanged.
    	app.setStrId(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("appId"))));
    	app.setIntSourceType(cursor.getInt(cursor.getColumnIndex("sourceType")));
    	app.setStrName(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("name"))));
    	app.setStrPackageName(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("packageName"))));
    	app.setStrDescription(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("description"))));
    	app.setStrDevelopers(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("developers"))));
    	app.setStrCategory1(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("Category1"))));
    	app.setStrCategory2(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("Category2"))));
    	app.setStrVersion(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("version"))));
    	app.setFloatRate(cursor.getFloat(cursor.getColumnIndex("rate")));
    	app.setLongDownloadCount(cursor.getLong(cursor.getColumnIndex("downloadCount")));
    	app.setLongSize(cursor.getLong(cursor.getColumnIndex("size")));
    	app.setStrIconUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("iconUrl"))));
    	app.setStrIconPath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("iconPath"))));
    	app.setStrImageUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("imageUrl"))));
    	app.setStrImagePath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("imagePath"))));
    	
    	// When previewUrl is null or empty, the preview URL list is never set on the GameCache.
    	// Otherwise the string is split on ";", so "a.png;b.png" gives [a.png, b.png].
    	// String.split drops trailing empty pieces, so "a;b;" also gives two entries, while "a;;b"
    	// keeps an empty middle entry.
    	String previewUrl = cursor.getString(cursor.getColumnIndex("previewUrl"));
    	if (!TextUtils.isEmpty(previewUrl)) {
			String[] s = previewUrl.split(";");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < s.length; i++) {
				list.add(s[i]);
			}
			app.setArrPreviewUrl(list);
		}
    	
    	// Uses the same split rule as previewUrl. An empty or null value leaves the preview path
    	// list unset.
    	String previewPath = cursor.getString(cursor.getColumnIndex("previewPath"));
    	if (!TextUtils.isEmpty(previewPath)) {
			String[] s = previewPath.split(";");
			List<String> listPath = new ArrayList<String>();
			for (int i = 0; i < s.length; i++) {
				listPath.add(s[i]);
			}
			app.setArrPreviewPath(listPath);
		}
   		app.setStrAppUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("appUrl"))));
   		app.setStrAppPath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("appPath"))));
   		app.setIntClickActionType(cursor.getInt(cursor.getColumnIndex("clickActionType")));
   		app.setIntDownloadActionType(cursor.getInt(cursor.getColumnIndex("downloadActionType")));
   		app.setLongUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
   		app.setLongLocalTime(cursor.getLong(cursor.getColumnIndex("localTime")));
   		app.setRewardPoints(cursor.getInt(cursor.getColumnIndex("rewardpoints")));
   		// trackid is read without nullToEmpty, so a NULL column reaches setTrackId as null.
   		app.setTrackId(cursor.getString(cursor.getColumnIndex("trackid")));
   		app.setStrShortIntro(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("shortIntro"))));
   		app.setStrAudioUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("audioUrl"))));
    	app.setStrAudioPath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("audioPath"))));
    	app.setStrVideoUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("videoUrl"))));
    	app.setStrVideoPath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("videoPath"))));
    	app.setIntEffect(cursor.getInt(cursor.getColumnIndex("effect")));
    	
    	// The columns enable, showTime, showCount and fail map to the game-enable, show-time,
    	// show-count and preload-fail fields.
    	app.setGameEnable(cursor.getInt(cursor.getColumnIndex("enable")));
   		app.setShowTime(cursor.getLong(cursor.getColumnIndex("showTime")));
   		app.setShowCount(cursor.getInt(cursor.getColumnIndex("showCount")));
   		app.setPreloadFail(cursor.getInt(cursor.getColumnIndex("fail")));
    	return app;
    }
    
    /**
     * Returns null when app is null. Otherwise it returns values keyed by the column names that
     * cursorToApp reads, plus "column" and "type".
     */
    public static ContentValues appToContentValues(GameCache app) {
        ContentValues values = null;
        if (app != null) {
            values = new ContentValues();
            values.put("appId", app.getStrId());
            values.put("sourceType", app.getIntSourceType());
            // "column" is always written as 2 whatever the app holds. Neither it nor "type" is
            // read back by cursorToApp.
            values.put("column", 2);
            values.put("type", app.getType());
            values.put("Category1", app.getStrCategory1());
            values.put("Category2", app.getStrCategory2());
            values.put("name", app.getStrName());
            values.put("description", app.getStrDescription());
            values.put("developers", app.getStrDevelopers());
            values.put("rate", app.getFloatRate());
            values.put("version", app.getStrVersion());
            values.put("size", app.getLongSize());
            values.put("downloadCount", app.getLongDownloadCount());
            values.put("packageName", app.getStrPackageName());
            values.put("iconUrl", app.getStrIconUrl());
            values.put("imageUrl", app.getStrImageUrl());
            // Each preview URL is appended with a trailing ";", and the final separator is cut off
            // below. For example, [a, b] builds "a;b;", which is stored as "a;b". An entry that
            // itself contains ";" comes back from cursorToApp as several entries.
            StringBuilder previewUrl = new StringBuilder();
        	
            List<String> previewUrls = app.getArrPreviewUrl();
            if (previewUrls != null && previewUrls.size() > 0) {
            	for (int j = 0; j < previewUrls.size(); j++) {
            		previewUrl.append(previewUrls.get(j)).append(";");
            	}
            }
            // Any non-empty list leaves at least one ";" in the builder, so the length is at least
            // 1. For ["x"] the builder holds "x;" (length 2) and "x" is stored. A null list, an
            // empty list or [""] (builder ";", length 1) all store "", which cursorToApp reads
            // back as an unset list.
            if (previewUrl.length() > 1) {
            	values.put("previewUrl", previewUrl.substring(0, previewUrl.length() - 1));
            } else {
            	values.put("previewUrl", "");
            }
            values.put("appUrl", app.getStrAppUrl());
            values.put("clickActionType", app.getIntClickActionType());
            values.put("downloadActionType", app.getIntDownloadActionType());
            values.put("iconPath", app.getStrIconPath());
            values.put("imagePath", app.getStrImagePath());
            
            // Joins and trims the preview paths by the same rule as the preview URLs.
            StringBuilder previewPath = new StringBuilder();
        	
            List<String> previewPaths = app.getArrPreviewPath();
            if (previewPaths != null && previewPaths.size() > 0) {
            	for (int j = 0; j < previewPaths.size(); j++) {
            		previewPath.append(previewPaths.get(j)).append(";");
            	}
            }
            // A length of 1 can only be a lone ";" from a single empty path, so it is stored as
            // "".
            if (previewPath.length() > 1) {
            	values.put("previewPath", previewPath.substring(0, previewPath.length() - 1));
            } else {
            	values.put("previewPath", "");
            }
            
            values.put("appPath", app.getStrAppPath());
            values.put("updateTime", app.getLongUpdateTime());
            values.put("localTime", app.getLongLocalTime());
            values.put("rewardpoints",app.getRewardPoints());
            values.put("trackid", app.getTrackId());
            values.put("shortIntro", app.getStrShortIntro());
            values.put("audioUrl", app.getStrAudioUrl());
            values.put("audioPath", app.getStrAudioPath());
            values.put("videoUrl", app.getStrVideoUrl());
            values.put("videoPath", app.getStrVideoPath());
            values.put("effect", app.getIntEffect());
            
            values.put("enable",app.getGameEnable());
            values.put("showTime", app.getShowTime());
            values.put("showCount", app.getShowCount());
            values.put("fail", app.getPreloadFail());
            
            
        }
        // Callers must handle the null returned for a null app before passing the result to a
        // database call.
        return values;
    }
}
