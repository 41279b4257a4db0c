/*
 * Stand-in for uCrop's crop screen (com.yalantis:ucrop, not served by any registry here): it crops
 * with no UI. It reads the source through the content resolver, takes the largest centred area of
 * the aspect ratio, scales it down to the maximum size, writes the destination file in the
 * requested format and quality, and finishes with RESULT_OK and the output Uri, or with 96 and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /**
     * Unlike uCrop, the user never sees or cancels the crop, so only RESULT_OK or 96 comes back;
     * the free-style and hide-controls extras are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream is = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.EXTRA_INPUT))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            Bitmap source = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            if (source == null) {
                throw new IOException("Cannot decode the source image");
            }
            int w = source.getWidth(), h = source.getHeight(), cw = w, ch = h;
            float rx = in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) {
                    cw = Math.max(1, Math.round(h * rx / ry));
                } else {
                    ch = Math.max(1, Math.round(w * ry / rx));
                }
            }
            int maxX = in.getIntExtra(UCrop.EXTRA_MAX_X, 0), maxY = in.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            float scale = maxX > 0 && maxY > 0 ? Math.min(1f, Math.min((float) maxX / cw, (float) maxY / ch)) : 1f;
            Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.min(maxX, Math.round(cw * scale))),
                        Math.max(1, Math.min(maxY, Math.round(ch * scale))), true);
            }
            String format = in.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream os = new FileOutputStream(output.getPath())) {
                if (!cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        in.getIntExtra(UCrop.EXTRA_QUALITY, 90), os)) {
                    throw new IOException("Cannot write the cropped image");
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
