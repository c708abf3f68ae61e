/*
 * Loads theme images out of a theme's zip archive and checks that the archive can be opened.
 * Public lookups choose a density folder order from the screen width, then try each folder with
 * two extensions in a set order, moving to the next candidate while the result is still null. Each
 * single-file read opens the archive at the theme's path anew and closes it in a finally block, so
 * no zip handle is kept between calls. Read errors are printed and come back as a null bitmap or a
 * false result.
 */
package com.milarix.launcher5.theme.resources.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GoZipFileResourceProcessor {

	/**
	 * Used only to reach the window service for the screen metrics that decide the density order.
	 */
	private Context mContext;

	public GoZipFileResourceProcessor(Context context) {
		mContext = context;
	}

	/**
	 * Returns true only when the archive opens and lists at least one entry; an open failure or an
	 * empty archive gives false. Returning from inside the try still runs the finally, so the zip
	 * is closed on every path.
	 */
	public boolean testTheme(OLTheme theme) {

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(theme.themeZipFilePath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			if (entries.hasMoreElements()) {
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Gets the icon image, trying xhdpi first on wide screens and hdpi first
	 * otherwise; png is preferred over jpg.
	 *
	 * @return Bitmap
	 */
	public Bitmap getIconBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		if (isOverXhdpi()) {
			bitmap = getXhdpiIconBitmap(theme, fileName);
			if (bitmap == null) {
				bitmap = getHdpiIconBitmap(theme, fileName);
			}
		} else {
			bitmap = getHdpiIconBitmap(theme, fileName);
			if (bitmap == null) {
				bitmap = getXhdpiIconBitmap(theme, fileName);
			}
		}
		return bitmap;
	}

	/**
	 * Uses the same density order as getIconBitmap, but each folder tries .jpg before .png.
	 */
	public Bitmap getBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		if (isOverXhdpi()) {
			bitmap = getXhdpiBitmap(theme, fileName);
			if (bitmap == null) {
				bitmap = getHdpiBitmap(theme, fileName);
			}
		} else {
			bitmap = getHdpiBitmap(theme, fileName);
			if (bitmap == null) {
				bitmap = getXhdpiBitmap(theme, fileName);
			}
		}
		return bitmap;
	}

	private Bitmap getXhdpiBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getBitmap(theme, fileName, ".jpg", "res/drawable-xdpi/");
		if (bitmap == null) {
			bitmap = getBitmap(theme, fileName, ".png", "res/drawable-xdpi/");
		}
		return bitmap;
	}

	private Bitmap getHdpiBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getBitmap(theme, fileName, ".jpg", "res/drawable-hdpi/");
		if (bitmap == null) {
			bitmap = getBitmap(theme, fileName, ".png", "res/drawable-hdpi/");
		}
		return bitmap;
	}

	private Bitmap getXhdpiIconBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getBitmap(theme, fileName, ".png", "res/drawable-xdpi/");
		if (bitmap == null) {
			bitmap = getBitmap(theme, fileName, ".jpg", "res/drawable-xdpi/");
		}
		return bitmap;
	}

	private Bitmap getHdpiIconBitmap(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getBitmap(theme, fileName, ".png", "res/drawable-hdpi/");
		if (bitmap == null) {
			bitmap = getBitmap(theme, fileName, ".jpg", "res/drawable-hdpi/");
		}
		return bitmap;
	}

	/**
	 * Decodes folderName + fileName + imageFormat from the theme zip as a
	 * stream.
	 *
	 * @return the decoded image, or null if it is missing or unreadable
	 */
	public Bitmap getBitmap(OLTheme theme, String fileName, String imageFormat, String folderName) {
		Bitmap bitmap = null;
		ZipFile zipFile = null;
		InputStream is = null;

		try {
			zipFile = new ZipFile(theme.themeZipFilePath);
			is = OLThemeFileUtils.readInputStream(zipFile, folderName + fileName + imageFormat);
			// A stream that reports zero available bytes is treated as missing and yields null
			// without decoding. BitmapFactory also returns null for data it cannot decode, so
			// callers see both cases as a plain miss.
			if (is != null && is.available() > 0) {
				bitmap = BitmapFactory.decodeStream(is);
				// The early return still passes through the finally, which closes the stream
				// before the zip it was read from.
				return bitmap;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private boolean isOverXhdpi() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width;
		// The width is capped at 720 and then compared with 720, so the result is simply whether
		// widthPixels is at least 720: 1080 is capped to 720 and returns true, while 480 stays 480
		// and returns false.
		if (dm.widthPixels >= 720) {
			width = 720;
		} else {
			width = dm.widthPixels;
		}
		if (width >= 720) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prefers jpg over png on both paths. On wide screens the order is xdpi jpg, hdpi jpg, xdpi
	 * png, hdpi png. On narrower screens only the hdpi folder is tried, jpg then png, so an image
	 * stored only under res/drawable-xdpi/ gives null there.
	 */
	public Bitmap getIconBitmapJpg(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		if (isOverXhdpi()) {
			bitmap = getXHdpiJpg(theme, fileName);
			if (bitmap == null) {
				bitmap = getHdpiJpg(theme, fileName);
			}
			if (bitmap == null) {
				bitmap = getXHdpiPng(theme, fileName);
			}
			if (bitmap == null) {
				bitmap = getHdpiPng(theme, fileName);
			}
		} else {
			bitmap = getHdpiJpg(theme, fileName);
			if (bitmap == null) {
				bitmap = getHdpiPng(theme, fileName);
			}
		}
		return bitmap;
	}

	// PNG

	public Bitmap getPngIconBitmap(OLTheme theme, String fileName, String location) {
		return getIconBitmap(theme, fileName, ".png", location);
	}

	// JPG

	public Bitmap getJpgIconBitmap(OLTheme theme, String fileName, String location) {
		return getIconBitmap(theme, fileName, ".jpg", location);
	}

	public Bitmap getXHdpiPng(OLTheme theme, String fileName) {
		return getPngIconBitmap(theme, fileName, "res/drawable-xdpi/");
	}

	public Bitmap getXHdpiJpg(OLTheme theme, String fileName) {
		return getJpgIconBitmap(theme, fileName, "res/drawable-xdpi/");
	}

	public Bitmap getHdpiPng(OLTheme theme, String fileName) {
		return getPngIconBitmap(theme, fileName, "res/drawable-hdpi/");
	}

	public Bitmap getHdpiJpg(OLTheme theme, String fileName) {
		return getJpgIconBitmap(theme, fileName, "res/drawable-hdpi/");
	}

	/**
	 * Unlike getXhdpiBitmap, which streams through getBitmap, this reads the whole entry as bytes
	 * through getIconBitmap; both try .jpg before .png.
	 */
	public Bitmap getXhdpi(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getIconBitmap(theme, fileName, ".jpg", "res/drawable-xdpi/");
		if (bitmap == null) {
			bitmap = getIconBitmap(theme, fileName, ".png", "res/drawable-xdpi/");
		}
		return bitmap;
	}

	public Bitmap getHdpi(OLTheme theme, String fileName) {
		Bitmap bitmap = null;
		bitmap = getIconBitmap(theme, fileName, ".jpg", "res/drawable-hdpi/");
		if (bitmap == null) {
			bitmap = getIconBitmap(theme, fileName, ".png", "res/drawable-hdpi/");
		}
		return bitmap;
	}

	/**
	 * Builds the entry name as location + fileName + format, so res/drawable-hdpi/ + clock + .png
	 * gives res/drawable-hdpi/clock.png. It reads the whole entry into a byte array and decodes
	 * that; a null or empty array leaves the result null.
	 */
	public Bitmap getIconBitmap(OLTheme theme, String fileName, String format, String location) {
		Bitmap bitmap = null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(theme.themeZipFilePath);
			byte[] bitmapByte = OLThemeFileUtils.readBytes(zipFile, location + fileName + format);
			if (bitmapByte != null && bitmapByte.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}
