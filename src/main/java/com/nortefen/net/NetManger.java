/*
 * Sends HTTP GET or form POST requests with 15-second connect and read timeouts, and returns the
 * response body decoded as UTF-8. GetParams joins the parameters, EncodeIllegal escapes characters
 * a URL cannot hold for GET, and ReadResponse reads the body and always disconnects. A thrown
 * exception or a status other than 200 yields the "NETWORKERR" text instead.
 */
package com.nortefen.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求，失败时返回"NETWORKERR"
 */
public class NetManger {
	private static final int TIME_OUT = 15 * 1000;

	/**
	 * GET请求：参数拼接在url后面(url以"?"结尾，中文已由调用者编码)，URL中不允许的字符(如"|")编码后发送
	 */
	public static String doGet(String url, HashMap<String, String> params) {
		try {
			// GetParams adds nothing for an empty map, so the URL is sent as given.
			HttpURLConnection conn = (HttpURLConnection) new URL(EncodeIllegal(url + GetParams(params)))
					.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			return ReadResponse(conn);
		} catch (Exception e) {
			return "NETWORKERR";
		}
	}

	/**
	 * POST请求：参数以表单形式发送
	 */
	public static String doPost(String url, HashMap<String, String> params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			// Keys and values are written unescaped, so callers must encode anything that is not
			// plain form text.
			os.write(GetParams(params).getBytes("UTF-8"));
			os.close();
			return ReadResponse(conn);
		} catch (Exception e) {
			return "NETWORKERR";
		}
	}

	/**
	 * Joins the entries as key=value pairs separated by '&' in HashMap iteration order, so the
	 * order is not fixed; for example, {a=1, b=2} may give "a=1&b=2" or "b=2&a=1".
	 */
	private static String GetParams(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sb.append(entry.getKey()).append("=").append(entry.getValue());
			if (it.hasNext())
				sb.append("&");
		}
		return sb.toString();
	}

	private static String EncodeIllegal(String strUrl) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strUrl.length(); i++) {
			char c = strUrl.charAt(i);
			// '%' is not in the escape list, so text that callers have already encoded as %XX is
			// not encoded twice; for example, "a|b" becomes "a%7Cb" and a space becomes "%20".
			if (c > 127 || " |\"<>\\^`{}".indexOf(c) >= 0) {
				byte[] b = String.valueOf(c).getBytes("UTF-8");
				for (int j = 0; j < b.length; j++)
					sb.append(String.format("%%%02X", b[j] & 0xff));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String ReadResponse(HttpURLConnection conn) throws Exception {
		try {
			// Any other status, including redirects, counts as a failure without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "NETWORKERR";
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
