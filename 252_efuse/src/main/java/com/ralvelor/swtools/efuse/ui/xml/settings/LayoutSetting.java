/*
 * Holds a layout element's id and type string, mapping the type to LayoutType on each call.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "layout", strict = false)
public class LayoutSetting {

	@Attribute(name = "id", required = true)
	private String id;
	@Attribute(name = "type", required = false)
	private String type;

	public LayoutSetting(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public LayoutSetting() {
		id = "";
		type = "";
	}

	public String getId() {
		return id;
	}

	public LayoutType getType() {
		// Only the three exact lowercase strings match. An empty or other type, such as
		// "Grid_Pane", falls back to NONE.
		switch (type) {
			case "grid_pane":
				return LayoutType.GRID_PANE;
			case "split_pane":
				return LayoutType.SPLIT_PANE;
			case "titled_pane":
				return LayoutType.TITLED_PANE;
		}
		return LayoutType.NONE;
	}
}
