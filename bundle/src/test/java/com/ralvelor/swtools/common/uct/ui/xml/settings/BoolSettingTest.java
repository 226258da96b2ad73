package com.ralvelor.swtools.common.uct.ui.xml.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * The value a UCT bool setting writes, read from its layout XML with its selections.
 */
public class BoolSettingTest {

	@Test
	public void checkedBoolWritesItsSelectionsValue() throws Exception {
		BoolSetting bool = new Persister().read(BoolSetting.class, "<bool id=\"en\" value=\"false\">" //$NON-NLS-1$
				+ "<selection id=\"on\" value=\"TRUE\" value_to_write=\"5\"/><selection id=\"off\" value=\"FALSE\" value_to_write=\"2\"/></bool>"); //$NON-NLS-1$
		bool.setCurrentValue("true"); //$NON-NLS-1$
		assertEquals(5L, bool.getValueToWrite());
		bool.setCurrentValue("false"); //$NON-NLS-1$
		assertEquals(2L, bool.getValueToWrite());
	}
}
