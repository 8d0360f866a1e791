/*
 * Blurs a bitmap by averaging each pixel's channels over a square neighbourhood, as a horizontal
 * pass and then a vertical pass over one int pixel array.
 */
package com.dravazo.phone.util;

import android.graphics.Bitmap;

public class BlurUtils {

	/**
	 * Box blur of the given radius, once across and once down. canReuseInBitmap blurs in place.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		// A radius below 1 returns the bitmap untouched, or its untouched copy.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Rows: len w, step 1, next row w further on. Columns: len h, step w, next column 1
		// further on.
		blur(pix, w, h, radius, 1, w);
		blur(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// averages each line of len pixels (step apart) over a window of 2 * radius + 1
	private static void blur(int[] pix, int len, int lines, int radius, int step, int lineStep) {
		// Averages go to this buffer first so that later windows in the same line still read
		// unblurred pixels.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts only real pixels: with radius 2,
				// i = 0 averages pixels 0 to 2, so n = 3.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = pix[base + k * step];
					// The unsigned shift keeps alpha in 0 to 255.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Integer division truncates, e.g. reds 10, 20 and 31 give 61 / 3 = 20.
				line[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
			for (int i = 0; i < len; i++) {
				pix[base + i * step] = line[i];
			}
		}
	}
}
