/*
 * Parses weather JSON and downloads the weather icon and background bitmaps in the background. On
 * the UI thread it then sets the three texts and whichever bitmaps loaded. A parse failure or
 * missing data returns null and leaves the views untouched.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDActivityMethod;

/**
 * 解析天气并显示：文字、天气图标和背景
 */
public class POQDWeatherAsyncTask extends AsyncTask<Void, Void, POQDWeatherAsyncTask.Weather> {
	private Context context;
	private String json;
	private ImageView bg, image;
	private TextView message, temperature, pm25;

	static class Weather {
		String weather, temperature, pm25, pic, bg;
		/**
		 * transient keeps Gson from filling these fields; they hold the bitmaps downloaded in
		 * doInBackground.
		 */
		transient Bitmap picBitmap, bgBitmap;
	}

	static class Root {
		String error;
		Weather data;
	}

	public POQDWeatherAsyncTask(Context context, String json, ImageView bg, TextView message,
			TextView temperature, TextView pm25, ImageView image) {
		this.context = context;
		this.json = json;
		this.bg = bg;
		this.message = message;
		this.temperature = temperature;
		this.pm25 = pm25;
		this.image = image;
	}

	@Override
	protected Weather doInBackground(Void... params) {
		try {
			// A missing data object makes w null, and the field access then throws into the catch,
			// returning null.
			Weather w = POQDConstant.gson.fromJson(json, Root.class).data;
			if (w.pic != null && w.pic.length() > 0) {
				// returnBitMap returns null on failure, so a failed image leaves the current
				// picture in place.
				w.picBitmap = POQDActivityMethod.returnBitMap(w.pic);
			}
			if (w.bg != null && w.bg.length() > 0) {
				w.bgBitmap = POQDActivityMethod.returnBitMap(w.bg);
			}
			return w;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Weather w) {
		if (w == null) {
			return;
		}
		message.setText(w.weather);
		temperature.setText(w.temperature);
		pm25.setText(w.pm25);
		if (w.picBitmap != null) {
			image.setImageBitmap(w.picBitmap);
		}
		if (w.bgBitmap != null) {
			bg.setImageBitmap(w.bgBitmap);
		}
	}
}
