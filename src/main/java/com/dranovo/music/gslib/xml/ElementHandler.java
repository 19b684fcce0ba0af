package com.dranovo.music.gslib.xml;

/**
 * Receives parse events from XmlReader for one element subtree. Returning a handler from
 * createChild hands the whole child subtree to it; returning null keeps the child's events with
 * this handler.
 */
public interface ElementHandler {
    
    /**
     * Callback for each child of this element. Returns the element handler
     * for the sub tree starting from the child node, or null to let this
     * handler also receive the content of the child.
     * 
     * @param nodeName name of the child element
     */
    ElementHandler createChild(String nodeName) throws IllegalAccessException, InstantiationException;
    
    /**
     * Callback for each text element contained in this element
     */
    void setText(String nodeName, String value);

    /**
     * Callback for each attribute of the element this handler was created for
     * @param nodeName name of the element
     * @param name attribute name
     * @param value attribute value
     */
    void setAttribute(String nodeName, String name, String value);

    /**
     * If createChild returned a handler, that handler is provided here before the child is parsed.
     * ElementHandler for nested structures can implement this method to track top level nested elements.
     * @param nodeName name of the child element
     * @param handler the handler returned by createChild
     */
    void addChild(String nodeName, ElementHandler handler);
}
