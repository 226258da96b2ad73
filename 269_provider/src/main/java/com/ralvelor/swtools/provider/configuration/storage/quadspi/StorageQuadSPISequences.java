/*
 * Holds the struct entries read from a data_sequences XML element and looks them up by name. The
 * records class searches here after its general settings when a name is not found there. The list
 * starts empty, so lookups and comparisons work on a new instance or one built from XML without
 * struct entries. Equality and hashing depend on that list alone.
 */
package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = StorageQuadSPISequences.TAG_DATA_SEQUENCES, strict = false)
public class StorageQuadSPISequences {

	/** Storage XSD/XML tag name: &lt;data_sequences&gt; */
	static final String TAG_DATA_SEQUENCES = "data_sequences";

	/** Storage XSD/XML tag name: &lt;structures&gt; */
	static final String TAG_STRUCTURES = "structures";

	/** Storage XSD/XML tag name: &lt;struct&gt; */
	static final String TAG_STRUCT = "struct";

	/*
	 * XML elements
	 */

	/** Data sequence structures */
	@ElementList(name = TAG_STRUCTURES, entry = TAG_STRUCT, empty = false, required = false, inline = true)
	private ArrayList<StorageBootStructSetting> structSettings;

	/**
	 * Starting with an empty list means that when the XML has no struct entries, lookups iterate
	 * nothing and return null instead of failing.
	 */
	public StorageQuadSPISequences() {
		structSettings = new ArrayList<>();
	}

	/**
	 * Returns QuadSPI data sequences structures
	 */
	public ArrayList<StorageBootStructSetting> getStructSettings() {
		return structSettings;
	}

	/**
	 * Returns QuadSPI data sequence structure with specified name
	 */
	public @Nullable StorageBootStructSetting getStructSettingByName(String structName) {
		// The scan runs in list order, so when two structs share a name the first one wins, and a
		// miss returns null.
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
		StorageQuadSPISequences other = (StorageQuadSPISequences) obj;
		if (!Objects.equals(structSettings, other.structSettings)) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = result * prime + Objects.hashCode(structSettings);
		return result;
	}
}
