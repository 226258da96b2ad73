package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * Listener interface for selection of categories and item tiles.
 */
public interface ITileSelectionListenerData {

	/**
	 * Called on selection of an {@link TileItemData} object.
	 */
	void itemSelected(@NonNull TileItemData tileItem);

	/**
	 * Called on selection of an {@link TileCategoryData} object.
	 */
	void categorySelected(@NonNull TileCategoryData category);

	/**
	 * Called on selection of the menu of an {@link TileItemData} object.
	 */
	void itemMenuSelected(@NonNull TileItemData tileItem, @NonNull List<@NonNull Control> menuControls);
}
