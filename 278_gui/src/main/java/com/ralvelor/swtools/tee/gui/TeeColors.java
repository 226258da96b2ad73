/*
 * Computes SWT background colors for TEE security-level states, inaccessible regions and grid
 * cells, and caches each one. Every getter builds a string key, prefixed when the dark theme is
 * active, and creates the color only on the first request through computeIfAbsent on one shared
 * map. Later calls with the same key return that same Color instance. Dark variants are derived by
 * blending the light base color toward black, so the two themes never share a cache entry.
 */
package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.GraphUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Support for colors related to TEE model
 * 
 */
public final class TeeColors {

    // Theme specific background for table buttons; not used on Unix and in RAP
    public static final @Nullable Color TABLE_BUTTON_BACK_COLOR =
            OSDetect.isUnix() || Rap.isActive() ? null
                    : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.group_title_BG");

    /**
     * Base color for non-secure states, reached when the blend ratio is 0; other shades blend it
     * toward white.
     */
    private static final RGB NON_SECURE_DARKEST = new RGB(210, 160, 140);

    private static final RGB SECURE_DARKEST = new RGB(140, 210, 140);

    private static final RGB NO_ACCESS = new RGB(178, 178, 178); // specific color to use for non-accessible regions

    private static final RGB WHITE = new RGB(255, 255, 255);

    private static final RGB BLACK = new RGB(0, 0, 0);

    /**
     * Share of black blended into state colors when the dark theme is active.
     */
    private static final float COLOR_RATIO_DARKER_FOR_DARK_THEME = 0.15f;

    private static final float COLOR_RATIO_DARKER_FOR_DARK_THEME_NO_ACCESS = 0.25f;

    private static final float COLOR_RATIO_FOR_GRID = 0.1f;

    /**
     * Caps how far a state color moves toward white, so no shade reaches pure white.
     */
    private static final double COLOR_RATIO_FOR_SECURITY_RANGE = 2.0 / 3;

    /**
     * Maps a theme-prefixed key to its Color; entries are added on first request and then reused.
     */
    private static final Map<String, Color> CACHE = new HashMap<>();

    /**
     * Prepended to every key while the dark theme is active, so light and dark variants are cached
     * separately.
     */
    private static final String KEY_PREFIX_DARK_THEME = "dk*";

    private static final String KEY_PREFIX_STATE = "st*";

    private static final String KEY_INACCESSIBLE = "no_acc";

    private static final String KEY_GRID = "gd";

    private TeeColors() {
    }

    public static <T extends ISecurityLevel> @Nullable Color getStateBgColor(T state) {
        // States that do not track the SECURE attribute get no colored background, and callers
        // must handle null.
        if (!state.handlesAttribute(Attribute.SECURE)) {
            // No special background
            return null;
        }

        // The key comes from the attribute map's string form, so states with equal attribute maps
        // share one color.
        String key = createCacheKey(state);
        Color result = CACHE.computeIfAbsent(key, k -> {
            boolean isSecure = state.hasAttribute(Attribute.SECURE);

            // A state that also tracks PRIVILEGED splits its security color into two shades.
            // Privileged gets index 0 and the darkest shade; non-privileged gets index 1.
            int numStatesOfSameSecurity = 1;
            int colorIndex = 0;
            if (state.handlesAttribute(Attribute.PRIVILEGED)) {
                colorIndex = state.hasAttribute(Attribute.PRIVILEGED) ? 0 : 1;
                ++numStatesOfSameSecurity;
            }

            RGB color = isSecure ? SECURE_DARKEST : NON_SECURE_DARKEST;
            // Example: a secure, non-privileged state gives (2/3)*1/2 = 1/3 toward white. A
            // privileged state, or one that does not track PRIVILEGED, gives 0, the darkest color.
            float ratio =
                    numStatesOfSameSecurity != 1
                            ? (float) (COLOR_RATIO_FOR_SECURITY_RANGE * colorIndex / numStatesOfSameSecurity)
                            : 0;

            RGB rgb = ToolsColors.rgbBetween(color, WHITE, ratio);
            // The dark-theme darkening is applied after the white blend, so each shade keeps its
            // relative lightness.
            if (ToolsColors.isDarkTheme()) {
                rgb = ToolsColors.rgbBetween(rgb, BLACK, COLOR_RATIO_DARKER_FOR_DARK_THEME);
            }
            return GraphUtils.allocateColors(Display.getDefault(), new RGB[] { rgb })[0];

        });
        // computeIfAbsent only stores a non-null result, and every creating lambda here returns a
        // Color.
        assert result != null;
        return result;
    }

    public static Color getInaccesibleRegionColor() {
        String key = prefixCacheKey(KEY_INACCESSIBLE);
        Color result = CACHE.computeIfAbsent(key, k -> {
            RGB rgb = NO_ACCESS;
            if (ToolsColors.isDarkTheme()) {
                rgb = ToolsColors.rgbBetween(rgb, BLACK, COLOR_RATIO_DARKER_FOR_DARK_THEME_NO_ACCESS);
            }

            return new Color(Display.getDefault(), rgb);
        });
        assert result != null;
        return result;
    }

    /**
     * The direction of the blend depends on whether the default background is dark, not on the
     * theme flag. Either way the grid cell contrasts by 10%.
     */
    public static Color getGridCellColor() {
        String key = prefixCacheKey(KEY_GRID);
        Color result = CACHE.computeIfAbsent(key, k -> {
            RGB rgb = ToolsColors.SwToolsColors.getRgb("com.ralvelor.swtools.utils.default_BG");
            if (ToolsColors.isDark(rgb)) {
                rgb = ToolsColors.rgbBetween(rgb, WHITE, COLOR_RATIO_FOR_GRID);
            } else {
                rgb = ToolsColors.rgbBetween(rgb, BLACK, COLOR_RATIO_FOR_GRID);
            }

            return new Color(Display.getDefault(), rgb);
        });
        assert result != null;
        return result;
    }

    /**
     * Both the theme-dependent colors and the theme-independent grid color use this prefix, so
     * switching theme creates new entries.
     */
    private static final String prefixCacheKey(String cacheKey) {
        return ToolsColors.isDarkTheme() ? KEY_PREFIX_DARK_THEME + cacheKey : cacheKey;
    }

    private static final String createCacheKey(ISecurityLevel state) {
        return prefixCacheKey(KEY_PREFIX_STATE + state.getAttributesMap());
    }

}
