package com.ralvelor.swtools.ddr.views;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * A interface to be used by extensions: the extension should return this class to configure the DDR Views
 *
 */
public interface IDDRViewConfigProvider {
    
    static final String EXT_POINT_DDR_VIEW_CONFIG_PROVIDER = "com.ralvelor.swtools.ddr.viewConfigProvider";
    static final String TAG_CLASS = "class";
    
    /**
     * Get the registered extensions on to control the layout of the DDR Views
     * @return The extensions
     */
    static IConfigurationElement[] getConfigProviders() {
        // Returns every element contributed to the extension point, or an empty array when there
        // are none.
        return Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_POINT_DDR_VIEW_CONFIG_PROVIDER);
    }

    /**
     * The title of the view
     * @return The title 
     */
    default String getConfigurationViewName() {
        // Extensions override this to supply the view title.
        return "";
    }

    /**
     * The root label under the title of the view
     * @return The label
     */
    default String getConfigurationViewRootName() {
        return "";
    }
}
