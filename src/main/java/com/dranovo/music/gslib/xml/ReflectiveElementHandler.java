/*
 * Parse handler that accepts exactly one child element with the expected name and builds that
 * child's handler by reflection. After parsing, the child is read through getChild; text and
 * attributes given to this handler are ignored.
 */
package com.dranovo.music.gslib.xml;

/**
 * Element handler that accepts a single expected child element and
 * creates its handler by reflection.
 */
public class ReflectiveElementHandler implements ElementHandler {
	
	private ElementHandler child;
    private String expectedName;
    private Class childClass;
    
    public ReflectiveElementHandler( String expectedName, Class childClass ) {
        this.expectedName = expectedName;
        this.childClass = childClass;
    }

    public ElementHandler getChild() {
        return child;
    }

    @Override
    public ElementHandler createChild(String nodeName) throws IllegalAccessException, InstantiationException {
    	// Any other element name aborts XmlReader.parse with an InstantiationException.
    	if( !expectedName.equals(nodeName) ) {
    		throw new InstantiationException( expectedName+ " does not match " + nodeName);
    	}
		// newInstance needs childClass to have an accessible no-argument constructor, and a later
		// matching element replaces the earlier child.
		child = (ElementHandler) childClass.newInstance();
		return child;
    }

    @Override
    public void addChild(String nodeName, ElementHandler handler) { }
    
    @Override
    public void setText(String nodeName, String value) { }

    @Override
    public void setAttribute(String nodeName, String name, String value) { }

}
