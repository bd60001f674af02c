/*
 * Builds its input view once, then on each start of input rereads the saved look from the default
 * preferences into static fields. It also builds a new ImeKeyboardView for the editor's input type
 * and gives the keys view that keyboard, the saved font, the text size and a background. Key
 * presses come back through onKey, which handles shift, delete, enter, language switching and the
 * space swipe, and commits any other code as one character. The keyboard field is set only in
 * onStartInputView, so that call must come before keys and swipes arrive.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.io.File;
import java.util.Locale;

import app.keyboard.fontcolor.FlagItem;
import app.keyboard.fontcolor.FlagsOfflineFragment;
import ime.keyboard.view.FontLoader;
import ime.keyboard.view.ImeKeyboardView;
import ime.keyboard.view.ImeKeysView;
import ime.keyboard.view.LanguageManager;

/**
 * The input method: shows the keyboard of R.xml.kbd_qwerty in the look the app's screens saved, and
 * types its keys into the focused editor.
 */
public class KhmerKeyboard_LatinIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /** The saved look, read on each start of input; ImeKeyboardView reads them too. */
    public static int keyboardTheme;
    public static String keyTextColor = "";
    public static int keyboardBackground;
    /**
     * When true, keyboardBackground is an index into the Offline tab's theme list; when false,
     * that index is not used.
     */
    public static boolean otherThemeEnabled;

    /** The input view's top bar, which ImeKeyboardView colours for the theme. */
    public static View candidateView;
    /**
     * Each of these is found in onCreateInputView and replaced whenever a new input view is
     * inflated; they are null before the first one.
     */
    public static View suggestionsView;
    public static TextView languageSwitchLabel;
    public static ImageView emojiInputButton;
    public static ImageView speechButton;
    public static ImageView backSuggestionButton;
    public static ImageView clipCopyButton;
    public static ImageView customViewButton;
    public static ImageView backButton;
    public static ImageView closeInputButton;
    public static ImageView themesButton;
    public static ImageView easyUrduSwitchView;

    /** The background colours of the themes, by keyboard_theme, as the Fonts screen shows them. */
    public static final int[] THEME_BACKGROUNDS = {R.color.keyboard_background_holo_dark, R.color.keyboard_background_red,
            R.color.keyboard_background_blue, R.color.keyboard_background_hex, R.color.keyboard_background_hex};

    /**
     * Set in onCreate and read on every onStartInputView, so a change saved in the app's screens
     * shows the next time an editor takes input.
     */
    public SharedPreferences prefs;
    public LanguageManager languageManager;
    public ImeKeysView keysView;
    /**
     * Null until the first onStartInputView. onKey, onRelease and the swipe callbacks use it
     * without a check, so they rely on that call having run.
     */
    public ImeKeyboardView keyboard;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        languageManager = new LanguageManager(new String[]{"en_US", "ur_PK"}, Locale.getDefault());
    }

    @Override
    public View onCreateInputView() {
        // Inflated with no parent, because the service places the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        candidateView = view.findViewById(R.id.candidate_view);
        suggestionsView = view.findViewById(R.id.suggestions_view);
        languageSwitchLabel = view.findViewById(R.id.language_switch_label);
        emojiInputButton = view.findViewById(R.id.emoji_input);
        speechButton = view.findViewById(R.id.speech);
        backSuggestionButton = view.findViewById(R.id.back_suggestion);
        clipCopyButton = view.findViewById(R.id.clip_copy);
        customViewButton = view.findViewById(R.id.custom_view);
        backButton = view.findViewById(R.id.back);
        closeInputButton = view.findViewById(R.id.close_input);
        themesButton = view.findViewById(R.id.themes);
        easyUrduSwitchView = view.findViewById(R.id.easy_urdu_switch);
        keysView = view.findViewById(R.id.keyboard_view);
        // Key events from the keys view come back to onKey and the other listener methods of this
        // class.
        keysView.setOnKeyboardActionListener(this);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        keyboardTheme = prefs.getInt("keyboard_theme", 0);
        keyTextColor = prefs.getString("key_text_color", "");
        keyboardBackground = prefs.getInt("keyboard_background", 0);
        otherThemeEnabled = prefs.getBoolean("keyboard_theme_other", false);

        // A new keyboard is built on each start, so its mode follows the current editor; for
        // example, an email field gives mode 5.
        int mode = keyboardMode(info.inputType);
        keyboard = new ImeKeyboardView(this, R.xml.kbd_qwerty, mode, 0);
        keyboard.selectShiftKey();
        keyboard.setLanguageState(languageManager, true, keyboard.totalWidth, keyboard.totalHeight, 0);
        keyboard.setImeOptions(getResources(), mode, info.imeOptions);
        // Each start of input begins unshifted.
        keyboard.setShifted(false);
        keysView.setKeyboard(keyboard);
        // keyboard_font is a position in FontLoader's list, and the text size is saved in sp and
        // turned into pixels here; for example, 20 sp at a scaled density of 2 gives 40 px.
        keysView.setKeyText(FontLoader.getTypeface(this, prefs.getInt("keyboard_font", 0)),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("keyboard_key_text_size", 20),
                        getResources().getDisplayMetrics()));
        keysView.setBackground(keyboardBackground());
    }

    /** The keyboard modes that ImeKeyboardView knows: 4 for a web address, 5 for an email address. */
    public static int keyboardMode(int inputType) {
        // Masking keeps only the class and the variation, so flags such as
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS do not stop a match: TYPE_CLASS_TEXT with the URI
        // variation plus that flag still gives 4.
        switch (inputType & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION)) {
            case EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI:
                return 4;
            case EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                return 5;
            default:
                // Every other input type, passwords and number fields among them, gets mode 0.
                return 0;
        }
    }

    /** The applied photo, else the applied theme image, else the theme's colour. */
    public Drawable keyboardBackground() {
        // The photo path is chosen for the current orientation, matching the keys the photo tabs
        // save under.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String photo = prefs.getString(landscape ? "background_landscape" : "background_portrait", "");
        // A saved path alone is not enough; the keyboard_background_imageb switch must also be on.
        if (prefs.getBoolean("keyboard_background_imageb", false) && !photo.equals("")) {
            return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(photo));
        }
        if (otherThemeEnabled) {
            // the same list, in the same order, as the Themes screen's Offline tab
            FlagsOfflineFragment themes = new FlagsOfflineFragment();
            themes.themesDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.keyboardThemes/");
            themes.loadThemeList();
            // An index outside the list, such as 7 when only five themes load, skips to the colour
            // fallback instead of failing.
            if (keyboardBackground >= 0 && keyboardBackground < themes.themeItems.size()) {
                FlagItem theme = themes.themeItems.get(keyboardBackground);
                // Theme files are built from their path; bundled themes come from their resource
                // id.
                return theme.imagePath != null ? Drawable.createFromPath(theme.imagePath)
                        : getResources().getDrawable(theme.imageResId);
            }
        }
        // An out-of-range theme, such as 9, falls back to theme 0's colour; themes 3 and 4 share
        // one colour.
        int theme = keyboardTheme >= 0 && keyboardTheme < THEME_BACKGROUNDS.length ? keyboardTheme : 0;
        return new ColorDrawable(getResources().getColor(THEME_BACKGROUNDS[theme]));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // off, then shifted for one letter, then caps lock, then off again
                if (keyboard.shiftLockState == 0) {
                    keyboard.setShifted(true);
                } else if (keyboard.shiftLockState == 1) {
                    keyboard.setCapsLock(true);
                } else {
                    keyboard.setShifted(false);
                }
                // All keys are redrawn because the keys view upper-cases single-letter labels
                // while the keyboard is shifted.
                keysView.invalidateAllKeys();
                return;
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                ic.deleteSurroundingText(1, 0);
                return;
            // Both of these codes step one language forward.
            case -176:
            case -177:
                switchLanguage(1);
                return;
            case 10:
                // IME_FLAG_NO_ENTER_ACTION is kept in the mask. When it is set, the value is far
                // above IME_ACTION_DONE (6), so enter types a newline. Actions 2 to 6 (go through
                // done) are performed; 0, 1 and 7 also give a newline.
                int action = getCurrentInputEditorInfo().imeOptions
                        & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION);
                if (action >= EditorInfo.IME_ACTION_GO && action <= EditorInfo.IME_ACTION_DONE) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                return;
            case 32:
                // A space press that ends a swipe along the space bar switches the language
                // instead of typing; the sign of the offset picks the direction, so -30 moves back
                // one.
                ImeKeyboardView.SpaceBarFeedback feedback = keyboard.spaceFeedback;
                if (feedback != null && feedback.swipeActive) {
                    switchLanguage(feedback.swipeOffset > 0 ? 1 : -1);
                    return;
                }
                // Without a swipe, the space falls through and is typed like any other key.
                break;
        }
        // Any other code is committed as the single char it encodes. Upper-casing uses
        // Locale.ROOT, so the result does not depend on the device's locale.
        String text = String.valueOf((char) primaryCode);
        if (keyboard.isShifted()) {
            text = text.toUpperCase(Locale.ROOT);
        }
        ic.commitText(text, 1);
        // a shift lasts one letter; caps lock stays
        if (keyboard.shiftLockState == 1) {
            keyboard.setShifted(false);
            keysView.invalidateAllKeys();
        }
    }

    /** Moves to the next language (or the previous one for a negative step); the space bar says which. */
    public void switchLanguage(int step) {
        languageManager.next(step);
        keyboard.setLanguageState(languageManager, true, keyboard.totalWidth, keyboard.totalHeight, 0);
        // Clearing the swipe here means the press that ends a swipe switches the language only
        // once.
        keyboard.resetSpaceSwipe();
        keysView.invalidateAllKeys();
    }

    @Override
    public void onText(CharSequence text) {
        // Keys that carry text rather than a code have that text committed as it stands.
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
        // Every key release clears the space-bar swipe, so a swipe never carries over into the
        // next press.
        keyboard.resetSpaceSwipe();
    }

    /** A quick swipe along the space bar switches the language, as a slow one does. */
    @Override
    public void swipeLeft() {
        // This only acts while a space-bar swipe is under way, so fast swipes across other keys do
        // nothing.
        if (keyboard.spaceSwipeActive) {
            switchLanguage(-1);
        }
    }

    @Override
    public void swipeRight() {
        if (keyboard.spaceSwipeActive) {
            switchLanguage(1);
        }
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
