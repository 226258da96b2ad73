package com.ralvelor.swtools.utils.undo;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.junit.Test;

/**
 * Undo points of the configuration in use, into which opening a .mex applies the configuration
 * opened: the operation pending for its next change.
 */
public class UndoRedoConfigTest {

	@Test
	public void configurationOpenedThreeTimesHasOnePendingOperation() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ClassPathRegistry.get(); // the messages' texts of the bundle's plugin.xml
		ISharedConfiguration config = SharedConfigurationFactory.createSharedConfiguration();
		UndoRedoConfig.registerConfigListener(config);

		for (int i = 0; i < 3; i++) {
			SharedConfigurationFactory.applyNewConfig(SharedConfigurationFactory.createSharedConfiguration(), config,
					ConfigChangeReason.LOAD_CONFIG);
		}

		assertEquals(1, UndoRedoConfig.getOperations().keySet().stream().filter(c -> c == config).count());
	}
}
