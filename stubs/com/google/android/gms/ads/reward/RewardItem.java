// Stand-in for Google's ads SDK, which no registry here serves: the reward of a watched video.
package com.google.android.gms.ads.reward;

/**
 * Declares neither getType nor getAmount, both of which the SDK's RewardItem has.
 */
public interface RewardItem {
}
