/*
 * Builds a keyboard model whose keys are TouchKey objects. createKey records the special keys
 * (space, enter, delete, globe, symbol, mode-change, action) by their primary code while the
 * layout is parsed, and later calls restyle those recorded keys: setLanguageState,
 * setKeyboardSize, setImeOptions, setShifted and setCapsLock. Once selectShiftKey has found a
 * shift key, shift state is kept in shiftLockState; until then it is left to the base class.
 * Space-bar language swipes are tracked in fields shared by TouchKey.isInside, updateSpaceSwipe
 * and resetSpaceSwipe, and a SpaceBarFeedback drawable shows the neighbouring language labels.
 * Several setters also recolour views held in static fields of KhmerKeyboard_LatinIME according to
 * its keyboardTheme, keyboardBackground and keyTextColor, so those must be set before these calls.
 */
package ime.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_LatinIME;

import ime.keyboard.KeyboardAttrs;

import java.util.List;
import java.util.Locale;

public class ImeKeyboardView extends KeyboardBase {
    /**
     * Static, so every new view overwrites it for all instances; TouchKey.isInside adds it to the
     * touch y of the space bar so the bar reaches further down than its drawn bounds.
     */
    public static int spacebarVerticalCorrection;
    /**
     * Stays null until selectShiftKey finds a shift key; while null, isShifted and setShifted fall
     * back to the base class and setCapsLock does nothing.
     */
    public KeyboardBase.KeyboardBaseKey shiftKey;
    /**
     * These references have no initializer, so a value stored by createKey keeps its value; if
     * createKey runs from the superclass constructor, adding "= null" here would wipe it after
     * parsing. A later key with the same primary code replaces an earlier one.
     */
    public KeyboardBase.KeyboardBaseKey enterKey;
    public KeyboardBase.KeyboardBaseKey symbolKey;
    public KeyboardBase.KeyboardBaseKey spaceKey;
    public KeyboardBase.KeyboardBaseKey moreKey;
    public KeyboardBase.KeyboardBaseKey globeKey;
    public KeyboardBase.KeyboardBaseKey deleteKey;
    public KeyboardBase.KeyboardBaseKey actionKey;
    /**
     * Touch x at which the space bar first captured the finger; later swipe deltas are measured
     * from it.
     */
    public int spaceSwipeStartX;
    /**
     * Last delta passed on to updateSpaceSwipe, so a move with the same delta does not redraw the
     * feedback again.
     */
    public int spaceSwipeDelta;
    /**
     * Null when there are no locales, or when the only locale has the system language;
     * isLanguageSwitchEnabled then reports false.
     */
    public Locale currentLocale;
    public LanguageManager languageState;
    /**
     * Label the mode-change key had when parsed; setKeyboardSize puts it back on QWERTY layouts
     * after other styling has changed the key.
     */
    public CharSequence moreLabel;
    /**
     * While true, getNearestKeys resolves every point to the space bar and every other TouchKey
     * reports touches as outside, so the swipe cannot jump to another key.
     */
    public boolean spaceSwipeActive;
    /**
     * Created lazily by the first updateSpaceSwipe call that passes canSwipeLanguage, then reused
     * for the life of the view.
     */
    public SpaceBarFeedback spaceFeedback;
    /**
     * Weight per character code, indexed by the key's primary code; null turns off the weighted
     * hit test in TouchKey.isInside. In this class it is only cleared, by clearKeyStrengths.
     */
    public int[] keyStrengths;
    /**
     * Code picked by the weighted hit test for the point at touchDownX/touchDownY; 0 means no pick
     * yet.
     */
    public int touchedKeyCode;
    /**
     * With touchDownY, the point at which touchedKeyCode was picked; a call with any other point
     * drops the pick and starts a new search.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Horizontal distance of the current pick from the touch; reset to Integer.MAX_VALUE so the
     * first candidate within range always wins.
     */
    public int bestKeyDistance;
    public int keyboardWidth;
    public int keyboardHeight;
    /**
     * Value 0 allows both the globe popup menu and space-bar swiping, 1 allows only swiping
     * (canSwipeLanguage), and 2 allows only the menu (setKeyboardSize).
     */
    public int languageSwitchMode;
    /**
     * Read again on every QWERTY setShifted call, so a changed "check_urdu" preference shows up on
     * the next shift change.
     */
    public SharedPreferences preferences;
    /**
     * Index of the first key whose code is 32, found in the constructor; it stays -1 when the
     * layout has no space bar.
     */
    public int spaceKeyIndex = -1;
    /**
     * 0 is unshifted, 1 shifted and 2 locked by setCapsLock; isShifted treats both 1 and 2 as
     * shifted.
     */
    public int shiftLockState = 0;
    public final Context appContext;
    /**
     * Replaced by each setImeOptions call; isCompactMode checks for 3 or 8, and setKeyboardSize
     * uses 4 and 5 to choose the symbol key's character.
     */
    public int keyboardMode;
    public final Resources resources;
    public Drawable spaceFeedbackIcon;
    /**
     * True only for the two QWERTY layout resources; it gates the shift restyling, the mode-change
     * relabelling and the per-mode symbol character.
     */
    public final boolean isQwerty;
    /**
     * Copied from the vertical gap; distanceSquared uses it to push each key's centre down by half
     * the gap.
     */
    public final int keyCenterBias;
    /**
     * Themed drawable used as the icon of every key with keyStyle 18, both in setPopupKey and in
     * the final loop of setKeyboardSize.
     */
    public Drawable keyBackground;

