package com.rallevio.daegu.easytour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevio.daegu.easytour.bean.TourVo;
import com.rallevio.daegu.easytour.helper.YouTubeApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TourListActTest extends ServerTest {

	static TourListAct open(String title, String typeId) throws Exception {
		Intent intent = new Intent().putExtra("TITLE", title).putExtra("CONTENT_TYPE_ID", typeId);
		TourListAct act = Robolectric.buildActivity(TourListAct.class, intent).setup().get();
		await(() -> act.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		return act;
	}

	static String titleAt(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
	}

	static ImageView imageAt(GridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.iv_image);
	}

	@Test
	public void gridShowsTheDaeguPlacesOfTheTypeWithThumbnails() throws Exception {
		TourListAct act = open("Tourist Spots", "76");
		assertEquals("\u318dTourist Spots", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(act.getColor(R.color.tour), ((ColorDrawable) act.findViewById(R.id.ll_title).getBackground()).getColor());

		GridView grid = act.findViewById(R.id.gv_tour);
		await(() -> grid.getChildCount() == 3);
		assertEquals("Donghwasa Temple", titleAt(grid, 0));
		assertEquals("83 Tower", titleAt(grid, 1));
		assertEquals("Palgongsan Mountain", titleAt(grid, 2));
		assertEquals(R.drawable.no_image, shadowOf(imageAt(grid, 2).getDrawable()).getCreatedFromResId());
		await(() -> imageAt(grid, 0).getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) imageAt(grid, 0).getDrawable()).getBitmap();
		assertEquals(40, bitmap.getWidth());

		// Back stops the loads and frees the bitmaps
		act.onBackPressed();
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void filterKeepsThePlacesWhoseTitleHoldsTheText() throws Exception {
		TourListAct act = open("Tourist Spots", "76");
		GridView grid = act.findViewById(R.id.gv_tour);
		EditText filter = act.findViewById(R.id.et_tour);

		filter.setText("Tower");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("83 Tower", ((TourVo) grid.getAdapter().getItem(0)).title);
		filter.setText("tower");
		assertEquals(0, grid.getAdapter().getCount());
		filter.setText("");
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void unreachableServerShowsCannotConnect() throws Exception {
		stopServer();
		TourListAct act = open("Tourist Spots", "76");
		assertEquals(act.getString(R.string.msg_cannot_internet), ShadowToast.getTextOfLatestToast());
		assertNull(YouTubeApiHelper.getYouTubeListEx("Daegu"));
	}
}
