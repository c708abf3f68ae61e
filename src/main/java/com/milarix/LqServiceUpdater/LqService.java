package com.milarix.LqServiceUpdater;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.milarix.LqServiceUpdater.commons.context.ApplicationContext;
import com.milarix.LqServiceUpdater.utils.SharedPrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 图标滤镜服务：按当前LQ主题（LqThemeParser解出的目录）合成图标、文件夹图标并设置壁纸。
 * An icon is drawn on the theme's background, cut by its mask and covered by its cover; a part
 * the theme lacks is left out. With no theme, or a theme with none of the three, icons stay as
 * they are (null is returned).
 */
public class LqService
{
    /**
     * The chosen theme folder is kept under this key in UPDATER_SETTING across restarts.
     */
    private static final String KEY_THEME_PATH      = "lq_theme_path";
    private static final String ICON_DIRECTORY      = "icon/";
    private static final String ICON_BACKGROUND     = "theme_icon_background";
    private static final String ICON_MASK           = "theme_icon_mask";
    private static final String ICON_COVER          = "theme_icon_cover";
    private static final String FOLDER_ICON         = "theme_folder_icon";
    private static final String WALLPAPER           = "wallpaper_default.jpg";

    private static LqService sInstance;

    private String mThemePath;
    /**
     * Boards are kept by name, null included, so a missing file is looked up once per theme. The
     * map is cleared when the theme changes.
     */
    private final HashMap<String, Bitmap> mBoards = new HashMap<String, Bitmap>();

    public static synchronized LqService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new LqService();
        }
        return sInstance;
    }

    private LqService()
    {
        // Restores the theme chosen before the last start. Null means no theme until
        // notifyLqThemeChanged.
        mThemePath = SharedPrefsUtil.getValue(ApplicationContext.getContext(), SharedPrefsUtil.UPDATER_SETTING, KEY_THEME_PATH, (String) null);
    }

    /**
     * Takes the theme folder as current and keeps it for the next start. False when the folder
     * does not exist.
     */
    public synchronized boolean notifyLqThemeChanged(String themePath)
    {
        // A rejected path leaves the current theme and the cached boards as they were.
        if (themePath == null || !new File(themePath).isDirectory())
        {
            return false;
        }
        mThemePath = themePath;
        // The cached boards belong to the old theme's folder.
        mBoards.clear();
        SharedPrefsUtil.putValue(ApplicationContext.getContext(), SharedPrefsUtil.UPDATER_SETTING, KEY_THEME_PATH, themePath);
        return true;
    }

    /**
     * Sets the theme's wallpaper_default.jpg as the wallpaper, if the theme has one.
     */
    public void applyWallpaper(boolean isLiveWallpaper)
    {
        File file = getThemeFile(WALLPAPER);
        if (file == null)
        {
            return;
        }
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            // Reading errors are logged, and the wallpaper is left as it was.
            WallpaperManager.getInstance(ApplicationContext.getContext()).setStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param overlay the size wanted, "iconWidth:W;iconHeight:H"; the icon's own size otherwise
     */
    public synchronized Bitmap getIcon(ComponentName componentName, Bitmap icon, boolean isFocused, String overlay)
    {
        if (icon == null)
        {
            return null;
        }
        Bitmap background = getBoard(ICON_BACKGROUND);
        Bitmap mask = getBoard(ICON_MASK);
        Bitmap cover = getBoard(ICON_COVER);
        // Null tells the caller to keep the icon as it is.
        if (background == null && mask == null && cover == null)
        {
            return null;
        }
        // "iconWidth:96;iconHeight:96" gives 96x96. A missing key keeps the icon's own width or
        // height.
        int[] size = parseSize(overlay, icon.getWidth(), icon.getHeight());
        Rect bounds = new Rect(0, 0, size[0], size[1]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The icon is cut by the mask on a layer of its own, so the background stays whole.
        Bitmap cut = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.drawBitmap(icon, null, bounds, paint);
        if (mask != null)
        {
            Paint maskPaint = new Paint(paint);
            // DST_IN keeps the icon only where the mask is opaque, scaled by the mask's alpha.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, bounds, maskPaint);
        }

        Bitmap result = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        if (background != null)
        {
            canvas.drawBitmap(background, null, bounds, paint);
        }
        // The cut layer is the same size as the result, so it is drawn at the origin without
        // scaling.
        canvas.drawBitmap(cut, 0, 0, paint);
        if (cover != null)
        {
            canvas.drawBitmap(cover, null, bounds, paint);
        }
        // Only the temporary layer is recycled. The cached boards and the passed icon are left
        // alone.
        cut.recycle();
        return result;
    }

    /**
     * The theme's folder icon at the size asked for, or null when the theme has none.
     */
    public synchronized Bitmap getFolderIcon(String overlay)
    {
        Bitmap folder = getBoard(FOLDER_ICON);
        if (folder == null)
        {
            return null;
        }
        int[] size = parseSize(overlay, folder.getWidth(), folder.getHeight());
        // At the board's own size, createScaledBitmap may return the cached board itself, so the
        // result must not be recycled.
        return Bitmap.createScaledBitmap(folder, size[0], size[1], true);
    }

    private Bitmap getBoard(String name)
    {
        // containsKey, not get, so a cached null counts as already looked up.
        if (!mBoards.containsKey(name))
        {
            // The screen's resolution folder first, as in "icon/720x1280/", then "icon/".
            File file = getThemeFile(ICON_DIRECTORY + getResolution() + name + ".png");
            if (file == null)
            {
                file = getThemeFile(ICON_DIRECTORY + name + ".png");
            }
            // A file that fails to decode is cached as null too.
            mBoards.put(name, file == null ? null : decode(file));
        }
        return mBoards.get(name);
    }

    private static Bitmap decode(File file)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getResolution()
    {
        int width = ApplicationContext.getContext().getResources().getDisplayMetrics().widthPixels;
        // Only the width decides. For example, a width of 800 picks "720x1280/".
        if (width >= 1080)
        {
            return "1080x1920/";
        }
        else if (width >= 720)
        {
            return "720x1280/";
        }
        else if (width >= 540)
        {
            return "540x960/";
        }
        // Below 480 there is no subfolder, so both lookups try the same "icon/" path.
        return width >= 480 ? "480x800/" : "";
    }

    private File getThemeFile(String name)
    {
        if (mThemePath == null)
        {
            return null;
        }
        File file = new File(mThemePath, name);
        // A directory of that name counts as missing.
        return file.isFile() ? file : null;
    }

    private static int[] parseSize(String overlay, int width, int height)
    {
        if (overlay != null)
        {
            // Parts without exactly one colon, and unknown keys, are skipped, and the last value
            // of a key wins. A non-number throws NumberFormatException, and a size of 0 makes
            // createBitmap throw.
            for (String part : overlay.split(";"))
            {
                String[] pair = part.split(":");
                if (pair.length == 2)
                {
                    if ("iconWidth".equals(pair[0].trim()))
                    {
                        width = Integer.parseInt(pair[1].trim());
                    }
                    else if ("iconHeight".equals(pair[0].trim()))
                    {
                        height = Integer.parseInt(pair[1].trim());
                    }
                }
            }
        }
        return new int[] { width, height };
    }
}
