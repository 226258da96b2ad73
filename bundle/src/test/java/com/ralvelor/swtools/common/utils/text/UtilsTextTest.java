/*
 * Checks that wrapText at width 8 puts as many words on each line as fit.
 */
package com.ralvelor.swtools.common.utils.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTextTest {

	@Test
	public void wrappedLinesUseTheFullWidth() {
		assertEquals("one two \nthree \nfour \nfive six \nseven", UtilsText.wrapText("one two three four five six seven", 8));
	}
}
