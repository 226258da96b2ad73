/*
 * Button component from the XML; its value to write is always -1.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "button", strict = false)
public class ButtonSetting extends ABaseUIComponentSetting {

	@Override
	public long getValueToWrite() {
		return -1;
	}

}
