/*
 * Downsamples an image file according to its height and writes it out as a JPEG, returning whether
 * the write succeeded.
 */
package com.nortefen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class CompressImage {

	/**
	 * 压缩图片
	 */
	public static Boolean CompressPic(String strSourcePath, String strDescPath) {
		Boolean bolRetValue = false;
		try {
			// 先获取图片的宽和高
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Both decodes read strSourcePath; the result is written to strDescPath.
			BitmapFactory.decodeFile(strSourcePath, options);
			options.inJustDecodeBounds = false;
			// The sample factor is the height divided by 200, truncated, with a minimum of 1. A
			// height of 1000 gives 5, which the decoder rounds down to 4; a height of 150 gives 1.
			int be = (int) (options.outHeight / (float) 200);
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;
			// 重新解码
			Bitmap bitmap = BitmapFactory.decodeFile(strSourcePath, options);
			File file = new File(strDescPath);
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				// If the source cannot be decoded, bitmap is null, and the exception thrown here
				// makes the method return false.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					bolRetValue = true;
				}
				out.close();
			} catch (Exception e) {
				bolRetValue = false;
			}
		} catch (Exception e) {
			bolRetValue = false;
		}
		return bolRetValue;
	}

}
