/*
 * Plays one video by loading its link in a WebView, rebuilding the video record from the extras
 * set by the list screen. Zoom, wide-viewport and plugin settings are applied before the load. A
 * chrome client handles full-screen video, and the progress bar is hidden once a page finishes.
 * Back first leaves full-screen mode if it is showing, and only otherwise closes the screen.
 */
package com.rallevio.daegu.easytour;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rallevio.daegu.easytour.bean.YouTubeVo;
import com.rallevio.daegu.easytour.helper.ADHelper;

public class YouTubeWebAct extends BaseAct {
	YouTubeVo vo;
	WebView wvYouTube;
	ProgressBar pbLoading;
	ChromeClient chromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_web);

		// 인탠트
		Intent intent = getIntent();
		String id = intent.getStringExtra("ID");
		String title = intent.getStringExtra("TITLE");
		String content = intent.getStringExtra("CONTENT");
		String link = intent.getStringExtra("LINK");
		String name = intent.getStringExtra("NAME");
		String thumbnailUrl = intent.getStringExtra("THUMBNAIL");
		// Duration falls back to 0 when the extra is absent; this screen uses only vo.link.
		int duration = intent.getIntExtra("DURATION", 0);
		vo = new YouTubeVo(id, title, content, link, name, thumbnailUrl,
				duration);

		// 로딩
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		// WebView
		wvYouTube = (WebView) findViewById(R.id.wv_youtube);
		wvYouTube.getSettings().setJavaScriptEnabled(true);
		wvYouTube.getSettings().setBuiltInZoomControls(true); // 줌 컨트롤러 사용
		wvYouTube.getSettings().setSupportZoom(true); // 줌악션 사용
		wvYouTube.getSettings().setLoadWithOverviewMode(true); // overview 정책.
		wvYouTube.getSettings().setUseWideViewPort(true); // wideviewport 정책.
		wvYouTube.getSettings().setPluginState(WebSettings.PluginState.ON); // 플러그인 On
		wvYouTube.setBackgroundColor(Color.TRANSPARENT); // 배경색을 투명으로 만듬.

		// 비디오를 전체화면으로 출력하게 하기 위하여
		chromeClient = new ChromeClient(this);
		wvYouTube.setWebChromeClient(chromeClient);

		wvYouTube.setWebViewClient(new MyWebViewClient());
		wvYouTube.loadUrl(vo.link);

		// 애드몹
		ADHelper.settingAdmob(this);
	}

	/**
	 * The WebView pauses and resumes with the screen, and is freed however the screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		wvYouTube.onResume();
	}

	@Override
	protected void onPause() {
		// The WebView pauses before the activity's own pause, and it resumes after the activity's
		// own resume.
		wvYouTube.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		wvYouTube.destroy();
		super.onDestroy();
	}

	/**
	 * Hides the loading bar whenever a page finishes; nothing shows it again, so later navigations
	 * show no bar.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			pbLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// While a video is in full screen, back only returns it to the page; otherwise the
			// WebView is destroyed and the screen closes.
			if (chromeClient.isShowCustomView) // 비디오가 전체화면 모드이면?
				chromeClient.onHideCustomView(); // 전체화면 모드 해제
			else { // 비디오가 전체화면 모드가 아닐떄
				wvYouTube.destroy();
				super.onBackPressed();
			}
		} catch (Exception e) {
			// Failures are logged, and the back press is otherwise ignored.
			Log.e("onBackPressed", e.toString());
		}
	}
}
