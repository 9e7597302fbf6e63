/*
 * Reads the data field from an upload response, returning a fixed message when the text is not a
 * JSON object.
 */
package com.melnedor.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回值解析
 */
public class POQDAnalyticalJson {

	/** 爆料上传的结果：返回的data，无法解析时为说明文字 */
	public static String getUploadResultsData(String json) {
		try {
			return new JSONObject(json).optString("data");
		} catch (JSONException e) {
			return "返回数据错误";
		}
	}
}
