/*
 * Carries one video's fields between the list and player screens; duration is in seconds.
 */
package com.rallevio.daegu.easytour.bean;

public class YouTubeVo {
	public String id;
	public String title;
	public String content;
	public String link;
	public String name;
	public String thumbnailUrl;
	public int duration;

	/**
	 * Stores all seven values exactly as given.
	 */
	public YouTubeVo(String id, String title, String content, String link,
			String name, String thumbnailUrl, int duration) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.link = link;
		this.name = name;
		this.thumbnailUrl = thumbnailUrl;
		this.duration = duration;
	}
}
