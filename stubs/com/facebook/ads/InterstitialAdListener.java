/* Stand-in for the ad SDK's InterstitialAdListener: the callbacks that Home overrides. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
