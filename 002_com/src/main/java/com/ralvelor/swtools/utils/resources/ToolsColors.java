package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Global access to all the non-system colors
 */
@NonNullByDefault
public class ToolsColors {
    /**
     * These are plain HTML color names for tooltip markup, not registry IDs. Info and highlight
     * both map to blue.
     */
    public static final String HTML_TOOLTIP_ERROR_COLOR = "red";
    public static final String HTML_TOOLTIP_WARNING_COLOR = "orange";
    public static final String HTML_TOOLTIP_INFO_COLOR = "blue";
    public static final String HTML_TOOLTIP_HIGHLIGHT_LABEL_COLOR = "blue";

    private ToolsColors() {
    }

    /**
     * Must run on the SWT UI thread, because Display.getCurrent() is null on any other thread.
     * That case is reported as an IllegalStateException. The argument is an SWT.COLOR_* constant.
     */
    static RGB getRgbFromSystemColor(int color) {
        Display d = Display.getCurrent();
        if (d == null) {
            throw new IllegalStateException("Current display is null");
        }
        // System colors belong to the display and must not be disposed.
        RGB rgb = d.getSystemColor(color).getRGB();
        assert rgb != null;
        return rgb;
    }


    /**
     * Find color between two given RGB
     *
     * @return RGB which represents color between color1 and color2 according to given ratio
     * @throws IllegalArgumentException is ratio is not in range (0-1)
     */
    public static RGB rgbBetween(RGB color1, RGB color2, float ratio) {
        // Both ends of the range are inclusive: 0 yields color1 and 1 yields color2.
        if ((ratio < 0) || (ratio > 1)) {
            throw new IllegalArgumentException("Ratio must be in range: 0 - 1");
        }
        // Each channel is interpolated linearly and the cast truncates. For example, red going
        // from 0 to 255 at ratio 0.5 gives 127.5, stored as 127. Results stay within 0-255 because
        // the ratio is limited to 0-1.
        int red = (int) (color1.red + (color2.red - color1.red) * ratio);
        int green = (int) (color1.green + (color2.green - color1.green) * ratio);
        int blue = (int) (color1.blue + (color2.blue - color1.blue) * ratio);
        return new RGB(red, green, blue);
    }

    public static boolean isDark(Color color) {
        return isDark(color.getRGB());
    }

    public static boolean isDark(RGB color) {
        // The OR of the channels is below 128 only when every channel is below 128, so one bright
        // channel is enough to make a color not dark: (100, 100, 100) is dark, (200, 0, 0) is not.
        return (color.red | color.green | color.blue) < 0b10000000;
    }

    /**
     * The decision is based on the registered default background. Throws IllegalArgumentException
     * if DEFAULT_BG is not registered.
     */
    public static boolean isDarkTheme() {
        return isDark(SwToolsColors.getColor(SwToolsColors.DEFAULT_BG).getRGB());
    }

    /**
     * Gets background color that should be used for status of the problem for purpose of table row
     * coloring
     *
     * @param problemLevel level of the problem (2 and higher is an error)
     ***/

    @Nullable
    public static Color getTableStatusBg(int problemLevel) {
        // Only error levels (2 and above) get a row color. Returning null leaves the table's own
        // background in place.
        String colorName = null;
        if (problemLevel >= 2) {
            colorName = SwToolsColors.ERROR_BG;
        }
        return (colorName != null) ? SwToolsColors.getColor(colorName) : null;
    }

    /**
     * Gets background color that should be used for status of the problem for purpose of simple
     * label coloring.
     *
     * @param problemLevel level of the problem (2 and higher is an error)
     **/
    public static Color getStatusBg(int problemLevel) {
        // Unlike getTableStatusBg, this never returns null: non-error levels get the default list
        // background.
        String colorName = SwToolsColors.DEFAULT_LIST_BG;
        if (problemLevel >= 2) {
            colorName = SwToolsColors.ERROR_BG;
        }
        return SwToolsColors.getColor(colorName);
    }

    /**
     * Gets font color that should be used along with background color return by
     * {@link #getStatusBg(int)}).
     *
     * @param problemLevel level of the problem (1 is a warning, 2 and 3 are errors)
     **/
    public static Color getStatusFg(int problemLevel) {
        String colorName = SwToolsColors.DEFAULT_FG;
        // Only levels 1 to 3 change the color. Level 0, negative levels and levels above 3 keep
        // the default foreground.
        switch (problemLevel) {
            case 1:
                colorName = SwToolsColors.WARNING_FG;
                break;
            case 2:
                // intentional fall-through
            case 3:
                colorName = SwToolsColors.ERROR_FG;
                break;
            default:
                // Do nothing
                break;
        }
        return SwToolsColors.getColor(colorName);
    }

