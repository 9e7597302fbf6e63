/*
 * Downloads the welcome ad picture in the background and caches the downloaded bytes as
 * welcome.png in the given directory. When the download or decode fails, it falls back to that
 * cached file. The resulting bitmap is set on the image view on the UI thread.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melnedor.models.WelcomeAdRoot;
import com.melnedor.utils.POQDActivityMethod;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载开机广告图片，存到本地；下载失败时用上次存的图片
 */
public class NowPOQDWelcomeImgAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private ImageView imageView;
	private WelcomeAdRoot root;
	/**
	 * Directory for the cached picture; null turns off both saving and the fallback.
	 */
	private String localMemory;

	public NowPOQDWelcomeImgAsyncTask(Context context, ImageView imageView, WelcomeAdRoot root, String localMemory) {
		this.context = context;
		this.imageView = imageView;
		this.root = root;
		this.localMemory = localMemory;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		File file = localMemory == null ? null : new File(localMemory, "welcome.png");
		try {
			byte[] data = POQDActivityMethod.returnBytes(root.getData().getPic());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Bytes are written to disk only after they decode, so undecodable data never replaces
			// the cached picture.
			if (bitmap != null) {
				if (file != null) {
					// The mkdirs result is ignored, so a directory failure shows up as an
					// exception from the stream and ends in the fallback.
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
				}
				return bitmap;
			}
		} catch (Exception e) {
			//下载失败，用上次的图片
		}
		// Reached on failure or when the bytes don't decode; with no cache it returns null, and
		// onPostExecute then leaves the view unchanged.
		return file != null && file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
