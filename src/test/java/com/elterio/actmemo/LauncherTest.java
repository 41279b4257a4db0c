/*
 * The single test starts from Screens.launch and then clicks each of the main screen's four
 * buttons on that same main activity. Screens.click takes the button id and the expected activity
 * class, and its result's get gives the opened activity. Each check uses isShown, which is true
 * only when that view and all its parents are visible and attached to a window.
 */
package com.elterio.actmemo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from the launcher intent and opens each screen of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensMainScreenWhoseButtonsOpenTheirScreens() throws Exception {
		Activity main = Screens.launch().get();
		assertTrue(main instanceof AaMainActivity);
		assertTrue(Screens.click(main, R.id.btn_notes, MemoListActivityNew.class).get().findViewById(R.id.notes_list).isShown());
		assertTrue(Screens.click(main, R.id.btn_settings, SettingsActivity.class).get().findViewById(R.id.prefFrame).isShown());
		assertTrue(Screens.click(main, R.id.btn_digital, DigitalSetActivity.class).get().findViewById(R.id.dpv_password_view).isShown());
		assertTrue(Screens.click(main, R.id.btn_pattern, PatternSetActivity.class).get().findViewById(R.id.lpv_lockview).isShown());
	}
}
