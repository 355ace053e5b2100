/*
 * Opens HTTP connections whose connect and read timeouts come from CCHomeAds.ConnectTime, and
 * reads a reply body as one Java-serialized object; CCWebConn uses open for its requests too.
 */
package com.LandeTo.API;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

	/** 以 ConnectTime 为超时的连接 */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The platform reads both timeouts in milliseconds, and the value is cast to int.
		conn.setConnectTimeout((int) CCHomeAds.ConnectTime);
		conn.setReadTimeout((int) CCHomeAds.ConnectTime);
		return conn;
	}

	/**
	 * GET 请求，返回内容为一个序列化的 Java 对象；失败时返回 null
	 */
	public static Object doRequest2Object(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Network errors, a bad stream header and an unknown class all give null, so callers
			// can't tell them apart.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
