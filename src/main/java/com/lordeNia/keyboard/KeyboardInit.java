/*
 * Builds an on-screen keyboard inside the host activity and sends key presses back to the AIR side
 * as INPUT status events. call stores the context and activity in static fields, reads the
 * starting shift flag, builds the hidden KeyboardView and gets the vibrator. The key listener
 * either sends the key code or swaps the layout, loading the XML keyboard named from language and
 * level through getResourceId. Other extension functions such as KeyboardResize read these static
 * fields, so call must run before them.
 */
package com.lordeNia.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.lang.reflect.Field;

public class KeyboardInit implements FREFunction
{

    public static KeyboardExtensionContext extContext;
    public static ViewGroup rootView, relativeLayout;
    public static KeyboardView mKeyboardView;
    public static Keyboard mKeyboard;
    /**
     * maj records whether the current base layer is the upper one; it decides where shift returns
     * to from levels 2 and 3.
     */
    public static boolean maj = true;
    /**
     * level picks the layout file suffix, 0 to 3, as in keyboard_en_0.
     */
    public static int level = 0;
	public static String language = "en";
    public static Activity activity;
    /**
     * Stays null until call has fetched the service, and onKey skips vibration while it is null.
     */
    private Vibrator vb;
    /**
     * Boolean.parseBoolean gives true only for "true" in any case; if reading args[0] fails, maj
     * keeps its previous value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        extContext = (KeyboardExtensionContext) context;

        activity = extContext.getActivity();

        try {
            maj = Boolean.parseBoolean(args[0].getAsString());
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {

        }

        // The view is built hidden; KeyboardShow makes it visible.
        createKeyboardView(activity);

        vb = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        return null;

    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        // Codes 8 and 13, and any code not listed, are sent as INPUT events carrying the code as
        // decimal text; 14, 15, 12 and 10 only switch layout. Every key ends with a 10 ms
        // vibration whose exceptions are ignored.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onKey(int primaryCode, int[] keyCodes)
        {
            if (primaryCode == 8) {
                //Delete
                extContext.dispatchStatusEventAsync("INPUT", "8");
            } else if (primaryCode == 13) {
                //return
                extContext.dispatchStatusEventAsync("INPUT", "13");
            } else if (primaryCode == 14) {
                //second layer
                level = 1;
                // Clearing maj makes the lower layer the base, so shift from level 2 or 3 returns
                // to level 1.
                maj = false;
                mKeyboard = new Keyboard(activity, getResourceId("xml.keyboard_"+language+"_"+level));
                mKeyboardView.setKeyboard(mKeyboard);

            } else if (primaryCode == 15) {
                //maj

                if (level == 2 || level == 3) {
                    // Example: 14 gives level 1 with maj false, then 12 gives level 2 and shift
                    // returns to level 1; from level 0 with maj true, 12 then shift returns to
                    // level 0.
                    if (!maj) {
                        level = 1;
                    } else {
                        level = 0;
                        maj = true;
                    }
                } else {
                    level = 0;
                    maj = true;
                }
                    mKeyboard = new Keyboard(activity, getResourceId("xml.keyboard_" + language + "_" + level));
                    mKeyboardView.setKeyboard(mKeyboard);

            } else if (primaryCode == 12) {
                //third layer

                level = 2;
                mKeyboard = new Keyboard(activity, getResourceId("xml.keyboard_"+language+"_"+level));
                mKeyboardView.setKeyboard(mKeyboard);

            } else if (primaryCode == 10) {
                //fourth layer
                level = 3;
                mKeyboard = new Keyboard(activity, getResourceId("xml.keyboard_"+language+"_"+level));
                mKeyboardView.setKeyboard(mKeyboard);

            } else {
                extContext.dispatchStatusEventAsync("INPUT", Integer.toString(primaryCode));
            }
            if(vb != null) {
                try {
                    vb.vibrate(10);
                } catch (Exception e) {

                }
            }
        }

        @Override public void onPress(int arg0) {
        }

        @Override public void onRelease(int primaryCode) {
        }

        @Override public void onText(CharSequence text) {
        }

        @Override public void swipeDown() {
        }

        @Override public void swipeLeft() {
        }

        @Override public void swipeRight() {
        }

        @Override public void swipeUp() {
        }
    };

    /**
     * Lays a full-size RelativeLayout over the content view and puts the keyboard at its bottom,
     * full width, starting GONE with key previews off. Each run adds another layer and replaces
     * mKeyboardView. The soft input mode asks the system keyboard to stay hidden.
     */
    private void createKeyboardView(Activity a) {
         // Create a new KeyboardView
        mKeyboardView = new KeyboardView(a,null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootView = a.findViewById(android.R.id.content);
        relativeLayout = new RelativeLayout(a);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeParams);
        rootView.addView(relativeLayout);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mKeyboardView.setLayoutParams(params);
        mKeyboardView.setFocusable(true);
        mKeyboardView.setFocusableInTouchMode(true);
        mKeyboardView.setVisibility(View.GONE );

        relativeLayout.addView(mKeyboardView);
        mKeyboardView.setPreviewEnabled(false);

        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

        a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
     }

    /**
     * Resolves a name such as "xml.keyboard_en_0" by reflection to the static int field
     * keyboard_en_0 of the app's R$xml class; activity must be set by call first. A missing class
     * or field prints the stack trace and returns 0.
     */
    public static int getResourceId(String pVariableName)
    {
        String className = activity.getPackageName()+".R$";
        String[] nameArray = pVariableName.split("\\.");
        try {
            Class<?> res = Class.forName(className+nameArray[0]);
            Field idField = res.getField(nameArray[1]);
            // The field is static, so no instance is needed.
            return idField.getInt(null);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
