/*
 * Names the color keys used to paint the package view and resolves any key through the shared
 * ToolsColors.SwToolsColors lookup, which all three getters read. Callers pass one of the
 * constants below. The same key can be fetched as an SWT RGB, as an SWT Color, or as an AWT color
 * built from that RGB, so SWT and AWT drawing code share one palette.
 */
package com.ralvelor.swtools.core.ui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

@NonNullByDefault
public class PackageColors {
    /**
     * Colors used in the package view
     */
    /* Definition of package colors ------- VVVVVVVVVVVVVVV */
    public static final String NON_ALLOCATED_BG = "com.ralvelor.swtools.pins.non_allocated_BG"; //$NON-NLS-1$
    /**
     * Background keys for a pin, one per allocation state. The *_TRANSPARENT_BG keys below are
     * separate entries, so each of those states is resolved on its own.
     */
    public static final String ALLOCATED_DEDICATED_BG = "com.ralvelor.swtools.pins.allocated_dedicated_BG"; //$NON-NLS-1$
    public static final String ALLOCATED_OK_BG = "com.ralvelor.swtools.pins.allocated_ok_BG"; //$NON-NLS-1$
    public static final String ALLOCATED_WARNING_BG = "com.ralvelor.swtools.pins.allocated_warning_BG"; //$NON-NLS-1$
    public static final String ALLOCATED_ERROR_BG = "com.ralvelor.swtools.pins.allocated_error_BG"; //$NON-NLS-1$

    public static final String ALLOCATED_OK_TRANSPARENT_BG = "com.ralvelor.swtools.pins.allocated_ok_transparent_BG"; //$NON-NLS-1$
    public static final String ALLOCATED_WARNING_TRANSPARENT_BG = "com.ralvelor.swtools.pins.allocated_warning_transparent_BG"; //$NON-NLS-1$
    public static final String ALLOCATED_ERROR_TRANSPARENT_BG = "com.ralvelor.swtools.pins.allocated_error_transparent_BG"; //$NON-NLS-1$

    /**
     * Keys for drawing the package body: its two shadow edges, the top and bottom fills and the
     * pin 1 marker.
     */
    public static final String PACKAGE_LIGHT_SHADOW_EDGE = "com.ralvelor.swtools.pins.package_light_shadow_edge"; //$NON-NLS-1$
    public static final String PACKAGE_DARK_SHADOW_EDGE = "com.ralvelor.swtools.pins.package_dark_shadow_edge"; //$NON-NLS-1$
    public static final String PACKAGE_TOP_BG = "com.ralvelor.swtools.pins.package_top_BG"; //$NON-NLS-1$
    public static final String PACKAGE_BOTTOM_COLOR = "com.ralvelor.swtools.pins.package_bottom_BG"; //$NON-NLS-1$
    public static final String PIN_1_MARK = "com.ralvelor.swtools.pins.pin_1_mark"; //$NON-NLS-1$

    public static final String PACKAGE_LINE_BETWEEN_PERIPHERALS = "com.ralvelor.swtools.pins.package_line_between_peripherals"; //$NON-NLS-1$
    public static final String PACKAGE_TEXT_FG = "com.ralvelor.swtools.pins.package_text_FG"; //$NON-NLS-1$
    public static final String PACKAGE_VIEW_BG = "com.ralvelor.swtools.pins.package_view_BG"; //$NON-NLS-1$

    public static RGB getRgb(final String colorLabel) {
        return ToolsColors.SwToolsColors.getRgb(colorLabel);
    }

    public static Color getColor(final String colorLabel) {
        return ToolsColors.SwToolsColors.getColor(colorLabel);
    }

    /**
     * Builds the AWT color from the key's RGB value, not from the SWT Color. The assert checks
     * only in assertion-enabled runs that the converter returned a color.
     */
    public static java.awt.Color getColorAWT(final String colorLabel) {
        java.awt.Color color = AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors.getRgb(colorLabel));
        assert color != null;
        return color;
    }

}
