/*
 * Binds a text element via Simple XML; its value to write is fixed at -1.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "text", strict = false)
public class TextSetting extends ABaseUIComponentSetting {
	
	public TextSetting() {
		super();
	}
	
	@Override
	public long getValueToWrite() {
		return -1;
	}
}
