package com.rallevio.daegu.easytour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class MainActTest extends ServerTest {
	static final int[] TILES = {R.id.ll_tour, R.id.ll_culture, R.id.ll_accommodation, R.id.ll_dining, R.id.ll_shopping, R.id.ll_course};
	static final String[] WORDS = {"Tourist Spots", "Culture", "Accommodation", "Dining", "Shopping", "Courses"};

	/** Taps each tile and checks the list screen it opens. */
	private void assertTilesOpen(String... typeIds) {
		MainAct act = Robolectric.setupActivity(MainAct.class);
		for (int i = 0; i < TILES.length; i++) {
			LinearLayout tile = act.findViewById(TILES[i]);
			assertEquals(WORDS[i], ((TextView) tile.getChildAt(0)).getText().toString());
			tile.performClick();
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(TourListAct.class.getName(), intent.getComponent().getClassName());
			assertEquals(WORDS[i], intent.getStringExtra("TITLE"));
			assertEquals(typeIds[i], intent.getStringExtra("CONTENT_TYPE_ID"));
		}
	}

	@Test
	public void tilesOpenTheirListsWithThePlainIds() {
		assertTilesOpen("76", "78", "80", "82", "79", "77");
	}

	@Test
	@Config(qualifiers = "ko")
	public void tilesOpenTheirListsWithTheKoIdsUnderAKoreanLocale() {
		assertTilesOpen("12", "14", "32", "39", "38", "25");
	}

	@Test
	public void adFitBannerTakesTheFailedAdMobBannersPlace() {
		MainAct act = Robolectric.setupActivity(MainAct.class);
		assertEquals(View.GONE, act.findViewById(R.id.adview_admob).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.adview_adam).getVisibility());
	}
}
