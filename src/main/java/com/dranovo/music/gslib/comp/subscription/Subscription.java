package com.dranovo.music.gslib.comp.subscription;

import com.dranovo.music.gslib.xml.ElementHandler;

/**
 * One plan of the SUBSCRIPTION list: its store product id, its length in months, its price and
 * its place in the list. Child element names match case-insensitively.
 */
public class Subscription implements ElementHandler {
	public String productId;
	public int months;
	public String price;
	public int order;

	@Override
	public ElementHandler createChild(String elementName) {
		return null;
	}

	@Override
	public void addChild(String elementName, ElementHandler child) {
	}

	@Override
	public void setText(String elementName, String text) {
		if ("PRODUCTID".equalsIgnoreCase(elementName)) {
			productId = text;
		} else if ("MONTHS".equalsIgnoreCase(elementName)) {
			months = Integer.parseInt(text);
		} else if ("PRICE".equalsIgnoreCase(elementName)) {
			price = text;
		} else if ("ORDER".equalsIgnoreCase(elementName)) {
			order = Integer.parseInt(text);
		}
	}

	@Override
	public void setAttribute(String elementName, String attrName, String value) {
	}
}
