package com.melrelix.livesdk.commons.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Decodes images scaled down by a power of two to about the size they are shown at.
 */
public class BitmapDecoder {

	public static Bitmap decodeFileDescriptor(FileDescriptor fd, int reqWidth, int reqHeight,
			ImageCache cache) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		// Doubles while the halved size still covers the request. For example, 4000x3000 asked at
		// 1000x1000 gives 2 and decodes at 2000x1500, because 4 would give 750 rows.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
