/*
 * Loads a cached image from the external cache directory when storage is mounted, otherwise from
 * the internal one. Returns null if the file is missing or cannot be decoded.
 */
package com.nortefen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nortefen.bean.APIContants;

import java.io.File;

public class LoadLocalImage {

	/**
	 * 从本地获取图片信息
	 * 
	 * @return
	 */
	public static Bitmap loadDrawable(String ImageName) {
		Bitmap bitmap;
		// Only one directory is searched; a miss does not fall back to the other.
		if (avaiableSdcard()) {
			bitmap = getPicByPath(APIContants.imageCachePath, ImageName);
			if (bitmap != null)
				return bitmap;
		} else {
			bitmap = getPicByPath(APIContants.imageCachePath_data, ImageName);
			if (bitmap != null)
				return bitmap;
		}
		return null;
	}

	/**
	 * 根据目录和图片名称获取本地图片
	 * 
	 * @param picName
	 *            图片名称
	 */
	public static Bitmap getPicByPath(String path, String picName) {
		// Only the part after the last slash is kept, so "img/a/b.jpg" becomes "b.jpg", and a name
		// with no slash stays whole. The path must end with a separator because it is joined
		// directly.
		String fileName = picName.substring(picName.lastIndexOf("/") + 1);
		String filePath = path + fileName;
		File file = new File(filePath);
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * 判断SD卡是否被挂载
	 * 
	 * @return
	 */
	public static boolean avaiableSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

}
