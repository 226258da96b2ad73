/*
 * Holds constants for advanced mode: Eclipse UI icon paths for the off and on states and for a
 * code-generation item, plus a name prefix.
 */
package com.ralvelor.swtools.ddr.views;

public class DDRAdvancedModeUtils {
    
    public static final String GENERATE_CODE_ITEM_ICON = "org.eclipse.ui/icons/full/obj16/file_obj.png";
    public static final String ADVANCED_MODE_OFF_ICON = "org.eclipse.ui/icons/full/obj16/generic_element.png";
    public static final String ADVANCED_MODE_ON_ICON = "org.eclipse.ui/icons/full/obj16/generic_elements.png";
    public static final String ADVANCED_MODE_PREFIX = "advanced_mode";
    
}
