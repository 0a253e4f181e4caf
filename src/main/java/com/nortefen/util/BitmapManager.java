/*
 * Loads list images through one shared instance. loadBitmap records the URL each ImageView last
 * asked for, serves the image from a soft-reference cache, or downloads it on a pool of two
 * threads. The finished bitmap is posted to the main thread and set only if the view still maps to
 * that URL.
 */
package com.nortefen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nortefen.net.DownloadImg;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片加载：在后台下载，下载完成后只设置给仍在等待该地址的ImageView
 */
public enum BitmapManager {
	INSTANCE;

	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Weak keys let ImageViews that are no longer used be collected without removing them here.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * On a cache hit, the bitmap is set on the calling thread, so call this from the main thread.
	 */
	public void loadBitmap(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = DownloadImg.loadRmoteImagePro(url);
				// A failed download caches nothing and leaves the view unchanged.
				if (bitmap == null)
					return;
				cache.put(url, new SoftReference<Bitmap>(bitmap));
				handler.post(new Runnable() {
					public void run() {
						// A recycled row that asked for A and then B gets neither image from A's
						// download, because the map already says B.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
