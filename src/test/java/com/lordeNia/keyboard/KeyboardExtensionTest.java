/*
 * Drives the keyboard functions through the context's function map on a Robolectric activity. Each
 * test starts from keyboardInit and keyboardResize, then shows the keyboard, taps keys with
 * synthesized touches and checks the INPUT events queued on the context. The view is reached
 * through the static KeyboardInit.mKeyboardView.
 */
package com.lordeNia.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyboardExtensionTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FREContext context = new KeyboardExtension().createContext("");
	private final Map<String, FREFunction> functions = context.getFunctions();

	@Before
	public void setUp() {
		context.setActivity(activity);
		// "false" builds the keyboard hidden, as the first test checks.
		call("keyboardInit", "false");
		call("keyboardResize");
	}

	private void call(String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Every argument is passed as a string here, unlike the host, which turns digits into
			// ints.
			objects[i] = FREObject.newObject(args[i]);
		}
		functions.get(name).call(context, objects);
		// Lets work posted to the main thread finish before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private void tap(String label) {
		for (Keyboard.Key key : KeyboardInit.mKeyboardView.getKeyboard().getKeys()) {
			// String.equals matches only a label that is itself a String with the same text.
			if (label.equals(key.label)) {
				float x = key.x + key.width / 2f + KeyboardInit.mKeyboardView.getPaddingLeft();
				float y = key.y + key.height / 2f + KeyboardInit.mKeyboardView.getPaddingTop();
				long t = SystemClock.uptimeMillis();
				KeyboardInit.mKeyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				KeyboardInit.mKeyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// An unknown label fails the test at once.
		throw new AssertionError("no key " + label);
	}

	private String firstLabel() {
		// The first key tells which layout is loaded: "A" for upper case, "a" for lower case, "1"
		// for digits and "@" for symbols.
		return KeyboardInit.mKeyboardView.getKeyboard().getKeys().get(0).label.toString();
	}

	@Test
	public void setUpDocksAHiddenKeyboardThatShowCommandsToggle() {
		// The view's grandparent is the content frame, so the keyboard sits inside a wrapper added
		// to android.R.id.content.
		assertSame(activity.findViewById(android.R.id.content), KeyboardInit.mKeyboardView.getParent().getParent());
		assertEquals(View.GONE, KeyboardInit.mKeyboardView.getVisibility());
		assertEquals("A", firstLabel());

		call("keyboardShow", "true");
		assertEquals(View.VISIBLE, KeyboardInit.mKeyboardView.getVisibility());
		call("keyboardShow", "false");
		assertEquals(View.GONE, KeyboardInit.mKeyboardView.getVisibility());
	}

	@Test
	public void keysAnswerTheirCodesAndLevelKeysSwitchLayouts() {
		call("keyboardShow", "true");

		// Trace: "Q" queues code 81 and vibrates for 10 ms, "del" queues 8 and "return" queues 13.
		tap("Q");
		assertArrayEquals(new String[] {"INPUT", "81"}, context.events.poll());
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		assertEquals(10, shadowOf(vibrator).getMilliseconds());
		tap("del");
		assertArrayEquals(new String[] {"INPUT", "8"}, context.events.poll());
		tap("return");
		assertArrayEquals(new String[] {"INPUT", "13"}, context.events.poll());

		// Layout keys only switch layouts: from symbols, "ABC" gives lower case, and pressing it
		// again gives upper case. The final null poll proves that none of them queued an event.
		tap("abc");
		assertEquals("a", firstLabel());
		tap("123");
		assertEquals("1", firstLabel());
		tap("#+=");
		assertEquals("@", firstLabel());
		tap("ABC");
		assertEquals("a", firstLabel());
		tap("ABC");
		assertEquals("A", firstLabel());
		assertNull(context.events.poll());
	}

}
