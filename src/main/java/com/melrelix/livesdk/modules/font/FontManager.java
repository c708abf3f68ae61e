package com.melrelix.livesdk.modules.font;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.preference.SettingsPreference;
import com.melrelix.livesdk.modules.font.table.FontCacheTable;
import com.melrelix.livesdk.modules.font.table.FontLocalTable;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.torberio.fontsdk.FontSdk;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.callback.ResultListener;
import com.torberio.fontsdk.callback.TypefaceCallback;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's fonts: the lists the font library fetches (column 0 all, 1 hot, 2 banners) kept in
 * the cache table, the downloaded ones in the local table, showing a font, and applying one as the
 * app's font.
 */
public class FontManager {

	private static final Logger NqLog = LoggerFactory.getLogger("Font");

	/** The name shown for the system's own font; set from the resources when the manager starts. */
	public static String DEFAULT_FONT_NAME = "";

	private static final String KEY_CURRENT_FONT_ID = "current_font_id";
	private static final String KEY_CURRENT_FONT_PATH = "current_font_path";
	private static final String KEY_CACHE_TIME = "font_cache_time_";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000L;

	private static FontManager sInstance;

	private final Context mContext;
	private final SettingsPreference mPreference = new SettingsPreference();
	private FontSdk mFontSdk;

