/*
 * Lets the user pick a gallery image, or load a remote image with random dimensions, and crops it
 * with uCrop. The crop is locked to the width and height passed in the extras. The output file is
 * the passed base path plus an extension for the chosen format, and JPEG quality comes from a seek
 * bar. On success, the path is saved in AppSettings, SettingsActivity.croppedFile is set, the
 * preview updates, and RESULT_OK goes back to the caller. The three extras are saved and restored
 * across recreation.
 */
package com.elterio.actmemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class UCropSetActivity extends AppCompatActivity {
    private AppSettings settings;
    private SeekBar qualitySeekBar;
    private TextView qualityText;
    private ImageView previewView;
    private RadioGroup compressionGroup;
    /**
     * This is a directory path ending in a separator, with no file name. startCrop appends only
     * the extension.
     */
    private String sourcePath;
    private int targetWidth;
    private int targetHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        // On a first launch the values come from the intent. After recreation they come from
        // onSaveInstanceState. A missing value falls back to 1.
        if (savedInstanceState == null) {
            sourcePath = getIntent().getStringExtra("params_data");
            targetWidth = getIntent().getIntExtra("params_data1", 1);
            targetHeight = getIntent().getIntExtra("params_data2", 1);
        } else {
            sourcePath = savedInstanceState.getString("params_data");
            targetWidth = savedInstanceState.getInt("params_data1", 1);
            targetHeight = savedInstanceState.getInt("params_data2", 1);
        }

        settings = new AppSettings(this);
        // settings must be created before loadPreview, which reads the stored bitmap path from it.
        loadPreview();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.yellow));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupControls();
    }

    private void loadPreview() {
        previewView = (ImageView) findViewById(R.id.image_view_preview);
        Bitmap tempBitmap;
        // The preview shows the last saved crop if one exists, otherwise a bundled background
        // drawable.
        if (settings.getBitmapPath() != null) {
            tempBitmap = BitmapFactory.decodeFile(settings.getBitmapPath());
        } else {
            tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tempBitmap);
        // The stored image is set as the view's background, while showResult later places a new
        // crop as its image on top.
        previewView.setBackground(bitmapDrawable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("params_data", sourcePath);
        outState.putInt("params_data1", targetWidth);
        outState.putInt("params_data2", targetHeight);
    }


    private void setupControls() {
        compressionGroup = (RadioGroup) findViewById(R.id.radio_group_compression_settings);
        qualitySeekBar = (SeekBar) findViewById(R.id.seekbar_quality);
        qualityText = (TextView) findViewById(R.id.text_view_quality);

        compressionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Quality only applies to JPEG, so the seek bar is disabled for PNG. The listener
                // is registered before check(), so the initial selection also runs it.
                qualitySeekBar.setEnabled(checkedId == R.id.radio_jpeg);
            }
        });
        compressionGroup.check(R.id.radio_jpeg);

        // The quality starts at 90, and the label is filled in right away because the listener
        // below is not yet attached.
        qualitySeekBar.setProgress(90);
        qualityText.setText(String.format(getString(R.string.format_quality_d), qualitySeekBar.getProgress()));
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //NOP
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                qualityText.setText(String.format(getString(R.string.format_quality_d), progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Nop
            }
        });

        findViewById(R.id.button_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        findViewById(R.id.button_random_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rnd = new Random();
                // Each dimension is nextInt(1600)+800, which lies between 800 and 2399 pixels.
                startCrop(Uri.parse(String.format(Locale.getDefault(), "https://unsplash.it/%d/%d/?random",
                        rnd.nextInt(1600) + 800, rnd.nextInt(1600) + 800)));
            }
        });
    }

    private void pickImage() {
        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_PICK);
        // Request code 1 routes the chosen image back to onActivityResult.
        startActivityForResult(Intent.createChooser(pickPhoto, getString(R.string.label_select_picture)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request code 1 is the gallery pick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (result.getData() != null) {
                    // A result without a data URI cannot be cropped, so the user gets a toast
                    // instead.
                    startCrop(result.getData());
                } else {
                    Toast.makeText(this, R.string.cannot_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // getOutput returns the destination URI set in startCrop; its file path is what
                // gets stored.
                Uri resultUri = UCrop.getOutput(result);
                SettingsActivity.croppedFile = new File(resultUri.getPath());
                // The path is persisted so that loadPreview shows this crop the next time the
                // screen opens.
                settings.setBitmapPath(resultUri.getPath());
                showResult(resultUri, SettingsActivity.croppedFile);
                // RESULT_OK reaches SettingsActivity under request code 39, which sets its
                // "setting" flag.
                setResult(RESULT_OK);
            }
        }

        // result code reported by the cropper on failure
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(result);
        }
    }

    private void showResult(Uri uri, File croppedFile) {
        // Clearing the URI first forces a reload. Every crop writes to the same path, and
        // ImageView skips reloading when it is given an identical URI.
        previewView.setImageURI(null);
        previewView.setImageURI(uri);
        getSupportActionBar().setTitle("Result");
    }

    private void startCrop(Uri uri) {
        // Example: a base path of ".../tmp/" with JPEG checked gives ".../tmp/.jpg", so each crop
        // overwrites the previous file of that format.
        String destinationFileName = sourcePath;

        switch (compressionGroup.getCheckedRadioButtonId()) {
            case R.id.radio_jpeg:
                destinationFileName += ".jpg";
                break;
            case R.id.radio_png:
                destinationFileName += ".png";
                break;
        }

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(destinationFileName)));
        uCrop = configureCrop(uCrop);
        uCrop = applyOptions(uCrop);
        uCrop.start(this);
    }

    private UCrop configureCrop(UCrop uCrop) {
        // The selector is the constant 3, so the crop always uses the target aspect ratio and caps
        // the output at the target size. Example: with 1080 and 1920, the ratio is 1080:1920 and
        // the result is at most 1080x1920 pixels.
        switch (3) {
            case 1:
                uCrop = uCrop.useSourceImageAspectRatio();
                break;
            case 2:
                uCrop = uCrop.withAspectRatio(1.0F, 1.0F);
                break;
            case 3:
                uCrop = uCrop.withAspectRatio(targetWidth, targetHeight).withMaxResultSize(targetWidth, targetHeight);
                break;
        }

        return uCrop;
    }

    private UCrop applyOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // Any checked id other than PNG, including none, gives JPEG.
        switch (compressionGroup.getCheckedRadioButtonId()) {
            case R.id.radio_png:
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                break;
            default:
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                break;
        }
        options.setCompressionQuality(qualitySeekBar.getProgress());
        options.setHideBottomControls(false);
        // With free-style cropping off, the user cannot change the aspect ratio set in
        // configureCrop.
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }


    private void showCropError(Intent result) {
        // getError can return null, which leads to the generic toast instead of the crop-specific
        // one.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, R.string.ucrop_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The fade is applied after finish() so it replaces the default closing animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
