/*
 * SAX handler that turns the ad server's XML into MobileAd objects and appends them to a list the
 * caller owns. startElement opens a new ad on each ad tag and clears the text buffer at every
 * element. characters collects text, and endElement copies the trimmed text into the field named
 * by the closing tag. The ad is added to the list only when its closing ad tag arrives.
 */
package net.daum.mobilead.protocol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ad server's answer: {@code <ads><ad><type>t</type><text>...</text>...</ad></ads>}, one element per
 * MobileAd field, named after it (html as CDATA). Each {@code <ad>} is added to the list; none means "no ad".
 */
final class XMLContentHandler extends DefaultHandler {

	/**
	 * The caller's list, filled in place, which is how parsed ads get back to AdProtocolHandler.
	 */
	private final ArrayList ads;
	private MobileAd ad;
	private final StringBuilder value = new StringBuilder();

	XMLContentHandler(ArrayList ads) {
		this.ads = ads;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("ad"))
			ad = new MobileAd();
		// The buffer is cleared at every start tag, so each field sees only the text after its own
		// opening tag.
		value.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so the chunks are appended, never
		// assigned.
		value.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Tags outside an ad, the enclosing ads element included, are ignored because ad is null
		// there.
		if (ad == null)
			return;
		String v = value.toString().trim();
		// Unknown tags fall through unchanged; a field repeated within one ad keeps its last
		// value.
		switch (qName) {
		// Clearing ad stops any tags after this closing tag, up to the next ad, from writing into
		// the finished object.
		case "ad": ads.add(ad); ad = null; break;
		case "version": ad.version = v; break;
		case "type": ad.type = v; break;
		case "text": ad.text = v; break;
		case "curl": ad.curl = v; break;
		case "turl": ad.turl = v; break;
		case "ctype": ad.ctype = v; break;
		case "imgUrl": ad.imgUrl = v; break;
		case "ctypeimgUrl": ad.ctypeimgUrl = v; break;
		case "bgimgUrl": ad.bgimgUrl = v; break;
		case "bgcolor": ad.bgcolor = v; break;
		case "txcolor": ad.txcolor = v; break;
		case "html": ad.html = v; break;
		}
	}
}
