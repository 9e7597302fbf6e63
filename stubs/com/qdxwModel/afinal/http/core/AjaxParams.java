/* Stand-in for the afinal request parameters: text fields and files of a form post. */
package com.qdxwModel.afinal.http.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	public final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// Stores a pair even when the key or value is null, unlike afinal, which skips it.
		urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	@Override
	public String toString() {
		return urlParams + " " + fileParams.keySet();
	}
}
