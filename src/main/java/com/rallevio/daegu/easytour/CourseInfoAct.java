/*
 * Activity that lists the stops of one tour course, identified by the TITLE, TYPEID and ID intent
 * extras. onCreate colours the title bar by content type, then search fetches the course list on a
 * background thread. The worker sends the main-thread handler what=1 to set the adapter or what=-1
 * to show a no-internet toast, and the handler hides the loading view in both cases. CourseAdapter
 * renders each stop and downloads each image URL once on a worker thread, caching the bitmap and
 * refreshing the list when it arrives. Ads are set up on create, and an interstitial is shown on
 * back press.
 */
package com.rallevio.daegu.easytour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.daegu.easytour.bean.CourseVo;
import com.rallevio.daegu.easytour.bean.TourVo;
import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.ImageHelper;
import com.rallevio.daegu.easytour.helper.TourApiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CourseInfoAct extends BaseAct {

    String title;
    String typeId;
    String id;
    double mapx;
    double mapy;
    LinearLayout llLoading;
    LinearLayout llTitle;
    TextView tvTitle;
    ListView lvCourse;
    ArrayList<CourseVo> list;
    /**
     * Created during construction, so it runs on the main thread; what=1 means list holds data,
     * what=-1 means the fetch returned null, and any other code only hides the loading view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lvCourse.setAdapter(new CourseAdapter(CourseInfoAct.this, 0, list));
            } else if (msg.what == -1) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_cannot_internet),
                        Toast.LENGTH_SHORT).show();
            }
            llLoading.setVisibility(View.GONE);
        }
    };

    Bitmap image;
    TourVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_info);

        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        typeId = intent.getStringExtra("TYPEID");
        id = intent.getStringExtra("ID");
        mapx = intent.getDoubleExtra("MAPX", 0);
        mapy = intent.getDoubleExtra("MAPY", 0);

        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // Each content type matches either of two constants; a null or unknown typeId matches none
        // and keeps the layout's default background.
        if (TourApiHelper.KO_TOUR.equals(typeId) || TourApiHelper.TOUR.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.tour);
        } else if (TourApiHelper.KO_CULTURE.equals(typeId) || TourApiHelper.CULTURE.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.culture);
        } else if (TourApiHelper.KO_ACCOMMODATION.equals(typeId)
                || TourApiHelper.ACCOMMODATION.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.accommodation);
        } else if (TourApiHelper.KO_SHOPPING.equals(typeId) || TourApiHelper.SHOPPING.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.shopping);
        } else if (TourApiHelper.KO_DINING.equals(typeId) || TourApiHelper.DINING.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.dining);
        } else if (TourApiHelper.KO_COURSE.equals(typeId) || TourApiHelper.COURSE.equals(typeId)) {
            llTitle.setBackgroundResource(R.color.course);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("\u318d" + title);

        lvCourse = (ListView) findViewById(R.id.lv_course);

        search();
        ADHelper.settingAdmob(this);
        ADHelper.loadAdmobInterstitialAd(this);
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before the default back handling finishes the activity.
        ADHelper.displayInterstitial();
        super.onBackPressed();
    }

    /**
     * 관광정보를 검색한다.
     */
    private void search() {
        llLoading.setVisibility(View.VISIBLE);
        new Thread() {
            // Evaluated when search builds the thread, so the string resource is read on the main
            // thread, not in run.
            String lang = TourApiHelper.getLangCode(getString(R.string.lang));

            public void run() {
                try {
                    // list is assigned on this worker thread and read by the handler, so the
                    // message is sent only after the assignment.
                    list = TourApiHelper.getCourseList(lang, id);
                    if (list == null) {
                        Message msg = handler.obtainMessage();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }.start();
    }

    private class CourseAdapter extends ArrayAdapter<CourseVo> {

        /**
         * threadMap is touched only from getView on the UI thread; bitmapMap is synchronized
         * because download threads write into it.
         */
        final HashMap<String, Thread> threadMap = new HashMap<>();
        final Map<String, Bitmap> bitmapMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        /**
         * Any message redraws the list, so rows whose bitmaps have arrived pick them up from
         * bitmapMap.
         */
        Handler bitmapHandler = new Handler() {
            public void handleMessage(Message msg) {
                ((CourseAdapter) lvCourse.getAdapter()).notifyDataSetChanged();
            }
        };
        private ArrayList<CourseVo> items;

        public CourseAdapter(Context context, int textViewResourceId,
                             ArrayList<CourseVo> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // convertView is reused when given, so every branch below sets the image's
                // visibility again for the new row.
                v = vi.inflate(R.layout.course_info_list_item, null);
            }
            final CourseVo vo = items.get(position);
            TextView tvName = (TextView) v.findViewById(R.id.tv_name);
            ImageView ivImage = (ImageView) v.findViewById(R.id.iv_image);
            TextView tvOverview = (TextView) v.findViewById(R.id.tv_overview);

            tvName.setText(Html.fromHtml("<b>" + getString(R.string.course)
                    + " " + vo.num + " : " + vo.name + "</b>"));
            tvOverview.setText(Html.fromHtml(vo.overview));

            if (vo.imgUrl != null && !"".equals(vo.imgUrl)) {
                Bitmap bitmap = bitmapMap.get(vo.imgUrl);
                if (bitmap != null) {
                    ivImage.setImageBitmap(bitmap);
                    ivImage.setVisibility(View.VISIBLE);
                    // Fits the image to the display width and keeps its aspect ratio: a width of
                    // 1080 and a 400x300 bitmap give 1080*300/400 = 810. Multiplying before
                    // dividing keeps integer precision.
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    int height = width * bitmap.getHeight() / bitmap.getWidth();
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
                    layout.setMargins(5, 5, 5, 0);
                    ivImage.setLayoutParams(layout);
                } else {
                    ivImage.setVisibility(View.GONE);
                    // A URL that is already registered gets no second thread. If its thread has
                    // ended without caching a bitmap, the entry is dropped, so the next getView
                    // for that URL starts a new download.
                    if (threadMap.containsKey(vo.imgUrl)) {
                        if (!threadMap.get(vo.imgUrl).isAlive()) {
                            threadMap.remove(vo.imgUrl);
                        }
                    } else {
                        Thread bitmapTd = new Thread() {
                            public void run() {
                                try {
                                    // If getImage throws, nothing is cached and no refresh is
                                    // sent. A null result is stored, and bitmapMap.get later
                                    // treats it as missing.
                                    Bitmap image = ImageHelper.getImage(vo.imgUrl);
                                    bitmapMap.put(vo.imgUrl, image);
                                    Message msg = bitmapHandler.obtainMessage();
                                    bitmapHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        };
                        bitmapTd.start();
                        // Registered on the UI thread right after start, before any later getView
                        // call checks this URL.
                        threadMap.put(vo.imgUrl, bitmapTd);
                    }
                }
            } else {
                ivImage.setVisibility(View.GONE);
            }
            return v;
        }
    }
}
