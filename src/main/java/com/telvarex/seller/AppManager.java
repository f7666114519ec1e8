package com.telvarex.seller;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * 
 */
public class AppManager {
	private static AppManager instance;
	private static Stack<Activity> activityStack;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			synchronized (AppManager.class) {
				if (instance == null) {
					instance = new AppManager();
					activityStack = new Stack<Activity>();
				}
			}
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The last added activity still on the stack, or null.
	 */
	public Activity getCurrentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * Finishes every activity on the stack (a copy is walked, as finishing may remove entries).
	 */
	public void exit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
