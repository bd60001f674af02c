/*
 * Walks the user through enabling KhmerKeyboard_LatinIME and choosing it as the default input
 * method, then leaves for another screen. onCreate hands native ad setup to the UI thread from a
 * background thread. If this IME is already the default, it starts KhmerKeyboard_HomeActivity and
 * finishes. It also wires two buttons: one opens input-method settings, the other opens the system
 * picker, and the first click of each also shows a rewarded ad. onResume recomputes
 * keyboardEnabled from the enabled input methods and shakes or stills the enable button.
 * onWindowFocusChanged recomputes keyboardSelected and, once it is true, moves on to
 * PrivacyPolicy. Both flags are shared by the click handlers and these callbacks.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import c.d.b.b.a.d_2;
import c.d.b.b.f.a.ao;
import c.d.b.b.f.a.aq;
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
import app.keyboard.fontcolor.EnableAdListener;
import app.keyboard.fontcolor.EnableNativeAdListener;
import app.keyboard.helper.RewardedAdHelper;
import app.keyboard.helper.GlobalFlags;
import app.keyboard.helper.PreferenceStore;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.activitiesClass.PrivacyPolicy;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_LatinIME;

public class KhmerKeyboard_EnableKeyboardActivity extends AppCompatActivity
{
    /**
     * True when the system default input method equals this app's KhmerKeyboard_LatinIME
     * component. It is recomputed in onCreate and on every focus change.
     */
    public boolean keyboardSelected;
    /**
     * Set only in onResume, so it stays false until the first onResume has run.
     */
    public boolean keyboardEnabled;
    public ImageView enableButton;
    public ImageView setInputMethodButton;

    public Animation shakeAnimation;

    /**
     * Created in onCreate with this activity; each button calls showRewardedAd from it on its
     * first click.
     */
    public RewardedAdHelper rewardHelper = null;

    /**
     * These counters are only compared with zero, so they limit the rewarded ad to the first click
     * of each button. After that they just keep growing.
     */
    public int setKeyboardClickCount = 0;
    public int enableClickCount = 0;

    public GlobalFlags eventLogger;


    /**
     * Assigned inside the UI-thread runnable, so it stays null until that runnable has run.
     */
    public d_2 adLoader;

    public TextView headingTextView;

    public static final int startValue = 0;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        rewardHelper = new RewardedAdHelper(KhmerKeyboard_EnableKeyboardActivity.this);

        aq.a().b(this, null, null);
        // The thread does no ad work itself. It posts the setup to runOnUiThread, so the ad
        // objects are created on the main thread once that thread is free again, after onCreate
        // has finished. The thread then sleeps 300 ms and ends; an interrupt only prints the stack
        // trace.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Build the native ad loader and request an ad; each step logs its own failure
                            KhmerKeyboard_EnableKeyboardActivity activity = KhmerKeyboard_EnableKeyboardActivity.this;
                            String adUnitId = activity.getString(R.string.advanced_native);
                            c.d.b.b.a.v.a_2.h(activity, "context cannot be null");
                            hn clientFactory = jn.a.c;
                            q10 adapterCreator = new q10();
                            ao builderDelegate = new en(clientFactory, activity, adUnitId, adapterCreator).d(activity, false);
                            EnableNativeAdListener nativeAdListener = new EnableNativeAdListener(activity);
                            try {
                                builderDelegate.O2(new t40(nativeAdListener));
                            } catch (RemoteException e) {
                                c.d.b.b.a.v.a_2.x2("Failed to add google native ad listener", e);
                            }
                            EnableAdListener adListener = new EnableAdListener(activity);
                            try {
                                builderDelegate.f1(new em(adListener));
                            } catch (RemoteException e) {
                                c.d.b.b.a.v.a_2.x2("Failed to set AdListener.", e);
                            }
                            try {
                                builderDelegate.X2(new pt(4, false, -1, false, 1, null, true, 0));
                            } catch (RemoteException e) {
                                c.d.b.b.a.v.a_2.x2("Failed to specify native ad options", e);
                            }
                            d_2 loader;
                            try {
                                loader = new d_2(activity, builderDelegate.b(), lm.a);
                            } catch (RemoteException e) {
                                c.d.b.b.a.v.a_2.p2("Failed to build AdLoader.", e);
                                hq fallbackLoader = new hq();
                                loader = new d_2(activity, new gq(fallbackLoader), lm.a);
                            }
                            // Stored on the activity before the request is sent, so the field is
                            // set even when loading then fails.
                            activity.adLoader = loader;
                            tp requestBuilder = new tp();
                            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                            up request = new up(requestBuilder);
                            try {
                                loader.c_4.W(loader.a.a(loader.b, request));
                            } catch (RemoteException e) {
                                c.d.b.b.a.v.a_2.p2("Failed to load ad.", e);
                            }
                        }
                    });

                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

        // finish() does not leave onCreate, so when the keyboard is already the default, the
        // layout and button setup below still run on the finishing activity.
        keyboardSelected = isDefaultInputMethod();
        if (keyboardSelected) {
            Intent openKeyboardGuide = new Intent(this,KhmerKeyboard_HomeActivity.class);

            openKeyboardGuide.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );

            startActivity(openKeyboardGuide);

            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            finish();
        }


        setContentView(R.layout.activity_enable_keyboard);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_shake);
        enableButton = findViewById(R.id.btnEnableKeyboard);
        headingTextView = findViewById(R.id.tvHeadingforsubtyepe);

        setInputMethodButton = findViewById(R.id.btnSetInputMethod);
        // 0x1F60A lies above U+FFFF, so Character.toChars returns a two-char surrogate pair. new
        // String turns that pair into a single code point appended to the heading.
        String emoticons = new String(Character.toChars(0x1F60A));
        headingTextView.setText("  Voice Typing Keyboard "+emoticons);
        eventLogger = new GlobalFlags();



        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rewarded ad is shown only on the very first click, and only while the
                // keyboard is not yet enabled. The settings screen opens on every click until
                // keyboardEnabled turns true, which happens in onResume after the user comes back.
                if(enableClickCount==0 && keyboardEnabled==false){
                    rewardHelper.showRewardedAd();
                }
                eventLogger.logEvent(KhmerKeyboard_EnableKeyboardActivity.this, "6", "Enable");
                if(!keyboardEnabled) {
                    KhmerKeyboard_EnableKeyboardActivity.this.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                }
                Log.d("interstaitialad","The interstitial ad wasn't ready yet.");
                enableClickCount++;
            }
        });



        setInputMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click always shows the rewarded ad, whatever the state. The picker is
                // shown only while this IME is not the default.
                if (setKeyboardClickCount == 0) {
                    rewardHelper.showRewardedAd();
                }
                eventLogger.logEvent(KhmerKeyboard_EnableKeyboardActivity.this, "7", "Setkeybaord");
                if(!keyboardSelected) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The picker appears in front of this window, so closing it returns focus. The
                    // user's choice is then handled in onWindowFocusChanged.
                    imm.showInputMethodPicker();
                }
                Log.d("TAG","The interstitial ad wasn't ready yet.");
                setKeyboardClickCount ++;

            }
        });
    }
    @Override
    public void onResume() {

        // Checks the toString of the whole enabled list for this package name as a substring. Any
        // entry whose text contains the package name therefore counts as enabled.
        String enabledInputMethods=((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        if(enabledInputMethods.contains(getPackageName())){
            keyboardEnabled =true;
            enableButton.clearAnimation();
        }else{
            keyboardEnabled=false;
            enableButton.startAnimation(shakeAnimation);
        }

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-read on every focus change, gained or lost, because the default can change while the
        // picker or settings screen is in front.
        keyboardSelected = isDefaultInputMethod();
        // Three cases are handled. If the keyboard is enabled but not selected, the set button
        // shakes. If it is selected and the activity is not finishing, the flow moves to
        // PrivacyPolicy. Otherwise nothing happens. The isFinishing check skips the launch when
        // onCreate already finished toward the home screen, or when focus changes again while this
        // activity is closing.
        if (!keyboardSelected && keyboardEnabled)
            setInputMethodButton.startAnimation(shakeAnimation);
        else if(keyboardSelected && !isFinishing())
        {
         setInputMethodButton.clearAnimation();
            Intent intent = new Intent(this, PrivacyPolicy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
            // This write runs after finish(), which only schedules the close, so the value is
            // still stored.
            PreferenceStore.getInstance(this).putInt("easyboscount", 1);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the DEFAULT_INPUT_METHOD secure setting, turns it into a ComponentName and compares it
     * with this app's KhmerKeyboard_LatinIME component. A value that does not parse gives null,
     * which equals rejects, and any exception also yields false.
     */
    public final boolean isDefaultInputMethod()
    {
        try {
            ComponentName cnDefaultInputMethod = ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
            ComponentName cnCurrentInputMethod = new ComponentName(getApplicationContext(), KhmerKeyboard_LatinIME.class);

            return cnCurrentInputMethod.equals(cnDefaultInputMethod);
        }
        catch (Exception e)
        {
            return false;
        }
    }



    @Override
    public void onRestart()
    {
        super.onRestart();
    }
}
