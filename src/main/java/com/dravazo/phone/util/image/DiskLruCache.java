package com.dravazo.phone.util.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskLruCache {

	/**
	 * uniqueName under the external cache dir when storage is mounted, else under the internal one.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, uniqueName);
	}
}
