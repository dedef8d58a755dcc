/*
 * SAX handler that builds one ScheduleEntry per item element and appends it to the caller's list
 * when the item closes. Opening title, link, description or pubDate inside an item starts a fresh
 * text buffer and sets inText, so characters accumulate only there; the matching close stores the
 * cleaned, trimmed text in title, venue, subtitle or date. Tag names are compared on the
 * lower-cased local name, so pubDate matches "pubdate".
 */
package syvavo.nhl.feed;

import android.text.TextUtils;

import syvavo.nhl.billboard.ScheduleEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class RssItemHandler extends DefaultHandler {
	private final RssFeedParser owner;
	private final String teamName;
	private ScheduleEntry currentItem = null;
	private final ArrayList<ScheduleEntry> items;
	/**
	 * Layout for pubDate text: day name, comma, day, month name, year, time and zone; US locale so
	 * the names parse in English.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss zzz", Locale.US);
	private StringBuffer textBuffer = null;
	private boolean inText = false;


	/**
	 * Handles text cleanup
	 */
	private String cleanText(String aText) {
		// Replace typographic quotes and dashes with plain ASCII ones
		return aText.replace((char)0x91, '\'').replace((char)0x92, '\'').replace((char)0x2018, '\'').replace((char)0x2019, '\'')
				.replace((char)0x93, '"').replace((char)0x94, '"').replace((char)0x201C, '"').replace((char)0x201D, '"')
				.replace((char)0x2013, '-').replace((char)0x96, '-');
	}


	/**
	 * Handles date parsing
	 */
	private Date parseDate(String aDateString) {
		Date date = null;
		try {
			// Text the format rejects, or a null argument, leaves date null instead of throwing.
			date = dateFormat.parse(aDateString);
		}
		catch (Exception pe) {}

		return date;
	}


	/**
	 * Constructor
	 */
	public RssItemHandler(RssFeedParser anOwner, ArrayList<ScheduleEntry> anItems, String aTeamName) {
		owner = anOwner;
		items = anItems;
		teamName = aTeamName;
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several calls, hence appending rather than
		// assigning.
		if(inText) {
			textBuffer.append(ch, start, length);
		}	
	}

	@Override
	public void endDocument() {}

	@Override
	public void endElement(String uri, String localName, String aTagName) {
		final String kLocalName = localName.toLowerCase(Locale.ENGLISH);

		String theText;

		if(TextUtils.equals(kLocalName, "item")) {
			if(currentItem != null) {
				// Items are added only on close, so an item cut off by a parse error never reaches
				// the list.
				items.add(currentItem);
			}
			currentItem = null;
		}
		else if(TextUtils.equals(kLocalName, "title")) {
			if(inText) {
				inText = false;
				theText = textBuffer.toString();
				if(currentItem != null) {
					theText = cleanText(theText).trim();
					
					// Clean out CDATA start section
					if(theText.startsWith("<![CDATA[")) {
						theText = theText.substring(9);
					}
					
					// Clean out CDATA end section
					if(theText.endsWith("]]>")) {
						theText = theText.substring(0, theText.length() - 3);
					}
					theText = theText.trim();
					
					currentItem.title = theText;
				}
			}
		}
		else if(TextUtils.equals(kLocalName, "link")) {
			if(inText) {
				inText = false;
				theText = textBuffer.toString();
				if(currentItem != null) {
					theText = cleanText(theText).trim();
					currentItem.venue = theText;
				}
			}
		}
		else if(TextUtils.equals(kLocalName, "description")) {
			if(inText) {
				inText = false;
				theText = textBuffer.toString();
				if(currentItem != null) {
					theText = cleanText(theText).trim();
					currentItem.subtitle = theText;
				}
			}
		}
		else if(TextUtils.equals(kLocalName, "pubdate")) {
			if(inText) {
				inText = false;
				theText = textBuffer.toString();
				if(currentItem != null) {
					theText = cleanText(theText).trim();
					try {
						// parseDate already yields null on failure; the catch keeps date null for
						// anything else thrown.
						currentItem.date = parseDate(theText);
					}
					catch(Exception e) {
						currentItem.date = null;
					}
				}
			}
		}
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String uri, String localName, String aTagName, Attributes attributes) {
		final String kLocalName = localName.toLowerCase(Locale.ENGLISH);

		if(TextUtils.equals(kLocalName, "item")) {
			// An item opened while another is still open replaces it, and the earlier one is
			// dropped.
			currentItem = new ScheduleEntry();
		}
		else if(TextUtils.equals(kLocalName, "title")) {
			if(currentItem != null) {
				// Fields are tracked only inside an item, so channel-level title, link and
				// description never start a buffer.
				inText = true;
				textBuffer = new StringBuffer("");
			}
		}
		else if(TextUtils.equals(kLocalName, "link")) {
			if(currentItem != null) {
				inText = true;
				textBuffer = new StringBuffer("");
			}
		}
		else if(TextUtils.equals(kLocalName, "description")) {
			if(currentItem != null) {
				inText = true;
				textBuffer = new StringBuffer("");
			}
		}
		else if(TextUtils.equals(kLocalName, "pubdate")) {
			if(currentItem != null) {
				inText = true;
				textBuffer = new StringBuffer("");
			}
		}
	}
}
