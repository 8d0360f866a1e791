/*
 * Keeps decoded bitmaps in one process-wide in-memory LRU cache keyed by string, sized from the
 * app's memory class. getInstance builds the single instance on its first call and returns that
 * instance from then on. put, get, remove and clear pass straight to the LruCache, which evicts
 * the least recently used entries once their summed sizes pass the limit.
 */
package com.dravazo.phone.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

public class ImageCacheManager {
	
	private LruCache<String , Bitmap> memoryCaches;
	private static ImageCacheManager imageManager;
	
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 256;
	private static final String DISK_CACHE_SUBDIR = "disk_cache";
	
	private ImageCacheManager(){
		
	}
	
	private ImageCacheManager(Context context){
		if(memoryCaches == null){
			
            // The memory class is the app heap limit in MB. The cache may use an eighth of it up to
            // 32 MB, e.g. 24 gives 24 * 1024 * 1024 / 8 = 3,145,728 bytes.
            final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))  
                    .getMemoryClass();
            // memory cache an eighth of the heap, capped at 256 / 8 = 32 MB
            final int maxSize = memClass > 256 ? 256 : memClass;
            // maxSize is at most 256, so the product stays within int range: 1024 * 1024 * 256 is
            // 268,435,456.
            final int cacheSize = 1024 * 1024 * maxSize / 8;
			memoryCaches = new LruCache<String , Bitmap>(cacheSize){
		        @Override
		        protected int sizeOf(String key, Bitmap value) {  
		            // Weighs each entry by its pixel bytes, so the limit counts bytes rather than
		            // entries; e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes and weighs
		            // 40,000.
		            return value.getRowBytes() * value.getHeight();
		        } 
			};
			
			// Only logs the path DiskLruCache reports for DISK_CACHE_SUBDIR; no disk cache is
			// opened here.
			Log.i("hive" , DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR).getAbsolutePath());
			
		}
	}
	 
	/**
	 * Synchronized so concurrent first calls build only one instance; the context passed on any
	 * later call is ignored.
	 */
	public static synchronized ImageCacheManager getInstance(Context context){
		if(imageManager == null){
			imageManager = new ImageCacheManager(context);
		}
		return imageManager;
	}
	
	public void put(String key , Bitmap value){
		memoryCaches.put(key, value);
		
		String threadNmae = Thread.currentThread().getName();
		long threadId = Thread.currentThread().getId();
		System.out.println("threadNmae: " + threadNmae);
		System.out.println("threadNmae: threadId_ " + threadId);
	}
	
	public Bitmap get(String key){
		// Returns null when the key was never put or has since been evicted.
		return memoryCaches.get(key);
	}
	
	public void remove(String key){
		memoryCaches.remove(key);
	}
	
	public void clear(){
		memoryCaches.evictAll();
	}
	
}
