/*
 * SAX handler that collects string elements into Properties keyed by their name attribute.
 * startElement opens a capture for a string element with a name, characters appends text while a
 * capture is open, and endElement stores the text and closes it. Values go into the Properties
 * given to the constructor, so existing entries stay unless the XML redefines them.
 */
package com.belmetix.mobile.support;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class StringsXmlHandler extends DefaultHandler {
		
		private Properties properties;
		private StringBuffer text;
		private String currentName;
		
		public StringsXmlHandler(Properties properties) {
			this.properties = properties;
		}
		
		/**
		 * Creates an empty Properties when the constructor got null, so the result is never null.
		 */
		public Properties getProperties() {
			if(properties == null) {
				properties = new Properties();
			}
			return properties;
		}
		
	    @Override
	    public void characters(char buf [], int offset, int len) {
	    	// Text can arrive in several chunks, so it is appended rather than assigned; text of
	    	// elements nested inside a string is included too.
	    	if(currentName != null)
	    		text.append(buf, offset, len);
	    }
	    
	    @Override
	    public void endElement(String namespaceURI, String localName, String qName) {
	    	// Matching uses localName, which a SAX parser fills when namespace aware, as
	    	// ResourceLoader sets it up.
	    	if(currentName != null && localName.equals("string")) {
	    		getProperties().setProperty(currentName, text.toString());
	    		currentName = null;
	    	}
	    }
	        
	    @Override
	    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) {
	    	// A string element without a name attribute opens no capture, so its text is dropped.
	    	if (localName.equals("string")) {
	    		if(attrs != null) {
		    		int len = attrs.getLength();
		    		for (int i = 0 ; i < len; i++) {
		    			String attrName = attrs.getLocalName(i);
		    			if(attrName.equals("name")) {
		    				currentName = attrs.getValue(i);
		    				text = new StringBuffer();
		    			}
		    		}
	    		}
	    	}
	    }
}
