/*
 * Keeps the configuration component type ids of a configuration in two forms, a plain collection
 * and a map keyed by ComponentKey, and answers lookups and listings from one of them. Each query
 * method checks SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed() on every call: when
 * it is true the ComponentKey map is read, otherwise the wrapped collection is scanned.
 * addConfigurationComponent feeds both forms so either mode sees an added component, and dispose
 * empties both. The deprecated static methods hold no logic and forward their arguments unchanged
 * to ComponentsHelper, as findSetting does after gathering the current configuration components.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.MigrationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;

/**
 * This class wraps and provides access to available {@link ConfigurationComponentTypeId}s.
 */
public class Components {
	/**
	 * Used only by getConfigCompTypeId to report a folder lookup that finds more than one entry.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Components.class);

	/** Match score multiply factor used when major or minor version differs */
	public static final BigInteger MULTIPLY_FACTOR_VERSION_MAJOR_MINOR_DIFFERS = BigInteger.valueOf(1_000);
	/** Match score multiply factor used when a version is higher than required */
	public static final BigInteger MULTIPLY_FACTOR_VERSION_HIGHER_THAN_REQUIRED = BigInteger.valueOf(1_000_000_000);

	/** Wrapped {@link ConfigurationComponentTypeId}s. */
	protected Collection<ConfigurationComponentTypeId> confCompTypeIds;

	/**
	 * Map from {@link ComponentKey} (type, folder or category) to {@link ConfigurationComponentTypeId}s.
	 */
	protected CollectionMap<ComponentKey, ConfigurationComponentTypeId> componentTypeIdsMap = new CollectionMap<>();

	/**
	 * The two score constants hold the same value, one million, so they cannot be told apart by
	 * value.
	 */
	public static final BigInteger SCORE_PERFECT_MATCH = BigInteger.valueOf(1_000_000);
	public static final BigInteger SCORE_NOT_REQUIRED_NOT_MATCHING = BigInteger.valueOf(1_000_000);
	public static final String COMPONENT_TYPE_USED_FOR_MARKING_AS_USED = "custom_init";

	/**
	 * Constructs new instance of this class with provided {@link Collection} to store
	 * {@link ConfigurationComponentTypeId}s.
	 * 
	 * @param confCompTypeIds
	 *            to be used for storage of added {@link ConfigurationComponentTypeId}s
	 */
	public Components(Collection<ConfigurationComponentTypeId> confCompTypeIds) {
		// The collection is stored as given, so later additions and dispose() act on the caller's
		// collection; the ComponentKey map starts empty and is filled only through
		// addConfigurationComponent.
		this.confCompTypeIds = confCompTypeIds;
	}

	/**
	 * Copy constructor. Copies the {@link ConfigurationComponentTypeId}s of provided {@link Components} to provided {@link Collection}.
	 * 
	 * @param original to copy from
	 * @param collection to be cleared and used for storage
	 */
	public Components(Components original, Collection<ConfigurationComponentTypeId> collection) {
		// The component list and componentTypeIdsMap are both copied.
		this.confCompTypeIds = collection;
		// Clearing first makes the target hold exactly the original's entries even when the caller
		// passes a collection that already has content.
		this.confCompTypeIds.clear();
		this.confCompTypeIds.addAll(original.confCompTypeIds);
		// This instance keeps its own map object, filled from the original's entries, so keys
		// added later to one Components are not added to the other's map.
		this.componentTypeIdsMap.addAll(original.componentTypeIdsMap);
	}

	/**
	 * Adds the {@link ConfigurationComponentTypeId} of provided component config, together with its component entries.
	 * 
	 * @param componentConfig to be added
	 * @return result of adding to the wrapped collection
	 */
	public boolean addConfigurationComponent( IComponentConfig componentConfig ) {
		// Registers every ComponentKey entry that ComponentsProvider derives for the type id, so
		// the map-based lookups can find it; this runs before the collection add and is not undone
		// when that add returns false.
		this.componentTypeIdsMap.addAll(ComponentsProvider.getAllComponentEntries(componentConfig.getConfigCompTypeId()));
		// The return value reflects only the collection add, for example false from a Set that
		// already holds this type id.
		return this.confCompTypeIds.add(componentConfig.getConfigCompTypeId());
	} 
	
	/**
	 * Kept for existing callers; the scoring rules live in ComponentsHelper, and the same holds
	 * for each deprecated static method below.
	 */
	@Deprecated
	public static @Nullable BigInteger computeMatchScore( SWComponent swComp, SupportedSdkComponent sdkComp ) {
		return ComponentsHelper.computeMatchScore(swComp, sdkComp);
	}

	@Deprecated
	public static @Nullable BigInteger computeMatchScore( SWComponent current, SWComponent required ) {
		return ComponentsHelper.computeMatchScore(current, required);
	}

