/*
 * Shows banner and interstitial ads from static state shared by every caller. settingAdmob loads
 * an AdMob banner, and if that load fails it hides the banner and loads an Adfit banner instead.
 * It registers the Adfit banner per Context so the pause, resume and destroy methods can pass
 * lifecycle calls to it. The interstitial must be loaded with loadAdmobInterstitialAd before
 * displayInterstitial can show it. After the first show, both methods return at once while the
 * class stays loaded.
 */
package com.rallevio.daegu.easytour.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rallevio.daegu.easytour.R;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.HashMap;

public class ADHelper {

    /**
     * Holds one banner per Context, and a later put for the same Context replaces the earlier one.
     * Entries leave only through adfitDestroy, so the view stays referenced until then.
     */
    private static HashMap<Context, BannerAdView> adfitMap = new HashMap<Context, BannerAdView>();

    /**
     * Becomes true only after an interstitial is actually shown and is never set back to false
     * here.
     */
    private static boolean showedInterstitialAd = false;
    private static InterstitialAd interstitial = null;

    public static void putAdfit(Context who, BannerAdView adfit) {
        try {
            if (adfitMap.containsKey(who)) adfitMap.remove(who);
            adfitMap.put(who, adfit);
        } catch (Exception e) { Log.e("Error", Log.getStackTraceString(e)); }
    }

    public static void adfitPause(Context who) {
        if (adfitMap.containsKey(who)) try { adfitMap.get(who).pause(); } catch (Exception e) { Log.e("Error", Log.getStackTraceString(e));}
    }

    public static void adfitResume(Context who) {
        if (adfitMap.containsKey(who)) try { adfitMap.get(who).resume(); } catch (Exception e) { Log.e("Error", Log.getStackTraceString(e));}
    }

    public static void adfitDestroy(Context who) {
        // The entry is removed only if destroy did not throw.
        if (adfitMap.containsKey(who)) try { adfitMap.get(who).destroy(); adfitMap.remove(who); } catch (Exception e) { Log.e("Error", Log.getStackTraceString(e));}
    }

    public static void settingAdmob(final Activity act) {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                .build();
        final AdView admobAdView = (AdView) act.findViewById(R.id.adview_admob);

        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    admobAdView.destroy();
                    admobAdView.setVisibility(View.GONE);
                } catch (Exception ignored) { }

                //Adfit
                BannerAdView adfitAdView = (BannerAdView)act.findViewById(R.id.adview_adam);
                adfitAdView.setVisibility(View.VISIBLE);
                adfitAdView.setAdUnitSize("320x50");
                adfitAdView.loadAd();
                // Without this step, adfitPause, adfitResume and adfitDestroy find no entry for
                // act and do nothing.
                ADHelper.putAdfit(act, adfitAdView);
            }
        });
        admobAdView.setVisibility(View.VISIBLE);
        admobAdView.loadAd(adRequest);
    }

    public static void loadAdmobInterstitialAd(Activity act) {
        if (showedInterstitialAd) return;
        // Each call replaces the stored interstitial, even one that has not been shown yet.
        interstitial = new InterstitialAd(act);
        interstitial.setAdUnitId(act.getString(R.string.admob_full_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                .build();
        interstitial.loadAd(adRequest);
    }

    public static void displayInterstitial() {
        if (showedInterstitialAd) return;
        // If the ad has not finished loading, nothing happens and the flag stays false, so a later
        // call can still show it.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            showedInterstitialAd = true;
        }
    }
}