    /**
     * The superclass parses the layout into this.keys before the body runs, so the key list can be
     * scanned here, and the styled attributes are read after the layout is in place.
     */
    public ImeKeyboardView(Context context, int xmlLayoutResId, int mode, int theme) {
        super(context, xmlLayoutResId, mode);

        Resources res = context.getResources();
        appContext = context;
        keyboardMode = mode;
        resources = res;
        spaceFeedbackIcon = resources.getDrawable(R.drawable.sym_keyboard_feedback_space);
        // Overwrites the static shared by every instance, so the most recently built view decides
        // the correction for all of them.
        spacebarVerticalCorrection = resources.getDimensionPixelOffset(R.dimen.spacebar_vertical_correction);
        isQwerty = xmlLayoutResId == R.xml.kbd_qwerty || xmlLayoutResId == R.xml.kbd_qwerty_5rows;

        // locate the space bar among the parsed keys
        List<KeyboardBase.KeyboardBaseKey> keys = this.keys;
        // Stops at the first match, so a layout with two space bars records only the earlier
        // index.
        int count = keys.size();

        for (int index = 0; index < count; ++index) {
            KeyboardBase.KeyboardBaseKey key = keys.get(index);
            if (key.codes[0] == 32) {
                spaceKeyIndex = index;
                break;
            }
        }

        this.keyCenterBias = this.verticalGap;

        int lightKeyTextColor = res.getColor(R.color.key_text_color_dark);
        int lightModifierKeyTextColor = res.getColor(R.color.key_modifier_color_dark);

        // A theme of 0 selects the default KeyboardBaseView style; any other value is used
        // directly as a style resource id.
        TypedArray appearance = context.obtainStyledAttributes(
                theme == 0
                        ? R.style.KeyboardBaseView
                        : theme,
                KeyboardAttrs.KEYBOARD_BASE_VIEW);

        // The arguments are positions in KeyboardAttrs.KEYBOARD_BASE_VIEW, so reordering that
        // array changes what is read here; when a colour attribute is missing, the resource
        // colours loaded above are used instead.
        this.keyBackground = appearance.getDrawable(12);
        FontLoader.applyTextColor(context, appearance.getColor(28, lightKeyTextColor));
        FontLoader.applyTextColor(context, appearance.getColor(19, lightModifierKeyTextColor));

        // The TypedArray must not be read after recycle, so every attribute is taken before this
        // line.
        appearance.recycle();
    }

    /**
     * During a space swipe every point maps to the space bar's index. Otherwise the point is
     * clamped into the keyboard before the base lookup, for example x = -5 becomes 0 and x =
     * totalWidth + 3 becomes totalWidth - 1.
     */
    @Override
    public int[] getNearestKeys(int x, int y) {
        if (this.spaceSwipeActive) {
            return new int[]{this.spaceKeyIndex};
        } else {
            return super.getNearestKeys(Math.max(0, Math.min(x, this.totalWidth - 1)), Math.max(0, Math.min(y, this.totalHeight - 1)));
        }
    }

    /**
     * With a selected shift key, the answer comes from shiftLockState, so caps lock (2) also
     * counts as shifted; without one it is the base flag.
     */
    @Override
    public boolean isShifted() {
        KeyboardBase.KeyboardBaseKey key = this.shiftKey;
        if (key != null) {
            return this.shiftLockState != 0;
        } else {
            return this.shifted;
        }
    }

    /**
     * Returns whether the shift state changed. Unshifting always goes to 0 and clears key.on;
     * shifting moves 0 to 1 and keeps 2, so caps lock survives a plain shift (true with state 2
     * returns false). On QWERTY layouts the shift icon, the theme colours of the toolbar views and
     * the switch image are re-applied on every call, even when nothing changed.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public boolean setShifted(boolean shiftState) {
        KeyboardBase.KeyboardBaseKey key = this.shiftKey;
        if (key != null) {
            key.keyStyle = 0;
            int lockState = this.shiftLockState;
            boolean changed;
            if (!shiftState) {
                changed = lockState != 0;
                this.shiftLockState = 0;
                key.on = false;
            } else if (lockState == 0) {
                changed = true;
                this.shiftLockState = 1;
            } else {
                changed = false;
            }

            // Everything below runs whenever the layout is QWERTY, whatever the return value; on
            // other layouts only the state and key.on change.
            if (isQwerty) {
                key.modifier = true;

                // Themes 0 to 8 each choose a fixed palette for the candidate bar and toolbar
                // icons; any other value falls through to the last branch. Only theme 0 and that
                // fallback also tint backButton.
                if (KhmerKeyboard_LatinIME.keyboardTheme == 0) {
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#f2f3f5"));
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.parseColor("#000000"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#f2f3f5"));
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.backButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 1) {
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 2) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.yellow));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 3) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.WHITE);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#c62827"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#c62827"));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 4) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.WHITE);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#15a091"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#15a091"));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 5) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.WHITE);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#ad1457"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#ad1457"));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 6) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.WHITE);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#1764c0"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#1764c0"));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.BLACK);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#f2f3f5"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#f2f3f5"));

                } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(Color.WHITE);
                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));

                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#2a2b2d"));

                } else {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#cacbcf"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#cacbcf"));

                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.backButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.black));

                }

                // Runs after the theme branch, so when otherThemeEnabled is set its light-on-dark
                // colours replace whatever the theme chose.
                if (KhmerKeyboard_LatinIME.otherThemeEnabled) {
                    KhmerKeyboard_LatinIME.languageSwitchLabel.setTextColor(ContextCompat.getColor(appContext, R.color.white));

                    KhmerKeyboard_LatinIME.emojiInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.speechButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.backSuggestionButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.clipCopyButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.customViewButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.candidateView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.suggestionsView.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    KhmerKeyboard_LatinIME.closeInputButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                    KhmerKeyboard_LatinIME.themesButton.getDrawable().setTint(ContextCompat.getColor(appContext, R.color.white));
                }

                // The icon follows the requested state rather than shiftLockState, so shifting
                // while locked still shows the capital icon.
                if (shiftState) {
                    this.shiftKey.icon = this.appContext.getResources().getDrawable(R.drawable.ic_all_capital);
                } else {
                    this.shiftKey.icon = this.appContext.getResources().getDrawable(R.drawable.ic_all_small);
                }

                preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                // Missing preference reads as false, which shows the off image.
                boolean check = preferences.getBoolean("check_urdu", false);

                Log.d("switchstate", "setShifted: " + check);
                if (!check) {
                    KhmerKeyboard_LatinIME.easyUrduSwitchView.setImageResource(R.drawable.ic_buttonof);
                } else {
                    KhmerKeyboard_LatinIME.easyUrduSwitchView.setImageResource(R.drawable.ic_buttonon);
                }

                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so a
                // non-empty keyTextColor must be a valid colour string. Themes 0, 1, 7 and 8 use
                // fixed tints and the rest use keyTextColor.
                if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                    if (KhmerKeyboard_LatinIME.keyboardTheme == 1) {
                        this.shiftKey.icon.setTint(Color.parseColor("#7bb970"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 0) {
                        this.shiftKey.icon.setTint(Color.parseColor("#26a59a"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                        this.shiftKey.icon.setTint(Color.parseColor("#3e80ca"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                        this.shiftKey.icon.setTint(Color.parseColor("#ece715"));
                    } else {
                        this.shiftKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                    }
                } else {
                    this.shiftKey.icon.setTint(Color.parseColor("#26a59a"));
                }
                this.shiftKey.iconScale = 0.6F;
            }
            return changed;
        } else {
            return super.setShifted(shiftState);
        }
    }

    /**
     * Uses only the first entry of the base class's shiftKeyIndices; a negative entry leaves
     * shiftKey as it was. Marking the TouchKey keeps toggleState from flipping its on flag, which
     * setShifted and setCapsLock manage instead.
     */
    public void selectShiftKey() {
        int index = this.shiftKeyIndices[0];
        if (index >= 0) {
            KeyboardBase.KeyboardBaseKey key = this.keys.get(index);
            this.shiftKey = key;
            if (key instanceof TouchKey) {
                ((TouchKey) key).isShiftKey = true;
            }
        }
    }

