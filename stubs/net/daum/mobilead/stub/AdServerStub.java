/*
 * Stand-in for the ad server of the net.daum.mobilead library (the real ad service can't be had here).
 * A tiny HTTP server on 127.0.0.1 (a free port) that answers:
 *   /ad          the XML that XMLContentHandler reads, for the kind of ad set in "ad":
 *                "text", "banner", "html", "none" (an empty <ads/>) or "fail" (HTTP 500)
 *   /*.png       solid-colour PNG images, with Content-Length and Content-Type image/png
 *   /track       the tracking URL: 200 "ok"
 *   /click       the click URL: a short landing page
 * Every request's path and query is kept in "requests". Point the library at it with
 * AdCommon.set("host", stub.host()).
 */
package net.daum.mobilead.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class AdServerStub {

	public volatile String ad = "text";
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public int count(String path) {
		int n = 0;
		for (String r : requests)
			if (r.startsWith(path))
				n++;
		return n;
	}

	private String adXml() {
		String base = "http://" + host();
		String click = "<curl>" + base + "/click</curl><turl>" + base + "/track</turl>";
		switch (ad) {
		case "text":
			return "<ads><ad><version>1</version><type>t</type><text>Hello from the ad stand-in</text>"
					+ "<txcolor>ffffff</txcolor><bgcolor>203080</bgcolor><ctype>normal</ctype>"
					+ "<ctypeimgUrl>" + base + "/normal.png</ctypeimgUrl><imgUrl>" + base + "/icon.png</imgUrl>" + click
					+ "</ad></ads>";
		case "banner":
			return "<ads><ad><version>1</version><type>b</type><imgUrl>" + base + "/banner.png</imgUrl>" + click
					+ "</ad></ads>";
		case "html":
			return "<ads><ad><version>1</version><type>h</type><html><![CDATA[<a href=\"" + base
					+ "/click\">HTML ad from the stand-in</a>]]></html>" + click + "</ad></ads>";
		default:
			return "<ads/>";
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		int status = 200;
		String type = "text/plain";
		byte[] body;
		if (path.equals("/ad")) {
			type = "text/xml; charset=utf-8";
			status = ad.equals("fail") ? 500 : 200;
			body = adXml().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png")) {
			type = "image/png";
			body = path.equals("/banner.png") ? png(320, 50, 0xe08020)
					: path.equals("/icon.png") ? png(40, 40, 0x30c040) : png(16, 16, 0xc0c0c0);
		} else if (path.equals("/click")) {
			type = "text/html";
			body = "<p>landing page</p>".getBytes(StandardCharsets.UTF_8);
		} else {
			body = "ok".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
