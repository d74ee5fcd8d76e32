// Stand-in for the maker's ad service: there are no ads here, so every member does nothing.
package com.velvovia.advenzutils;

import android.app.Activity;

public class AdsProvider {

    public static boolean isAdClosed = false;

    private static AdsProvider instance;

    private AdsProvider() {
    }

    public static AdsProvider getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdsProvider();
        }
        return instance;
    }

    public static void hideAllAdContainers() {
    }

    public static void AttemptToShowInterstitial(int frequency) {
    }
}
