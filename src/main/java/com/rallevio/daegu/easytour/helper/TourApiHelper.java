/*
 * Fetches tourism data as XML from the tourism open API and maps it onto TourVo and CourseVo
 * beans. Each fetch method builds a request URL from API_URL, a language prefix and AUTH_CODE. It
 * parses the response with a DOM DocumentBuilder and passes each item element's child nodes to a
 * generate* mapper, which copies the text of children with matching names into fields. getTourInfo
 * chains three requests onto one TourVo, and getTourInfoMore repeats the last two on an existing
 * one. Failures are logged through android.util.Log and usually turned into a null result. All
 * members are static.
 */
package com.rallevio.daegu.easytour.helper;

import com.rallevio.daegu.easytour.bean.CourseVo;
import com.rallevio.daegu.easytour.bean.TourVo;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TourApiHelper {
	/**
	 * Sent as the ServiceKey query parameter in every request URL built below.
	 */
	private static String AUTH_CODE = "YOUR_SERVICE_KEY";
	// Base address of the tourism open API; the system property tourapi.url points it elsewhere.
	private static String API_URL = System.getProperty("tourapi.url", "http://api.visitkorea.or.kr/openapi/service/rest/");
	
	/**
	 * Service-family prefixes: each fetch method builds its path as API_URL + code +
	 * "Service/...", so KO yields KorService/areaBasedList. getTourInfo and getTourInfoMore
	 * compare their lang argument with KO, EN and JP, so callers pass these codes, not the
	 * two-letter keys.
	 */
	public static String KO = "Kor";
	public static String EN = "Eng";
	public static String JP = "Jpn";
	public static String CN = "Chs";
	public static String TW = "Cht";
	public static String DE = "Ger";
	public static String FR = "Fre";
	public static String ES = "Spn";
	public static String RU = "Rus";
	
	/**
	 * Values sent as the contentTypeId query parameter; callers choose which one to pass.
	 */
	public static String TOUR = "76";
	public static String CULTURE = "78";
	public static String DINING = "82";
	public static String ACCOMMODATION = "80";
	public static String SHOPPING = "79";
	public static String COURSE = "77";
	
	/**
	 * A second set of contentTypeId values; getCourseList always sends KO_COURSE, whatever
	 * language it is given.
	 */
	public static String KO_TOUR = "12";
	public static String KO_CULTURE = "14";
	public static String KO_DINING = "39";
	public static String KO_ACCOMMODATION = "32";
	public static String KO_SHOPPING = "38";
	public static String KO_COURSE = "25";
	
	/**
	 * Maps a two-letter key to a service prefix by exact, case-sensitive match. "EN", null and any
	 * unmatched key fall through to EN, so "ko" yields Eng, not Kor.
	 */
	public static String getLangCode(String pLang) {
		if("KO".equals(pLang)) return KO;
		else if("JP".equals(pLang)) return JP;
		else if("CN".equals(pLang)) return CN;
		else if("TW".equals(pLang)) return TW;
		else if("DE".equals(pLang)) return DE;
		else if("FR".equals(pLang)) return FR;
		else if("ES".equals(pLang)) return ES;
		else if("RU".equals(pLang)) return RU;
		else return EN;
	}
	
	/**
	 * Builds a new TourVo from the child nodes of one item element, matching each child by element
	 * name. Unknown names are skipped, and a repeated name overwrites the earlier value.
	 * Whitespace text nodes between elements are named #text, so they never match.
	 */
	public static TourVo generateTourVo(NodeList nodeList) {
		TourVo vo = new TourVo();
		for(int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			if("contentid".equals(node.getNodeName())) {
				vo.id = node.getTextContent();
			} else if("contenttypeid".equals(node.getNodeName())) {
				vo.typeId = node.getTextContent();
			} else if("title".equals(node.getNodeName())) {
				vo.title = node.getTextContent();
			} else if("addr1".equals(node.getNodeName())) {
				// Rewrites anchor tags to x tags, so "<a href=..>map</a>" becomes "<x
				// href=..>map</x>". The patterns are regexes but contain no special characters, so
				// they match literally.
				vo.address = node.getTextContent()
						.replaceAll("<a ", "<x ")
						.replaceAll("</a>", "</x>");
			} else if("addr2".equals(node.getNodeName())) {
				// Appends to the address that addr1 set earlier in the loop, with no separator;
				// addr1 "A-ro 1" and addr2 "(B-dong)" give "A-ro 1(B-dong)".
				vo.address += node.getTextContent()
						.replaceAll("<a ", "<x ")
						.replaceAll("</a>", "</x>");
			} else if("firstimage".equals(node.getNodeName())) {
				vo.imgUrl = node.getTextContent();
			} else if("firstimage2".equals(node.getNodeName())) {
				vo.imgUrl2 = node.getTextContent();
			} else if("directions".equals(node.getNodeName())) {
				vo.directions = node.getTextContent();
			} else if("homepage".equals(node.getNodeName())) {
				vo.homepage = node.getTextContent();
			} else if("tel".equals(node.getNodeName())) {
				vo.telephone = node.getTextContent();
			} else if("overview".equals(node.getNodeName())) {
				vo.overview = node.getTextContent();
			} else if("mapx".equals(node.getNodeName())) {
				String str = node.getTextContent();
				// A blank or non-numeric value throws NumberFormatException, which is swallowed,
				// so the field keeps whatever value it had. The same holds for mapy and readcount
				// below.
				try {vo.mapx = Double.parseDouble(str);} catch(Exception e) {}
			} else if("mapy".equals(node.getNodeName())) {
				String str = node.getTextContent();
				try {vo.mapy = Double.parseDouble(str);} catch(Exception e) {}
			} else if("readcount".equals(node.getNodeName())) {
				String str = node.getTextContent();
				try {vo.readCount = Integer.parseInt(str);} catch(Exception e) {}
			}
		}
		
		return vo;
	}
	
	/**
	 * Copies intro fields from one item's children onto the given vo and returns that same
	 * instance, so the result may be chained or ignored. vo must be non-null as soon as any child
	 * name matches.
	 */
	public static TourVo generateIntroTourVo(TourVo vo, NodeList nodeList) {
		for(int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			// Values are stored as the raw element text, with no parsing or trimming.
			if("accomcount".equals(node.getNodeName())) {
				vo.accomcount = node.getTextContent();
			} else if("accomcountculture".equals(node.getNodeName())) {
				vo.accomcountculture = node.getTextContent();
			} else if("accomcountlodging".equals(node.getNodeName())) {
				vo.accomcountlodging = node.getTextContent();
			} else if("benikia".equals(node.getNodeName())) {
				
			} else if("checkintime".equals(node.getNodeName())) {
				vo.checkintime = node.getTextContent();
			} else if("checkouttime".equals(node.getNodeName())) {
				vo.checkouttime = node.getTextContent();
			} else if("chkbabycarriage".equals(node.getNodeName())) {
				vo.chkbabycarriage = node.getTextContent();
			} else if("chkcooking".equals(node.getNodeName())) {
				vo.chkcooking = node.getTextContent();
			} else if("chkcreditcard".equals(node.getNodeName())) {
				vo.chkcreditcard = node.getTextContent();
			} else if("chkcreditcardtraffic".equals(node.getNodeName())) {
				vo.chkcreditcardtraffic = node.getTextContent();
			} else if("chkpet".equals(node.getNodeName())) {
				vo.chkpet = node.getTextContent();
			} else if("conven".equals(node.getNodeName())) {
				vo.conven = node.getTextContent();
			} else if("culturecenter".equals(node.getNodeName())) {
				vo.culturecenter = node.getTextContent();
			} else if("discountinfo".equals(node.getNodeName())) {
				vo.discountinfo = node.getTextContent();
			} else if("discountinfofood".equals(node.getNodeName())) {
				vo.discountinfofood = node.getTextContent();
			} else if("expagerange".equals(node.getNodeName())) {
				
			} else if("expguide".equals(node.getNodeName())) {
				vo.expguide = node.getTextContent();
			} else if("fairday".equals(node.getNodeName())) {
				
			} else if("firstmenu".equals(node.getNodeName())) {
				vo.firstmenu = node.getTextContent();
			} else if("foodplace".equals(node.getNodeName())) {
				vo.foodplace = node.getTextContent();
			} else if("goodstay".equals(node.getNodeName())) {
				vo.goodstay = node.getTextContent();
			} else if("hanok".equals(node.getNodeName())) {
				vo.hanok = node.getTextContent();
			} else if("heritage1".equals(node.getNodeName())) {
				
			} else if("heritage2".equals(node.getNodeName())) {
				
			} else if("heritage3".equals(node.getNodeName())) {
				
			} else if("infocenter".equals(node.getNodeName())) {
				vo.infocenter = node.getTextContent();
			} else if("infocenterculture".equals(node.getNodeName())) {
				vo.infocenterculture = node.getTextContent();
			} else if("infocenterfood".equals(node.getNodeName())) {
				vo.infocenterfood = node.getTextContent();
			} else if("infocenterlodging".equals(node.getNodeName())) {
				vo.infocenterlodging = node.getTextContent();
			} else if("infocentershopping".equals(node.getNodeName())) {
				vo.infocentershopping = node.getTextContent();
			} else if("infocentertraffic".equals(node.getNodeName())) {
				vo.infocentertraffic = node.getTextContent();
			} else if("kidsfacility".equals(node.getNodeName())) {
				vo.kidsfacility = node.getTextContent();
			} else if("mainroute".equals(node.getNodeName())) {
				vo.mainroute = node.getTextContent();
			} else if("opendate".equals(node.getNodeName())) {
				vo.opendate = node.getTextContent();
			} else if("opendatefood".equals(node.getNodeName())) {
				vo.opendatefood = node.getTextContent();
			} else if("opendateshopping".equals(node.getNodeName())) {
				vo.opendateshopping = node.getTextContent();
			} else if("opentime".equals(node.getNodeName())) {
				vo.opentime = node.getTextContent();
			} else if("opentimefood".equals(node.getNodeName())) {
				vo.opentimefood = node.getTextContent();
			} else if("operationtimetraffic".equals(node.getNodeName())) {
				vo.operationtimetraffic = node.getTextContent();
			} else if("packing".equals(node.getNodeName())) {
				vo.packing = node.getTextContent();
			} else if("parking".equals(node.getNodeName())) {
				vo.parking = node.getTextContent();
			} else if("parkingculture".equals(node.getNodeName())) {
				vo.parkingculture = node.getTextContent();
			} else if("parkingfee".equals(node.getNodeName())) {
				vo.parkingfee = node.getTextContent();
			} else if("parkingfood".equals(node.getNodeName())) {
				vo.parkingfood = node.getTextContent();
			} else if("parkinglodging".equals(node.getNodeName())) {
				vo.parkinglodging = node.getTextContent();
			} else if("parkingshopping".equals(node.getNodeName())) {
				vo.parkingshopping = node.getTextContent();
			} else if("parkingtraffic".equals(node.getNodeName())) {
				vo.parkingtraffic = node.getTextContent();
			} else if("pickup".equals(node.getNodeName())) {
				vo.pickup = node.getTextContent();
			} else if("reservationfood".equals(node.getNodeName())) {
				vo.reservationfood = node.getTextContent();
			} else if("reservationlodging".equals(node.getNodeName())) {
				vo.reservationlodging = node.getTextContent();
			} else if("reservationurl".equals(node.getNodeName())) {
				vo.reservationurl = node.getTextContent();
			} else if("restdate".equals(node.getNodeName())) {
				vo.restdate = node.getTextContent();
			} else if("restdateculture".equals(node.getNodeName())) {
				vo.restdateculture = node.getTextContent();
			} else if("restdatefood".equals(node.getNodeName())) {
				vo.restdatefood = node.getTextContent();
			} else if("restdateshopping".equals(node.getNodeName())) {
				vo.restdateshopping = node.getTextContent();
			} else if("roomcount".equals(node.getNodeName())) {
				vo.roomcount = node.getTextContent();
			} else if("roomtype".equals(node.getNodeName())) {
				vo.roomtype = node.getTextContent();
			} else if("saleitem".equals(node.getNodeName())) {
				vo.saleitem = node.getTextContent();
			} else if("saleitemcost".equals(node.getNodeName())) {
				vo.saleitemcost = node.getTextContent();
			} else if("scale".equals(node.getNodeName())) {
				vo.scale = node.getTextContent();
			} else if("scalefood".equals(node.getNodeName())) {
				vo.scalefood = node.getTextContent();
			} else if("scalelodging".equals(node.getNodeName())) {
				vo.scalelodging = node.getTextContent();
			} else if("scaleshopping".equals(node.getNodeName())) {
				vo.scaleshopping = node.getTextContent();
			} else if("seat".equals(node.getNodeName())) {
				vo.seat = node.getTextContent();
			} else if("shopguide".equals(node.getNodeName())) {
				vo.shopguide = node.getTextContent();
			} else if("smoking".equals(node.getNodeName())) {
				vo.smoking = node.getTextContent();
			} else if("spendtime".equals(node.getNodeName())) {
				vo.spendtime = node.getTextContent();
			} else if("treatmenu".equals(node.getNodeName())) {
				vo.treatmenu = node.getTextContent();
			} else if("usefee".equals(node.getNodeName())) {
				vo.usefee = node.getTextContent();
			} else if("useseason".equals(node.getNodeName())) {
				vo.useseason = node.getTextContent();
			} else if("usetime".equals(node.getNodeName())) {
				vo.usetime = node.getTextContent();
			} else if("usetimeculture".equals(node.getNodeName())) {
				vo.usetimeculture = node.getTextContent();
			}
		}
		
		return vo;
	}

	public static TourVo generateDetailTourVo(TourVo vo, NodeList nl) {
		// A null node list leaves vo unchanged.
		if(nl == null) return vo;
		
		// If an item repeats infoname or infotext, only the last occurrence of each is kept.
		String name = null;
		String text = null;
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			
			if("infoname".equals(node.getNodeName())) {
				name = node.getTextContent();
			} else if("infotext".equals(node.getNodeName())) {
				text = node.getTextContent();
			}
		}
		
		// Adds the pair only if both texts are non-empty and the name is new. Both lists are
		// appended together, so detailNames.get(i) labels detailTexts.get(i). A repeated name
		// keeps its first text: items (Parking, A) then (Parking, B) leave only A.
		if(name != null && !"".equals(name) && 
				text != null && !"".equals(text) && 
			!vo.detailNames.contains(name)) {
			vo.detailNames.add(name);
			vo.detailTexts.add(text);
		}
		
		return vo;
	}
	
	/**
	 * Builds one course stop from an item's children, using the same name matching as
	 * generateTourVo.
	 */
	public static CourseVo generateCourseVo(NodeList nl) {
		CourseVo vo = new CourseVo();
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			
			if("subname".equals(node.getNodeName())) {
				vo.name = node.getTextContent();
			} else if("subdetailoverview".equals(node.getNodeName())) {
				vo.overview = node.getTextContent();
			} else if("subnum".equals(node.getNodeName())) {
				String str = node.getTextContent();
				// Shifts the number up by one, so subnum 0 gives num 1; a non-numeric value leaves
				// num unchanged.
				try {vo.num = Integer.parseInt(str) + 1;} catch(Exception e) {}
			} else if("subdetailimg".equals(node.getNodeName())) {
				vo.imgUrl = node.getTextContent();
			}
		}
		
		return vo;
	}
	
	/**
	 * Returns the text of the last originimgurl child, or null when the item has none.
	 */
	public static String generateImageUrl(NodeList nl) {
		String str = null;
		
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			
			if("originimgurl".equals(node.getNodeName())) {
				str = node.getTextContent();
			}
		}
		
		return str;
	}
	
	/**
	 * Fetches one page of up to 200 list entries (numOfRows=200, pageNo=1) for a content type;
	 * further entries are never requested. Returns entries in document order, or null on any
	 * failure, so an empty list means a successful response with no items.
	 */
	public static ArrayList<TourVo> getTourList(String lang, String typeId) {
		String url = API_URL + lang + "Service/areaBasedList?" + 
			"ServiceKey=" + AUTH_CODE + 
			"&contentTypeId=" + typeId + 
			"&areaCode=4&sigunguCode=&cat1=&cat2=&cat3=" + 
			"&listYN=Y&MobileOS=ETC&MobileApp=DaeguEasyTour&arrange=B&numOfRows=200&pageNo=1";
		
		ArrayList<TourVo> list = new ArrayList<TourVo>();
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// parse(String) treats the string as a URI and performs the HTTP request
			// synchronously, so this call blocks; on Android it must run off the main thread.
			Document doc = db.parse(url);
			
			// getElementsByTagName searches the whole document in document order, so it includes
			// every item element at any depth.
			NodeList nodeList = doc.getElementsByTagName("item");
			
			for(int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				list.add(generateTourVo(node.getChildNodes()));
			}
		} catch(Exception e) {
			// Any network, parse or mapping error ends up here; the partly filled list is dropped.
			android.util.Log.e("Exception", e.toString());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Assembles full details for one entry with up to three sequential requests sharing one
	 * TourVo. detailCommon creates it, detailIntro adds intro fields for KO, EN and JP only, and
	 * detailInfo appends name/text pairs. Returns null if detailCommon has no item or if any
	 * request fails, discarding partial results.
	 */
	public static TourVo getTourInfo(String lang, String typeId, String id) {
		TourVo vo = null;
		
		try {
			// 상세, 이미지 API
			String url = API_URL + lang + "Service/detailCommon?" + 
				"ServiceKey=" + AUTH_CODE + 
				"&contentTypeId=" + typeId + "&contentId=" + id + 
				"&MobileOS=ETC&MobileApp=DaeguEasyTour&defaultYN=Y&firstImageYN=Y&areacodeYN=Y&catcodeYN=Y&addrinfoYN=Y&mapinfoYN=Y&overviewYN=Y&transGuideYN=Y";

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(url);
			
			NodeList nodeList = doc.getElementsByTagName("item");
			// Only the first item is used; with none, vo stays null and both later requests are
			// skipped.
			if(nodeList.getLength() > 0) {
				Node node = nodeList.item(0);
				vo = generateTourVo(node.getChildNodes());
			}
			
			// 한국어, 영어, 일본어 상세정보 api 추가사용
			if((KO.equals(lang) || EN.equals(lang) || JP.equals(lang)) && vo != null) {
				url = API_URL + lang + "Service/detailIntro?" + 
					"ServiceKey=" + AUTH_CODE + 
					"&contentTypeId=" + typeId + 
					"&contentId=" + id + 
					"&MobileOS=ETC&MobileApp=DaeguEasyTour&introYN=Y";
				// Each request gets a fresh builder from the same factory.
				db = dbf.newDocumentBuilder();
				doc = db.parse(url);
				
				nodeList = doc.getElementsByTagName("item");
				if(nodeList.getLength() > 0) {
					Node node = nodeList.item(0);
					
					vo = generateIntroTourVo(vo, node.getChildNodes());
				}
			}
			
			// 기타 상세정보
			if(vo != null) {
				url = API_URL + lang + "Service/detailInfo?" + 
					"ServiceKey=" + AUTH_CODE + 
					"&contentTypeId=" + typeId + 
					"&contentId=" + id + 
					"&MobileOS=ETC&MobileApp=DaeguEasyTour&listYN=Y";
				
				db = dbf.newDocumentBuilder();
				doc = db.parse(url);
				
				nodeList = doc.getElementsByTagName("item");
				
				// Each detailInfo item carries one name/text pair, and generateDetailTourVo merges
				// them in order, dropping repeated names.
				for(int i=0; i<nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					vo = generateDetailTourVo(vo, node.getChildNodes());
				}
			}
			
		} catch(Exception e) {
			android.util.Log.e("TourApiHelper.getTourInfo", e.toString());
			vo = null;
		}
		
		return vo;
	}
	
	/**
	 * Runs the detailIntro and detailInfo steps of getTourInfo on an existing vo, such as one from
	 * getTourList. A null vo is returned as is, with no requests made. Unlike getTourInfo, a
	 * failure is only logged: the vo comes back with whatever was filled before the exception.
	 */
	public static TourVo getTourInfoMore(TourVo vo, String lang, String typeId, String id) {
		try {
			// 한국어, 영어, 일본어 상세정보 api 추가사용
			if((KO.equals(lang) || EN.equals(lang) || JP.equals(lang)) && vo != null) {
				String url = API_URL + lang + "Service/detailIntro?" + 
					"ServiceKey=" + AUTH_CODE + 
					"&contentTypeId=" + typeId + 
					"&contentId=" + id + 
					"&MobileOS=ETC&MobileApp=DaeguEasyTour&introYN=Y";

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(url);
				
				NodeList nodeList = doc.getElementsByTagName("item");
				if(nodeList.getLength() > 0) {
					Node node = nodeList.item(0);
					
					vo = generateIntroTourVo(vo, node.getChildNodes());
				}
			}
			
			// 기타 상세정보
			if(vo != null) {
				String url = API_URL + lang + "Service/detailInfo?" + 
					"ServiceKey=" + AUTH_CODE + 
					"&contentTypeId=" + typeId + 
					"&contentId=" + id + 
					"&MobileOS=ETC&MobileApp=DaeguEasyTour&listYN=Y";

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(url);
				
				NodeList nodeList = doc.getElementsByTagName("item");
				
				for(int i=0; i<nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					vo = generateDetailTourVo(vo, node.getChildNodes());
				}
			}
			
		} catch(Exception e) {
			// vo is not reset here, so callers still get back the object they passed in.
			android.util.Log.e("TourApiHelper.getTourInfoMore", e.toString());
		}
		
		return vo;
	}
	
	/**
	 * Lists the stops of one course in document order. contentTypeId is fixed to KO_COURSE, so
	 * only lang and id vary. Returns null on failure.
	 */
	public static ArrayList<CourseVo> getCourseList(String lang, String id) {
		String url = API_URL + lang + "Service/detailInfo?" + 
		"ServiceKey=" + AUTH_CODE + 
			"&contentTypeId=" + KO_COURSE + 
			"&contentId=" + id + 
			"&MobileOS=ETC&MobileApp=DaeguEasyTour&listYN=Y";
		
		ArrayList<CourseVo> list = new ArrayList<CourseVo>();
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(url);
			
			NodeList nodeList = doc.getElementsByTagName("item");
			
			for(int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				list.add(generateCourseVo(node.getChildNodes()));
			}
		} catch(Exception e) {
			android.util.Log.e("TourApiHelper.getCourseList", e.toString());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Concatenates additional images before menu images, using two sequential requests. A failed
	 * request contributes nothing, so the result is never null, and an empty list can mean either
	 * no images or failures.
	 */
	public static ArrayList<String> getImageUrlList(String lang, String typeId, String id) {
		ArrayList<String> addList = getAdditionImageUrlList(lang, typeId, id);
		ArrayList<String> menuList = getMenuImageUrlList(lang, typeId, id);
		ArrayList<String> list = new ArrayList<String>();
		
		if(addList != null) {
			list.addAll(addList);
		}
		
		if(menuList != null) {
			list.addAll(menuList);
		}
		
		return list;
	}

	/**
	 * Requests detailImage with imageYN=Y; it differs from getMenuImageUrlList only in that flag
	 * and the log tag.
	 */
	public static ArrayList<String> getAdditionImageUrlList(String lang, String typeId, String id) {
		String url = API_URL + lang + "Service/detailImage?" + 
			"ServiceKey=" + AUTH_CODE + 
			"&contentTypeId=" + typeId + 
			"&MobileOS=ETC&MobileApp=DaeguEasyTour&contentId=" + id + 
			"&imageYN=Y";

		ArrayList<String> list = new ArrayList<String>();
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(url);
			
			NodeList nodeList = doc.getElementsByTagName("item");
			
			for(int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String imgUrl = generateImageUrl(node.getChildNodes());
				// Items with no originimgurl, or an empty one, are skipped.
				if(imgUrl != null && !"".equals(imgUrl)) {
					list.add(imgUrl);
				}
			}
		} catch(Exception e) {
			android.util.Log.e("TourApiHelper.getAdditionImageUrlList", e.toString());
			list = null;
		}
		
		return list;
	}

	/**
	 * Same request as getAdditionImageUrlList but with imageYN=N. Returns null on failure, which
	 * getImageUrlList treats as no images.
	 */
	public static ArrayList<String> getMenuImageUrlList(String lang, String typeId, String id) {
		String url = API_URL + lang + "Service/detailImage?" + 
			"ServiceKey=" + AUTH_CODE + 
			"&contentTypeId=" + typeId + 
			"&MobileOS=ETC&MobileApp=DaeguEasyTour&contentId=" + id + 
			"&imageYN=N";

		ArrayList<String> list = new ArrayList<String>();
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(url);
			
			NodeList nodeList = doc.getElementsByTagName("item");
			
			for(int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String imgUrl = generateImageUrl(node.getChildNodes());
				if(imgUrl != null && !"".equals(imgUrl)) {
					list.add(imgUrl);
				}
			}
		} catch(Exception e) {
			android.util.Log.e("TourApiHelper.getMenuImageUrlList", e.toString());
			list = null;
		}
		
		return list;
	}
}
