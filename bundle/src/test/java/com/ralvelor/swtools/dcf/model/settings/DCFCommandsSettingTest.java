/*
 * Reads the same commands XML twice with Simple XML's Persister into two separate
 * DCFCommandsSetting objects, then checks that they are equal and give the same hash code, so
 * equality compares the content read rather than object identity.
 */
package com.ralvelor.swtools.dcf.model.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * The commands element of a DCF model, read twice from the same text.
 */
public class DCFCommandsSettingTest {

	/**
	 * The control word holds an address that itself holds two bits, so the text covers nested
	 * fields and not only the top-level data word.
	 */
	private static final String COMMANDS = "<commands offset='0x20'><datarecord><record_register>" //$NON-NLS-1$
			+ "<data_word size='4' ui_label='Data'/>" //$NON-NLS-1$
			+ "<control_word size='4' ui_label='Control'><chip_select size='1' ui_label='Chip select'/>" //$NON-NLS-1$
			+ "<address size='3' ui_label='Address'><parity_bit size='1' ui_label='Parity'/><stop_bit size='1' ui_label='Stop'/></address>" //$NON-NLS-1$
			+ "</control_word></record_register></datarecord></commands>"; //$NON-NLS-1$

	@Test
	public void settingsReadFromTheSameTextAreEqual() throws Exception {
		DCFCommandsSetting first = new Persister().read(DCFCommandsSetting.class, COMMANDS);
		DCFCommandsSetting second = new Persister().read(DCFCommandsSetting.class, COMMANDS);

		// Equal objects must also give equal hash codes under the contract of Object.equals and
		// hashCode, which the next line checks.
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
	}
}
