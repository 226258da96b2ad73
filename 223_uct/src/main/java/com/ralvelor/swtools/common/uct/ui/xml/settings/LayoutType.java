/*
 * Names the layout kinds a layout element can select, with NONE as the fallback.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.NonNull;

public enum LayoutType {
	@NonNull
	NONE,
	@NonNull
	SPLIT_PANE,
	@NonNull
	GRID_PANE,
	@NonNull
	TITLED_PANE,
	@NonNull
	BORDER_PANE,
}
