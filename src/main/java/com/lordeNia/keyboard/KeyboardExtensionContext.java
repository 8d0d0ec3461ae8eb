package com.lordeNia.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class KeyboardExtensionContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {

		// Keys are the names the AIR side uses to call each function.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("keyboardInit", new KeyboardInit());
		functionMap.put("keyboardResize", new KeyboardResize());
		functionMap.put("keyboardShow", new KeyboardShow());

		return functionMap;

	}

	@Override
	public void dispose() {}

}
