/*
 * Reads one call per line from the file in the calls property, and after each line idles the main
 * looper, launches the activities the call started and prints the status events queued so far.
 * Once the file ends, it keeps printing events until two seconds pass with none. Tap and answer
 * lines reach into static fields of the keyboard and permissions code, so keyboardInit or a
 * permission request must have run before them. The permission intent, which has no component, is
 * held in asked until an answer line replies to it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lordeNia.keyboard.KeyboardInit;
import com.lordeNia.permissions.GetPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Plays the AIR runtime for the extension named by -Dane, on Robolectric's Android: calls the
 * functions of the calls file named by -Dcalls, one "function|arg|arg" a line, and prints what they
 * return and each status event. "tap|label" taps a key of the shown keyboard; "answer|a,b" answers
 * the open permission request, granting a and b and denying the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	/**
	 * Shadow of the Robolectric application; its queue of started intents is drained by
	 * launchStartedActivities after every line.
	 */
	private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
	/**
	 * Last started intent with no component, which answer replies to; null until one is seen.
	 */
	private Intent asked;

	@Test
	public void run() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		// The class named by ane must implement FREExtension and have an accessible no-argument
		// constructor, or the whole run fails here.
		FREExtension extension = (FREExtension) Class.forName(System.getProperty("ane")).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		// Functions read the activity from the context, so it must be set before any call.
		context.setActivity(main);
		Map<String, FREFunction> functions = context.getFunctions();

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Example: "keyboardShow|true" gives {"keyboardShow", "true"}. split drops trailing
			// empty strings, so "answer|" gives one element and grants nothing.
			String[] call = line.split("\\|");
			if (call[0].equals("tap")) {
				tap(call[1]);
			} else if (call[0].equals("answer")) {
				answer(Arrays.asList(call.length > 1 ? call[1].split(",") : new String[0]));
			} else if (!call[0].isEmpty()) {
				FREObject[] args = new FREObject[call.length - 1];
				for (int i = 1; i < call.length; i++) {
					// Digit-only arguments become ints and all others strings, so "7" is an int
					// while "-7" and "true" stay strings; digits beyond int range throw
					// NumberFormatException and end the run.
					args[i - 1] = call[i].matches("\\d+") ? FREObject.newObject(Integer.parseInt(call[i])) : FREObject.newObject(call[i]);
				}
				// A name missing from the map gives null here, and the call then throws.
				FREObject result = functions.get(call[0]).call(context, args);
				if (result != null) {
					System.out.println(call[0] + " returns " + result);
				}
			}
			// Runs work that calls posted to the main thread before activities are launched and
			// events are read.
			ShadowLooper.idleMainLooper();
			launchStartedActivities();
			for (String[] event; (event = context.events.poll()) != null; ) {
				System.out.println(event[0] + " " + event[1]);
			}
		}
		// The scanner answers from its worker thread.
		for (String[] event; (event = context.events.poll(2, TimeUnit.SECONDS)) != null; ) {
			System.out.println(event[0] + " " + event[1]);
		}
		extension.dispose();
	}

	/**
	 * Launches what a call started, as Android would. The permission request itself waits for "answer".
	 */
	private void launchStartedActivities() throws ClassNotFoundException {
		for (Intent started; (started = application.getNextStartedActivity()) != null; ) {
			// An intent with no component is taken as the permission request and kept for answer.
			// One flagged REORDER_TO_FRONT only brings an activity that is already built to the
			// front, so nothing is launched for it.
			if (started.getComponent() == null) {
				asked = started;
			} else if ((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0) {
				// Passing the started intent lets the new activity read its extras; a class that
				// doesn't extend Activity throws ClassCastException.
				Class<? extends Activity> activity = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				Robolectric.buildActivity(activity, started).setup();
			}
		}
	}

	/**
	 * Taps the first key whose label matches, at its centre, with a down and then an up 50 ms
	 * later. Key coordinates are relative to the keyboard, so the padding is added: a key at x 10,
	 * width 40, with left padding 5 is tapped at x 35.
	 */
	private void tap(String label) {
		for (Keyboard.Key key : KeyboardInit.mKeyboardView.getKeyboard().getKeys()) {
			if (label.equals(String.valueOf(key.label))) {
				float x = key.x + key.width / 2f + KeyboardInit.mKeyboardView.getPaddingLeft();
				float y = key.y + key.height / 2f + KeyboardInit.mKeyboardView.getPaddingTop();
				long t = SystemClock.uptimeMillis();
				KeyboardInit.mKeyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				KeyboardInit.mKeyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		// A missing key only prints, so the run goes on.
		System.out.println("no key " + label);
	}

	/**
	 * Needs an open permissions activity and a request seen in asked. Every name last requested is
	 * granted if it appears in granted and denied otherwise, and names in granted that weren't
	 * requested are ignored.
	 */
	private void answer(List<String> granted) {
		String[] names = shadowOf(GetPermissions.permissionsActivity).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			results[i] = granted.contains(names[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		shadowOf(GetPermissions.permissionsActivity).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

}
