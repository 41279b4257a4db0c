/*
 * Checks how the note screens fill their native ad blocks and how the portrait setting shows an
 * interstitial before the cropper. Static offer calls on the ad classes prime what a screen will
 * receive, and they must run before that screen opens. Without any offer, the blocks stay hidden
 * and empty. open builds and sets up an activity, then idles the main looper so posted ad
 * callbacks run before the assertions. openList and openEditor reach the screens through the same
 * clicks a user makes.
 */
package com.elterio.actmemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {
	/**
	 * The same 8x8 bitmap is offered and then compared with assertSame, so the icon view must hold
	 * this exact object.
	 */
	private final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

	private static Activity open(Class<? extends Activity> type, Intent intent) {
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity openList() {
		Activity list = Screens.click(Screens.launch().get(), R.id.btn_notes, MemoListActivityNew.class).get();
		// Idles so the list's ad callbacks have run when the caller asserts.
		shadowOf(getMainLooper()).idle();
		return list;
	}

	/** Opens the editor the way the list's new-note button does. */
	private static Activity openEditor(Activity list) {
		list.findViewById(R.id.btn_new_note).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails here if the button started some other activity.
		assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
		return open(EditorActivity.class, next);
	}

	@Test
	public void screensWorkWithEmptyAdBlocks() {
		Activity list = openList();
		// Only requires the block not to be visible, so either INVISIBLE or GONE passes.
		assertNotEquals(View.VISIBLE, list.findViewById(R.id.fb_main_spon_c).getVisibility());
		assertEquals("", text(list, R.id.native_c_title));
		Activity editor = openEditor(list);
		assertNotEquals(View.VISIBLE, editor.findViewById(R.id.fb_main_spon_a).getVisibility());
		assertEquals("", text(editor, R.id.native_a_title));
		assertEquals(0, ((ViewGroup) editor.findViewById(R.id.fb_main_choice_a)).getChildCount());
	}

	@Test
	public void facebookAdFillsListBlock() {
		// Offered before the list opens, so the list's ad request receives it.
		NativeAd.offer("Fb title", "Install", icon);
		Activity list = openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.fb_main_spon_c).getVisibility());
		assertEquals("Fb title", text(list, R.id.native_c_title));
		assertEquals("Install", text(list, R.id.native_c_cta));
		ImageView iconView = list.findViewById(R.id.native_c_icon);
		assertSame(icon, ((BitmapDrawable) iconView.getDrawable()).getBitmap());
		ViewGroup choice = list.findViewById(R.id.fb_main_choice_c);
		// The AdChoices view is added as the first child of the choice container.
		assertTrue(choice.getChildAt(0) instanceof AdChoicesView);
	}

	@Test
	public void startAppAdFillsEditorBlockAfterFacebookError() {
		Activity list = openList();
		NativeAdDetails ad = new NativeAdDetails("Sa title", icon);
		// No Facebook ad is offered, so the editor's Facebook request fails and the StartApp ad
		// fills the same block.
		StartAppNativeAd.offer(ad);
		Activity editor = openEditor(list);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.fb_main_spon_a).getVisibility());
		assertEquals("Sa title", text(editor, R.id.native_a_title));
		ImageView iconView = editor.findViewById(R.id.native_a_icon);
		assertSame(icon, ((BitmapDrawable) iconView.getDrawable()).getBitmap());
		iconView.performClick();
		// The click on the icon is counted once on the StartApp ad details.
		assertEquals(1, ad.clicks);
	}

	private static void clickPortrait(Activity settings) {
		// Finds the row holding the gallery_port_key preference and clicks it the way the ListView
		// reports a tap.
		PreferenceFragment f = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.prefFrame);
		ListView list = f.getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == f.findPreference("gallery_port_key")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void cropperShowsInterstitialOnlyWhenLoaded() {
		// The manager is shared through getInstance, so releasing it makes the test start with no
		// loaded ad.
		InterstitialAdManager.getInstance().release();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		clickPortrait(open(SettingsActivity.class, new Intent()));
		// With no interstitial loaded, the click goes straight to UCropSetActivity and no dialog
		// appears.
		assertEquals(UCropSetActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
		// After an offer, the next click shows the interstitial as a dialog.
		InterstitialAd.offer("Interstitial");
		clickPortrait(open(SettingsActivity.class, new Intent()));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		clickPortrait(open(SettingsActivity.class, new Intent()));
		// The latest dialog is still the dismissed one, so the third click showed nothing; an
		// offered ad is shown only once.
		assertSame(ad, ShadowDialog.getLatestDialog());
		assertFalse(ad.isShowing());
	}
}
