/*
 * Holds a struct's layout element as raw attribute strings and converts them when read: the two
 * flags become booleans and the type name becomes a LayoutType. Every field starts as an empty
 * string, so the getters can run when the element or its optional attributes are missing. The
 * four-argument constructor sets the fields directly.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "layout", strict = false)
public class LayoutSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "type", required = false)
	private String type;

	@Attribute(name = "collapsible", required = false)
	private String collapsible;

	@Attribute(name = "expanded", required = false)
	private String expanded;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------
	public LayoutSetting(String id, String type, String collapsible, String expanded) {
		this.id = id;
		this.type = type;
		this.collapsible = collapsible;
		this.expanded = expanded;
	}

	/**
	 * Simple XML builds the object through this constructor and then sets only the attributes
	 * present, so optional ones keep these empty defaults.
	 */
	public LayoutSetting() {
		id = "";
		type = "";
		collapsible = "";
		expanded = "";
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public String getId() {
		return id;
	}

	public boolean isCollapsible() {
		// Only a case-insensitive "true" counts. An empty value or any other text means not
		// collapsible.
		return collapsible.equalsIgnoreCase("true");
	}

	public boolean isExpanded() {
		// Unlike collapsible, an absent expanded attribute defaults to true. For example, "" gives
		// true and "FALSE" gives false.
		return expanded.isEmpty() ? true : expanded.equalsIgnoreCase("true");
	}

	public LayoutType getType() {
		// The match is case-sensitive, so "Grid_Pane" or an empty type falls through to NONE.
		switch (type) {
			case "grid_pane":
				return LayoutType.GRID_PANE;
			case "border_pane":
				return LayoutType.BORDER_PANE;
			case "titled_pane":
				return LayoutType.TITLED_PANE;
			case "split_pane":
				return LayoutType.SPLIT_PANE;
			default:
				return LayoutType.NONE;
		}
	}
}
