/*
 * Lists the themes and wallpapers stored locally by a content provider, keeping only items whose
 * newest download record is marked finished. loadIconFilterThemes maps each theme row with
 * cursorToTheme and also requires the theme file to exist on disk. loadIconFilterWallpapers maps
 * rows through the wallpaper manager instead. Both call isDownloadCompleted, which runs one extra
 * query per row against the download table. Every cursor is closed in a finally block.
 */
package com.milarix.launcher5.iconfilter.store;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Log2;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IconFilterStoreAdapter
{
    /**
     * The three URIs point at tables of one provider: local themes, local wallpapers and download
     * records, the last matched by resId.
     */
    public static final Uri LOCAL_THEME_URI = Uri.parse("content://com.melrelix.live.mainline.dataprovider/theme_local");
    public static final Uri LOCAL_WALLPAPER_URI = Uri.parse("content://com.melrelix.live.mainline.dataprovider/wallpaper_local");
    public static final Uri DOWNLOAD_URI = Uri.parse("content://com.melrelix.live.mainline.dataprovider/download");
    //theme type
    public static final String THEME_TYPE = "themeType";

    /**
     * 获取本地主题列表
     * @param context
     * @return 本地主题列表
     */
    public static ArrayList<IconFilterTheme> loadIconFilterThemes(Context context)
    {
        // Returns an empty list, never null, when nothing qualifies; unlike the wallpaper loader
        // it has no catch, so query or column errors reach the caller.
        ArrayList<IconFilterTheme> themeListtemp = new ArrayList<IconFilterTheme>();

        Cursor c = null;
        try
        {
            c = context.getContentResolver().query(LOCAL_THEME_URI, null, null, null,
                    null);
            while (c != null && c.moveToNext())
            {
                // The id is read separately so the download check can use the raw row value before
                // the theme object is built.
                String resId = StringUtils.nullToEmpty(c.getString(c
                        .getColumnIndex("themeId")));
                IconFilterTheme theme = cursorToTheme(c);
                // 判断主题是否下载完成
                if (theme != null && isDownloadCompleted(context, resId))
                {
                    // Rows whose file was deleted are dropped even when their download record says
                    // finished.
                    File file = new File(theme.getStrThemePath());
                    if (file != null && file.exists())
                    {
                        themeListtemp.add(theme);
                    }
                }
            }
            Log2.info("LoadThemeTask: mThemeListtemp.size=" + themeListtemp.size());

        }
        finally
        {
            CursorUtils.closeCursor(c);
        }

        return themeListtemp;
    }

    /**
     * 获取本地壁纸列表
     * @param context
     * @return 本地壁纸列表
     */
    public static List<Wallpaper> loadIconFilterWallpapers(Context context)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Wallpaper wallpaper;
        List<Wallpaper> listWallpapers = null;
        Cursor cursor = null;

        try
        {
            cursor = contentResolver.query(LOCAL_WALLPAPER_URI, null, null, null, "_id asc");
            // A null cursor or zero rows leaves listWallpapers null, so callers must handle null
            // as well as an empty list.
            if (cursor != null && cursor.getCount() > 0)
            {
                listWallpapers = new ArrayList<Wallpaper>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    String resId = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("wallpaperId")));
                    // Every row is converted before the download check, so unfinished wallpapers
                    // are still mapped and then discarded.
                    wallpaper = WallpaperManager.getInstance(context).cursorToWallpaper(cursor);
                    // 判断壁纸是否下载完成
                    if (isDownloadCompleted(context, resId))
                    {
                        listWallpapers.add(wallpaper);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure is only logged; if it happens mid-loop, the rows added so far are still
            // returned.
            Log2.errorMessage("getWallpaperListFromLocal " + ex.toString());
        }
        finally
        {
            CursorUtils.closeCursor(cursor);
        }

        return listWallpapers;
    }

    /**
     * 根据游标获取主题对象
     * @param cursor
     * @return 主题对象
     */
    private static IconFilterTheme cursorToTheme(Cursor cursor)
    {
        IconFilterTheme theme = new IconFilterTheme();

        theme.setStrId(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("themeId"))));
        theme.setIntSourceType(cursor.getInt(cursor.getColumnIndex("sourceType")));

        theme.setStrName(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("name"))));
        theme.setStrAuthor(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("author"))));
        theme.setStrVersion(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("version"))));
        theme.setStrSource(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("source"))));
        theme.setLongSize(cursor.getLong(cursor.getColumnIndex("size")));
        theme.setLongDownloadCount(cursor.getLong(cursor.getColumnIndex("downloadCount")));
        theme.setStrIconUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("iconUrl"))));
        theme.setStrIconPath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("iconPath"))));
        theme.setDailyIcon(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("dailyicon"))));

        // Preview URLs are stored as one semicolon-joined string, so "a.png;b.png" becomes the
        // list [a.png, b.png]. String.split drops trailing empty pieces, so "a;b;" also gives two
        // entries. A null or empty value leaves the preview list unset.
        String previewUrl = cursor.getString(cursor.getColumnIndex("previewUrl"));
        if (!TextUtils.isEmpty(previewUrl))
        {
            String[] s = previewUrl.split(";");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < s.length; i++)
            {
                list.add(s[i]);
            }
            theme.setArrPreviewUrl(list);
        }

        String previewPath = cursor.getString(cursor.getColumnIndex("previewPath"));
        if (!TextUtils.isEmpty(previewPath))
        {
            String[] s = previewPath.split(";");
            List<String> listPath = new ArrayList<String>();
            for (int i = 0; i < s.length; i++)
            {
                listPath.add(s[i]);
            }
            theme.setArrPreviewPath(listPath);
        }

        theme.setStrThemeUrl(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("themeUrl"))));
        theme.setStrThemePath(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("themePath"))));
        theme.setLongUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        theme.setLongLocalTime(cursor.getLong(cursor.getColumnIndex("localTime")));
        theme.setPointsflag(cursor.getInt(cursor.getColumnIndex("pointsflag")));
        theme.setConsumePoints(cursor.getInt(cursor.getColumnIndex("consumepoints")));
        theme.setStrThemeType(cursor.getInt(cursor.getColumnIndex(THEME_TYPE)));

        return theme;
    }

    /**
     * 判断主题或者壁纸是否下载完成
     * @param context
     * @param resId 主题或者壁纸的id
     * @return 主题或者壁纸是否下载完成
     */
    private static boolean isDownloadCompleted(Context context, String resId)
    {
        boolean isFinish = false;
        // An empty id never matches a download record and counts as not finished.
        if (TextUtils.isEmpty(resId))
            return isFinish;
        ContentResolver cr = null;
        Cursor cursor = null;
        try
        {
            cr = context.getContentResolver();
            String selection = "resId = ?";
            String[] selectionArgs = new String[]
            { resId };
            // Descending order with LIMIT 1 returns only the most recent record.
            String orderBy = "_id DESC LIMIT 1 OFFSET 0";
            cursor = cr.query(DOWNLOAD_URI, null, selection, selectionArgs, orderBy);
            // Only the first row is read, which is the newest record because of the sort. No row,
            // or any is_finish other than 1, yields false.
            while (cursor != null && cursor.moveToNext())
            {
                Long downloadFinish = cursor.getLong(cursor
                        .getColumnIndex("is_finish"));
                isFinish = downloadFinish == 1;
                break;
            }
        }
        catch (Exception e)
        {
            // Query errors are logged and treated as not finished, so the item is left out instead
            // of failing the whole list.
            Log2.error(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return isFinish;
    }
}
