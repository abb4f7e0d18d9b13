/*
 * Shows the images of one place as a vertical list of full-width pictures. onCreate reads the
 * TITLE, TYPEID and ID extras, tints the title bar by type and starts search. The search thread
 * fetches the URL list into the shared list field and posts a status code to handler. On success,
 * handler installs an ImageAdapter. The adapter downloads each bitmap on its own thread, caches it
 * and asks the list to redraw through bitmapHandler. onBackPressed stops pending downloads and
 * recycles cached bitmaps before leaving.
 */
package com.rallevio.daegu.easytour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.ImageHelper;
import com.rallevio.daegu.easytour.helper.TourApiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageListAct extends BaseAct {
	
	/**
	 * Extras from the launching intent; typeId picks the title bar colour, and with id it selects
	 * which images TourApiHelper returns.
	 */
	String title;
	String typeId;
	String id;
	
	LinearLayout llLoading;
	LinearLayout llTitle;
	TextView tvTitle;
	ListView lvImage;
	
	/**
	 * Null until the search thread assigns it, and still null if the fetch failed; written on that
	 * thread and read by handler on the main thread.
	 */
	ArrayList<String> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		typeId = intent.getStringExtra("TYPEID");
		id = intent.getStringExtra("ID");
		
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		// Korean and other-language type ids share a colour; an id that matches no pair keeps the
		// layout's default background.
		if (TourApiHelper.KO_TOUR.equals(typeId) || TourApiHelper.TOUR.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.tour);
		}
		else if (TourApiHelper.KO_CULTURE.equals(typeId) || TourApiHelper.CULTURE.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.culture);
		}
		else if (TourApiHelper.KO_ACCOMMODATION.equals(typeId) || TourApiHelper.ACCOMMODATION.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.accommodation);
		}
		else if (TourApiHelper.KO_SHOPPING.equals(typeId) || TourApiHelper.SHOPPING.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.shopping);
		}
		else if (TourApiHelper.KO_DINING.equals(typeId) || TourApiHelper.DINING.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.dining);
		}
		else if (TourApiHelper.KO_COURSE.equals(typeId) || TourApiHelper.COURSE.equals(typeId)) {
			llTitle.setBackgroundResource(R.color.course);
		}
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setSelected(true);
		tvTitle.setText("\u318d" + title);
		
		lvImage = (ListView) findViewById(R.id.lv_image);
		
		// search returns at once and the list is filled later by handler, so lvImage has no
		// adapter until then.
		search();
		
		ADHelper.settingAdmob(this);
	}
	
	@Override
	public void onBackPressed() {
		try {
			// If back is pressed before search finishes, getAdapter gives null and this throws;
			// the empty catch lets navigation continue either way.
			ImageAdapter adapter = (ImageAdapter) lvImage.getAdapter();
			adapter.clearImages();
		}
		catch (Exception e) {
		}
		
		super.onBackPressed();
	}
	
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	// 1 means the fetch returned a list, -1 means it returned null.
        	if (msg.what == 1) {
				lvImage.setAdapter(new ImageAdapter(ImageListAct.this, 0, list));
			}
        	else if (msg.what == -1) {
        		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_cannot_internet), Toast.LENGTH_SHORT);
				toast.show();
        	}
        	
        	// With a non-empty list the loading panel stays up until getView draws the first
        	// downloaded bitmap; only an empty or missing result hides it here.
        	if (list == null || list.size() == 0) {
        		llLoading.setVisibility(View.GONE);
        	}
        }
    };
	
	private void search() {
    	llLoading.setVisibility(View.VISIBLE);
		
    	Thread thread = new Thread() {
			// A field initializer, so it runs on the calling thread when the thread object is
			// built, before the background work starts.
			String lang = TourApiHelper.getLangCode(getString(R.string.lang));
			
            public void run() {
            	// Blocking network call kept off the main thread; its result reaches the UI only
            	// through handler.
            	list = TourApiHelper.getImageUrlList(lang, typeId, id);
            	
            	if (list == null) {
            		Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
            	}
            	else {
            		Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
            	}
            }
    	};
    	thread.start();
	}
	
	private class ImageAdapter extends ArrayAdapter<String> {
		private ArrayList<String> items;
		
		/**
		 * Both maps are keyed by image URL. threadMap is touched only from getView and clearImages
		 * on the main thread, while bitmapMap is synchronized because download threads write into
		 * it.
		 */
		final HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
		final Map<String, Bitmap> bitmapMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

        public ImageAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
	        super(context, textViewResourceId, items);
	        this.items = items;
        }
        
        /**
         * Refreshes whichever adapter lvImage currently holds, so each finished download reruns
         * getView and the cached bitmap is drawn.
         */
        Handler bitmapHandler = new Handler() {
        	public void handleMessage(Message msg) {
        		ImageAdapter adapter = (ImageAdapter) lvImage.getAdapter();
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
        				Log.e("ImageListAct.ImageAdapter.clearImages", e.toString());
        			}
        		}
        	}
        	
        	// Iterating a synchronized map's key set needs the map's own lock, or a download
        	// finishing mid-loop could change the map under the iterator.
        	synchronized (bitmapMap) {
        		for (String key : bitmapMap.keySet()) {
        			Bitmap bm = bitmapMap.get(key);
        			try {
        				// A null stored by a download that returned null throws here; the catch
        				// logs it and the loop moves on.
        				bm.recycle();
        			}
        			catch (Exception e) {
        				Log.e("ImageListAct.ImageAdapter.clearImages", e.toString());
        			}
        		}
        	}
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Reuses a recycled row when the list offers one, otherwise inflates a new row.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.image_list_item, null);
                }
                
                ImageView iv = (ImageView) v.findViewById(R.id.iv_image);
                
                final String imgUrl = items.get(position);
                
                // A hit means a download already finished for this URL; a miss either starts a
                // download or waits for the running one.
                Bitmap bm = bitmapMap.get(imgUrl);
                if (bm != null) {
                	iv.setImageBitmap(bm);
                	iv.setVisibility(View.VISIBLE);
                	
                	// Scale the image to the screen width, keeping its aspect ratio
                	Display display = getWindowManager().getDefaultDisplay(); 
                	int dw = display.getWidth();
                	// Height keeps the bitmap's aspect ratio at screen width: with a 1080-pixel
                	// display and an 800x600 bitmap, dh = 1080*600/800 = 810. Multiplying before
                	// dividing keeps integer precision.
                	int dh = dw * bm.getHeight() / bm.getWidth();
                	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dw, dh);
                	lp.setMargins(5, 5, 5, 0);
                	iv.setLayoutParams(lp);
                	
                	llLoading.setVisibility(View.GONE);
                }
                else {
                	// A known URL means a download was started. Once its thread has died without
                	// leaving a bitmap, the entry is dropped, so the next getView for this row
                	// starts a fresh attempt.
                	if (threadMap.containsKey(imgUrl)) {
                		Thread loadThread = threadMap.get(imgUrl);
                    		
                		if (loadThread.isAlive() == false) {
                			threadMap.remove(imgUrl);
                		}
                	}
                	else {
                		// Any failure in the download is swallowed, so no bitmap is stored and no
                		// redraw is sent; the dead-thread check above then allows a retry.
                		Thread loadThread = new Thread() {
                        	public void run() {
                        		try {
                        			Bitmap bitmap = ImageHelper.getImage(imgUrl);
                        			
                        			bitmapMap.put(imgUrl, bitmap);
                        			
                        			Message msg = bitmapHandler.obtainMessage();
                                    bitmapHandler.sendMessage(msg);
                        		}
                        		catch (Exception e) {
                        		}
                        	}
                    	};
                    	loadThread.start();
                    	
                    	// Registered after start, on the main thread, so later getView calls see
                    	// the entry and start no second download for this URL.
                    	threadMap.put(imgUrl, loadThread);
                	}
                }
                
                return v;
        }
	}
}
