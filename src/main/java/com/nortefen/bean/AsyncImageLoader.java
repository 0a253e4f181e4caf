/*
 * Loads a drawable by URL, first from a cache of soft references and otherwise on a new thread
 * through DownloadImg. It hands the result back to the main thread through a Handler and calls the
 * given callback there.
 */
package com.nortefen.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortefen.net.DownloadImg;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载网络图片，加载过的图片保存在缓存中
 */
public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * On a cache hit, the callback runs at once on the calling thread and the drawable is
	 * returned. On a miss, the method returns null and the callback later gets either the drawable
	 * or null.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			// The soft reference may have been cleared by the garbage collector, in which case the
			// image is downloaded again.
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				imageCallback.imageLoaded(drawable, imageUrl);
				return drawable;
			}
		}
		// 在主线程中回调
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// Each miss starts its own thread, so two requests for the same URL both download it.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				Bitmap bitmap = DownloadImg.loadRmoteImagePro(imageUrl);
				// 加载失败时回调null
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