	@Deprecated
	public static @Nullable BigInteger computeMatchScore( @Nullable Version swCompVersion, Version sdkCompVersion, String matchName, @Nullable Version upperLimitVersion ) {
		return ComponentsHelper.computeMatchScore(swCompVersion, sdkCompVersion, matchName, upperLimitVersion);
	}
	
	@Deprecated
	public static @Nullable BigInteger computeMatchScore( ComputeScoreWrapper swCompVersionWrapper, ComputeScoreWrapper sdkCompVersionWrapper, String matchName, @Nullable Version upperLimitVersion ) {
		return ComponentsHelper.computeMatchScore(swCompVersionWrapper, sdkCompVersionWrapper, matchName, upperLimitVersion);
	}

	@Deprecated
	public static @Nullable BigInteger computeMatchScorePerfect( Version versionRequired, Version versionActual ) {
		return ComponentsHelper.computeMatchScorePerfect(versionRequired, versionActual);
	}
	
	@Deprecated
	public static @Nullable BigInteger computeMatchScoreEquivalent( Version versionRequired, Version versionActual, @Nullable Version upperVersionLimit ) {
		return ComponentsHelper.computeMatchScoreEquivalent(versionRequired, versionActual, upperVersionLimit);
	}	
	
	@Deprecated
	public static @Nullable BigInteger computeMatchScoreCompatible( Version versionRequired, Version versionActual, @Nullable Version upperVersionLimit ) {
		return ComponentsHelper.computeMatchScoreCompatible(versionRequired, versionActual, upperVersionLimit);
	}

	@Deprecated
	public static @Nullable BigInteger computeMatchScoreGreaterOrEqual( Version versionRequired, Version versionActual, @Nullable Version upperVersionLimit ) {
		return ComponentsHelper.computeMatchScoreGreaterOrEqual(versionRequired, versionActual, upperVersionLimit);
	}

	@Deprecated
	public static @Nullable BigInteger computeMatchScore( ConfigurationComponentTypeId comp, SdkComponentsTable supportedComps ) {
		return ComponentsHelper.computeMatchScore(comp, supportedComps);
	}
	
	@Deprecated
	public static @Nullable SupportedSdkComponent findBestMatchingSdkComponent( SWComponent swComponent, SdkComponentsTable supportedComps ) {
		return ComponentsHelper.findBestMatchingSdkComponent(swComponent, supportedComps);
	}

	public @Nullable Triplet<ISetting, IConfigSet, IConfigurationComponent> findSetting( IConfigurationComponent confComp, String confSetID, String settingID, boolean autoResolve ) {
		// The candidates come from getConfigComps(), so which components are searched depends on
		// the loading-mode flag at the time of the call.
		return ComponentsHelper.findSetting(getConfigComps(), confComp, confSetID, settingID, autoResolve);
	}

	/**
	 * @return unmodifiable {@link Collection} of {@link IConfigurationComponent}s created out of the wrapped
	 *         {@link ConfigurationComponentTypeId}s
	 */
	public Collection<IConfigurationComponent> getConfigComps() {
		// The flag is read on each call, so switching it changes which storage answers without
		// rebuilding anything.
		if(SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			
			// Keyed by type id and insertion-ordered, so the first component seen for each type id
			// wins and the result follows the map's iteration order.
			LinkedHashMap<String, IConfigurationComponent> typeIdsMap = new LinkedHashMap<>();
			
			// One type id object can sit under several keys (type, folder, category), so
			// flattening every bucket yields repeats that the check below removes.
			componentTypeIdsMap
			    .entrySet()
			    .stream()
			    .flatMap(entry -> entry.getValue().stream())
			    .forEach(ccti -> {
			    	String typeId = ccti.getTypeId();
			    	// Example: a type id found under both its type key and its folder key is kept
			    	// once, at the position of its first occurrence.
			    	if(!typeIdsMap.containsKey(typeId)) {
				    	typeIdsMap.put(typeId, ccti.getConfigurationComponent());
			    	}
			    });
			// The result is an unmodifiable wrapper over the values of a local map built for this
			// call.
			return CollectionsUtils.unmodifiableCollection(typeIdsMap.values());
			
		} else {
			// Old mode gives one configuration component per stored type id, in collection order,
			// with no deduplication.
			return CollectionsUtils.unmodifiableCollection(
					this.confCompTypeIds.stream()
					    .map(x -> x.getConfigurationComponent())
					    .collect(CollectorsUtils.toList())
					);
		}
	}

