// Stand-in for AdMob's AdListener (the ad service can't be had here): the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
