package ime.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.res.ResourcesCompat;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

/**
 * Loads the keyboard font saved under "keyboard_font": the same fonts, at the same positions, as
 * the rows of the Fonts tab; and holds the colour the keys' text is drawn in.
 */
public class FontLoader {

    /** The colour the keyboard draws its keys' text in. */
    public static int keyTextColor = Color.BLACK;

    public static final int[] FONTS = {R.font.nastaliq, R.font.allerta_stencil, R.font.acme,
            R.font.adamina, R.font.give_you_glory, R.font.alike_angular, R.font.allan, R.font.artifika,
            R.font.atomic_age, R.font.autour_one, R.font.copse, R.font.courgette};

    /** The parallel set used below Android P. */
    public static final int[] FONTS_BEFORE_P = {R.font.nastaliq, R.font.allertaatencilregular, R.font.acme2,
            R.font.adamina2, R.font.glory, R.font.alike2, R.font.allan2, R.font.artifika2,
            R.font.atomicage2, R.font.autour2, R.font.copse2, R.font.courgate2};

    /**
     * The typeface for a saved font position; a position with no font gives the default typeface.
     */
    public static Typeface getTypeface(Context context, int number) {
        int[] fonts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? FONTS : FONTS_BEFORE_P;
        if (number < 0 || number >= fonts.length) {
            return Typeface.DEFAULT;
        }
        return ResourcesCompat.getFont(context, fonts[number]);
    }

    /**
     * Sets the keys' text colour: the one saved under "key_text_color" ("#RRGGBB"), or the given
     * theme colour when none is saved.
     */
    public static void applyTextColor(Context context, int themeColor) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("key_text_color", "");
        keyTextColor = saved.equals("") ? themeColor : Color.parseColor(saved);
    }
}
