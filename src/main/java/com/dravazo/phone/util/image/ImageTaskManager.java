package com.dravazo.phone.util.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs image loads on a small shared thread pool.
 */
public class ImageTaskManager {
	private static final ImageTaskManager instance = new ImageTaskManager();
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	private ImageTaskManager() {
	}

	public static ImageTaskManager getInstance() {
		return instance;
	}

	public void submit(Runnable task) {
		pool.submit(task);
	}
}
