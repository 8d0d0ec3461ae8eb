// Stand-in for the AIR runtime's Java API (com.adobe.fre), which can't be had here: only the members that
// the extensions and the host side call.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {

	/**
	 * Status events as {code, level}, in the order they were dispatched, for the host side to read.
	 */
	public final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();

	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/**
	 * Called by the host side with the app's activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		events.add(new String[] {code, level});
	}

}
