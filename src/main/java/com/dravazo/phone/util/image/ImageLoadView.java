/*
 * An ImageView that shows a placeholder and then the bitmap for a URL. The bitmap comes from the
 * shared ImageCacheManager on a hit; otherwise an ImageLoader submitted to ImageTaskManager
 * downloads it. The loader calls back on its worker thread, so each callback posts its view change
 * through the Handler given with the URL. A completed bitmap is put in the cache first, and the
 * posted step then reads the cache by the view's current URL.
 */
package com.dravazo.phone.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dravazo.phone.R;

import java.util.Map;

public class ImageLoadView extends ImageView implements ImageLoader.ImageLoaderListener {
	// 表现当前加载的是哪个图片
	private String imageUrl;
	/**
	 * The shared singleton, so every view reads and writes the same cache.
	 */
	private ImageCacheManager cacheManager;
	private Handler mHandler;
	private Context context;
	public static Map<String , ImageLoadView > taskMap ;
	public static boolean isLock = false;
	
	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ImageLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		init();
	}

	public ImageLoadView(Context context) {
		super(context);
		this.context = context ;
		init();
	}
	
	private void init(){
		cacheManager = ImageCacheManager.getInstance(context);
	}

	public void setImageUrl(String url , Handler handler) {
		
		// Each call replaces the URL and handler that later callbacks use; the loading_top
		// placeholder is set before the lookup, so a cache hit replaces it at once.
		imageUrl = url;
		mHandler = handler;
		Bitmap cache_bitmap = cacheManager.get(imageUrl);
		this.setImageResource(R.drawable.loading_top);
		if(cache_bitmap != null){
			setImageBitmap(cache_bitmap);
		}else{
			ImageTaskManager taskManager = ImageTaskManager.getInstance();
			ImageLoader loader = new ImageLoader(url , ImageLoadView.this);
			taskManager.submit(loader);
		}
	}

	@Override
	public void onFailure() {
		// Called on the loader's thread; the swap to the loading drawable runs on the handler's
		// thread.
		mHandler.post(new Runnable() {
			public void run() {
				setImageResource(R.drawable.loading);
			}
		});
	}

    @Override
    public void onComplete(String url, Bitmap bitmap) {
        // 加入到缓存
        cacheManager.put(url, bitmap);
        // 重绘UI最好在主线程上执行,这里只是为了不让线程阻塞,因此使用了UI线程的handler
        // 保证重绘操作在主线程中进行,如果直接在当前子线程中调用invalidate(),会导致无法发送消息更新视图
        mHandler.post(new Runnable() {
            // Reading by imageUrl rather than url shows the bitmap for the view's newest URL, or
            // null if that one is not cached yet.
            public void run() {
                // 取当前设置的url对应的图片(防止异步导致图片显示错位置)
            	setImageBitmap(cacheManager.get(imageUrl));
            }
        });
    }

	public void setImageViewUrl(String videoset_img, Handler imageHandler) {
		// Same as setImageUrl under another name.
		this.setImageUrl(videoset_img, imageHandler);
	}
}
