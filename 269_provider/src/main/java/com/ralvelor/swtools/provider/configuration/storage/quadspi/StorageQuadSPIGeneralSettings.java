package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unknown XML elements are ignored when reading, because strict is false.
 */
@Root(name = StorageQuadSPIGeneralSettings.TAG_GENERAL_SETTINGS, strict = false)
public class StorageQuadSPIGeneralSettings {
	
	/** Storage XSD/XML tag name: &lt;general_settings&gt; */
	static final String TAG_GENERAL_SETTINGS = "general_settings";
	
	/** Storage XSD/XML tag name: &lt;structures&gt; */
	static final String TAG_STRUCTURES = "structures";
	
	/** Storage XSD/XML tag name: &lt;struct&gt; */
	static final String TAG_STRUCT = "struct";
	
	/*
	 * XML elements
	 */
	
	/** General settings structures */
	@ElementList(name = TAG_STRUCTURES, entry = TAG_STRUCT, empty = false, required = false, inline = true)
	private ArrayList<StorageBootStructSetting> structSettings;
	
	public StorageQuadSPIGeneralSettings() {
		// Starts empty so the lookup below has a list to walk when no struct elements are read.
		structSettings = new ArrayList<>();
	}
	
	/**
	 * Returns QuadSPI general settings structures
	 */
	public ArrayList<StorageBootStructSetting> getStructSettings() {
		// Returns the backing list itself, so changes made through it alter these settings.
		return structSettings;
	}
	
	/**
	 * Returns QuadSPI general settings structure with specified name
	 */
	public @Nullable StorageBootStructSetting getStructSettingByName(String structName) {
		// The first entry with a matching name wins; any later duplicate is never returned.
		for (StorageBootStructSetting structSetting : structSettings) {
			if (structSetting.getName().equals(structName)) {
				return structSetting;
			}
		}
		return null;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageQuadSPIGeneralSettings other = (StorageQuadSPIGeneralSettings) obj;
		// Equality rests only on the struct list, compared element by element in order.
		return Objects.equals(structSettings, other.structSettings);
	}

	@Override
	public int hashCode() {
		// Hashes only the struct list, as equals compares only it.
		return 31 + Objects.hashCode(structSettings);
	}
}
