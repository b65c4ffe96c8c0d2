/*
 * Fetches a picture by URL on a small shared thread pool and hands the decoded bitmap to the main
 * looper, where the view is set. Blank or null URLs do nothing; a failed fetch is logged and
 * leaves the view as it was.
 */
package com.example.socialbrim.lazyloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its URL off the main thread and shows it in the given view.
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares these three threads and at most three downloads run at
	 * once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView, int stub) {
		if (url == null || url.trim().length() == 0)
			return;
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = new URL(url.trim()).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					Log.e("ImageLoader", "Could not load " + url + ": " + e);
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// decodeStream gives null for data it cannot decode, and then the view
						// keeps whatever it showed.
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
