package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import javafx.scene.paint.Color;

/**
 * Class containing the tooltip and color for a {@link BinaryTablePreview}
 */
public class ColorAndTooltip {

	/** The tooltip */
	@Nullable
	private String tooltip;

	/** The color */
	@Nullable
	private Color color;

	/**
	 * Instantiates a new color and tooltip.
	 *
	 * @param tooltip the tooltip
	 * @param color the color
	 */
	public ColorAndTooltip(@Nullable final String tooltip, @Nullable final Color color) {
		// Either value may be null. BinaryTablePreview then shows no tooltip, and black text in
		// place of the color.
		this.tooltip = tooltip;
		this.color = color;
	}

	/**
	 * Gets the tooltip.
	 *
	 * @return the tooltip
	 */
	@Nullable
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Gets the color.
	 *
	 * @return the color
	 */
	@Nullable
	public Color getColor() {
		return color;
	}
}
