package com.ralvelor.swtools.dcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDProfile;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.Test;

/**
 * A DCD tool stored in the legacy format (a DCD profile) converted to the current storage.
 */
public class DCDUtilsTest {

	@Test
	public void legacyToolWithoutCommandsIsConverted() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		StorageDCDTool tool = new StorageDCDTool();
		tool.setDcdProfile(new StorageDCDProfile());
		ObservableList<Command> commands = FXCollections.observableArrayList();

		assertTrue(DCDUtils.parseLegacyStorage(tool, new DCDModel(), commands));
		// the legacy profile gives way to one configuration with an empty command group
		assertNull(tool.getDcdProfile());
		assertEquals(1, tool.getConfigurations().size());
		assertTrue(commands.isEmpty());
	}
}
