/*
 * Searches YouTube for a keyword and turns each result into a YouTubeVo. The one static method
 * builds the request URL, reads the whole HTTP response into a string, parses it with org.json and
 * maps each entry of the "items" array. A null or empty keyword sends the search with nothing
 * after "q=".
 */
package com.rallevio.daegu.easytour.helper;

import com.rallevio.daegu.easytour.bean.YouTubeVo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeApiHelper {

	// YouTube Data API v3 search, newest first; the query string is appended to the trailing "q=".
	// The system property youtube.url points the base address elsewhere.
	private static final String YOUTUBE_API_URL = System.getProperty("youtube.url", "https://www.googleapis.com/youtube/v3/") + "search?part=snippet&maxResults=50&order=date&key=YOUR_API_KEY&q=";

	/**
	 * Returns null when opening, reading or top-level parsing fails, logging the error through the
	 * Android log. When "items" is empty, it returns an empty list instead.
	 */
	public static ArrayList<YouTubeVo> getYouTubeListEx(String keyword) {
		String output = "";
		String searchUrl = YOUTUBE_API_URL;

		if (keyword != null && !keyword.equals("")) {
			keyword = keyword.replace("+", " ");

			// A "+" joining words, as the caller's location+title, becomes a space, which encode()
			// writes as "+", so "daegu+tour" and "daegu tour" are both sent as "+daegu+tour".
			searchUrl = YOUTUBE_API_URL + "+" + URLEncoder.encode(keyword);
		}

		ArrayList<YouTubeVo> youtubevoList = new ArrayList<YouTubeVo>();
		InputStreamReader streamReader = null;
		
		try {
			URL url = new URL(searchUrl);
			streamReader = new InputStreamReader(url.openStream());

			BufferedReader bufferReader = new BufferedReader(streamReader);

			String line;
			while ((line = bufferReader.readLine()) != null) {
				// Restores the newline that readLine() strips, so the text handed to the JSON
				// parser keeps its line breaks.
				output += line + "\n";
			}

			JSONObject json = new JSONObject(output);
			JSONArray items = json.getJSONArray("items");

			for (int i = 0; i < items.length(); i++) {
				// A per-item catch: an item missing videoId, title, description or the default
				// thumbnail is skipped and logged, and the remaining items are still added.
				try {
					JSONObject item = items.getJSONObject(i);
					JSONObject id = item.getJSONObject("id");
					JSONObject snippet = item.getJSONObject("snippet");
					JSONObject thumbnails = snippet.getJSONObject("thumbnails");
					JSONObject thumbnails_default = thumbnails.getJSONObject("default");

					String getId= id.getString("videoId");
					String getTitle = snippet.getString("title");
					String getSection = snippet.getString("description");
					String getVideo = "http://www.youtube.com/watch?v=" + getId;
					String getImage = thumbnails_default.getString("url");
					youtubevoList.add(new YouTubeVo(getId, getTitle, getSection, getVideo, null, getImage, 0));										
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {			
			android.util.Log.e("YouTubeApiHelper.getYouTubeListEx", e.toString());
			return null;
		} finally{
			// Only the InputStreamReader is tracked and closed; errors while closing are ignored
			// so they cannot replace the result.
			try{
				if(streamReader!=null)
					streamReader.close();
			} catch (Exception e) {}
		}

		return youtubevoList;
	}	
}
