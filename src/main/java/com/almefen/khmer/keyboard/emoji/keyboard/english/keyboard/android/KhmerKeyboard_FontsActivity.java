/*
 * Hosts a three-tab pager titled "Fonts", "Size" and "Color", plus a reset menu item that writes
 * default values for the font, text-size and text-color preference keys. onCreate sets up the
 * toolbar with FontsBackListener, stores the default preferences and one editor in static fields,
 * and binds ThreeTabPagerAdapter to the TabLayout. Selecting a page refreshes its fragment through
 * Refreshable. Reset writes its values through the shared editor, commits, and restarts the screen
 * with its own intent.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.fontcolor.FontsBackListener;
import app.keyboard.fontcolor.Refreshable;
import app.keyboard.fontcolor.ThreeTabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.util.ArrayList;

public class KhmerKeyboard_FontsActivity extends AppCompatActivity
{
    /**
     * These fields are static, so each onCreate overwrites them, and they stay null until the
     * activity has been created once.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public ThreeTabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
        toolbar.setNavigationOnClickListener(new FontsBackListener(this));

        preferences=PreferenceManager.getDefaultSharedPreferences(KhmerKeyboard_FontsActivity.this);
        // The one editor made here is reused by onOptionsItemSelected, so reset depends on
        // onCreate having run first.
        preferencesEditor=preferences.edit();

// add items to the list
        ArrayList<String> list = new ArrayList<>();
        // Positions follow this order: "Fonts" 0, "Size" 1, "Color" 2.
        list.add("Fonts");
        list.add("Size");
        list.add("Color");

        tabLayout=findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager pager = findViewById(R.id.pager);
        pagerAdapter = new ThreeTabPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                // The fragment at position i must implement Refreshable, or the cast throws when
                // its tab is selected.
                Refreshable fragmentToRefresh = (Refreshable) pagerAdapter.instantiateItem(pager, i);
                fragmentToRefresh.refresh();
            }
        });
    }

    //Inflate menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_font, which holds the font_reset item; returning true lets the menu be
        // shown.
        getMenuInflater().inflate(R.menu.menu_font, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.font_reset:
                // Default values written: font 0, size radio "medium", key text size 20, and an
                // empty text color. commit writes synchronously, so the restarted screen reads
                // these values.
                preferencesEditor.putInt("keyboard_font",0);
                preferencesEditor.putString("key_text_size_radio","medium");
                preferencesEditor.putInt("keyboard_key_text_size",20);
                preferencesEditor.putString("key_text_color","");
                preferencesEditor.commit();
                // The screen is restarted by finishing and launching its own intent.
                // overridePendingTransition(0,0) after each step suppresses both transitions, so
                // the reset looks like an in-place reload.
                finish();
                overridePendingTransition(0,0);
                startActivity (getIntent());
                overridePendingTransition(0,0);
                return true;
        }
        // Any other item id falls through to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
