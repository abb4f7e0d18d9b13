// Stand-in for Kakao AdFit's banner view (the ad service can't be had here): loading shows a plain
// empty banner; pausing, resuming and destroying have no ad to act on.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class BannerAdView extends View {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitSize(String adUnitSize) {
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
