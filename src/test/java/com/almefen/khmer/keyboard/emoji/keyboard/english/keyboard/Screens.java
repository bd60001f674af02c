package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.keyboard.fontcolor.ThreeTabPagerAdapter;

/** What the tests of the tabbed screens do alike. */
final class Screens {

    /** Selects a tab as a user taps it, and returns its page. */
    static Fragment selectTab(TabLayout tabs, ThreeTabPagerAdapter pages, int position) {
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return pages.fragmentRefs.get(position).get();
    }

    static void pressBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }
}
