/*
 * Maps the function names the AIR side calls to their Java handlers. Each call to getFunctions
 * builds a new map with new handler instances, and dispose has nothing to release.
 */
package com.lordeNia.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class PermissionsExtensionContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {

		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("getPermissions", new GetPermissions());
		functionMap.put("permissionsReorderToFront", new PermissionsReorderToFront());
		functionMap.put("permissionsIsOpen", new PermissionsIsOpen());
		functionMap.put("permissionsUseSingleInstance", new PermissionsUseSingleInstance());

		return functionMap;

	}

	@Override
	public void dispose() {}

}
