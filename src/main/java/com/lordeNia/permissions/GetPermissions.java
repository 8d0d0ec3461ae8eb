/*
 * Takes a comma-separated permission list from the AIR side and reports each permission's result
 * as a JSON array string in an "onRequestPermissionsResult" status event. On Android 6.0 and
 * later, call() stores the list in RequestPermissionsActivity's static field and launches that
 * activity, which does the request and reports back. On older versions every permission is
 * reported as granted at once. The static fields hold the context and activities that
 * RequestPermissionsActivity reads, so call() must run before that activity or
 * otherActivityFinish.
 */
package com.lordeNia.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class GetPermissions implements FREFunction {

	public static PermissionsExtensionContext extContext;
	public static Activity mainActivity;
	public static Activity permissionsActivity;


	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// The cast assumes the context came from PermissionsExtension; it is kept static so the
		// request activity can dispatch the result event.
		extContext = (PermissionsExtensionContext)context;
		mainActivity = extContext.getActivity();

		String[] permissions = null;
		try {
			// If reading the argument throws, permissions stays null and is passed on as null.
			permissions = args [0].getAsString().split(",");
		} catch (FRETypeMismatchException ignore) {
		} catch (FREInvalidObjectException ignore) {
		} catch (FREWrongThreadException ignore) {
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// Set before startActivity, because the activity reads this field in its onCreate.
			RequestPermissionsActivity.permissions = permissions;

			try {
				Context appCtx = extContext.getActivity().getApplicationContext();
				Intent permissionsIntent = new Intent(appCtx, RequestPermissionsActivity.class);
				// Required because the start comes from the application context rather than an
				// activity.
				permissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appCtx.startActivity(permissionsIntent);
			} catch (Exception ignore) {}

		} else {

			String ret = "";
			for (int i = 0; i < permissions.length; i++) {
				// For "CAMERA,RECORD_AUDIO" this builds
				// {"permission":"CAMERA","grantResult":true},{"permission":"RECORD_AUDIO","grantResult":true};
				// names are inserted without escaping.
				ret += "{" +
						"\"permission\":" + "\"" + permissions [i] + "\"," +
						"\"grantResult\":true" +
						"}";

				if (i < permissions.length - 1) {
					ret += ",";
				}
			}

			extContext.dispatchStatusEventAsync("onRequestPermissionsResult", "["+ret+"]");

		}

		return null;

	}


	/**
	 * Relaunches the main activity's class with an "otherActivityFinish" extra, bringing it back
	 * after the request activity closes; mainActivity must already be set by call().
	 */
	public static void otherActivityFinish () {

		Context appCtx = mainActivity.getApplicationContext();
		Intent mainIntent = new Intent(appCtx, mainActivity.getClass());
		mainIntent.putExtra("otherActivityFinish", "true");
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Needed here too: the start comes from the application context.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appCtx.startActivity(mainIntent);

	}


}
