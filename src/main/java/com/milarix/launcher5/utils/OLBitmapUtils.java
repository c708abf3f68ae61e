/*
 * Crops, scales and renders Android bitmaps and drawables to a target area, and converts between
 * streams, byte arrays, assets, files and bitmaps. The area methods choose a path by comparing
 * each side with the target: both larger gives a centered crop, one side larger and one smaller
 * scales first (through createScaledBitmap) and then crops the long side, and both smaller either
 * scales up or returns the input, depending on the method. createWallpaperBitmap(Bitmap) only
 * picks a target size and hands off to createPhoneAreaBitmap. Many paths recycle their input, so
 * after a call the caller should use only the returned bitmap.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static and there are no fields, so calls share no state; a method may return its
 * own input, a new bitmap or null.
 */
public class OLBitmapUtils {

	/**
	 * <p>
	 * 保持原图像的原比例裁剪手机壁纸区<br/>
	 * 区域的Bitmap，如果设定的区域>原图像，则返回原图像；<br/>
	 * 如果设定的区域>原图像某边，则切掉这边，待裁剪的图像区域按照原比例计算；<br/>
	 * 如果设定的区域<原图像某边，则保持这边不动，待裁剪的图像区域按照原比例计算</p>
	 * 
	 * @param bitmap
	 *            原始图像
	 * @param areaWidth
	 *            待生成图片宽
	 * @param areaHeight
	 *            待生成图片高
	 * @return 截取的壁纸Bitmap
	 */
	public static Bitmap createPhoneAreaBitmap(Bitmap bitmap, int areaWidth, int areaHeight) {
		// Stays the input when no branch below matches, e.g. both sides smaller, or one side equal
		// to the area and the other smaller.
		Bitmap currentBitmap = bitmap;

		if (null == bitmap || areaWidth <= 0 || areaHeight <= 0) {
			return null;
		}

		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		if (widthOrg == areaWidth && heightOrg == areaHeight) {
			return currentBitmap;
		}

		int xTopLeft, yTopLeft;
		try {
			// Center crop: a 1200x2000 input with a 1080x1920 area starts at (60, 40). The >= test
			// lets one side equal the area, giving that side an offset of 0.
			if (widthOrg >= areaWidth && heightOrg >= areaHeight) {
				xTopLeft = (widthOrg - areaWidth) / 2;
				yTopLeft = (heightOrg - areaHeight) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, areaWidth, areaHeight);

				// Recycled only after createBitmap succeeded; if createBitmap throws, the catch
				// returns an input that has not been recycled.
				bitmap.recycle();

			} else if (widthOrg > areaWidth && heightOrg < areaHeight) {
				// Wider but shorter: only the width is trimmed around its center and the full
				// original height is kept, so the result is areaWidth x heightOrg, not the full
				// area.
				xTopLeft = (widthOrg - areaWidth) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, xTopLeft, 0, areaWidth, heightOrg);

				bitmap.recycle();

			} else if (widthOrg < areaWidth && heightOrg > areaHeight) {
				// Mirror case: the full original width is kept and only the height is trimmed
				// around its center.
				yTopLeft = (heightOrg - areaHeight) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, 0, yTopLeft, widthOrg, areaHeight);

