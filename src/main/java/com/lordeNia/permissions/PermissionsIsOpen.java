/*
 * Returns a boolean that is true only while the static GetPermissions.permissionsActivity is
 * non-null; nothing else is read.
 */
package com.lordeNia.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Handles "permissionsIsOpen": whether RequestPermissionsActivity is open.
 */
public class PermissionsIsOpen implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return FREObject.newObject(GetPermissions.permissionsActivity != null);
	}

}
