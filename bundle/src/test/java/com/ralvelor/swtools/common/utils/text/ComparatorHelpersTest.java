/*
 * Checks that compareSignalNames puts a name whose number is beyond the int range after a name
 * with a small number.
 */
package com.ralvelor.swtools.common.utils.text;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparatorHelpersTest {

	@Test
	public void longNumberSortsAfterShortOne() {
		assertTrue(ComparatorHelpers.compareSignalNames("LOG3000000000", "LOG2") > 0);
	}
}
