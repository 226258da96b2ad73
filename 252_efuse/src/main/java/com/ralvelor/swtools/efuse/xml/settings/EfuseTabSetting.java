/*
 * Maps a `<tab>` element to a UI component whose content is exactly one struct.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tab", strict = false)
public class EfuseTabSetting extends ABaseUIComponentSetting {
	/**
	 * Because the element is required, Simple XML fails to read a tab without a struct. The
	 * default instance only serves objects built through the no-argument constructor.
	 */
	@Element(name = "struct", required = true)
	private EfuseStructSetting tabContent = new EfuseStructSetting();

	public EfuseTabSetting() { }

	public EfuseStructSetting getEfuseTabContent() {
		return this.tabContent;
	}

	/**
	 * @see com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting#getValueToWrite()
	 * @return default -1 since tab is not a leaf
	 */
	@Override
	public long getValueToWrite() {
		return -1;
	}
}