    /**
     * Needs a current locale, more than one enabled language and a non-compact mode; a null
     * enabledLanguages array counts as zero languages.
     */
    public boolean isLanguageSwitchEnabled() {
        Locale locale = this.currentLocale;
        if (locale != null) {
            String[] languages = this.languageState.enabledLanguages;
            if ((languages == null ? 0 : languages.length) > 1 && !this.isCompactMode()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The width and height are only stored. The order matters: the mode-change key, the symbol key
     * and the globe key are restyled first, and the closing loop then re-applies keyBackground to
     * every key left with keyStyle 18, including the symbol key that setPopupKey just marked.
     */
    public void setKeyboardSize(boolean isQwerty, int kw, int kh) {
        this.keyboardWidth = kw;
        this.keyboardHeight = kh;
        KeyboardBase.KeyboardBaseKey key = this.moreKey;
        if (key != null) {
            // Reads the isQwerty field set from the layout resource, not the parameter of the same
            // name.
            if (this.isQwerty) {
                key.icon = null;
                key.keyStyle = 0;
                key.iconPreview = null;
                key.label = this.moreLabel;
            }

            key.labelEnabled = true;
        }

        key = this.symbolKey;
        if (key != null) {
            String preString;
            if (this.isQwerty) {
                // Mode 4 gives "/", mode 5 gives "@" and any other mode gives ","; setPopupKey
                // then turns that first character into the key's code, for example '@' becomes 64.
                if (this.keyboardMode == 4) {
                    preString = "/";
                } else if (this.keyboardMode == 5) {
                    preString = "@";
                } else {
                    preString = ",";
                }
            } else {
                preString = ",";
            }

            this.setPopupKey(key, preString, R.xml.popup_settings);
        }

        // The label comes from currentLocale, so setLanguageState must store the locale before it
        // calls this method.
        if (this.spaceKey != null) {
            updateLanguageLabel();
        }

        key = this.globeKey;
        if (key != null) {
            key.iconScale = 0.6F;
            key.iconPreview = null;
            key.labelEnabled = false;
            key.hintLabel = null;
            key.altHintLabel = null;
            // The globe opens a popup menu (code -177 with popup_settings) only when switching is
            // enabled and the mode is 0 or 2; otherwise it gets code -176 and no popup. createKey
            // recognises both codes as the globe key when a layout is parsed again.
            boolean useLanguageMenu = false;
            if (this.isLanguageSwitchEnabled()) {
                if (this.languageSwitchMode == 2 || this.languageSwitchMode == 0) {
                    useLanguageMenu = true;
                }
            }
            if (useLanguageMenu) {
                key = this.globeKey;
                key.popupResId = R.xml.popup_settings;
                key.codes = new int[]{-177};
                key.icon = appContext.getResources().getDrawable(R.drawable.ic_earth);
                if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                    this.globeKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                }
            } else {
                key = this.globeKey;
                key.popupResId = 0;
                key.codes = new int[]{-176};
                key.icon = appContext.getResources().getDrawable(R.drawable.ic_earth);
                if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                    this.globeKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                }
            }
        }

        // keys marked as popup keys get the themed key background as icon
        for (int index = 0; index < this.keys.size(); ++index) {
            key = this.keys.get(index);
            // Writing the same object back with set changes nothing in the list; only the icon
            // assignment has an effect.
            if (key.keyStyle == 18) {
                key.icon = this.keyBackground;
                this.keys.set(index, key);
            }
        }
    }

    /**
     * Resets every visible part of the enter key first, so a style left from an earlier editor
     * cannot leak into the new one; the key is made inactive in compact modes.
     */
    public void setImeOptions(Resources res, int mode, int options) {
        this.keyboardMode = mode;
        KeyboardBase.KeyboardBaseKey key = this.enterKey;
        if (key != null) {
            key.iconPreview = null;
            key.icon = null;
            key.modifier = false;
            key.keyStyle = 0;
            key.labelEnabled = true;
            key.popupCharacters = null;
            key.popupResId = 0;
            key.text = null;
            key.label = null;
            key.active = !this.isCompactMode();
            // editor action, kept apart when the no-enter-action flag is set
            switch (options & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION)) {
                // A case matches only when the masked value is the action alone. Options carrying
                // the no-enter-action flag, for example search (3) plus that flag (0x40000000),
                // mask to 0x40000003 and fall to the default enter arrow.
                case EditorInfo.IME_ACTION_GO:
                    key.icon = res.getDrawable(R.drawable.ic_baseline_arrow_forward_24);
                    // Each case replaces the delete icon through updateDeleteKey, so a theme
                    // change reaches the delete key as well as the enter key.
                    this.updateDeleteKey();

                    // Shared tint rule: theme 7 gives white, theme 8 black, theme 0 white, and
                    // other themes use keyTextColor when keyboardBackground is non-zero and white
                    // when it is 0.
                    if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                        this.enterKey.icon.setTint(Color.parseColor("#000000"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                        if (KhmerKeyboard_LatinIME.keyboardBackground != 0 || KhmerKeyboard_LatinIME.keyboardBackground >= 10) {
                            this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                        } else {
                            Log.e("keyboardbackground", "setImeOptionsgo: background applied");
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    // The search and send cases first check that keyTextColor is non-empty, and
                    // fall back to white when it is empty.
                    key.icon = res.getDrawable(R.drawable.ic_searching);
                    this.updateDeleteKey();

                    if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                        if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                            this.enterKey.icon.setTint(Color.parseColor("#000000"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                            if (KhmerKeyboard_LatinIME.keyboardBackground != 0 || KhmerKeyboard_LatinIME.keyboardBackground >= 10) {
                                this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                            } else {
                                Log.e("keyboardbackground", "setImeOptionssearch: background applied");
                                this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                            }
                        } else {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }
                    // The search icon is drawn at 60% scale, like the default enter arrow; the
                    // other action icons keep the scale of the reset key.
                    enterKey.iconScale = 0.6F;

                    break;
                case EditorInfo.IME_ACTION_SEND:
                    key.icon = res.getDrawable(R.drawable.ic_send);

                    if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                        if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                            this.enterKey.icon.setTint(Color.parseColor("#000000"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                            if (KhmerKeyboard_LatinIME.keyboardBackground != 0 || KhmerKeyboard_LatinIME.keyboardBackground >= 10) {
                                this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                            } else {
                                Log.e("keyboardbackground", "setImeOptionssend: background applied");
                                this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                            }
                        } else {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    this.updateDeleteKey();
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    key.icon = res.getDrawable(R.drawable.ic_baseline_arrow_forward_24);
                    this.updateDeleteKey();

                    if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                        this.enterKey.icon.setTint(Color.parseColor("#000000"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                        if (KhmerKeyboard_LatinIME.keyboardBackground != 0 || KhmerKeyboard_LatinIME.keyboardBackground >= 10) {
                            this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                        } else {
                            Log.e("keyboardbackground", "setImeOptionsnext: background applied");
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    break;
                case EditorInfo.IME_ACTION_DONE:
                    key.icon = res.getDrawable(R.drawable.ic_done);
                    this.updateDeleteKey();
                    if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                        this.enterKey.icon.setTint(Color.parseColor("#000000"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                        if (KhmerKeyboard_LatinIME.keyboardBackground != 0 || KhmerKeyboard_LatinIME.keyboardBackground >= 10) {
                            this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                        } else {
                            Log.e("keyboardbackground", "setImeOptionsdone: background applied");
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    break;
                default:
                    // In this case a keyboardBackground of 0 with a non-zero theme only logs and
                    // sets no tint, so the arrow keeps the drawable's own colour unless
                    // otherThemeEnabled then forces white.
                    key.icon = res.getDrawable(R.drawable.ic_enter_arrow);
                    this.updateDeleteKey();
                    if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                        if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme == 8) {
                            this.enterKey.icon.setTint(Color.parseColor("#000000"));
                        } else if (KhmerKeyboard_LatinIME.keyboardTheme != 0) {
                            if (KhmerKeyboard_LatinIME.keyboardBackground == 0 && KhmerKeyboard_LatinIME.keyboardBackground < 10) {
                                Log.e("keyboardbackground", "setImeOptionsarrow: background applied");
                            } else {
                                this.enterKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                            }
                        } else {
                            this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }
                    if (KhmerKeyboard_LatinIME.otherThemeEnabled) {
                        this.enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
                    }
                    enterKey.iconScale = 0.6F;
            }
            // The preview was cleared at the top of the method, so bounds are set only if a
            // preview is present at this point.
            Drawable preview = enterKey.iconPreview;
            if (preview != null) {
                preview.setBounds(0, 0, preview.getIntrinsicWidth(), preview.getIntrinsicHeight());
            }
        }
    }

    /**
     * Stores the language state, derives the locale to show, then calls setKeyboardSize, so every
     * special key is restyled again; languageSwitchMode is stored first because setKeyboardSize
     * reads it.
     */
    public void setLanguageState(LanguageManager mLanguageState, boolean isQwerty, int kw, int kh, int mode) {
        this.languageState = mLanguageState;

        Locale l = null;
        // getCurrentLocale is asked only when there is at least one locale, so an empty list
        // leaves the locale null.
        if (mLanguageState.locales.length > 0) {
            l = mLanguageState.getCurrentLocale();
        }

        LanguageManager mL = languageState;

        // a single language matching the system language needs no label
        if (l != null && mL.locales.length == 1 && mL.systemLocale.getLanguage().equalsIgnoreCase(l.getLanguage())) {
            // For example, a single en_US locale with an en_GB system locale compares "en" with
            // "en" and drops the locale, which turns language switching off.
            l = null;
        }

        this.languageSwitchMode = mode;
        this.currentLocale = l;
        this.setKeyboardSize(isQwerty, kw, kh);
    }

    /**
     * Locking sets state 2 and key.on; unlocking sets state 1 and clears key.on, so the keyboard
     * stays shifted rather than returning to 0 as setShifted(false) does.
     */
    public void setCapsLock(boolean capsLock) {
        KeyboardBase.KeyboardBaseKey key = this.shiftKey;
        if (key != null) {
            key.keyStyle = 0;
            if (capsLock) {
                key.on = true;
                this.shiftLockState = 2;
            } else {
                key.on = false;
                this.shiftLockState = 1;
            }

            if (this.isQwerty) {
                // Uses the ic_all_small drawable in both the locked and the unlocked state. Unlike
                // setShifted, theme 8 has no fixed tint here and takes keyTextColor.
                key.icon = this.appContext.getResources().getDrawable(R.drawable.ic_all_small);

                if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
                    if (KhmerKeyboard_LatinIME.keyboardTheme == 1) {
                        this.shiftKey.icon.setTint(Color.parseColor("#7bb970"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 0) {
                        this.shiftKey.icon.setTint(Color.parseColor("#26a59a"));
                    } else if (KhmerKeyboard_LatinIME.keyboardTheme == 7) {
                        this.shiftKey.icon.setTint(Color.parseColor("#3e80ca"));
                    } else {
                        this.shiftKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
                    }
                } else {
                    this.shiftKey.icon.setTint(Color.parseColor("#26a59a"));
                }

                this.shiftKey.iconScale = 0.6F;
            }
        }
    }

    /**
     * Integer.MAX_VALUE marks the end of a swipe: it hides the labels and puts the plain feedback
     * icon back. Any other value is a horizontal offset from the touch-down point. Nothing happens
     * unless canSwipeLanguage allows it, and a space key must already be recorded.
     */
    public final void updateSpaceSwipe(int offset) {
        if (!this.canSwipeLanguage()) {
            return;
        }
        if (this.spaceFeedback == null) {
            // The feedback is at least 40% of the keyboard width, for example a 400 px space bar
            // on a 1080 px keyboard gives max(400, 432) = 432.
            int width = Math.max(this.spaceKey.width, (int) (this.totalWidth * 0.4F));
            int height = this.spaceFeedbackIcon.getIntrinsicHeight();
            this.spaceFeedback = new SpaceBarFeedback(this.spaceFeedbackIcon, width, height);
            this.spaceFeedback.setBounds(0, 0, width, height);
            this.spaceKey.iconPreview = this.spaceFeedback;
        }

        SpaceBarFeedback feedback = this.spaceFeedback;
        if (offset == Integer.MAX_VALUE) {
            feedback.swipeActive = false;
            feedback.currentLabel = null;
        } else {
            // The offset is clamped to plus or minus the feedback width, so with width 432 an
            // offset of 500 becomes 432 and -600 becomes -432.
            feedback.swipeOffset = offset;
            int limit = feedback.width;
            if (offset > limit) {
                feedback.swipeOffset = limit;
            }

            if (feedback.swipeOffset < -limit) {
                feedback.swipeOffset = -limit;
            }

            // Labels appear only after the finger moves past the system touch slop; swipeActive
            // then stays true until the end marker clears it.
            if (Math.abs(feedback.swipeOffset) > feedback.touchSlop) {
                feedback.swipeActive = true;
            }

            feedback.invalidateSelf();
        }

        // Math.abs(Integer.MAX_VALUE) is still Integer.MAX_VALUE, so only the end marker puts the
        // plain icon back.
        if (Math.abs(offset) == Integer.MAX_VALUE) {
            this.spaceKey.iconPreview = this.spaceFeedbackIcon;
        } else {
            this.spaceKey.iconPreview = this.spaceFeedback;
        }

        this.spaceKey.iconPreview.invalidateSelf();
    }

    /**
     * String.valueOf turns a null locale into "null", which gets the English label. Only a locale
     * whose toString is exactly "ur_PK" gets "khmer".
     */
    public final void updateLanguageLabel() {
        String l = String.valueOf(currentLocale);
        if (l.equals("ur_PK")) {
            this.spaceKey.label = "khmer";
        } else {
            this.spaceKey.label = "English (US)";
        }
    }

    /**
     * True only for keys whose popup is one of the three punctuation, smiley or domain popup
     * resources.
     */
    public static boolean isPopupKey(KeyboardBase.KeyboardBaseKey key) {
        int popupResId = key.popupResId;
        boolean result;
        if (popupResId != R.xml.popup_punctuation && popupResId != R.xml.popup_smileys && popupResId != R.xml.popup_domains) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Every parsed key becomes a TouchKey. The nested tests work like a switch on the primary
     * code: -188 is recorded as symbolKey, delete as deleteKey, mode change as moreKey together
     * with its label, 10 as enterKey, 32 as spaceKey, 1390 as actionKey, and -177 or -176 as
     * globeKey. Code 2026 is left unrecorded.
     */
    @Override
    public KeyboardBase.KeyboardBaseKey createKey(Resources res, KeyboardBase.KeyboardBuilder row, int x, int y, XmlResourceParser parser) {
        KeyboardBase.KeyboardBaseKey key = new TouchKey(res, row, x, y, parser);
        int code = key.getPrimaryCode();
        if (code != -188) {
            if (code != KEYCODE_DELETE) {
                if (code != KEYCODE_MODE_CHANGE) {
                    if (code != 10) {
                        if (code != 32) {
                            if (code != 1390) {
                                if (code != 2026) {
                                    if (code == -177 || code == -176) {
                                        this.globeKey = key;
                                    }
                                }
                            } else {
                                this.actionKey = key;
                            }
                        } else {
                            this.spaceKey = key;
                        }
                    } else {
                        this.enterKey = key;
                    }
                } else {
                    this.moreKey = key;
                    this.moreLabel = key.label;
                }
            } else {
                this.deleteKey = key;
            }
        } else {
            this.symbolKey = key;
        }

        return key;
    }

    /**
     * deleteKey must have been recorded by createKey, since its icon is replaced on every call; an
     * empty keyTextColor leaves the new icon untinted.
     */
    public void updateDeleteKey() {
        this.deleteKey.icon = resources.getDrawable(R.drawable.ic_cross);
        if (!KhmerKeyboard_LatinIME.keyTextColor.equals("")) {
            this.deleteKey.icon.setTint(Color.parseColor(KhmerKeyboard_LatinIME.keyTextColor));
        }
    }

    /**
     * Gives the horizontal distance from the key's centre, but only when y lies strictly inside
     * the key's vertical span; otherwise it gives Integer.MAX_VALUE. For a key at x = 100 with
     * width 80, a touch at x = 120 gives |140 - 120| = 20.
     */
    public final int getKeyDistance(KeyboardBase.KeyboardBaseKey key, int x, int y) {
        int distance;
        if (y > key.y && y < key.y + key.height) {
            distance = Math.abs(key.width / 2 + key.x - x);
        } else {
            distance = Integer.MAX_VALUE;
        }

        return distance;
    }

    /**
     * The range check comes first, so negative codes such as the special keys, and codes past the
     * array, count as having no weight instead of throwing.
     */
    public final boolean hasKeyWeight(int code, int[] weights) {
        boolean result;
        if (code < weights.length && code >= 0 && weights[code] > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Swiping needs switching enabled and a mode of 0 or 1.
     */
    public boolean canSwipeLanguage() {
        if (this.isLanguageSwitchEnabled()) {
            int mode = this.languageSwitchMode;
            if (mode == 1 || mode == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Modes 3 and 8 are compact: the enter key is inactive, every TouchKey reports itself disabled
     * and language switching is off.
     */
    public boolean isCompactMode() {
        int mode = this.keyboardMode;
        boolean result;
        if (mode != 3 && mode != 8) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Clears both the swipe capture and the weighted pick. bestKeyDistance goes back to
     * Integer.MAX_VALUE so the next search accepts any candidate in range, and the end marker
     * hides the swipe labels when a space bar exists.
     */
    public void resetSpaceSwipe() {
        this.spaceSwipeActive = false;
        this.spaceSwipeDelta = 0;
        this.touchedKeyCode = 0;
        this.touchDownX = 0;
        this.touchDownY = 0;
        this.bestKeyDistance = Integer.MAX_VALUE;
        if (this.spaceKey != null) {
            this.updateSpaceSwipe(Integer.MAX_VALUE);
        }
    }

    /**
     * The label must be non-empty, because its first character becomes the key code and charAt(0)
     * on an empty string throws. keyStyle 18 marks the key for the icon loop in setKeyboardSize.
     */
    public final void setPopupKey(KeyboardBase.KeyboardBaseKey key, String label, int popupResId) {
        key.label = label;
        key.hintLabel = null;
        key.modifier = false;
        key.codes = new int[]{label.charAt(0)};
        key.altHintLabel = null;
        key.popupResId = popupResId;
        key.icon = this.keyBackground;
        key.keyStyle = 18;
        key.iconPreview = null;
    }

    /**
     * Drops the weights and the current pick, whatever array is passed.
     */
    public void clearKeyStrengths(int[] strengths) {
        this.keyStrengths = null;
        this.touchedKeyCode = 0;
    }

    /**
     * Drawable used as the space bar's preview during a swipe. It draws the current language label
     * with the previous and next labels one width to either side, shifted by swipeOffset, plus two
     * arrows and the feedback icon centred on top. It reads the enclosing view's languageState,
     * resources and context.
     */
    public class SpaceBarFeedback extends Drawable {
        public int swipeOffset;
        public boolean swipeActive;
        public String currentLabel;
        public String previousLabel;
        public String nextLabel;
        public ColorFilter colorFilter;
        public final Drawable centerIcon;
        public final int width;
        public final int height;
        public final TextPaint textPaint;
        public final int iconOffsetX;
        public final Drawable leftArrow;
        public final Drawable rightArrow;
        public final int touchSlop;

        /**
         * The icon is bounded to its own size, and iconOffsetX later centres it, for example (432
         * - 48) / 2 = 192 for a 48 px icon.
         */
        public SpaceBarFeedback(Drawable drawable, int width, int height) {
            this.centerIcon = drawable;
            this.centerIcon.setBounds(0, 0, this.centerIcon.getIntrinsicWidth(), centerIcon.getIntrinsicHeight());
            this.width = width;
            this.height = height;
            textPaint = new TextPaint();
            TypedArray a = appContext
                    .getTheme()
                    .obtainStyledAttributes(
                            android.R.style.TextAppearance_Medium,
                            new int[] {android.R.attr.textSize});
            // 18 px is kept whenever the theme lookup throws.
            int textSize = 18;
            try {
                textSize = a.getDimensionPixelSize(a.getResourceId(0, 0), 18);
            } catch (Exception | Error e) {
                // keep the default text size
            }
            // Recycled right after the single read; the size is copied into textPaint, so the
            // array is no longer needed.
            a.recycle();
            textPaint.setTextSize(textSize);
            // This starting colour is replaced by language_feedback_text each time draw shows the
            // labels.
            textPaint.setColor(appContext.getResources().getColor(R.color.transparent));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAlpha(255);
            textPaint.setAntiAlias(true);
            this.iconOffsetX = (this.width - this.centerIcon.getIntrinsicWidth()) / 2;
            leftArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_left);
            rightArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_right);
            // Scaled for the device density; updateSpaceSwipe compares the absolute offset against
            // it.
            touchSlop = ViewConfiguration.get(appContext).getScaledTouchSlop();
        }

        /**
         * A null locale yields an empty label. Otherwise the language is named in its own
         * language, as Locale.getDisplayLanguage(locale) does, for example "français" for French;
         * my_MM locales use the fixed label instead. Every result goes through formatLanguageName.
         */
        public final String getLanguageLabel(Locale locale) {
            String label;
            if (locale == null) {
                label = "";
            } else {
                String displayLanguage = locale.getDisplayLanguage(locale);
                label = locale.getLanguage().equals("my") && locale.getCountry().equals("MM") ? "khmer" : displayLanguage;
            }
            return LanguageManager.formatLanguageName(label);
        }

        /**
         * The labels are drawn only while swipeActive is set; the centre icon is drawn every time.
         * save and restore undo the clip and the translation so the caller's canvas is unchanged.
         */
        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            if (this.swipeActive) {
                Paint paint = this.textPaint;
                int width = this.width;
                int height = this.height;
                int offset = this.swipeOffset;
                Drawable leftArrow = this.leftArrow;
                Drawable rightArrow = this.rightArrow;
                canvas.clipRect(0, 0, width, height);
                // The labels are worked out once per swipe and reused on every frame;
                // updateSpaceSwipe clears currentLabel at the end so the next swipe reads the
                // languages again.
                if (this.currentLabel == null) {
                    LanguageManager languagestate = languageState;
                    this.currentLabel = getLanguageLabel(languagestate.getCurrentLocale());
                    Locale[] locales = languagestate.locales;
                    // previousLabel takes the locale at currentIndex + 1 and nextLabel the one at
                    // currentIndex - 1, wrapped around the list. With three locales and
                    // currentIndex 0 these are indexes 1 and 2; an empty list uses defaultLocale
                    // for both.
                    this.previousLabel = getLanguageLabel(locales.length == 0 ? languagestate.defaultLocale : locales[(languagestate.currentIndex + 1) % locales.length]);
                    locales = languagestate.locales;
                    this.nextLabel = getLanguageLabel(locales.length == 0 ? languagestate.defaultLocale : locales[(languagestate.currentIndex - 1 + locales.length) % locales.length]);
                }

                // The text baseline sits at 60% of the height, raised by the font's descent so
                // descenders stay inside the clip.
                final float baseline = this.height * 0.6F - paint.descent();
                paint.setColor(resources.getColor(R.color.language_feedback_text));
                if (colorFilter != null) {
                    paint.setColorFilter(colorFilter);
                    rightArrow.setColorFilter(colorFilter);
                    leftArrow.setColorFilter(colorFilter);
                }

                // With width 432 and offset 0, the labels are centred at x = 216, -216 and 648, so
                // only the current label is inside the clip; a swipe of +432 brings the left label
                // to the centre.
                int halfWidth = width / 2;
                canvas.drawText(this.currentLabel, halfWidth + offset, baseline, paint);
                canvas.drawText(this.previousLabel, offset - halfWidth, baseline, paint);
                canvas.drawText(this.nextLabel, offset + width + halfWidth, baseline, paint);
                leftArrow.setBounds(0, 0, leftArrow.getIntrinsicWidth(), leftArrow.getIntrinsicHeight());
                rightArrow.setBounds(width - rightArrow.getIntrinsicWidth(), 0, width, rightArrow.getIntrinsicHeight());
                leftArrow.draw(canvas);
                rightArrow.draw(canvas);
            }

            if (this.centerIcon != null) {
                // The translation is undone by the restore below, so it affects only the icon.
                canvas.translate(this.iconOffsetX, 0.0F);

                if (this.colorFilter != null) {
                    this.centerIcon.setColorFilter(this.colorFilter);
                }

                this.centerIcon.draw(canvas);
            }

            canvas.restore();
        }

        @Override
        public int getIntrinsicHeight() {
            return this.height;
        }

        @Override
        public int getIntrinsicWidth() {
            return this.width;
        }

        /**
         * Reports itself as translucent, because only the labels, arrows and icon are drawn and
         * the rest stays see-through.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Alpha changes are ignored; only the colour filter affects drawing.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        /**
         * Stored rather than applied at once; draw passes it to the text paint, the arrows and the
         * icon, then invalidates so the next frame shows it.
         */
        @Override
        public void setColorFilter(ColorFilter filter) {
            this.colorFilter = filter;
            this.invalidateSelf();
        }
    }

    /**
     * Key type for every parsed key. It adds a single-state drawable look, per-key touch
     * tolerance, a space-bar swipe capture and a weighted choice between neighbouring keys.
     */
    public class TouchKey extends KeyboardBase.KeyboardBaseKey {
        public boolean isShiftKey;
        public final int[] singleStateArray = {android.R.attr.state_single};
        public final int[] pressedStateArray = {android.R.attr.state_single, android.R.attr.state_pressed};
        public final int[] activeStateArray = {android.R.attr.state_single, android.R.attr.state_active};
        public final int[] activePressedStateArray = {android.R.attr.state_single, android.R.attr.state_active, android.R.attr.state_pressed};

        /**
         * Non-sticky single-state keys use the four state arrays above, chosen by active and
         * pressed; every other key uses the base states.
         */
        @Override
        public int[] getDrawableState() {
            return !this.sticky && this.singleState ? (this.active ? (this.pressed ? this.activePressedStateArray : this.activeStateArray) : (this.pressed ? this.pressedStateArray : this.singleStateArray)) : super.getDrawableState();
        }

        /**
         * Shift and delete move the touch point before the plain test. With more than one locale,
         * the space bar captures a swipe. With key weights set, other keys take part in a shared
         * weighted choice of the intended key. Every other path ends in the plain geometric test,
         * which always fails while a space swipe is active.
         */
        @Override
        public boolean isInside(int touchX, int touchY) {
            ImeKeyboardView keyboard = ImeKeyboardView.this;
            boolean inside = false;
            int code = this.codes[0];
            if (code != KEYCODE_SHIFT && code != KEYCODE_DELETE) {
                if (code == 32) {
                    // the space bar reaches a little lower and tracks horizontal language swipes
                    touchY += spacebarVerticalCorrection;
                    // With one locale there is no swipe, and the space bar falls through to the
                    // plain test below using the corrected y.
                    if (keyboard.languageState.locales.length > 1) {
                        if (!keyboard.spaceSwipeActive) {
                            inside = isTouchInside(touchX, touchY);
                            if (inside) {
                                keyboard.spaceSwipeActive = true;
                                keyboard.spaceSwipeStartX = touchX;
                                keyboard.updateSpaceSwipe(0);
                            }
                            // The first touch inside starts the capture, storing the start x and
                            // showing the feedback at offset 0.
                            return inside;
                        }
                        // Once captured, the space bar answers true wherever the finger goes, and
                        // it updates the feedback only when the delta differs from the last one
                        // passed.
                        int delta = touchX - keyboard.spaceSwipeStartX;
                        if (Math.abs(delta - keyboard.spaceSwipeDelta) > 0) {
                            keyboard.updateSpaceSwipe(delta);
                        }
                        keyboard.spaceSwipeDelta = delta;
                        return true;
                    }
                } else {
                    // with key weights, prefer a much likelier neighbouring key
                    int[] weights = keyboard.keyStrengths;
                    // Each key is asked in turn about the same point, and the shared pick in the
                    // view makes all of them agree on one answer. A different point first drops
                    // the earlier pick.
                    if (weights != null) {
                        if (keyboard.touchDownX != touchX || keyboard.touchDownY != touchY) {
                            keyboard.touchedKeyCode = 0;
                            keyboard.bestKeyDistance = Integer.MAX_VALUE;
                        }
                        int touched = keyboard.touchedKeyCode;
                        // For a point already decided, only the picked key answers true; every
                        // other key answers false.
                        if (touched > 0) {
                            if (touched != code) {
                                return inside;
                            }
                        } else {
                            // The first key that holds the point and has a weight becomes the
                            // pick. A neighbour within 70% of its own width then takes over only
                            // if its weight is more than three times larger, for example 31
                            // against 10 takes over and 30 does not.
                            boolean insideSelf = isTouchInside(touchX, touchY);
                            int[] nearest = keyboard.getNearestKeys(touchX, touchY);
                            List<KeyboardBase.KeyboardBaseKey> keys = keyboard.keys;
                            if (insideSelf && keyboard.hasKeyWeight(code, weights)) {
                                keyboard.touchedKeyCode = code;
                                keyboard.touchDownX = touchX;
                                keyboard.touchDownY = touchY;
                                for (int index = 0; index < nearest.length; index++) {
                                    KeyboardBase.KeyboardBaseKey other = keys.get(nearest[index]);
                                    if (other != this && keyboard.hasKeyWeight(other.getPrimaryCode(), weights)) {
                                        int distance = keyboard.getKeyDistance(other, touchX, touchY);
                                        if (distance < (int) (other.width * 0.7F)) {
                                            int[] otherCodes = other.codes;
                                            if (weights[otherCodes[0]] > weights[keyboard.touchedKeyCode] * 3) {
                                                keyboard.touchedKeyCode = otherCodes[0];
                                                keyboard.bestKeyDistance = distance;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (keyboard.touchedKeyCode == code) {
                                    return true;
                                }
                                return inside;
                            }
                            // When this key is not itself a weighted hit, the weighted key whose
                            // centre is horizontally closest, within 85% of its width, is picked;
                            // with no such key the plain test decides.
                            for (int index = 0; index < nearest.length; index++) {
                                KeyboardBase.KeyboardBaseKey other = keys.get(nearest[index]);
                                if (keyboard.hasKeyWeight(other.codes[0], weights)) {
                                    int distance = keyboard.getKeyDistance(other, touchX, touchY);
                                    if (distance < (int) (other.width * 0.85F) && distance < keyboard.bestKeyDistance) {
                                        keyboard.touchedKeyCode = other.codes[0];
                                        keyboard.touchDownX = touchX;
                                        keyboard.touchDownY = touchY;
                                        keyboard.bestKeyDistance = distance;
                                    }
                                }
                            }
                            int best = keyboard.touchedKeyCode;
                            if (best == 0) {
                                return insideSelf;
                            }
                            if (best != code) {
                                return inside;
                            }
                        }
                        return true;
                    }
                }
            } else {
                // shift and delete react slightly towards the keyboard's centre
                touchY -= height / 10;
                // The point moves up by a tenth of the key height, and sideways by a sixth of the
                // width: right for shift, left for delete. For example a 96 by 120 key moves the
                // point 12 px up and 16 px sideways.
                if (code == KEYCODE_SHIFT) {
                    touchX += width / 6;
                }
                if (code == KEYCODE_DELETE) {
                    touchX -= width / 6;
                }
            }
            if (!keyboard.spaceSwipeActive) {
                inside = isTouchInside(touchX, touchY);
            }
            return inside;
        }

        @Override
        public void toggleState(boolean value) {
            // With isShiftKey set (selectShiftKey sets it on the shift key), only pressed flips.
            // The on flag is left to setShifted and setCapsLock.
            if (!this.isShiftKey) {
                // For other keys every call flips pressed, and sticky keys also flip on, so two
                // calls return both flags to where they started.
                this.pressed = !this.pressed;
                if (this.sticky) {
                    this.on = !this.on;
                }
            } else {
                this.pressed = !this.pressed;
            }
        }

        /**
         * The key's centre used for distance is lowered by half of keyCenterBias. With y = 0,
         * height 100 and a gap of 10, the centre y is 55 instead of 50, so a touch in the gap
         * below a row counts as nearer to that row.
         */
        @Override
        public int distanceSquared(int touchX, int touchY) {
            int gap = ImeKeyboardView.this.keyCenterBias;
            int dx = this.width / 2 + this.x - touchX;
            int dy = (this.height + gap) / 2 + this.y - touchY;
            return dy * dy + dx * dx;
        }

        /**
         * An empty popup character list clears popupResId, so such a key opens no popup.
         */
        public TouchKey(Resources res, KeyboardBase.KeyboardBuilder row, int x, int y, XmlResourceParser parser) {
            super(res, row, x, y, parser);
            CharSequence popup = this.popupCharacters;
            if (popup != null && popup.length() == 0) {
                this.popupResId = 0;
            }
        }

        /**
         * In compact modes every TouchKey reports itself disabled, whatever the base says.
         */
        @Override
        public boolean isEnabledKey() {
            return super.isEnabledKey() && !ImeKeyboardView.this.isCompactMode();
        }

        /**
         * Runs the base geometric test directly, so the checks inside isInside can test the raw
         * bounds without calling the override again.
         */
        public boolean isTouchInside(int touchX, int touchY) {
            return super.isInside(touchX, touchY);
        }
    }
}
