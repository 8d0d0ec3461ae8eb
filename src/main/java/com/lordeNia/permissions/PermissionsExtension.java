/*
 * AIR entry point for the extension: every context type gets a new PermissionsExtensionContext,
 * and initialize and dispose do nothing.
 */
package com.lordeNia.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PermissionsExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new PermissionsExtensionContext();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
