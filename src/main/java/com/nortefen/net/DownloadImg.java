/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It returns null for a malformed URL,
 * an I/O failure, an interruption, an unknown content length or bytes that cannot be decoded.
 */
package com.nortefen.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImg {
	public static Bitmap loadRmoteImagePro(String imgUrl) {
		URL fileURL = null;
		Bitmap bitmap = null;
		try {
			// 创建一个URL对象
			fileURL = new URL(imgUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			// 打开URL对应的资源输入流
			HttpURLConnection conn = (HttpURLConnection) fileURL
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			int length = conn.getContentLength();
			// A length of -1 means the server sent no Content-Length, so nothing is read and null
			// is returned.
			if (length != -1) {
				ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int readLen = 0;
				int desPos = 0;
				// Each read asks for at most 512 bytes and never reads past the declared length:
				// 1300 bytes arrive as 512, 512 and 276, with a 10 ms pause after each chunk. If a
				// read returns -1 early, the partial data is decoded.
				while (desPos < length
						&& (readLen = is.read(buffer, 0,
								Math.min(buffer.length, length - desPos))) > 0) {
					imgStream.write(buffer, 0, readLen);
					desPos += readLen;
					Thread.sleep(10);
				}
				byte[] imgData = imgStream.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(imgData, 0,
						imgData.length);
			}
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			// 下载失败时返回null
		} catch (InterruptedException e) {
			// 被中断时返回null
			Thread.currentThread().interrupt();
		}
		return bitmap;
	}
}
