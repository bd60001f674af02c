/*
 * Robolectric tests that drive the input method service as a user would. Each start builds an
 * EditText with an input type and IME options, shows the keyboard for it and keeps the returned
 * service; touch events then go to the service's key view at the centre of keys found by their
 * first code. The tests check the editor's text, the action the editor received, the shift and
 * language state, key icons and labels, and the typeface, size, colours and background read from
 * saved preferences. Preferences and qualifiers set by a test persist across its start calls, so
 * later steps run with the settings of earlier ones.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_LatinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import ime.keyboard.view.FontLoader;
import ime.keyboard.view.ImeKeyboardView;
import ime.keyboard.view.KeyboardBase;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    EditText editor;
    KhmerKeyboard_LatinIME service;
    /**
     * The last action the editor's listener received; -1 means none, and the value survives later
     * start calls unless a test resets it.
     */
    int editorAction = -1;
    /**
     * Event time in milliseconds, moved on by 1000 for each touch so that every event comes later
     * than the one before.
     */
    long time;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Replaces both the editor and the service on every call; the listener returns true, so the
     * editor treats its action as handled.
     */
    void start(int inputType, int imeOptions) {
        editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        editor.setOnEditorActionListener((view, action, event) -> {
            editorAction = action;
            return true;
        });
        service = StartApp.showKeyboard(editor);
    }

    /**
     * Scans the current keyboard for the key whose first code matches and fails the test if there
     * is none; for a letter the code is the char itself, which type relies on.
     */
    KeyboardBase.KeyboardBaseKey key(int code) {
        for (KeyboardBase.KeyboardBaseKey key : service.keyboard.keys) {
            if (key.codes[0] == code) return key;
        }
        throw new AssertionError("no key " + code);
    }

    void touch(int action, int x, int y) {
        time += 1000;
        // Each event has down time 0 and the advanced event time; a key at x 10 with width 40 is
        // touched at x 30.
        service.keysView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /**
     * A down and an up at the same centre point, so the view sees no move in between.
     */
    void tap(int code) {
        KeyboardBase.KeyboardBaseKey key = key(code);
        touch(MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
        touch(MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
    }

    void type(String keys) {
        for (char c : keys.toCharArray()) tap(c);
    }

    String text() {
        return editor.getText().toString();
    }

    @Test
    public void touchesOnKeysTypeLettersSymbolsSpaceAndDelete() {
        start(InputType.TYPE_CLASS_TEXT, 0);
        type("hi");
        tap('.');
        // 32 is the space key; 389 below uses -5, which deletes the character before the cursor,
        // here the comma.
        tap(32);
        tap(',');
        assertEquals("hi. ,", text());
        tap(-5);
        assertEquals("hi. ", text());
    }

    @Test
    public void shiftLastsOneLetterAndCapsLockUntilTurnedOff() {
        start(InputType.TYPE_CLASS_TEXT, 0);
        ImeKeyboardView keyboard = service.keyboard;
        // One tap of -1 shifts only the next letter, giving A then b; two taps lock caps, state 2,
        // for C and D; one more tap turns it off, leaving e in lower case.
        tap(-1);
        type("ab");
        tap(-1);
        tap(-1);
        assertEquals(2, keyboard.shiftLockState);
        type("cd");
        tap(-1);
        type("e");
        assertEquals("AbCDe", text());

        // caps lock survives a shift on; turning it off leaves a plain shift
        keyboard.setCapsLock(true);
        // With caps lock on, setShifted reports no change and the state stays 2; after caps lock
        // is turned off the state falls to 1, and clearing that shift reports a change.
        assertFalse(keyboard.setShifted(true));
        assertEquals(2, keyboard.shiftLockState);
        keyboard.setCapsLock(false);
        assertEquals(1, keyboard.shiftLockState);
        assertTrue(keyboard.isShifted());
        assertTrue(keyboard.setShifted(false));
        assertFalse(keyboard.isShifted());
    }

    @Test
    public void enterPerformsTheEditorsActionWithItsIconOrTypesANewLine() {
        // Each pair is an editor action and the icon the enter key must show for it.
        int[][] actions = {{EditorInfo.IME_ACTION_SEARCH, R.drawable.ic_searching},
                {EditorInfo.IME_ACTION_SEND, R.drawable.ic_send}, {EditorInfo.IME_ACTION_GO, R.drawable.ic_baseline_arrow_forward_24},
                {EditorInfo.IME_ACTION_NEXT, R.drawable.ic_baseline_arrow_forward_24}, {EditorInfo.IME_ACTION_DONE, R.drawable.ic_done}};
        for (int[] action : actions) {
            start(InputType.TYPE_CLASS_TEXT, action[0]);
            // Code 10 is the enter key: in a single-line editor it sends the editor's action and
            // types nothing.
            tap(10);
            assertEquals(action[0], editorAction);
            assertEquals("", text());
            assertSame(service.getResources().getDrawable(action[1]).getConstantState(), key(10).icon.getConstantState());
        }
        // A multi-line editor takes a new line even with the send action set, and the key shows
        // the enter arrow instead.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_SEND);
        // Reset because the loop above left its last action, done, in the field.
        editorAction = -1;
        tap(10);
        assertEquals("\n", text());
        assertEquals(-1, editorAction);
        assertSame(service.getResources().getDrawable(R.drawable.ic_enter_arrow).getConstantState(), key(10).icon.getConstantState());
    }

    @Test
    public void theSymbolKeyFollowsTheEditorsMode() {
        // A URI editor must offer a / key and an email editor an @ key, since key() fails without
        // one; a number editor puts a comma on the symbol key.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, 0);
        tap('/');
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        tap('@');
        assertEquals("@", text());
        assertEquals("@", service.keyboard.symbolKey.label);
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals(",", service.keyboard.symbolKey.label);
    }

    @Test
    public void globeKeyAndSpaceSwipeMoveToTheNextLanguage() {
        start(InputType.TYPE_CLASS_TEXT, 0);
        KeyboardBase.KeyboardBaseKey space = key(32);
        assertEquals("English (US)", space.label);
        // Code -177 moves to the next language, and the space key's label names the current one.
        tap(-177);
        assertEquals("khmer", space.label);

        int x = space.x + space.width / 2;
        int y = space.y + space.height / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moving a third of the key's width to the right starts a swipe; releasing there moves to
        // the next language, wrapping from khmer back to English (US), types no space and clears
        // both swipe flags.
        touch(MotionEvent.ACTION_MOVE, x + space.width / 3, y);
        assertTrue(service.keyboard.spaceFeedback.swipeActive);
        touch(MotionEvent.ACTION_UP, x + space.width / 3, y);
        assertEquals("English (US)", space.label);
        assertEquals("", text());
        assertFalse(service.keyboard.spaceSwipeActive);
        assertFalse(service.keyboard.spaceFeedback.swipeActive);

        // a touch that stays within the slop types a space
        tap(32);
        assertEquals(" ", text());
        assertEquals("English (US)", space.label);
    }

    @Test
    public void theKeysShowTheSavedFontSizeColourAndBackground() throws Exception {
        // Font 3, 12 sp, red and theme 2 are saved before start, so the key view reads them when
        // it is shown.
        prefs.edit().putInt("keyboard_font", 3).putInt("keyboard_key_text_size", 12)
                .putString("key_text_color", "#FF0000").putInt("keyboard_theme", 2).commit();
        start(InputType.TYPE_CLASS_TEXT, 0);
        // FontLoader must hand back the very Typeface object the key paint uses.
        assertSame(FontLoader.getTypeface(service, 3), service.keysView.paint.getTypeface());
        // The size is compared in pixels: 12 sp converted with the display's metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, service.getResources().getDisplayMetrics()),
                service.keysView.paint.getTextSize(), 0.01f);
        assertEquals(Color.RED, FontLoader.keyTextColor);
        assertEquals(service.getResources().getColor(R.color.keyboard_background_blue),
                ((ColorDrawable) service.keysView.getBackground()).getColor());

        // an applied theme image: a bundled one, then one from the themes folder
        prefs.edit().putBoolean("keyboard_theme_other", true).putInt("keyboard_background", 3).commit();
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertSame(service.getResources().getDrawable(R.drawable.bg_show_four).getConstantState(),
                service.keysView.getBackground().getConstantState());
        // Theme images are looked for in .keyboardThemes on external storage; index 10 picks the
        // PNG written there, known by its width of 30.
        File themes = new File(Environment.getExternalStorageDirectory(), ".keyboardThemes");
        themes.mkdirs();
        jpeg(new File(themes, "theme.png"), 30, 20, Bitmap.CompressFormat.PNG);
        prefs.edit().putInt("keyboard_background", 10).commit();
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(30, service.keysView.getBackground().getIntrinsicWidth());

        // an applied photo wins over the theme image
        File photo = new File(service.getFilesDir(), "photo.jpg");
        jpeg(photo, 40, 16, Bitmap.CompressFormat.JPEG);
        // The photo path wins while keyboard_background_imageb is set, though the theme image
        // settings stay saved.
        prefs.edit().putBoolean("keyboard_background_imageb", true).putString("background_portrait", photo.getPath()).commit();
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(40, ((BitmapDrawable) service.keysView.getBackground()).getBitmap().getWidth());
        // in landscape, the landscape photo
        File landscape = new File(service.getFilesDir(), "landscape.jpg");
        jpeg(landscape, 60, 16, Bitmap.CompressFormat.JPEG);
        prefs.edit().putString("background_landscape", landscape.getPath()).commit();
        // The +land qualifier stays for the rest of the test, so the last start also runs in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(60, ((BitmapDrawable) service.keysView.getBackground()).getBitmap().getWidth());

        // with no saved colour the keys take the theme's colour
        prefs.edit().putString("key_text_color", "").putInt("keyboard_theme", 0).commit();
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(service.getResources().getColor(R.color.key_modifier_color_dark), FontLoader.keyTextColor);
    }

    /**
     * Writes a blank bitmap of the given size to the file in the given format at quality 90; the
     * tests tell the files apart by width.
     */
    static void jpeg(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
    }
}
