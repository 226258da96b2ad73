/*
 * Makes SnakeYAML map YAML keys back to Java properties using the @YamlConfiguration rules. The
 * constructor replaces the mapping construct, and its getProperty translates a renamed key to the
 * declared property name before the usual property lookup.
 */
package com.ralvelor.swtools.common.utils.yaml;

import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.NodeId;

public class YamlAnnotationConstructor extends Constructor {

    public YamlAnnotationConstructor() {
        super();
        yamlClassConstructors.put(NodeId.mapping, new YamlAnnotationObjectConstruct());
    }

    class YamlAnnotationObjectConstruct extends Constructor.ConstructMapping {

        @Override
        protected Property getProperty(final Class<? extends Object> type, final String name) {

            final YamlConfiguration yamlConfig = type.getAnnotation(YamlConfiguration.class);
            if (yamlConfig != null) {
                for (final YamlConfigProperty yprop : yamlConfig.properties()) {
                    // E.g. with name "pinName" and renameTo "pin", key "pin" resolves to property
                    // pinName; an empty renameTo never matches.
                    if ((yprop.renameTo().length() > 0) && yprop.renameTo().equals(name)) {
                        return getPropertyUtils().getProperty(type, yprop.name());
                    }
                }
            }
            return getPropertyUtils().getProperty(type, name);
        }
    }
}
