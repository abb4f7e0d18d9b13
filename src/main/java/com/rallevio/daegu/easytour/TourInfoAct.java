/*
 * Shows the detail screen for one tour item chosen by the TITLE, TYPEID, ID, MAPX and MAPY intent
 * extras. onCreate reads the extras, colours the title bar by content type, centres a map on the
 * coordinates or hides it, and then calls search(). search() runs a worker thread that loads the
 * base record and its image, posts message 1, then loads the extra details into the same record
 * and posts message 2. The main-thread handler turns each stage into HTML text for the views. The
 * worker thread writes the shared fields vo and image, and the handler and click code read them.
 */
package com.rallevio.daegu.easytour;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rallevio.daegu.easytour.bean.TourVo;
import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.ImageHelper;
import com.rallevio.daegu.easytour.helper.TourApiHelper;

/**
 * The activity registers itself as click listener for the menu icons and the more toggle, and as
 * touch listener for the map view.
 */
public class TourInfoAct extends BaseAct implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Filled on the worker thread, first by getTourInfo and then replaced by the result of
	 * getTourInfoMore; read by the handler and by the telephone click.
	 */
	TourVo vo;
	String title;
	String typeId;
	String id;
	/**
	 * Used as the second LatLng argument, so it holds the longitude; mapy holds the latitude.
	 */
	double mapx;
	double mapy;

	LinearLayout llLoading;
	ScrollView svContent;
	LinearLayout llTitle;
	TextView tvTitle;
	ImageView ivMenuTelephone;
	ImageView ivMenuImage;
	ImageView ivMenuYoutube;
	MapFragment mfTour;
	ImageView ivImage;
	TextView tvCommonDesc;
	TextView tvDetailDesc;
	TextView tvMore;
	TextView tvMoreDesc;
	
	/**
	 * Downloaded on the worker thread before message 1 is sent; stays null when the record has no
	 * image URL.
	 */
	Bitmap image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_info);
		
		// Intent
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		typeId = intent.getStringExtra("TYPEID");
		id = intent.getStringExtra("ID");
		// A missing coordinate extra defaults to 0, and a 0 in either coordinate hides the map
		// further down.
		mapx = intent.getDoubleExtra("MAPX", 0);
		mapy = intent.getDoubleExtra("MAPY", 0);
		
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		svContent = (ScrollView) findViewById(R.id.sv_content);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		
		// Title background color by content type
		if (TourApiHelper.KO_TOUR.equals(typeId)
				|| TourApiHelper.TOUR.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.tour);
		} else if (TourApiHelper.KO_CULTURE.equals(typeId)
				|| TourApiHelper.CULTURE.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.culture);
		} else if (TourApiHelper.KO_ACCOMMODATION.equals(typeId)
				|| TourApiHelper.ACCOMMODATION.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.accommodation);
		} else if (TourApiHelper.KO_SHOPPING.equals(typeId)
				|| TourApiHelper.SHOPPING.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.shopping);
		} else if (TourApiHelper.KO_DINING.equals(typeId)
				|| TourApiHelper.DINING.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.dining);
		} else if (TourApiHelper.KO_COURSE.equals(typeId)
				|| TourApiHelper.COURSE.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.course);
		}
		
		// Title
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Selecting the TextView lets a single-line title scroll as a marquee, if the layout
		// enables it.
		tvTitle.setSelected(true);
		// Prefixes the title with a fixed separator character.
		tvTitle.setText("\u318d"+ title);
		
		ivMenuTelephone = (ImageView) findViewById(R.id.iv_menu_telephone);
		ivMenuTelephone.setOnClickListener(this);
		ivMenuImage = (ImageView) findViewById(R.id.iv_menu_image);
		ivMenuImage.setOnClickListener(this);
		ivMenuYoutube = (ImageView) findViewById(R.id.iv_menu_youtube);
		ivMenuYoutube.setOnClickListener(this);
		
		///// Map
		mfTour = (MapFragment) getFragmentManager().findFragmentById(R.id.mf_tour);
		// The map is shown only when both coordinates are nonzero; the marker and camera use the
		// same point.
		if (mapx != 0 && mapy != 0) {
			mfTour.getMapAsync(new OnMapReadyCallback() {
				public void onMapReady(GoogleMap googleMap) {
					// LatLng takes latitude first, so the target is (mapy, mapx), zoomed to 15.5.
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mapy, mapx)).zoom(15.5f).build()));
					googleMap.setBuildingsEnabled(true);
					
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(new LatLng(mapy, mapx));
					markerOptions.title(title);
					googleMap.addMarker(markerOptions);
				}
			});
		} else {
			// Hiding goes through a fragment transaction because the fragment comes from the
			// layout and has no visibility setter of its own.
			getFragmentManager().beginTransaction().hide(mfTour).commit();
		}
		
		ivImage = (ImageView) findViewById(R.id.iv_image);
		tvCommonDesc = (TextView) findViewById(R.id.tv_common_desc);
		tvDetailDesc = (TextView) findViewById(R.id.tv_detail_desc);
		tvMore = (TextView) findViewById(R.id.tv_more);
		tvMoreDesc = (TextView) findViewById(R.id.tv_more_desc);
		tvMore.setOnClickListener(this);
		tvMoreDesc.setOnClickListener(this);
		// The map's view gets the touch listener even when the fragment is hidden, so getView()
		// must not be null here.
		mfTour.getView().setOnTouchListener(this);
		
		// Search
		search();

		ADHelper.settingAdmob(this);
		ADHelper.loadAdmobInterstitialAd(this);
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the normal back handling finishes the activity.
		ADHelper.displayInterstitial();
		super.onBackPressed();
	}

	public void onClick(View v) {
		// Dispatch compares the clicked view with the stored references; tvMore and tvMoreDesc
		// share one branch so tapping either toggles the section.
		if (v.equals(ivMenuTelephone)) {
			// Each delimiter in turn cuts the number at its last occurrence, as long as that
			// occurrence is past index 0. Example: "053-111-2222/053-111-3333" has no "~" or
			// newline, and is cut at "/" to "053-111-2222". Dashes are not delimiters and stay. A
			// string such as "a/b/c" loses only its last part, giving "a/b".
			String[] delimiters = new String[]{"~", "\n", "/", "<br>", "<br/>",};
			String phoneNumber = vo.telephone;
			for (String l : delimiters) {
				if (phoneNumber.lastIndexOf(l) > 0) {
					phoneNumber = phoneNumber.substring(0, phoneNumber.lastIndexOf(l));
				}
			}
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNumber)));
		} else if (v.equals(ivMenuImage)) {
			// The image list screen receives the same title, type and id that opened this screen.
			Intent intent = new Intent(this, ImageListAct.class);
			intent.putExtra("TITLE", title);
			intent.putExtra("TYPEID", typeId);
			intent.putExtra("ID", id);
			startActivity(intent);
		} else if (v.equals(ivMenuYoutube)) {
			Intent intent = new Intent(this, YouTubeAct.class);
			intent.putExtra("TITLE", title);
			startActivity(intent);
		} else if (v.equals(tvMore) || v.equals(tvMoreDesc)) {
			// The label text and the description's visibility switch together, so "more(-)" is
			// shown only while the description is visible.
			if (tvMoreDesc.getVisibility() == View.GONE) {
				tvMore.setText("more(-)");
				tvMoreDesc.setVisibility(View.VISIBLE);
			} else {
				tvMore.setText("more(+)");
				tvMoreDesc.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * On ACTION_DOWN the ScrollView's parent is asked not to intercept the gesture, so dragging
	 * the map pans it instead of scrolling the page. ACTION_UP gives interception back. Returning
	 * true consumes the event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			svContent.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			svContent.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs on the UI thread. what
	 * 1 means the base info is loaded, 2 means the extra info is loaded, and -1 means a load
	 * returned null.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (image != null) {
					ivImage.setImageBitmap(image);
					ivImage.setVisibility(View.VISIBLE);
					
					// The image is scaled to the full display width with its aspect ratio kept.
					// Example: an 800x600 bitmap on a 1080-wide display gives 1080*600/800 = 810.
					// Multiplying before dividing keeps integer precision.
					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = width * image.getHeight() / image.getWidth();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					// The margins are raw pixel values, 10 above and below.
					params.setMargins(0, 10, 0, 10);
					ivImage.setLayoutParams(params);
					// The image-list icon is revealed only when a main image was actually
					// downloaded.
					ivMenuImage.setVisibility(View.VISIBLE);
				}
				
				// Each present field adds a bold label, a line break and the value, followed by a
				// paragraph tag as separator.
				String desc = "";
				
				if (vo.telephone != null && !"".equals(vo.telephone)) {
					// The telephone icon is shown only when a number exists, which is what
					// onClick's trimming relies on.
					ivMenuTelephone.setVisibility(View.VISIBLE);
					
					desc += "<b>"+ getString(R.string.telephone) +"</b><br/>";
					desc += vo.telephone +"<p/>";
				}
				
				if (vo.homepage != null && !"".equals(vo.homepage)) {
					desc += "<b>"+ getString(R.string.homepage) +"</b><br/>";
					desc += vo.homepage +"<p/>";
				}
				
				if (vo.address != null && !"".equals(vo.address)) {
					desc += "<b>"+ getString(R.string.address) +"</b><br/>";
					desc += vo.address +"<p/>";
				}
				
				if (vo.directions != null && !"".equals(vo.directions)) {
					desc += "<b>"+ getString(R.string.directions) +"</b><br/>";
					desc += vo.directions +"<p/>";
				}
					
				// Drops the final "<p/>" so no empty gap follows the last entry. Example: for
				// "...value<p/>" of length n, lastIndexOf gives n-4, which matches and is cut. For
				// an empty desc, lastIndexOf gives -1 against -4, so nothing changes.
				if (desc.lastIndexOf("<p/>") == desc.length()-"<p/>".length()) {
					desc = desc.substring(0, desc.lastIndexOf("<p/>"));
				}
				tvCommonDesc.setText(Html.fromHtml(desc));
				// The movement method lets any link spans produced by Html.fromHtml respond to
				// taps.
				tvCommonDesc.setMovementMethod(LinkMovementMethod.getInstance());
				
				// desc is reused and overwritten here. With no overview, tvDetailDesc keeps
				// whatever text it already had.
				if (vo.overview != null && !"".equals(vo.overview)) {
					desc = "<b>"+ getString(R.string.overview) +"</b><br/>";
					desc += vo.overview;
					tvDetailDesc.setText(Html.fromHtml(desc));
				}
			} else if (msg.what == 2) {	
				// The more toggle appears only after the second stage arrives; the description's
				// visibility is left to the toggle.
				tvMore.setVisibility(View.VISIBLE);
				
				String desc = "";
				
				// Every optional field below follows the same rule: it is appended in this fixed
				// order only when it is neither null nor empty.
				if (vo.accomcount != null && !"".equals(vo.accomcount)) {
					desc += "<b>"+ getString(R.string.accomcount) +"</b><br/>";
					desc += vo.accomcount +"<p/>";
				}
				
				if (vo.accomcountculture != null && !"".equals(vo.accomcountculture)) {
					desc += "<b>"+ getString(R.string.accomcountculture) +"</b><br/>";
					desc += vo.accomcountculture +"<p/>";
				}
				
				if (vo.accomcountlodging != null && !"".equals(vo.accomcountlodging)) {
					desc += "<b>"+ getString(R.string.accomcountlodging) +"</b><br/>";
					desc += vo.accomcountlodging +"<p/>";
				}
				
				if (vo.checkintime != null && !"".equals(vo.checkintime)) {
					desc += "<b>"+ getString(R.string.checkintime) +"</b><br/>";
					desc += vo.checkintime +"<p/>";
				}
				
				if (vo.checkouttime != null && !"".equals(vo.checkouttime)) {
					desc += "<b>"+ getString(R.string.checkouttime) +"</b><br/>";
					desc += vo.checkouttime +"<p/>";
				}
				
				if (vo.chkbabycarriage != null && !"".equals(vo.chkbabycarriage)) {
					desc += "<b>"+ getString(R.string.chkbabycarriage) +"</b><br/>";
					desc += vo.chkbabycarriage +"<p/>";
				}
				
				if (vo.chkcooking != null && !"".equals(vo.chkcooking)) {
					desc += "<b>"+ getString(R.string.chkcooking) +"</b><br/>";
					desc += vo.chkcooking +"<p/>";
				}
				
				if (vo.chkcreditcard != null && !"".equals(vo.chkcreditcard)) {
					desc += "<b>"+ getString(R.string.chkcreditcard) +"</b><br/>";
					desc += vo.chkcreditcard +"<p/>";
				}
				
				if (vo.chkcreditcardtraffic != null && !"".equals(vo.chkcreditcardtraffic)) {
					desc += "<b>"+ getString(R.string.chkcreditcardtraffic) +"</b><br/>";
					desc += vo.chkcreditcardtraffic +"<p/>";
				}
				
				if (vo.chkpet != null && !"".equals(vo.chkpet)) {
					desc += "<b>"+ getString(R.string.chkpet) +"</b><br/>";
					desc += vo.chkpet +"<p/>";
				}
				
				if (vo.culturecenter != null && !"".equals(vo.culturecenter)) {
					desc += "<b>"+ getString(R.string.culturecenter) +"</b><br/>";
					desc += vo.culturecenter +"<p/>";
				}
				
				if (vo.conven != null && !"".equals(vo.conven)) {
					desc += "<b>"+ getString(R.string.conven) +"</b><br/>";
					desc += vo.conven +"<p/>";
				}
				
				if (vo.discountinfo != null && !"".equals(vo.discountinfo)) {
					desc += "<b>"+ getString(R.string.discountinfo) +"</b><br/>";
					desc += vo.discountinfo +"<p/>";
				}
				
				if (vo.discountinfofood != null && !"".equals(vo.discountinfofood)) {
					desc += "<b>"+ getString(R.string.discountinfofood) +"</b><br/>";
					desc += vo.discountinfofood +"<p/>";
				}
				
				if (vo.expguide != null && !"".equals(vo.expguide)) {
					desc += "<b>"+ getString(R.string.expguide) +"</b><br/>";
					desc += vo.expguide +"<p/>";
				}
				
				if (vo.firstmenu != null && !"".equals(vo.firstmenu)) {
					desc += "<b>"+ getString(R.string.firstmenu) +"</b><br/>";
					desc += vo.firstmenu +"<p/>";
				}
				
				if (vo.foodplace != null && !"".equals(vo.foodplace)) {
					desc += "<b>"+ getString(R.string.foodplace) +"</b><br/>";
					desc += vo.foodplace +"<p/>";
				}
				
				if (vo.goodstay != null && !"".equals(vo.goodstay)) {
					desc += "<b>"+ getString(R.string.goodstay) +"</b><br/>";
					// Only the exact value "1" shows the yes string; any other non-empty value
					// shows no.
					desc += ("1".equals(vo.goodstay)?getString(R.string.yes):getString(R.string.no)) +"<p/>";
				}
				
				if (vo.hanok != null && !"".equals(vo.hanok)) {
					desc += "<b>"+ getString(R.string.hanok) +"</b><br/>";
					// Same yes/no mapping as goodstay: "1" means yes, anything else non-empty
					// means no.
					desc += ("1".equals(vo.hanok)?getString(R.string.yes):getString(R.string.no)) +"<p/>";
				}
				
				if (vo.infocenter != null && !"".equals(vo.infocenter)) {
					desc += "<b>"+ getString(R.string.infocenter) +"</b><br/>";
					desc += vo.infocenter +"<p/>";
				}
				
				if (vo.infocenterculture != null && !"".equals(vo.infocenterculture)) {
					desc += "<b>"+ getString(R.string.infocenterculture) +"</b><br/>";
					desc += vo.infocenterculture +"<p/>";
				}
				
				if (vo.infocenterfood != null && !"".equals(vo.infocenterfood)) {
					desc += "<b>"+ getString(R.string.infocenterfood) +"</b><br/>";
					desc += vo.infocenterfood +"<p/>";
				}
				
				if (vo.infocenterlodging != null && !"".equals(vo.infocenterlodging)) {
					desc += "<b>"+ getString(R.string.infocenterlodging) +"</b><br/>";
					desc += vo.infocenterlodging +"<p/>";
				}
				
				if (vo.infocentershopping != null && !"".equals(vo.infocentershopping)) {
					desc += "<b>"+ getString(R.string.infocentershopping) +"</b><br/>";
					desc += vo.infocentershopping +"<p/>";
				}
				
				if (vo.infocentertraffic != null && !"".equals(vo.infocentertraffic)) {
					desc += "<b>"+ getString(R.string.infocentertraffic) +"</b><br/>";
					desc += vo.infocentertraffic +"<p/>";
				}
				
				if (vo.opendate != null && !"".equals(vo.opendate)) {
					desc += "<b>"+ getString(R.string.opendate) +"</b><br/>";
					desc += vo.opendate +"<p/>";
				}
				
				if (vo.opendatefood != null && !"".equals(vo.opendatefood)) {
					desc += "<b>"+ getString(R.string.opendatefood) +"</b><br/>";
					desc += vo.opendatefood +"<p/>";
				}
				
				if (vo.opendateshopping != null && !"".equals(vo.opendateshopping)) {
					desc += "<b>"+ getString(R.string.opendateshopping) +"</b><br/>";
					desc += vo.opendateshopping +"<p/>";
				}
				
				if (vo.opentime != null && !"".equals(vo.opentime)) {
					desc += "<b>"+ getString(R.string.opentime) +"</b><br/>";
					desc += vo.opentime +"<p/>";
				}
				
				if (vo.opentimefood != null && !"".equals(vo.opentimefood)) {
					desc += "<b>"+ getString(R.string.opentimefood) +"</b><br/>";
					desc += vo.opentimefood +"<p/>";
				}
				
				if (vo.operationtimetraffic != null && !"".equals(vo.operationtimetraffic)) {
					desc += "<b>"+ getString(R.string.operationtimetraffic) +"</b><br/>";
					desc += vo.operationtimetraffic +"<p/>";
				}
				
				if (vo.parking != null && !"".equals(vo.parking)) {
					desc += "<b>"+ getString(R.string.parking) +"</b><br/>";
					desc += vo.parking +"<p/>";
				}
				
				if (vo.parkingculture != null && !"".equals(vo.parkingculture)) {
					desc += "<b>"+ getString(R.string.parkingculture) +"</b><br/>";
					desc += vo.parkingculture +"<p/>";
				}
				
				if (vo.parkingfee != null && !"".equals(vo.parkingfee)) {
					desc += "<b>"+ getString(R.string.parkingfee) +"</b><br/>";
					desc += vo.parkingfee +"<p/>";
				}
				
				if (vo.parkingfood != null && !"".equals(vo.parkingfood)) {
					desc += "<b>"+ getString(R.string.parkingfood) +"</b><br/>";
					desc += vo.parkingfood +"<p/>";
				}
				
				if (vo.parkinglodging != null && !"".equals(vo.parkinglodging)) {
					desc += "<b>"+ getString(R.string.parkinglodging) +"</b><br/>";
					desc += vo.parkinglodging +"<p/>";
				}
				
				if (vo.parkingshopping != null && !"".equals(vo.parkingshopping)) {
					desc += "<b>"+ getString(R.string.parkingshopping) +"</b><br/>";
					desc += vo.parkingshopping +"<p/>";
				}
				
				if (vo.parkingtraffic != null && !"".equals(vo.parkingtraffic)) {
					desc += "<b>"+ getString(R.string.parkingtraffic) +"</b><br/>";
					desc += vo.parkingtraffic +"<p/>";
				}
				
				if (vo.pickup != null && !"".equals(vo.pickup)) {
					desc += "<b>"+ getString(R.string.pickup) +"</b><br/>";
					desc += vo.pickup +"<p/>";
				}
				
				if (vo.reservationfood != null && !"".equals(vo.reservationfood)) {
					desc += "<b>"+ getString(R.string.reservationfood) +"</b><br/>";
					desc += vo.reservationfood +"<p/>";
				}
				
				if (vo.reservationlodging != null && !"".equals(vo.reservationlodging)) {
					desc += "<b>"+ getString(R.string.reservationlodging) +"</b><br/>";
					desc += vo.reservationlodging +"<p/>";
				}
				
				if (vo.reservationurl != null && !"".equals(vo.reservationurl)) {
					desc += "<b>"+ getString(R.string.reservationurl) +"</b><br/>";
					desc += vo.reservationurl +"<p/>";
				}
				
				if (vo.restdate != null && !"".equals(vo.restdate)) {
					desc += "<b>"+ getString(R.string.restdate) +"</b><br/>";
					desc += vo.restdate +"<p/>";
				}
				
				if (vo.restdateculture != null && !"".equals(vo.restdateculture)) {
					desc += "<b>"+ getString(R.string.restdateculture) +"</b><br/>";
					desc += vo.restdateculture +"<p/>";
				}
				
				if (vo.restdatefood != null && !"".equals(vo.restdatefood)) {
					desc += "<b>"+ getString(R.string.restdatefood) +"</b><br/>";
					desc += vo.restdatefood +"<p/>";
				}
				
				if (vo.restdateshopping != null && !"".equals(vo.restdateshopping)) {
					desc += "<b>"+ getString(R.string.restdateshopping) +"</b><br/>";
					desc += vo.restdateshopping +"<p/>";
				}
				
				if (vo.roomcount != null && !"".equals(vo.roomcount)) {
					desc += "<b>"+ getString(R.string.roomcount) +"</b><br/>";
					desc += vo.roomcount +"<p/>";
				}
				
				if (vo.roomtype != null && !"".equals(vo.roomtype)) {
					desc += "<b>"+ getString(R.string.roomtype) +"</b><br/>";
					desc += vo.roomtype +"<p/>";
				}
				
				if (vo.saleitem != null && !"".equals(vo.saleitem)) {
					desc += "<b>"+ getString(R.string.saleitem) +"</b><br/>";
					desc += vo.saleitem +"<p/>";
				}
				
				if (vo.saleitemcost != null && !"".equals(vo.saleitemcost)) {
					desc += "<b>"+ getString(R.string.saleitemcost) +"</b><br/>";
					desc += vo.saleitemcost +"<p/>";
				}
				
				if (vo.scale != null && !"".equals(vo.scale)) {
					desc += "<b>"+ getString(R.string.scale) +"</b><br/>";
					desc += vo.scale +"<p/>";
				}
				
				if (vo.scalefood != null && !"".equals(vo.scalefood)) {
					desc += "<b>"+ getString(R.string.scalefood) +"</b><br/>";
					desc += vo.scalefood +"<p/>";
				}
				
				if (vo.scalelodging != null && !"".equals(vo.scalelodging)) {
					desc += "<b>"+ getString(R.string.scalelodging) +"</b><br/>";
					desc += vo.scalelodging +"<p/>";
				}
				
				if (vo.scaleshopping != null && !"".equals(vo.scaleshopping)) {
					desc += "<b>"+ getString(R.string.scaleshopping) +"</b><br/>";
					desc += vo.scaleshopping +"<p/>";
				}
				
				if (vo.seat != null && !"".equals(vo.seat)) {
					desc += "<b>"+ getString(R.string.seat) +"</b><br/>";
					desc += vo.seat +"<p/>";
				}
				
				if (vo.shopguide != null && !"".equals(vo.shopguide)) {
					desc += "<b>"+ getString(R.string.shopguide) +"</b><br/>";
					desc += vo.shopguide +"<p/>";
				}
				
				if (vo.smoking != null && !"".equals(vo.smoking)) {
					desc += "<b>"+ getString(R.string.smoking) +"</b><br/>";
					desc += vo.smoking +"<p/>";
				}
				
				if (vo.spendtime != null && !"".equals(vo.spendtime)) {
					desc += "<b>"+ getString(R.string.spendtime) +"</b><br/>";
					desc += vo.spendtime +"<p/>";
				}
				
				if (vo.treatmenu != null && !"".equals(vo.treatmenu)) {
					desc += "<b>"+ getString(R.string.treatmenu) +"</b><br/>";
					desc += vo.treatmenu +"<p/>";
				}
				
				if (vo.usefee != null && !"".equals(vo.usefee)) {
					desc += "<b>"+ getString(R.string.usefee) +"</b><br/>";
					desc += vo.usefee +"<p/>";
				}
				
				if (vo.useseason != null && !"".equals(vo.useseason)) {
					desc += "<b>"+ getString(R.string.useseason) +"</b><br/>";
					desc += vo.useseason +"<p/>";
				}
				
				if (vo.usetime != null && !"".equals(vo.usetime)) {
					desc += "<b>"+ getString(R.string.usetime) +"</b><br/>";
					desc += vo.usetime +"<p/>";
				}
				
				if (vo.usetimeculture != null && !"".equals(vo.usetimeculture)) {
					desc += "<b>"+ getString(R.string.usetimeculture) +"</b><br/>";
					desc += vo.usetimeculture +"<p/>";
				}
				
				// Pairs names and texts by index and stops using entries once the shorter list
				// runs out. Example: 3 names and 2 texts give two entries, and the third name is
				// skipped.
				for (int i = 0; i < vo.detailNames.size(); i++) {
					if (i < vo.detailNames.size() && i < vo.detailTexts.size()) {
						String detailName = vo.detailNames.get(i);
						String detailText = vo.detailTexts.get(i);
						desc += "<b>"+ detailName +"</b><br/>";
						desc += detailText +"<p/>";
					}
				}
				
				// Same trailing-separator trim as for the common description.
				if (desc.lastIndexOf("<p/>") == desc.length()-"<p/>".length()) {
					desc = desc.substring(0, desc.lastIndexOf("<p/>"));
				}
				tvMoreDesc.setText(Html.fromHtml(desc));
			} else if (msg.what == -1) {
				// The application context is used so the toast does not depend on this activity's
				// window.
				Toast.makeText(getApplicationContext(), getString(R.string.msg_cannot_internet), Toast.LENGTH_SHORT).show();
			}
			// Runs for every message code, so the overlay is hidden after success and after
			// failure alike.
			llLoading.setVisibility(View.GONE);
		};
	};
	
	/**
	 * Shows the loading overlay and then does the network work off the main thread, because these
	 * calls would block the UI.
	 */
	private void search() {
		llLoading.setVisibility(View.VISIBLE);
		
		new Thread() {
			// As a field initializer of the anonymous thread, this runs on the calling main thread
			// when the thread object is built, before run() starts.
			final String lang = TourApiHelper.getLangCode(getString(R.string.lang));
			public void run() {
				try {
					// The result is written straight into the shared field, which the handler
					// reads when message 1 arrives.
					vo = TourApiHelper.getTourInfo(lang, typeId, id);

					if (vo == null) {
						Message msg = handler.obtainMessage();
						msg.what = -1;
						handler.sendMessage(msg);
					} else if (vo != null) {
						// The image is fetched before message 1 is posted, so the handler can show
						// it in the same update.
						if (vo.imgUrl != null) {
							image = ImageHelper.getImage(vo.imgUrl);
						}
						
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					
					// getTourInfoMore receives the record from the first stage and its return
					// value replaces vo; message 2 is posted after this.
					vo = TourApiHelper.getTourInfoMore(vo, lang, typeId, id);

					if (vo == null) {
						Message msg = handler.obtainMessage();
						msg.what = -1;
						handler.sendMessage(msg);
					} else if (vo != null) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Exceptions are only logged and no message is sent for them, so the loading
					// overlay keeps its current state.
					Log.e("Exception", e.toString());
				}
			}
		}.start();
	}
}
