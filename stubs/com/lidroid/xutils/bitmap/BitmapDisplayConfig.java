// Stand-in for the xUtils 2 BitmapDisplayConfig (passed to load callbacks); own code written from the app's calls
package com.lidroid.xutils.bitmap;

/**
 * Empty here; the xUtils config carries loading and failure images.
 */
public class BitmapDisplayConfig {
}
