/*
 * Binds a tab element from XML via Simple XML, holding its required nested struct content, and
 * reports a fixed -1 as its value to write.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tab", strict = false)
public class TabSetting extends ABaseUIComponentSetting {
	@Element(name = "struct", required = true)
	private StructSetting tabContent = new StructSetting();
	
	public TabSetting() {
		super();
	}
	
	public StructSetting getTabContent() {
		return tabContent;
	}
	
	@Override
	public long getValueToWrite() {
		return -1;
	}
}
