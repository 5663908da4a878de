package net.daum.mobilead.protocol;

import org.apache.http.util.ByteArrayBuffer;

/**
 *	모바일 광고에 대한 데이터 및 설명
 *	
 *
 * <p>
 * 	version= 광고 스펙 버젼 (광고 데이터에 대한 스펙, 값들에 대한 메니페스트)
 * 	type=광고 종류 (text, banner, html)
 * 	bgcolor=배경색 (text 광고) bgcolor=ff0000\nbgimg=http://tracking-url text 광고 대상임. {image, text} <- Type image, text, html
 * 	txcolor=text 광고 글의 색상(text 광고) : ff0000
 * 	curl=curl=클릭 URL: http://click-url  (curl=http://click-url/redirect, turl=http://click-url/tracking)
 * 	turl=커스텀 트레킹 URL (광고 클라이언트) 업로드 필요.
 * 	text= text 광고 내용 : 짧은 광고 text
 * 	imgUrl=아이콘/배너 광고 이미지 UI 에 보여야 하는 이미지 url : http://img-url/normal
 * 	ctypeimgUrl 아이콘 종류 이미지 : 일반 :iimg=http://img-url/normal 유해업소 : iimg=http://img-url/adult 본인인증: applet.. etc
 * 	bgimgUrl=배경 이미지 (text 광고)
 * 	img = imgUrl을 다운받은 이미지의 데이터
 * 	ctypeimg = ctypeimgUrl을 다운받은 이미지의 데이터
 * 	bgimg = bgimgUrl을 다운받은 이미지의 데이터
 *	
 *
 */
public final class MobileAd {

	/**
	 * 문자
	 */
	public static final String TYPE_TEXT = "T";
	/**
	 * 배너
	 */
	public static final String TYPE_BANNER = "B";
	/**
	 * Html
	 */
	public static final String TYPE_HTML = "H";

	/**
	 * HTML로 body 리턴 when type == "H"
	 */
	String html;
	/**
	 * 광고 스펙 버젼 (광고 데이터에 대한 스펙, 값들에 대한 메니페스트)
	 */
	String version;
	
	/**
	 * text 광고 내용 : 짧은 광고 text
	 */
	String text;
	
	/**
	 * 광고 종류. value : 소문자 t, b, h
	 */
	String type;
	
	/**
	 * 클릭 이동 URL
	 */
	String curl;
	/**
	 * 배경, 글자 투명도 주소
	 */
	String turl;
	/**
	 * 일반, 유해업소, 본인인증 : mime/property
	 */
	String ctype;

	/**
	 * 아이콘/배너 광고 이미지 URL
	 */
	String imgUrl;
	/**
	 * 아이콘 종류 이미지 URL
	 * : 일반, 유해업소, 본인인증 
	 */
	String ctypeimgUrl;
	/**
	 * 배경 이미지 URL
	 */
	String bgimgUrl;
	
	
	/**
	 * imgUrl을 다운받은 이미지 데이터
	 */
	ByteArrayBuffer img;
	
	/**
	 * ctypeimgUrl을 다운받은 이미지 데이터
	 */
	ByteArrayBuffer ctypeimg;
	
	/**
	 * bgimgUrl을 다운받은 이미지 데이터
	 */
	ByteArrayBuffer bgimg;
	
	/**
	 * 배경색. hex값. ff0000
	 */
	String bgcolor;
	/**
	 * 글씨색. hex값. ff0000
	 */
	String txcolor;
	
	/**
	 * All fields are package-private and filled from within this package. Image buffers stay null
	 * until their download succeeds, and requestAds uses null to mean "not yet downloaded".
	 */
	public MobileAd() {
		version = null;
		text = null;
		type = null;
		curl = null;
		turl = null;
		ctype = null;
		imgUrl = null;
		ctypeimgUrl = null;
		bgimgUrl = null;
		img = null;
		ctypeimg = null;
		bgimg = null;
		bgcolor = null;
		txcolor = null;
	}
	/**
	 * HTML로 body 리턴 when type == "H" 
	 * @return html 값
	 */
	public final String html() {
		return html;
	}
	/**
	 * 광고 종류. value : 소문자 t, b, h
	 * @return 광고 종류
	 */
	public final String type() {
		// AdHttpContext compares this against the TYPE_ constants with equalsIgnoreCase, so
		// lowercase t, b and h also match.
		return type;
	}
	/**
	 * text 광고 내용 : 짧은 광고 text
	 * @return text 내용 값
	 */
	public final String text() {
		return text;
	}

	
	/**
	 * 클릭 이동 URL
	 * @return 이동할 url 값
	 */
	public final String curl() {
		return curl;
	}
	
	/**
	 * 배경, 글자 투명도 주소
	 * @return 배경, 글자 투명도 url 값
	 */
	public final String turl() {
		return turl;
	}
	
	/**
	 * 일반, 유해업소, 본인인증 : mime/property
	 * @return 인증 타입 mime 값
	 */
	public final String ctype() {
		return ctype;
	}

	/**
	 * 아이콘 종류 이미지 URL : 일반, 유해업소, 본인인증 
	 * @return 아이콘 종류 이미지 url값
	 */
	public final String ctypeimgUrl() {
		return ctypeimgUrl;
	}
	
	/**
	 * 아이콘/배너 광고 이미지 URL
	 * @return 아이콘/배너 이미지 url 값
	 */
	public final String imgUrl() {
		return imgUrl;
	}
	/**
	 * 배경 이미지 (text 광고)
	 * @return 배경 이미지 url값
	 */
	public final String bgimgUrl() {
		return bgimgUrl;
	}

	/**
	 * imgUrl을 다운받은 이미지의 데이터
	 * @return imgUrl데이터
	 */
	public final ByteArrayBuffer img() {
		// Holds the icon for a text ad and the banner image for a banner ad; both are downloaded
		// from imgUrl.
		return img;
	}
	/**
	 * ctypeimgUrl을 다운받은 이미지의 데이터
	 * 일반 :iimg=http://img-url/normal
	 * 유해업소 : iimg=http://img-url/adult 
	 * 본인인증 : applet.jar
	 * etc
	 * @return ctpeimgUrl 데이터
	 */
	public final ByteArrayBuffer ctypeimg() {
		// Set by the "typeimg" step. For a text ad it is requested whenever it is still null.
		return ctypeimg;
	}
	/**
	 * bgimgUrl을 다운받은 이미지의 데이터
	 * @return bgimgUrl 데이터
	 */
	public final ByteArrayBuffer bgimg() {
		// Set by the "bg" step only when bgimgUrl is non-null. It may stay null for a complete ad.
		return bgimg;
	}
	/**
	 * 배경색. hex값. ff0000
	 * @return 배경색 값
	 */
	public final String bgcolor() {
		return bgcolor;
	}
	/**
	 * 글씨색. hex값. ff0000
	 * @return 글씨색 값
	 */
	public final String txcolor() {
		return txcolor;
	}
	
}
