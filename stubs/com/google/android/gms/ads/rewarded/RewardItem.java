/* Stand-in for the ad SDK's reward (the ad service is not rebuilt here). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
