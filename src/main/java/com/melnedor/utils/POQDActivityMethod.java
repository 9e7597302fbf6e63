/*
 * Static helpers for starting activities and fetching URL contents. returnBytes reads a whole HTTP
 * response into memory with ten-second connect and read timeouts, and returnBitMap decodes those
 * bytes, turning any failure into null.
 */
package com.melnedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 页面跳转等公共方法
 */
public class POQDActivityMethod {

	/** 离开欢迎页进入下一页面；欢迎页已在关闭时不再跳转 */
	public static void welcomeDoAcivity(Activity activity, Class<?> cls) {
		// Skips the jump when the welcome page is already finishing, so a second trigger doesn't
		// start the next page twice.
		if (activity.isFinishing()) {
			return;
		}
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/** 打开网页类页面 */
	public static void startActivityIntent(Context context, Class<?> cls, String url, String title, String flag, String from) {
		// Extras are put under the keys url, title, flag and from.
		Intent intent = new Intent(context, cls);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/** 下载网络图片，失败时返回null */
	public static Bitmap returnBitMap(String url) {
		try {
			byte[] bytes = returnBytes(url);
			// decodeByteArray gives null for bytes that are not an image, so null covers both
			// network and format failures.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** 下载url的内容 */
	public static byte[] returnBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// The finally disconnects even when reading throws; the exception still reaches the
			// caller.
			conn.disconnect();
		}
	}
}
