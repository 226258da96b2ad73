/*
 * SnakeYAML constructor that limits which classes a document may name. Classes registered in the
 * constructor are resolved by full name from a map. Any other name must start with
 * ALLOW_CLASS_PREFIX, and is then loaded through the given class loader, or through the inherited
 * lookup when none was given.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@NonNullByDefault
public class SwToolsConstructor extends YamlAnnotationConstructor {

    @Nullable
    private final ClassLoader defaultClassLoader;
    private final Map<String, Class<?>> classFullNames = new HashMap<>();

    public static final String ALLOW_CLASS_PREFIX = "com.ralvelor.swtools.";

    public SwToolsConstructor(final Collection<Class<?>> classes, @Nullable final ClassLoader defaultClassLoader) {
        // A later class with the same full name replaces an earlier one in the map.
        classes.forEach(x -> classFullNames.put(x.getName(), x));
        this.defaultClassLoader = defaultClassLoader;
    }

    @SuppressWarnings("null")
    @Override
    protected Class<?> getClassForName(@Nullable String name) throws ClassNotFoundException {
        Class<?> clazz = classFullNames.get(name);
        if (clazz == null) {
            // Registered classes are returned before this check, so they may come from any
            // package; e.g. an unregistered java.net.URL is refused with IllegalStateException,
            // while com.ralvelor.swtools.a.B passes.
            if (!UtilsText.safeString(name).startsWith(ALLOW_CLASS_PREFIX)) {
                // snakeyaml allows any class, so other classes are refused, whichever loader
                // would load them, not to allow deserialization of dangerous classes
                throw new IllegalStateException(
                        MessageFormat.format("Attempt to deserialize {0} class", name)); //$NON-NLS-1$
            }
            if (defaultClassLoader != null) {
                clazz = defaultClassLoader.loadClass(name);
            }
            if (clazz == null) {
                // Use super only for our classes
                clazz = super.getClassForName(name);
            }
        }
        return clazz;
    }

}
