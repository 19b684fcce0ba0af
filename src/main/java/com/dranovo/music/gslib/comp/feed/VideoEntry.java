/*
 * Holds the fields of one feed entry, filled in by text and attribute callbacks keyed by qualified
 * element name. createChild returns this same object, so every nested element of the entry reports
 * into it rather than into a separate child handler, and addChild has nothing to do. A field stays
 * null when its element or attribute never arrives, and a later match overwrites an earlier one.
 */
package com.dranovo.music.gslib.comp.feed;

import com.dranovo.music.gslib.xml.ElementHandler;

public class VideoEntry implements ElementHandler {
    public String viewCount;
    public String thumbnailUrl;
    public String title;
    public String playerUrl;
    public String videoId;
    public String duration;
	
	
	public ElementHandler createChild(String name) {
		return this;
	}

	public void addChild(String name, ElementHandler child) {
	}

	public void setText(String name, String text) {
		if ("media:title".equalsIgnoreCase(name)) {
			title = text;
		} else if ("yt:videoid".equalsIgnoreCase(name)) {
			videoId = text;
		}
	}

	public void setAttribute(String name, String attribName, String value) {
		if ("yt:statistics".equalsIgnoreCase(name)) {
			if ("viewCount".equalsIgnoreCase(attribName)) {
				viewCount = value;
			}
		} else if ("media:thumbnail".equalsIgnoreCase(name)) {
			if ("url".equalsIgnoreCase(attribName)) {
				// Only thumbnail URLs containing "/default" are kept, so the last such URL wins
				// and any others are skipped.
				if (value.contains("/default")) {
					thumbnailUrl = value;
				}
			}
		} else if ("yt:duration".equalsIgnoreCase(name)) {
			if ("seconds".equalsIgnoreCase(attribName)) {
				// Stored as the raw attribute text; it is not parsed to a number.
				duration = value;
			}
		} else if ("media:player".equalsIgnoreCase(name)) {
			if ("url".equalsIgnoreCase(attribName)) {
				playerUrl = value;
			}
		}
	}

}
