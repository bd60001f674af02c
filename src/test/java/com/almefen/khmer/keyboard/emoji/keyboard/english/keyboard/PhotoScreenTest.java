/*
 * Robolectric tests for the keyboard photo screen, whose portrait and landscape tabs each start
 * the crop activity, take back a cropped JPEG and can save it as the keyboard background. choose
 * taps a tab's button and checks the intent it started, cropper runs that intent in a second
 * activity and answers its image picker with a generated photo, and cropAndReturn checks the file
 * the cropper returns before delivering it to the photo screen as its activity result. The tests
 * then check the tab's views and the preferences written when the photo is applied, including on a
 * reopened screen.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_ChangeImageActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_ImageCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import app.keyboard.fontcolor.PortraitTabFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    KhmerKeyboard_ChangeImageActivity activity;
    SharedPreferences prefs;

    @Before
    public void open() {
        // Also called again in the portrait test to reopen the screen over the preferences already
        // saved.
        activity = Robolectric.buildActivity(KhmerKeyboard_ChangeImageActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    PortraitTabFragment tab(int position) {
        return (PortraitTabFragment) Screens.selectTab(activity.tabLayout, activity.pagerAdapter, position);
    }

    /** Taps the tab's choose button and returns the intent it started the cropper with. */
    Intent choose(PortraitTabFragment tab, int orientation) {
        tab.chooseButton.performClick();
        // Peeks at the start without removing it, and its intent is later used to deliver the
        // result; ORIENTATION is 0 for the portrait tab and 1 for the landscape one.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(KhmerKeyboard_ImageCropActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orientation, started.getIntExtra("ORIENTATION", -1));
        return started;
    }

    /** Runs the cropper as the tab started it and answers its picker with a 400x300 photo, or cancels. */
    KhmerKeyboard_ImageCropActivity cropper(Intent started, boolean pick) throws Exception {
        // The cropper runs with the tab's own intent, so it sees the ORIENTATION extra; setup
        // opens its content picker at once, which must ask for any image type.
        KhmerKeyboard_ImageCropActivity cropper =
                Robolectric.buildActivity(KhmerKeyboard_ImageCropActivity.class, started).setup().get();
        Intent picker = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri photo = Uri.parse("content://media/photo/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // red, with a green 200x150 rectangle in the middle
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 400, 300);
        paint.setColor(java.awt.Color.GREEN);
        paint.fillRect(100, 75, 200, 150);
        ImageIO.write(image, "jpg", jpeg);
        // The shadow content resolver serves the encoded bytes for the made-up content URI, which
        // the cropper reads once the picker answers.
        shadowOf(cropper.getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // A cancelled pick carries no data intent.
        shadowOf(cropper).receiveResult(picker, pick ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pick ? new Intent().setData(photo) : null);
        assertTrue(cropper.isFinishing());
        return cropper;
    }

    /** Checks the cropper returned a JPEG in the files folder, cut to the keyboard's shape, and hands it to the tab. */
    BufferedImage cropAndReturn(Intent started, int keyboardWidth, int keyboardHeight) throws Exception {
        KhmerKeyboard_ImageCropActivity cropper = cropper(started, true);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        // The cropper names its output in the CROPPED_FILE extra, and the file must sit in the
        // app's files folder.
        File file = new File(result.getStringExtra("CROPPED_FILE"));
        assertEquals(activity.getFilesDir(), file.getParentFile());
        BufferedImage image = ImageIO.read(file);
        // The second argument is a dimen resource id; the crop's width over height must match
        // keyboard width over keyboard height within 0.01, for example 1.6 for a 320 by 200 pixel
        // keyboard.
        assertEquals((float) keyboardWidth / activity.getResources().getDimension(keyboardHeight),
                (float) image.getWidth() / image.getHeight(), 0.01f);
        // cut about the centre: the green rectangle stays in the middle
        int x = image.getWidth() / 2, y = image.getHeight() / 2;
        // At the photo's own scale the green reaches 100 pixels to the side and 75 up from the
        // centre, so points 95 and 70 in are green and points 105 and 80 out are not.
        assertTrue(green(image, x - 95, y) && green(image, x, y - 70));
        assertFalse(green(image, x - 105, y) || green(image, x, y - 80));
        // Hands the cropper's result intent to the photo screen as if the cropper had just
        // returned.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        return image;
    }

    int shownWidth(PortraitTabFragment tab) {
        return ((BitmapDrawable) tab.backgroundImage.getDrawable()).getBitmap().getWidth();
    }

    boolean green(BufferedImage image, int x, int y) {
        // A threshold rather than an exact value, since JPEG compression shifts colours slightly.
        return new java.awt.Color(image.getRGB(x, y)).getGreen() > 128;
    }

    @Test
    public void portraitTabCropsAChosenPhotoAppliesItAndShowsItOnReopening() throws Exception {
        PortraitTabFragment tab = tab(0);
        assertEquals(View.GONE, tab.applyButtons.getVisibility());
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The portrait keyboard is as wide as the shorter side of the display.
        BufferedImage cropped = cropAndReturn(choose(tab, 0), Math.min(display.widthPixels, display.heightPixels),
                R.dimen.keyboard_height_portrait);
        // After a crop the options card hides, the apply buttons show Apply, and the preview holds
        // the cropped image.
        assertEquals(View.GONE, tab.optionsCard.getVisibility());
        assertEquals(View.VISIBLE, tab.applyButtons.getVisibility());
        assertEquals("Apply", tab.applyingText.getText().toString());
        assertEquals(cropped.getWidth(), shownWidth(tab));

        // Applying saves the path, turns the image flag on and both theme flags off, sets white
        // key text, and ends with result code 2 carrying PATH_PORTRAIT.
        tab.applyCard.performClick();
        assertEquals(tab.croppedPath, prefs.getString("background_portrait", ""));
        assertTrue(prefs.getBoolean("keyboard_background_imageb", false));
        assertFalse(prefs.getBoolean("keyboard_thame_basic", true));
        assertFalse(prefs.getBoolean("keyboard_theme_other", true));
        assertEquals("#FFFFFF", prefs.getString("key_text_color", ""));
        assertEquals("Applied", tab.applyingText.getText().toString());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("PATH_PORTRAIT"));

        // A reopened screen must show the saved photo as applied, and applying it again leaves the
        // saved path as it was.
        open();
        tab = tab(0);
        assertEquals("Applied", tab.applyingText.getText().toString());
        assertEquals(View.VISIBLE, tab.applyButtons.getVisibility());
        assertEquals(cropped.getWidth(), shownWidth(tab));
        String saved = prefs.getString("background_portrait", "");
        tab.applyCard.performClick();
        assertEquals(saved, prefs.getString("background_portrait", ""));
    }

    @Test
    public void landscapeTabCropsForTheLandscapeKeyboardAndSavesItsOwnPath() throws Exception {
        PortraitTabFragment tab = tab(1);
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The landscape keyboard is as wide as the longer side of the display.
        cropAndReturn(choose(tab, 1), Math.max(display.widthPixels, display.heightPixels),
                R.dimen.keyboard_height_landscape);
        tab.applyCard.performClick();
        assertEquals(tab.croppedPath, prefs.getString("background_landscape", ""));
        // The portrait path stays unset.
        assertEquals("", prefs.getString("background_portrait", ""));
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("PATH_LANDSCAPE"));
    }

    @Test
    public void cancellingThePickerReturnsNothingAndTheTabKeepsItsView() throws Exception {
        PortraitTabFragment tab = tab(0);
        Intent started = choose(tab, 0);
        KhmerKeyboard_ImageCropActivity cropper = cropper(started, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertNull(shadowOf(cropper).getResultIntent());

        // A cancelled result leaves the tab with its options showing and no image.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, tab.optionsCard.getVisibility());
        assertEquals(View.GONE, tab.applyButtons.getVisibility());
        assertNull(tab.backgroundImage.getDrawable());
    }

    @Test
    public void backArrowClosesTheScreen() {
        // The toolbar's back arrow must finish the screen.
        Screens.pressBackArrow(activity);
        assertTrue(activity.isFinishing());
    }
}
