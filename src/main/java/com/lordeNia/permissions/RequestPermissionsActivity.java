/*
 * Shows a white screen, asks the system for the permissions that GetPermissions stored in the
 * static field, then sends each result back as a JSON array through GetPermissions.extContext and
 * closes itself. The process UID is used as the request code.
 */
package com.lordeNia.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

@TargetApi(Build.VERSION_CODES.M)
public final class RequestPermissionsActivity extends Activity {

	public static String[] permissions;
	public static Boolean useSingleInstance = false;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		GetPermissions.permissionsActivity = this;

		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
			// Read from this activity's manifest launch mode; if the lookup fails the previous
			// value, false at first, is kept.
			useSingleInstance = info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		} catch (PackageManager.NameNotFoundException ignore) {}

		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		requestPermissions(permissions, Process.myUid());

	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result means the request was interrupted; in single-instance mode the stored
		// list, not the shadowing parameter, is requested again.
		if (permissions.length == 0 && useSingleInstance) {

			requestPermissions(RequestPermissionsActivity.permissions, Process.myUid());

		} else {

			String ret = "";
			for (int i = 0; i < permissions.length; i++) {
				// PERMISSION_GRANTED becomes true; any other code becomes false.
				String grantResult = grantResults [i] == PackageManager.PERMISSION_GRANTED ? "true" : "false";
				ret += "{" +
						"\"permission\":" + "\"" + permissions [i] + "\"," +
						"\"grantResult\":" + grantResult +
						"}";

				if (i < permissions.length - 1) {
					ret += ",";
				}
			}

			GetPermissions.extContext.dispatchStatusEventAsync("onRequestPermissionsResult", "["+ret+"]");

			GetPermissions.permissionsActivity = null;

			// A single-instance activity runs in its own task, so the main activity is started
			// explicitly to return to it.
			if (useSingleInstance) {
				GetPermissions.otherActivityFinish();
			}

			this.finish();
			// Zero resources remove the closing animation.
			overridePendingTransition(0, 0);

		}

	}

}
