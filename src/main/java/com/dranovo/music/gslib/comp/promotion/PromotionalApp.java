package com.dranovo.music.gslib.comp.promotion;

import com.dranovo.music.gslib.xml.ElementHandler;

/**
 * One promotional app: its title, description, artwork URL and the link that opens it. Child
 * element names match case-insensitively.
 */
public class PromotionalApp implements ElementHandler {
	public String title;
	public String description;
	public String artworkUrl;
	public String url;

	@Override
	public ElementHandler createChild(String nodeName) {
		return null;
	}

	@Override
	public void addChild(String nodeName, ElementHandler handler) {
	}

	@Override
	public void setText(String nodeName, String value) {
		if ("TITLE".equalsIgnoreCase(nodeName)) {
			title = value;
		} else if ("DESCRIPTION".equalsIgnoreCase(nodeName)) {
			description = value;
		} else if ("ARTWORKURL".equalsIgnoreCase(nodeName)) {
			artworkUrl = value;
		} else if ("URL".equalsIgnoreCase(nodeName)) {
			url = value;
		}
	}

	@Override
	public void setAttribute(String nodeName, String name, String value) {
	}
}
