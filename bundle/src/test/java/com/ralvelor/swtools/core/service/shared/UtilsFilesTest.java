package com.ralvelor.swtools.core.service.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The folder code generation lists an extra file under (TCompPred's extra file list): the
 * nearest existing folder of the file's path, walked up one level at a time.
 */
public class UtilsFilesTest {

	@Test
	public void fileUnderAMissingOneLetterFolderHasNoExistingFolder() {
		assertEquals("b.c", Utils_Files.getExistingAbsDirFromRelFile("", "q/b.c"));
	}
}
