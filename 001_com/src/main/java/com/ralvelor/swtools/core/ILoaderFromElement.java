package com.ralvelor.swtools.core;

import org.jdom.Element;

/**
 * Implemented by objects that restore their own attributes from an element of a saved project XML
 * file.
 */
public interface ILoaderFromElement {
	
	/**
	 * Reads self attributes from given saved element.
	 * @param element - from project saved xml file.
	 */
	void load(Element element);
	
}