				bitmap.recycle();
			}
		} catch (Exception e) {
			return bitmap;
		}

		return currentBitmap;
	}

	/**
	 * <p>
	 * 保持原图像的原比例裁剪Config Center Item Area
	 * Bitmap；<br/>
	 * 如果原图像两边都大于设定区域，则先缩放图像，然后再截取图像；<br/>
	 * 如果设定的区域>原图像某边，则切掉这边，待裁剪的图像区域按照原比例计算；<br/>
	 * 如果设定的区域<原图像某边，则保持这边不动，待裁剪的图像区域按照原比例计算</p>
	 * 
	 * @param bitmap
	 *            原始图像
	 * @param areaWidth
	 *            待生成图片宽
	 * @param areaHeight
	 *            待生成图片高
	 * @return 截取的壁纸Bitmap
	 */
	public static Bitmap createConfigCenterItemAreaBitmap(Bitmap bitmap, int areaWidth, int areaHeight) {
		Bitmap currentBitmap = bitmap;

		if (null == bitmap || areaWidth <= 0 || areaHeight <= 0) {
			return null;
		}

		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		int xTopLeft, yTopLeft;
		try {
			if (widthOrg > areaWidth && heightOrg > areaHeight) {

				// Scales so the shorter side becomes areaWidth and the longer side keeps the
				// ratio: 2000x1000 with a 300x200 area gives 2000*300/1000 = 600, so the scaled
				// image is 600x300. areaHeight plays no part in this size.
				int bitOffset = Math.max(widthOrg, heightOrg) * areaWidth
						/ Math.min(widthOrg, heightOrg);
				int widthOffset = (widthOrg > heightOrg ? bitOffset : areaWidth);
				int heightOffset = (widthOrg > heightOrg ? areaWidth : bitOffset);

				Bitmap tmp = Bitmap.createScaledBitmap(bitmap, widthOffset
						, 	heightOffset, true);
				bitmap.recycle();// 将原来的 bitmap 回收掉

				// For that example the crop starts at (150, 50). If areaHeight exceeds the scaled
				// height, yTopLeft is negative, createBitmap throws, and the inner catch returns
				// the scaled image instead.
				xTopLeft = (widthOffset - areaWidth) / 2;
				yTopLeft = (heightOffset - areaHeight) / 2;
				try {
					currentBitmap = Bitmap.createBitmap(tmp, xTopLeft, yTopLeft, areaWidth, areaHeight);

					tmp.recycle();
				} catch (Exception e) {
					// 截取失败时返回缩放后的图像
					return tmp;
				}

			} else if (widthOrg > areaWidth && heightOrg < areaHeight) {
				xTopLeft = (widthOrg - areaWidth) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, xTopLeft, 0, areaWidth, heightOrg);

				bitmap.recycle();

			} else if (widthOrg < areaWidth && heightOrg > areaHeight) {
				yTopLeft = (heightOrg - areaHeight) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, 0, yTopLeft, widthOrg, areaHeight);

				bitmap.recycle();
			}
		} catch (Exception e) {
			return bitmap;
		}

		return currentBitmap;
	}

	/**
	 * Chooses a phone target from the width alone: a remainder of at most 5 after dividing by 1080
	 * gets 1080x1920, otherwise such a remainder for 720 gets 720x1280, and any other width
	 * returns the input untouched. 1080 is tested first, so 2160 maps to 1080x1920 while 1440
	 * (remainder 360, then 0) maps to 720x1280.
	 */
	public static Bitmap createWallpaperBitmap(Bitmap bitmap) {
		Bitmap wallpaperBitmap = bitmap;
		if (bitmap == null) {
			return null;
		}

		final int bitIdentifierThresholdValue = 5;
		final int widthIdentifier1080 = 1080;
		final int widthIdentifier720 = 720;
		int widthOrg = bitmap.getWidth();

		if (widthOrg % widthIdentifier1080 <= bitIdentifierThresholdValue) {// 1080*1920
			wallpaperBitmap = createPhoneAreaBitmap(bitmap, 1080, 1920);
		} else if (widthOrg % widthIdentifier720 <= bitIdentifierThresholdValue) {// 720*1280
			wallpaperBitmap = createPhoneAreaBitmap(bitmap, 720, 1280);
		}

		return wallpaperBitmap;
	}

	/**
	 * Renders the drawable into a new width x height ARGB_8888 bitmap, choosing by its intrinsic
	 * size; every drawing path changes the drawable's bounds. Returns null when a crop throws or
	 * when one intrinsic side equals the target while the other is at least 5 smaller, e.g.
	 * 1080x1000 for 1080x1920.
	 */
	public static Bitmap createWallpaperBitmap(Drawable drawable, int width, int height) {
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}

		final int bitIdentifierThresholdValue = 5;
		int widthOrg = drawable.getIntrinsicWidth();
		int heightOrg = drawable.getIntrinsicHeight();

		int dWidth = Math.abs(widthOrg - width);
		int dHeight = Math.abs(heightOrg - height);

		// Sizes under 5 pixels off in both directions count as a match and are stretched, so
		// 1078x1922 for 1080x1920 is drawn at exactly 1080x1920.
		if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
			Bitmap wallpaperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(wallpaperBitmap);

			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			return wallpaperBitmap;

		} else if (widthOrg >= width && heightOrg >= height) {
			int xTopLeft = (widthOrg - width) / 2;
			int yTopLeft = (heightOrg - height) / 2;

			Bitmap wallpaperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(wallpaperBitmap);

			// Centers the crop by drawing the drawable shifted up and left by the offsets; the
			// canvas clips the overflow. With an odd difference integer division loses a pixel:
			// 1091 wide for 1080 gives bounds 1090 wide.
			drawable.setBounds(-xTopLeft, -yTopLeft, width + xTopLeft, height + yTopLeft);
			drawable.draw(canvas);

			return wallpaperBitmap;

		} else if (widthOrg > width && heightOrg < height) {
			// For a landscape drawable the private scaler fills the height and widens
			// proportionally: 1200x800 for 1080x1920 becomes 2880x1920, and the crop below starts
			// at x = 900.
			Bitmap tmp = createScaledBitmap(drawable, width, height);
			widthOrg = tmp.getWidth();
			heightOrg = tmp.getHeight();

			dWidth = Math.abs(widthOrg - width);
			dHeight = Math.abs(heightOrg - height);

			// Skips the crop when scaling already landed within 5 pixels of the target.
			if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
				return tmp;
			}

			int xTopLeft = (widthOrg - width) / 2;

			try {
				// Crops to heightOrg, the scaled height, not the target height. On failure the
				// stack trace is printed and the method falls through to return null.
				Bitmap wallpaperBitmap = Bitmap.createBitmap(tmp, xTopLeft, 0, width, heightOrg);
				tmp.recycle();
				return wallpaperBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (widthOrg < width && heightOrg > height) {
			// For a portrait drawable the width is set to the target and the height derived from
			// the ratio: 600x2400 for 1080x1920 becomes 1080x4320, so the crop starts at y = 1200.
			Bitmap tmp = createScaledBitmap(drawable, (width), (height));
			widthOrg = tmp.getWidth();
			heightOrg = tmp.getHeight();

			dWidth = Math.abs(widthOrg - width);
			dHeight = Math.abs(heightOrg - height);

			if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
				return tmp;
			}

			int yTopLeft = (heightOrg - height) / 2;

			try {
				Bitmap wallpaperBitmap = Bitmap.createBitmap(tmp, 0, yTopLeft, width, height);
				tmp.recycle();
				return wallpaperBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (widthOrg < width && heightOrg < height) {

			// Stretches to exactly width x height. Drawables without an intrinsic size also land
			// here, since getIntrinsicWidth and getIntrinsicHeight then return -1.
			Bitmap tmp = createScaledBitmap(drawable, (width), (height));

			return tmp;

		}

		return null;
	}

	/**
	 * Both sides larger, both smaller, or any side equal leaves the size at exactly dstWidth x
	 * dstHeight; the two mixed cases keep one destination side and set the other to the long
	 * intrinsic side times a destination side over the short one.
	 */
	private static Bitmap createScaledBitmap(Drawable drawable, int dstWidth, int dstHeight) {

		if (drawable == null || dstWidth <= 0 || dstHeight <= 0) {
			return null;
		}

		int widthOrg = drawable.getIntrinsicWidth();
		int heightOrg = drawable.getIntrinsicHeight();

		int widthOffset = dstWidth;
		int heightOffset = dstHeight;

		if (widthOrg > dstWidth && heightOrg > dstHeight) {

			widthOffset = dstWidth;
			heightOffset = dstHeight;

		} else if (widthOrg > dstWidth && heightOrg < dstHeight) {

			int bitOffset = Math.max(widthOrg, heightOrg) * dstHeight
					/ Math.min(widthOrg, heightOrg);

			widthOffset = (widthOrg > heightOrg ? bitOffset : dstWidth);
			heightOffset = (widthOrg > heightOrg ? dstHeight : bitOffset);

		} else if (widthOrg < dstWidth && heightOrg > dstHeight) {

			int bitOffset = Math.max(widthOrg, heightOrg) * dstWidth
					/ Math.min(widthOrg, heightOrg);

			widthOffset = (widthOrg > heightOrg ? bitOffset : dstWidth);
			heightOffset = (widthOrg > heightOrg ? dstHeight : bitOffset);

		} else if (widthOrg < dstWidth && heightOrg < dstHeight) {

			widthOffset = dstWidth;
			heightOffset = dstHeight;

		}

		Bitmap offsetBitmap = Bitmap.createBitmap(widthOffset, heightOffset,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(offsetBitmap);

		drawable.setBounds(0, 0, widthOffset, heightOffset);
		drawable.draw(canvas);

		return offsetBitmap;
	}

	/**
	 * <p>
	 * 保持原图像的原比例裁剪手机壁纸区<br/>
	 * 区域的Bitmap，如果设定的区域两边都大于原图像，则将图像缩放到设定区域；<br/>
	 * 如果设定的区域>原图像某边，则切掉这边，待裁剪的图像区域按照原比例计算；<br/>
	 * 如果设定的区域<原图像某边，则保持这边不动，待裁剪的图像区域按照原比例计算</p>
	 * 
	 * @param bitmap
	 *            原始图像
	 * @param areaWidth
	 *            待生成图片宽
	 * @param areaHeight
	 *            待生成图片高
	 * @param isRecycle
	 *            是否回收原来的Bitmap
	 * @return 截取的壁纸Bitmap
	 */
	public static Bitmap createBitmap(Bitmap bitmap, int areaWidth, int areaHeight,
			boolean isRecycle) {

		if (null == bitmap || areaWidth <= 0 || areaHeight <= 0) {
			return null;
		}

		final int bitIdentifierThresholdValue = 5;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		int dWidth = Math.abs(widthOrg - areaWidth);
		int dHeight = Math.abs(heightOrg - areaHeight);

		// Inputs within 5 pixels of the area on both sides come back as the same object, even with
		// isRecycle set.
		if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
			return bitmap;
		}

		int xTopLeft, yTopLeft;
		// Remains the input when no branch matches, e.g. width equal to areaWidth and height more
		// than 5 pixels short.
		Bitmap currentBitmap = bitmap;
		try {
			if (widthOrg >= areaWidth && heightOrg >= areaHeight) {
				xTopLeft = (widthOrg - areaWidth) / 2;
				yTopLeft = (heightOrg - areaHeight) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, areaWidth,
						areaHeight);

				if (isRecycle) {
					bitmap.recycle();
				}
			} else if (widthOrg > areaWidth && heightOrg < areaHeight) {

				// After this reassignment the early return, the later recycle and the catch all
				// act on the scaled copy; the input itself is recycled inside createScaledBitmap
				// when isRecycle is set.
				bitmap = createScaledBitmap(bitmap, areaWidth, areaHeight, isRecycle);
				widthOrg = bitmap.getWidth();
				heightOrg = bitmap.getHeight();

				dWidth = Math.abs(widthOrg - areaWidth);
				dHeight = Math.abs(heightOrg - areaHeight);

				if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
					return bitmap;
				}

				xTopLeft = (widthOrg - areaWidth) / 2;
				currentBitmap = Bitmap.createBitmap(bitmap, xTopLeft, 0, areaWidth, heightOrg);
				if (isRecycle) {
					bitmap.recycle();
				}

			} else if (widthOrg < areaWidth && heightOrg > areaHeight) {

				bitmap = createScaledBitmap(bitmap, (areaWidth), (areaHeight), isRecycle);
				widthOrg = bitmap.getWidth();
				heightOrg = bitmap.getHeight();

				dWidth = Math.abs(widthOrg - areaWidth);
				dHeight = Math.abs(heightOrg - areaHeight);

				if (dWidth < bitIdentifierThresholdValue && dHeight < bitIdentifierThresholdValue) {
					return bitmap;
				}

				yTopLeft = (heightOrg - areaHeight) / 2;
				// Takes exactly areaWidth x areaHeight from the scaled copy, starting at the
				// centered y.
				currentBitmap = Bitmap.createBitmap(bitmap, 0, yTopLeft, areaWidth, areaHeight);
				if (isRecycle) {
					bitmap.recycle();
				}
			} else if (widthOrg < areaWidth && heightOrg < areaHeight) {
				// When both sides are smaller, the input is scaled up to the area.
				Bitmap tmp = createScaledBitmap(bitmap, (areaWidth), (areaHeight), isRecycle);
				return tmp;
			}
		} catch (Exception e) {
			return bitmap;
		}

		return currentBitmap;
	}

	/**
	 * <p>
	 * 将Bitmap缩放到设定区域；<br/>
	 * 如果只有一边超出设定区域，则另一边按原图像比例计算</p>
	 * 
	 * @param bitmap
	 *            原始图像
	 * @param areaWidth
	 *            待生成图片宽
	 * @param areaHeight
	 *            待生成图片高
	 * @param isRecycle
	 *            是否回收原来的Bitmap
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int areaWidth, int areaHeight,
			boolean isRecycle) {
		Bitmap currentBitmap = bitmap;

		if (null == bitmap || areaWidth <= 0 || areaHeight <= 0) {
			return null;
		}

		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		try {
			// Both sides larger: stretched to exactly the area, so the aspect ratio is not kept on
			// this path.
			if (widthOrg > areaWidth && heightOrg > areaHeight) {

				currentBitmap = Bitmap.createScaledBitmap(bitmap, areaWidth, areaHeight, true);

				if (isRecycle) {
					bitmap.recycle();// 将原来的 bitmap 回收掉
				}

			} else if (widthOrg > areaWidth && heightOrg < areaHeight) {

				// One side short: a 1600x900 input for a 1080x1920 area gives 1600*1920/900 =
				// 3413, so the result is 3413x1920.
				int bitOffset = Math.max(widthOrg, heightOrg) * areaHeight
						/ Math.min(widthOrg, heightOrg);
				int widthOffset = (widthOrg > heightOrg ? bitOffset : areaWidth);
				int heightOffset = (widthOrg > heightOrg ? areaHeight : bitOffset);

				currentBitmap = Bitmap.createScaledBitmap(bitmap, widthOffset, heightOffset, true);

				if (isRecycle) {
					bitmap.recycle();// 将原来的 bitmap 回收掉
				}

			} else if (widthOrg < areaWidth && heightOrg > areaHeight) {
				// Here areaWidth is the reference: 900x1600 for a 1080x1000 area gives width 1080
				// and height 1600*1080/900 = 1920.
				int bitOffset = Math.max(widthOrg, heightOrg) * areaWidth
						/ Math.min(widthOrg, heightOrg);
				int widthOffset = (widthOrg > heightOrg ? bitOffset : areaWidth);
				int heightOffset = (widthOrg > heightOrg ? areaHeight : bitOffset);

				currentBitmap = Bitmap.createScaledBitmap(bitmap, widthOffset, heightOffset, true);

				if (isRecycle) {
					bitmap.recycle();// 将原来的 bitmap 回收掉
				}
			} else if (widthOrg < areaWidth && heightOrg < areaHeight) {
				currentBitmap = Bitmap.createScaledBitmap(bitmap, areaWidth, areaHeight, true);

				if (isRecycle) {
					bitmap.recycle();// 将原来的 bitmap 回收掉
				}
			}
		} catch (Exception e) {
			// Recycle runs only after a successful scale, so the input returned here has not been
			// recycled.
			return bitmap;
		}

		return currentBitmap;
	}

	/**
	 * Writes a PNG to /sdcard/<bitName>.png, replacing earlier contents, since createNewFile's
	 * result is ignored and FileOutputStream truncates. IO errors are printed, not thrown; a null
	 * bitmap throws NullPointerException after the stream opens, which the finally still closes.
	 */
	public static void saveBitmap(String bitName, Bitmap mBitmap) {
		FileOutputStream fOut = null;
		try {
			File f = new File("/sdcard/" + bitName + ".png");

			f.createNewFile();

			fOut = new FileOutputStream(f);

			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			fOut.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] inputStream2Bytes(InputStream is) {
		// Each chunk of up to 1024 bytes is collected as read before the bytes are returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] readByte = new byte[1024];
		try {
			int len;
			// Reads to end of stream but leaves the stream open for the caller to close; a read
			// error prints and returns null, dropping bytes already read.
			while ((len = is.read(readByte, 0, 1024)) != -1) {
				out.write(readByte, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for null or empty input, and BitmapFactory returns null for bytes it cannot
	 * decode.
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap getBitmapFromAsstesFile(Context context, String fileName) {
		Bitmap image = null;
		InputStream is = null;
		try {
			AssetManager am = context.getAssets();
			is = am.open(fileName);
			// A missing asset makes open throw and undecodable data makes decodeStream return
			// null, so both end with null; the finally closes the stream either way.
			image = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	public static Bitmap pathToBitmap(final String bitmapPath) {
		final BitmapFactory.Options opts = new BitmapFactory.Options();

		// The decoder rounds inSampleSize down to a power of two, so 5 acts as 4 and a 4000x3000
		// image decodes at 1000x750; a missing or undecodable file gives null.
		opts.inSampleSize = 5;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(bitmapPath, opts);
	}
}
