/*
 * Holds the conditions of one SDK and toolchain by id, retrievable singly or as a map, and writes
 * them to XML.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.condition;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ConditionGroup {
	
	Map<String, Condition> getConditions();
	Condition getCondition(String conditionId);
	String getSdkId();
	String getToolChainId();
	void convertToXml(Document document, Element parentElem);
	boolean isEmpty();
}
