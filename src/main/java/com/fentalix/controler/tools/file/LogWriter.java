/*
 * Copies a stream into a file under dir, creating missing folders first, and closes both streams
 * once the copy loop ends or throws.
 */
package com.fentalix.controler.tools.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把输入流写入（或追加到）目录下的文件
 */
public class LogWriter {

	public void write(String dir, String fileName, InputStream in, boolean append) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		// With append false an existing file is truncated; with append true bytes are added at its
		// end.
		OutputStream out = new FileOutputStream(new File(folder, fileName), append);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
