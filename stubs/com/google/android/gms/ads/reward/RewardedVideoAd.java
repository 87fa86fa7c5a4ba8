// Stand-in for Google's ads SDK, which no registry here serves: a rewarded video that loads after
// a short delay on the main thread, as a load over the network would, and, once shown, calls back
// that it was watched a short while later, as a video on its own screen would.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Loads always succeed, whatever unit id or request is passed. onRewardedVideoAdFailedToLoad and
 * onRewardedVideoAdLeftApplication are never called, unlike in the SDK, whose loads can fail.
 */
public class RewardedVideoAd {

    private static final long LOAD_MILLIS = 1000;
    private static final long VIDEO_MILLIS = 1000;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        }, LOAD_MILLIS);
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        }, VIDEO_MILLIS);
    }
}
