/*
 * Shows a keyboard preview whose letter keys the user recolors with a pair of linked gradient
 * color views, and saves the picked color in the default shared preferences under key_text_color.
 * onCreate loads the preferences, then onCreateView inflates the preview, styles its keys for the
 * saved keyboard_theme and hooks the bottom gradient view so each pick is committed and pushed
 * onto the 26 letter keys. refresh re-reads the saved text size, font index and color and applies
 * them to the same views. The preference, editor and view fields are shared state between these
 * methods.
 */
package app.keyboard.fontcolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ime.keyboard.view.FontLoader;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.Colorspicker.KhmerKeyboard_GradientView;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

/**
 * Colorspicker fragment for text
 *
 */
public class FontColorFragment extends Fragment implements Refreshable {
    /**
     * Assigned in onCreate from the default shared preferences, and read by onCreateView and refresh, so onCreate must run
     * before either of them.
     */
    public SharedPreferences preferences;
    /**
     * Created once in onCreate and reused for every commit made by the color listener in
     * onCreateView.
     */
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Holds a "#RRGGBB" string, or empty when no color has been saved; the empty case makes the
     * picker start from a color resource and the keys fall back to black.
     */
    public String textColorValue;
    public String defaultColorHex = "#000000";
    /**
     * Read from keyboard_theme with default 0; cases 0 to 4 of the switch in onCreateView pick the
     * background resources.
     */
    public int theme;
    /**
     * Read from keyboard_key_text_size with default 20 and passed to Button.setTextSize, which
     * treats the number as scaled pixels.
     */
    public int textSize;
    public Button cst;
    /**
     * Holds exactly 26 letter keys, filled in onCreateView in preview order. Every loop walks all 26 slots,
     * so each slot needs a view id present in tab_font_color.
     */
    public Button[] keys = new Button[26];
    public ImageView shift, next, delete, space;
    public Button sym, switchlng;
    public LinearLayout kbView, topView;
    public KhmerKeyboard_GradientView top, bottom;
    /**
     * Read from keyboard_font with default 0 and turned into a Typeface by FontLoader.
     */
    public int fontIndex;
    public Typeface typeface;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.tab_font_color, container, false);
        // An empty default marks "no saved color", the case tested before the picker's start color
        // is set.
        textColorValue = preferences.getString("key_text_color", "");
        theme = preferences.getInt("keyboard_theme", 0);
        // cst is styled with the function-key drawable in every theme and also takes the letter
        // text size in refresh.
        cst = v.findViewById(R.id.cST);

        /**
         * Find the main button
         *
         */

        shift = v.findViewById(R.id.shift);
        delete = v.findViewById(R.id.delete);
        sym = v.findViewById(R.id.sym);
        switchlng = v.findViewById(R.id.switchLng);
        space = v.findViewById(R.id.space);
        topView = v.findViewById(R.id.top_view);
        top = v.findViewById(R.id.top);

        /**
         * Find other main buttons
         *
         */

        keys[0] = v.findViewById(R.id.xP);
        keys[1] = v.findViewById(R.id.xH);
        keys[2] = v.findViewById(R.id.xY);
        keys[3] = v.findViewById(R.id.Xha);
        keys[4] = v.findViewById(R.id.xYY);
        keys[5] = v.findViewById(R.id.xT);
        keys[6] = v.findViewById(R.id.xR);
        keys[7] = v.findViewById(R.id.xE);
        keys[8] = v.findViewById(R.id.xW);
        keys[9] = v.findViewById(R.id.xQ);
        keys[10] = v.findViewById(R.id.x1L);
        keys[11] = v.findViewById(R.id.x1K);
        keys[12] = v.findViewById(R.id.x1J);
        keys[13] = v.findViewById(R.id.x1H);
        keys[14] = v.findViewById(R.id.x1G);
        keys[15] = v.findViewById(R.id.x1F);
        keys[16] = v.findViewById(R.id.x1D);
        keys[17] = v.findViewById(R.id.x1S);
        keys[18] = v.findViewById(R.id.x1A);
        keys[19] = v.findViewById(R.id.X2lm);
        keys[20] = v.findViewById(R.id.x2n);
        keys[21] = v.findViewById(R.id.x2B);
        keys[22] = v.findViewById(R.id.x2T);
        keys[23] = v.findViewById(R.id.x2CH);
        keys[24] = v.findViewById(R.id.x2SH);
        keys[25] = v.findViewById(R.id.x2Z);
        next = v.findViewById(R.id.next);
        kbView = v.findViewById(R.id.kb_view);
        /**
         * Set change theme
         *
         */
        switch (theme) {
            case 0:

                for (int i = 0; i < keys.length; i++) {
                    keys[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
                }
                kbView.setBackgroundResource(R.color.keyboard_background_holo_dark);
                topView.setBackgroundResource(R.color.candidate_background_holo);
                /**
                 * Other buttons
                 *
                 */

                shift.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                delete.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                sym.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                switchlng.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                space.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
                // Theme 0 is the only one that uses the holo_dark space icon; the other themes use
                // holo_light.
                space.setImageResource(R.drawable.sym_keyboard_space_holo_dark);

                /**
                 * Caps and next buttons background
                 *
                 */

                cst.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                next.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                break;
            case 1:

                for (int i = 0; i < keys.length; i++) {
                    keys[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
                }
                kbView.setBackgroundResource(R.color.keyboard_background_red);
                topView.setBackgroundResource(R.color.candidate_background_red);
                /**
                 * Other buttons
                 *
                 */

                shift.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                delete.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                sym.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                switchlng.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                space.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
                space.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                /**
                 * Caps and next buttons background
                 *
                 */

                cst.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                next.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                break;
            case 2:
                for (int i = 0; i < keys.length; i++) {
                    keys[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
                }
                kbView.setBackgroundResource(R.color.keyboard_background_blue);
                topView.setBackgroundResource(R.color.candidate_background_blue);
                /**
                 * Other buttons
                 *
                 */

                shift.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                delete.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                sym.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                switchlng.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                space.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
                space.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                /**
                 * Caps and next buttons background
                 *
                 */

                cst.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                next.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                break;
            case 3:
                for (int i = 0; i < keys.length; i++) {
                    keys[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                kbView.setBackgroundResource(R.color.keyboard_background_hex);
                topView.setBackgroundResource(R.color.candidate_background_hex);
                /**
                 * Other buttons
                 *
                 */

                shift.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                delete.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                sym.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchlng.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                space.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                space.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                /**
                 * Caps and next buttons background
                 *
                 */

                cst.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                next.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
            case 4:
                for (int i = 0; i < keys.length; i++) {
                    keys[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                kbView.setBackgroundResource(R.color.keyboard_background_hex);
                topView.setBackgroundResource(R.color.candidate_background_hex);
                /**
                 * Other buttons
                 *
                 */

                shift.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                delete.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                sym.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchlng.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                space.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                space.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                /**
                 * Caps and next buttons background
                 *
                 */

                cst.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                next.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);

                break;
        }
        // bottom must be found here, before it is handed to top and given a listener.
        bottom = v.findViewById(R.id.bottom);
        // Links the two gradient views so top can drive bottom; the listener below is registered
        // on bottom, so picks reported there are what get saved.
        top.setBrightnessGradientView(bottom);
        bottom.setOnColorChangedListener(new KhmerKeyboard_GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Masking with 0xFFFFFF drops the alpha byte, so color 0xFF3366CC becomes
                // "#3366CC", the form Color.parseColor reads back as opaque 0xFF3366CC.
                textColorValue = String.format("#%06X", 0xFFFFFF & color);
                preferencesEditor.putString("key_text_color", textColorValue);
                // commit writes synchronously, so the new color is stored before the keys repaint
                // and before any later refresh reads key_text_color.
                preferencesEditor.commit();
                applyTextColor(textColorValue);
            }
        });
        // Sets the picker's start color from the saved value, or from the key_text_color_dark
        // resource when nothing is saved.
        if (textColorValue.equals("")) {
            int color = getResources().getColor(R.color.key_text_color_dark);
            top.setColor(color);
        } else {
            // Color.parseColor throws IllegalArgumentException on a malformed string; values
            // written by the listener are always "#" plus six hex digits.
            top.setColor(Color.parseColor(textColorValue));
        }
        return v;
    }

    /**
     * Paints every letter key with the given color, or black when textColorValue is empty; both
     * callers pass textColorValue itself, so the argument and the tested field agree.
     */
    public final void applyTextColor(String color) {
        for (int i = 0; i < keys.length; i++) {
            if (textColorValue.equals("")) {
                // Black here differs from the key_text_color_dark resource the picker starts on
                // when no color is saved.
                keys[i].setTextColor(Color.BLACK);
            } else {
                keys[i].setTextColor(Color.parseColor(color));
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Loads the default shared preferences.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws IllegalStateException when the fragment is not attached; during
        // onCreate it is attached.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // One editor serves every later put and commit, so pending puts from the listener are
        // never split across editors.
        preferencesEditor = preferences.edit();
    }

    /**
     * Applies the saved key text size, font and text color to the preview keys.
     *
     */
    @Override
    public void refresh() {
        // Defaults of 20 and 0 apply when the settings were never written.
        textSize = preferences.getInt("keyboard_key_text_size", 20);
        fontIndex = preferences.getInt("keyboard_font", 0);
        textColorValue = preferences.getString("key_text_color", "");
        // This uses the views found in onCreateView, so refresh must not run before the view is created.
        for (int i = 0; i < keys.length; i++) {
            keys[i].setTextSize(textSize);
            // cst gets the same size on each pass, so after the loop it matches the letter keys.
            cst.setTextSize(textSize);
        }
        // One Typeface is resolved for the whole preview and then shared by all 26 keys.
        typeface = FontLoader.getTypeface(getActivity(), fontIndex);
        for (int i = 0; i < keys.length; i++) {
            keys[i].setTypeface(typeface);
        }
        // Runs after the size and font so the color comes from the value just re-read, picking up
        // changes committed elsewhere.
        applyTextColor(textColorValue);

    }

    @Override
    public void onPause() {
        // Nothing needs saving on pause, since every pick was already committed by the listener.
        super.onPause();
    }
}
