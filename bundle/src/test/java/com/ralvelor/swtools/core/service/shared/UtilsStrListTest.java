package com.ralvelor.swtools.core.service.shared;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.core.service.runtime.classes.TStringList;

import org.junit.Test;

/**
 * A value saved into a list of lines and loaded back.
 */
public class UtilsStrListTest {

	@Test
	public void longValueWithoutLineBreaksLoadsAsSaved() {
		// long enough to be stored in two lines
		String value = "a".repeat(10000); //$NON-NLS-1$
		TStringList lines = new TStringList();
		Utils_StrList.saveMultiString(lines, "Hint", value); //$NON-NLS-1$

		assertEquals(value, Utils_StrList.loadMultiString(lines, new TLinePos(), "Hint", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
