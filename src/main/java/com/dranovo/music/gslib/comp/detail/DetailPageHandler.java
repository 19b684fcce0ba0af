/*
 * Collects the text of the first DetailPageURL element, matched without regard to case, into its
 * fetcher's detailPageUrl. Because createChild returns null, XmlReader sends the text of every
 * nested element to this one handler.
 */
package com.dranovo.music.gslib.comp.detail;

import com.dranovo.music.gslib.xml.ElementHandler;

class DetailPageHandler implements ElementHandler {

    final DetailPageFetcher owner;
    private boolean detailPageFound;

    DetailPageHandler(DetailPageFetcher outer){
        owner = outer;
        detailPageFound = false;
    }

    @Override
    public ElementHandler createChild(String nodeName) {
        return null;
    }

    @Override
    public void addChild(String nodeName, ElementHandler handler) {
    }

    @Override
    public void setText(String nodeName, String value) {
        // The flag stops later matches from overwriting the first URL.
        if( "DetailPageURL".equalsIgnoreCase(nodeName) && !detailPageFound ) {
            owner.detailPageUrl = value;
            detailPageFound = true;
        }
    }

    @Override
    public void setAttribute(String nodeName, String name, String value) {
    }
}
