package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.osgi.framework.Version;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class AvailableComponentsHelper {
	/**
	 * Finds all components related to a MCU which match to criterium check(flag) and marks them as hidden.
	 *
	 * @param componentsToProcess
	 *            all components for a given MCU
	 * @param mcu
	 */
	public static void markEffectivelyHiddenComponents(final Collection<ConfigurationComponentTypeId> componentsToProcess,
			final IMcuIdentification mcu) {
		final SdkComponentsTable sdkComponentsTable = ComponentsHelper.getSdkComponentsTable(mcu);
		// Without an SDK components table for the MCU, nothing is hidden.
		if (sdkComponentsTable == null) {
			return;
		}

		for (final ConfigurationComponentTypeId componentTypeId : componentsToProcess) {
			// One offending reference is enough to hide the whole type id. Hidden is only ever set
			// to true here, never cleared.
			final boolean noRevisionFound = componentTypeId.getComponentReferences().stream()
					.anyMatch(getNoRevisionPredicateForSWComponent(sdkComponentsTable));

			if (noRevisionFound) {
				componentTypeId.setHidden(true);
			}
		}
	}

	/**
	 * Finds all components related to a MCU which match to criterium check(flag) and marks them as hidden.
	 *
	 * @param componentsToProcess
	 *            all components for a given MCU
	 * @param mcu
	 */
	public static void markEffectivelyHiddenComponents(final CollectionMap<ComponentKey, ConfigurationComponentTypeId> componentsToProcess,
			final IMcuIdentification mcu) {
		final SdkComponentsTable sdkComponentsTable = ComponentsHelper.getSdkComponentsTable(mcu);
		if (sdkComponentsTable == null) {
			return;
		}

		// flatEntrySet yields one pair per key and value, so a type id under several keys is
		// checked more than once. Because it only sets hidden, repeats change nothing.
		for (final Map.Entry<ComponentKey, ConfigurationComponentTypeId> entry : componentsToProcess.flatEntrySet()) {
			final ConfigurationComponentTypeId componentTypeId = entry.getValue();
			final boolean noRevisionFound = componentTypeId.getComponentReferences().stream()
					.anyMatch(getNoRevisionPredicateForSWComponent(sdkComponentsTable));

			if (noRevisionFound) {
				componentTypeId.setHidden(true);
			}
		}
	}

	/**
	 * @param supportedCompsTable
	 * @return predicate which is true for references that do not use a revision although they should
	 */
	public static Predicate<SWComponent> getNoRevisionPredicateForSWComponent(final SdkComponentsTable supportedCompsTable) {
		return sdkComponentReference -> {
			final Version version = sdkComponentReference.getVersion();
			// References without a version never count as missing a revision.
			if (version == null) {
				return false;
			}
			return checkThatReferenceIsNotUsingRevisionButShould(sdkComponentReference.getName(), version, sdkComponentReference.getMatchString(), sdkComponentReference.getRevisionsList(),
					supportedCompsTable);
		};
	}

	/**
	 *
	 * @param sdkComponentId
	 * @param sdkComponentVersion
	 * @param matchType
	 * @param revisions
	 *            <code>false</code> if non-empty, as rev list can extend by itself and we do not have properties to control
	 *            revisions
	 * @param supportedCompsTable
	 * @return true if all matching SDK component releases have a revision while the reference has none
	 */
	public static boolean checkThatReferenceIsNotUsingRevisionButShould(final String sdkComponentId, final Version sdkComponentVersion, final String matchType,
			final List<String> revisions, final SdkComponentsTable supportedCompsTable) {
		// Any listed revision means the reference already names revisions, so it is not flagged.
		if (!revisions.isEmpty()) {
			return false;// rev list can extend by itself and we do not have properties to
											// control revisions
		}

		// Both wrappers get empty revision lists, so the match score depends only on the versions
		// and matchType.
		final ComputeScoreWrapper referenceWrapper = new ComputeScoreWrapper(sdkComponentVersion, Collections.emptyList());
		final List<SupportedSdkComponent> matchingSdkComponents = supportedCompsTable.getSupportedSdkComponents()
				.stream()
				.filter(sdkComponent -> {
					if (!sdkComponent.getId().equals(sdkComponentId)) {
						return false;
					}

					final ComputeScoreWrapper sdkComponentWrapper = new ComputeScoreWrapper(sdkComponent.getVersion(), Collections.emptyList());
					// A non-null score means the SDK release matches the reference; null means no
					// match.
					if (ComponentsHelper.computeMatchScore(referenceWrapper, sdkComponentWrapper, matchType, null) != null) {
						return true;
					}
					return false;
				}).collect(CollectorsUtils.toList());

		// With no matching release, the reference is not flagged, so components unknown to the
		// table stay visible.
		if (matchingSdkComponents.isEmpty()) {
			return false;
		}

		// true only if every matching component release has its revision filled
		return matchingSdkComponents.stream().noneMatch(c -> c.getRevision() == null);
	}

	/**
	 * Returns list of configuration components IDs without defined matching category
	 *
	 * @param componentTypeIds
	 *            list of components to check
	 * @param categories
	 *            available categories on tree
	 * @return list of configurationComponentTypeId without matching category or empty list.
	 */
	public static List<ConfigurationComponentTypeId> getConfigurationComponentsTypeIdsWithoutMatchingCategory(final Collection<ConfigurationComponentTypeId> componentTypeIds, final Collection<Category> categories) {
		// Keeps type ids whose component category matches none of the given categories.
		// Auto-adding, hidden and global-only components are dropped. With no categories, every
		// non-dropped type id is returned.
		return componentTypeIds.stream().filter(configCompTypeId -> categories.stream().noneMatch(cat -> cat.getId().equals(configCompTypeId.getConfigurationComponent().getCategory()))).filter(configCompTypeId -> !configCompTypeId.getConfigurationComponent().isAutoAdding())
				.filter(configCompTypeId -> !configCompTypeId.isHidden()).filter(configCompTypeId -> !configCompTypeId.getConfigurationComponent().isGlobalOnly()).collect(CollectorsUtils.toList());
	}

	public static List<ConfigurationComponentTypeId> getConfigurationComponentsTypeIdsWithoutMatchingCategory(final CollectionMap<ComponentKey, ConfigurationComponentTypeId> componentsMap, final Collection<Category> categories) {
		final List<String> categoriesIdentification = categories.stream().map(IID::getId).collect(CollectorsUtils.toList());

		final ArrayList<ConfigurationComponentTypeId> result = new ArrayList<>();

		for (final Map.Entry<ComponentKey, ConfigurationComponentTypeId> entry : componentsMap.flatEntrySet()) {
			// Only CATEGORY keys are checked. The key's identification stands in for the
			// component's category, so type keys are skipped.
			if (entry.getKey().getType() != ComponentKey.KeyType.CATEGORY) {
				continue;
			}
			if (categoriesIdentification.contains(entry.getKey().getIdentification())) {
				continue;
			}

			final ConfigurationComponentTypeId typeId = entry.getValue();
			if (typeId.getConfigurationComponent().isAutoAdding()) {
				continue;
			}
			if (typeId.isHidden()) {
				continue;
			}
			if (typeId.getConfigurationComponent().isGlobalOnly()) {
				continue;
			}

			result.add(typeId);
		}

		return result;
	}

	private AvailableComponentsHelper() {
		super();
	}
}
