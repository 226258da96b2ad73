/*
 * Finds component definition folders and turns them into loaded component entries.
 * getComponentsInfo scans a directory for files with the component extension and builds one info
 * record per file, named after the file's parent folder. getComponents and
 * getComponentsNewMechanism take those records and load the first component file in each folder
 * through ConfigurationComponent. The first yields one typed id per folder, checked against the
 * folder name when verification is on; the second files each loaded component under several lookup
 * keys (folder, alias, type and category) in one collection map. A folder that fails to load is
 * logged and skipped so the rest still load.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ComponentInfo;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;

import java.io.File;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComponentsProvider {

	private static final Logger LOGGER = LogManager.getLogger(ComponentsProvider.class);

	/**
	 * Extension used both when scanning the root directory and when listing files inside each
	 * component folder.
	 */
	public static final String COMPONENT_EXTENSION = "component";
	/**
	 * Returned by getCategory for components without a category, so category keys are never null.
	 */
	public static final String CATEGORY_ID_NO_CATEGORY = ""; //$NON-NLS-1$
	
	/**
	 * Only static helpers; no instances are created.
	 */
	private ComponentsProvider() {}
	
	/**
	 * Builds one info record per component file found, passing sdkVersion for both version
	 * arguments of ComponentInfo; returns an empty list when nothing is found.
	 */
	public static Collection<IConfigComponentInfo> getComponentsInfo(String componentsDir, String sdkVersion) {
		Collection<ComponentInfo> configurationComponentTypeIds = new ArrayList<>();

		List<String> components = UtilsFile.findFilesByExtension(componentsDir, COMPONENT_EXTENSION, 2);
		
		for (String file : components) {
			File componentFile = new File(file);
			File fullNameFolder = new File(file).getParentFile();
			// getParentFile gives null for a bare file name with no directory part; such a file
			// has no folder to name the component after, so it is logged and skipped.
			if (fullNameFolder == null) {
				LOGGER.severe(() -> MessageFormat.format("[TOOL] Can't find full folder name for component: {0}",componentFile.getAbsolutePath())); //$NON-NLS-1$
				continue;
			}
			// The folder name, not the file name, becomes the component name: a file at
			// root/uart_1/x.component gives the name uart_1.
			ComponentInfo info = new ComponentInfo(UtilsText.safeString(fullNameFolder.getName()), sdkVersion, sdkVersion, fullNameFolder);
			Path path = componentFile.toPath(); // only checks that the file name converts to a path
			assert(path != null);
			configurationComponentTypeIds.add(info);
		}

		return new ArrayList<>(configurationComponentTypeIds);
	}

	/**
	 * Loads every folder on its own: a null result is dropped and any exception is logged with the
	 * folder, so one broken component does not stop the rest. Result order follows the input
	 * collection.
	 */
	public static Collection<ConfigurationComponentTypeId> getComponents(Collection<IConfigComponentInfo> componentsInfo, String toolId) {
		Collection<ConfigurationComponentTypeId> result = new ArrayList<>();

		for (IConfigComponentInfo info : componentsInfo) {
			try {
				ConfigurationComponentTypeId component = loadComponent(info, toolId);
				if (component != null) {
					result.add(component);
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] [{0}] Coomponent cannot be loaded due to following exception: {1}", //$NON-NLS-1$
						info.getComponentDir(), e.getLocalizedMessage()));
			}
		}

		return result;
	}

	/**
	 * Same per-folder isolation as getComponents, but each loaded component contributes several
	 * key entries, all merged into one map; a failed folder contributes an empty map.
	 */
	public static CollectionMap<ComponentKey, ConfigurationComponentTypeId> getComponentsNewMechanism(Collection<IConfigComponentInfo> componentsInfo, String toolId) {
		CollectionMap<ComponentKey, ConfigurationComponentTypeId> result = new CollectionMap<>(LinkedHashMap.class, HashSet.class);

		for (IConfigComponentInfo info : componentsInfo) {
			try {
				result.addAll(loadComponentNewMechanism(info, toolId));
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] [{0}] Coomponent cannot be loaded due to following exception: {1}", //$NON-NLS-1$
						info.getComponentDir(), e.getLocalizedMessage()));
			}
		}

		return result;
	}

	/**
	 * Returns null when the folder holds no component file or the file fails to load. The
	 * folder-name check below only logs, so a mismatching component is still returned.
	 */
	private static @Nullable ConfigurationComponentTypeId loadComponent(IConfigComponentInfo info, String toolId) {
		ConfigurationComponentTypeId result = null;
		Collection<File> componentFiles = UtilsFile.getAllFilesInDir(info.getComponentDir(), false, COMPONENT_EXTENSION);
		if (componentFiles.isEmpty()) {
			LOGGER.severe(() -> MessageFormat.format("[DATA] No component file found in folder: {0}", info.getComponentDir())); // $NON-NLS-1$
		}
		else {
			if (componentFiles.size() > 1) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] More component files found in folder \"{0}\", loading only first of them", info.getComponentDir())); // $NON-NLS-1$
			}
			// With several files, whichever the collection's iterator yields first is loaded and
			// the others are ignored.
			@Nullable
			File componentFile = componentFiles.iterator().next();
			ConfigurationComponent component = ConfigurationComponent.loadComponentFromFile(componentFile, ConfigurationComponent.LoadMode.STANDARD, null, toolId);
			if (component == null) {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Component could not be loaded: {0}", componentFile)); // $NON-NLS-1$
			}
			else {
				result = ConfigurationComponentTypeId.createFromComponentInfo(info, component);
			}
		}

		// The property is read on every call; any value other than "true" (case ignored) keeps the
		// check on.
		boolean skipCheck = Boolean.parseBoolean(SWToolsProperties.getProperty("com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable", "false")); //$NON-NLS-1$
		if (result != null && SWToolsProperties.isVerificationOn() && !skipCheck) {
			// Hidden components are exempt from the folder-name check.
			if (result.isHidden()) {
				return result;
			}
			
			String componentDirName = info.getComponentDir().getName();
			if (result.getType().equals(componentDirName)) {
				return result;
			}
			
			// Otherwise the part before the last underscore must equal the type: folder gpio_2
			// with type gpio passes, while folder gpio_v_2 gives gpio_v and fails.
			int underscoreIndex = componentDirName.lastIndexOf("_");
			// A folder name with no underscore that already failed the exact match cannot be
			// split, so it is reported and returned without the suffix test.
			if (underscoreIndex == -1) {
				LOGGER.log(Level.SEVERE, "[DATA] Component with type_id \"{0}\" does not contain undescore separator and does not match just the type either", result.getTypeId()); //$NON-NLS-1$
				return result;			
			}
			String typeFromFolderName = componentDirName.substring(0, underscoreIndex);
			if (typeFromFolderName.equals(result.getType())) {
				return result;
			}
			String message = "[DATA] Component with type_id: \"{0}\" contains component with id \"{1}\" and id of component does not match with folder name";
			LOGGER.log(Level.SEVERE, MessageFormat.format(message, result.getTypeId(), result.getType())); 
		}

		return result;
	}
	
	/**
	 * Returns an empty map when the folder holds no component file or the file fails to load, so
	 * callers can merge the result without a null check.
	 */
	private static CollectionMap<ComponentKey, ConfigurationComponentTypeId> loadComponentNewMechanism(IConfigComponentInfo info, String toolId) {
		Collection<File> componentFiles = UtilsFile.getAllFilesInDir(info.getComponentDir(), false, COMPONENT_EXTENSION);
		if (componentFiles.isEmpty()) {
			LOGGER.severe(() -> MessageFormat.format("[DATA] No component file found in folder: {0}", info.getComponentDir())); // $NON-NLS-1$
		}
		else {
			if (componentFiles.size() > 1) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] More component files found in folder \"{0}\", loading only first of them", info.getComponentDir())); // $NON-NLS-1$
			}
			// Takes element 0 of the file collection; extra files only produce the warning above.
			File componentFile = CollectionsUtils.get(componentFiles, 0);
			ConfigurationComponent component = ConfigurationComponent.loadComponentFromFile(componentFile, ConfigurationComponent.LoadMode.STANDARD, null, toolId);
			if (component != null) {
				// Identification prefers the info's unique id over its name; the SDK version and
				// folder come from the same info record.
				ConfigurationComponentTypeId configurationComponentTypeId =  ConfigurationComponentTypeId.create(getIdentification(info), 
						info.getSdkVersion(), info.getComponentDir(), component);
				return getAllComponentEntries(info, configurationComponentTypeId);
			}
			else {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Component could not be loaded: {0}", componentFile)); // $NON-NLS-1$
			}
		}
		
		return new CollectionMap<>();
	}

	/**
	 * Registers one typed id under up to four keys so it can be looked up by alias, by
	 * identification as a folder key, by the component's own id as a type key, and by category.
	 * The alias key is added only when the info has an alias.
	 */
	private static CollectionMap<ComponentKey, ConfigurationComponentTypeId> getAllComponentEntries(IConfigComponentInfo info, 
			ConfigurationComponentTypeId configurationComponentTypeId) {
		CollectionMap<ComponentKey, ConfigurationComponentTypeId> result = new CollectionMap<>();
		
		String alias = info.getIdentificationAlias();
		if (alias != null) {
			result.add(ComponentKey.folder(alias), configurationComponentTypeId);
		}
		result.add(ComponentKey.folder(getIdentification(info)), configurationComponentTypeId);
		result.add(ComponentKey.type(configurationComponentTypeId.getConfigurationComponent().getId()), configurationComponentTypeId);
		result.add(ComponentKey.category(getCategory(configurationComponentTypeId.getConfigurationComponent())), configurationComponentTypeId);

		return result;
	}
	
	/**
	 * Public variant for an already built typed id: the alias comes from the loaded component
	 * rather than an info record, and the folder key uses getTypeId instead of the info's
	 * identification.
	 */
	public static CollectionMap<ComponentKey, ConfigurationComponentTypeId> 
	getAllComponentEntries(ConfigurationComponentTypeId configurationComponentTypeId) {
		CollectionMap<ComponentKey, ConfigurationComponentTypeId> result = new CollectionMap<>();
		
		String identificationAlias = configurationComponentTypeId.getConfigurationComponent().getIdentificationAlias();
		if (identificationAlias != null) {
			result.add(ComponentKey.folder(identificationAlias), configurationComponentTypeId);
		}
		
		result.add(ComponentKey.folder(configurationComponentTypeId.getTypeId()), configurationComponentTypeId);
		IConfigurationComponent configurationComponent = configurationComponentTypeId.getConfigurationComponent();
		
		result.add(ComponentKey.type(configurationComponent.getId()), configurationComponentTypeId);
		result.add(ComponentKey.category(getCategory(configurationComponentTypeId.getConfigurationComponent())), configurationComponentTypeId);
		
		return result;
	}
	
	/**
	 * Example: unique id "abc" with name "uart" gives "abc"; a null unique id gives "uart".
	 */
	private static String getIdentification(IConfigComponentInfo info) {
		String uniqueId = info.getUniqueId();
		String identification = info.getName();
		if (uniqueId != null) {
			identification = uniqueId;			
		}
		
		return identification;
	}
	
	/**
	 * Maps a null category to the constant above, so every component receives a category key.
	 */
	public static String getCategory(IConfigurationComponent component) {
		String category = component.getCategory();
		if (category == null) {
			return CATEGORY_ID_NO_CATEGORY;
		}
		return category;
	}
	
}