	/**
	 * @param typeId
	 *            to be checked
	 * @return wrapped {@link ConfigurationComponentTypeId} with given <code>typeId</code> if exists or null otherwise.
	 */
	public @Nullable ConfigurationComponentTypeId getConfigCompTypeId( String typeId ) {
		if(SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			// Type id lookups use the folder key, so a type id is found here only if
			// ComponentsProvider registered it under a folder entry.
			Collection<ConfigurationComponentTypeId> collection = this.componentTypeIdsMap.get(ComponentKey.folder(typeId));
			// A missing key and an empty bucket both yield null.
			if(collection == null) return null;
			if(collection.isEmpty()) {
				return null;
			} else if(collection.size() != 1) {
				// More than one entry under the folder key is logged as SEVERE but not rejected;
				// the first entry of the bucket is returned anyway.
				LOGGER.log(Level.SEVERE, "[TOOL/DATA] There are multiple component typeIds with identification {0}", typeId);
			}
			return CollectionsUtils.get(collection, 0);
		} else {
			// Old mode scans the collection for an equal type id; with several matches findAny may
			// return any one of them.
			return CollectionsUtils.nullableOptionalGet(
					this.confCompTypeIds.stream()
				    	.filter(x -> x.getTypeId().equals(typeId))
				    	.findAny()
					);
		}
	}
	
	/**
	 * @param type
	 *            to be checked
	 * @return wrapped {@link ConfigurationComponentTypeId} with given <code>type</code> if exists or null otherwise.
	 */
	public @Nullable ConfigurationComponentTypeId getConfigCompTypeIdByType( String type ) {
		if(SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			// Looked up under the type key; unlike getConfigCompTypeId, several entries here are
			// not logged and the first one is returned.
			Collection<ConfigurationComponentTypeId> collection = this.componentTypeIdsMap.get(ComponentKey.type(type));
			if(collection == null) return null;
			if(collection.isEmpty()) {
				return null;
			} else {
				return CollectionsUtils.get(collection, 0);
			}
		} else {
			// Old mode returns any stored type id whose getType() equals the argument.
			return CollectionsUtils.nullableOptionalGet(
					this.confCompTypeIds.stream()
				    	.filter(x -> x.getType().equals(type))
				    	.findAny()
					);
		}
	}

	/**
	 * @return {@link Collection} of wrapped {@link ConfigurationComponentTypeId}s
	 */
	public Collection<ConfigurationComponentTypeId> getConfigCompTypeIds() {
		if(SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			// Only FOLDER keys are read so each type id is reached through one kind of key, and
			// distinct() drops repeats when several folder buckets hold the same type id; the
			// result is a freshly collected list rather than a view of stored data.
			return this.componentTypeIdsMap
					.entrySet()
					.stream()
					.filter(entry -> entry.getKey().getType() == ComponentKey.KeyType.FOLDER)
				    .flatMap(entry ->  entry.getValue().stream())
				    .distinct()
				    .collect(CollectorsUtils.toList());
		} else {
			// Old mode returns an unmodifiable view of the stored collection, so it reflects later
			// additions.
			return CollectionsUtils.unmodifiableCollection(this.confCompTypeIds);
		}
	}
	
	/**
	 * @return map from {@link ComponentKey} to {@link ConfigurationComponentTypeId}s
	 */
	public CollectionMap<ComponentKey, ConfigurationComponentTypeId> getComponentTypeIdsMap() {
		// Returns the live map, so changes made through it by the caller alter what the map-based
		// lookups return.
		return this.componentTypeIdsMap;
	}

	@Deprecated
	public static @Nullable ConfigurationComponentTypeId getLatestVersionConfigCompType( List<ConfigurationComponentTypeId> configComps, ICommonMcu mcu ) {
		return ComponentsHelper.getLatestVersionConfigCompType(configComps, mcu);
	}
	
	@Deprecated
	public static boolean replacementMatchesAllSWComponents( List<SWComponent> currentSWComponents, List<SWComponent> replacementSWComponents ) {
		return ComponentsHelper.replacementMatchesAllSWComponents(currentSWComponents, replacementSWComponents);
	}

    @Deprecated
    public static boolean canReplace(ConfigurationComponentTypeId currentComponent, ConfigurationComponentTypeId potentialReplacementComponent) {
        return ComponentsHelper.canReplace(currentComponent, potentialReplacementComponent);
    }

    @Deprecated
    public static List<MigrationComponent> getUsableMigrationComponents(
            ConfigurationComponentTypeId component, List<MigrationComponent> migrationComponents) {
        return ComponentsHelper.getUsableMigrationComponents(component, migrationComponents);
    }
    
	/**
	 * Empties both forms; the collection handed to the constructor is cleared as well, since it is
	 * held by reference.
	 */
	public void dispose() {
		this.componentTypeIdsMap.clear();
		this.confCompTypeIds.clear();
	}

	@Override
	public String toString() {
		// Only the collection is printed; the ComponentKey map does not appear in the output.
		return MessageFormat.format("{0}[confCompTypeIds={1}]", getClass().getSimpleName(), this.confCompTypeIds);
	}

}
