/*
 * Shows the note that the shared NoteManager currently points at in an editable text field, with
 * buttons and horizontal flings to move between notes, plus controls to delete, share, change the
 * background, font size and font color, and pick a swipe distance. initViews, which BaseEditorView
 * calls once inflation finishes, finds the child views and wires every listener; refreshEditor
 * then reloads the text, time and previous/next state each time the manager reports a note change.
 * Actions that change notes are handed to the EditorListener, which must be set with
 * setViewListener before the user can tap or swipe, because it is called without a null check.
 * Style choices are saved to AppSettings as soon as they are made, and a native ad from the
 * com.facebook.ads library is requested, with StartApp as the fallback when it fails.
 */
package com.elterio.actmemo.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elterio.actmemo.App;
import com.elterio.actmemo.AppSettings;
import com.elterio.actmemo.R;
import com.elterio.actmemo.StrokeTextView;
import com.elterio.actmemo.event.NoteChangeListener;
import com.elterio.actmemo.event.NoteEvent;
import com.elterio.actmemo.note.NoteManager;
import com.elterio.actmemo.menu.ActionMenu;
import com.elterio.actmemo.menu.ActionMenuItem;
import com.elterio.actmemo.colorpicker.ColorPickerDialog;
import com.elterio.actmemo.widgets.ColorGridAdapter;
import com.elterio.actmemo.widgets.ColorGridItem;
import com.elterio.actmemo.widgets.ColorGridView;
import com.elterio.actmemo.widgets.ScrollGesture;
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

public class EditorView extends BaseEditorView {
	private static final String				TAG	= EditorView.class.getSimpleName();
	/**
	 * Receives save, navigation, delete, background and swipe-done requests; every call on it
	 * assumes it is non-null.
	 */
	private EditorListener					viewListener;
	private NoteManager						noteManager	= null;
	private EditText						noteEditor;
	private TextView						noteTime;
	private TextView						seekValue;
	private ScrollView						scrollView;
	private ColorGridAdapter				colorGrid;
	private ActionMenu						actionMenu;
	private Context							context;

	private ImageView						prevButton;
	private ImageView						nextButton;
	private ImageView						deleteButton;
	private ImageView						bgChangeButton;
	private ImageView						shareButton;
	private ImageView						swipeButton;
	private ImageView						menuButton;
	/**
	 * Snapshot of the editor text taken at the end of each refreshEditor; typing does not change
	 * it, so getOldContents returns the text as it was loaded.
	 */
	private String							originalContents;

	/**
	 * True while the editor text differs from the manager's current contents; textWatcher
	 * recomputes it on every edit, and goToNext and goToPrevious save only when it is set.
	 */
	private boolean							textModified;
	private int								textColor;
	private int								textSize;
	/**
	 * Minimum horizontal travel, in pixels, between the start and end of a fling before it counts
	 * as a note change.
	 */
	private int								swipeWidth;
	private AppSettings						settings;
	AlphaAnimation							fadeOutAnimation		= new AlphaAnimation(1.0f, 0.0f);
	AlphaAnimation							fadeInDelayAnimation	= new AlphaAnimation(0.0f, 1.0f);
	/**
	 * Starts after 400 ms and fades over 300 ms, so the editor and time fade back in once the
	 * listener has moved to another note.
	 */
	AlphaAnimation							fadeInAnimation			= new AlphaAnimation(0.0f, 1.0f);
	TranslateAnimation						slideInAnimation		= new TranslateAnimation(
																			Animation.RELATIVE_TO_SELF,
																			1f, Animation.RELATIVE_TO_SELF, 0,
																			Animation.RELATIVE_TO_SELF, 0,
																			Animation.RELATIVE_TO_SELF, 0);
	TranslateAnimation						slideOutAnimation		= new TranslateAnimation(
																			Animation.RELATIVE_TO_SELF,
																			-1f, Animation.RELATIVE_TO_SELF,
																			0, Animation.RELATIVE_TO_SELF, 0,
																			Animation.RELATIVE_TO_SELF, 0);

	AnimationSet							animationSet			= new AnimationSet(false);

	/**
	 * Holds the delete, previous and background buttons in that order; refreshEditor relies on
	 * index 1 being the previous button.
	 */
	private ImageView[]						navButtons;

