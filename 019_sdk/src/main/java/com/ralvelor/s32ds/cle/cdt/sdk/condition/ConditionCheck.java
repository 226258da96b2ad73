/*
 * Tests an arbitrary entity object and writes itself as XML under a parent element.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.condition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ConditionCheck {
	boolean check(Object entity);
	void convertToXml(Document document, Element parentElem);
}
