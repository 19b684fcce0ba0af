/*
 * Runs an XmlPullParser over a string and passes its events to a tree of ElementHandlers. Each
 * start tag asks the current handler for a child handler. That child is registered with addChild,
 * gets the element's attributes, and then takes the element's content in a recursive call. A null
 * child means the current handler takes in the element's content itself, and its end tag is
 * counted instead. Text that is not whitespace goes to the current handler, tagged with the latest
 * element name.
 */
package com.dranovo.music.gslib.xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlReader {

    public static void parse(String content, ElementHandler handler) throws IOException, IllegalAccessException, InstantiationException, XmlPullParserException {        
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput( new StringReader(content) );
        // A new parser starts at START_DOCUMENT, so the root element's handler is requested from
        // the given handler.
        if( xpp.getEventType() == XmlPullParser.START_DOCUMENT ) {
            parseElements( xpp, handler, null );    
        }
    }
    
    private static void parseElements(XmlPullParser xpp, ElementHandler handler, String elementName) throws IOException, IllegalAccessException, InstantiationException, XmlPullParserException {
        int eventType;
        // This starts as the parent's element name and is updated at each start tag this call
        // sees.
        String elemName = elementName;
        // depth of nested elements handled by this handler; returns when its own end tag is reached
        int skip = 1;
        while( true ) {
            eventType = xpp.next();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    elemName = xpp.getName();
                    
                    ElementHandler child = handler.createChild( elemName );
                    if( child != null ) {
                        handler.addChild( elemName, child );
                        int attribCount = xpp.getAttributeCount();
                        for( int t = 0; t < attribCount; t++ ) {
                            child.setAttribute(elemName, xpp.getAttributeName(t), xpp.getAttributeValue(t));    
                        }    
                        parseElements(xpp, child, elemName);
                    } else skip++;
                    break;
                case XmlPullParser.TEXT:
                    if( !xpp.isWhitespace() ) {
                    	handler.setText(elemName, xpp.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if( --skip == 0 ) return;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    // END_DOCUMENT ends the top-level call, whose own count never reaches zero at
                    // the root's end tag.
                    return;
            }
        }
    }
}
