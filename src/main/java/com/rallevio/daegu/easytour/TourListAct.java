/*
 * Lists the places of one category in a grid of thumbnails and titles, with a text box that
 * filters by title. onCreate reads TITLE and CONTENT_TYPE_ID, tints the header, wires the filter
 * and starts runSearch. The search thread stores the fetched list in the shared list field and
 * notifies searchHandler. Each adapter, built from a copy or a filtered subset of that list,
 * downloads thumbnails on background threads into its own cache and redraws through bitmapHandler.
 * Tapping an item opens a detail screen with its ids and coordinates; back press stops downloads
 * and recycles cached bitmaps.
 */
package com.rallevio.daegu.easytour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.daegu.easytour.bean.TourVo;
import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.ImageHelper;
import com.rallevio.daegu.easytour.helper.TourApiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TourListAct extends BaseAct implements AdapterView.OnItemClickListener {
	
	String lang;
	String title;
	String contentTypeId;
	
	LinearLayout llLoading;
	LinearLayout llTitle;
	TextView tvTitle;
	EditText etTour;
	GridView gvTour;
	
	/**
	 * Full result of the last fetch. The grid always gets a copy or a filtered subset, so this
	 * stays the source for every filter pass.
	 */
	ArrayList<TourVo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_list);
		
		// Resolved once here and later read by the search thread, which starts only after this
		// assignment.
		lang = TourApiHelper.getLangCode(getString(R.string.lang));
		
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		contentTypeId = intent.getStringExtra("CONTENT_TYPE_ID");
		
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etTour = (EditText) findViewById(R.id.et_tour);
		gvTour = (GridView) findViewById(R.id.gv_tour);
		
		// Either language form of a type id maps to the same header colour; an unknown id keeps
		// the layout default.
		if (TourApiHelper.KO_TOUR.equals(contentTypeId) || TourApiHelper.TOUR.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.tour);
		}
		else if (TourApiHelper.KO_CULTURE.equals(contentTypeId) || TourApiHelper.CULTURE.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.culture);
		}
		else if (TourApiHelper.KO_ACCOMMODATION.equals(contentTypeId) || TourApiHelper.ACCOMMODATION.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.accommodation);
		}
		else if (TourApiHelper.KO_SHOPPING.equals(contentTypeId) || TourApiHelper.SHOPPING.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.shopping);
		}
		else if (TourApiHelper.KO_DINING.equals(contentTypeId) || TourApiHelper.DINING.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.dining);
		}
		else if (TourApiHelper.KO_COURSE.equals(contentTypeId) || TourApiHelper.COURSE.equals(contentTypeId)) {
			llTitle.setBackgroundResource(R.color.course);
		}
		
		tvTitle.setText("\u318d" + title);
		
		gvTour.setOnItemClickListener(this);
		
		etTour.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// Typing before a successful fetch does nothing, and text already entered is not
				// applied when the results arrive later.
				if (list == null) {
					return;
				}
				
				String keyword = editable.toString();
				ArrayList<TourVo> newList = new ArrayList<TourVo>();
				for (TourVo vo : list) {
					// Case-sensitive substring match on the title. An empty keyword gives index 0
					// and keeps every item, so clearing the box restores the full list.
					int i = vo.title.indexOf(keyword);
					
					if (i >= 0) {
						newList.add(vo);
					}
				}
				
				// Each new adapter starts with empty thumbnail and thread maps, so images for the
				// filtered items are downloaded again.
				gvTour.setAdapter(new TourAdapter(TourListAct.this, 0, newList));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		runSearch();
		
		ADHelper.settingAdmob(this);
	}
	
	@Override
	public void onBackPressed() {
		try {
			// Before the first result the adapter is null and this throws; the empty catch lets
			// back navigation go on.
			TourAdapter adapter = (TourAdapter) gvTour.getAdapter();
			adapter.clearImages();
		}
		catch (Exception e) {
		}
		
		super.onBackPressed();
	}

	// TourAdapter 리스너
	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// Reads from the current adapter, so the position refers to the filtered list on screen
		// rather than to list.
		TourAdapter tourAdapter = (TourAdapter) gvTour.getAdapter();
		TourVo vo = tourAdapter.getItem(position);
		
		// Only the Korean course id routes to CourseInfoAct; every other type id, COURSE included,
		// opens TourInfoAct with the same extras.
		if (TourApiHelper.KO_COURSE.equals(contentTypeId)) {
			Intent intent = new Intent(TourListAct.this, CourseInfoAct.class);
			intent.putExtra("TITLE", vo.title);
			intent.putExtra("TYPEID", vo.typeId);
			intent.putExtra("ID", vo.id);
			intent.putExtra("MAPX", vo.mapx);
			intent.putExtra("MAPY", vo.mapy);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(TourListAct.this, TourInfoAct.class);
			intent.putExtra("TITLE", vo.title);
			intent.putExtra("TYPEID", vo.typeId);
			intent.putExtra("ID", vo.id);
			intent.putExtra("MAPX", vo.mapx);
			intent.putExtra("MAPY", vo.mapy);
			startActivity(intent);
		}
	}
	
	Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
        	if (msg.what == 1) {
        		// The adapter gets its own copy, so list stays the unfiltered source for the text
        		// filter.
        		ArrayList<TourVo> newList = new ArrayList<TourVo>();
        		newList.addAll(list);
        		gvTour.setAdapter(new TourAdapter(TourListAct.this, 0, newList));
        	}
        	else if (msg.what == -1) {
        		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_cannot_internet), Toast.LENGTH_SHORT);
				toast.show();
        	}
        	// Hidden on both success and failure; thumbnails show placeholders while they load.
        	llLoading.setVisibility(View.GONE);
        }
    };
	
	private void runSearch() {
    	llLoading.setVisibility(View.VISIBLE);
		
    	Thread thread = new Thread() {
            public void run() {
            	// Blocking network call off the main thread; list is assigned before the message
            	// is posted, so searchHandler reads the new value.
            	list = TourApiHelper.getTourList(lang, contentTypeId);
            	
            	if (list == null) {
            		Message msg = searchHandler.obtainMessage();
                    msg.what = -1;
                    searchHandler.sendMessage(msg);
            	}
            	else {
            		Message msg = searchHandler.obtainMessage();
                    msg.what = 1;
                    searchHandler.sendMessage(msg);
            	}
            }
    	};
    	thread.start();
	}
	
	private class TourAdapter extends ArrayAdapter<TourVo> {

        private ArrayList<TourVo> items;
        
        /**
         * Per-adapter caches keyed by thumbnail URL. The bitmap map is synchronized because
         * download threads write it, while threadMap is used only on the main thread.
         */
        final HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
		final Map<String, Bitmap> bitmapMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		
        public TourAdapter(Context context, int textViewResourceId, ArrayList<TourVo> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        
        /**
         * Refreshes the adapter currently on gvTour, which may be a newer filtered adapter rather
         * than this one.
         */
        Handler bitmapHandler = new Handler() {
        	public void handleMessage(Message msg) {
        		TourAdapter adapter = (TourAdapter) gvTour.getAdapter();
        		adapter.notifyDataSetChanged();
        	}
        };
        
        public void clearImages() {
        	// Interrupt only sets a flag; a live download ends early only if ImageHelper.getImage
        	// reacts to it.
        	for (String key : threadMap.keySet()) {
        		Thread thread = threadMap.get(key);
        		if (thread.isAlive()) {
        			try {
        				thread.interrupt();
        			}
        			catch (Exception e) {
        				Log.e("TourListAct.TourAdapter.clearImages", e.toString());
        			}
        		}
        	}
        	
        	// A manual lock is needed to iterate a synchronized map's key set while download
        	// threads may still insert.
        	synchronized (bitmapMap) {
        		for (String key : bitmapMap.keySet()) {
        			Bitmap bm = bitmapMap.get(key);
        			try {
        				// A null stored from an image fetch that returned null throws here; the
        				// catch logs it and continues.
        				bm.recycle();
        			}
        			catch (Exception e) {
        				Log.e("TourListAct.TourAdapter.clearImages", e.toString());
        			}
        		}
        	}
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
            	LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	v = vi.inflate(R.layout.tour_list_grid_item, null);
            }
            
            final TourVo vo = items.get(position);
            
            ImageView iv = (ImageView) v.findViewById(R.id.iv_image);
    		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
    		tvTitle.setText(vo.title);
            
    		// Items without a second image URL get the fixed no-image drawable and never start a
    		// download.
    		if (vo.imgUrl2 == null || "".equals(vo.imgUrl2)) {
    			iv.setImageResource(R.drawable.no_image);
    		}
    		else {
    			Bitmap bm = bitmapMap.get(vo.imgUrl2);
                if (bm != null) {
                	iv.setImageBitmap(bm);
                }
                else {
                	// Placeholder stays until the download finishes and bitmapHandler triggers a
                	// redraw that finds the cached bitmap.
                	iv.setImageResource(R.drawable.image);
                	
                	// A dead thread with no cached bitmap means the download failed; removing its
                	// entry lets the next getView for this item retry.
                	if (threadMap.containsKey(vo.imgUrl2)) {
                		Thread loadThread = threadMap.get(vo.imgUrl2);
                    		
                		if (loadThread.isAlive() == false) {
                			threadMap.remove(vo.imgUrl2);
                		}
                	}
                	else {
                		// Exceptions are swallowed, leaving no bitmap and sending no redraw.
                		Thread loadThread = new Thread() {
                        	public void run() {
                        		try {
                        			Bitmap bitmap = ImageHelper.getImage(vo.imgUrl2);
                        			bitmapMap.put(vo.imgUrl2, bitmap);
                        			
                        			Message msg = bitmapHandler.obtainMessage();
                                    bitmapHandler.sendMessage(msg);
                        		}
                        		catch (Exception e) {
                        		}
                        	}
                    	};
                    	loadThread.start();
                    	
                    	// Put after start on the main thread, so repeated getView calls for the
                    	// same URL start no duplicate download.
                    	threadMap.put(vo.imgUrl2, loadThread);
                	}
                }
    		}
            
            return v;
        }
	}
}
