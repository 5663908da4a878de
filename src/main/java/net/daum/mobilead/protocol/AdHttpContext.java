package net.daum.mobilead.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Drives one ad download through the states in mCurrentProcess: BODY, then an image step, then
 * FINISH. Every failure path sets the state back to NONE before it throws, so currentProcess()
 * reads NONE after any error.
 */
public final class AdHttpContext {
	
	/**
	 * 어플리케이션에서 Request를 보낼 수 있도록 만든 클래스 
	 */
	public AdHttpContext() {
	}
	
	/**
	 * 
	 * @param arrAds 광고 목록을 저장할 어레이 리스트
	 */
	public AdHttpContext(ArrayList arrAds) {
		this.arrAds = arrAds;
	}
	public AdHttpContext(ArrayList arrAds, String userAgent) {
		this.arrAds = arrAds;
		this.userAgent = userAgent;
	}
	
	/**
	 * The list is shared with the caller. requestBody fills it through the XML handler, requestAds
	 * reads element 0 from it, and requestAds clears it when nothing usable arrived.
	 */
	private ArrayList arrAds = null;
	/**
	 * Holds the status code of the most recent response, whether it was the body or an image. It
	 * is stored before the 200 check, so a failing code stays readable.
	 */
	private int result = 0;
	//응답 받은 결과값
	private String userAgent = null;
	//HTTP 리퀘스트 작성 시 User-Agent Header 값.
	private PROCESS_DOWNLOAD_AD mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
	//현재 프로세스 상태 기본값
	
	/**
	 * 	HTTP GET 전송후 Request 실행. [네트워크]
	 * 	성공시 return값 HttpResponse
	 * 	네트워크 오류시 : 프로세스 상태를 대기로 바꾸고 예외를 다시 던진다.
	 * @param url 서버 주소 및 parameter String
	 * @returns response를 가지고 있는 HttpResponse 
	 * @throws IOException
	 */
	final HttpResponse requestHttpContext(String url) throws IOException {
		HttpResponse response = null;
		try{
			HttpGet httpget = new HttpGet(url);
			BasicHttpParams params = new BasicHttpParams();
			// Both timeouts are in milliseconds: 100000 ms is 100 seconds to connect and 100
			// seconds per socket read.
			HttpConnectionParams.setConnectionTimeout(params, 100000);
			HttpConnectionParams.setSoTimeout(params, 100000);
			
			// A null or empty agent leaves the header to the client's default.
			if(userAgent != null && userAgent.length() > 0) {
				httpget.setHeader("User-Agent", userAgent);
			}
			
			// A new client is built for every request, so no connection is reused between the body
			// and image calls.
			HttpClient httpclient = new DefaultHttpClient(params);
			try {
				// Execute the GET call and obtain the response
				response = httpclient.execute(httpget);
				// The body is read into memory before the client is shut down, so the callers read
				// it from there and no path leaves the connection open.
				if(response.getEntity() != null)
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}catch (Exception e) {
			//처리 도중 에러발생으로 대기상태로 변경
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
			// The state is reset before the rethrow, so a caller that catches the exception sees
			// NONE.
			throw e;
		}
		//일반적인 경우, 리스폰스 return
		return response;
	}
	/**
	 * HTTP request시도하고 XML 파이로드를 읽는다.
	 * 
	 * @param url 쿼리 파라미터 추가된 URL String
	 */
	final void requestBody(String url) throws MobileAdSDKException {
		// Everything thrown in this block, including the MobileAdSDKExceptions below, is caught at
		// the end and rethrown as HTTPFAILED with the original exception's toString() as the
		// message.
		try {
			//네트워크를 이용하여 request먼저 전송
			HttpResponse response = requestHttpContext(url);
			if(response == null) {
				//프로세스 변경 [[광고요청할 네트워크가 문제있다.]]
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response");
				e.printStackTrace();
				throw e;
			}
			//응답 받은 결과를 저장.
			result = response.getStatusLine().getStatusCode();
			//httpResult의 결과가 에러일 경우 메세지를 가진 Exception을 throw해줌.
			// 200 : ok
			if(result != 200) {
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response : "+result);
				e.printStackTrace();
				throw e;
			}
			InputStream inputStream = null;
			inputStream = response.getEntity().getContent();
			
			if(inputStream == null){
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "There is no advertisement");
				e.printStackTrace();
				throw e;
			}

			SAXParserFactory xmlFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = xmlFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 외부 엔티티는 읽지 않고 빈 내용으로 대체한다.
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The handler receives arrAds directly, so parsed ads land in the caller's list.
			XMLContentHandler contentHandler = new XMLContentHandler(arrAds);
			xmlReader.setContentHandler(contentHandler);
			xmlReader.parse(new InputSource(inputStream));
			
			// The stream is closed only after a successful parse; on a parse error it is left to
			// the catch below.
			inputStream.close();
		} 
		catch(Exception e){
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
			e.printStackTrace();
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
		}
	}
	
