/*
 * Models an array_structure element that groups inline StructSetting children. The bool, enum and
 * integer lookups search the structs in list order and return the first setting with the given id,
 * or null if none has it. The structure's byte size is the sum of every struct's size.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Model for the array structure defined inside the array
 *
 */
@Root(name = "array_structure", strict = false)
public class ArrayStructure extends ABaseComponentSetting {
	
	@ElementList(inline=true)
	private List<StructSetting> structSettingsList;
	
	public ArrayStructure(String id, String label, @Nullable Description description, 
			String options, @Nullable MessagesSetting messages) {
		super(id, label, description, "", options, messages, -1, "");
		structSettingsList = new ArrayList<StructSetting>();
	}
	
	public ArrayStructure() {
		structSettingsList = new ArrayList<StructSetting>();
	}
	
	public List<StructSetting> getStructSettingsList() {
		return structSettingsList;
	}
	
	@Nullable
	public BoolSetting getBoolSettingById(String idTag) {
		// The first match wins: if two structs hold a setting with the same id, the one earlier in
		// the list is returned.
		for (StructSetting structSetting : structSettingsList) {
			
			BoolSetting cp = structSetting.getBoolSettingById(idTag);
			if (cp != null) {
				return cp;
			}
		}
		return null;
	}
	
	@Nullable
	public EnumSetting getEnumSettingById(String idTag) {
		for (StructSetting structSetting : structSettingsList) {
			
			EnumSetting cp = structSetting.getEnumSettingById(idTag);
			if (cp != null) {
				return cp;
			}
		}
		return null;
	}
	
	@Nullable
	public IntegerSetting getIntegerSettingById(String idTag) {
		for (StructSetting structSetting : structSettingsList) {
			
			IntegerSetting cp = structSetting.getIntegerSettingById(idTag);
			if (cp != null) {
				return cp;
			}
		}
		return null;
	}
	
	/** Return the size of array structure in bytes */
	public int getArrayStructSizeInBytes() {
		// Adds up getSizeValueInBytes for each struct. An empty list gives 0, and a total past int
		// range wraps around. For example, structs of 4 and 8 bytes give 12.
		int sizeVal = 0;
		for (StructSetting structSetting : structSettingsList) {
			sizeVal += structSetting.getSizeValueInBytes();
		}
		return sizeVal;
	}
}
