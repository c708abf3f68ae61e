package com.milarix.launcher5.iconfilter.parser;

import android.content.Context;

import com.milarix.launcher5.utils.OLConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * LQ themes (type 3) are zips with config.xml at the top, laid out like the built-in venus theme.
 * A theme to apply is unpacked into the app's files, where LqService reads it.
 */
public class LqThemeParser extends ThemeParserBaseAdapter {

    public static final int LQ_THEME_TYPE = 3;
    private static final String APPLY_THEME_FOLDER = "lqtheme";

    private Context mContext;

    public LqThemeParser(Context context) {
        mContext = context;
    }

    /**
     * 3 for an LQ theme, -1 for any other theme or a file that can't be read. A path that is no
     * file is read from the assets, as built-in themes are.
     */
    @Override
    public int getThemeType(String zipFilePath) {
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(open(mContext, zipFilePath));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (LQ_THEME_TYPE_CONFIG_XML.equals(entry.getName())) {
                    return LQ_THEME_TYPE;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(zip);
        }
        return -1;
    }

    /**
     * Unpacks the theme into the apply folder and returns that folder, or null when the theme
     * can't be read.
     */
    @Override
    public String getApplyThemeFilePath(Context context, String zipFilePath) {
        File dir = clearApplyFolder(context);
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(open(context, zipFilePath));
            String root = dir.getCanonicalPath();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                String path = file.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Entry outside theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    write(zip, file);
                }
            }
            return dir.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(zip);
        }
    }

    /**
     * Copies the default theme from the assets' venus folder into the apply folder.
     */
    @Override
    public String getApplyThemeVenusFilePath(Context context) {
        File dir = clearApplyFolder(context);
        try {
            copyAssets(context, OLConfigUtils.getDefaultWallpaperInAssetsVenus(), dir);
            return dir.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copyAssets(Context context, String assetPath, File target) throws IOException {
        String[] children = context.getAssets().list(assetPath);
        if (children == null || children.length == 0) {
            InputStream in = context.getAssets().open(assetPath);
            try {
                write(in, target);
            } finally {
                in.close();
            }
            return;
        }
        target.mkdirs();
        for (String child : children) {
            copyAssets(context, assetPath + "/" + child, new File(target, child));
        }
    }

    private static InputStream open(Context context, String path) throws IOException {
        File file = new File(path);
        return file.isFile() ? new FileInputStream(file) : context.getAssets().open(path);
    }

    private static File clearApplyFolder(Context context) {
        File dir = new File(context.getFilesDir(), APPLY_THEME_FOLDER);
        delete(dir);
        dir.mkdirs();
        return dir;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void write(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
