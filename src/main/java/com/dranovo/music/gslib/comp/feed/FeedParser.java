/*
 * Collects the entry elements of a parsed XML feed. createChild returns a new VideoEntry for each
 * element named entry, in any case, and null for any other name. addChild appends only VideoEntry
 * children named entry, so getEntries returns them in the order they were added. Feed-level text
 * and attributes are ignored.
 */
package com.dranovo.music.gslib.comp.feed;

import java.util.Vector;

import com.dranovo.music.gslib.xml.ElementHandler;

public class FeedParser implements ElementHandler {
    /**
     * getEntries hands out this same vector, not a copy.
     */
    private Vector entries = new Vector(5);
	public int getEntryCount() {
		return entries.size();
	}
	
	public Vector getEntries() {
		return entries;
	}

	public ElementHandler createChild(String name) {
		if ("entry".equalsIgnoreCase(name)) {
			return new VideoEntry();
		}
		return null;
	}

	public void addChild(String name, ElementHandler child) {
		if ("entry".equalsIgnoreCase(name) && child instanceof VideoEntry) {
			entries.add(child);
		}

	}

	public void setText(String name, String text) {
		
	}

	public void setAttribute(String name, String attribName, String attribValue) {
		
	}
}
