/* Stand-in for the ComplexPreferences library: objects kept as JSON strings in SharedPreferences. */
package com.qdxwModel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ComplexPreferences {
	private static final Gson gson = new Gson();
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	private ComplexPreferences(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
		editor = preferences.edit();
	}

	public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
		// Builds a new instance on every call, unlike the library, which keeps and returns one
		// shared instance.
		return new ComplexPreferences(context, name, mode);
	}

	public void putObject(String key, Object object) {
		editor.putString(key, gson.toJson(object));
	}

	public void commit() {
		editor.commit();
	}

	public <T> T getObject(String key, Class<T> type) {
		String json = preferences.getString(key, null);
		return json == null ? null : gson.fromJson(json, type);
	}
}
