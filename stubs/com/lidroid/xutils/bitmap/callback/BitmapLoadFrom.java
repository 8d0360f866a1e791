// Stand-in for the xUtils 2 image source enum; own code written from the app's calls
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	/**
	 * There is no DISK_CACHE value, which xUtils has.
	 */
	MEMORY_CACHE, URI
}
