/*
 * Collects one song's details from parsed XML elements. Each setText call stores the element's
 * text in the field whose name matches, and the filled object can then be serialized.
 */
package com.dranovo.music.gslib;

import com.dranovo.music.gslib.xml.ElementHandler;

import java.io.Serializable;
import java.net.URLDecoder;

public class SongMetadata implements ElementHandler, Serializable {
	public boolean loaded;

	public String album;
	public String artist;
	public String description;
	public String genre;
	public String media;
	public int songId;
	public String title;
	public int duration;
	public String rank;
	public String lyrics;
	public String fbLikeUrl;
	public String artworkUrl;
	
	public SongMetadata() {
		loaded = false;
	}

	@Override
	public ElementHandler createChild(String name) {
		return null;
	}

	@Override
	public void addChild(String name, ElementHandler child) {
	}

	@Override
	public void setAttribute(String name, String key, String value) {
	}

	/**
	 * Names are matched case-insensitively, and unknown names are ignored. SONGID and DURATION go
	 * through Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	@Override
	public void setText(String name, String value) {
		if ("ALBUM".equalsIgnoreCase(name)) {
			album = value;
		} else if ("ARTIST".equalsIgnoreCase(name)) {
			artist = value;
		} else if ("DESCRIPTION".equalsIgnoreCase(name)) {
			description = value;
		} else if ("GENRE".equalsIgnoreCase(name)) {
			genre = value;
		} else if ("MEDIA".equalsIgnoreCase(name)) {
			media = value;
		} else if ("SONGID".equalsIgnoreCase(name)) {
			songId = Integer.parseInt(value);
		} else if ("TITLE".equalsIgnoreCase(name)) {
			title = value;
		} else if ("DURATION".equalsIgnoreCase(name)) {
			duration = Integer.parseInt(value);
		} else if ("RANK".equalsIgnoreCase(name)) {
			rank = value;
		} else if ("LYRICS".equalsIgnoreCase(name)) {
			lyrics = value;
		} else if ("ARTWORKURL".equalsIgnoreCase(name)) {
			artworkUrl = value;
		} else if ("FBLIKEURL".equalsIgnoreCase(name)) {
			// URLDecoder turns percent escapes and plus signs back into characters, so a%20b+c is
			// stored as "a b c".
			fbLikeUrl = URLDecoder.decode(value);
		}
		

	}
}
