/*
 * Holds one tourist place record: shared fields such as location, contact and overview, then
 * fields grouped by place type, then lists for course details. The same attribute appears in
 * several groups under different suffixes, such as parking, parkinglodging and parkingculture, so
 * each type keeps its value in its own field.
 */
package com.rallevio.daegu.easytour.bean;

import java.util.ArrayList;

public class TourVo {
	public String typeId;
	public String imgUrl;
	public String imgUrl2;
	/**
	 * Map coordinates are stored as doubles and stay 0 until assigned.
	 */
	public double mapx;
	public double mapy;
	public String id;
	public String title;
	public String address;
	public String telephone;
	/**
	 * Stays 0 until assigned.
	 */
	public int readCount;

	// 기본
	public String homepage;
	public String overview;
	public String directions;

	// 호텔
	public String infocenterlodging;
	public String scalelodging;
	public String accomcountlodging;
	public String chkcooking;
	public String foodplace;
	public String parkinglodging;
	public String reservationlodging;
	public String checkintime;
	public String checkouttime;
	public String reservationurl;
	public String roomcount;
	public String roomtype;
	public String goodstay;
	public String hanok;

	// 관광지
	public String opentime;
	public String restdate;
	public String chkcreditcard;
	public String parking;
	public String infocenter;
	public String accomcount;
	public String chkpet;
	public String opendate;
	public String useseason;
	public String usetime;

	// 문화시설
	public String accomcountculture;
	public String discountinfo;
	public String infocenterculture;
	public String parkingculture;
	public String parkingfee;
	public String restdateculture;
	public String usefee;
	public String usetimeculture;
	public String scale;
	public String spendtime;

	// 레포츠
	public String expguide;

	// 음식점
	public String firstmenu;
	public String infocenterfood;
	public String kidsfacility;
	public String opendatefood;
	public String opentimefood;
	public String reservationfood;
	public String restdatefood;
	public String scalefood;
	public String packing;
	public String parkingfood;
	public String discountinfofood;
	public String treatmenu;
	public String smoking;
	public String seat;

	// 쇼핑
	public String chkbabycarriage;
	public String infocentershopping;
	public String opendateshopping;
	public String parkingshopping;
	public String scaleshopping;
	public String restdateshopping;
	public String saleitem;
	public String shopguide;
	public String saleitemcost;
	public String culturecenter;
	public String conven;

	// 교통
	public String chkcreditcardtraffic;
	public String infocentertraffic;
	public String mainroute;
	public String parkingtraffic;
	public String operationtimetraffic;
	public String pickup;

	// 코스
	public ArrayList<String> detailNames = new ArrayList<String>();
	public ArrayList<String> detailTexts = new ArrayList<String>();
}
