/*
 * Asks UpdateCodeBlocker for the reason code update is blocked, in headless mode, twice on the
 * same configuration: once while it is new and empty, then after a .mex is loaded into it from
 * memory. Each state gives a different blocker text.
 */
package com.ralvelor.swtools.utils.command.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * What keeps -UpdateCode from running (Application.updateCode ends the run with exit 1 and the
 * blocker's text): in headless mode the texts name the -Load option that selects the configuration.
 */
public class UpdateCodeBlockerTest {

	@Test
	public void noConfigurationOrOneNotSavedBlocksTheUpdate() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// setProperty returns the previous value, which the finally block restores; null means the
		// property was not set before.
		String headless = System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, "true");
		try {
			ISharedConfiguration config = SharedConfigurationFactory.createSharedConfiguration();
			UpdateCodeBlocker blocker = UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(config);
			assertNotNull(blocker);
			assertTrue(blocker.getDescription().contains("no configuration (mex) was selected. Use -Load"));
			// A missing configuration is reported, but not as a problem of the configuration
			// itself.
			assertFalse(blocker.isConfigurationProblem);

			String mex = "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"
					+ "<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">"
					+ "<common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>"
					+ "<tools/></configuration>";
			// Loading from a byte stream gives the configuration content but no file on disk, so
			// the second blocker asks for the configuration to be saved.
			SharedConfigurationFactory.loadSharedConfigurationFromXml(config,
					new ByteArrayInputStream(mex.getBytes(StandardCharsets.UTF_8)));
			blocker = UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(config);
			assertNotNull(blocker);
			assertTrue(blocker.getDescription().contains("Configuration must be saved on the disk"));
		} finally {
			// Clears the property when it was unset before the test, since a null value cannot be
			// passed to setProperty.
			if (headless == null) {
				System.clearProperty(SWToolsProperties.HEADLESS_PROPERTY);
			} else {
				System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, headless);
			}
		}
	}
}
