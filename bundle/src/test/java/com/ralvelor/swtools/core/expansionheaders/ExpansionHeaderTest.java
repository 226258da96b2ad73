package com.ralvelor.swtools.core.expansionheaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The header pin text typed for an expansion header pin ("J1[3]").
 */
public class ExpansionHeaderTest {

	@Test
	public void pinNumberTooLargeIsAnInvalidText() {
		assertEquals(Integer.valueOf(3), ExpansionHeader.parseHeaderPinText("J1[3]").getSecond()); //$NON-NLS-1$
		assertNull(ExpansionHeader.parseHeaderPinText("J1[99999999999]")); //$NON-NLS-1$
	}
}
