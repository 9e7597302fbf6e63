/*
 * Stand-in for the afinal bitmap loader: shows the loading image, fetches the picture on a background
 * thread (kept in a disk cache folder when one is set) and puts it on the view on the main thread.
 */
package com.qdxwModel.afinal.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private final Context context;
	private Bitmap loadingImage;
	private String diskCachePath;
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = BitmapFactory.decodeResource(context.getResources(), resId);
		return this;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		executor = Executors.newFixedThreadPool(size);
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	/**
	 * The size is ignored here, so the cache folder has no limit; afinal uses it to cap the disk
	 * cache.
	 */
	public FinalBitmap configDiskCacheSize(int size) {
		return this;
	}

	/**
	 * Unlike afinal, this stub keeps no memory cache and never cancels an earlier load for the
	 * same view.
	 */
	public void display(final View view, final String url) {
		if (loadingImage != null) {
			show(view, loadingImage);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							show(view, bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		try {
			File cached = diskCachePath == null ? null : new File(diskCachePath, "fb" + url.hashCode());
			InputStream in = cached != null && cached.isFile() ? new FileInputStream(cached) : new URL(url).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && cached != null && !cached.isFile()) {
				FileOutputStream out = new FileOutputStream(cached);
				out.write(data);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
