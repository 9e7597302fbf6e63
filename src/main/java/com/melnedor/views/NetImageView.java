/*
 * ImageView whose setImageUrl downloads a URL on a new thread and checks that the bytes decode as
 * an image. It then writes them to the app's external pictures directory or, when that is
 * unavailable, to its internal files directory. The saved path or a failure message is shown as a
 * toast posted to the main thread.
 */
package com.melnedor.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnedor.utils.POQDActivityMethod;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存网络图片到本机
 */
public class NetImageView extends ImageView {

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 后台下载url的图片并保存，完成后提示保存路径 */
	public void setImageUrl(final String url, final Context context) {
		// Created up front so the background thread can post the toast back to the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String path = null;
				try {
					byte[] bytes = POQDActivityMethod.returnBytes(url);
					// 确认是图片
					if (BitmapFactory.decodeByteArray(bytes, 0, bytes.length) != null) {
						File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
						// Falls back to internal storage when external storage is missing or the
						// directory can't be created.
						if (dir == null || !(dir.exists() || dir.mkdirs())) {
							dir = context.getFilesDir();
						}
						// The timestamp in the name keeps saves made at different times from
						// overwriting each other.
						File file = new File(dir, "poqd_" + System.currentTimeMillis() + extension(url));
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(bytes);
						} finally {
							out.close();
						}
						path = file.getAbsolutePath();
					}
				} catch (Exception e) {
					path = null;
				}
				final String result = path;
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(context, result != null ? "图片已保存到" + result : "图片保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/** url的图片扩展名，默认.png */
	private static String extension(String url) {
		// Drops query and fragment first, e.g. a/b.JPG?x=1 gives .jpg; any other extension, or
		// none, gives .png.
		String name = url.replaceAll("[?#].*$", "");
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot).toLowerCase() : "";
		return ext.matches("\\.(png|jpg|jpeg|gif|webp|bmp)") ? ext : ".png";
	}
}
