package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.ui.xml.settings.ComponentTypes;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "layout_components", strict = false)
public class EfuseLayoutComponents
{
	/**
	 * The list is required by default, so reading fails when the layout holds no tab element.
	 */
	@ElementList(inline = true)
	private List<EfuseTabSetting> tabSettings = new ArrayList<>();

	@Element(name = "types", required = false)
	private ComponentTypes types = new ComponentTypes();

	public List<EfuseTabSetting> getTabSettings() {
		return this.tabSettings;
	}

	/**
	 * Gets the tabs settings by the id attribute.
	 * @param id
	 * @return the {@link EfuseTabSetting} setting of the tab, or null if not found
	 */
	public @Nullable EfuseTabSetting getTabSettingById(final String id) {
		// The match is case-sensitive, unlike the case-insensitive lookups in the struct setting.
		// The first match wins.
		for (final EfuseTabSetting tabSetting : this.tabSettings) {
			if (id.equals(tabSetting.getId()) ) {
				return tabSetting;
			}
		}
		return null;
	}

	public ComponentTypes getComponentTypes() {
		return this.types;
	}
}
