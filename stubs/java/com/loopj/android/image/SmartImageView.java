// Stand-in for loopj's SmartImageView: an ImageView that downloads the picture at a URL
// off the main thread and shows it on the main thread, unless the view has since been
// given another URL or bitmap.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SmartImageView extends ImageView {

	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SmartImageView-loader");
			t.setDaemon(true);
			return t;
		}
	});

	/** The URL whose picture this view should show; null once a bitmap is set directly. */
	private volatile String wantedUrl;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Loads url in the background; null, empty or failing URLs leave the image as it is. */
	public void setImageUrl(final String url) {
		wantedUrl = url;
		if (url == null || url.trim().isEmpty()) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wantedUrl)) {
							SmartImageView.super.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** A bitmap set directly replaces any picture still being loaded. */
	@Override
	public void setImageBitmap(Bitmap bm) {
		wantedUrl = null;
		super.setImageBitmap(bm);
	}

	/**
	 * Fetched anew every time; loopj's SmartImageView caches pictures in memory and on disk.
	 */
	private static Bitmap download(String url) {
		InputStream in = null;
		try {
			URLConnection connection = new URL(url.trim()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
