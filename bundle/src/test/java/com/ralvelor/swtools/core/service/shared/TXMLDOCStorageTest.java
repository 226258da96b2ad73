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

	/** Text with a declared charset other than UTF-8 keeps its non-ASCII characters. */
	@Test
	public void declaredLatin1KeepsNonAsciiText() {
		TXMLDOC_Storage storage = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		assertEquals("", storage.setData("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><root><item>caf\u00e9</item></root>").toString());
		assertEquals("caf\u00e9", storage.currentSection.getChildText("item"));
	}
}
