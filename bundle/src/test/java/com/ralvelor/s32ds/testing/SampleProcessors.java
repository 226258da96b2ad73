package com.ralvelor.s32ds.testing;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import java.io.File;
import java.io.IOException;

/**
 * Test helper, called in the platform: the configuration tools on the sample data's processors
 * (DEMO1), as start.sh's runs without a workbench have them.
 */
public final class SampleProcessors {

	private SampleProcessors() {
	}

	/**
	 * Registers the sample data's processors (none downloaded) and sets the tools' headless flag (no
	 * workbench: the tools wait for no perspective), until {@link #clear}.
	 */
	public static void register() throws IOException {
		System.setProperty(SWToolsProperties.DEVELOPMENT_NO_UPDATE, "true");
		System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, "true");
		SupportedDerivativesForSwTools.registerSupportedDerivativesForPinsTools(
				new SupportedDerivativesForSwTools(new File("../sample_data/offline_data").getCanonicalPath()));
	}

	/** Clears what {@link #register} set. */
	public static void clear() {
		System.clearProperty(SWToolsProperties.DEVELOPMENT_NO_UPDATE);
		System.clearProperty(SWToolsProperties.HEADLESS_PROPERTY);
	}
}
