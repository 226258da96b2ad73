package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Allows to select desired {@link TileItemData} object.
 */
public interface ITileFilter {
	/**
	 * Decides whether given {@link TileItemData} should be used for tile composite
	 * generation.
	 */
	boolean select(@NonNull TileItemData item);
}
