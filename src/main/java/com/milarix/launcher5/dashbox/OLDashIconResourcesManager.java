package com.milarix.launcher5.dashbox;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher5.LauncherAppState;

import java.io.IOException;
import java.io.InputStream;

/**
 * The boards of dash-box icons, read once from assets/dashicon/: the front board, its
 * semitransparent form and the default mask. A missing board is null.
 */
public class OLDashIconResourcesManager {

	private static final String FRONT_BOARD = "dashicon/theme_icon_cover.png";
	private static final String SEMITRANSPARENT_FRONT_BOARD = "dashicon/theme_icon_semitransparent_cover.png";
	private static final String DEFAULT_MASK_BOARD = "dashicon/mask/theme_icon_mask.png";

	private static OLDashIconResourcesManager sInstance;

	private Bitmap mFrontBoard;
	private Bitmap mSemitransparentFrontBoard;
	private Bitmap mDefaultMaskBoard;

	/**
	 * The instance is built on the first call, which needs LauncherAppState's context.
	 */
	public static synchronized OLDashIconResourcesManager getInstance() {
		if (sInstance == null) {
			sInstance = new OLDashIconResourcesManager();
		}
		return sInstance;
	}

	private OLDashIconResourcesManager() {
		// All three boards decode here once and stay in memory for as long as the instance lives.
		AssetManager assets = LauncherAppState.getInstance().getContext().getAssets();
		mFrontBoard = decode(assets, FRONT_BOARD);
		mSemitransparentFrontBoard = decode(assets, SEMITRANSPARENT_FRONT_BOARD);
		mDefaultMaskBoard = decode(assets, DEFAULT_MASK_BOARD);
	}

	/**
	 * Every caller gets the same bitmap, so none may recycle it or draw into it.
	 */
	public Bitmap getDashIconFrontBoard() {
		return mFrontBoard;
	}

	public Bitmap getDashIconSemitransparentFrontBoard() {
		return mSemitransparentFrontBoard;
	}

	public Bitmap getDashIconDefaultMaskBoard() {
		return mDefaultMaskBoard;
	}

	private static Bitmap decode(AssetManager assets, String name) {
		InputStream in = null;
		try {
			in = assets.open(name);
			// decodeStream also gives null for data that is not an image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing asset gives null without a log. Close errors are only logged.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
