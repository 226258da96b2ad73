/*
 * Maps the components element: a list of struct settings plus a main_struct_id attribute that
 * names which of them is the main one, found on demand by getMainStructSetting.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "components", strict = false)
public class CustomComponents extends ABaseComponentSetting {

	@Attribute(name = "main_struct_id", required = false)
	private String mainStructId;
	
	/**
	 * Starts empty, so the lookup just returns null when the XML has no struct children.
	 */
	@ElementList(inline = true, required = false)
	private List<StructSetting> structSettingsList = new ArrayList<StructSetting>();
	
	
	public CustomComponents(String id, String label, @Nullable Description description,
			String options, String mainStructId, @Nullable MessagesSetting messages) {
		super(id, label, description, "", options, messages, -1L, "");
		this.mainStructId = mainStructId;
	}
	
	public CustomComponents() {
		super();
		this.mainStructId = "";
	}

	public List<StructSetting> getStructSettingsList() {
		return structSettingsList;
	}
	
	@Nullable
	public StructSetting getMainStructSetting() {
		for(StructSetting structSetting : structSettingsList) {
			if(structSetting.getId().equals(mainStructId)) {
				return structSetting;
			}
		}
		return null;
	}

}
