// Stand-in for the xUtils 2 BitmapUtils image loader; own code written from the app's calls
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/**
	 * Memory is the only cache here, where xUtils also keeps images on disk, so every new process
	 * downloads them again.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// last uri asked for each view (main thread only), so a recycled view keeps its newest image
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private int loadingImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		WANTED.put(container, uri);
		Bitmap cached = uri == null ? null : CACHE.get(uri);
		if (cached != null) {
			show(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		Worker.background(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(uri);
				Worker.main(new Runnable() {
					@Override
					public void run() {
						if (uri == null || !uri.equals(WANTED.get(container))) {
							return;
						}
						WANTED.remove(container);
						if (bitmap != null) {
							CACHE.put(uri, bitmap);
							show(container, uri, bitmap, BitmapLoadFrom.URI, callBack);
						} else if (callBack != null) {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
			BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static Bitmap fetch(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// Decodes at full size, where xUtils scales the image down to fit the view.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
