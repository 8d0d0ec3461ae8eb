/*
 * Each createContext call builds a new ThreadTFExtensionContext, which exposes getThreadTF;
 * initialize and dispose do nothing.
 */
package com.melviZa.threadTF;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Every context type gets the same ThreadTFExtensionContext.
 */
public class ThreadTFExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new ThreadTFExtensionContext();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
