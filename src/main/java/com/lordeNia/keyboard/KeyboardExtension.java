/*
 * Each createContext call builds a new KeyboardExtensionContext, whose map names the keyboard
 * functions; initialize and dispose do nothing.
 */
package com.lordeNia.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Every context type gets the same KeyboardExtensionContext.
 */
public class KeyboardExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new KeyboardExtensionContext();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
