package com.rallevio.daegu.easytour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The photo gallery, the videos and the course stops, each opened as the app opens it. */
public class MediaTest extends ServerTest {

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Bitmap bitmapOf(View row, int id) {
		ImageView image = row.findViewById(id);
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	@Test
	public void galleryShowsTheExtraAndMenuImages() throws Exception {
		TourInfoAct info = TourInfoActTest.open("264001", 128.6328, 35.9957);
		info.ivMenuImage.performClick();
		ImageListAct act = follow(info, ImageListAct.class);
		await(() -> act.list != null);
		assertEquals(3, act.list.size());
		assertTrue(act.list.get(0).endsWith("/img/temple.png"));
		assertTrue(act.list.get(1).endsWith("/img/hall.png"));
		assertTrue(act.list.get(2).endsWith("/img/menu.png"));

		ListView rows = act.findViewById(R.id.lv_image);
		await(() -> rows.getChildCount() > 0 && bitmapOf(rows.getChildAt(0), R.id.iv_image) != null);
		assertEquals(View.GONE, act.findViewById(R.id.ll_loading).getVisibility());
		Bitmap bitmap = bitmapOf(rows.getChildAt(0), R.id.iv_image);
		act.onBackPressed();
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void videosListTheSearchAndPlayInTheWebView() throws Exception {
		TourInfoAct info = TourInfoActTest.open("264001", 128.6328, 35.9957);
		info.ivMenuYoutube.performClick();
		YouTubeAct act = follow(info, YouTubeAct.class);
		ListView rows = act.findViewById(R.id.lv_youtube);
		await(() -> rows.getChildCount() == 1 && bitmapOf(rows.getChildAt(0), R.id.iv_youtube) != null);
		View row = rows.getChildAt(0);
		assertEquals("Donghwasa Temple walk", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("A walk around Donghwasa Temple on Palgongsan, Daegu.", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("00:00", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());

		rows.performItemClick(row, 0, 0);
		YouTubeWebAct web = follow(act, YouTubeWebAct.class);
		WebView webView = web.findViewById(R.id.wv_youtube);
		assertEquals("http://www.youtube.com/watch?v=vDonghwa01", shadowOf(webView).getLastLoadedUrl());

		// Full screen: back leaves it first, then closes the screen
		FrameLayout decor = (FrameLayout) web.getWindow().getDecorView();
		int children = decor.getChildCount();
		boolean[] hidden = new boolean[1];
		web.chromeClient.onShowCustomView(new View(web), () -> hidden[0] = true);
		assertEquals(children + 1, decor.getChildCount());
		web.onBackPressed();
		assertTrue(hidden[0]);
		assertEquals(children, decor.getChildCount());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void videoPausesAndResumesWithItsScreenAndIsFreedWhenItCloses() throws Exception {
		Intent intent = new Intent().putExtra("LINK", "http://www.youtube.com/watch?v=vDonghwa01");
		ActivityController<YouTubeWebAct> controller = Robolectric.buildActivity(YouTubeWebAct.class, intent).setup();
		ShadowWebView webView = shadowOf((WebView) controller.get().findViewById(R.id.wv_youtube));
		controller.pause();
		assertTrue(webView.wasOnPauseCalled());
		controller.resume();
		assertTrue(webView.wasOnResumeCalled());
		// Closed by the system, not by back
		controller.pause().stop().destroy();
		assertTrue(webView.wasDestroyCalled());
	}

	@Test
	@Config(qualifiers = "ko")
	public void courseListsItsStops() throws Exception {
		TourListAct list = TourListActTest.open("코스", "25");
		GridView grid = list.findViewById(R.id.gv_tour);
		await(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		CourseInfoAct act = follow(list, CourseInfoAct.class);
		ListView rows = act.findViewById(R.id.lv_course);
		await(() -> rows.getChildCount() > 0 && bitmapOf(rows.getChildAt(0), R.id.iv_image) != null);
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_image).getVisibility());
		String[] names = {"Course 1 : 청라언덕", "Course 2 : 3.1만세운동길", "Course 3 : 계산성당"};
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		View last = rows.getAdapter().getView(2, null, rows);
		assertEquals("고딕 양식의 성당", ((TextView) last.findViewById(R.id.tv_overview)).getText().toString());
	}
}
