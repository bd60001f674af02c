package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Started with ORIENTATION 0 (portrait) or 1 (landscape): opens the system image picker, crops the
 * picked image about its centre to the keyboard's width-to-height for that orientation, writes it
 * as a JPEG in the app's files folder and returns its path as CROPPED_FILE. A cancelled pick
 * returns RESULT_CANCELED with no data.
 */
public class KhmerKeyboard_ImageCropActivity extends Activity {

    public static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap cropped = crop(BitmapFactory.decodeStream(in), keyboardRatio());
                // a new file for each crop, so the one a tab has applied is never overwritten
                File file = File.createTempFile("background", ".jpg", getFilesDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().putExtra("CROPPED_FILE", file.getPath()));
            } catch (IOException e) {
                Log.e("ImageCrop", "Could not crop the picked image", e);
            }
        }
        finish();
    }

    /**
     * The keyboard's width over its height: the display's width in the orientation asked for over
     * the keyboard's height.
     */
    public float keyboardRatio() {
        DisplayMetrics display = getResources().getDisplayMetrics();
        if (getIntent().getIntExtra("ORIENTATION", 0) == 1) {
            return Math.max(display.widthPixels, display.heightPixels)
                    / getResources().getDimension(R.dimen.keyboard_height_landscape);
        }
        return Math.min(display.widthPixels, display.heightPixels)
                / getResources().getDimension(R.dimen.keyboard_height_portrait);
    }

    /** The largest part of the image about its centre whose width over height is the ratio. */
    public static Bitmap crop(Bitmap image, float ratio) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                width, height);
    }
}
