/*
 * Lets plug-ins contribute validation view labels through an extension point; getConfigProviders
 * reads its elements, and both labels default to empty strings.
 */
package com.ralvelor.swtools.mem.validation;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public interface IMemValViewConfigProvider {

    String EXT_POINT_MEM_VAL_VIEW_CONFIG_PROVIDER = "com.ralvelor.swtools.mem.validation.viewConfigProvider";
    /**
     * Attribute name holding a contribution's class.
     */
    String TAG_CLASS = "class";

    default String getRunTestsButtonName() {
        return "";
    }

    default String getValidationViewName() {
        return "";
    }

    static IConfigurationElement[] getConfigProviders() {
        return Platform.getExtensionRegistry()
                .getConfigurationElementsFor(IMemValViewConfigProvider.EXT_POINT_MEM_VAL_VIEW_CONFIG_PROVIDER);
    }
}
