/*
 * Root of the layout XML, holding the list of tabs and an optional types element, which defaults
 * to an empty ComponentTypes when absent.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "layout_components", strict = false)
public class LayoutComponents {

	@ElementList(inline = true)
	private List<TabSetting> tabSettings;
	@Element(name = "types", required = false)
	private ComponentTypes types;

	public LayoutComponents() {
		tabSettings = new ArrayList<>();
		types = new ComponentTypes();
	}

	public List<TabSetting> getTabSettings() {
		return tabSettings;
	}

    @Nullable
	public TabSetting getTabSettingById(final String id) {
		// Exact, case-sensitive match on the ID; the first matching tab wins, and null means none
		// matched.
		for (TabSetting tab : tabSettings) {
			if (id.equals(tab.getId())) {
				return tab;
			}
		}
		return null;
	}

	public ComponentTypes getComponentTypes() {
		return types;
	}
}
