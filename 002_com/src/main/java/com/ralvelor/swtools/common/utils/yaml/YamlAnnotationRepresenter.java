/*
 * Writes annotated beans to YAML and maps renamed keys back to Java property names, with both
 * methods reading the bean class's YamlConfiguration annotation. When a property is written,
 * entries matching its name can drop it or give its key a new name.
 */
package com.ralvelor.swtools.common.utils.yaml;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlAnnotationRepresenter extends Representer {

    /**
     * Reverse of the rename: the first entry whose non-empty renameTo equals the key gives its
     * declared name. For example, an entry with name "directory" and renameTo "dir" maps "dir"
     * back to "directory"; any unmatched key is returned unchanged.
     */
    static public String getRenamedProperty(final Class<? extends Object> type, final String name) {
        final YamlConfiguration yamlConfig = type.getAnnotation(YamlConfiguration.class);
        if (yamlConfig != null) {
            for (final YamlConfigProperty yprop : yamlConfig.properties()) {
                if ((yprop.renameTo().length() > 0) && yprop.renameTo().equals(name)) {
                    return yprop.name();
                }
            }
        }
        return name;
    }

    @Override
    protected NodeTuple representJavaBeanProperty(final Object javaBean, final Property property,
            final Object propertyValue, final Tag customTag) {

        final YamlConfiguration yamlConfig = javaBean.getClass().getAnnotation(YamlConfiguration.class);
        if (yamlConfig != null) {
            final String propName = property.getName();
            for (final YamlConfigProperty yprop : yamlConfig.properties()) {
                if (yprop.name().equals(propName)) {
                    if (yprop.ignore()) {
                        // A null tuple makes the base representer leave this property out of the
                        // mapping.
                        return null;
                    }
                    if (yprop.renameTo().length() > 0) {
                        // The key becomes a plain string scalar holding the new name, and the
                        // value is represented as usual.
                        return new NodeTuple(new ScalarNode(Tag.STR, yprop.renameTo(), null, null,
                                DumperOptions.ScalarStyle.PLAIN), representData(propertyValue));
                    }
                }
            }
        }
        // Unlisted properties, and listed ones that are neither ignored nor renamed, keep the
        // default form.
        return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
    }
}
