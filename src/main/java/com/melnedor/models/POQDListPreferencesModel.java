/*
 * Wraps the saved subscription entries; getPM returns the field itself, not a copy.
 */
package com.melnedor.models;

import java.util.List;

/**
 * 本地保存的订阅列表
 */
public class POQDListPreferencesModel {
	public List<POQDPreferencesModel> pm;

	public List<POQDPreferencesModel> getPM() {
		return pm;
	}
}
