/*
 * Shows the saved notes as a list backed by a cursor from the shared NoteManager, and rebuilds
 * that list on creation, on resume and after a date-format choice. Opening or creating a note
 * points the repository at a URI built from this intent's data. It then queues a
 * StartActivityCommand on the shared TaskExecutor to launch EditorActivity. The three header
 * buttons share one listener, which wobbles the tapped view and then creates a note, shows a toast
 * or opens the date-format popup. A native ad slot is filled from Facebook Audience Network, or
 * from StartApp when that request reports an error.
 */
package com.elterio.actmemo;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.actmemo.adapter.NoteCursorAdapter;
import com.elterio.actmemo.command.StartActivityCommand;
import com.elterio.actmemo.note.NoteManager;
import com.elterio.actmemo.executor.TaskExecutor;
import com.elterio.actmemo.provider.MemoUris;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class MemoListActivityNew extends AppCompatActivity {
	
	private NoteManager noteRepository = null;
	private ListView notesList;
	private ImageView newNoteButton;
	private ImageView heartButton;
	private ImageView dateFormatButton;
	/**
	 * Starts false, so the onResume that follows creation does not call animationView.resume(); it
	 * is set in onPause and not cleared here.
	 */
	private boolean paused=false;
	private AnimationView animationView;
	/**
	 * Mirrors the saved date format: it is loaded from settings in onCreate and overwritten on
	 * each popup choice.
	 */
	public static int dateFormatIndex;
	private AppSettings settings;
	private TaskExecutor taskExecutor;
	/**
	 * Built with the activity instance when the field is initialised; it is only asked for an ad
	 * after the Facebook request fails.
	 */
	private StartAppNativeAd startAppAd = new StartAppNativeAd(this);
	private NativeAd nativeAd;
	/**
	 * Holds the first StartApp ad received; it stays null if the response held none.
	 */
	private NativeAdDetails adDetails = null;
	private StrokeTextView sponsorTitle;
	private ImageView nativeIcon;
	private TextView nativeTitle, nativeCta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new AppSettings(this);
		dateFormatIndex = settings.getDateFormat();
		// Must run before bindNotesList, which builds the adapter from App.getAppContext().
		App.setAppContext(this);
		noteRepository = NoteManager.getInstance();
		setContentView(R.layout.activity_list);
		loadBackground();
		animationView = (AnimationView) findViewById(R.id.animation_view);
		notesList = (ListView) findViewById(R.id.notes_list);
		newNoteButton = (ImageView) findViewById(R.id.btn_new_note);
		newNoteButton.setOnClickListener(this.buttonClickListener);
		heartButton = (ImageView) findViewById(R.id.iv_heart);
		heartButton.setOnClickListener(this.buttonClickListener);
		this.dateFormatButton = (ImageView) findViewById(R.id.iv_date_format);
		this.dateFormatButton.setOnClickListener(this.buttonClickListener);
		taskExecutor = TaskExecutor.getInstance();
		// Initialised here, before openNote or createNote can add tasks to it.
		taskExecutor.init();

		Intent intent = getIntent();
		// The repository is reset to the whole collection on each creation. The intent data
		// defaults to the same URI because selectNote, openNote and createNote all build on
		// getIntent().getData(), and withAppendedId needs a non-null base.
		noteRepository.setUri(MemoUris.CONTENT_URI);
		if (intent.getData() == null) {
			intent.setData(MemoUris.CONTENT_URI);
		}
		bindNotesList();

		nativeTitle = (TextView) findViewById(R.id.native_c_title);
		// A TextView needs to be selected for marquee scrolling, in case the layout enables it.
		nativeTitle.setSelected(true);
		nativeCta = (TextView) findViewById(R.id.native_c_cta);
		nativeCta.setSelected(true);
		sponsorTitle = (StrokeTextView) findViewById(R.id.fb_main_spon_c);
		nativeIcon = (ImageView) findViewById(R.id.native_c_icon);
		loadFacebookAd();
	}

	/**
	 * Requests one native ad and lets the listener fill the title, call-to-action and icon views.
	 * Callbacks for any ad other than the current nativeAd are ignored. The old view registration
	 * is dropped before the icon is registered again. After that, only the icon accepts ad clicks.
	 * An AdChoicesView aligned to the right is added to its container.
	 */
	private void loadFacebookAd() {
		nativeAd = new NativeAd(MemoListActivityNew.this, getString(R.string.facebook_id));
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				if (nativeAd != ad) {
					return;
				}
				nativeAd.unregisterView();
				sponsorTitle.setVisibility(View.VISIBLE);
				nativeTitle.setText(nativeAd.getAdTitle());
				nativeCta.setText(nativeAd.getAdCallToAction());
				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeIcon);
				AdChoicesView adChoicesView = new AdChoicesView(MemoListActivityNew.this, nativeAd, true);
				// The view's own params object is changed in place, so the right alignment goes
				// with it into addView.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((RelativeLayout) findViewById(R.id.fb_main_choice_c)).addView(adChoicesView);
				nativeAd.registerViewForInteraction(nativeIcon);
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {}

			@Override
			public void onError(com.facebook.ads.Ad ad, AdError error) {
				// fall back to the StartApp native ad
				loadStartAppAd();
			}
		});
		nativeAd.loadAd();
	}
	
	/**
	 * Initialises the StartApp SDK and asks for a single ad with bitmaps downloaded automatically,
	 * so getImageBitmap is ready inside onReceiveAd. An impression is sent before the ad is shown.
	 * If no ad arrived, the method returns and leaves the views as they were. A click on the icon
	 * reports the click through sendClick. A failed request changes nothing.
	 */
	private void loadStartAppAd() {
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", getString(R.string.startapp_id), false);
		startAppAd.loadAd(new NativeAdPreferences()
				.setAdsNumber(1)
				.setAutoBitmapDownload(true)
				.setPrimaryImageSize(1), new AdEventListener() {
					@Override
					public void onReceiveAd(Ad ad) {
						ArrayList<NativeAdDetails> ads = startAppAd.getNativeAds();
						if (ads.size() > 0) {
							adDetails = ads.get(0);
						}
						if (adDetails != null) {
							adDetails.sendImpression(MemoListActivityNew.this);
						}
						if (adDetails == null) {
							return;
						}
						sponsorTitle.setVisibility(View.VISIBLE);
						nativeIcon.setImageBitmap(adDetails.getImageBitmap());
						nativeTitle.setText(adDetails.getTitle());
						nativeIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (adDetails != null) {
									adDetails.sendClick(MemoListActivityNew.this);
								}
							}
						});
					}
					@Override
					public void onFailedToReceiveAd(Ad ad) {}
		});
	}

	/**
	 * Uses the image the user picked when a path is saved, and otherwise the bundled portrait
	 * background.
	 */
	private void loadBackground() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.note_list_main_bg);
		Bitmap bitmap;
		if (settings.getBitmapPath() != null) {
			bitmap = BitmapFactory.decodeFile(settings.getBitmapPath());
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		}
		main.setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) animationView.resume();
		App.setAppContext(this);
		// Builds a fresh cursor and adapter, so the list matches the data each time the screen
		// returns.
		bindNotesList();
	}

	@Override
	protected void onPause() {
		animationView.pause();
		paused = true;
		super.onPause();
	}

	/**
	 * Maps the title and time columns onto the two text views of each row. The new adapter is
	 * attached before the previous cursor is closed, so the list never holds a closed cursor. The
	 * old cursor is null on the first call, so nothing is closed then.
	 */
	private void bindNotesList() {
		Cursor cursor = noteRepository.getNotesCursor();
		String[] from = new String[] { "title", "time" };
		int[] to = { R.id.list_item_title, R.id.list_item_time };
		ListAdapter adapter = new NoteCursorAdapter(App.getAppContext(), R.layout.layout_listitem_new, cursor, from, to);
		ListAdapter old = notesList.getAdapter();
		notesList.setAdapter(adapter);
		// The cast holds because this method is the only place that sets the list's adapter.
		if (old != null) ((NoteCursorAdapter) old).getCursor().close();
		notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is stored first because openNote reads it back through
					// App.getNotePosition() to place the cursor.
					App.setNotePosition(position);
					openNote(position);
				}
			});
	}

	/**
	 * Tells the buttons apart by object identity. Each tap starts the shared wobble on the tapped
	 * view before its action runs.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		RotateAnimation rotateAnimation;

		{
			// The wobble pivots on the view centre. There are 40 ms per pass and 3 reversed
			// repeats, giving 4 passes of about 160 ms in total. One instance is shared by all
			// three buttons.
			rotateAnimation = new RotateAnimation(8, -8, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(40);
			rotateAnimation.setRepeatCount(3);
			rotateAnimation.setRepeatMode(Animation.REVERSE);
		}

		@Override
		public void onClick(View v) {
			v.startAnimation(rotateAnimation);
			if (v == newNoteButton) {
				createNote();
			} else if (v == heartButton) {
				new ToastHelper(MemoListActivityNew.this).showLayoutToast("I missed you...");
			} else if (v == MemoListActivityNew.this.dateFormatButton) {
				showDateFormatPopup(dateFormatButton);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the executor created in onCreate and clears the shared command history when
		// this screen goes away.
		taskExecutor.release();
		App.getCommandHistory().clear();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition with a cross-fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Opens a focusable popup at 70% of the screen width below the anchor, for example 756 px on a
	 * 1080 px screen. The radio button at the saved index is checked before the listener is
	 * attached, so this preselection does not save anything. A new choice stores the child index
	 * both as the date format and as the radio position. It also updates dateFormatIndex, rebinds
	 * the list so the rows show the new format, and closes the popup.
	 */
	@SuppressLint("InflateParams")
	private void showDateFormatPopup(View anchor) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_date, null, false);
		final PopupWindow popupWindow = new PopupWindow(popupView, (int) (getScreenWidth() * 0.7), LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
		popupWindow.showAsDropDown(anchor, 0, 0);
		final RadioGroup dateRadioGroup = (RadioGroup) popupView.findViewById(R.id.date_radio_group);
		RadioButton radioButton = (RadioButton) dateRadioGroup.getChildAt(settings.getDateRadioGroup());
		radioButton.setChecked(true);
		dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) dateRadioGroup.findViewById(checkedId);
				int index = dateRadioGroup.indexOfChild(rb);
				settings.setDateFormat(index);
				settings.setDateRadioGroup(index);
				dateFormatIndex = index;
				bindNotesList();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Width in physical pixels, not density-independent units.
	 */
	private int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Appends the row id to the intent's base URI, for example base plus 42 gives base/42, and
	 * makes that the repository's current URI.
	 */
	private void selectNote(long id) {
		Uri noteUri = ContentUris.withAppendedId(getIntent().getData(), id);
		noteRepository.setUri(noteUri);
	}

	/**
	 * Takes the row id from the adapter, selects that note, then queries the repository. The
	 * editor is started only if the cursor can move to the position stored by the click handler.
	 * The editor intent carries the list URI with ACTION_EDIT, while the chosen note is held in
	 * the repository's URI. The cursor is closed in both branches.
	 */
	public void openNote(int position) {
		long id = getListAdapter().getItemId(position);
		selectNote(id);
		Cursor cursor = noteRepository.getNotesCursor();
		if (cursor.moveToPosition(App.getNotePosition())) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_EDIT);
			Uri uri = getIntent().getData();
			intent.setData(uri);
			intent.setClass(this, EditorActivity.class);
			StartActivityCommand startActivityCommand = new StartActivityCommand(intent);
			taskExecutor.addTask(startActivityCommand);
			taskExecutor.execute();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		cursor.close();
	}

	public ListAdapter getListAdapter() {
		return notesList.getAdapter();
	}

	/**
	 * Has the repository prepare a new note and resets its URI to the collection, then queues an
	 * ACTION_INSERT launch of the editor through the same executor path as openNote.
	 */
	public void createNote() {
		noteRepository.prepareNewNote();
		Uri uri = getIntent().getData();
		noteRepository.setUri(uri);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_INSERT);
		intent.setData(uri);
		intent.setClass(this, EditorActivity.class);
		StartActivityCommand startActivityCommand = new StartActivityCommand(intent);
		taskExecutor.addTask(startActivityCommand);
		taskExecutor.execute();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
