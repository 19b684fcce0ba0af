/*
 * Collects the promotional apps parsed from XML into one ordered list, in the order the parser
 * hands them over. PromotionalApp fills in each app's own fields.
 */
package com.dranovo.music.gslib.comp.promotion;

import java.util.ArrayList;
import java.util.List;

import com.dranovo.music.gslib.xml.ElementHandler;

/**
 * The promotional apps list: each APP element, at any depth, is one PromotionalApp.
 */
public class PromotionalAppList implements ElementHandler {
	private final List<PromotionalApp> items = new ArrayList<PromotionalApp>();

	public int size() {
		return items.size();
	}

	public List<PromotionalApp> getItems() {
		return items;
	}

	@Override
	public ElementHandler createChild(String nodeName) {
		// Any child name other than APP, compared case-insensitively, gets null instead of a
		// handler.
		return "APP".equalsIgnoreCase(nodeName) ? new PromotionalApp() : null;
	}

	@Override
	public void addChild(String nodeName, ElementHandler handler) {
		items.add((PromotionalApp) handler);
	}

	@Override
	public void setText(String nodeName, String value) {
	}

	@Override
	public void setAttribute(String nodeName, String name, String value) {
	}
}
