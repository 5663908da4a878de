package kr.co.lanleno.dmpcontrol.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the ad delivery server of kr.co.lanleno.dmpcontrol, which can't be had here: a tiny
 * HTTP server on 127.0.0.1, written from what the library's code sends and reads. It answers
 * GET .../retrieveAdPortal.dmd?&var01=2.0&var02=SLOT&... with the JSON that adInfo.parse reads
 * (one IMAGE item, its interval 30 s), draws the banners under /img/ (PNG, one colour per ad, as
 * many white bars as the ad's number) and answers the logs under /log/ with 200. The slot picks
 * the answer: "call" (CN), "calendar" (SA), "expand" (dpType E), "market" (DN), "video" (VP),
 * "zz" (ZZ with no thumbnail: no landing), "full" (a 320x480 image for the interstitial),
 * "noimage" (a banner URL that answers 404), "status310" (HTTP 310), "badjson" (broken JSON),
 * anything else a web ad (UL). Every request's path and query is kept in {@link #requests}.
 */
public class AdServerStub {
	/** The port that the example layout's deliveryURL names. */
	public static final int PORT = 18931;
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	private final String base;
	private int served;

	private AdServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public static AdServerStub start(int port) throws IOException {
		return new AdServerStub(port);
	}

	/** The delivery URL to give the library. */
	public String deliveryURL() {
		return base + "/cd/cdNavi/retrieveAdPortal.dmd";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		if (path.endsWith("/retrieveAdPortal.dmd")) {
			Matcher m = Pattern.compile("var02=([^&]*)").matcher(query == null ? "" : query);
			String slot = m.find() ? m.group(1) : "";
			if (slot.equals("status310")) {
				send(ex, 310, "text/plain", "refused".getBytes("UTF-8"));
			} else if (slot.equals("badjson")) {
				send(ex, 200, "application/json", "{\"ads\": {\"ad\": [".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", adJson(slot, ++served).getBytes("UTF-8"));
			}
		} else if (path.startsWith("/img/")) {
			Matcher m = Pattern.compile("/img/(\\d+)x(\\d+)-(\\d+)\\.png").matcher(path);
			if (m.matches()) {
				send(ex, 200, "image/png", png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3))));
			} else {
				send(ex, 404, "text/plain", "no such image".getBytes("UTF-8"));
			}
		} else if (path.startsWith("/log/")) {
			send(ex, 200, "text/plain", "OK".getBytes("UTF-8"));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	private String adJson(String slot, int n) {
		String item;
		switch (slot) {
		case "call":
			item = "\"landingType\":\"CN\",\"url\":\"0212345678\"";
			break;
		case "calendar":
			item = "\"landingType\":\"SA\",\"dateTime\":\"203001151230\",\"schTitle\":\"Sale day\","
					+ "\"schDetail\":\"Opening sale\",\"schAlarm\":\"10\"";
			break;
		case "expand":
			item = "\"landingType\":\"UL\",\"dpType\":\"E\",\"url\":\"" + base + "/landing/" + n + "\"";
			break;
		case "market":
			item = "\"landingType\":\"DN\",\"url\":\"market://details?id=com.example.game\"";
			break;
		case "zz":
			item = "\"landingType\":\"ZZ\"";
			break;
		case "video":
			item = "\"landingType\":\"VP\",\"urlWF\":\"" + base + "/video/ad.mp4\",\"url3G\":\"" + base
					+ "/video/ad.mp4\",\"url4G\":\"" + base + "/video/ad.mp4\"";
			break;
		default:
			item = "\"landingType\":\"UL\",\"url\":\"" + base + "/landing/" + n + "\"";
		}
		String size = slot.equals("full") ? "320x480" : slot.equals("noimage") ? "none" : "320x50";
		return "{\"ads\":{\"version\":\"1\",\"resultCode\":\"0\",\"ad\":{\"slotID\":\"" + slot
				+ "\",\"interval\":\"30\",\"contents\":[{\"type\":\"IMAGE\",\"banner\":\"" + base + "/img/"
				+ size + "-" + n + ".png\"," + item + ",\"logUrl1\":\"" + base + "/log/click?ad=" + n
				+ "\",\"logUrl2\":\"" + base + "/log/confirm?ad=" + n + "\"}]}}}";
	}

	private static byte[] png(int w, int h, int n) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(n % 2 == 1 ? new Color(0x1E5AA8) : new Color(0xE07020));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		for (int i = 0; i < n; i++) {
			g.fillRect(10 + i * 16, h / 4, 8, h / 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
