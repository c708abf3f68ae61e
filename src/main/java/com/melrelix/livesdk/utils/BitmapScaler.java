/*
 * Resizes a bitmap to an exact target size without stretching it. scaleBitmap first has
 * cropToAspect cut out the centred region whose aspect ratio matches the target, then scales that
 * region with a matrix so both axes get nearly the same factor.
 */
package com.melrelix.livesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

public class BitmapScaler {
	protected static final Logger log = LoggerFactory.getLogger(BitmapScaler.class.getSimpleName());

	public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		
		Bitmap tempBitmap = cropToAspect(bm, newWidth, newHeight);
		
		int width = tempBitmap.getWidth();
		int height = tempBitmap.getHeight();
		// caculate the scale
		float scaleWidth = ((float) newWidth) / width;
		// Because of the crop, scaleWidth and scaleHeight differ only by integer rounding, so the
		// output is not visibly distorted.
		float scaleHeight = ((float) newHeight) / height;
		// create matrix for the manipulation  
		Matrix matrix = new Matrix();
		// resize the bit map  
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap   
		Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;

	}

	/**
	 * 按照资源的尺寸比例截取中间部分
	 */
	private static Bitmap cropToAspect(Bitmap bitmap, int newWidth, int newHeight) {
		int src_width = bitmap.getWidth();
		int src_height = bitmap.getHeight();
		// Integer division runs before Math.round, so results truncate. Example: a 1000x500 source
		// with a 200x200 target gives sub_width min(1000, 500)=500 and sub_height min(500,
		// 1000)=500. A zero newWidth or newHeight throws ArithmeticException.
		int sub_width = Math.min(src_width, Math.round(newWidth * src_height / newHeight));
		int sub_height = Math.min(src_height, Math.round(newHeight * src_width / newWidth));		
	    // The offsets centre the crop, here x=(1000-500)/2=250 and y=0. With an odd difference,
	    // the extra pixel is left on the right or bottom.
	    return Bitmap.createBitmap(bitmap, Math.round((src_width - sub_width) / 2), Math.round((src_height - sub_height) / 2), sub_width, sub_height);
	}

}
