/*
 * Creates a JAXB context for a single class by calling the reference implementation's
 * ContextFactory directly instead of JAXBContext.newInstance.
 */
package com.ralvelor.s32ds.ext.orbit.jaxb;

import com.sun.xml.bind.v2.ContextFactory;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class OrbitJAXBContextFactory {
	
	public static JAXBContext createContext(Class<?> clazz) throws JAXBException {
		// The factory takes a class array, so the one class is wrapped; null is given for the
		// properties map.
		return ContextFactory.createContext(new Class<?>[]{clazz}, null);
	}
}
