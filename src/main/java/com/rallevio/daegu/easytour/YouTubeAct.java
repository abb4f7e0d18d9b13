/*
 * Searches for videos that match a title passed in the intent, lists them, and opens a player
 * screen for the tapped entry. onCreate builds the query and calls runSearch. Its background
 * thread fills youTubeList and posts a code to searchHandler on the main thread, and only that
 * handler installs the adapter. The adapter draws each row and loads each thumbnail on its own
 * thread, caching the bitmaps by URL and redrawing the list as each one arrives. Pressing back
 * interrupts those threads and recycles the cached bitmaps before leaving.
 */
package com.rallevio.daegu.easytour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.daegu.easytour.bean.YouTubeVo;
import com.rallevio.daegu.easytour.helper.ADHelper;
import com.rallevio.daegu.easytour.helper.ImageHelper;
import com.rallevio.daegu.easytour.helper.YouTubeApiHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class YouTubeAct extends BaseAct {
	ListView lvYouTube;
	LinearLayout llLoading;

	TextView tvTitle;
	/**
	 * The search thread fills this list before it posts message 1, and the adapter then keeps this
	 * same list as its items.
	 */
	ArrayList<YouTubeVo> youTubeList;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube);

		// 타이틀
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// A fixed character is placed before the title.
		tvTitle.setText("\u318d" + title);

		// 리스트
		youTubeList = new ArrayList<YouTubeVo>();
		lvYouTube = (ListView) findViewById(R.id.lv_youtube);
		lvYouTube.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// An item can be clicked only after searchHandler has set the adapter, and that
				// adapter is always a YouTubeAdapter, so the cast holds.
				YouTubeVo youTubeVo = ((YouTubeAdapter) lvYouTube.getAdapter())
						.getItem(position);
				Intent intent = new Intent(YouTubeAct.this,
						YouTubeWebAct.class);
				// These extras keys match the ones YouTubeWebAct reads back to rebuild the same
				// YouTubeVo.
				intent.putExtra("ID", youTubeVo.id);
				intent.putExtra("TITLE", youTubeVo.title);
				intent.putExtra("CONTENT", youTubeVo.content);
				intent.putExtra("LINK", youTubeVo.link);
				intent.putExtra("NAME", youTubeVo.name);
				intent.putExtra("THUMBNAIL", youTubeVo.thumbnailUrl);
				intent.putExtra("DURATION", youTubeVo.duration);
				startActivity(intent);
			}
		});

		// 로딩 attach
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);

		// 검색 스레드
		String searchStr = getString(R.string.location) + "+" + title;
		// The query is the location string and the title joined by a plus sign.
		runSearch(searchStr);

		// 애드몹
		ADHelper.settingAdmob(this);
	}

	/**
	 * No adapter is set until a search returns results, so getAdapter gives null and the empty
	 * catch swallows the failing call.
	 */
	@Override
	public void onBackPressed() {
		// 이미지 스레드 해제
		try {
			((YouTubeAdapter) lvYouTube.getAdapter()).clearImages();
		} catch (Exception e) {
		}

		super.onBackPressed();
	}

	// 검색 스레드
	private void runSearch(final String searchStr) {
		// 로딩 표시
		llLoading.setVisibility(View.VISIBLE);

		new Thread() {
			public void run() {
				ArrayList<YouTubeVo> youTubeListEx = YouTubeApiHelper
						.getYouTubeListEx(searchStr);
				// A null list is treated as a failure and reported with code -1.
				if (youTubeListEx == null) {
					// UI 이벤트문
					Message msg = searchHandler.obtainMessage();
					msg.what = -1;
					searchHandler.sendMessage(msg);
				} else {
					// An empty result sets no adapter; its message 0 only hides the loading view.
					if (youTubeListEx.size() > 0) {
						// The shared list is refilled before the message is sent, so the handler
						// sees it complete.
						youTubeList.clear();
						youTubeList.addAll(youTubeListEx);
						// UI 이벤트문
						Message msg = searchHandler.obtainMessage();
						msg.what = 1;
						searchHandler.sendMessage(msg);
					} else {
						searchHandler.sendEmptyMessage(0);
					}
				}
			}
		}.start();
	}

	// 검색 UI 핸들러
	Handler searchHandler = new Handler() {
		// what 1 means results are ready, 0 that there are none and -1 an error; the loading view
		// is hidden in every case.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 결과가 있을 경우 ListView 출력
				lvYouTube.setAdapter(new YouTubeAdapter(YouTubeAct.this,
						R.id.tv_title, youTubeList));
			} else if (msg.what == -1) {
				// 에러 메시지 출력
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_cannot_internet),
						Toast.LENGTH_SHORT).show();
			}

			// 로딩 숨김
			llLoading.setVisibility(View.GONE);
		}
	};

	// 어댑터
	private class YouTubeAdapter extends ArrayAdapter<YouTubeVo> {
		public ArrayList<YouTubeVo> items;
		/**
		 * Maps each thumbnail URL to the thread fetching it. Only getView and clearImages touch
		 * it, both on the main thread, so it is a plain HashMap.
		 */
		final HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
		/**
		 * The fetch threads write this map and getView reads it, so it is synchronized. Iterating
		 * it needs the explicit lock that clearImages takes.
		 */
		final Map<String, Bitmap> bitmapMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

		public YouTubeAdapter(Context context, int textViewResourceId,
				ArrayList<YouTubeVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Interrupts fetch threads that are still running and recycles every cached bitmap, so it
		 * suits only the way out, since recycled bitmaps can't be drawn again.
		 */
		public void clearImages() {
			// 스레드 해제
			for (String key : threadMap.keySet()) {
				Thread thread = threadMap.get(key);
				if (thread.isAlive()) {
					try {
						thread.interrupt();
					} catch (Exception e) {
					}
				}
			}

			// 비트맵 해제
			synchronized (bitmapMap) {
				for (String key : bitmapMap.keySet()) {
					Bitmap bitmap = bitmapMap.get(key);
					try {
						bitmap.recycle();
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Created with the adapter on the main thread. Each finished download triggers a full
		 * redraw, so getView picks up the new bitmap from bitmapMap.
		 */
		Handler bitmapHandler = new Handler() {
			public void handleMessage(Message msg) {
				((YouTubeAdapter) lvYouTube.getAdapter()).notifyDataSetChanged();
			}
		};

		// 데이터를 화면에 표시하기 위한 함수
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			LayoutInflater membersInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a fresh row and ignores convertView.
			view = membersInflater.inflate(R.layout.youtube_list_item, null);

			// 현재 위치의 아이템 객체 참조
			final YouTubeVo vo = items.get(position);

			// 화면에 표시될 View(layout.xml)으로부터 위젯에 대한 참조 획득
			LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_item);
			final ImageView ivThumbnail = (ImageView) view
					.findViewById(R.id.iv_youtube);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvDuration = (TextView) view
					.findViewById(R.id.tv_duration);

			// 화면사이즈 대비 최적화
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumbnail
					.getLayoutParams();
			// The thumbnail is half the screen width in a 4:3 shape, so a 1080-pixel-wide display
			// gives 540 by 405.
			params.width = (int) (display.getWidth() / 2.0);
			params.height = (int) (params.width * 3.0 / 4.0);

			// 화면 데이터 표시 - 데이터 담기
			tvTitle.setText(vo.title);
			tvContent.setText(vo.content);
			tvName.setText(vo.name);
			// duration is in seconds: 125 gives 2 and 5, shown as 02:05. Minutes are not folded
			// into hours, so 3725 shows 62:05.
			int duMinutes = vo.duration / 60;
			int duSeconds = vo.duration % 60;

			DecimalFormat df = new DecimalFormat("00");
			tvDuration.setText(df.format(duMinutes) + ":"
					+ df.format(duSeconds));

			// 비트맵 표시
			Bitmap bitmap = bitmapMap.get(vo.thumbnailUrl);
			if (bitmap != null) {
				ivThumbnail.setImageBitmap(bitmap);
			} else {
				// With no cached bitmap, a live thread for the URL means a fetch is under way. A
				// dead thread is removed, so a later getView may start another.
				if (threadMap.containsKey(vo.thumbnailUrl)) {
					if (!threadMap.get(vo.thumbnailUrl).isAlive()) {
						threadMap.remove(vo.thumbnailUrl);
					}
				} else {
					// 스레드 생성 및 실행
					Thread thread = new Thread() {
						public void run() {
							// Any exception ends the thread without a message, so the row stays
							// without a bitmap until a later getView retries.
							try {
								// Skips the fetch when an earlier thread has already stored an
								// entry for this URL.
								if (bitmapMap.containsKey(vo.thumbnailUrl)) {
									return;
								}
								final Bitmap tmpBitmap = ImageHelper
										.getImage(vo.thumbnailUrl);
								bitmapMap.put(vo.thumbnailUrl, tmpBitmap);

								// UI 이벤트문
								Message msg = bitmapHandler.obtainMessage();
								bitmapHandler.sendMessage(msg);
							} catch (Exception e) {
							}
						}
					};
					thread.start();

					// 스레드 맵 추가, 중복 방지용
					threadMap.put(vo.thumbnailUrl, thread);
				}
			}

			return view;
		}
	}
}
