/*
 * Static helpers that load the peripherals tool section from a configuration file and list the
 * components and component instances stored there. getToolStorage yields the storage that the
 * other two methods take, and returns null when the file cannot be loaded.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StorageUtils {
	protected static final Logger LOGGER = LogManager.getLogger(StorageUtils.class);

	/**
	 * No instances are created; the class has only static members.
	 */
	private StorageUtils() {
		
	}
	
	public static @Nullable StoragePeriphsTool getToolStorage (File presetMex) {
		ISharedConfiguration configFromFile = ConfigurationUtils.loadConfigurationFromFile(presetMex);
		// A failed load is logged as severe and reported by returning null, so callers must check
		// the result before using it.
		if (configFromFile == null) {
			LOGGER.log(Level.SEVERE,
					"Cannot reset to processor default configuration. Could not load configuration from file \"{0}\".",
					presetMex.getAbsolutePath());
			return null;
		}
		return configFromFile.getTools().getPeripherals();
	}

	public static List<StoragePeriphsComponent> getComponentsFromStorage(AStoragePeriphsTool toolStorage) {
		return toolStorage.getComponents();
	}

	public static List<StoragePeriphsComponentInstance> getComponentInstancesFromStorage(AStoragePeriphsTool toolStorage) {
		// Instances from all functional groups are flattened into one list, group by group, in the
		// order getFuncGroups returns them.
		return toolStorage.getFuncGroups().stream()
				.flatMap(x -> x.getInstances().stream())
				.collect(CollectorsUtils.toList());
	}

}
