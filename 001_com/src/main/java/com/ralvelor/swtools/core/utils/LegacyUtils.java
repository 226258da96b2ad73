package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;

public class LegacyUtils {
    
    /**
     * Property Category names has been changed for the old components. Now it is necessary to upgrade it.
     */
    public static @NonNull String correctComponentCategory(@NonNull String category) {
        // Exact match comes first, because the prefix rule below would turn it into "Software-User
        // Beans".
        if ("SW-User Beans".equals(category)) //$NON-NLS-1$
            return "Software-User Components"; //$NON-NLS-1$
        // Case-sensitive prefix; e.g. "SW-Drivers" becomes "Software-Drivers".
        if (category.startsWith("SW-")) //$NON-NLS-1$
            return "Software-" + category.substring(3); //$NON-NLS-1$
        if ("CPU Internal Peripherals-Peripheral Initialization Beans".equals(category)) //$NON-NLS-1$
            return "CPU Internal Peripherals-Peripheral Initialization"; //$NON-NLS-1$
        
        // Unknown categories pass through unchanged.
        return category;
    }
    
    /**
     * Property Level names has been changed for the old components. Now it is necessary to upgrade it.
     */
    public static @NonNull String convertBeanLevelToComponentLevel(@NonNull String beanLevel) {
        // Whole-string matches that ignore case; any other level is returned unchanged.
        if (beanLevel.equalsIgnoreCase("High Level Bean") ) //$NON-NLS-1$
            return "High"; //$NON-NLS-1$
        if (beanLevel.equalsIgnoreCase("Low Level Bean")) //$NON-NLS-1$
            return "Low"; //$NON-NLS-1$
        if (beanLevel.equalsIgnoreCase("Peripheral Initialization Bean")) //$NON-NLS-1$
            return "Peripheral Initialization"; //$NON-NLS-1$
        if (beanLevel.equalsIgnoreCase("API Bean")) //$NON-NLS-1$
            return "API"; //$NON-NLS-1$
        return beanLevel;
    }
}
