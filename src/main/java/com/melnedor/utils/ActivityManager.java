/*
 * Holds one shared instance that appends each activity passed to addActivity to a list, duplicates
 * included.
 */
package com.melnedor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的Activity容器
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
