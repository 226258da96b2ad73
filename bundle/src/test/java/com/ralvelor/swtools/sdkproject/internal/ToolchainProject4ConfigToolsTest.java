package com.ralvelor.swtools.sdkproject.internal;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolchain project the configuration tools use as an information provider (no import path):
 * it follows the shared configuration singleton until it is closed.
 */
public class ToolchainProject4ConfigToolsTest {

	@BeforeClass
	public static void noPerformanceLog() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", "");
	}

	private int updates;

	@Test
	public void closedInfoProviderNoLongerFollowsTheSharedConfiguration() {
		ToolchainProject4ConfigTools project = new ToolchainProject4ConfigTools(null, null) {
			@Override
			void updateProjectParameters() {
				updates++;
			}
		};
		updates = 0;
		SharedConfigurationFactory.getSharedConfigurationSingleton().fireCommonConfigChanged();
		assertEquals(1, updates);

		project.close();
		SharedConfigurationFactory.getSharedConfigurationSingleton().fireCommonConfigChanged();
		assertEquals(1, updates);
	}
}
