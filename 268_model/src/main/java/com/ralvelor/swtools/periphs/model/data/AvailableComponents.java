/*
 * Loads the configuration components available for one MCU and SDK, filters them, and answers
 * lookups over the components that remain. Construction reads component info files from a
 * directory and drops those rejected by processor restriction files or by the MCU's SDK component
 * table. It then loads the component files and drops components whose master peripherals are
 * absent from the register database or whose driver references the SDK cannot satisfy. Results go
 * into the inherited list (confCompTypeIds) and, when the new loading mechanism is enabled, also
 * into the keyed map (componentTypeIdsMap). Template properties are loaded only after that list
 * exists, and references are resolved last. In verification mode, SDK component versions that the
 * MCU supports but no loaded component configures are logged as warnings.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.MasterPeripheral;
import com.ralvelor.swtools.resourcetables.model.data.MigrationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migrations;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.osgi.framework.Version;

/**
 * Holds the components usable for the MCU given at construction, plus a per-type-id registry of
 * component template properties that can change at runtime through the add and remove methods.
 */
public class AvailableComponents extends Components {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(AvailableComponents.class);

	/**
	 * MCU and SDK identity used for every SDK table lookup, for processor restriction checks and
	 * for locating the components directory.
	 */
	private IMcuIdentification mcu;

	/**
	 * Keyed first by component type id, then by escaped template name; each inner map holds the
	 * properties read from one template folder's usecase.properties file.
	 */
	private Map<String, Map<String, ComponentTemplateProperties>> componentTemplateProperties;

	/**
	 * Name of the sibling folder of the MCU components directory whose components are loaded in
	 * addition to the MCU-specific ones.
	 */
	private static final String COMMON_COMPONENTS_FOLDER_NAME = "common";

	/**
	 * Uses the default components directory from the tool filter and the built-in reference
	 * resolver.
	 */
	public AvailableComponents(IMcuIdentification mcu, @Nullable IRegistersDatabaseAPI registersDb, AProcessorFilterForPeripherals toolFilter) {
		this(mcu, registersDb, null, null, toolFilter);
	}

	/**
	 * A null or empty componentDirectory means the tool filter supplies the directory and the
	 * sibling common folder is also read; a non-empty one is loaded alone. A null refResolver
	 * selects the built-in AvailableComponentsRefResolver.
	 */
	public AvailableComponents(IMcuIdentification mcu, @Nullable IRegistersDatabaseAPI registersDb, @Nullable IActiveContextRefResolver refResolver,
			@Nullable String componentDirectory, AProcessorFilterForPeripherals toolFilter) {
		// init empty collection
		super(new ArrayList<>());
		// Must be set before loading, because the instance loaders read mcu to find the components
		// directory.
		this.mcu = mcu;

		// load all component XMLs and map on resources model
		this.confCompTypeIds = UtilsText.isEmpty(componentDirectory)
				? loadConfigComps(registersDb, toolFilter)
				: loadConfigComps(mcu, UtilsText.safeString(componentDirectory), registersDb, toolFilter.getToolId());

		// The keyed map is built only when the new mechanism is on; the list is loaded in both
		// cases, so the list is always populated.
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			this.componentTypeIdsMap = UtilsText.isEmpty(componentDirectory)
					? loadConfigCompsNewMechanism(registersDb, toolFilter)
					: loadConfigCompsNewMechanism(mcu, UtilsText.safeString(componentDirectory), registersDb, toolFilter.getToolId());
		}

