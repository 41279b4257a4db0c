/*
 * Drives the Settings screen and the portrait cropper it opens, answering each request they start
 * for a result by hand. It checks the preference rows and that back and up both close the screen.
 * A picked sound becomes the last, persisted entry of the sound-style list, named through a fake
 * media provider whose cursors must all be closed. A picked image is run through UCropActivity,
 * and the output file's size and type are compared with the cropper's settings, its preview and
 * the notes list background. A cancelled pick and a failed random crop leave no saved bitmap.
 */
package com.elterio.actmemo;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Native graphics: the cropper screen's preview decodes the cropped file through ImageDecoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Answers the request the activity started last and returns its intent. */
	private static Intent answer(Activity a, int code, Intent data) {
		// receiveResult hands the answer to the activity's onActivityResult, as if the started
		// screen had returned it.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, code, data);
		return asked;
	}

	/** Opens Settings through the main screen's button. */
	private static Activity openSettings() {
		Activity main = Screens.launch().get();
		main.findViewById(R.id.btn_settings).performClick();
		// Settings is started for a result, so its intent is taken from the for-result queue.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	private static PreferenceFragment prefs(Activity a) {
		return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.prefFrame);
	}

	private static void tapRow(Activity a, int position) {
		ListView list = prefs(a).getListView();
		// The child view, the position and an id equal to the position are passed on.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Opens the cropper screen from the portrait row, with storage granted. */
	private Activity openCropper() {
		// Storage is granted first, so opening the cropper asks for no permission.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		Activity settings = openSettings();
		// Row 2 is the portrait background row.
		tapRow(settings, 2);
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(UCropSetActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UCropSetActivity.class, intent).setup().get();
	}

	/** Runs the crop the cropper screen asked for and hands its result back. */
	private static void runCrop(Activity cropper) {
		Intent asked = shadowOf(cropper).getNextStartedActivityForResult().intent;
		// UCropActivity really runs on the request; its result code and data are then handed back
		// to the cropper screen.
		Activity crop = Robolectric.buildActivity(UCropActivity.class, asked).setup().get();
		shadowOf(cropper).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Picks a 1000x2000 image with detail in the cropper screen and crops it; returns the output. */
	private File pickAndCrop(Activity cropper) throws Exception {
		File source = new File(app.getCacheDir(), "source.png");
		// Pixel i lands at (i, 2i) with a colour that changes along the diagonal, so the image is
		// not uniform and its compressed size depends on quality.
		Bitmap bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 1000; i++) {
			bitmap.setPixel(i, i * 2, 0xFF000000 | i * 7919);
		}
		try (FileOutputStream out = new FileOutputStream(source)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		cropper.findViewById(R.id.button_crop).performClick();
		// The picker is answered with a file URI for the saved PNG.
		answer(cropper, RESULT_OK, new Intent().setData(Uri.fromFile(source)));
		runCrop(cropper);
		// The output path is whatever the cropper saved in AppSettings.
		return new File(new AppSettings(app).getBitmapPath());
	}

	@Test
	public void settingsListsRowsAndBackOrUpClosesIt() {
		Activity a = openSettings();
		ListView list = prefs(a).getListView();
		// Exactly three rows: sound picker, sound style and portrait background.
		assertEquals(3, list.getChildCount());
		assertEquals("Choose a sound", ((TextView) list.getChildAt(0).findViewById(R.id.aa_unit_text)).getText().toString());
		assertEquals("Sound style", ((ListPreference) list.getItemAtPosition(1)).getTitle());
		assertEquals("Portrait background", ((TextView) list.getChildAt(2).findViewById(R.id.aa_unit_text)).getText().toString());
		// The home item works like up and finishes the screen.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(a.isFinishing());
		Activity b = openSettings();
		b.onBackPressed();
		assertTrue(b.isFinishing());
	}

	/** External audio only: "Rain" by id, "Sea" by file name; keeps each cursor it hands out. */
	public static class Media extends ContentProvider {
		static final List<Cursor> cursors = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			Object[] row = new Object[p.length];
			// Every column holds "Rain" when there are no selection args and "Sea" when there are;
			// only paths under /external/ get a row.
			Arrays.fill(row, a == null ? "Rain" : "Sea");
			if (u.getPath().startsWith("/external/")) c.addRow(row);
			cursors.add(c);
			return c;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickedSoundBecomesLastStyleEntryAndStays() {
		Activity a = openSettings();
		tapRow(a, 0);
		// A dialog comes first; its positive button leads to the permission request answered
		// below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		Intent asked = answer(a, RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {WRITE_EXTERNAL_STORAGE})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
		// No media provider here: the title is unknown.
		Uri song = Uri.parse("content://media/external/audio/media/7");
		// Once permission is granted, the next request is the audio pick.
		assertEquals(Intent.ACTION_PICK, answer(a, RESULT_OK, new Intent().setData(song)).getAction());
		assertEquals("Choose a song", ShadowToast.getTextOfLatestToast());
		ListPreference style = (ListPreference) prefs(a).findPreference("soundStylePref");
		// With no media provider registered, the title cannot be read and "(unknown)" is shown.
		assertEquals("(unknown)", style.getEntry());
		// A second pick, now with a title, replaces the custom entry.
		Robolectric.buildContentProvider(Media.class).create("media");
		tapRow(a, 0);
		answer(a, RESULT_OK, new Intent().setData(song));
		// Still four entries, so the custom entry is replaced, not appended.
		assertEquals(4, style.getEntries().length);
		assertEquals("Rain", style.getEntry());
		// A newly opened Settings shows the same entry, so the choice is stored.
		Activity b = openSettings();
		style = (ListPreference) prefs(b).findPreference("soundStylePref");
		assertEquals(4, style.getEntries().length);
		assertEquals("Rain", style.getEntry());
		// A file on shared storage is named through the external media table.
		tapRow(b, 0);
		// A file URI makes the provider query with selection args, which here yield "Sea".
		answer(b, RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Music/sea.mp3")));
		assertEquals("Sea", style.getEntry());
		// Three queries ran in all, and each cursor was closed.
		assertEquals(3, Media.cursors.size());
		for (Cursor c : Media.cursors) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void croppedPortraitIsPreviewedAndBecomesBackground() throws Exception {
		Activity cropper = openCropper();
		// PNG is chosen, so the output below must be a .png file.
		cropper.findViewById(R.id.radio_png).performClick();
		File out = pickAndCrop(cropper);
		BitmapFactory.Options o = new BitmapFactory.Options();
		BitmapFactory.decodeFile(out.getPath(), o);
		Intent asked = cropper.getIntent();
		// The output size must match the width and height extras of the intent that started the
		// cropper.
		assertEquals(asked.getIntExtra("params_data1", 0), o.outWidth);
		assertEquals(asked.getIntExtra("params_data2", 0), o.outHeight);
		assertEquals("image/png", o.outMimeType);
		assertTrue(out.getName().endsWith(".png"));
		ImageView preview = cropper.findViewById(R.id.image_view_preview);
		// The preview shows the cropped bitmap at its full width.
		assertEquals(o.outWidth, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		assertEquals(RESULT_OK, shadowOf(cropper).getResultCode());

		// A notes list opened from the launcher uses the saved crop as its background.
		Activity list = Screens.click(Screens.launch().get(), R.id.btn_notes, MemoListActivityNew.class).get();
		Bitmap bg = ((BitmapDrawable) list.findViewById(R.id.note_list_main_bg).getBackground()).getBitmap();
		assertEquals(o.outHeight, bg.getHeight());
	}

	@Test
	public void jpegQualityReachesCropper() throws Exception {
		Activity cropper = openCropper();
		SeekBar quality = cropper.findViewById(R.id.seekbar_quality);
		// Progress 5 shows at once in the quality label; with quality 100 the same crop must give
		// a larger file.
		quality.setProgress(5);
		assertEquals("Quality: 5", ((TextView) cropper.findViewById(R.id.text_view_quality)).getText().toString());
		File out = pickAndCrop(cropper);
		long low = out.length();
		BitmapFactory.Options o = new BitmapFactory.Options();
		BitmapFactory.decodeFile(out.getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		quality.setProgress(100);
		assertTrue(pickAndCrop(cropper).length() > low);
	}

	@Test
	public void randomImageFailsAndCancelledPickChangesNothing() {
		Activity cropper = openCropper();
		cropper.findViewById(R.id.button_crop).performClick();
		// A cancelled pick must start no crop.
		answer(cropper, RESULT_CANCELED, null);
		assertNull(shadowOf(cropper).getNextStartedActivityForResult());
		// The random-image crop fails: a toast appears, no bitmap path is saved, and the screen's
		// result is cancelled.
		cropper.findViewById(R.id.button_random_image).performClick();
		runCrop(cropper);
		assertEquals("The image could not be cropped", ShadowToast.getTextOfLatestToast());
		assertNull(new AppSettings(app).getBitmapPath());
		assertEquals(RESULT_CANCELED, shadowOf(cropper).getResultCode());
	}
}
