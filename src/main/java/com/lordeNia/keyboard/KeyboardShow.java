/*
 * Sets the visibility of the shared KeyboardInit.mKeyboardView, so keyboardInit must have run
 * first.
 */
package com.lordeNia.keyboard;

import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Shows the view that KeyboardInit built hidden on "true", hides it on anything else.
 */
public class KeyboardShow implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        boolean show = false;
        try {
            // parseBoolean ignores case, so "TRUE" shows the view; a non-string argument such as 1
            // throws a mismatch, which leaves show false and hides the view.
            show = Boolean.parseBoolean(args[0].getAsString());
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {

        }
        KeyboardInit.mKeyboardView.setVisibility(show ? View.VISIBLE : View.GONE);

        return null;

    }

}
