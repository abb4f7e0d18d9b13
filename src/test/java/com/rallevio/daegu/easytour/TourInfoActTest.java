package com.rallevio.daegu.easytour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class TourInfoActTest extends ServerTest {

	static TourInfoAct open(String id, double mapx, double mapy) throws Exception {
		Intent intent = new Intent().putExtra("TITLE", "Donghwasa Temple").putExtra("TYPEID", "76")
				.putExtra("ID", id).putExtra("MAPX", mapx).putExtra("MAPY", mapy);
		TourInfoAct act = Robolectric.buildActivity(TourInfoAct.class, intent).setup().get();
		await(() -> act.tvMore.getVisibility() == View.VISIBLE);
		return act;
	}

	static String text(TourInfoAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowThePlaceAndMoreTogglesTheExtraDetails() throws Exception {
		TourInfoAct act = open("264001", 128.6328, 35.9957);
		assertEquals(View.VISIBLE, act.findViewById(R.id.iv_image).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.iv_menu_telephone).getVisibility());
		String common = text(act, R.id.tv_common_desc);
		assertTrue(common, common.startsWith("Telephone\n+82-53-980-7900~1\n\nHomepage\nwww.donghwasa.example"));
		assertTrue(common, common.contains("Address\n1, Donghwasa 1-gil, Dong-gu, Daegu (Dohak-dong)"));
		// the trailing <p/> is cut, so the text ends with the last value
		assertTrue(common, common.endsWith("Directions\nExpress bus 1 from downtown Daegu, get off at Donghwasa."));
		assertTrue(text(act, R.id.tv_detail_desc).startsWith("Overview\nA temple of a thousand years"));

		assertEquals(View.GONE, act.tvMoreDesc.getVisibility());
		act.tvMore.performClick();
		assertEquals("more(-)", act.tvMore.getText().toString());
		assertEquals(View.VISIBLE, act.tvMoreDesc.getVisibility());
		String more = text(act, R.id.tv_more_desc);
		assertTrue(more, more.contains("Inquiries\n+82-53-980-7900") && more.contains("Hours of use\n09:00-18:00"));
		assertTrue(more, more.endsWith("Admission\nAdults 2,500 won\n\nRestrooms\nAvailable"));

		act.tvMoreDesc.performClick();
		assertEquals("more(+)", act.tvMore.getText().toString());
		assertEquals(View.GONE, act.tvMoreDesc.getVisibility());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void introIsAskedOnlyInKoreanEnglishAndJapanese() throws Exception {
		TourInfoAct act = open("364401", 128.5811, 35.8688);
		assertEquals("Address\n大邱广域市中区", text(act, R.id.tv_common_desc));
		assertEquals("", text(act, R.id.tv_more_desc));
	}

	@Test
	public void phoneButtonDialsTheNumberCutAtItsDelimiters() throws Exception {
		TourInfoAct act = open("264001", 128.6328, 35.9957);
		String[][] cases = {
				{"+82-53-980-7900~1", "+82-53-980-7900"},
				{"053-111-2222\n053-333-4444", "053-111-2222"},
				{"053-111-2222 / 053-333-4444", "053-111-2222 "},
				{"053-111-2222<br>053-333-4444", "053-111-2222"},
				{"~053-111-2222", "~053-111-2222"},
		};
		for (String[] c : cases) {
			act.vo.telephone = c[0];
			act.ivMenuTelephone.performClick();
			Intent dial = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + c[1], dial.getData().toString());
		}
	}

	@Test
	public void mapMarksThePlaceOrIsHiddenWithoutCoordinates() throws Exception {
		TourInfoAct act = open("264001", 128.6328, 35.9957);
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) act.getFragmentManager().findFragmentById(R.id.mf_tour)).getMapAsync(m -> map[0] = m);
		MarkerOptions marker = map[0].markers.get(0);
		assertEquals("Donghwasa Temple", marker.getTitle());
		assertEquals(35.9957, marker.getPosition().latitude, 0);
		assertEquals(128.6328, marker.getPosition().longitude, 0);
		assertEquals(35.9957, map[0].getCameraPosition().target.latitude, 0);
		assertEquals(128.6328, map[0].getCameraPosition().target.longitude, 0);
		assertFalse(act.mfTour.isHidden());
		assertEquals(act, shadowOf(act.mfTour.getView()).getOnTouchListener());

		TourInfoAct noCoordinates = open("264002", 0, 0);
		Fragment hidden = noCoordinates.getFragmentManager().findFragmentById(R.id.mf_tour);
		assertTrue(hidden.isHidden());
		assertEquals(View.GONE, hidden.getView().getVisibility());
		assertEquals(View.GONE, noCoordinates.findViewById(R.id.iv_menu_telephone).getVisibility());
	}
}
