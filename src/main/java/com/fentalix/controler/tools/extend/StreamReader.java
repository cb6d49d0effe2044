/*
 * Reads a whole stream into memory and decodes it as UTF-8; it does not close the stream, so
 * callers close it.
 */
package com.fentalix.controler.tools.extend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把输入流整个读成字符串（UTF-8）
 */
public class StreamReader {

	private final InputStream in;

	public StreamReader(InputStream in) {
		this.in = in;
	}

	public String readAll() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Stops at end of stream, so an empty stream yields an empty string.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
