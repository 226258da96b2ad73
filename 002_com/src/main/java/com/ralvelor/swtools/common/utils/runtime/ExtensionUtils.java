package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Static helpers for reading configuration elements from the extension registry.
 */
@NonNullByDefault
public class ExtensionUtils {

	private ExtensionUtils() {
	}

	/**
	 * Returns all the configuration element registered for a given extension point
	 * 
	 * @param extensionPointId id of the extension point
	 * @return collection of configuration elements, may be empty, but not <code>null</code>
	 */
	public static Collection<IConfigurationElement> getAllConfigurationElements(String extensionPointId) {
		Collection<IConfigurationElement> result = new ArrayList<>();
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
		// An unknown extension point fails the assertion; with assertions off the result is empty.
		if (extensionPoint == null) {
			assert false : "Extension point does not exist:" + extensionPointId;
		} else {
			for (IExtension extension : extensionPoint.getExtensions()) {
				IConfigurationElement[] configurationElements = extension.getConfigurationElements();
				result.addAll(Arrays.asList(configurationElements));
			}
		}
		return result;
	}

	/**
	 * Functional interface to filter {@link IConfigurationElement}s by extension point, element id, name, etc
	 */
	@FunctionalInterface
	public static interface IConfigurationElementFilter extends Predicate<IConfigurationElement> {
	}

	/**
	 * Returns {@link Stream} of configuration elements registered for a given extension point filtered by
	 * element id's and custom filter. The first element id is taken directly from extensions registry; the second one is
	 * returned by the first one and so on. The filter is applied to all the element levels.
	 * 
	 * This way you can filter elements like following:
	 * <ul>
	 * <li>Extension
	 * <ul>
	 * <li>Tab
	 * <ul>
	 * <li>Action
	 * </ul>
	 * </ul>
	 * </ul>
	 * 
	 * @param extensionPointId id of the extension point
	 * @param customFilter custom filter of {@link IConfigurationElement}s, may be <code>null</code>
	 * @param elementIds filter of {@link IConfigurationElement#getName()}. In addition it defines hierarchy level
	 *            (first element is top-level, last element is children)
	 * @return {@link Stream} of configuration elements; resulting collection will not contain <code>null</code> values
	 */
	public static Stream<IConfigurationElement> getAllConfigurationElements(String extensionPointId,
			@Nullable IConfigurationElementFilter customFilter, String... elementIds) {
		Collection<IConfigurationElement> result = getAllConfigurationElements(extensionPointId);
		Stream<IConfigurationElement> stream = result.stream();
		// With no element ids the top-level elements are returned, filtered only by customFilter
		// when it is given.
		if (elementIds.length == 0) {
			if (customFilter != null) {
				return stream.filter(customFilter);
			}
		} else {
			// Each id filters the current level, then the next id applies to their children. For
			// "tab", "action", top-level "tab" elements are kept and their "action" children
			// returned.
			Iterator<String> it = Arrays.asList(elementIds).iterator();
			while (it.hasNext()) {
				// A null id throws NullPointerException.
				String elementName = Objects.requireNonNull(it.next());
				stream = stream.filter(e -> Objects.equals(elementName, e.getName()));
				if (customFilter != null) {
					// Applied at every level, so rejecting a parent also drops all its children.
					stream = stream.filter(customFilter);
				}
				if (it.hasNext()) {
					// Only descends between ids, so the stream holds elements of the last level
					// only.
					stream = stream.flatMap(e -> Arrays.asList(e.getChildren()).stream());
				}
			}
		}

		return stream;
	}

	/**
	 * Returns {@link Collection} of configuration elements registered for a given extension point filtered by
	 * element id's. The first element id is taken directly from extensions registry; the second one is
	 * returned by the first one and so on.
	 * 
	 * @param extensionPointId id of the extension point
	 * @param elementIds filter of {@link IConfigurationElement#getName()}. In addition it defines hierarchy level
	 *            (first element is top-level, last element is children)
	 * @return collection of configuration elements; resulting collection will not contain <code>null</code> values
	 * @see #getAllConfigurationElements(String, IConfigurationElementFilter, String...)
	 */
	public static Collection<IConfigurationElement> getAllConfigurationElementsCollection(String extensionPointId,
			String... elementIds) {
		// Collects eagerly, so the registry is read within this call.
		return getAllConfigurationElements(extensionPointId, null, elementIds).collect(Collectors.toList());
	}
}
