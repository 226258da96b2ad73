/*
 * Provides the colors of the tools' UI: fixed HTML color names for tool tips, and the
 * SwToolsColors enum, whose constants each carry an RGB. Each RGB is fixed once, while the enum
 * initialises, from a literal, from a system color of the current Display, or from a key already
 * in the JFace color registry. getColor registers that RGB under the constant's name on first use
 * and returns the registry's shared Color.
 */
package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("nls")
public class ToolsColors {

	// Html tool tip static color strings
	@NonNull
	public static final String HTML_TOOLTIP_ERROR_COLOR = "red";
	@NonNull
	public static final String HTML_TOOLTIP_WARNING_COLOR = "orange";
	@NonNull
	public static final String HTML_TOOLTIP_INFO_COLOR = "blue";
	@NonNull
	public static final String HTML_TOOLTIP_HIGHLIGHT_LABEL_COLOR = "blue";

	public enum SwToolsColors {
		DISABLED_BG(getRgbFromSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW)),
		DISABLED_FG(getRgbFromSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW)),
		ERROR_BG(new RGB(255, 144, 140)),
		ERROR_FG(new RGB(128, 0, 0)),
		WARNING_FG(new RGB(255, 165, 0)),
		/**
		 * This constructor reads the RGB already stored under this key in the JFace color
		 * registry. If the key is absent when the enum initialises, requireNonNull throws and the
		 * whole enum fails to load.
		 */
		HIGHTLIGHT_CHANGE_BG("com.ralvelor.swtools.utils.highlighted_change_BG"),
		HIGHTLIGHT_BG(getRgbFromSystemColor(SWT.COLOR_YELLOW)),
		HIGHTLIGHT_SELECTED_BG(getRgbFromSystemColor(SWT.COLOR_BLUE)),
		HIGHLIGHTED_OK_BG("com.ralvelor.swtools.utils.highlighted_OK_BG"),
		/**
		 * When Rap is active the title background is a fixed RGB; otherwise it follows the system
		 * title gradient color.
		 */
		GROUP_TITLE_BG(Rap.isActive() ? new RGB(166, 202, 240) : getRgbFromSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT)),
		GROUP_TITLE_DISABLED_BG(getRgbFromSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT)),
		HIGHLIGHTED_LABEL_FG(getRgbFromSystemColor(SWT.COLOR_BLUE)),
		DEFAULT_AUTOSELECTED_VALUE_BG(new RGB(240, 240, 240)),
		/**
		 * Twenty percent of the way from widget background to widget foreground. With
		 * (240,240,240) and (0,0,0), each channel is 240 + (0 - 240) * 0.2 = 192.
		 */
		TILE_VIEWER_ITEM_BG(rgbBetween(getRgbFromSystemColor(SWT.COLOR_WIDGET_BACKGROUND),
				getRgbFromSystemColor(SWT.COLOR_WIDGET_FOREGROUND), 0.2f)),
		MEMORY_MAP_NON_SECURE_CALLABLE_BG(new RGB(56, 201, 255)),
		REMOVED_LINES_BACKGROUND_COLOR(new RGB(255, 160, 160)),
		ADDED_LINES_BACKGROUND_COLOR(new RGB(125, 255, 125));
		
		
		@NonNull
		private RGB rgb;

		private SwToolsColors(final @NonNull RGB rgb) {
			this.rgb = rgb;
		}

		private SwToolsColors(final @NonNull String colorLabel) {
			this.rgb = Objects.requireNonNull(getRepository().getRGB(colorLabel));
		}

		public @NonNull RGB getRgb() {
			return (rgb);
		}

		public static @NonNull RGB rgbBetween(@NonNull final RGB color1, @NonNull final RGB color2,
				final float ratio) {
			if ((ratio < 0f) || (ratio > 1.0f)) {
				throw new IllegalArgumentException("Ratio must be in range: 0 - 1");
			}
			// Each channel is interpolated linearly and truncated by the int cast, e.g. 10 + (15 -
			// 10) * 0.5 = 12.5 becomes 12.
			final int red = (int) (color1.red + ((color2.red - color1.red) * ratio));
			final int green = (int) (color1.green + ((color2.green - color1.green) * ratio));
			final int blue = (int) (color1.blue + ((color2.blue - color1.blue) * ratio));
			return (new RGB(red, green, blue));
		}

		public @NonNull Color getColor() {
			final ColorRegistry repository = getRepository();
			final String colorName = name();
			// Keyed by the enum name, e.g. ERROR_BG. A value already stored under that name is
			// kept and takes precedence over rgb. The returned Color belongs to the registry, so
			// callers must not dispose it.
			if (!repository.hasValueFor(colorName)) {
				final RGB swtColor = getRgb();
				repository.put(colorName, swtColor);
			}
			final Color color = repository.get(colorName);
			assert color != null;
			return (color);
		}
	}

	// Utils
	static @NonNull RGB getRgbFromSystemColor(final int sysColorId) {
		// getCurrent is null off the UI thread, so this method, and any enum constant built from
		// it, fails there.
		final Display disp = Display.getCurrent();
		if (disp == null) {
			throw new IllegalStateException("Current display is null");
		}
		final RGB rgb = disp.getSystemColor(sysColorId)
				.getRGB();
		assert rgb != null;
		return (rgb);
	}

	static @NonNull ColorRegistry getRepository() {
		final ColorRegistry repository = JFaceResources.getColorRegistry();
		assert repository != null;
		return (repository);
	}
}
