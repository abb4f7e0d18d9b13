/*
 * Presents six category tiles and opens the tour list for the tapped one. Every tile shares this
 * activity as its click listener. onClick compares the clicked view with each stored tile and
 * starts TourListAct with a localized menu title as TITLE and a content type id as
 * CONTENT_TYPE_ID. The type id comes in a Korean or a non-Korean form, chosen from the app's
 * language resource. TourListAct uses it both for the query and for the header colour.
 */
package com.rallevio.daegu.easytour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.TourApiHelper;

public class MainAct extends BaseAct implements View.OnClickListener {
	/**
	 * Kept as fields so onClick can tell which tile fired by comparing references.
	 */
	LinearLayout llTour;
	LinearLayout llCulture;
	LinearLayout llAccommodation;
	LinearLayout llDining;
	LinearLayout llShopping;
	LinearLayout llCourse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		llTour = (LinearLayout) findViewById(R.id.ll_tour);
		llCulture = (LinearLayout) findViewById(R.id.ll_culture);
		llAccommodation = (LinearLayout) findViewById(R.id.ll_accommodation);
		llDining = (LinearLayout) findViewById(R.id.ll_dining);
		llShopping = (LinearLayout) findViewById(R.id.ll_shopping);
		llCourse = (LinearLayout) findViewById(R.id.ll_course);
		
		llTour.setOnClickListener(this);
		llCulture.setOnClickListener(this);
		llAccommodation.setOnClickListener(this);
		llDining.setOnClickListener(this);
		llShopping.setOnClickListener(this);
		llCourse.setOnClickListener(this);
		
		ADHelper.settingAdmob(this);
	}

	@Override
	public void onClick(View view) {
		// Computed on each click from the language string resource; when it equals
		// TourApiHelper.KO the KO_ ids are sent, otherwise the plain ids.
		String lang = TourApiHelper.getLangCode(getString(R.string.lang));
		if (view.equals(llTour)) {
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_tour));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_TOUR);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.TOUR);
			startActivity(intent);
		}
		else if (view.equals(llCulture)) {
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_culture));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_CULTURE);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.CULTURE);
			startActivity(intent);
		}
		else if (view.equals(llAccommodation)) {
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_accommodation));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_ACCOMMODATION);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.ACCOMMODATION);
			startActivity(intent);
		}
		else if (view.equals(llDining)) {
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_dining));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_DINING);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.DINING);
			startActivity(intent);
		}
		else if (view.equals(llShopping)) {
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_shopping));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_SHOPPING);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.SHOPPING);
			startActivity(intent);
		}
		else if (view.equals(llCourse)) {
			// TourListAct sends items to CourseInfoAct only when this extra is KO_COURSE; with
			// COURSE its items open TourInfoAct like the other categories.
			Intent intent = new Intent(MainAct.this, TourListAct.class);
			intent.putExtra("TITLE", getString(R.string.menu_course));
			if (TourApiHelper.KO.equals(lang)) intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.KO_COURSE);
			else intent.putExtra("CONTENT_TYPE_ID", TourApiHelper.COURSE);
			startActivity(intent);
		}
	}
}
