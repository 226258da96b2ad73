/*
 * Groups the reserved-space areas listed as inline children of a "reserved" element. The list
 * starts empty and is returned directly, so callers see the stored entries and can change them.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = ReservedSetting.LABEL, strict = false)
public class ReservedSetting extends ABaseComponentSetting {

	public static final String LABEL = "reserved";

	@ElementList(inline = true, required = false)
	private ArrayList<ReservedSpaceSetting> reservedSpaceList;

	public ReservedSetting(String id, String label, @Nullable Description description, String options,	@Nullable MessagesSetting associatedMessages) {
		super(id, label, description, "", options, associatedMessages, -1, "");
		this.reservedSpaceList = new ArrayList<>();
	}

	public ReservedSetting() {
		this.reservedSpaceList = new ArrayList<>();
	}

	public List<ReservedSpaceSetting> getReservedSpace() {
		return reservedSpaceList;
	}
	
	/**
	 * Unlike the id lookups in ReferencesDefinition, ids here are matched ignoring case. The first
	 * match wins, and null means no match.
	 */
	@Nullable
	public ReservedSpaceSetting getReservedSpaceById(String id) {
		for (ReservedSpaceSetting reservedSpace : reservedSpaceList) {
			if (reservedSpace.getId().equalsIgnoreCase(id)) {
				return reservedSpace;
			}
		}
		
		return null;
	}

}
