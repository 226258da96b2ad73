package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies text, font, colors, image and tooltips for tiles and categories. Only the two getText
 * methods must return non-null values.
 */
public interface ITileLabelProvider {

	/**
	 * Provides text for the given {@link TileItemData} object.
	 */
	@NonNull
	String getText(@NonNull TileItemData itemData);

	/**
	 * Provides font for the given {@link TileItemData} object.
	 *
	 * @return a font for the item element.
	 */
	@Nullable
	Font getFont(@NonNull TileItemData itemData);

	/**
	 * Provides text for the given {@link TileCategoryData} object.
	 */
	@NonNull
	String getText(@NonNull TileCategoryData categoryData);

	/**
	 * Provides font for the given {@link TileCategoryData} object.
	 *
	 * @return a font for the category element.
	 */
	@Nullable
	Font getFont(@NonNull TileCategoryData tileCategoryData);

	/**
	 * Called to provide background color of tile.
	 */
	@Nullable
	Color getBackground(@NonNull TileItemData itemData);

	/**
	 * Called to provide foreground color of tile.
	 */
	@Nullable
	Color getForeground(@NonNull TileItemData itemData);

	/**
	 * Called to provide image for tile.
	 */
	@Nullable
	Image getImage(@NonNull TileItemData itemData);

	/**
	 * Override this method to change the tooltip of a tile
	 */
	@Nullable
	String getTooltipText(@NonNull TileItemData itemData);

	/**
	 * Override this method to change the add button tooltip of a category
	 */
	@Nullable
	String getAddButtonTooltipText(@NonNull TileCategoryData categoryData);

	/**
	 * Override this method to change the tooltip of a category
	 */
	@Nullable
	String getTooltipText(@NonNull TileCategoryData tileCategoryData);
}
