/*
 * Wraps an input stream in a FilterInputStream that adds no behaviour of its own.
 */
package com.dravazo.phone.util.image;

import java.io.FilterInputStream;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {
	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}
}
