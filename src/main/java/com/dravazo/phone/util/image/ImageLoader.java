/*
 * Downloads one image on whatever thread runs it. run sends an HTTP GET for the URL through
 * HttpGetConnector, reads the whole response into memory and decodes it as a bitmap. The outcome
 * goes to the listener given at construction, on that same thread: onComplete with the URL and
 * bitmap, or onFailure. Listeners that touch views must move that work to the UI thread
 * themselves.
 */
package com.dravazo.phone.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.request.BaseGetRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader implements Runnable {

	private String imageUrl;
	private ImageLoaderListener loadListener;

	private ImageLoader() {

	}

	public ImageLoader(String url, ImageLoaderListener listener) {
		imageUrl = url;
		loadListener = listener;

	}

	public interface ImageLoaderListener {
		void onFailure();

		void onComplete(String url, Bitmap bitmap);
	}

	@Override
	public void run() {
		
		InputStream inputStream = null;
		try {
			BaseGetRequest imageRequest = new ImageRequest(imageUrl);
			BaseHttpGetConnector connector = new HttpGetConnector(imageRequest);
			inputStream = connector.getGetResponse();
			
			Bitmap bitmap_final = null;
			
			if(inputStream != null){
				byte[] image_byte = getBytes(inputStream);
				bitmap_final = BitmapFactory.decodeByteArray(image_byte, 0, image_byte.length);
			}
			
			// A null response stream and bytes that BitmapFactory cannot decode both end here as a
			// failure.
			if (bitmap_final != null) {
				loadListener.onComplete(imageUrl, bitmap_final);
			} else {
				loadListener.onFailure();
			}
		} catch (ServiceException e) {
			if (loadListener != null) {
				loadListener.onFailure();
			}
		} catch (IOException e) {
			// Read errors are printed and then reported as a failure.
			e.printStackTrace();
			loadListener.onFailure();  
		}
	}

	private byte[] getBytes(InputStream is) throws IOException {
		// Copies the stream in 1 KB reads until read returns -1, so the whole image sits in memory
		// before it is decoded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = is.read(b, 0, b.length)) != -1) {
			baos.write(b, 0, len);
			baos.flush();
		}
		return baos.toByteArray();
	}
}