	//광고 이미지 아이콘 혹은 배너를 다운받음.
	private void requestIconBannerImage(MobileAd pendingAd, String imageURL) throws MobileAdSDKException {
		HttpResponse response = null;
		
		try {
			//네트워크를 이용하여 request먼저 전송
			response = requestHttpContext(imageURL);
			//response가 정상이 아닐 경우
			if(response == null){
				//프로세스 변경 [[광고요청할 네트워크가 문제있다.]]
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response");
				e.printStackTrace();
				throw e;
			}
			
			result = response.getStatusLine().getStatusCode();
			//httpResult의 결과가 에러일 경우 메세지를 가진 Exception을 throw해줌.
			// 200 : ok
			if(result != 200) {
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response : "+result);
				e.printStackTrace();
				throw e;
			}
			// A null result (no Content-Length, no stream, or an unsupported type) is not an error
			// here: the ad is left unchanged and the state stays as it was.
			ImageData imgData = setDownloadMediaInfo(response);
			//response의 header안의 mine값을 받음.
			if(imgData != null && imgData.getData() != null){
				pendingAd.img = imgData.getData();
				// A banner ad is complete once its one image arrives. An icon completes the ad
				// only if the type image is already present, which is why requestAds fetches the
				// type image first.
				if(mCurrentProcess == PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_BANNER)
					mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_FINISH;
				else {
					if(pendingAd.ctypeimg != null)
						mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_FINISH;
				}
			}
		} catch (Exception e) {
			//2가지 상황. 인터넷이 없을경우의 익셉션 or 기타로 인해 발생되는 익셉션.
			e.printStackTrace();
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
		}
	}
	
