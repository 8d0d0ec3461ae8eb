/*
 * Looks up the manifest entry of RequestPermissionsActivity and returns true only if its launch
 * mode is singleInstance.
 */
package com.lordeNia.permissions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Handles "permissionsUseSingleInstance": whether RequestPermissionsActivity is declared singleInstance.
 */
public class PermissionsUseSingleInstance implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// The context's activity must be set; it supplies both the package manager and the package
		// of the component.
		Activity activity = context.getActivity();
		boolean singleInstance = false;
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(activity, RequestPermissionsActivity.class), 0);
			singleInstance = info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		} catch (PackageManager.NameNotFoundException ignore) {}

		return FREObject.newObject(singleInstance);

	}

}
