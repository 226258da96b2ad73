package mhc.runtime.pas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Insert with a position past the end of the destination.
 */
public class SYSTEMTest {

	@Test
	public void insertPastTheEndAppends() {
		StringBuffer dest = new StringBuffer("abc"); //$NON-NLS-1$
		SYSTEM.Insert("xy", dest, 10); //$NON-NLS-1$
		assertEquals("abcxy", dest.toString()); //$NON-NLS-1$
	}
}
