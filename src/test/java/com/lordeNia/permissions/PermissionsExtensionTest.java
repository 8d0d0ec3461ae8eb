/*
 * Calls the permissions functions through the context's map and plays Android's part by hand.
 * request() launches the RequestPermissionsActivity that getPermissions started, and answer()
 * replies to the permission-controller intent with the chosen results. Each reply is checked
 * against the status event queued on the context, a JSON list of names with grant flags. setUp
 * clears the static GetPermissions.permissionsActivity, so no test starts with a request marked
 * open.
 */
package com.lordeNia.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionsExtensionTest {

	private static final String CAMERA = "android.permission.CAMERA";
	private static final String AUDIO = "android.permission.RECORD_AUDIO";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FREContext context = new PermissionsExtension().createContext("");
	private final Map<String, FREFunction> functions = context.getFunctions();
	private final ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		context.setActivity(activity);
		GetPermissions.permissionsActivity = null;
	}

	private String call(String name, FREObject... args) {
		FREObject result = functions.get(name).call(context, args);
		// Results come back as toString text, so a boolean reads "true" or "false", and a function
		// that returns null gives null.
		return result == null ? null : result.toString();
	}

	private RequestPermissionsActivity request() {
		// One comma-joined string names both permissions, and the activity must request them in
		// that order.
		call("getPermissions", FREObject.newObject(CAMERA + "," + AUDIO));
		Intent started = application.getNextStartedActivity();
		assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
		// Building with the started intent hands the activity what getPermissions put in it; by
		// the end of setup it has made its request, which the next line checks.
		RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class, started).setup().get();
		assertArrayEquals(new String[] {CAMERA, AUDIO}, shadowOf(request).getLastRequestedPermission().requestedPermissions);
		return request;
	}

	/**
	 * Answers the open request as Android's permission controller does.
	 */
	private void answer(RequestPermissionsActivity request, String[] names, int... results) {
		// The permission request is queued as a started intent, and receiveResult needs it to
		// match the reply to that request.
		Intent asked = application.getNextStartedActivity();
		shadowOf(request).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	/**
	 * Registers the activity in the shadow package manager with singleInstance launch mode, so the
	 * lookup in permissionsUseSingleInstance finds it and answers true.
	 */
	private void declareSingleInstance() {
		ActivityInfo info = new ActivityInfo();
		info.name = RequestPermissionsActivity.class.getName();
		info.packageName = activity.getPackageName();
		info.launchMode = ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
	}

	@Test
	public void requestAnswersEachGrantResultAndFinishes() {
		assertEquals("false", call("permissionsUseSingleInstance"));
		RequestPermissionsActivity request = request();
		assertEquals("true", call("permissionsIsOpen"));

		// Example: CAMERA granted and AUDIO denied give grantResult true and then false, in the
		// order of the names.
		answer(request, new String[] {CAMERA, AUDIO}, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

		assertArrayEquals(new String[] {"onRequestPermissionsResult",
				"[{\"permission\":\"" + CAMERA + "\",\"grantResult\":true},{\"permission\":\"" + AUDIO + "\",\"grantResult\":false}]"},
				context.events.poll());
		// After one answer the activity finishes and clears the open flag, and no restart of the
		// main activity is queued.
		assertTrue(request.isFinishing());
		assertEquals("false", call("permissionsIsOpen"));
		assertNull(application.getNextStartedActivity());
	}

	@Test
	public void belowApi23AllAreGrantedAtOnce() {
		int sdk = Build.VERSION.SDK_INT;
		// With SDK_INT at 22, getPermissions grants everything at once and starts no activity; the
		// finally block restores the real value for later code.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			call("getPermissions", FREObject.newObject(CAMERA + "," + AUDIO));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}

		assertArrayEquals(new String[] {"onRequestPermissionsResult",
				"[{\"permission\":\"" + CAMERA + "\",\"grantResult\":true},{\"permission\":\"" + AUDIO + "\",\"grantResult\":true}]"},
				context.events.poll());
		assertNull(application.getNextStartedActivity());
	}

	@Test
	public void singleInstanceAsksAgainWhenInterruptedAndRestartsTheMainActivity() {
		declareSingleInstance();
		assertEquals("true", call("permissionsUseSingleInstance"));
		RequestPermissionsActivity request = request();

		// An empty answer, as when the request is interrupted, makes the single-instance activity
		// ask again and send no event. peek leaves the new request queued, so the next answer
		// replies to it.
		answer(request, new String[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, application.peekNextStartedActivity().getAction());
		assertNull(context.events.poll());

		answer(request, new String[] {CAMERA}, PackageManager.PERMISSION_GRANTED);
		assertEquals("onRequestPermissionsResult", context.events.poll()[0]);
		// On the single-instance path, a real answer also restarts the main activity with
		// otherActivityFinish set to "true".
		Intent restart = application.getNextStartedActivity();
		assertEquals(new ComponentName(activity, Activity.class), restart.getComponent());
		assertEquals("true", restart.getStringExtra("otherActivityFinish"));
	}

	@Test
	public void reorderToFrontOnlyWhileTheRequestIsOpen() {
		// With no request open, the call starts nothing.
		call("permissionsReorderToFront");
		assertNull(application.getNextStartedActivity());

		request();
		call("permissionsReorderToFront");
		Intent reorder = application.getNextStartedActivity();
		assertEquals(RequestPermissionsActivity.class.getName(), reorder.getComponent().getClassName());
		// The flag is what keeps the host from building a second activity for this intent.
		assertTrue((reorder.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

}
