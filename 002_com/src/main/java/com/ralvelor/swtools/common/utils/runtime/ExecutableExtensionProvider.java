/*
 * Loads objects declared on an Eclipse extension point: reads its configuration elements from the
 * platform registry, optionally sorts them by an integer attribute, keeps those with the
 * configured element name that pass the optional filter, and creates each one from the class-name
 * attribute. getExtensionsMap keys them by a chosen attribute or by array index, and getExtensions
 * returns the values of the index-keyed map. Each call reads the registry afresh; settings are
 * fixed at construction.
 */
package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

@NonNullByDefault
public class ExecutableExtensionProvider<T> {
	private final String classNameAttribute;
	private final String extensionPointId;
	private String elementName;
	/**
	 * When set, the filter receives the value of filterAttribute from each element, and a false
	 * result drops that element.
	 */
	private @Nullable Predicate<@Nullable String> filter;
	private @Nullable String filterAttribute;
	private @Nullable String sortingAttribute;

	private static final Logger LOGGER = LogManager.getLogger(ExecutableExtensionProvider.class);

	public ExecutableExtensionProvider(String extensionPointId, String elementName, String classNameAttribute,
			@Nullable Predicate<@Nullable String> filter, @Nullable String filterAttribute, @Nullable String sortingAttribute) {
		this.classNameAttribute = classNameAttribute;
		this.extensionPointId = extensionPointId;
		this.elementName = elementName;
		this.filter = filter;
		this.filterAttribute = filterAttribute;
		this.sortingAttribute = sortingAttribute;
	}

	public ExecutableExtensionProvider(String extensionPointId, String elementName, String classNameAttribute) {
		this(extensionPointId, elementName, classNameAttribute, null, null, null);
	}

	/**
	 * Returns mapping of a selectable attribute to executable element
	 * 
	 * @param mappingAttribute - extension attribute used for the mapping, if <code>null</code> then counter
	 *            is used as the key
	 * @return mapping of executable extensions
	 */
	public Map<String, T> getExtensionsMap(@Nullable String mappingAttribute) {
		// A LinkedHashMap keeps insertion order, so any sorted order of the elements carries
		// through to the map's iteration.
		Map<String, T> result = new LinkedHashMap<>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		if (registry == null) {
			LOGGER.log(Level.SEVERE, "Eclipse platform is not running");
			assert false;
			return result;
		}

		IConfigurationElement[] elements = registry.getConfigurationElementsFor(this.extensionPointId);

		if (sortingAttribute != null) {
			try {
				// The comparator parses each value as an int and subtracts, so "10" against "2"
				// gives 8 and "2" sorts first; a non-numeric value is logged and the loop then
				// works on the array as it stands.
				Arrays.sort(
						elements,
						(a, b) -> Integer.parseInt(a.getAttribute(this.sortingAttribute)) - Integer.parseInt(b.getAttribute(sortingAttribute)));
			} catch (NumberFormatException e) {
				LOGGER.log(
						Level.SEVERE,
						"cannot sort extensions for " + this.extensionPointId,
						e);
			}
		}

		if (ArraysUtils.isEmpty(elements)) {
			LOGGER.log(Level.WARNING, "No executable implementation");
			return result;
		}

		// The index counts every element, skipped ones included, so index keys can have gaps: if
		// element 1 is filtered out, the keys are "0" and "2".
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];

			if (!this.elementName.equals(element.getName())) {
				continue;
			}
			if (filter != null && !this.filter.test(element.getAttribute(this.filterAttribute))) {
				continue;
			}

			try {
				@SuppressWarnings("unchecked")
				T cls = (T) element.createExecutableExtension(this.classNameAttribute);

				assert cls != null;
				String mapKey = mappingAttribute == null ? Integer.toString(i)
						: element.getAttribute(mappingAttribute);
				if (mapKey == null) {
					LOGGER.severe("Attribute " + mappingAttribute + " not found in extension for " + extensionPointId);
					mapKey = Integer.toString(i);
				}
				// A repeated attribute value replaces the earlier object under that key.
				result.put(mapKey, cls);
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, "Creating executable for class defined in " + this.classNameAttribute,
						e);
			}
		}

		return result;
	}

	/** Returns non-null collection of all the extensions the client is interested in */
	public Collection<T> getExtensions() {
		return CollectionsUtils.safeCollection(getExtensionsMap(null).values());
	}
}
