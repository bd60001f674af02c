/*
 * Robolectric tests of the first-run screens: the enable screen, which shakes one button until the
 * keyboard is enabled and another until it is the default input method, then the privacy policy
 * and the home screen with its links. The system state the enable screen reads is faked by enable,
 * which sets the shadow input method manager's enabled list, and by makeDefault, which writes the
 * secure default input method setting. Each test checks which activity a screen starts next and
 * whether it finishes.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.activitiesClass.PrivacyPolicy;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_ChangeBackgroundActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_ChangeImageActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_EnableKeyboardActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_FontsActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_HomeActivity;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_LatinIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.keyboard.helper.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * The test application, whose system services and content resolver the fakes below write to.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newStore() {
        // the store lives as long as the app, and each test has an app of its own
        PreferenceStore.instance = null;
    }

    /** The system's list of enabled input methods, with or without this app's keyboard. */
    void enable(boolean enabled) {
        // The single enabled entry names this package and the service class, so the screen sees
        // its own keyboard as enabled.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(app.getPackageName(), KhmerKeyboard_LatinIME.class.getName(), "Khmer", null))
                : Collections.emptyList());
    }

    void makeDefault() {
        // Stores the service's component in the short flattened form ComponentName produces.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, KhmerKeyboard_LatinIME.class).flattenToShortString());
    }

    String next(Activity activity) {
        // Returns the class of the next started activity and takes it off the shadow's queue, so a
        // later call sees only newer starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void enableShakesUntilTheKeyboardIsEnabledAndOpensTheSettings() {
        enable(false);
        ActivityController<KhmerKeyboard_EnableKeyboardActivity> controller =
                Robolectric.buildActivity(KhmerKeyboard_EnableKeyboardActivity.class).setup();
        KhmerKeyboard_EnableKeyboardActivity activity = controller.get();
        // A running animation is the shake: only the enable button has one while the keyboard is
        // not enabled.
        assertNotNull(activity.enableButton.getAnimation());
        assertNull(activity.setInputMethodButton.getAnimation());

        activity.enableButton.performClick();
        // The enable button opens the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        enable(true);
        // Pausing and resuming makes the screen check again, and with the keyboard now enabled the
        // shake stops.
        controller.pause().resume();
        assertNull(activity.enableButton.getAnimation());
    }

    @Test
    public void chooseOpensThePickerAndOnceDefaultGoesToThePrivacyPolicy() {
        enable(true);
        KhmerKeyboard_EnableKeyboardActivity activity =
                Robolectric.buildActivity(KhmerKeyboard_EnableKeyboardActivity.class).setup().get();
        // Gaining window focus is when the screen rechecks the default; here the keyboard is
        // enabled but not yet the default.
        activity.onWindowFocusChanged(true);
        // enabled but not yet the default: the choose button shakes
        assertNotNull(activity.setInputMethodButton.getAnimation());
        activity.setInputMethodButton.performClick();

        // Once the keyboard is the default, the next focus gain stops the shake, opens the privacy
        // policy and finishes the screen.
        makeDefault();
        activity.onWindowFocusChanged(true);
        assertNull(activity.setInputMethodButton.getAnimation());
        assertEquals(PrivacyPolicy.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        // the privacy policy taking the focus opens nothing more
        activity.onWindowFocusChanged(false);
        // Losing focus to the policy screen starts nothing further.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The completed flow leaves easyboscount at 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("easyboscount", 0));
    }

    @Test
    public void alreadyTheDefaultAtLaunchOpensHome() {
        enable(true);
        makeDefault();
        // finishing in onCreate, the screen goes no further, as on Android
        KhmerKeyboard_EnableKeyboardActivity activity =
                Robolectric.buildActivity(KhmerKeyboard_EnableKeyboardActivity.class).create().get();
        // With the keyboard already enabled and the default, create alone sends the user home.
        assertEquals(KhmerKeyboard_HomeActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePolicyAndGoesHome() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The policy text shown is the privacy_policy string.
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tvPolicy)).getText().toString());
        policy.findViewById(R.id.btnAccept).performClick();
        assertEquals(KhmerKeyboard_HomeActivity.class.getName(), next(policy));
    }

    @Test
    public void homeOpensTheFontsThemesAndPhotoScreens() {
        KhmerKeyboard_HomeActivity home = Robolectric.buildActivity(KhmerKeyboard_HomeActivity.class).setup().get();
        // Because next takes each start off the queue, every check sees only the start of the
        // button tapped just before it.
        home.findViewById(R.id.btnFonts).performClick();
        assertEquals(KhmerKeyboard_FontsActivity.class.getName(), next(home));
        home.findViewById(R.id.btnThemes).performClick();
        assertEquals(KhmerKeyboard_ChangeBackgroundActivity.class.getName(), next(home));
        home.findViewById(R.id.btnPhoto).performClick();
        assertEquals(KhmerKeyboard_ChangeImageActivity.class.getName(), next(home));
    }
}
