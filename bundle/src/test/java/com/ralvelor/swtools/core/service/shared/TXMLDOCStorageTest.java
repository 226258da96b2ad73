package com.ralvelor.swtools.core.service.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The XML storage reads a document given as text (component and CPU XML values, project
 * settings); an empty answer means it was parsed.
 */
public class TXMLDOCStorageTest {

	/** An XML declaration need not name its encoding: the document is then UTF-8. */
	@Test
	public void declarationWithoutEncodingIsParsed() {
		TXMLDOC_Storage storage = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		assertEquals("", storage.setData("<?xml version=\"1.0\"?><root><item>a</item></root>").toString());
		assertEquals("root", storage.currentSection.getName());
	}
}
