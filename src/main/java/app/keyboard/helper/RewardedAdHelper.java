/*
 * Starts loading one rewarded ad as soon as it is built, and keeps it in rewardedAd.
 * showRewardedAd shows that ad if it has arrived by then, and otherwise only logs. Both the load
 * and the show run against the activity given at construction.
 */
package app.keyboard.helper;

import android.app.Activity;
import android.util.Log;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Asks the ad service for a rewarded ad for the given activity, and shows it when one is ready.
 */
public class RewardedAdHelper {

    public static final String TAG = "RewardedAdHelper";
    public final Activity activity;
    /** Null until the ad service has an ad ready. */
    public RewardedAd rewardedAd;

    public RewardedAdHelper(Activity activity) {
        this.activity = activity;
        // The load is asynchronous, so rewardedAd stays null until onAdLoaded runs; the ad unit id
        // comes from R.string.rewarded_ad.
        RewardedAd.load(activity, activity.getString(R.string.rewarded_ad), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d(TAG, error.getMessage());
                        // After a failed load nothing here starts another one, so every later show
                        // call only logs.
                        rewardedAd = null;
                    }
                });
    }

    public void showRewardedAd() {
        if (rewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }
        // The earned reward is only logged; nothing is granted to the user here.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "The user earned the reward.");
            }
        });
    }
}
