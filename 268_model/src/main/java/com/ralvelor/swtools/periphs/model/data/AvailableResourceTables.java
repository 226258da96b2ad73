package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.resourcetables.model.config.EmptyRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.data.AvailableResourceTablesRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefContainer;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTable;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTableInfo;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTablesProvider;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The Class AvailableResourceTables. Provides the resource tables from mcu and the given list of components
 */
public class AvailableResourceTables implements IActiveContextRefContainer {
	private static final Logger LOGGER = LogManager.getLogger(AvailableResourceTables.class);
	/** A map < id >< ResourceTableInfo > */
	protected Map<String, ResourceTableInfo> resourceTableInfos;
	/** Per resource table, a map < definitionId >< ISettingConfig > associated to the current MCU's data */
	protected Map<ResourceTable,Map<String, ISettingConfig>> configs;

	/**
	 * Create a list of available default resource tables, which can be used with the associated provided processor and the given list of components.
	 *
	 * @param mcuResourceTables list of available resource tables that are defined by the current processor
	 * @param activeComponents list of currently available components
	 * @param toolFilter the filter to identify which processors are provided by currently running tool
	 */
	public AvailableResourceTables(McuResourceTables mcuResourceTables, AvailableComponents activeComponents,
			AProcessorFilterForPeripherals toolFilter) {
		// Order matters: tables are loaded, then their references resolved across all tables.
		// configs stays empty until associateResources is called, so getResource returns null
		// before that.
		this.resourceTableInfos = loadResourceTables(mcuResourceTables, activeComponents, toolFilter);
		new AvailableResourceTablesRefResolver(this).resolve();
		this.configs = new HashMap<>();
	}

	/**
	 * Creates the setting configs of all available resource tables from the data of the given mcu.
	 *
	 * @param mcu the resources needs to be loaded for
	 */
	public void associateResources(ICommonMcu mcu) {
		// Clearing first ensures that no configs made for a previously associated MCU are left
		// behind.
		this.configs.clear();
		for (ResourceTableInfo info : this.resourceTableInfos.values()) {
			Map<String, ISettingConfig> resources = new HashMap<>();
			associateResources(resources, info, mcu);
			configs.put(info.getResourceTable(), resources);
		}
	}

	/**
	 * Settings with no data entry are logged and skipped, so the map can hold fewer entries than
	 * the definition. Each config is initialised before it is stored.
	 */
	private static void associateResources(Map<String, ISettingConfig> resources, ResourceTableInfo info, ICommonMcu mcu) {
		EmptyRoot root = new EmptyRoot(mcu);
		ResourceTable table = info.getResourceTable();
		for (ISetting setting : table.getDefinition().values()) {
			AStoragePeriphsSetting data = table.getData().find(setting.getId());
			if (data == null) {
				LOGGER.severe(() -> String.format("[DATA] Missing resource setting data for ID '%1s' in %2s", setting.getId(), info.getFileName()));
				continue;
			}
			ISettingConfig config = root.getConfigFactory().createSettingConfig(setting.getId(), setting, root.getChildContext(), data, mcu);
			config.initValue();
			resources.put(config.getId(), config);
		}
	}

	public @Nullable ISettingConfig getResource(String tableId, String definitionId) {
		ResourceTable table = this.getResourceTable(tableId);
		if (table != null) {
			return getSettingInResourceTable(definitionId, table);
		}
		return null;
	}

	private @Nullable ISettingConfig getSettingInResourceTable(String definitionId, ResourceTable table) {
		// configs is keyed by the ResourceTable objects, so only tables from this instance's own
		// load are found.
		Map<String, ISettingConfig> resources = this.configs.get(table);
		if (resources != null) {
			return resources.get(definitionId);
		}
		return null;
	}

	public @Nullable ISettingConfig getResource(String tableId, String definitionId, String component) {
		ResourceTable table = this.getResourceTable(tableId, component);
		if (table != null) {
			return getSettingInResourceTable(definitionId, table);
		}
		return null;
	}