		// Has to run after confCompTypeIds is assigned, because template properties whose type id
		// matches no loaded component are discarded by checking that list.
		this.componentTemplateProperties = loadTemplateProperties(ComponentTemplate.getComponentTemplatesFolder());
		// Resolution runs last, once both the list and the optional map hold their final content.
		if (refResolver == null) {
			// Profiles the built-in resolution under the tool's profiler so the time appears next
			// to the loading steps.
			Profiler profiler = Profiler.getInstance(toolFilter.getToolId());
			BigInteger index = profiler.start(AvailableComponents.class, "Resolving references in components");
			new AvailableComponentsRefResolver(this).resolve();
			profiler.stop(index, AvailableComponents.class, null);
		} else {
			// An external resolver is given this instance as caller before resolve, so it can read
			// the components just loaded.
			refResolver.setCaller(this);
			refResolver.resolve();
		}
	}

	/**
	 * Method to load components from given directory to list of {@link ConfigurationComponentTypeId}.
	 * 
	 * @param mcu
	 *            selected MCU
	 * @param componentsDir
	 *            directory containing component XCM files
	 * @param registersDb
	 *            register DB can be null
	 * @param toolId
	 *            id of the related tool
	 * @return list of created components, never null
	 *
	 */
	public static Collection<ConfigurationComponentTypeId> loadConfigComps(IMcuIdentification mcu, String componentsDir, @Nullable IRegistersDatabaseAPI registersDb,
			String toolId) {
		// Each stage below is wrapped in a start and stop pair on the same profiler index, so
		// stages are timed separately.
		Profiler profilerInstance = Profiler.getInstance(toolId);

		// load information about components
		BigInteger index = profilerInstance.start(AvailableComponents.class, "Load component info files");
		// Component infos are selected by directory and the MCU's SDK version; this collection is
		// filtered in place further down.
		Collection<IConfigComponentInfo> componentsInfo = ComponentsProvider.getComponentsInfo(componentsDir, mcu.getSdkVersion());
		profilerInstance.stop(index, AvailableComponents.class, null);

		// load information about SDK components (need to be here, because filter in the next step change the content)
		Map<String, Set<ComputeScoreWrapper>> sdkComponentsVersionWrappers = prepareMapOfSupportedSDKComponents(mcu, componentsInfo);

		// filtering
		index = profilerInstance.start(AvailableComponents.class, "Filter component infos");
		// Removes infos whose restriction file disallows the MCU package, and infos with a
		// required driver the SDK table cannot satisfy.
		filterComponentsInfo(componentsInfo, mcu);
		profilerInstance.stop(index, AvailableComponents.class, null);

		index = profilerInstance.start(AvailableComponents.class, "Load component files");
		// Only infos that passed the filter are turned into component objects.
		Collection<ConfigurationComponentTypeId> result = ComponentsProvider.getComponents(componentsInfo, toolId);
		profilerInstance.stop(index, AvailableComponents.class, null);

		// Both checks only inspect data and log; they do not alter the result.
		if (SWToolsProperties.isVerificationOn()) {
			checkAndLogUnusablePeripherals(result, registersDb);
			logPeripheralsWithoutAlias(registersDb);
		}

		index = profilerInstance.start(AvailableComponents.class, "Filter components");
		// Filtering is followed by hidden marking, so hidden flags are computed only for
		// components that survive.
		filterComponents(result, registersDb, mcu);
		AvailableComponentsHelper.markEffectivelyHiddenComponents(result, mcu);

		// print info about unsupported SDK components
		Set<Supplier<@Nullable String>> unsupportedSDKComponentsMessages = getMessagesForUnsupportedSDKComponents(sdkComponentsVersionWrappers, result);
		printUnsupportedSDKComponents(unsupportedSDKComponentsMessages);
		profilerInstance.stop(index, AvailableComponents.class, null);
		return result;
	}

	/**
	 * Method to load components from given directory to map of {@link ConfigurationComponentTypeId}.
	 * 
	 * @param mcu
	 *            selected MCU
	 * @param componentsDir
	 *            directory containing component XCM files
	 * @param registersDb
	 *            register DB can be null
	 * @param toolId
	 *            id of the related tool
	 * @return map of created components, never null
	 */
	public static CollectionMap<ComponentKey, ConfigurationComponentTypeId> loadConfigCompsNewMechanism(IMcuIdentification mcu, String componentsDir,
			@Nullable IRegistersDatabaseAPI registersDb, String toolId) {
		// Same stages as the list loader, but the components end up in a map keyed by
		// ComponentKey, where one component can appear under several keys.
		Profiler profilerInstance = Profiler.getInstance(toolId);

		// load information about components
		BigInteger index = profilerInstance.start(AvailableComponents.class, "Load component info files");
		// Infos are selected by directory and SDK version, as in the list loader.
		Collection<IConfigComponentInfo> componentsInfo = ComponentsProvider.getComponentsInfo(componentsDir, mcu.getSdkVersion());
		profilerInstance.stop(index, AvailableComponents.class, null);

		// load information about SDK components (need to be here, because filter in the next step change the content)
		Map<String, Set<ComputeScoreWrapper>> sdkComponentsVersionWrappers = prepareMapOfSupportedSDKComponents(mcu, componentsInfo);

		// filtering
		index = profilerInstance.start(AvailableComponents.class, "Filter component infos");
		// Same restriction and SDK driver filtering as the list loader.
		filterComponentsInfo(componentsInfo, mcu);
		profilerInstance.stop(index, AvailableComponents.class, null);

		index = profilerInstance.start(AvailableComponents.class, "Load component files");
		// Builds the keyed map straight from the filtered infos.
		CollectionMap<ComponentKey, ConfigurationComponentTypeId> result = ComponentsProvider.getComponentsNewMechanism(componentsInfo, toolId);
		profilerInstance.stop(index, AvailableComponents.class, null);

		// Only the missing-alias check runs here; it logs and does not alter the map.
		if (SWToolsProperties.isVerificationOn()) {
			logPeripheralsWithoutAlias(registersDb);
		}

		index = profilerInstance.start(AvailableComponents.class, "Filter components");
		// Removes a failing component from all of its keys, not only the key where it failed.
		filterComponentsNewMechanism(result, registersDb, mcu);
		AvailableComponentsHelper.markEffectivelyHiddenComponents(result, mcu);

		// print info about unsupported SDK components
		Set<Supplier<@Nullable String>> unsupportedSDKComponentsMessages = getMessagesForUnsupportedSDKComponentsNewMechanism(sdkComponentsVersionWrappers, result);
		printUnsupportedSDKComponents(unsupportedSDKComponentsMessages);
		profilerInstance.stop(index, AvailableComponents.class, null);
		return result;
	}

	/**
	 * Suppliers are passed to the logger, so message text is built only when WARNING is enabled.
	 */
	private static void printUnsupportedSDKComponents(Set<Supplier<@Nullable String>> messages) {
		messages.forEach(m -> LOGGER.log(Level.WARNING, m));
	}

	/**
	 * Pipeline over the supported-version map: collect the lowest configured version per SDK
	 * component, drop versions some component already matches, drop versions below the lowest
	 * configured one, and turn what remains into messages. It mutates the map passed in.
	 */
	protected static Set<Supplier<@Nullable String>> getMessagesForUnsupportedSDKComponents(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers,
			Collection<ConfigurationComponentTypeId> components) {
		// Without verification mode the map from prepareMapOfSupportedSDKComponents is already
		// empty, and no messages are produced.
		if (!shouldCheckPresenceOfNewerSDKComponents()) {
			return Collections.emptySet();
		}
		// Lowest versions are collected from all components before any wrapper is removed.
		Map<String, Version> lowestConfiguredVersions = getLowestConfiguredSdkComponentVersion(components);
		removeConfiguredVersionOfSdkComponent(supportedSDKComponentsVersionWrappers, components);
		skipSdkComponentsLowerThanLowestConfigured(supportedSDKComponentsVersionWrappers, lowestConfiguredVersions);
		return getNotConfiguredSdkComponentMessagesToBeLogged(supportedSDKComponentsVersionWrappers);
	}

	/**
	 * Same pipeline as the list variant, reading components from every key of the keyed map.
	 */
	protected static Set<Supplier<@Nullable String>> getMessagesForUnsupportedSDKComponentsNewMechanism(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers,
			CollectionMap<ComponentKey, ConfigurationComponentTypeId> components) {
		if (!shouldCheckPresenceOfNewerSDKComponents()) {
			return Collections.emptySet();
		}
		Map<String, Version> lowestConfiguredVersions = getLowestConfiguredSdkComponentVersionNewMechanism(components);
		removeConfiguredVersionOfSdkComponentNewMechanism(supportedSDKComponentsVersionWrappers, components);
		skipSdkComponentsLowerThanLowestConfigured(supportedSDKComponentsVersionWrappers, lowestConfiguredVersions);
		return getNotConfiguredSdkComponentMessagesToBeLogged(supportedSDKComponentsVersionWrappers);
	}

	/**
	 * For each SDK reference of each component, removes every supported version wrapper for that
	 * reference's name that computeMatchScore accepts (non-null score), under the reference's
	 * match rule and until-version.
	 */
	private static void removeConfiguredVersionOfSdkComponent(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers,
			Collection<ConfigurationComponentTypeId> components) {
		for (ConfigurationComponentTypeId component : components) {
			for (SWComponent swComponent : component.getComponentReferences()) {
				// Names missing from the map were either never referenced or have no supported
				// version, so there is nothing to remove.
				Set<ComputeScoreWrapper> supportedVersionWrappers = supportedSDKComponentsVersionWrappers.get(swComponent.getName());
				if (supportedVersionWrappers == null || supportedVersionWrappers.isEmpty()) {
					// no supported versions to remove
				} else {
					// An explicit iterator is used so that wrappers can be removed from the set
					// while it is being traversed.
					Iterator<ComputeScoreWrapper> supportedVersionsIterator = supportedVersionWrappers.iterator();
					while (supportedVersionsIterator.hasNext()) {
						// The reference is the requirement and the supported wrapper the
						// candidate, so a version counts as configured exactly when this reference
						// would accept it.
						BigInteger score = ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(swComponent), supportedVersionsIterator.next(),
								swComponent.getMatchString(), swComponent.getUntilVersion());
						if (score != null) {
							supportedVersionsIterator.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * Same removal as the list variant; the flattened list is built first, so components stored
	 * under several keys are processed more than once, and repeats remove nothing further.
	 */
	private static void removeConfiguredVersionOfSdkComponentNewMechanism(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers,
			CollectionMap<ComponentKey, ConfigurationComponentTypeId> components) {
		// Flattens all key collections into one list of components.
		for (ConfigurationComponentTypeId component : components.values().stream().flatMap(x -> x.stream()).collect(CollectorsUtils.toList())) {
			for (SWComponent swComponent : component.getComponentReferences()) {
				Set<ComputeScoreWrapper> supportedVersionWrappers = supportedSDKComponentsVersionWrappers.get(swComponent.getName());
				if (supportedVersionWrappers == null || supportedVersionWrappers.isEmpty()) {
					// no supported versions to remove
				} else {
					Iterator<ComputeScoreWrapper> supportedVersionsIterator = supportedVersionWrappers.iterator();
					while (supportedVersionsIterator.hasNext()) {
						// A non-null score means this supported version is already covered by a
						// configured reference.
						BigInteger score = ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(swComponent), supportedVersionsIterator.next(),
								swComponent.getMatchString(), swComponent.getUntilVersion());
						if (score != null) {
							supportedVersionsIterator.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * Produces one supplier per SDK component name with remaining versions; names whose version
	 * set emptied out produce no message.
	 */
	private static Set<Supplier<@Nullable String>> getNotConfiguredSdkComponentMessagesToBeLogged(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers) {
		Set<Supplier<@Nullable String>> messages = new HashSet<>();
		for (Map.Entry<String, Set<ComputeScoreWrapper>> entry : supportedSDKComponentsVersionWrappers.entrySet()) {
			Set<ComputeScoreWrapper> unsupportedVersions = entry.getValue();
			if (!unsupportedVersions.isEmpty()) {
				// The lambda captures the entry and its set, so the text reflects their content
				// when the supplier is evaluated.
				messages.add(() -> MessageFormat.format(
						"[DATA] SDK component {0} is supported, but versions {1} are not configured by any Peripherals tool component", entry.getKey(),
						"[" + UtilsText.join(unsupportedVersions, ", ") + "]"));
			}
		}
		return messages;
	}

	// skip all SDK component versions lower than the lowest version configured by peripherals components
	private static void skipSdkComponentsLowerThanLowestConfigured(Map<String, Set<ComputeScoreWrapper>> supportedSDKComponentsVersionWrappers,
			Map<String, Version> lowestConfiguredVersions) {
		// Only names that some component references with a version are trimmed; other names keep
		// all their versions.
		for (Map.Entry<String, Version> entry : lowestConfiguredVersions.entrySet()) {
			String sdkComponentName = entry.getKey();
			Version lowestVersion = entry.getValue();

			Set<ComputeScoreWrapper> wrappers = supportedSDKComponentsVersionWrappers.get(sdkComponentName);
			if (wrappers == null || wrappers.isEmpty()) {
				// no versions -> skip
			} else {
				Iterator<ComputeScoreWrapper> wrappersIterator = wrappers.iterator();
				while (wrappersIterator.hasNext()) {
					ComputeScoreWrapper wrapper = wrappersIterator.next();
					// Example: lowest configured 2.1.0 and supported 2.0.0, 2.1.0, 2.2.0;
					// compare(2.1.0, 2.0.0) > 0 removes 2.0.0, while 2.1.0 (equal) and 2.2.0 stay
					// and may be reported.
					boolean shouldSkip = VersionUtils.compare(lowestVersion, wrapper.getVersion()) > 0;
					if (shouldSkip) {
						wrappersIterator.remove();
					}
				}
			}
		}
	}

	/**
	 * Builds a map from SDK component name to the lowest version referenced by any component,
	 * ignoring references without a version.
	 */
	private static Map<String, Version> getLowestConfiguredSdkComponentVersion(Collection<ConfigurationComponentTypeId> components) {
		Map<String, Version> lowestConfiguredVersions = new HashMap<>();
		for (ConfigurationComponentTypeId component : components) {
			// Group SWComponents from ConfigurationComponentTypeId by component ID (i.e. key)
			Map<String, List<SWComponent>> sdkComponentsWithVersions = component.getComponentReferences().stream().collect(Collectors.groupingBy(x -> x.getName()));

			// Lowest version of the component is remembered, later it is used in filtering MCU-level XML
			for (Map.Entry<String, List<SWComponent>> entry : sdkComponentsWithVersions.entrySet()) {
				// Sorts one component's references for the name by version and takes the first
				// version; a null result skips the name.
				Version version = CollectionsUtils.nullableOptionalGet(entry.getValue().stream().sorted((ref1, ref2) -> VersionUtils.compare(ref1.getVersion(), ref2.getVersion()))
						.map(SWComponent::getVersion).findFirst());
				if (version == null) {
					continue;
				}
				// Across components the lower version wins, and on a tie the version already
				// stored is kept; for example stored 1.2.0 and new 1.1.0 store 1.1.0.
				lowestConfiguredVersions.merge(entry.getKey(), version, (v1, v2) -> VersionUtils.compare(v1, v2) <= 0 ? v1 : v2);
			}
		}
		return lowestConfiguredVersions;
	}

	/**
	 * Same minimum search as the list variant over the flattened keyed map; repeats of a component
	 * do not change a minimum.
	 */
	private static Map<String, Version> getLowestConfiguredSdkComponentVersionNewMechanism(CollectionMap<ComponentKey, ConfigurationComponentTypeId> components) {
		Map<String, Version> lowestConfiguredVersions = new HashMap<>();
		for (ConfigurationComponentTypeId component : components.values().stream().flatMap(x -> x.stream()).collect(CollectorsUtils.toList())) {
			// Group SWComponents from ConfigurationComponentTypeId by component ID (i.e. key)
			Map<String, List<SWComponent>> sdkComponentsWithVersions = component.getComponentReferences().stream().collect(Collectors.groupingBy(x -> x.getName()));

			// Lowest version of the component is remembered, later it is used in filtering MCU-level XML
			for (Map.Entry<String, List<SWComponent>> entry : sdkComponentsWithVersions.entrySet()) {
				Version version = CollectionsUtils.nullableOptionalGet(entry.getValue().stream().sorted((ref1, ref2) -> VersionUtils.compare(ref1.getVersion(), ref2.getVersion()))
						.map(SWComponent::getVersion).findFirst());
				if (version == null) {
					continue;
				}
				lowestConfiguredVersions.merge(entry.getKey(), version, (v1, v2) -> VersionUtils.compare(v1, v2) <= 0 ? v1 : v2);
			}
		}
		return lowestConfiguredVersions;
	}

	/**
	 * Returns a mutable map from driver name to the versions the MCU SDK table supports, limited
	 * to names referenced by the given infos; an empty immutable map is returned when verification
	 * is off or the MCU has no SDK table.
	 */
	protected static Map<String, Set<ComputeScoreWrapper>> prepareMapOfSupportedSDKComponents(IMcuIdentification mcu, Collection<IConfigComponentInfo> componentInfos) {
		if (!shouldCheckPresenceOfNewerSDKComponents()) {
			return Collections.emptyMap();
		}

		// May be null when the MCU has no SDK component table.
		SdkComponentsTable supportedComps = ComponentsHelper.getSdkComponentsTable(mcu);
		if (supportedComps == null) {
			return Collections.emptyMap();
		}

		// Map contains driver name as a key and supported versions from MCU-level XML
		Map<String, Set<ComputeScoreWrapper>> unsupportedSDKComponentsVersionWrappers = new HashMap<>();

		// map is prepared with only driver names (empty values), so we can detect configured SDK components in next step
		componentInfos.stream().flatMap(info -> info.getReferences().stream()).map(ref -> ref.getDriverName())
				.forEach(sdkDriverName -> unsupportedSDKComponentsVersionWrappers.put(sdkDriverName, new HashSet<>()));

		// Go through every configured SDK component (i.e. key in previously created map)
		Iterator<Map.Entry<String, Set<ComputeScoreWrapper>>> unsupportedSDKComponentsVersionWrappersIterator = unsupportedSDKComponentsVersionWrappers.entrySet().iterator();
		while (unsupportedSDKComponentsVersionWrappersIterator.hasNext()) {
			Map.Entry<String, Set<ComputeScoreWrapper>> entry = unsupportedSDKComponentsVersionWrappersIterator.next();
			String sdkComponentId = entry.getKey();
			Set<ComputeScoreWrapper> versionWrappersSet = entry.getValue();

			// supported versions (from MCU-level XML) of configured SDK components are collected here
			Set<ComputeScoreWrapper> versionWrappers = supportedComps.findById(sdkComponentId).map(ComputeScoreWrapper::from).collect(CollectorsUtils.toSet());

			if (versionWrappers.isEmpty()) {
				// Configured component is not supported at all -> remove key from map
				unsupportedSDKComponentsVersionWrappersIterator.remove();
				continue;
			}

			// All supported versions of current SDK component are stored to map
			versionWrappersSet.addAll(versionWrappers);
		}
		return unsupportedSDKComponentsVersionWrappers;
	}

	/**
	 * Gates both the preparation and the message building, so the supported-version pipeline runs
	 * only in verification mode.
	 */
	private static boolean shouldCheckPresenceOfNewerSDKComponents() {
		// only in verification mode
		return SWToolsProperties.isVerificationOn();
	}

	/**
	 * Loads the directory the tool filter gives for the MCU and then the sibling common folder,
	 * appending its components to the same collection; returns an empty list when no directory is
	 * defined.
	 */
	protected Collection<ConfigurationComponentTypeId> loadConfigComps(@Nullable IRegistersDatabaseAPI registersDb, AProcessorFilterForPeripherals toolFilter) {
		// Without a defined directory no component can be loaded; verification mode logs the
		// package and SDK so the data gap is visible.
		if (!toolFilter.isPeripheralsComponentsDirDefined(mcu)) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Configuration components directory is not specified for selected part {0} and SDK {1}", mcu.getPackage(),
						mcu.getSdkVersion()));
			}
			return Collections.emptyList();
		}

		String componentsDir = toolFilter.getPeripheralsComponentsDir(mcu);
		Collection<ConfigurationComponentTypeId> components = loadConfigComps(mcu, componentsDir, registersDb, toolFilter.getToolId());
		// Null when the directory or its sibling common folder does not exist, in which case only
		// MCU-specific components are kept.
		String commonComponentsDir = getCommonComponentsFolder(componentsDir);
		if (commonComponentsDir != null) {
			// The common components go through the same filters and are appended with addAll, so
			// the returned collection has to accept additions.
			components.addAll(loadConfigComps(mcu, commonComponentsDir, registersDb, toolFilter.getToolId()));
		}

		return components;
	}

	/**
	 * Keyed-map counterpart of the default-directory loader; the common folder is not loaded here.
	 */
	protected CollectionMap<ComponentKey, ConfigurationComponentTypeId> loadConfigCompsNewMechanism(@Nullable IRegistersDatabaseAPI registersDb,
			AProcessorFilterForPeripherals toolFilter) {
		if (!toolFilter.isPeripheralsComponentsDirDefined(mcu)) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Configuration components directory is not specified for selected part {0} and SDK {1}", mcu.getPackage(),
						mcu.getSdkVersion()));
			}
			// A fresh empty map, so later lookups and removals work without null checks.
			return new CollectionMap<>();
		}

		String componentsDir = toolFilter.getPeripheralsComponentsDir(mcu);
		return loadConfigCompsNewMechanism(mcu, componentsDir, registersDb, toolFilter.getToolId());
	}

	/**
	 * Linear scan matching the peripheral type against each register database peripheral's type
	 * alias, so every call costs one pass over all peripherals.
	 */
	private static boolean isPeripheralSupported(String peripheralType, IRegistersDatabaseAPI registersDb) {
		IRegParentPeripheralAPI[] peripherals = registersDb.getPeripherals();
		for (IRegParentPeripheralAPI peripheral : peripherals) {
			if (peripheralType.equals(peripheral.getAlias("type"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing matches the storage entry, returns a single candidate directly
	 * without any SDK check, and scores several candidates against the SDK.
	 */
	public @Nullable ConfigurationComponentTypeId getBestMatchingConfigCompTypeId(StoragePeriphsComponent storage) {
		List<ConfigurationComponentTypeId> configComps = getConfigCompTypeIds(storage);
		if (configComps == null || configComps.isEmpty()) {
			return null;
		} else if (configComps.size() == 1) {
			return configComps.get(0);
		} else {
			return getBestMatchingConfigCompType(configComps);
		}
	}

	/**
	 * Picks the component whose driver references score best against the MCU SDK table; returns
	 * null if there is no table, no candidates or no candidate with a non-null score.
	 */
	public @Nullable ConfigurationComponentTypeId getBestMatchingConfigCompType(List<ConfigurationComponentTypeId> configComps) {
		// 1 - get available SDK components
		SdkComponentsTable supportedComps = ComponentsHelper.getSdkComponentsTable(mcu);
		if (supportedComps == null) {
			return null;
		}
		if (configComps.isEmpty()) {
			return null;
		} else {

			// 2 - get available component that matches the most components on SDK
			BigInteger bestMatchScore = null;
			ConfigurationComponentTypeId bestMatch = null;
			for (ConfigurationComponentTypeId comp : configComps) {
				BigInteger matchScore = ComponentsHelper.computeMatchScore(comp, supportedComps);
				// A null score means the component's drivers cannot be satisfied by this SDK, so
				// it cannot be chosen.
				if (matchScore == null) {
					continue;
				}

				// 3 - keep the first component with the highest score
				if (bestMatchScore == null || matchScore.compareTo(bestMatchScore) > 0) {
					bestMatch = comp;
					bestMatchScore = matchScore;
				}
			}

			if (bestMatch != null) {
				return bestMatch;
			} else {
				return null;
			}
		}
	}

	/**
	 * Filters component infos in place in two passes: processor restrictions first, then SDK
	 * driver availability when the MCU has an SDK table.
	 */
	public static void filterComponentsInfo(Collection<IConfigComponentInfo> componentsInfo, IMcuIdentification mcu) {
		componentsInfo.removeIf(c -> {
			// Infos without a restriction file are kept by this pass.
			ProcessorRestrictions processorRestrictions = loadProcessorRestrictions(c);
			if (processorRestrictions != null) {
				return !processorRestrictions.isAllowed(mcu.getPackage());
			}
			return false;
		});

		SdkComponentsTable supportedComps = ComponentsHelper.getSdkComponentsTable(mcu);
		if (supportedComps == null) {
			return;
		}

		// An info is kept only if each reference matches some supported SDK component; an info
		// with no references is kept, and since anyMatch is false on an empty supported list, any
		// info with references is dropped when that list is empty.
		componentsInfo.retainAll(componentsInfo.stream().filter(x -> x.getReferences().stream().allMatch(r -> supportedComps.getSupportedSdkComponents().stream().anyMatch(c -> {
			if (!r.isDriverRequired()) {
				// components not required doesn't have to match the version on SDK component list
				return true;
			}
			String requiredDriverId = r.getDriverName();
			if (!c.getId().equals(requiredDriverId)) {
				// SDK component on the list has a different ID than the one required by the component
				return false;
			}
			// An unknown or missing match name falls back to EQUIVALENT.
			SWComponent.Match matchByName = SWComponent.Match.getMatchByName(r.getDriverMatch());
			if (matchByName == null) {
				matchByName = SWComponent.Match.EQUIVALENT;
			}
			// Builds a temporary requirement from the info's reference, with revisions joined by
			// commas, so the same scorer as for loaded components decides.
			SWComponent swComp = new SWComponent(requiredDriverId, new Version(r.getDriverVersion()), matchByName, null, r.isDriverRequired(), UtilsText.join(r.getRevisions(), ","));
			if (ComponentsHelper.computeMatchScore(swComp, c) != null) {
				// matching ID and version of the SDK component
				return true;
			}

			return false;
		}))).collect(Collectors.toList()));
	}

	/**
	 * Filters in place in two stages: first by usable scenarios against the register database,
	 * then by SDK support of driver references, grouped by component id.
	 */
	private static void filterComponents(Collection<ConfigurationComponentTypeId> configComps, @Nullable IRegistersDatabaseAPI registersDb, IMcuIdentification mcu) {
		// filter out components with no usable scenario
		configComps.retainAll(configComps.stream()
				.filter(x -> x.getConfigurationComponent().isGlobalOnly() || x.getConfigurationComponent().getScenarios().stream().map(Mode::getMasterPeripheral)
						.filter(mp -> (mp == null) || mp.getPeripherals().stream()
								.filter(z -> z.equals("*") || (registersDb != null
										&& isPeripheralSupported(z, Objects.requireNonNull(registersDb, "Registers DB should exist when definition of peripheral " + z
												+ " is found in component file (master_peripheral element): " + x.getFileLocation().toString()))))
								.count() > 0)
						.count() > 0)
				.collect(Collectors.toSet()));

		// filter out components by SDK availability
		Collection<ConfigurationComponentTypeId> componentsToRetain = new HashSet<>();
		Collection<ConfigurationComponentTypeId> componentsToDiscard = new HashSet<>();
		SdkComponentsTable supportedComps = ComponentsHelper.getSdkComponentsTable(mcu);

		// group all configuration components by type id
		Map<String, List<ConfigurationComponentTypeId>> componentsByType = configComps.stream().collect(Collectors.groupingBy(c -> c.getConfigurationComponent().getId()));

		// and go through every type id
		for (Map.Entry<String, List<ConfigurationComponentTypeId>> entry : componentsByType.entrySet()) {
			List<ConfigurationComponentTypeId> comps = entry.getValue();
			if (comps.isEmpty()) {
				// should not happen
				continue;
			}

			// Without an SDK table only components with no driver references survive, because
			// references cannot be checked.
			if (supportedComps == null) {
				// no SDK selected => all components supported unless they have non-supported dependencies
				for (ConfigurationComponentTypeId comp : comps) {
					if (!comp.getComponentReferences().isEmpty()) {
						componentsToDiscard.add(comp);
					} else {
						componentsToRetain.add(comp);
					}
				}
			} else {
				// SDK selected => mark as discarded components with unsupported driver's because they cannot be used
				for (ConfigurationComponentTypeId comp : comps) {
					// A non-null score against the SDK table is the only condition for keeping a
					// component when a table exists.
					BigInteger matchScore = ComponentsHelper.computeMatchScore(comp, supportedComps);
					if (matchScore != null) {
						componentsToRetain.add(comp);
					} else {
						componentsToDiscard.add(comp);
					}
				}
			}
		}

		// The verification report needs the SDK table to look up driver ids.
		if (!componentsToDiscard.isEmpty() && SWToolsProperties.isVerificationOn() && supportedComps != null) {
			checkAndLogUnsupportedDriverVersions(componentsToDiscard, supportedComps);
		}

		// retainAll keeps exactly the retained set, so components dropped in the first stage stay
		// dropped.
		configComps.retainAll(componentsToRetain);
	}

	/**
	 * Removes from all its keys any component that has at least one master peripheral but none
	 * supported, and with an SDK table any component whose drivers score null; without a table,
	 * any component with driver references.
	 */
	private static void filterComponentsNewMechanism(CollectionMap<ComponentKey, ConfigurationComponentTypeId> map, @Nullable IRegistersDatabaseAPI registersDb,
			IMcuIdentification mcu) {
		// Removals are collected first and applied after the loop, so the map is not changed while
		// its entries are being iterated.
		CollectionMap<ComponentKey, ConfigurationComponentTypeId> toBeRemoved = new CollectionMap<>();

		// filter out components with no usable scenario
		for (Map.Entry<ComponentKey, Collection<ConfigurationComponentTypeId>> entry : map.entrySet()) {
			for (ConfigurationComponentTypeId componentTypeId : entry.getValue()) {
				IConfigurationComponent configurationComponent = componentTypeId.getConfigurationComponent();
				// skip global components
				if (configurationComponent.isGlobalOnly()) {
					// Global-only components do not need a master peripheral and are never removed
					// by this stage.
					continue;
				}
				// Master Peripherals
				// 		   -> there is at least 1 master peripheral that has any supported peripheral
				List<@Nullable MasterPeripheral> masterPeripherals = configurationComponent.getScenarios().stream().map(Mode::getMasterPeripheral).collect(CollectorsUtils.toList());

				boolean anyPeripheralSupported = false;
				boolean hasAnyMasterPeripheral = false;
				for (@Nullable
				MasterPeripheral masterPeripheral : masterPeripherals) {
					// A scenario without a master peripheral neither keeps nor removes the
					// component; a component with none at all is kept.
					if (masterPeripheral == null) {
						// skipping if a mode has no MasterPeripheral
						continue;
					}
					hasAnyMasterPeripheral = true;

					Predicate<String> isUniversalPeripheral = peripheral -> peripheral.equals("*");
					// Throws NullPointerException with the component file in the message if the
					// database is null and a peripheral other than "*" is checked; "*" is tested
					// first in the or, so it never reaches the database.
					Predicate<String> isPeripheralSupported = peripheral -> {
						return isPeripheralSupported(peripheral, Objects.requireNonNull(registersDb, "Registers DB should exist when definition of peripheral " + peripheral
								+ " is found in component file (master_peripheral element): " + componentTypeId.getFileLocation().toString()));
					};

					// if the masterPeripheral has any supported peripheral or universal peripheral
					anyPeripheralSupported |= masterPeripheral.getPeripherals().stream().anyMatch(isUniversalPeripheral.or(isPeripheralSupported));
				}

				// schedule for removal of a component
				if (hasAnyMasterPeripheral && !anyPeripheralSupported) {
					// All entries of the component are scheduled, so it disappears from every key,
					// not only its type key.
					toBeRemoved.addAll(ComponentsProvider.getAllComponentEntries(componentTypeId));
				}
			}
		}

		// Applying the first stage before the SDK stage means components removed for peripherals
		// are not scored.
		map.removeAllItems(toBeRemoved);
		// The same collector is reused for the second stage.
		toBeRemoved.clear();

		SdkComponentsTable supportedComps = ComponentsHelper.getSdkComponentsTable(mcu);
		// only filter type keys
		List<ComponentKey> typeKeys = map.keySet().stream().filter(x -> x.getType() == ComponentKey.KeyType.TYPE).collect(CollectorsUtils.toList());

		for (Map.Entry<ComponentKey, Collection<ConfigurationComponentTypeId>> entry : map.entrySet()) {
			// only filter type keys
			if (!typeKeys.contains(entry.getKey())) {
				continue;
			}

			Collection<ConfigurationComponentTypeId> comps = entry.getValue();
			if (comps.isEmpty()) {
				// should not happen
				continue;
			}

			for (ConfigurationComponentTypeId comp : comps) {
				// Mirrors the list filter: without an SDK table any driver reference disqualifies
				// the component.
				if (supportedComps == null) {
					// no SDK selected => all components supported unless they have non-supported dependencies
					if (!comp.getComponentReferences().isEmpty()) {
						toBeRemoved.addAll(ComponentsProvider.getAllComponentEntries(comp));
					}
				} else {
					// SDK selected => mark as discarded components with unsupported driver's because they cannot be used
					BigInteger matchScore = ComponentsHelper.computeMatchScore(comp, supportedComps);
					if (matchScore == null) {
						toBeRemoved.addAll(ComponentsProvider.getAllComponentEntries(comp));
					}
				}
			}
		}

		// Applies the SDK stage removals after iteration ends.
		map.removeAllItems(toBeRemoved);
	}

	private static void checkAndLogUnusablePeripherals(Collection<ConfigurationComponentTypeId> comps, @Nullable IRegistersDatabaseAPI registersDb) {
		// check if some peripheral won't be never used
		Set<String> usablePeripherals = comps.stream().flatMap(x -> x.getConfigurationComponent().getScenarios().stream()).map(Mode::getMasterPeripheral).filter(Objects::nonNull)
				.flatMap(x -> {
					assert x != null;
					return x.getPeripherals().stream();
				}).collect(Collectors.toSet());
		Set<@Nullable String> unusablePeripherals = new HashSet<>();
		if (registersDb != null) {
			for (IRegParentPeripheralAPI peripheral : registersDb.getPeripherals()) {
				// get each unique type of peripheral and compare to usable peripherals
				String peripheralType = peripheral.getAlias("type");
				if (!usablePeripherals.contains(peripheralType)) {
					unusablePeripherals.add(peripheralType);
				}
			}
		}
	}

	private static void checkAndLogUnsupportedDriverVersions(Collection<ConfigurationComponentTypeId> comps, SdkComponentsTable sdkComponents) {
		for (ConfigurationComponentTypeId comp : comps) {
			// For every component type id (which is actually component implementation), check if all its drivers are supported on current SDK
			boolean allDriversFound = true;
			for (SWComponent swComponent : comp.getConfigurationComponent().getComponents()) {
				allDriversFound = allDriversFound && sdkComponents.findById(swComponent.getName()).count() > 0;
			}

			// Log the message that this component is not supported on current SDK
			if (allDriversFound) {
				LOGGER.log(Level.WARNING, "[DATA] Configuration component \"{0}\" cannot be used due to driver version(s) mismatch", comp.getTypeId());
				return;
			}
		}
	}

	/**
	 * Reports each register database peripheral that has no "type" alias, since such peripherals
	 * never match a master peripheral type in isPeripheralSupported.
	 */
	private static void logPeripheralsWithoutAlias(@Nullable IRegistersDatabaseAPI registersDb) {
		if (registersDb != null) {
			Arrays.stream(registersDb.getPeripherals()).filter(p -> p.getAlias("type") == null).forEach(p -> {
				LOGGER.log(Level.SEVERE,
						MessageFormat.format("[DATA] Peripheral \"{0}\" has no alias of type \"{1}\" in register db", p.getName(), "type"));
			});
		}
	}

	/**
	 * With the new mechanism this reads the type key of the keyed map; otherwise it filters the
	 * list by configuration component id.
	 */
	public List<IConfigurationComponent> getConfigCompsByType(String type) {
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			List<ConfigurationComponentTypeId> list = getComponentsFromNewMap(ComponentKey.type(type));
			if (list.isEmpty()) {
				return Collections.emptyList();
			}
			// Maps each stored type id entry to its configuration component.
			return list.stream().map(x -> x.getConfigurationComponent()).collect(CollectorsUtils.toList());
		} else {
			return confCompTypeIds.stream().map(y -> y.getConfigurationComponent()).filter(x -> x.getId().equals(type)).collect(Collectors.toList());
		}
	}

	/**
	 * New mechanism reads the category key; the list path compares the category id with each
	 * configuration component's category.
	 */
	public List<ConfigurationComponentTypeId> getConfigCompsTypeIdsForCategory(String categoryId) {
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			return getComponentsFromNewMap(ComponentKey.category(categoryId));
		} else {
			return getConfigCompTypeIds().stream().filter(componentTypeId -> categoryId.equals(componentTypeId.getConfigurationComponent().getCategory()))
					.collect(CollectorsUtils.toList());
		}
	}

	/**
	 * Both paths delegate to the same helper, once with the keyed map and once with the list.
	 */
	public List<ConfigurationComponentTypeId> getConfigCompsTypeIdsWithoutMatchingCategory(Collection<Category> categories) {
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			return AvailableComponentsHelper.getConfigurationComponentsTypeIdsWithoutMatchingCategory(componentTypeIdsMap, categories);
		} else {
			return AvailableComponentsHelper.getConfigurationComponentsTypeIdsWithoutMatchingCategory(getConfigCompTypeIds(), categories);
		}
	}

	/**
	 * Looks up the exact type id stored in the entry first; if absent, falls back to every
	 * component whose type equals the stored name. Returns an empty list, not null, when neither
	 * finds anything.
	 */
	public @Nullable List<ConfigurationComponentTypeId> getConfigCompTypeIds(StoragePeriphsComponent storage) {
		List<ConfigurationComponentTypeId> result = new ArrayList<>();

		// does it exist
		ConfigurationComponentTypeId configCompTypeId = getConfigCompTypeId(storage.getTypeId());
		if (configCompTypeId == null) {
			List<ConfigurationComponentTypeId> matchingComponents = getComponentTypeIdsByType(storage.getName());
			if (matchingComponents.isEmpty()) {
				// Logged as SEVERE because the stored component cannot be restored with any
				// implementation.
				LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[DATA] Component \"{0}\" not found.", storage.getName()));
			} else {
				result.addAll(matchingComponents);
				// INFO only: a different implementation of the same type replaces the missing type
				// id.
				LOGGER.log(Level.INFO, () -> MessageFormat.format("[DATA] Component with type_id \"{0}\" is not available. Using components with type \"{1}\"",
						storage.getTypeId(), storage.getName()));
			}
		} else {
			result.add(configCompTypeId);
		}
		return result;
	}

	/**
	 * Returns a new list in both modes, so callers can modify it without touching internal state.
	 */
	public List<ConfigurationComponentTypeId> getComponentTypeIdsByType(String type) {
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			// componentTypeIdsMap is initialized and used when the new mechanism should be used
			Collection<ConfigurationComponentTypeId> collection = componentTypeIdsMap.get(ComponentKey.type(type));
			if (collection == null) {
				return Collections.emptyList();
			}
			return new ArrayList<>(collection);
		} else {
			// old mechanism with List
			List<ConfigurationComponentTypeId> matchingComponents = confCompTypeIds.stream().filter(x -> x.getType().equals(type)).collect(Collectors.toList());
			if (matchingComponents.isEmpty()) {
				return Collections.emptyList();
			}
			return matchingComponents;
		}
	}

	/**
	 * Copies the map's collection so that callers cannot change the keyed map through the returned
	 * list.
	 */
	private List<ConfigurationComponentTypeId> getComponentsFromNewMap(ComponentKey key) {
		Collection<ConfigurationComponentTypeId> collection = componentTypeIdsMap.get(key);
		if (collection == null) {
			return Collections.emptyList();
		}
		return new ArrayList<>(collection);
	}

	/**
	 * Returns the display name of the SDK component with the given id, falling back to the id
	 * itself when the processor info, the SDK table or a matching entry is missing.
	 */
	public String getSdkComponentName(String sdkId) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), mcu.getSdkVersion());
		if (info == null) {
			return sdkId;
		}
		SdkComponentsTable supportedComps = derivatives.getSdkComponentsTable(info);
		if (supportedComps == null) {
			return sdkId;
		}
		// The first entry with an equal id provides the name.
		for (SupportedSdkComponent comp : supportedComps.getSupportedSdkComponents()) {
			if (comp.getId().equals(sdkId)) {
				return comp.getName();
			}
		}
		return sdkId;
	}

	public String getSdkVersion() {
		return mcu.getSdkVersion();
	}

	public IMcuIdentification getMcu() {
		return mcu;
	}

	/**
	 * Reads the first ".restrictions" file in the component's directory; listFiles gives no
	 * ordering guarantee, so with several files the one used is whichever is listed first, and a
	 * warning names it.
	 */
	private static @Nullable ProcessorRestrictions loadProcessorRestrictions(IConfigComponentInfo componentInfo) {
		File @Nullable [] files = componentInfo.getComponentDir()
				.listFiles((@Nullable File dir, @Nullable String name) -> name != null && name.endsWith(".restrictions"));
		// listFiles returns null when the directory cannot be listed, which is treated like no
		// restriction file.
		if (files != null && files.length != 0) {
			File source = files[0];
			if (files.length > 1) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] There are more restriction files in the \"{0}\" component folder, using the \"{1}\"",
						componentInfo.getName(), source.getAbsolutePath()));
			}
			return ProcessorRestrictions.loadFromFile(source);
		}
		return null;
	}

	/**
	 * Gets all other components that have migration information for the type and variant of the component with given type id and compatible driver versions.
	 * These components may replace the given component.
	 * 
	 * @param typeId
	 *            component type id
	 * @return list of component type id's
	 */
	public List<ConfigurationComponentTypeId> getReplacementsForTypeId(String typeId) {
		// Returns other components whose migration data names the original's type and variant and
		// whose driver versions are compatible, dropping same-type candidates that would downgrade
		// or keep the driver version; returns an empty list if the type id is unknown.
		ConfigurationComponentTypeId originalComponent = getConfigCompTypeId(typeId);
		if (originalComponent == null) {
			LOGGER.log(Level.WARNING, "[DATA] Component with typeId \"{0}\" cannot be found", typeId);
			return new ArrayList<>();
		}
		// A copy, so removals below do not affect the stored component list.
		List<ConfigurationComponentTypeId> components = new ArrayList<>(this.getConfigCompTypeIds());
		ArrayList<ConfigurationComponentTypeId> componentsToRemove = new ArrayList<>();
		// Remove the component with the same typeId (same component) from list of suitable components -> the component can by replaced by another version of the same
		// component.
		ConfigurationComponentTypeId self = CollectionsUtils.nullableOptionalGet(components.stream().filter(comp -> comp.getTypeId().equals(typeId)).findAny());
		if (self != null) {
			components.remove(self);
		}
		for (ConfigurationComponentTypeId comp : components) {
			// Components without migration data can never replace another component.
			Migrations migrations = comp.getConfigurationComponent().getMigrations();
			if (migrations == null) {
				componentsToRemove.add(comp);
				// not migration info about the type -> cannot be in the "replacement" list
				// Go to next component.
				continue;
			}
			// filter migration components with correct type (driver name versions are considered later)
			Predicate<MigrationComponent> componentTypeMatchesPredicate = migrationComponent -> migrationComponent.getComponentType().equals(originalComponent.getType());
			Predicate<MigrationComponent> componentVariantMatches = migrationComponent -> migrationComponent.getVariant().equals(originalComponent.getConfigurationComponent().getVariant());

			// Keeps migration entries whose component type and variant match the original; driver
			// versions are checked in checkForCompatibleDrivers.
			List<MigrationComponent> migrationComponents = migrations.getMigrationComponents().stream().filter(componentTypeMatchesPredicate.and(componentVariantMatches))
					.collect(CollectorsUtils.toList());
			if (migrationComponents.isEmpty()) {
				// no migration component information for the component type -> cannot be in the "replacement" list
				componentsToRemove.add(comp);
			}

			// Also called when no migration entry matched; with an empty list nothing is marked
			// usable, so the removal stands.
			checkForCompatibleDrivers(componentsToRemove, comp, originalComponent, migrationComponents);
		}
		// All removals are applied after the loop so the list is not changed while it is iterated.
		components.removeAll(componentsToRemove);

		return components;
	}

	/**
	 * Marks a candidate for removal when a migration reference rejects the original's driver
	 * version, unmarks it if any reference accepts one, then adds it back if it is a same-type
	 * downgrade. It writes only into the shared componentsToRemove list.
	 */
	private static void checkForCompatibleDrivers(ArrayList<ConfigurationComponentTypeId> componentsToRemove, ConfigurationComponentTypeId componentToCheck,
			ConfigurationComponentTypeId currentComponent, List<MigrationComponent> migrationComponents) {
		List<ConfigurationComponentTypeId> usableComponents = new ArrayList<>();
		ArrayList<ConfigurationComponentTypeId> downgradedComponents = new ArrayList<>();
		List<SWComponent> originalComponentSwCompRefs = currentComponent.getComponentReferences();

		for (MigrationComponent migrationComponent : migrationComponents) {
			List<SWComponent> migrationSwCompRefs = migrationComponent.getSwCompRefs();
			for (SWComponent originalComponentSwComp : originalComponentSwCompRefs) {
				Version currentReferenceVersion = originalComponentSwComp.getVersion();
				// Original references without a version cannot be compared and are skipped.
				if (currentReferenceVersion == null) {
					continue;
				}

				for (SWComponent migrationSwComp : migrationSwCompRefs) {
					Version requiredVersion = migrationSwComp.getVersion();
					// The migration reference is the requirement and the original's driver version
					// the candidate, scored with the reference's match rule and no until-version.
					BigInteger matchScore = ComponentsHelper.computeMatchScore(requiredVersion, currentReferenceVersion, migrationSwComp.getMatchString(), null);

					if (matchScore == null) {
						componentsToRemove.add(componentToCheck);
					} else {
						usableComponents.add(componentToCheck);
					}
				}
				// Check if new version is equal or lower version number -> migration is never usable
				if (componentToCheck.getType().equals(currentComponent.getType())) {
					checkForDowngrade(downgradedComponents, componentToCheck, originalComponentSwComp);
				}
				
			}
		}
		// One accepting pair is enough: removeAll drops every earlier removal mark for this
		// candidate, including one added for lacking matching migration entries.
		componentsToRemove.removeAll(usableComponents);
		// Added after the unmarking so a downgrade is removed even when some driver pair matched.
		componentsToRemove.addAll(downgradedComponents);
	}

	/**
	 * For each candidate reference with the same driver name as the original's reference, scores
	 * the candidate's version against the original's under COMPATIBLE matching and marks the
	 * candidate on a downgrade or an equal version.
	 */
	private static void checkForDowngrade(ArrayList<ConfigurationComponentTypeId> componentsToRemove, ConfigurationComponentTypeId componentToCheck,
			SWComponent currentVersionSwCompRef) {
		Version currentReferenceVersion = currentVersionSwCompRef.getVersion();
		List<SWComponent> componentToCheckComponentReferences = componentToCheck.getComponentReferences();
		// Check if new version is equal to current or is lower version number
		for (SWComponent componentToCheckRef : componentToCheckComponentReferences) {
			if (componentToCheckRef.getName().equals(currentVersionSwCompRef.getName())) {
				Version componentToCheckDriverVersion = componentToCheckRef.getVersion();
				if (componentToCheckDriverVersion == null) {
					continue;
				}

				BigInteger difference = ComponentsHelper.computeMatchScore(currentReferenceVersion, componentToCheckDriverVersion, SWComponent.Match.COMPATIBLE.toString(), null);
				// A null score means the versions are not COMPATIBLE at all; that pair is left to
				// the migration check.
				if (difference == null) {
					continue;
				}

				// A score at or below the negated MULTIPLY_FACTOR_VERSION_HIGHER_THAN_REQUIRED
				// counts as a lower version, and a score of zero as the same version.
				boolean isDowngrade = difference.compareTo(MULTIPLY_FACTOR_VERSION_HIGHER_THAN_REQUIRED.negate()) <= 0;
				boolean isSameVesrion = difference.intValue() == 0;

				if (isDowngrade || isSameVesrion) {
					componentsToRemove.add(componentToCheck);
				}
			}
		}
	}

	/**
	 * Read-only view over the outer map; the inner maps are returned as stored.
	 */
	public Map<String, Map<String, ComponentTemplateProperties>> getComponentTemplatesProperties() {
		return CollectionsUtils.unmodifiableMap(componentTemplateProperties);
	}

	/**
	 * Inserts an empty inner map when the type id is absent, so even lookups grow the outer map
	 * and the result is never null.
	 */
	public Map<String, ComponentTemplateProperties> getComponentTemplatesPropertiesByTypeId(String typeId) {
		Map<String, ComponentTemplateProperties> mapOfTypeId = componentTemplateProperties.computeIfAbsent(typeId, key -> new HashMap<>());
		assert mapOfTypeId != null;
		return mapOfTypeId;
	}

	public boolean componentHasTemplates(ConfigurationComponentTypeId component) {
		return !getComponentTemplatesPropertiesByTypeId(component.getTypeId()).isEmpty();
	}
	
	/**
	 * Keys by escaped template name, so a template with the same escaped name under the same type
	 * id replaces the previous one.
	 */
	public void addTemplateProperties(ComponentTemplateProperties properties) {
		Map<String, ComponentTemplateProperties> mapOfType = componentTemplateProperties.computeIfAbsent(properties.getTypeId(), x -> new HashMap<>());
		assert mapOfType != null;
		mapOfType.put(ComponentTemplate.getEscapedTemplateName(properties.getName()), properties);
	}
	
	/**
	 * Removes only if the stored value is this same properties object, and drops the type id's
	 * inner map once it becomes empty.
	 */
	public void removeTemplateProperties(ComponentTemplateProperties properties) {
		Map<String, ComponentTemplateProperties> mapOfType = componentTemplateProperties.computeIfAbsent(properties.getTypeId(), x -> new HashMap<>());
		assert mapOfType != null;
		mapOfType.remove(ComponentTemplate.getEscapedTemplateName(properties.getName()), properties);
		if (mapOfType.isEmpty()) {
			componentTemplateProperties.remove(properties.getTypeId(), mapOfType);
		}
	}
	
	/**
	 * Compares escaped names, matching how templates are keyed when added; the lookup may insert
	 * an empty map for the type id.
	 */
	public boolean templateExists(String typeId, String name) {
		return getComponentTemplatesPropertiesByTypeId(typeId).containsKey(ComponentTemplate.getEscapedTemplateName(name));
	}

	/**
	 * Loads every template folder and then discards type ids that match no component in
	 * confCompTypeIds, so it depends on that list being loaded already.
	 */
	private Map<String, Map<String, ComponentTemplateProperties>> loadTemplateProperties(String templatesFolderPath) {
		Map<String, Map<String, ComponentTemplateProperties>> allProperties = loadAllTemplateProperties(templatesFolderPath);
		// delete all template properties that don't have corresponding component available
		Set<String> typeIdsToRemove = new HashSet<>();
		for (Map.Entry<String, Map<String, ComponentTemplateProperties>> entry : allProperties.entrySet()) {
			String typeId = entry.getKey();
			boolean componentIsAvailable = confCompTypeIds.stream().anyMatch(x -> x.getTypeId().equals(typeId));
			if (!componentIsAvailable) {
				typeIdsToRemove.add(entry.getKey());
			}
		}
		// Removal through keySet also removes the entries from the map.
		allProperties.keySet().removeAll(typeIdsToRemove);

		return allProperties;
	}

	/**
	 * Returns a map of all component template properties found in the given templates folder.
	 * 
	 * @param templatesFolderPath
	 *            path to the folder containing template folders
	 * @return Map where key is component type id and value is a map of escaped template name to the information stored in 'usecase.properties' file
	 */
	public static Map<String, Map<String, ComponentTemplateProperties>> loadAllTemplateProperties(String templatesFolderPath) {
		// Returns an empty mutable map when the folder is missing, is a file, or cannot be listed.
		HashMap<String, Map<String, ComponentTemplateProperties>> propertiesMap = new HashMap<>();
		File templatesFolder = new File(templatesFolderPath);
		if (!templatesFolder.exists()) {
			return propertiesMap;
		}
		if (templatesFolder.isFile()) {
			return propertiesMap;
		}
		// all folders inside Templates folder
		File[] templateFoldersArray = templatesFolder.listFiles();
		if (templateFoldersArray == null) {
			return propertiesMap;
		}

		// for each folder, load 'usecase.properties' into ComponentTemplateProperties object
		for (File templateFolder : templateFoldersArray) {
			// Only subfolders are considered; a subfolder without usecase.properties or with
			// unreadable properties is skipped.
			if (!templateFolder.isFile()) {
				File propertiesFile = new File(templateFolder, "usecase.properties");
				if (propertiesFile.exists()) {
					ComponentTemplateProperties properties = ComponentTemplateProperties.loadFromFile(propertiesFile);
					if (properties != null) {
						// Groups by the type id read from the file, not by the folder name; a
						// later folder with the same type id and escaped name overwrites an
						// earlier one.
						Map<String, ComponentTemplateProperties> mapOfSameTypeId = propertiesMap.computeIfAbsent(properties.getTypeId(), key -> new HashMap<>());
						assert mapOfSameTypeId != null;
						mapOfSameTypeId.put(ComponentTemplate.getEscapedTemplateName(properties.getName()), properties);
					}
				}
			}
		}
		return propertiesMap;

	}

	/**
	 * Resolves the "common" folder next to the given directory, for example /x/comps/mcuA yields
	 * /x/comps/common as an absolute path, and returns null if either folder is missing.
	 */
	private static @Nullable String getCommonComponentsFolder(String componentsDir) {
		File f = new File(componentsDir);
		if (f.exists()) {
			File commonCompsFile = new File(f.getParent() + File.separator + COMMON_COMPONENTS_FOLDER_NAME);
			if (commonCompsFile.exists()) {
				return commonCompsFile.getAbsolutePath();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Clears the template registry before the inherited disposal runs.
	 */
	@Override
	public void dispose() {
		componentTemplateProperties.clear();
		super.dispose();
	}
}
