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

	/** An element read by name past the current one leaves the cursor on the element after it. */
	@Test
	public void loadElementContentByNameMovesBehindIt() {
		TXMLDOC_Storage storage = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		assertEquals("", storage.setData("<root><a>1</a><b>2</b><c>3</c></root>").toString());
		storage.loadCorrectSection("root");
		assertEquals("2", storage.loadElementContent("b", ""));
		assertEquals("c", storage.getCurrentName());
	}
}
