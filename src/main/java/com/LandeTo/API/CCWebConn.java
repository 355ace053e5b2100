/*
 * Requests a URL on a new background thread, reads the reply to its end and drops it. Failures are
 * only printed, and the caller gets no result or completion signal.
 */
package com.LandeTo.API;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class CCWebConn {

	/**
	 * 后台线程访问统计地址，不处理返回内容
	 */
	public static void connectServer(Activity activity, final String url) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = HttpClient.open(url);
					InputStream in = conn.getInputStream();
					while (in.read() != -1) {
					}
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
