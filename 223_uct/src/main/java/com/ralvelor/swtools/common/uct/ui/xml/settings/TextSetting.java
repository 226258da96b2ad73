package com.ralvelor.swtools.common.uct.ui.xml.settings;

import org.simpleframework.xml.Root;

/**
 * Maps a "text" element. It declares no fields of its own, so a copy only clones the base setting
 * under the same id.
 */
@Root(name = "text", strict = false)
public class TextSetting extends ABaseUIComponentSetting {

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public TextSetting() {
		// Default constructor
		super();
	}

	/**
	 * Copy constructor
	 *
	 * @param textSetting - The textSetting to copy
	 */
	public TextSetting(TextSetting textSetting) {
		// Clone ABaseUIComponentSetting
		super(textSetting.getId(), textSetting);
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	@Override
	public long getValueToWrite() {
		// A text setting has no value to write, so -1 is returned
		return -1;
	}
}