	private FontManager(Context context) {
		mContext = context;
		// DEFAULT_FONT_NAME is static, so every new manager overwrites it for the whole process.
		DEFAULT_FONT_NAME = ResourceUtils.getString(context, "nq_default_font_name");
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized FontManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The contexts are compared by reference. Another application context replaces the
		// manager, and with it the cached font library object.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new FontManager(app);
		}
		return sInstance;
	}

	private synchronized FontSdk getFontSdk() {
		// The font library object is made on first use, under the manager's lock.
		if (mFontSdk == null) {
			mFontSdk = new FontSdk(mContext);
		}
		return mFontSdk;
	}

	// ---- store lists

	public void getAssociaFontLsit(FontListStoreListener listener) {
		getFontList(0, listener);
	}

	public void getHotFontList(FontListStoreListener listener) {
		getFontList(1, listener);
	}

	public void getBannerList(FontListStoreListener listener) {
		getFontList(2, listener);
	}

	/**
	 * The library's list of licensed fonts, all of them for column 0, the hot ones for 1, those
	 * with a banner picture for 2; it replaces the column's cache and comes to the listener on
	 * this thread's looper.
	 */
	private void getFontList(final int column, final FontListStoreListener listener) {
		// With no network the listener gets onNoNetwork, and the column's cache and time stay as
		// they were.
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		getFontSdk().getFontList(false, new ResultListener() {
			@Override
			public void onSuccess(Object data) {
				List<NqFont> fonts = new ArrayList<NqFont>();
				for (Object o : (List<?>) data) {
					NqFont font = new NqFont((FontInfo) o, mContext);
					// && binds tighter than ||, so column 0 takes every font, 1 only hot ones and
					// 2 only those with an own image. Any other column gets an empty list, which
					// still clears that column's cache.
					if (column == 0 || column == 1 && font.isHot() || column == 2 && !TextUtils.isEmpty(font.getOwnwImg())) {
						fonts.add(font);
					}
				}
				// The cache is saved before the listener is told, so a listener that reads the
				// cache sees the new list.
				saveFontCache(column, fonts);
				listener.onGetFontListSucc(column, fonts);
			}

			@Override
			public void onErr(String msg) {
				NqLog.errorMessage("getFontList " + column + ": " + msg);
				listener.onErr();
			}
		});
	}

	private void saveFontCache(int column, List<NqFont> fonts) {
		ContentResolver cr = mContext.getContentResolver();
		// "column" is quoted because it is an SQL keyword. The column's rows are replaced as a
		// whole, so an empty list leaves the column empty and still stamps the time.
		cr.delete(FontCacheTable.FONT_CACHE_URI, "\"column\"=?", new String[] { String.valueOf(column) });
		for (NqFont font : fonts) {
			cr.insert(FontCacheTable.FONT_CACHE_URI, fontToContentValues(column, font));
		}
		// Each column has its own time, e.g. key "font_cache_time_1" for the hot list.
		mPreference.setLongValue(KEY_CACHE_TIME + column, System.currentTimeMillis());
	}

	public List<NqFont> getFontListFromCache(int column) {
		return query(FontCacheTable.FONT_CACHE_URI, "\"column\"=?", String.valueOf(column));
	}

	/**
	 * A column never fetched, or fetched a day ago or more, is expired.
	 */
	public boolean isCacheExpired(int column) {
		long time = mPreference.getLongValue(KEY_CACHE_TIME + column);
		// For example, fetched at t = 1,000, it expires once now reaches 86,401,000. If the clock
		// is set back before t, the difference is negative and the column counts as fresh.
		return System.currentTimeMillis() - time >= CACHE_EXPIRE_TIME;
	}

	// ---- detail

	/**
	 * The cached fonts, each once, in the order they came.
	 */
	private List<NqFont> getAllFonts() {
		Map<String, NqFont> fonts = new LinkedHashMap<String, NqFont>();
		// A font can sit in several columns; its first row by _id is the one kept.
		for (NqFont font : query(FontCacheTable.FONT_CACHE_URI, null)) {
			if (!fonts.containsKey(font.getStrId())) {
				fonts.put(font.getStrId(), font);
			}
		}
		return new ArrayList<NqFont>(fonts.values());
	}

	public List<String> getAllStrID() {
		List<String> ids = new ArrayList<String>();
		for (NqFont font : getAllFonts()) {
			ids.add(font.getStrId());
		}
		return ids;
	}

	/**
	 * Each cached font's first preview, in getAllStrID's order.
	 */
	public List<String> getAllStrPreviewUrl() {
		List<String> urls = new ArrayList<String>();
		for (NqFont font : getAllFonts()) {
			// An empty string keeps this list aligned index for index with getAllStrID when a font
			// has no preview.
			urls.add(font.getArrPreviewUrl().isEmpty() ? "" : font.getArrPreviewUrl().get(0));
		}
		return urls;
	}

	/**
	 * The font from the store's cache, else from the downloaded ones; null if neither has it.
	 */
	public NqFont getFontDetailFromCache(String fontId) {
		List<NqFont> list = query(FontCacheTable.FONT_CACHE_URI, "fontId=?", fontId);
		if (list.isEmpty()) {
			list = query(FontLocalTable.LOCAL_FONT_URI, "fontId=?", fontId);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Up to four other cached fonts to show beside this one.
	 */
	public List<NqFont> getAssicontion(NqFont font) {
		List<NqFont> list = new ArrayList<NqFont>();
		for (NqFont f : getAllFonts()) {
			// The font itself is skipped by id. After four fonts the loop still runs but adds
			// nothing.
			if (list.size() < 4 && !f.getStrId().equals(font.getStrId())) {
				list.add(f);
			}
		}
		return list;
	}

	// ---- showing and applying

	/**
	 * Shows the text in the font: a downloaded one from its file here (the default font, with no
	 * file, in the system's), else loaded by the font library in the background.
	 */
	public void setTypeface(NqFont font, final TextView textView, boolean local) {
		if (local) {
			// An empty path or a missing file shows the text in Typeface.DEFAULT.
			textView.setTypeface(loadTypeface(font.getStrFontPath()));
			return;
		}
		final String fontId = font.getStrId();
		// The tag records which font the view last asked for. A recycled view then ignores a late
		// result for an earlier font (see the check in onSuccess).
		textView.setTag(fontId);
		try {
			JSONObject json = new JSONObject();
			json.put("fontid", fontId);
			json.put("url", font.getStrFontUrl());
			getFontSdk().getTypeface(new FontInfo(json), null, new TypefaceCallback() {
				@Override
				public void onSuccess(String id, Typeface typeface) {
					if (id.equals(textView.getTag())) {
						textView.setTypeface(typeface);
					}
				}

				@Override
				public void onErr(String id, String errorMsg) {
					NqLog.errorMessage("setTypeface " + id + ": " + errorMsg);
				}
			});
		} catch (Exception e) {
			NqLog.error(e);
		}
	}

	private static Typeface loadTypeface(String path) {
		// This never returns null: an empty path, a missing file or a file that fails to load all
		// give Typeface.DEFAULT.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return Typeface.DEFAULT;
		}
		try {
			return Typeface.createFromFile(path);
		} catch (Exception e) {
			return Typeface.DEFAULT;
		}
	}

	public String getCurrentFontId() {
		return mPreference.getStringValue(KEY_CURRENT_FONT_ID);
	}

	/**
	 * Applies a downloaded font by id.
	 */
	public boolean applyFont(String fontId) {
		List<NqFont> list = query(FontLocalTable.LOCAL_FONT_URI, "fontId=?", fontId);
		// This returns false when the id is not among the downloaded fonts.
		return !list.isEmpty() && applyFont(list.get(0));
	}

	/**
	 * Makes the font the app's font, the one its text is drawn in, and the current one; a font
	 * without a file (the default font) brings back the system's font. A font whose file is
	 * missing is refused.
	 */
	public boolean applyFont(NqFont font) {
		String path = font.getStrFontPath();
		// An empty path passes this check and is stored as "", which restoreFont then skips.
		if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
			return false;
		}
		// The id and path are stored before the typeface is set. If setting it fails, the failure
		// is only logged and the preferences still name this font.
		mPreference.setStringValue(KEY_CURRENT_FONT_ID, font.getStrId());
		mPreference.setStringValue(KEY_CURRENT_FONT_PATH, StringUtils.nullToEmpty(path));
		setAppTypeface(path);
		return true;
	}

	/**
	 * Brings back the applied font when the app starts.
	 */
	void restoreFont() {
		String path = mPreference.getStringValue(KEY_CURRENT_FONT_PATH);
		// An empty stored path (the default font, or nothing applied yet) leaves the system's font
		// in place.
		if (!TextUtils.isEmpty(path)) {
			setAppTypeface(path);
		}
	}

	/**
	 * The app's default typeface, which text without a typeface of its own is drawn in.
	 */
	private static void setAppTypeface(String path) {
		try {
			// The method is reached by reflection. Any failure, such as the method being absent,
			// is only logged and leaves the default typeface unchanged.
			Method setDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
			setDefault.setAccessible(true);
			setDefault.invoke(null, loadTypeface(path));
		} catch (Exception e) {
			NqLog.error(e);
		}
	}

	// ---- downloading

	/**
	 * Where a font's download stands: the download status code and its bytes.
	 */
	public static class FontStatus {
		public int statusCode;
		public long downloadedBytes;
		public long totalBytes;
	}

	/**
	 * Records the font among the local ones and fetches its file.
	 *
	 * @return the download id, or null when it is already downloading
	 */
	public Long downloadFont(NqFont font) {
		ContentResolver cr = mContext.getContentResolver();
		// The row is deleted before the insert, so downloading the same font again keeps one local
		// row per id. Local rows are stored under column 0.
		cr.delete(FontLocalTable.LOCAL_FONT_URI, "fontId=?", new String[] { font.getStrId() });
		cr.insert(FontLocalTable.LOCAL_FONT_URI, fontToContentValues(0, font));
		return MyDownloadManager.getInstance(mContext).download(font.getStrFontUrl(), font.getStrFontPath(),
				font.getStrId(), 4, font.getStrName(), "", font.getLongSize(), null);
	}

	/**
	 * A downloaded font whose file is here is complete (5); else its download's state, where a
	 * finished download whose file is gone (deleted) counts as not downloaded (0).
	 */
	public FontStatus getStatus(NqFont font) {
		FontStatus status = new FontStatus();
		// The font counts as complete only when the download manager reports it done and the file
		// still exists.
		if (MyDownloadManager.getInstance(mContext).isDownloaded(font.getStrId()) && new File(font.getStrFontPath()).exists()) {
			status.statusCode = 5;
			status.downloadedBytes = status.totalBytes = font.getLongSize();
			return status;
		}
		MyDownloadManager manager = MyDownloadManager.getInstance(mContext);
		// Indices 1, 2 and 3 of the state hold the status, the downloaded bytes and the total
		// bytes. A null state leaves every field at 0.
		int[] state = manager.getState(manager.getDownloadIdByUrl(font.getStrFontUrl()), font.getStrFontPath());
		if (state != null) {
			status.statusCode = state[1];
			status.downloadedBytes = state[2];
			status.totalBytes = state[3];
		}
		return status;
	}

	// ---- rows

	private List<NqFont> query(Uri uri, String selection, String... args) {
		List<NqFont> list = new ArrayList<NqFont>();
		Cursor c = null;
		try {
			// Rows are sorted by _id, so they come back in insertion order. The args are dropped
			// when there is no selection.
			c = mContext.getContentResolver().query(uri, null, selection, selection == null ? null : args, "_id ASC");
			while (c != null && c.moveToNext()) {
				list.add(cursorToFont(c));
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			CursorUtils.closeCursor(c);
		}
		return list;
	}

	public ContentValues fontToContentValues(int column, NqFont font) {
		ContentValues v = new ContentValues();
		v.put(FontCacheTable.FONT_ID, font.getStrId());
		v.put(FontCacheTable.FONT_COLUMN, column);
		v.put(FontCacheTable.FONT_ISHOT, font.isHot() ? 1 : 0);
		v.put(FontCacheTable.FONT_NAME, font.getStrName());
		v.put(FontCacheTable.FONT_AUTHOR, font.getStrAuthor());
		v.put(FontCacheTable.FONT_SIZE, font.getLongSize());
		v.put(FontCacheTable.FONT_DOWNLOAD_COUNT, font.getLongDownloadCount());
		v.put(FontCacheTable.FONT_URL, font.getStrFontUrl());
		v.put(FontCacheTable.FONT_PATH, font.getStrFontPath());
		v.put(FontCacheTable.FONT_OWNIMG, font.getOwnwImg());
		// The preview lists are stored joined by ';' and split back by split(), e.g. ["a", "b"]
		// becomes "a;b". An entry must not itself hold a ';'.
		v.put(FontCacheTable.FONT_PREVIEW_URL, TextUtils.join(";", font.getArrPreviewUrl()));
		v.put(FontCacheTable.FONT_PREVIEW_PATH, TextUtils.join(";", font.getArrPreviewPath()));
		v.put(FontCacheTable.FONT_THUMBNAIL_LOCAL_PATH, font.getThumbnailLocalPath());
		return v;
	}

	public NqFont cursorToFont(Cursor c) {
		NqFont font = new NqFont();
		font.setStrId(string(c, FontCacheTable.FONT_ID));
		// isHot is stored as 1 or 0; any other stored value reads as not hot.
		font.setHot(c.getInt(c.getColumnIndex(FontCacheTable.FONT_ISHOT)) == 1);
		font.setStrName(string(c, FontCacheTable.FONT_NAME));
		font.setStrAuthor(string(c, FontCacheTable.FONT_AUTHOR));
		font.setLongSize(c.getLong(c.getColumnIndex(FontCacheTable.FONT_SIZE)));
		font.setLongDownloadCount(c.getLong(c.getColumnIndex(FontCacheTable.FONT_DOWNLOAD_COUNT)));
		font.setStrFontUrl(string(c, FontCacheTable.FONT_URL));
		font.setStrFontPath(string(c, FontCacheTable.FONT_PATH));
		font.setOwnwImg(string(c, FontCacheTable.FONT_OWNIMG));
		font.setArrPreviewUrl(split(string(c, FontCacheTable.FONT_PREVIEW_URL)));
		font.setArrPreviewPath(split(string(c, FontCacheTable.FONT_PREVIEW_PATH)));
		font.setThumbnailLocalPath(string(c, FontCacheTable.FONT_THUMBNAIL_LOCAL_PATH));
		return font;
	}

	private static String string(Cursor c, String column) {
		// A NULL column reads as "".
		return StringUtils.nullToEmpty(c.getString(c.getColumnIndex(column)));
	}

	private static List<String> split(String s) {
		List<String> list = new ArrayList<String>();
		// An empty string gives an empty list, not [""]. String.split drops trailing empties, so
		// "a;" gives ["a"].
		for (String part : TextUtils.isEmpty(s) ? new String[0] : s.split(";")) {
			list.add(part);
		}
		return list;
	}
}
