/*
 * Default ITileLabelProvider that takes item and category text from the data object's toString,
 * passed through UtilsText.safeString, and supplies no font, colors, image or tooltips by
 * returning null from every other method.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class DefaultTileLabelProvider implements ITileLabelProvider {

	@Override
	public String getText(final TileItemData itemData) {
		return UtilsText.safeString( itemData.toString());
	}

	@Override
	public @Nullable Font getFont(@NonNull TileItemData tileItemData) {
		return null;
	}

	/**
	 * Category text follows the same toString rule as item text.
	 */
	@Override
	public String getText(final TileCategoryData categoryData) {
		return UtilsText.safeString(categoryData.toString());
	}

	@Override
	@Nullable
	public Font getFont(@NonNull TileCategoryData tileCategoryData) {
		return null;
	}

	/**
	 * Returning null from the color, image and tooltip methods matches the Nullable results
	 * declared in ITileLabelProvider.
	 */
	@Override
	public Color getBackground(final TileItemData itemData) {
		return null;
	}

	@Override
	public Color getForeground(final TileItemData tileItemData) {
		return null;
	}

	@Override
	public Image getImage(final TileItemData tileItemData) {
		return null;
	}

	@Override
	public String getTooltipText(final TileItemData itemData) {
		return null;
	}

	@Override
	public String getAddButtonTooltipText(final TileCategoryData tileCategoryData) {
		return null;
	}

	@Override
	public @Nullable String getTooltipText(@NonNull TileCategoryData tileCategoryData) {
		return null;
	}
}