	private void requestTypeImage(MobileAd pendingAd, String imageURL) throws MobileAdSDKException {
		HttpResponse response = null;
		
		try {
			//네트워크를 이용하여 request먼저 전송
			response = requestHttpContext(imageURL);
			if(response == null){
				//프로세스 변경 [[광고요청할 네트워크가 문제있다.]]
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response");
				e.printStackTrace();
				throw e;
			}
			result = response.getStatusLine().getStatusCode();
			//httpResult의 결과가 에러일 경우 메세지를 가진 Exception을 throw해줌.
			// 200 : ok
			if(result != 200) {
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response : "+result);
				e.printStackTrace();
				throw e;
			}
			ImageData imgData = setDownloadMediaInfo(response);
			//response의 header안의 mine값을 받음.
			if(imgData != null && imgData.getData() != null){
				pendingAd.ctypeimg = imgData.getData();
				// The type image completes the ad only when the icon is already there.
				if(pendingAd.img != null)
					mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_FINISH;
			}
		} catch (Exception e) {
			//2가지 상황. 인터넷이 없을경우의 익셉션 or 기타로 인해 발생되는 익셉션.
			e.printStackTrace();
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
		}
	}
	private void requestBgImage(MobileAd pendingAd, String imageURL) throws MobileAdSDKException {
		HttpResponse response = null;
		try {
			//네트워크를 이용하여 request먼저 전송
			response = requestHttpContext(imageURL);
			if(response == null){
				//프로세스 변경 [[광고요청할 네트워크가 문제있다.]]
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response");
				e.printStackTrace();
				throw e;
			}
			result = response.getStatusLine().getStatusCode();
			//httpResult의 결과가 에러일 경우 메세지를 가진 Exception을 throw해줌.
			// 200 : ok
			if(result != 200) {
				mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
				MobileAdSDKException e =
					new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, "server doesn't response : "+result);
				e.printStackTrace();
				throw e;
			}
			ImageData imgData = setDownloadMediaInfo(response);
			//response의 header안의 mine값을 받음.
			if(imgData != null && imgData.getData() != null){
				// The background is optional and never moves the state to FINISH.
				pendingAd.bgimg = imgData.getData();
			}
		} catch (Exception e) {
			//2가지 상황. 인터넷이 없을경우의 익셉션 or 기타로 인해 발생되는 익셉션.
			e.printStackTrace();
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE;
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
		}	
	}
	
	/**
	 * 이미지를 다운받기 위해 사용된다. 
	 * @param pendingAd 이미지를 다운받기위해 요청하는 MobileAd객체
	 * @param type 다운로드할 이미지 종류 ("typeimg", "bg", "icon", "banner")
	 */
	public final void requestAdImage(MobileAd pendingAd, String type) throws MobileAdSDKException {
		
		// type must not be null. An unknown value downloads nothing and leaves the state
		// unchanged.
		if(type.equals("typeimg")){
			//이미지 받기전 현재프로토콜 상태를 변경
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_TYPEIMG;
			requestTypeImage(pendingAd, pendingAd.ctypeimgUrl);
		}else if(type.equals("bg")){	
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_BG;
			requestBgImage(pendingAd, pendingAd.bgimgUrl);
		}else if(type.equals("icon")){
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_ICON;
			requestIconBannerImage(pendingAd, pendingAd.imgUrl);	
		}else if(type.equals("banner")) {
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_BANNER;
			requestIconBannerImage(pendingAd, pendingAd.imgUrl);
		}
	}
	
	/**
	 * URL을 받아서 전체적인 과정을 다 시행한다.
	 * @param url request url
	 */
	public final void requestAds(String url) throws MobileAdSDKException{
		try{
			//첫 request시작될 때 프로세스 상태 첫번째로 설정.
			mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_BODY;
			requestBody(url);
			
			// An empty list after a successful body download is treated as "no ad": the list is
			// cleared and the method returns without throwing.
			if(mCurrentProcess == PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE || arrAds.size() <= 0) {
				arrAds.clear();
				return;
			}
			
			//임시 광고 객체 리스트에 있는 광고들
			MobileAd pendingAd = new WeakReference<MobileAd>((MobileAd)arrAds.get(0)).get();
			if(pendingAd != null) {
				//광고 type 체크
				//Text, Banner 광고일 경우는 response가 각각의 다른 결과가 나옴.
				if(pendingAd.type().equalsIgnoreCase(MobileAd.TYPE_TEXT)) {
					//'T' : text, 
					//'B' : banner, 
					//'H' : html
					//배경, 종류 및 아이콘 이미지를 다운받음.
					if(pendingAd.bgimgUrl() != null && pendingAd.bgimg() == null){
						requestAdImage(pendingAd, "bg");
					}
					if(pendingAd.ctypeimg() == null) {
						requestAdImage(pendingAd, "typeimg");	
					}
					if(pendingAd.img() == null) {
						requestAdImage(pendingAd, "icon");	
					}
				}else if(pendingAd.type().equalsIgnoreCase(MobileAd.TYPE_BANNER)){
					
					// Unlike the text branch, a banner re-downloads the background even if bgimg
					// is already set.
					if(pendingAd.bgimgUrl() != null){
						requestAdImage(pendingAd, "bg");
					}
					if(pendingAd.img() == null) {
						requestAdImage(pendingAd, "banner");
					}
					
				}else if(pendingAd.type().equalsIgnoreCase(MobileAd.TYPE_HTML)) {
					// An HTML ad carries its content in the body, so it needs no downloads.
					mCurrentProcess = PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_FINISH;
				}
			}
		} catch(MobileAdSDKException e){
			// The list is cleared only when the failing step reset the state to NONE.
			if(mCurrentProcess == PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_NONE)
				arrAds.clear();
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * protocol과 response단계상태를 리턴한다. enum으로 지정된 protocol상태를 리턴해줌.
	 * protocol을 진행하고 있는 상태가 아니라면, PROCESS_DOWNLOAD_AD_NONE으로 리턴.
	 * @return protocol수신 상태 enum를 리턴해줌.
	 */
	public final PROCESS_DOWNLOAD_AD currentProcess() {
		return mCurrentProcess;
	}
	
	
	
	/**
	 * HTTP전송결과 리턴
	 * @return HTTP전송결과
	 */
	public final int httpResponseResult() {
		return result;
	}
	
	/**
	 * Returns null rather than throwing when Content-Length, the stream or a supported
	 * Content-Type is missing. IOException and a non-numeric Content-Length
	 * (NumberFormatException) propagate.
	 */
	final ImageData setDownloadMediaInfo(HttpResponse response) throws IOException {
		ImageData imgData = new ImageData();
		Header contentTypeHeader = null;
		InputStream inputstream = null;
		int contentLength = 0;
		//해더값이 null일경우 다운로드에러.
		Header contentLengthHeader = response.getLastHeader("Content-Length");
		try {
			if(contentLengthHeader != null){
				inputstream =  response.getEntity().getContent();

				if(inputstream != null){
					// Content-Length only sizes the buffer. The body is read to end of stream
					// regardless of this value.
					contentLength = Integer.parseInt(contentLengthHeader.getValue());
					//해더값이 성공시 이미지 size값을 설정
					imgData.setData(inputstream,contentLength);
					//header내의 Mime값을 받음.
					contentTypeHeader = response.getLastHeader("Content-Type");
					
					if(contentTypeHeader != null) {
						// The match uses contains, so a value such as "image/png; charset=x" is
						// accepted. Types are checked in the order png, gif, jpeg.
						if(contentTypeHeader.getValue().contains("image/png")) {
							imgData.setMime("image/png");
						}else if(contentTypeHeader.getValue().contains("image/gif")) {
							imgData.setMime("image/gif");
						}else if(contentTypeHeader.getValue().contains("image/jpeg")) {
							imgData.setMime("image/jpeg");
						}else {//지원하지 않는 mime인 경우
							// The body has already been read by this point. An unsupported type
							// throws it away.
							imgData = null;
						}
					}
					else {//contentTypeHeader가 null일 경우
						imgData = null;
					}
					inputstream.close();
				}
				else {//InputStream이 null일 경우
					imgData = null;
				}
			}
		
			else {//헤더값이 null일경우 clear Data
				imgData = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return imgData;
	}
}
