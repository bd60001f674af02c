/*
 * Robolectric tests for the font settings screen, which shows three pages through a tab layout and
 * a pager adapter: a font list, a key text size page and a key text colour picker. Each test
 * starts a fresh activity, reaches a page through Screens.selectTab, acts on its views, and then
 * checks both the widgets and the values written to the default shared preferences under keys such
 * as keyboard_font, keyboard_key_text_size and key_text_color. The size and colour pages read
 * settings saved elsewhere, so a test writes those preferences before it opens the page.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_FontsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.keyboard.fontcolor.FontColorFragment;
import app.keyboard.fontcolor.FontSizeFragment;
import app.keyboard.fontcolor.FontsFragment;

@RunWith(RobolectricTestRunner.class)
public class FontsScreenTest {

    ActivityController<KhmerKeyboard_FontsActivity> controller;
    KhmerKeyboard_FontsActivity activity;
    SharedPreferences prefs;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // page exist before a test reads them; prefs is the same store the screen writes to.
        controller = Robolectric.buildActivity(KhmerKeyboard_FontsActivity.class).setup();
        activity = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Selects the tab at the given position and returns the fragment the adapter shows there; as
     * the casts in the tests expect, 0 is the font list, 1 the size page and 2 the colour page.
     */
    Fragment tab(int position) {
        return Screens.selectTab(activity.tabLayout, activity.pagerAdapter, position);
    }

    @Test
    public void fontsTabShowsEachFontAndAppliesTheTappedOne() {
        RecyclerView list = ((FontsFragment) tab(0)).recyclerView;
        // Row 3 is the font this test applies, and its sample text must already be drawn with the
        // adamina font resource.
        FontsFragment.FontViewHolder row = (FontsFragment.FontViewHolder) list.findViewHolderForAdapterPosition(3);
        assertSame(ResourcesCompat.getFont(activity, R.font.adamina), row.sampleText.getTypeface());

        row.titleView.performClick();
        // Runs the work the click posted to the main looper, so the saved index and the rebound
        // rows are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, prefs.getInt("keyboard_font", -1));
        // The holder is fetched again so the checks read the row as bound after the change, not
        // the one that was clicked.
        row = (FontsFragment.FontViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals(View.VISIBLE, row.applyButton.getVisibility());
        assertEquals(View.GONE, row.titleView.getVisibility());
        // Only the applied row swaps its title for the apply button, so row 0 must keep its title
        // and hide the button.
        FontsFragment.FontViewHolder first = (FontsFragment.FontViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, first.titleView.getVisibility());
        assertEquals(View.GONE, first.applyButton.getVisibility());

        // Tapping apply on the font that is already saved shows only a toast.
        row.applyButton.performClick();
        assertEquals("Already Applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizeTabPresetsAndStepsSetAndSaveTheKeySize() {
        // The size page colours its sample keys from key_text_color, so green is saved before the
        // page opens.
        prefs.edit().putString("key_text_color", "#00FF00").commit();
        FontSizeFragment size = (FontSizeFragment) tab(1);
        assertEquals(Color.GREEN, size.keyButtons[0].getCurrentTextColor());
        // the default, medium, stays medium when the screen comes back
        controller.pause().resume();
        assertTrue(size.mediumRadio.isChecked());
        assertEquals(15, size.keyTextSize);

        // Large stands for 18 sp: both the radio name and the size are saved, and the sample key
        // shows 18 once its pixel size is divided by the scaled density.
        size.largeRadio.performClick();
        assertEquals("large", prefs.getString("key_text_size_radio", ""));
        assertEquals(18, prefs.getInt("keyboard_key_text_size", 0));
        assertEquals(18f, size.keyButtons[0].getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // Each step button moves the size by one and saves it at once: 18 goes up to 19, with the
        // preview text following, then down twice to 17.
        size.getView().findViewById(R.id.seek_bar_up).performClick();
        assertEquals(19, prefs.getInt("keyboard_key_text_size", 0));
        assertEquals("19", size.textSizePreview.getText().toString());
        size.getView().findViewById(R.id.seek_bar_down).performClick();
        size.getView().findViewById(R.id.seek_bar_down).performClick();
        assertEquals(17, prefs.getInt("keyboard_key_text_size", 0));
    }

    @Test
    public void colorTabSavesThePickedColourAndShowsItOnTheKeys() {
        prefs.edit().putString("key_text_color", "#00FF00").commit();
        // The size page is opened before the colour page is selected.
        tab(1);
        FontColorFragment color = (FontColorFragment) tab(2);
        // the picker opens on the saved colour
        assertEquals(Color.GREEN, color.bottom.getColor());
        View field = color.top;
        // A single down touch at (0, 0) picks the colour under the field's corner, which is saved
        // at once as upper-case #RRGGBB and shown on the sample keys and the bar.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the field's top left corner is pure red at the brightness the bar shows
        String saved = prefs.getString("key_text_color", "");
        assertTrue(saved.matches("#[0-9A-F]{6}"));
        assertEquals(Color.parseColor(saved), color.keys[0].getCurrentTextColor());
        assertEquals(color.bottom.getColor(), Color.parseColor(saved));
        // The test needs the corner to carry no green at all, whatever the bar's brightness.
        assertEquals(0f, Color.green(Color.parseColor(saved)), 0f);

        // refresh() reads the preferences again, so a size of 12 and green must reach the sample
        // keys without reopening the page.
        prefs.edit().putInt("keyboard_key_text_size", 12).putString("key_text_color", "#00FF00").commit();
        color.refresh();
        assertEquals(Color.GREEN, color.keys[5].getCurrentTextColor());
        assertEquals(12f, color.keys[5].getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void menuResetPutsTheSettingsBackAndReopensTheScreen() {
        // Every setting gets a value other than its default, so the reset shows on each of them.
        prefs.edit().putInt("keyboard_font", 4).putInt("keyboard_key_text_size", 12)
                .putString("key_text_size_radio", "small").putString("key_text_color", "#FF0000").commit();
        shadowOf(activity).clickMenuItem(R.id.font_reset);
        assertEquals(0, prefs.getInt("keyboard_font", -1));
        assertEquals(20, prefs.getInt("keyboard_key_text_size", 0));
        assertEquals("medium", prefs.getString("key_text_size_radio", ""));
        assertEquals("", prefs.getString("key_text_color", null));
        // The reset finishes this activity and starts the same class again as the next activity.
        assertTrue(activity.isFinishing());
        assertEquals(KhmerKeyboard_FontsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowClosesTheScreen() {
        // The toolbar's back arrow must finish the screen.
        Screens.pressBackArrow(activity);
        assertTrue(activity.isFinishing());
    }
}
