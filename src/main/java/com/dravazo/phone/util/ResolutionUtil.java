/*
 * Reads the screen size and scaled density once at construction; px2dp2px and px2sp2px then scale
 * design-pixel values to that screen.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales design pixels (a 720 x 1280 portrait design, 1280 x 720 in landscape) to the screen.
 */
public class ResolutionUtil {
	private int width;
	private int height;
	private float scaledDensity;

	public ResolutionUtil(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		scaledDensity = dm.scaledDensity;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Orientation stays as it was at construction.
	 */
	private boolean isLand() {
		return width > height;
	}

	public int px2dp2px(float value, boolean isWidth) {
		if (isWidth) {
			// The +0.5 rounds: 100 design pixels on a 1080-wide portrait screen give 100 * 1080 /
			// 720 = 150.
			return (int) (value * width / (isLand() ? 1280f : 720f) + 0.5f);
		}
		return (int) (value * height / (isLand() ? 720f : 1280f) + 0.5f);
	}

	/**
	 * Design pixels to a text size in sp.
	 */
	public float px2sp2px(float value) {
		// Dividing by scaledDensity cancels the factor Android applies to sp sizes: width 1080,
		// scaledDensity 3 and value 30 give 15 sp, drawn as 45 pixels.
		return value * width / (isLand() ? 1280f : 720f) / scaledDensity;
	}
}