	/*** Facebook Ad ***/
	private NativeAd						facebookAd;
	private ImageView						adIcon;
	private TextView						adTitle;
	private TextView						adCta;
	private StrokeTextView					sponsorLabel;

	/*** StartApp Ad ***/
	private StartAppNativeAd				nativeAd;
	/**
	 * First ad from the last StartApp load; it stays null until an ad arrives, which the click
	 * handler checks.
	 */
	private NativeAdDetails					nativeAdDetails	= null;

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fadeOutAnimation.setDuration(150);
		// The fade-out runs from 0 to 150 ms and the delayed fade-in from 150 to 350 ms, so the
		// set plays them back to back.
		animationSet.addAnimation(fadeOutAnimation);

		fadeInDelayAnimation.setStartOffset(150);
		fadeInDelayAnimation.setDuration(200);
		animationSet.addAnimation(fadeInDelayAnimation);

		fadeInAnimation.setStartOffset(400);
		fadeInAnimation.setDuration(300);

		slideOutAnimation.setDuration(500);
		slideInAnimation.setDuration(500);

		// The three button fields are still null at this point because children are found only in
		// initViews; this sizes the array, and initViews fills the slots.
		this.navButtons = new ImageView[] { this.deleteButton, this.prevButton, this.bgChangeButton };
		this.noteManager = NoteManager.getInstance();
		this.context = context;
		// Created here but loaded only when the first ad fails.
		this.nativeAd = new StartAppNativeAd(context);

	}

	public void setViewListener(EditorListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public void initViews() {

		// settings must exist before setBackground, which reads the skin and the saved bitmap path
		// from it.
		this.settings = new AppSettings(context);

		// Also assigns contentView, the only child BaseEditorView.onLayout places, so it has to
		// run during inflation.
		setBackground(settings.getSkin());
		this.textColor = settings.getFontColor();
		this.textSize = settings.getFontSize();
		swipeWidth = settings.getSwipeWidth();

		noteEditor = (EditText) findViewById(R.id.note_editor);
		noteEditor.setTextColor(this.textColor);
		noteEditor.setTextSize(this.textSize);

		noteTime = (TextView) findViewById(R.id.note_editor_time);
		noteTime.setTextColor(this.textColor);

		deleteButton = (ImageView) findViewById(R.id.editor_del);
		prevButton = (ImageView) findViewById(R.id.iv_prev);
		bgChangeButton = (ImageView) findViewById(R.id.note_editor_bg_change);

		// Replaces the null entries stored by the constructor with the inflated buttons.
		this.navButtons[0] = deleteButton;
		this.navButtons[1] = prevButton;
		this.navButtons[2] = bgChangeButton;

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setEnabled(true);
		// The cast requires the scroll_view element to be a ScrollGesture; its gestures go to
		// gestureListener, which drives fling navigation.
		ScrollGesture gestureScrollView = (ScrollGesture) scrollView;
		gestureScrollView.setOnGestureListener(gestureListener);

		colorGrid = new ColorGridAdapter(App.getAppContext());
		colorGrid.addItem(new ColorGridItem(App.getAppContext(), R.drawable.change_bg_my, ""));
		colorGrid.addItem(new ColorGridItem(App.getAppContext(), R.drawable.change_bg_default, ""));
		// The skin value reported by the grid is applied and stored by colorListener.
		colorGrid.setOnColorSelectListener(colorListener);

		nextButton = (ImageView) findViewById(R.id.iv_next);
		nextButton.setOnClickListener(clickListener);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(clickListener);
		swipeButton = (ImageView) findViewById(R.id.iv_swipe);
		swipeButton.setOnClickListener(clickListener);
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(clickListener);

		// Delete, previous and background buttons get the shared click handler through the array;
		// next, share, swipe and menu were wired above.
		for (ImageView view : navButtons) {
			view.setOnClickListener(clickListener);
		}

		// Attached before refreshEditor, so the setText there fires it once and leaves
		// textModified false, since the text then equals the current contents.
		noteEditor.addTextChangedListener(textWatcher);

		// One listener serves all three event names; unregisterListeners removes exactly these
		// three registrations.
		noteManager.addListener("ViewPrevious", noteListener);
		noteManager.addListener("ViewForward", noteListener);
		noteManager.addListener("ViewNew", noteListener);

		refreshEditor();

		adTitle = (TextView) findViewById(R.id.native_a_title);
		// Selected state is what lets a marquee-ellipsized TextView keep scrolling long text.
		adTitle.setSelected(true);
		adCta = (TextView) findViewById(R.id.native_a_cta);
		adCta.setSelected(true);
		sponsorLabel = (StrokeTextView) findViewById(R.id.fb_main_spon_a);
		adIcon = (ImageView) findViewById(R.id.native_a_icon);

		// The ad views above must already be found, because the load callbacks write into them.
		loadFacebookAd();

		/* Creating ActionMenu */
		final ActionMenuItem fontSize = new ActionMenuItem(1, "Size",
				ContextCompat.getDrawable(context, R.drawable.note_edit_font_style));
		final ActionMenuItem fontColor = new ActionMenuItem(2, "Color",
				ContextCompat.getDrawable(context, R.drawable.note_edit_color_style));

		actionMenu = new ActionMenu(context, LinearLayout.VERTICAL);
		actionMenu.addItem(fontSize);
		actionMenu.addItem(fontColor);

		actionMenu.setActionMenuListener(new ActionMenu.ActionMenuListener() {
			@Override
			public void onItemClick(ActionMenu actionMenu, int position, int id) {
				if (id == 1) {
					showSizeSeekbar(menuButton);
				} else if (id == 2) {
					showColorPicker();
				}
			}
		});

	}

	/**********************************
	 * Start FB
	 *********************************/
	private void loadFacebookAd() {
		// Each call replaces facebookAd, which onAdLoaded compares against to ignore callbacks
		// from an older ad.
		facebookAd = new NativeAd(context, context.getString(R.string.facebook_id));

		facebookAd.setAdListener(new AdListener() {
			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			// Any load error hands over to StartApp; a StartApp failure is ignored, so the ad area
			// then stays as laid out.
			@Override
			public void onError(com.facebook.ads.Ad ad, AdError adError) {
				// Fall back to StartApp when the Facebook ad fails to load
				loadStartAppAd();
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				if (facebookAd == ad) {
					// Clears any earlier click registration before the icon is registered again
					// below.
					facebookAd.unregisterView();
					sponsorLabel.setVisibility(View.VISIBLE);

					adTitle.setText(facebookAd.getAdTitle());
					adCta.setText(facebookAd.getAdCallToAction());

					NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), adIcon);

					AdChoicesView adChoicesView = new AdChoicesView(context, facebookAd, true);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView
							.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					RelativeLayout adChoicesLayout = (RelativeLayout) findViewById(R.id.fb_main_choice_a);

					// A new choices view is added on every successful load.
					adChoicesLayout.addView(adChoicesView);

					// Only the icon is registered, so only it opens the ad.
					facebookAd.registerViewForInteraction(adIcon); // Click this adIcon to check AD

				}
			}
		});

		facebookAd.loadAd();
	}

	/**********************************
	 * Start StartApp
	 *********************************/
	private void loadStartAppAd() {
		StartAppSDK.init(context, "YOUR_DEVELOPER_ID", context.getString(R.string.startapp_id), false);
		// Here we specify we want 1 ad, and that we want to auto download
		// the image bitmap
		nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(1),
				new AdEventListener() {

					@Override
					public void onReceiveAd(Ad ad) {
						ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
						// Only the first ad is used; with an empty list nativeAdDetails keeps its
						// previous value.
						if (ads.size() > 0)
							nativeAdDetails = ads.get(0);

						// The impression is reported before the content is shown.
						if (nativeAdDetails != null) {
							// Reports the impression to StartApp
							nativeAdDetails.sendImpression(context);
						}
						if (nativeAdDetails == null)
							return;

						sponsorLabel.setVisibility(View.VISIBLE);
						adIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
						// No call-to-action is set here, so adCta keeps its layout text.
						adTitle.setText(nativeAdDetails.getTitle());

						// Clicks are reported to StartApp by hand, since nothing registers the
						// icon with that library.
						adIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (nativeAdDetails != null)
									nativeAdDetails.sendClick(context);
							}
						});

					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {
					}
				});
	}

	/**
	 * Skin 0 shows the user's saved image when a path is stored, otherwise the bundled picture;
	 * every other skin value shows the bundled picture.
	 */
	private void setBackground(int skin) {
		// contentView is assigned here, which is why onLayout can lay it out only after initViews
		// has run.
		contentView = findViewById(R.id.editor_layout_mainview);

		Bitmap bitmap;
		String savedBgPath;

		if (skin == 0) {
			if ((savedBgPath = settings.getBitmapPath()) != null)
				bitmap = BitmapFactory.decodeFile(savedBgPath);
			else
				bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aa_logo_bg_port);
		} else {
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aa_logo_bg_port);
		}

		BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);

		contentView.setBackground(bitmapDrawable);
	}

	public void unregisterListeners() {
		noteManager.removeListener("ViewPrevious", noteListener);
		noteManager.removeListener("ViewForward", noteListener);
		noteManager.removeListener("ViewNew", noteListener);
	}

	/**
	 * Sets previous/next enabled from the manager, loads the current note's text and time, and
	 * resets the snapshot used by getOldContents.
	 */
	private void refreshEditor() {

		navButtons[1].setEnabled(noteManager.hasPrevious());
		nextButton.setEnabled(noteManager.hasNext());
		noteEditor.setText(noteManager.getCurrentContents());
		noteTime.setText(noteManager.getCurrentTime());

		// Read back from the editor after setText, so the snapshot holds exactly what is
		// displayed.
		originalContents = noteEditor.getText().toString();
	}

	// Getters

	public String getContents() {
		return noteEditor.getText().toString();
	}

	public String getOldContents() {
		return originalContents;
	}

	public ColorGridAdapter getColorGrid() {
		return colorGrid;
	}

	/******************
	 * LISTENERS
	 **********************************/
	private NoteChangeListener	noteListener	= new NoteChangeListener() {
													@Override
													public void onNoteChanged(NoteEvent event) {
														refreshEditor();
													}
												};

	private ColorGridView.ColorSelectListener	colorListener	= new ColorGridView.ColorSelectListener() {
													@Override
													public void onColorSelected(ColorGridView parent, View view, int skin) {

														// Applied at once and saved, so the same skin is
														// used the next time initViews runs.
														setBackground(skin);
														settings.setSkin(skin);
														Log.d(TAG, "==========color====== " + skin);
													}
												};

	@SuppressLint("InflateParams")
	private void showSwipeMenu(View anchorView) {
		View menuLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_swipe, null, false);

		// Popup is 70% of screen width, for example 756 px on a 1080 px wide display.
		final PopupWindow popupWindow = new PopupWindow(menuLayout, (int) (getDisplayWidth() * 0.7),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg));
		popupWindow.showAsDropDown(anchorView, 0, 0);

		// Select saved radio
		final RadioGroup swipeRadioGroup = (RadioGroup) menuLayout.findViewById(R.id.swipe_radio_group);
		// The saved index picks the child to check; this happens before the listener is attached,
		// so restoring the choice neither saves nor dismisses.
		RadioButton savedRadio = (RadioButton) swipeRadioGroup.getChildAt(settings.getSwipeRadioGroup());
		savedRadio.setChecked(true);

		swipeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = (RadioButton) swipeRadioGroup.findViewById(checkedId);
				// The choice is identified by its position in the group, not by its id.
				int index = swipeRadioGroup.indexOfChild(checkedRadioButton);
				// Position maps to a swipe width in pixels, for example position 2 gives 340;
				// position 3 gives 10000, wider than usual screens, so flings then never change
				// notes.
				if (index == 0) {
					swipeWidth = 200;
				} else if (index == 1) {
					swipeWidth = 270;
				} else if (index == 2) {
					swipeWidth = 340;
				} else if (index == 3) {
					swipeWidth = 10000;
				}
				// Both the width and the position are saved so the next popup restores the same
				// choice.
				settings.setSwipeWidth(swipeWidth); // Save setting to
													// settings.swipeWidth
				settings.setSwipeRadioGroup(index);
				popupWindow.dismiss();

				Log.d(TAG, "==========swipeWidth====== " + swipeWidth);
			}
		});
	}

	private int getDisplayWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	protected void shareNote() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, noteEditor.getText().toString());
		App.getAppContext().startActivity(Intent.createChooser(i, "choose one"));
	}

	/**
	 * Show a Color Picker dialog.
	 */
	@SuppressLint("NewApi")
	private void showColorPicker() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int sdk = Build.VERSION.SDK_INT;
		int width, height, dialogType;

		// Below API 17 getRealSize is unavailable, so the full display is used in dp, e.g. 1080 px
		// at density 3 gives 360; from API 17 it is 70% by 60% of real pixels, e.g. 1080x1920
		// gives 756x1152.
		if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			float density = dm.density;
			width = (int) (dm.widthPixels / density);
			height = (int) (dm.heightPixels / density);
			dialogType = 1;
		} else {
			Point p = new Point();
			display.getRealSize(p);

			width = (int) (p.x * 0.7);
			height = (int) (p.y * 0.6);
			dialogType = 2;
		}
		new ColorPickerDialog(context, width, height, dialogType, new ColorPickerDialog.OnColorPickedListener() {

			@Override
			public void onColorPicked(int color) {

				// The color is kept in textColor, applied to the text and time, and saved.
				textColor = color;
				noteEditor.setTextColor(color);
				noteTime.setTextColor(color);
				settings.setFontColor(color);

			}
		}).show();

	}

	/**
	 * Show a seekbar to set font size
	 * 
	 * @param anchorView
	 *            The view the pop up is anchored to.
	 */
	@SuppressLint("InflateParams")
	private void showSizeSeekbar(View anchorView) {

		View menuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_seekbar, null, false);

		final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg));
		popupWindow.setAnimationStyle(R.style.PopupAnimation); // Set menu
																// animation
		popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight() * 3);

		// Text view to display seekbar value
		seekValue = (TextView) menuView.findViewById(R.id.seek_value);
		seekValue.setText(String.valueOf(textSize));

		final SeekBar seekbar = (SeekBar) menuView.findViewById(R.id.seekbar);
		// Progress 0 to 40 plus an offset of 10 covers sizes 10 to 50.
		seekbar.setMax(40);

		// A size of 18 becomes progress 8; set before the listener is attached, so restoring it
		// saves nothing.
		seekbar.setProgress(textSize - 10);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each step applies and saves the size immediately, without waiting for the drag
				// to end.
				textSize = progress + 10;
				seekValue.setText(String.valueOf(progress + 10));
				noteEditor.setTextSize(textSize);
				settings.setFontSize(textSize);
			}

		});

	}

	private OnClickListener	clickListener	= new OnClickListener() {
												// Rocks between +8 and -8 degrees around the view's
												// center; with three reversing repeats it runs four
												// 40 ms passes, 160 ms in all.
												RotateAnimation	shake	= new RotateAnimation(8f, -8f,
																				RotateAnimation.RELATIVE_TO_SELF,
																				0.5f,
																				RotateAnimation.RELATIVE_TO_SELF,
																				0.5f);
												{
													shake.setDuration(40);
													shake.setRepeatCount(3);
													shake.setRepeatMode(Animation.REVERSE);
												}

												@Override
												public void onClick(View v) {
													// Every handled click shakes the tapped button
													// before its action runs.
													v.startAnimation(shake);

													if (v == deleteButton) {
														confirmDelete();
													} else if (v == prevButton) {
														goToPrevious();
													} else if (v == nextButton) {
														goToNext();
													} else if (v == bgChangeButton) {
														onBackgroundChangeClick(v);
													} else if (v == shareButton) {
														shareNote();
													} else if (v == swipeButton) {
														showSwipeMenu(swipeButton);
													} else if (v == menuButton) {
														actionMenu.show(menuButton);
													}

												}
											};

	private TextWatcher		textWatcher		= new TextWatcher() {

												@Override
												public void onTextChanged(CharSequence s, int start, int before,
														int count) {
												}

												@Override
												public void beforeTextChanged(CharSequence s, int start, int count,
														int after) {
												}

												@Override
												public void afterTextChanged(Editable s) {

													/*
													 * Check if edit contents
													 * have been modified or not
													 * to save changes
													 */
													if (noteManager.getCurrentContents().equals(s.toString())) {
														// Reverting the text to the stored contents clears
														// the flag, so no save is requested.
														textModified = false;
													} else {
														textModified = true;
													}

													Log.d(TAG, "==========afterTextChanged====== " + textModified);

												}
											};

	/*****************
	 * NOTE NAVIGATION
	 *******************************/
	private GestureDetector.OnGestureListener	gestureListener	= new GestureDetector.OnGestureListener() {

																	@Override
																	public boolean onDown(MotionEvent e) {
																		return false;
																	}

																	@Override
																	public void onShowPress(MotionEvent e) {

																	}

																	@Override
																	public boolean onSingleTapUp(MotionEvent e) {
																		// Re-enables the editor after a fling navigation
																		// disabled it.
																		noteEditor.setEnabled(true);
																		return false;
																	}

																	@Override
																	public boolean onScroll(MotionEvent e1,
																			MotionEvent e2, float distanceX,
																			float distanceY) {

																		return false;
																	}

																	@Override
																	public void onLongPress(MotionEvent e) {
																	}

																	@Override
																	public boolean onFling(MotionEvent e1,
																			MotionEvent e2, float velocityX,
																			float velocityY) {

																		// Only horizontal travel counts and velocity is
																		// ignored; with swipeWidth 270, moving from x 800 to
																		// x 450 travels 350 and goes to the next note, the
																		// opposite direction goes back.
																		if (e1.getX() - e2.getX() > swipeWidth) {
																			if (noteManager.hasNext()) {

																				// The editor stays disabled until the next single
																				// tap, while the scroll view is enabled again right
																				// after the move.
																				noteEditor.setEnabled(false);
																				scrollView.setEnabled(false);
																				goToNext();
																				notifyViewChanged();
																				scrollView.setEnabled(true);
																			}

																		} else if (e2.getX() - e1.getX() > swipeWidth) {
																			if (noteManager.hasPrevious()) {
																				noteEditor.setEnabled(false);
																				scrollView.setEnabled(false);
																				goToPrevious();
																				notifyViewChanged();
																				scrollView.setEnabled(true);
																			}
																		}
																		return false;
																	}
																};

	/**
	 * A save is requested before onNext, while the editor still shows the note being left.
	 */
	private void goToNext() {
		if (textModified)
			saveNote();

		viewListener.onNext();
		noteEditor.startAnimation(fadeInAnimation);
		noteTime.startAnimation(fadeInAnimation);
	}

	private void confirmDelete() {
		String title = getResources().getString(R.string.delete_dialog_title);
		String sum = getResources().getString(R.string.delete_dialog_summary);
		// ConfirmDialog is an inner class, so its Yes button can reach viewListener.
		new ConfirmDialog(this.context, title, sum).createDialog(context).show();
	}

	private void saveNote() {
		viewListener.save();
	}

	/**
	 * Same steps as goToNext but asks for the previous note; it is public, unlike goToNext.
	 */
	public void goToPrevious() {
		if (textModified)
			saveNote();

		viewListener.onPrevious();
		noteEditor.startAnimation(fadeInAnimation);
		noteTime.startAnimation(fadeInAnimation);
	}

	private void notifyViewChanged() {
		viewListener.onSwipeDone();
	}

	/********************
	 * Confirm Dialog
	 *********************************/
	public class ConfirmDialog {

		AlertDialog.Builder	builder;

		public ConfirmDialog(Context context, String title, String message) {
			builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			// Not cancelable, so only the two buttons close it.
			builder.setCancelable(false);
			builder.setIcon(android.R.drawable.ic_dialog_info);
		}

		public Dialog createDialog(Context context) {
			// Buttons are set on the shared builder each time, so later calls replace the earlier
			// handlers.
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					viewListener.onDelete();
				}

			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			return builder.create();
		}

	}

	protected void onBackgroundChangeClick(View v) {
		viewListener.onBackgroundChange(v);
	}

	/*****************************
	 * Editor Listener Interface *
	 **************************/
	public interface EditorListener {
		public void save();

		public void onBackgroundChange(View v);

		public void onPrevious();

		public void onNext();

		public void onDelete();

		public void onSwipeDone();
	}

	/**
	 * Reflects the last textWatcher check, so it is false right after any note is loaded.
	 */
	public boolean getTextModify() {
		return textModified;
	}

}
