/*
 * Lazily created singleton that tracks open activities in a stack; all methods lock on the
 * instance.
 */
package com.zenbedor.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开中的Activity
 */
public class ActivityStackMgr {
	private static ActivityStackMgr instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityStackMgr getActivityStackMgr() {
		if (instance == null) {
			instance = new ActivityStackMgr();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 移出栈，不关闭（由Activity的finish调用）
	 */
	public synchronized void popNofinishActivity(Activity activity) {
		// Removes without finishing; an activity not in the stack is ignored.
		activityStack.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public synchronized void popAllActivity() {
		// Iterates over a copy because finish can lead to popNofinishActivity removing entries
		// from the stack mid-loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
