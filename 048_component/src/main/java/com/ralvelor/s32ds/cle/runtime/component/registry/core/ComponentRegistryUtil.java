package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides utility methods to create and parse component variable names.
 * 
 */
public class ComponentRegistryUtil {

    /**
     * The pattern matches the whole "${S32DS_COMPONENT_name}" form. Because \w+ accepts only ASCII
     * letters, digits and underscore, only such names round-trip through the two methods below.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{S32DS_COMPONENT_(\\w+)\\}"); //$NON-NLS-1$

    /**
     * Creates a component variable name for the specified component name.
     * 
     * @param componentName
     *            The component name
     * @return The name of the component variable.
     */
    public static String createComponentVar(String componentName) {
        String regexp = "${S32DS_COMPONENT_%s}"; //$NON-NLS-1$    
        // The name is inserted as given. For example, "UART" gives "${S32DS_COMPONENT_UART}", and
        // a null name gives "${S32DS_COMPONENT_null}".
        return String.format(regexp, componentName);
    }

    /**
     * Extracts the component name from a component variable name.
     * 
     * @param componentName
     *            The name of the component variable
     * @return The component name
     */
    public static String extractComponentNameFromVar(String componentName) {
        Matcher matcher = PATTERN.matcher(componentName);
        matcher.matches();

        // Group 1 is the text between the prefix and the closing brace. For example,
        // "${S32DS_COMPONENT_UART}" yields "UART".
        return matcher.group(1);
    }

}
