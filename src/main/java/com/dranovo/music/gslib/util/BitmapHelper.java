/*
 * Builds a vertically mirrored copy of a bitmap, scaled so its longer side matches a target size,
 * and wraps it in a BitmapDrawable.
 */
package com.dranovo.music.gslib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

public class BitmapHelper {

	public static BitmapDrawable createFlippedDrawable(Bitmap bitmap,
			int reflectionHeight) {
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable reflection = null;
		try {
			Bitmap bm = scaleBitmap(bitmap, reflectionHeight);
			Matrix m = new Matrix();
			// Scaling y by -1 flips the image top to bottom and leaves the width unchanged.
			m.preScale(1, -1);
			Bitmap flippedBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), m, false);
			reflection = new BitmapDrawable(flippedBmp);
		} catch (Exception e) {
			// Any exception while scaling or flipping yields null, just as a null bitmap does.
			reflection = null;
		}
		return reflection;
	}

	private static Bitmap scaleBitmap(Bitmap bitmap, int reflectionHeight) {
		if (reflectionHeight == 0) {
			reflectionHeight = 172;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float ratio;
		// The longer side sets the ratio, and a square uses its height. For example, 400x200 with
		// target 100 gives ratio 4 and a 100x50 result.
		if (h >= w) {
			ratio = (float) h / reflectionHeight;
		} else {
			ratio = (float) w / reflectionHeight;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) (w / ratio),
				(int) (h / ratio), true);
	}

}
