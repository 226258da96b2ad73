package com.ralvelor.swtools.common.uct.ui.xml.settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps a "tab" element. A struct child element is required, so parsing fails if the tab has none.
 */
@Root(name = "tab", strict = false)
public class TabSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@Element(name = "struct", required = true)
	private StructSetting tabContent;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public TabSetting() {
		// Default constructor
		super();

		// Gives tabs built in code non-null content.
		tabContent = new StructSetting();
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public StructSetting getTabContent() {
		return tabContent;
	}

	@Override
	public long getValueToWrite() {
		// A tab setting has no value to write, so -1 is returned
		return -1;
	}
}