	/**
	 * Gets a list of {@link ResourceTableInfo} objects which represent the list of currently available resource tables
	 *
	 * @return list of {@link ResourceTableInfo}
	 */
	public Collection<ResourceTableInfo> getResourceTableInfos() {
		return CollectionsUtils.unmodifiableCollection(this.resourceTableInfos.values());
	}

	/**
	 * Returns a fresh list wrapped unmodifiable on each call.
	 */
	public Collection<ResourceTable> getResourceTables() {
		return CollectionsUtils.unmodifiableCollection(this.resourceTableInfos.values().stream()//
				.map(x -> x.getResourceTable())//
				.collect(CollectorsUtils.toList()));
	}

	/**
	 * Gets the resource table for a given id.
	 *
	 * @param id the id of the resource table
	 * @return the resource table for a given id.
	 */
	public @Nullable ResourceTable getResourceTable(String id) {
		ResourceTableInfo resourceTableInfo = this.resourceTableInfos.get(id);
		if (resourceTableInfo != null) {
			return resourceTableInfo.getResourceTable();
		} else {
			return null;
		}
	}

	/**
	 * Gets the resource table for a given id and component
	 *
	 * @param id the id of the resource table
	 * @param component String identifying the component
	 * @return the resource table for a given id.
	 */
	public @Nullable ResourceTable getResourceTable(String id, String component) {
		// For component "c" and id "t" the suffix is c, the platform separator, then "t.resource".
		// A null component becomes "null". The table is returned only when its stored file name
		// ends with this suffix.
		String fileLocationSuffix = new StringBuilder(String.valueOf(component))//
				.append(File.separator)//
				.append(id)//
				.append(".")//
				.append("resource")//
				.toString();
		ResourceTableInfo resourceTableInfo = this.resourceTableInfos.get(id);
		if (resourceTableInfo != null && resourceTableInfo.getFileName().endsWith(fileLocationSuffix)) {
			return resourceTableInfo.getResourceTable();
		} else {
			return null;
		}
	}

	/**
	 * Collects the resource tables of the processor and, if there are any, the resource tables of the given components.
	 *
	 * @param mcuResourceTables map of available resource tables
	 * @param activeComponents list of currently active components
	 * @param toolFilter the filter to identify which processors are provided by currently running tool
	 * @return a list of all currently available resource tables
	 */
	protected Map<String, ResourceTableInfo> loadResourceTables(McuResourceTables mcuResourceTables, AvailableComponents activeComponents, AProcessorFilterForPeripherals toolFilter) {

		// Processor tables go in first. Component tables put later under the same ID replace them.
		final Map<String, ResourceTableInfo> result = new HashMap<>();
		mcuResourceTables.getResourceTableInfos()
		                 .forEach(resTableInfo -> result.put(resTableInfo.getResourceTable().getId(), resTableInfo));

		// With no processor tables, component tables are not loaded at all.
		if (result.isEmpty()) {
			return result;
		}

		// get resource table resources from available components
		activeComponents.getConfigCompTypeIds()
		                .forEach(typeId -> {
	
			String componentPath = typeId.getFileLocation().toString();
			Collection<ResourceTableInfo> componentResourceTable = ResourceTablesProvider.getResourceTablesOfComponent(componentPath);
			
			componentResourceTable.forEach(resTableInfo -> result.put(resTableInfo.getResourceTable().getId(), resTableInfo));
		});

		return result;
	}

	/**
	 * After dispose every lookup returns null until associateResources is called again, and only
	 * then if tables remain.
	 */
	public void dispose() {
		this.configs.clear();
		this.resourceTableInfos.clear();
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0}[resourceTableInfos={1}, configs={2}]", this.getClass().getSimpleName(), this.resourceTableInfos, this.configs);
	}

}
