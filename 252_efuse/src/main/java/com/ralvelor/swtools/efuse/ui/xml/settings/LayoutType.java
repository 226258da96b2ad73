package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Layout type of a {@code struct} component.
 */
public enum LayoutType {
	/**
	 * NONE is what LayoutSetting returns for any unrecognised type.
	 */
	@NonNull NONE,
	@NonNull SPLIT_PANE,
	@NonNull GRID_PANE,
	@NonNull TITLED_PANE;
}