    /**
     * To avoid potential problems with "dynamic initialization", the {@link ToolsColors#SwToolsColors} class 
     * does not hold the
     * colors as {@code static} fields. Instead, the IDs of the colors must be used to reference
     * them.
     *
     */
    public static class SwToolsColors {
        public static final String DISABLED_BG = "com.ralvelor.swtools.utils.disabled_BG";
        public static final String DISABLED_FG = "com.ralvelor.swtools.utils.disabled_FG";
        public static final String ERROR_BG = "com.ralvelor.swtools.utils.error_BG";
        public static final String ERROR_FG = "com.ralvelor.swtools.utils.error_FG";
        public static final String WARNING_FG = "com.ralvelor.swtools.utils.warning_FG";
        public static final String WARNING_BG = "com.ralvelor.swtools.utils.warning_BG";
        public static final String HIGHTLIGHT_CHANGE_BG = "com.ralvelor.swtools.utils.highlight_change_BG";
        public static final String HIGHTLIGHT_BG = "com.ralvelor.swtools.utils.highlight_BG";
        public static final String HIGHTLIGHT_SELECTED_BG = "com.ralvelor.swtools.utils.highlight_selected_BG";
        public static final String GROUP_TITLE_BG = "com.ralvelor.swtools.utils.group_title_BG";
        public static final String DEFAULT_AUTOSELECTED_VALUE_BG = "com.ralvelor.swtools.utils.default_autoselected_value_BG";
        public static final String TILE_VIEWER_ITEM_BG = "com.ralvelor.swtools.utils.tile_viewer_item_BG";
        public static final String TILE_VIEWER_ITEM_BG_DISABLED = "com.ralvelor.swtools.utils.tile_viewer_item_BG_disabled";
        public static final String REGISTER_AFTER_RESET_VALUE_FG = "com.ralvelor.swtools.utils.afterReset_FG";
        public static final String SOURCE_MARGIN_REMOVED_BG = "com.ralvelor.swtools.utils.source_margin_removed_BG";
        public static final String SOURCE_MARGIN_ADDED_BG = "com.ralvelor.swtools.utils.source_margin_added_BG";
        public static final String SOURCE_MARGIN_CHANGED_BG = "com.ralvelor.swtools.utils.source_margin_changed_BG";
        public static final String SOURCE_FULL_LINES_REMOVED_BG = "com.ralvelor.swtools.utils.source_full_lines_removed_BG";
        public static final String SOURCE_FULL_LINES_ADDED_BG = "com.ralvelor.swtools.utils.source_full_lines_added_BG";
        public static final String LINK_FG = "com.ralvelor.swtools.utils.link_FG";
        public static final String DEFAULT_TITLE_BG = "com.ralvelor.swtools.utils.title_BG";
        public static final String DEFAULT_FG = "com.ralvelor.swtools.utils.default_FG";
        public static final String BLACK_FG = "com.ralvelor.swtools.utils.black_FG";
        public static final String DEFAULT_BG = "com.ralvelor.swtools.utils.default_BG";
        public static final String DEFAULT_LIST_BG = "com.ralvelor.swtools.utils.default_list_BG";
        public static final String DEFAULT_HEADER_BG = "com.ralvelor.swtools.utils.default_header_BG";
        public static final String DEFAULT_TOOLBAR_BG = "com.ralvelor.swtools.utils.default_toolbar_BG";
        public static final String XML_DEFAULT_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.default";
        public static final String XML_TAG_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.tag";
        public static final String XML_ATTRIBUTE_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.attribute";
        public static final String XML_ATTRIBUTE_VALUE_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.attribute_value";
        public static final String XML_COMMENT_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.comment";
        public static final String XML_PROC_INSTR_FG = "com.ralvelor.swtools.utils.xml_highlight_FG.proc_instr";
        public static final String UNAVAILABLE_BG = "com.ralvelor.swtools.utils.unavailable_BG";
        public static final String UNAVAILABLE_FG = "com.ralvelor.swtools.utils.unavailable_FG";

        public static final String DEFAULT_LEGEND_BG = "com.ralvelor.swtools.pins.legend_background";
        private SwToolsColors() {
        }

        /**
         * Returns the color with given SwTools color ID.
         *
         * @throws IllegalArgumentException if no such color is known.
         **/
        public static Color getColor(String swToolsColorId) {
            // The ID is checked first so that an unknown ID fails with an IllegalArgumentException
            // naming it. requireNonNull then only guards the registry's nullable return type.
            checkColorId(swToolsColorId);
            return Objects.requireNonNull(getRepository().get(swToolsColorId));
        }

        public static String colorToHexString(Color color) {
            // Produces lowercase, zero-padded hex without alpha, for example (255, 128, 0) gives
            // "#ff8000". The result can be used in HTML markup such as tooltips.
            return new StringBuilder("#").append(String.format("%02x", color.getRed()))
                                        .append(String.format("%02x", color.getGreen())).append(String.format("%02x", color.getBlue()))
                                        .toString();
        }

        private static ColorRegistry getRepository() {
            ColorRegistry repository = JFaceResources.getColorRegistry();
            assert repository != null;
            return repository;
        }

        /**
         * Returns the {@link RGB} value of a color with given SwTools color ID.
         *
         * @throws IllegalArgumentException if no such color is known.
         **/
        public static RGB getRgb(String swToolsColorId) {
            checkColorId(swToolsColorId);
            return Objects.requireNonNull(getRepository().getRGB(swToolsColorId));
        }

        private static void checkColorId(String colorId) {
            if (!getRepository().hasValueFor(colorId)) {
                throw new IllegalArgumentException(new StringBuilder("No color with id \"").append(colorId).append("\" in color repository").toString());
            }
        }
    }
}
