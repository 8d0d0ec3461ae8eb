/*
 * Reloads the current layout on the view KeyboardInit built, so KeyboardInit.call must run first.
 * handleBack closes any open popup keyboard, then a new Keyboard for the stored language and
 * level, sized from the current display, replaces the old one.
 */
package com.lordeNia.keyboard;

import android.annotation.TargetApi;
import android.inputmethodservice.Keyboard;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class KeyboardResize implements FREFunction
{

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        KeyboardExtensionContext extContext = (KeyboardExtensionContext) context;

        KeyboardInit.mKeyboardView.handleBack();
        KeyboardInit.mKeyboard = new Keyboard(extContext.getActivity(), KeyboardInit.getResourceId("xml.keyboard_"+KeyboardInit.language+"_"+KeyboardInit.level));
        KeyboardInit.mKeyboardView.setKeyboard(KeyboardInit.mKeyboard);



        return null;

    }

}
