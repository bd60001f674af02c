/*
 * Shows a two-tab pager with the titles "Portrait" and "Landscape", and requests a native ad while
 * the screen is created. onCreate first builds the ad objects from the advanced_native string
 * resource. It attaches ImageNativeAdListener and ImageAdListener, both given this activity, then
 * sets options, builds a loader and sends one request. Each remote call sits in its own try block,
 * so a RemoteException is logged and the following steps still run. After the ad work, the toolbar
 * gets an ImageBackListener and TwoTabPagerAdapter is bound to the TabLayout.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.b.a.d_2;
import c.d.b.b.f.a.ao;
import c.d.b.b.f.a.em;
import c.d.b.b.f.a.en;
import c.d.b.b.f.a.gq;
import c.d.b.b.f.a.hn;
import c.d.b.b.f.a.hq;
import c.d.b.b.f.a.jn;
import c.d.b.b.f.a.lm;
import c.d.b.b.f.a.pt;
import c.d.b.b.f.a.q10;
import c.d.b.b.f.a.t40;
import c.d.b.b.f.a.tp;
import c.d.b.b.f.a.up;

import app.keyboard.fontcolor.ImageAdListener;
import app.keyboard.fontcolor.ImageBackListener;
import app.keyboard.fontcolor.ImageNativeAdListener;
import app.keyboard.fontcolor.TwoTabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.util.ArrayList;

public class KhmerKeyboard_ChangeImageActivity extends AppCompatActivity
{
    public TwoTabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);

        // Build the native ad loader and request an ad; each step logs its own failure
        String adUnitId = getResources().getString(R.string.advanced_native);
        c.d.b.b.a.v.a_2.h(this, "context cannot be null");
        hn clientFactory = jn.a.c;
        q10 adapterCreator = new q10();
        // The en instance is built from the client factory, this activity, the ad unit id and the
        // adapter creator. Every later configuration call (O2, f1, X2) goes to the single object
        // its d method returns, and b() on that same object produces what the loader wraps.
        ao builderDelegate = new en(clientFactory, this, adUnitId, adapterCreator).d(this, false);
        ImageNativeAdListener nativeAdListener = new ImageNativeAdListener(this);
        try {
            builderDelegate.O2(new t40(nativeAdListener));
        } catch (RemoteException e) {
            c.d.b.b.a.v.a_2.x2("Failed to add google native ad listener", e);
        }
        ImageAdListener adListener = new ImageAdListener(this);
        try {
            builderDelegate.f1(new em(adListener));
        } catch (RemoteException e) {
            c.d.b.b.a.v.a_2.x2("Failed to set AdListener.", e);
        }
        try {
            builderDelegate.X2(new pt(4, false, -1, false, 0, null, true, 0));
        } catch (RemoteException e) {
            c.d.b.b.a.v.a_2.x2("Failed to specify native ad options", e);
        }
        // adLoader is assigned on both paths. If b() throws, the catch wraps a new hq in gq and
        // builds the loader from that, so the request step below always has a loader to call.
        d_2 adLoader;
        try {
            adLoader = new d_2(this, builderDelegate.b(), lm.a);
        } catch (RemoteException e) {
            c.d.b.b.a.v.a_2.p2("Failed to build AdLoader.", e);
            hq fallbackLoader = new hq();
            adLoader = new d_2(this, new gq(fallbackLoader), lm.a);
        }
        // The fixed string is added to the builder's d list before up is constructed, so it is
        // carried into the request.
        tp requestBuilder = new tp();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        up request = new up(requestBuilder);
        try {
            // The request is sent through the loader's own fields: the value a.a returns for b and
            // the request is passed to c_4.W. A RemoteException is only logged, and the screen
            // setup below continues.
            adLoader.c_4.W(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            c.d.b.b.a.v.a_2.p2("Failed to load ad.", e);
        }

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
        toolbar.setNavigationOnClickListener(new ImageBackListener(this));
        // Order fixes positions for TwoTabPagerAdapter: "Portrait" is 0 and "Landscape" is 1.
        ArrayList<String> list = new ArrayList<String>();
        /*add items to the list*/
        list.add("Portrait");
        list.add("Landscape");

        tabLayout=findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager pager = findViewById(R.id.pager);
        pagerAdapter = new TwoTabPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        // Bound after setAdapter, so the tabs are built from this adapter's pages. Unlike pagers
        // with a page-change listener, pages here are not refreshed when selected.
        tabLayout.setupWithViewPager(pager);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
