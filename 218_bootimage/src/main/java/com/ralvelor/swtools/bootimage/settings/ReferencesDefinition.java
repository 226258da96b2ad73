/*
 * Gathers reusable array, array-structure and struct definitions from inline child elements and
 * lets callers find one by id. Each lookup scans its list in order and returns the first
 * case-sensitive id match, or null if none matches.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = ReferencesDefinition.LABEL, strict = false)
public class ReferencesDefinition {
	public static final String LABEL = "references_def";

	/**
	 * These lists are package-private and start empty, so a definition block with no children of a
	 * kind still gives an empty list.
	 */
	@ElementList(inline = true, required = false)
	List<ArraySetting> arraySettings;
	
	@ElementList(inline = true, required = false)
	List<ArrayStructure> arrayStructures;

	@ElementList(inline = true, required = false)
    List<StructSetting> structSettings;

	public ReferencesDefinition() {
		arraySettings = new ArrayList<>();
		arrayStructures = new ArrayList<>();
		structSettings = new ArrayList<>();
	}

	public List<ArraySetting> getArraySettings() {
		return arraySettings;
	}

	public List<ArrayStructure> getArrayStructures() {
		return arrayStructures;
	}

	public List<StructSetting> getStructSettings() {
		return structSettings;
	}

	@Nullable  public ArraySetting getArraySettingById(String id) {
		for (ArraySetting arraySetting : arraySettings) {
			if (arraySetting.getId().equals(id)) {
				return arraySetting;
			}
		}
		return null;
	}

	@Nullable  public ArrayStructure getArrayStructureById(String id) {
		for (ArrayStructure arrayStruct : arrayStructures) {
			if (arrayStruct.getId().equals(id)) {
				return arrayStruct;
			}
		}
		return null;
	}

	@Nullable  public StructSetting getStructSettingById(String id) {
		for (StructSetting structSetting : structSettings) {
			if (structSetting.getId().equals(id)) {
				return structSetting;
			}
		}
		return null;
	}
	
	/**
	 * Searches array settings before struct settings, so an id used by both returns the array
	 * setting; array structures are not part of this search. For example, an id held only by a
	 * struct gives that struct, and an id held by neither gives null.
	 */
	@Nullable public ABaseComponentSetting getComponentSettingById(String id) {
		ArraySetting arraySetting = getArraySettingById(id);
		if (arraySetting != null) {
			return arraySetting;
		}
		
		StructSetting structSetting = getStructSettingById(id);
		if (structSetting != null) {
			return structSetting;
		}
		
		return null;
	}
}
