package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Always set of items. This class is the entry point to functionality re. is the component active / available. It has
 * {@link #getConfigComp(String)} to get component for a type, {@link #getConfigCompTypeId(StoragePeriphsComponent)} for type_id, and also
 * other methods.
 */
public class ActiveComponents extends Components {
	private static final Logger LOGGER = LogManager.getLogger(ActiveComponents.class);

	// Level used for messages about missing or ambiguous components
	private static final Level TRACING_LEVEL = Level.FINEST;

	/**
	 * Creates empty active components.
	 */
	public ActiveComponents() {
		super(new HashSet<>());
	}

	/**
	 * Constructor for cloning
	 *
	 * @param components
	 */
	public ActiveComponents(final ActiveComponents components) {
		super(components, new HashSet<>());
	}

	public ActiveComponents(final Collection<ConfigurationComponentTypeId> confCompTypeIds) {
		super(new HashSet<>(confCompTypeIds));
	}

	public ActiveComponents(final CollectionMap<ComponentKey, ConfigurationComponentTypeId> map) {
		// Fills only componentTypeIdsMap; the set handed to super starts empty.
		super(new HashSet<>());
		componentTypeIdsMap.addAll(map);
	}

	public void removeConfigurationComponent(final IConfigurationComponent confComponent) {
		// The property picks the store. The new mechanism uses componentTypeIdsMap keyed by
		// ComponentKey; the old one uses the confCompTypeIds set.
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			// Matches are collected first and removed afterwards, so the map is not changed while
			// its entry set is iterated. One component can sit under several keys, and all of
			// those entries go.
			final CollectionMap<ComponentKey, ConfigurationComponentTypeId> toRemove = new CollectionMap<>();
			for (final Map.Entry<ComponentKey, Collection<ConfigurationComponentTypeId>> entry : componentTypeIdsMap.entrySet()) {
				for (final ConfigurationComponentTypeId val : entry.getValue()) {
					// Compares by identity, so only entries holding confComponent itself are removed,
					// across all keys.
					if (val.getConfigurationComponent() == confComponent) {
						toRemove.add(entry.getKey(), val);
					}
				}
			}
			componentTypeIdsMap.removeAllItems(toRemove);
		} else {
			for (final Iterator<ConfigurationComponentTypeId> iterator = confCompTypeIds.iterator(); iterator.hasNext();) {
				final ConfigurationComponentTypeId confCompTypeId = iterator.next();
				if (confCompTypeId.getConfigurationComponent() == confComponent) { // Caution, with an #equals, components
																									// from autoAdd categories might be
																									// removed also !!
					iterator.remove();
					// Stops at the first identical entry, so at most one entry leaves the set.
					break;
				}
			}
		}
	}

	/**
	 * @param type
	 *            component type
	 * @return the active IConfigurationComponent with the given type; or null if no such component
	 */
	public @Nullable IConfigurationComponent getConfigComp(final String type) {
		// New mechanism: returns the first entry stored for the type, so with several versions the
		// result depends on collection order.
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			final Collection<ConfigurationComponentTypeId> collection = componentTypeIdsMap.get(ComponentKey.type(type));
			if (collection == null) {
				return null;
			}

			if (collection.isEmpty()) {
				return null;
			}

			return CollectionsUtils.get(collection, 0).getConfigurationComponent();
		} else {
			// Old mechanism: compares the component id, not getType, against the given type.
			return CollectionsUtils.nullableOptionalGet(confCompTypeIds.stream()
					.map(y -> y.getConfigurationComponent()).filter(x -> x.getId().equals(type)).findFirst());
		}
	}

	/**
	 * Finds the active component for the stored component by its type_id. If there is none, falls back to the single
	 * active component of the same type.
	 *
	 * @param storageComp
	 * @return the matching component type_id or null
	 */
	public @Nullable ConfigurationComponentTypeId getConfigCompTypeId(final StoragePeriphsComponent storageComp) {
		// Exact type_id lookup first. The fallback uses the stored name as the type and succeeds
		// only when exactly one active component has it. A warning is logged then.
		ConfigurationComponentTypeId typeId = getConfigCompTypeId(storageComp.getTypeId());
		if (typeId == null) {
			typeId = getComponentTypeIdByType(storageComp.getName());
			if (typeId != null) {
				// Effectively final copy, so the logging lambda can capture it.
				final ConfigurationComponentTypeId typeIdFinal = typeId;
				LOGGER.log(Level.WARNING, () -> MessageFormat.format("[DATA] Component with type_id \"{0}\" is not active. Using component with type_id \"{1}\"",
						storageComp.getTypeId(), typeIdFinal.getTypeId()));
			}
		}
		return typeId;
	}


	/**
	 * Returns componentTypeId object based on the type of the component. It returns only component type which occurs single time.
	 * If there are multiple components with the same type, it return null
	 *
	 * @param type
	 * @return ComponentTypeId object if found single component with the type. Otherwise, null.
	 */
	public @Nullable ConfigurationComponentTypeId getComponentTypeIdByType(final String type) {
		// Returns null both when no component has the type and when the type is ambiguous. For
		// example, two active versions of one type give null.
		if (SWToolsProperties.shouldNewComponentLoadingMechanismBeUsed()) {
			final Collection<ConfigurationComponentTypeId> collection = componentTypeIdsMap.get(ComponentKey.type(type));
			if (collection == null) {
				LOGGER.log(TRACING_LEVEL, "Active components does not contain any component of type \"{0}\"", type);
				return null;
			}
			if (collection.size() != 1) { // do not use multiple versions and if there is only one component with unknown version
				LOGGER.log(TRACING_LEVEL,
						() -> MessageFormat.format("Active components does contain multiple components of type \"{0}\": {1}", type, collection));
				return null;
			}
			return CollectionsUtils.get(collection, 0);
		}

		// The old mechanism applies the same single-match rule but logs nothing.
		final List<ConfigurationComponentTypeId> matchingComponents = confCompTypeIds.stream().filter(x -> x.getType().equals(type)).collect(Collectors.toList());
		if (matchingComponents.size() != 1) { // do not use multiple versions and if there is only one component with unknown version
			return null;
		}
		return matchingComponents.get(0);
	}
}
