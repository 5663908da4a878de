package net.daum.mobilead.protocol;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 이미지 다운받은 정보를 임시적으로 저장하고 데이터 셋팅 및 사용자 값 갱신할 때 사용될 메소드가 있는 class.
 *
 *
 */
public final class ImageData {
	
	private String mime;
	private int length;
	private ByteArrayBuffer data;
	
	/**
	 * 이미지 데이터 형식을 갖고 있는 ImageData를 생성한다.
	 */
	public ImageData(){
	}
	/**
	 * inputstream과 imageData의 길이값을 가지고, 현재 ImageData의 data값을 셋팅하는 메소드.
	 * imageData의 mime값을 제외한 length와 data를 셋팅한다.
	 * 
	 * @param input 이미지를 다운받기위해 request를 보낸 response값을 입력한다.
	 * @param length imageData의 길이값을 입력한다.
	 */
	protected final void setData(InputStream input, int length) throws IOException {
		//해당 메소드에서 수신받은 데이터를 임시저장하고있음.
		int nextByte = 0;
		// length keeps the declared Content-Length, not the count of bytes actually read.
		this.length = length;
		// The initial capacity is the smaller of the declared length and available(). The buffer
		// grows as bytes are appended, so a body longer than length is still read in full.
		data = new ByteArrayBuffer(Math.min(length, input.available()));
		
		// Reads one byte at a time until end of stream. The stream is not closed here.
		while((nextByte = input.read()) != -1){
			data.append((byte)nextByte);
		}
		
	}
	
	/**
	 * ImageData안의 length를 리턴해주는 메소드
	 * @return ImageData의 length 값을 리턴
	 */
	protected final int getLength(){
		return this.length;
	}
	
	/**
	 * ImageData안의 Mime을 리턴해주는 메소드
	 * @return ImageData의 Mime 값을 리턴
	 */
	protected final String getMime(){
		return this.mime;
	}
	
	/**
	 * ImageData안의 data를 리턴해주는 메소드
	 * @return ImageData의 data 값을 리턴
	 */
	protected final ByteArrayBuffer getData(){
		return this.data;
	}
	/**
	 * ImageData의 mime값을 지어주는 역할을 하는 메소드
	 * 주로 서버에서 respone할 때 Header헤더에 들어가는 ContentType 을 사용하길 권함.
	 * @param mime MobileAd의 ctypeimg 에 붙어있는 mime타입 string 값
	 */
	protected final void setMime(String mime){
		this.mime = mime;
	}
	
	/**
	 * 사용자가 세팅한 length 값을 넣어주는 메소드.
	 * 유지보수 하기 위해 해당 ImageData의 길이값을 변경할 수 있음.
	 * @param length 사용자가 원하는 ImageData의 길이값
	 */
	protected final void setLength(int length){
		this.length = length;
	}
}
