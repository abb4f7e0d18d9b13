/*
 * Plain holder of a course's number, name, overview text and image URL.
 */
package com.rallevio.daegu.easytour.bean;

public class CourseVo {
	public int num;
	public String name;
	public String overview;
	public String imgUrl;
}
