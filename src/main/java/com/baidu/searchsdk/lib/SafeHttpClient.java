/*
 * DefaultHttpClient subclass whose executeSafely lets callers catch a single exception type, as
 * NetImageView.downloadBytes does.
 */
package com.baidu.searchsdk.lib;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpClient：执行请求时把运行期异常也当作 IOException 抛出
 */
@SuppressWarnings("deprecation")
public class SafeHttpClient extends DefaultHttpClient {

	public SafeHttpClient(Context context) {
		super();
	}

	public HttpResponse executeSafely(HttpUriRequest request) throws IOException {
		try {
			return execute(request);
		} catch (RuntimeException e) {
			// The RuntimeException becomes the cause, so its stack trace stays available to
			// whoever catches the IOException.
			throw new IOException(e);
		}
	}
}
