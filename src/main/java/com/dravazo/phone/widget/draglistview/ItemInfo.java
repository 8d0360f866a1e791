package com.dravazo.phone.widget.draglistview;

import android.widget.ImageView;

/**
 * Pairs the drag image view with the data object it shows.
 */
public class ItemInfo {
	
	/**
	 * Drag Item
	 */
	public ImageView dragImgView;

	/**
	 * Item data Object
	 */
	public Object obj;

}
