package com.ralvelor.swtools.core.service.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * The folder code generation lists an extra file under (TCompPred's extra file list): the
 * nearest existing folder of the file's path, walked up one level at a time.
 */
public class UtilsFilesTest {

	@Test
	public void fileUnderAMissingOneLetterFolderHasNoExistingFolder() {
		assertEquals("b.c", Utils_Files.getExistingAbsDirFromRelFile("", "q/b.c"));
	}

	/** Hint texts are shown without their HTML markup; an ampersand in them stays. */
	@Test
	public void hintTextKeepsItsAmpersands() {
		Utils_XML_Cnv.initializeModule();
		assertEquals("A & B < C & D", Utils_XML_Cnv.removeHtmlTagsGetResult("A &#38; B &lt; C & D", new SYSTEM_PBOOLEAN(false), new SYSTEM_PBOOLEAN(false)));
	}
}
