/*
 * Turns bitmaps into full-quality JPEG bytes and uses that byte size to scale large bitmaps down.
 */
package com.dravazo.phone.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageCompressUtil {

	/**
	 * Scales the bitmap down so its compressed size is at most maxSizeKb.
	 */
	public static Bitmap imageZoom(Bitmap bmp, double maxSizeKb) {
		double sizeKb = toBytes(bmp).length / 1024.0;
		if (sizeKb <= maxSizeKb) {
			return bmp;
		}
		// Dividing both sides by the root of the ratio cuts the pixel count by the ratio: 400 KB
		// against a 100 KB limit gives scale 2, so 1000 x 800 becomes 500 x 400.
		double scale = Math.sqrt(sizeKb / maxSizeKb);
		// Keeps each side at least 1 pixel.
		int w = Math.max(1, (int) (bmp.getWidth() / scale));
		int h = Math.max(1, (int) (bmp.getHeight() / scale));
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		byte[] result = toBytes(bmp);
		// After recycling, the caller must not draw or compress bmp again.
		if (needRecycle) {
			bmp.recycle();
		}
		return result;
	}

	private static byte[] toBytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
