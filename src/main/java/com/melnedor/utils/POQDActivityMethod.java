package com.melnedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 页面跳转等公共方法
 */
public class POQDActivityMethod {

	/** 离开欢迎页进入下一页面；欢迎页已在关闭时不再跳转 */
	public static void welcomeDoAcivity(Activity activity, Class<?> cls) {
		if (activity.isFinishing()) {
			return;
		}
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/** 打开网页类页面 */
	public static void startActivityIntent(Context context, Class<?> cls, String url, String title, String flag, String from) {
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
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
