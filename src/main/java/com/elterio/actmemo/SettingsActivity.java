/*
 * Shows a settings screen whose preferences live in the "UnitPreference" file. Two custom image
 * rows open either a music picker or the image-cropping screen. On API 23 and up, each click first
 * checks storage permission. If it is missing, a confirmation dialog appears, then
 * requestPermissions runs, and onRequestPermissionsResult resumes the action once it is granted.
 * Older versions go straight to the action. A picked sound URI becomes one extra entry at the end
 * of the sound style list and is saved for the next launch. A successful crop sets a "setting"
 * flag in the same file.
 */
package com.elterio.actmemo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {
    /**
     * This static is shared with UCropSetActivity, which assigns it when a crop finishes. It stays
     * null until a crop completes in the current process.
     */
    public static File croppedFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.yellow));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // replace() installs the fragment into prefFrame, swapping out any fragment already in
        // that container.
        getFragmentManager().beginTransaction().replace(R.id.prefFrame, new SettingsFragment()).commit();

        // The ad is loaded here, when the screen opens, and is shown later in launchCropper.
        InterstitialAdManager.getInstance().preload(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up arrow just closes this screen; it does not navigate to a parent
                // activity.
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        /**
         * Both codes are compile-time constants because they serve as switch case labels.
         * galleryCode is used only for the permission request. soundCode is used both for the
         * storage permission request and for the music picker result.
         */
        private final int galleryCode = 0;
        private final int soundCode = 1;
        private ListPreference soundStylePref = null;
        /**
         * This holds the number of entries defined in XML, captured before any custom entry is
         * added. addSoundEntry compares the current length against it to tell whether the custom
         * slot already exists.
         */
        private int styleEntryCount = 0;
        private AaImageUnit soundUnit, galleryUnit;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must be set before addPreferencesFromResource so that the XML preferences read
            // and write the "UnitPreference" file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("UnitPreference");
            addPreferencesFromResource(R.xml.settings);

            Preference sound = findPreference("soundFilePref");
            sound.setOnPreferenceClickListener(this);

            soundStylePref = (ListPreference) findPreference("soundStylePref");
            // The count is taken before loadSavedSound runs, so it reflects only the XML entries.
            styleEntryCount = soundStylePref.getEntries().length;
            loadSavedSound();

            // This is the same "soundFilePref" preference as above, cast to the custom row type so
            // its label and icon can be set.
            soundUnit = (AaImageUnit) findPreference("soundFilePref");
            soundUnit.setOnPreferenceClickListener(this);
            soundUnit.text = getResources().getString(R.string.set_addmusic_title);
            soundUnit.imageRes = R.drawable.aa_unit_music;

            galleryUnit = (AaImageUnit) findPreference("gallery_port_key");
            galleryUnit.setOnPreferenceClickListener(this);
            galleryUnit.text = getResources().getString(R.string.set_portrait_title);
            galleryUnit.imageRes = R.drawable.aa_unit_portset;
        }

        private void loadSavedSound() {
            // This reads the sound URI saved by onActivityResult. It is null when no sound has
            // ever been picked.
            String soundStyleValue = findPreference("soundFilePref").getSharedPreferences().getString("soundFilePref", null);
            if (soundStyleValue != null) {
                // On API 23 and up, the saved entry is restored only if storage permission is
                // already granted. Otherwise the list shows just the XML entries.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        addSoundEntry(UriUtils.getTitle(getActivity(), soundStyleValue), soundStyleValue, false);
                    }
                } else {
                    addSoundEntry(UriUtils.getTitle(getActivity(), soundStyleValue), soundStyleValue, false);
                }
            }
        }

        /**
         * The list keeps at most one custom entry after the XML ones. Example: with 3 XML entries,
         * the first call builds arrays of length 4 with the new entry at index 3. A later call
         * finds 4 > 3 and overwrites index 3 in place. When select is true, the custom entry
         * becomes the chosen value.
         */
        private void addSoundEntry(String title, String value, boolean select) {
            CharSequence[] entries = soundStylePref.getEntries();
            CharSequence[] entryValues = soundStylePref.getEntryValues();
            int entryCount = entries.length;
            // UriUtils.getTitle can yield null, so a placeholder label is used instead.
            if (title == null) {
                title = "(unknown)";
            }
            if (entryCount > styleEntryCount) {
                // This mutates the arrays returned by the preference; they are set back onto it
                // below.
                entries[entryCount - 1] = title;
                entryValues[entryCount - 1] = value;
            } else {
                CharSequence[] newEntries = new CharSequence[entryCount + 1];
                CharSequence[] newEntryValues = new CharSequence[entryCount + 1];
                for (int i = 0; i < entryCount; i++) {
                    newEntries[i] = entries[i];
                    newEntryValues[i] = entryValues[i];
                }
                newEntries[entryCount] = title;
                newEntryValues[entryCount] = value;
                entries = newEntries;
                entryValues = newEntryValues;
                entryCount++;
            }
            // Both arrays must be replaced together so that entries and values stay index-aligned.
            soundStylePref.setEntries(entries);
            soundStylePref.setEntryValues(entryValues);
            if (select) {
                // setValueIndex stores the custom entry's value as the list's current value.
                soundStylePref.setValueIndex(entryCount - 1);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Clicks are matched by object identity against the two rows cached in onCreate.
            if (preference == galleryUnit) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestGalleryPermission();
                } else {
                    launchCropper();
                }
            } else if (preference == soundUnit) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestSoundPermission();
                } else {
                    pickSoundFile();
                }
            }
            // Returning false means the click is not marked as consumed.
            return false;
        }

        private void pickSoundFile() {
            // ACTION_PICK on external audio media returns the chosen track to onActivityResult
            // under soundCode.
            Intent musicPicker = new Intent(Intent.ACTION_PICK);
            musicPicker.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(musicPicker, soundCode);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.choose_song), Toast.LENGTH_LONG);
            toast.show();
        }

        private void launchCropper() {
            // The display size in pixels becomes the crop target, so the saved image matches the
            // screen's aspect ratio. Example: a 1080x1920 display sends 1080 and 1920.
            Display display = this.getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;
            // The path ends with a separator. UCropSetActivity appends only an extension to it,
            // producing for example ".../tmp/.jpg".
            String path = getTempPath();

            Intent croppingSetIntent = new Intent(getActivity(), UCropSetActivity.class);
            croppingSetIntent.putExtra("params_data", path);
            croppingSetIntent.putExtra("params_data1", screenWidth);
            croppingSetIntent.putExtra("params_data2", screenHeight);
            // Request code 39 is matched in onActivityResult to record that a crop succeeded.
            startActivityForResult(croppingSetIntent, 39);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            InterstitialAdManager.getInstance().showAd();

        }

        private String getTempPath() {
            // The directory is "tmp" under the external storage root. It is created if missing,
            // before the path is handed out.
            String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tmp";
            ensureDirectory(sourcePath);
            return sourcePath + File.separator;
        }

        /**
         * Returns false for a null or empty path, and also when the path exists as a plain file.
         * Returns true when the directory already exists or mkdirs creates it, including any
         * missing parents.
         */
        private boolean ensureDirectory(String destinationDir) {
            boolean result = false;

            if (!TextUtils.isEmpty(destinationDir)) {
                File directory = new File(destinationDir);

                if (directory.exists() && directory.isDirectory()) {
                    result = true;
                } else if (!directory.exists() || directory.isDirectory()) {
                    result = directory.exists() || directory.mkdirs();
                }
            }

            return result;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case soundCode:
                    //extract sound info from returned intent data if valid
                    if (Activity.RESULT_OK == resultCode) {
                        // data.toUri(0) turns the whole returned intent into a URI string. That
                        // string is both the title lookup key and the stored value. select=true
                        // makes it the current sound.
                        addSoundEntry(UriUtils.getTitle(getActivity(), data.toUri(0)), data.toUri(0), true);
                        // The value is saved under "soundFilePref" so that loadSavedSound can
                        // rebuild the custom entry on the next onCreate.
                        SharedPreferences.Editor prefEd = findPreference("soundFilePref").getEditor();
                        prefEd.putString("soundFilePref", data.toUri(0));
                        prefEd.commit();
                    }
                    break;

                case 39:
                    if (Activity.RESULT_OK == resultCode) {
                        // This opens the same "UnitPreference" file that the preference manager
                        // was pointed at in onCreate.
                        SharedPreferences signPref = getActivity().getSharedPreferences("UnitPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor signEdit = signPref.edit();
                        signEdit.putBoolean("setting", true);
                        signEdit.commit();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }


        @Override
        public void onDestroy() {
            // The listener is unregistered before super.onDestroy, while the preference manager is
            // still available.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @TargetApi(Build.VERSION_CODES.M)
        private void requestGalleryPermission() {
            // The list ends up empty or holding only the storage permission. Empty means the
            // action can start at once.
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.isEmpty()) {
                launchCropper();
            } else {
                showPermissionDialog(getString(R.string.permission_storage_gallery), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // The anonymous listener captures the local list, which Java 8
                                // allows because it is effectively final.
                                String[] params = permissions.toArray(new String[permissions.size()]);
                                // The user's answer comes back to onRequestPermissionsResult with
                                // galleryCode.
                                SettingsFragment.this.requestPermissions(params, galleryCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
        }
        @TargetApi(Build.VERSION_CODES.M)
        private void requestSoundPermission() {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.isEmpty()) {
                pickSoundFile();
            } else {
                showPermissionDialog(getString(R.string.permission_storage_sound), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                String[] params = permissions.toArray(new String[permissions.size()]);
                                // The user's answer comes back to onRequestPermissionsResult with
                                // soundCode.
                                SettingsFragment.this.requestPermissions(params, soundCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case galleryCode: {
                    // The map is seeded with DENIED so that an empty result, such as an
                    // interrupted request, counts as a refusal. Without the seed, unboxing a
                    // missing value below would throw.
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

                    for (int i = 0; i < permissions.length; i++) {
                        // grantResults is index-aligned with permissions, so each requested
                        // permission maps to its own outcome.
                        perms.put(permissions[i], grantResults[i]);
                    }

                    boolean storage = perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    if (storage) {
                        launchCropper();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.permission_notgranted), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case soundCode: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    boolean storage = perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    if (storage) {
                        pickSoundFile();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.permission_notgranted), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

        private void showPermissionDialog(String permissionMessage, DialogInterface.OnClickListener permissionListener) {
            // On API 24 and up, the flags overload with 0 (legacy HTML mode) is used. Older
            // versions fall back to the single-argument form.
            Spanned htmlPermissionMessage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(permissionMessage, 0) : Html.fromHtml(permissionMessage);
            // One listener handles both buttons and tells them apart by the which argument. Making
            // the dialog non-cancelable forces the user to choose OK or Cancel.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.permission).setMessage(htmlPermissionMessage)
                    .setPositiveButton(android.R.string.ok, permissionListener)
                    .setNegativeButton(android.R.string.cancel, permissionListener)
                    .setCancelable(false)
                    .show();
        }
    }

}
