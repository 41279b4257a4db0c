package com.elterio.actmemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: from the launcher, through the screens each one starts. */
final class Screens {

	private Screens() {
	}

	/** Starts the activity the manifest names for MAIN/LAUNCHER, with the launcher's intent. */
	static ActivityController<? extends Activity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Restricting the intent to this package means only the app's own launcher activity
		// resolves.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		try {
			// setup runs create, start and resume, so the screen is ready to be clicked.
			return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			// A manifest name with no class behind it fails the test.
			throw new AssertionError(e);
		}
	}

	/** Starts the screen that {@code from} asked for last, after checking that it is of that type. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// If the activity started nothing, the intent is null and the test fails on the next line.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Clicks the view and starts the screen that the click asked for. */
	static <T extends Activity> ActivityController<T> click(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		return next(from, type);
	}

	/** The view with that id in the newest window that holds one (popups are windows of their own). */
	static View inWindows(int id) {
		View found = null;
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View view = windows.getRootView(name).findViewById(id);
			// Later roots replace earlier matches, so the newest window's match is the one
			// returned.
			found = view != null ? view : found;
		}
		return found;
	}
}
