/*
 * Starts RequestPermissionsActivity again with REORDER_TO_FRONT, so an instance that already
 * exists is brought forward. When no request is open, it does nothing and returns null.
 */
package com.lordeNia.permissions;

import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Handles "permissionsReorderToFront": brings the open RequestPermissionsActivity back to the front.
 */
public class PermissionsReorderToFront implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		if (GetPermissions.permissionsActivity != null) {
			Context appCtx = context.getActivity().getApplicationContext();
			Intent permissionsIntent = new Intent(appCtx, RequestPermissionsActivity.class);
			// NEW_TASK is needed because the start goes through the application context rather
			// than an activity.
			permissionsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
			appCtx.startActivity(permissionsIntent);
		}

		return null;

	}

}
