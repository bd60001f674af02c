/*
 * Shows a toolbar with a back navigation icon over a two-tab pager whose pages come from
 * BackgroundPagerAdapter, built from the tab titles "Offline" and "Online". The TabLayout is bound
 * to the same ViewPager, so tabs and pages share positions. Whenever a page is selected, the
 * activity asks the adapter for the fragment at that position and calls refresh on it, so the page
 * being shown is brought up to date on every switch.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.fontcolor.BackgroundPagerAdapter;
import app.keyboard.fontcolor.ChangeBackgroundBackListener;
import app.keyboard.fontcolor.Refreshable;

import com.google.android.material.tabs.TabLayout;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.util.ArrayList;

public class KhmerKeyboard_ChangeBackgroundActivity extends AppCompatActivity
{
    public BackgroundPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_backgroung);


        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
        toolbar.setNavigationOnClickListener(new ChangeBackgroundBackListener(this));

        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        // The titles go to BackgroundPagerAdapter in this order, so "Offline" is position 0 and
        // "Online" is position 1. These are the indices onPageSelected receives.
        ArrayList<String> list = new ArrayList<String>();
/*add items to the list*/
        list.add("Offline");
        list.add("Online");

        tabLayout=findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager pager = findViewById(R.id.pager);
        pagerAdapter = new BackgroundPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        // Binding happens after setAdapter, so the TabLayout builds its tabs from this adapter's
        // pages.
        tabLayout.setupWithViewPager(pager);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }

            @Override
            public void onPageSelected(int i) {
                // For position i, instantiateItem yields the fragment held at that position. The
                // cast requires every page fragment to implement Refreshable; otherwise selecting
                // that tab throws ClassCastException.
                Refreshable fragmentToRefresh = (Refreshable) pagerAdapter.instantiateItem(pager, i);
                fragmentToRefresh.refresh();
            }
        });
    }
    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
