// Stand-in for the xUtils 2 background loading; own code written from the app's calls
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class Worker {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-worker");
			t.setDaemon(true);
			return t;
		}
	});

	static void background(Runnable r) {
		POOL.execute(r);
	}

	static void main(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
