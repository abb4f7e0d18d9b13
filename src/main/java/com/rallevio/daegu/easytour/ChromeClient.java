/*
 * WebView chrome client that confirms JavaScript alerts at once and shows a page's custom view,
 * such as fullscreen video, on top of the activity window. onShowCustomView wraps the view in a
 * black FullscreenHolder, adds it to the decor view, stores the view and its callback, and sets
 * isShowCustomView. onHideCustomView removes the holder, notifies the stored callback and clears
 * the flag. A non-null mCustomView marks that a custom view is showing, so show and hide calls
 * must alternate.
 */
package com.rallevio.daegu.easytour;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public final class ChromeClient extends WebChromeClient {

    public boolean isShowCustomView = false;
    private View mCustomView;
    private Activity mActivity;
    private int mOriginalOrientation;
    private CustomViewCallback mCustomViewCallback;
    private FullscreenHolder mFullscreenContainer;

    public ChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can show at a time, so a second request is dismissed at once
        // through its own callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mOriginalOrientation = mActivity.getRequestedOrientation();
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        mFullscreenContainer = new FullscreenHolder(mActivity);
        mFullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
        decor.addView(mFullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomView = view;
        mCustomViewCallback = callback;
        // Re-requests the orientation saved just above, so entering fullscreen does not rotate the
        // screen; onHideCustomView requests the same saved value.
        mActivity.setRequestedOrientation(mOriginalOrientation);
        isShowCustomView = true;
    }

    @Override
    public void onHideCustomView() {

        if (mCustomView == null)
            return;

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        // Uses the callback stored in onShowCustomView to tell WebView that the custom view is
        // gone.
        mCustomViewCallback.onCustomViewHidden();
        mActivity.setRequestedOrientation(mOriginalOrientation);
        isShowCustomView = false;
    }

    // 동영상 재생을 위해 필요한 뷰
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so that events do not reach views beneath the fullscreen
            // holder.
            return true;
        }
    }
}
