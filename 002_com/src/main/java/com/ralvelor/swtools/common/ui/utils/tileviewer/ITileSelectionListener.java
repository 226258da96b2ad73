package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Listener interface for selection of categories and item tiles.
 */
public interface ITileSelectionListener {

	/**
	 * Called on selection of an {@link TileItem} object.
	 */
    void itemSelected( @NonNull TileItem tileItem);

    /**
     * Called on selection of an {@link TileCategory} object.
     */
    void categorySelected( @NonNull TileCategory category);

    /**
     * Called on selection of the menu of an {@link TileItem} object.
     */
	void itemMenuSelected( @NonNull TileItem tileItem);
}
