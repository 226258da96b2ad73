package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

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
import org.yaml.snakeyaml.representer.Representer;

/**
 * Extend Representer to ensure default values are not saved into generated YAML file.
 *
 */
public final class ClocksRepresenter extends Representer {

    /**
     * Comparator class used to sort profileInfo attributes for readability.
     *
     */
    private final static class PropertyComparator implements Comparator<Property> {

        /**
         * Stateless, so one shared instance serves every sorted property set.
         */
        @NonNull
        private final static PropertyComparator INSTANCE = new PropertyComparator();

        @NonNull
        private final static Map<@NonNull String, @Nullable Integer> ORDINALS = new HashMap<>();

        static {
            // These ordinals fix the key order in the written YAML. Unlisted names sort after all
            // of them.
            ORDINALS.put("id", 0);//$NON-NLS-1$
            ORDINALS.put("name", 1); //$NON-NLS-1$
            ORDINALS.put("description", 2); //$NON-NLS-1$
            ORDINALS.put("value", 3); //$NON-NLS-1$
            ORDINALS.put("locked", 4); //$NON-NLS-1$
            ORDINALS.put("accuracy", 5); //$NON-NLS-1$
            ORDINALS.put("product", 6); //$NON-NLS-1$
            ORDINALS.put("processor", 7); //$NON-NLS-1$
            ORDINALS.put("package_id", 8); //$NON-NLS-1$
            ORDINALS.put("mcu_data", 9); //$NON-NLS-1$
            ORDINALS.put("processor_version", 10); //$NON-NLS-1$
            ORDINALS.put("board", 11); //$NON-NLS-1$
            ORDINALS.put("kit", 12); //$NON-NLS-1$
        }

        /**
         * @return instance of this comparator
         */
        public final static @NonNull PropertyComparator getInstance() {
            return INSTANCE;
        }

        /** Constructor */
        private PropertyComparator() {
            // nothing to be done here
        }

        @Override
        public final int compare(final Property o1, final Property o2) {
            // Subtraction cannot overflow because ordinals range from 0 to ORDINALS.size(). For
            // example, "id" against an unlisted name gives 0 - 13 = -13.
            final int ordinalCompare = ordinal(o1) - ordinal(o2);
            if (ordinalCompare == 0) {
                // Equal ordinals fall back to the property's own ordering. A TreeSet treats a
                // result of 0 as a duplicate, so without this fallback distinct unlisted
                // properties would be dropped.
                return o1.compareTo(o2);
            }
            return ordinalCompare;
        }

        /**
         * Gets ordinal number of the specified property using the properties names defined in {@link #ORDINALS the
         * globally defined mapping}. If that's not possible, the number of initialized ordinals is returned.
         */
        private final static int ordinal(final @Nullable Property property) {
            if (property != null) {
                final Integer ordinal = ORDINALS.get(property.getName());
                if (ordinal != null) {
                    return ordinal.intValue();
                }
            }
            // Unknown or null properties get the map size (13 now), placing them after "kit".
            // Adding a mapping raises this value automatically.
            return ORDINALS.size();
        }

    }

    public ClocksRepresenter() {
        // Replacing the property set with a sorted copy makes SnakeYAML emit bean properties in
        // comparator order.
        setPropertyUtils(new PropertyUtils() {

            @Override
            protected Set<Property> createPropertySet(final Class<? extends Object> type,
                    final BeanAccess bAccess)
            {
                final Set<Property> properties = super.createPropertySet(type, bAccess);
                // The comparator must never return 0 for distinct properties, or the TreeSet
                // silently loses entries.
                final TreeSet<Property> propertiesSorted = new TreeSet<Property>(PropertyComparator.getInstance());
                propertiesSorted.addAll(properties);
                return propertiesSorted;
            }
        });
    }

    @SuppressWarnings({
        "null",
        "rawtypes"
    }) // NOSONAR
    @Override
    protected NodeTuple representJavaBeanProperty(final Object javaBean, final Property property, final Object propertyValue,
            final Tag customTag)
    {
        // skip if property is null
        if (propertyValue == null) {
            // Returning null makes SnakeYAML omit this property from the written mapping.
            return null;
        }

        // skip if property is empty
        if (propertyValue instanceof String && ((String) propertyValue).isEmpty()) {
            return null;
        }

        // skip if property is false
        if (propertyValue instanceof Boolean && !(Boolean) propertyValue) {
            // A value of false is never written; only true booleans appear in the output.
            return null;
        }

        // skip if collection is empty
        if (propertyValue instanceof Collection && ((Collection) propertyValue).isEmpty()) {
            return null;
        }

        // do not write dependencies
        if (property.getName().equals("dependencies")) {
            // Dependencies are never written, whatever their value.
            return null;
        }

        // call super
        return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
    }

}
