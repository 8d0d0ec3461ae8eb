// Stand-in for the AIR runtime's Java API (com.adobe.fre), which can't be had here: only the members that
// the extensions and the host side call.
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);

}
