/*
 * Sets up SnakeYAML output for the tools' settings objects: bean properties are looked up through
 * YamlAnnotationRepresenter's renaming, written in a fixed order, and left out when they carry no
 * value. The anonymous PropertyUtils installed in the constructor sorts each property set with
 * PropertyComparator. representJavaBeanProperty drops null, empty, false and empty-collection
 * values before delegating to the parent.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlAnnotationRepresenter;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.introspector.PropertyUtils;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;

public final class SwToolsRepresenter extends YamlAnnotationRepresenter {

	private static final class PropertyComparator implements Comparator<Property> {

		@NonNull
		private static final PropertyComparator INSTANCE = new PropertyComparator();

		// Output order of known properties; unlisted properties come after them
		// and properties with the same ordinal value are compared by name.
		@NonNull
		private static final Map<@NonNull String, @Nullable Integer> ORDINALS = new HashMap<>();
		static {
			ORDINALS.put("id", 0);
			ORDINALS.put("name", 1);
			ORDINALS.put("description", 2);
			ORDINALS.put("value", 3);
			ORDINALS.put("locked", 4);
			ORDINALS.put("accuracy", 5);
			ORDINALS.put("product", 6);
			ORDINALS.put("processor", 7);
			ORDINALS.put("package_id", 8);
			ORDINALS.put("mcu_data", 9);
			ORDINALS.put("processor_version", 10);
			ORDINALS.put("board", 11);
			ORDINALS.put("kit", 12);
			ORDINALS.put("pin_num", 13);
			ORDINALS.put("pin_signal", 14);
			ORDINALS.put("label", 15);
			ORDINALS.put("identifier", 16);
			ORDINALS.put("variant", 17);
			ORDINALS.put("header_connection", 18);
			ORDINALS.put("code_identifiers", 19);
			ORDINALS.put("expansion_headers", 20);
			ORDINALS.put("expansion_boards", 21);
			ORDINALS.put("connected_boards", 22);
		}

		public static final @NonNull PropertyComparator getInstance() {
			return INSTANCE;
		}

		@Override
		public final int compare(final Property o1, final Property o2) {
			// Ordinals are small non-negative ints, so the subtraction cannot overflow; "name" (1)
			// against "id" (0) gives 1, which puts id first, while two unlisted names both get 23
			// and reach compareTo.
			final int ordinalCompare = ordinal(o1) - ordinal(o2);
			if (ordinalCompare == 0) {
				return o1.compareTo(o2);
			}
			return ordinalCompare;

		}

		private static final int ordinal(final @Nullable Property property) {

			if (property != null) {
				final Integer ordinal = ORDINALS.get(property.getName());
				if (ordinal != null) {
					return ordinal;
				}
			}
			// Unlisted names and a null property get one past the highest listed ordinal, which
			// sorts them after every listed property.
			return ORDINALS.size();
		}
	}

	public SwToolsRepresenter() {
		setPropertyUtils(new PropertyUtils() {

			@Override
			public Property getProperty(@SuppressWarnings("rawtypes") final Class<? extends Object> type, String name) {//NOPMD Raw type
				// The requested name goes through getRenamedProperty before SnakeYAML looks up the
				// property.
				name = YamlAnnotationRepresenter.getRenamedProperty(type, name);
				return super.getProperty(type, name);
			}

			@Override
			protected Set<Property> createPropertySet(@SuppressWarnings("rawtypes") final Class<? extends Object> type,
					final BeanAccess bAccess) {
				final Set<Property> properties = super.createPropertySet(type, bAccess);
				// Copying into a TreeSet with the comparator fixes the order in which properties
				// are dumped.
				final TreeSet<Property> propertiesSorted = new TreeSet<>(PropertyComparator.getInstance());
				propertiesSorted.addAll(properties);
				return propertiesSorted;
			}
		});
	}

	@Override
	protected NodeTuple representJavaBeanProperty(final Object javaBean, final Property property, final Object propertyValue, final Tag customTag) {
		// Returning null makes SnakeYAML omit the property, so no key is written for it and, when
		// read back, that property is simply not set.
		if (propertyValue == null) {
			return null;
		}
		if ((propertyValue instanceof String) && ((String) propertyValue).isEmpty()) {
			return null;
		}
		// Only false is dropped; true is written, and numbers, zero included, are never filtered.
		if (propertyValue instanceof Boolean && !(Boolean) propertyValue) {
			return null;
		}
		if ((propertyValue instanceof Collection) && ((Collection<?>) propertyValue).isEmpty()) {
			return null;
		}
		return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
	}
}
