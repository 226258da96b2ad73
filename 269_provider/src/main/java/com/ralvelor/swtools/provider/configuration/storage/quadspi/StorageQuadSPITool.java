/*
 * Binds the quadspi node of a storage file to a tool object that holds a profile and an optional
 * records section, registered under the QuadSPI product name with a version found when the class
 * loads. The YAML configuration ignores the dependencies and update_project_code properties. The
 * two-argument equality first applies the base comparison, then requires the same subclass, an
 * equal profile, and a non-null records section equal to the other one. Hashing mixes the base
 * hash with the profile and, when present, the records.
 */
package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * QuadSPI Tool class that imports settings from &lt;quadspi&gt; node from storage file.
 */
@Root(name = StorageQuadSPITool.TAG_QUADSPI_TOOL, strict = false)
@YamlConfiguration(properties = { 
		@YamlConfigProperty(
				name="dependencies",
				ignore = true),
		@YamlConfigProperty(
				name="update_project_code",
				ignore = true)
})
public class StorageQuadSPITool extends StorageTool {
	
	/** Version of the registered QuadSPI product */
	public static final String QUADSPI_TOOL_VERSION;
	
	static {
    	// This runs once, at class load. If no QuadSPI product is registered, the version is an
    	// empty string, and every instance built afterwards carries that value.
    	SwToolsProduct quadspi = SwToolsProductConfiguration.getRegisteredProduct("QuadSPI"); //$NON-NLS-1$
    	QUADSPI_TOOL_VERSION = (quadspi != null) ? quadspi.getVersion() : ""; //$NON-NLS-1$
    }
	
	/** Storage XSD/XML tag name: &lt;quadspi&gt; */
	static final String TAG_QUADSPI_TOOL = "quadspi";
	
	/** Storage XSD/XML tag name: &lt;quadspi_profile&gt; */
	static final String TAG_QUADSPI_PROFILE = "quadspi_profile";
	
	/** Storage XSD/XML tag name: &lt;quadspi_records&gt; */
	static final String TAG_QUADSPI_RECORDS = "quadspi_records";
	
	/*
	 * XML elements
	 */
	
	/** QuadSPI profile node */
	@Element (name=TAG_QUADSPI_PROFILE, required = false)
	private StorageQuadSPIProfile quadSpiProfile;
	
	/** QuadSPI records node */
	@Element (name=TAG_QUADSPI_RECORDS, required = false)
	private @Nullable StorageQuadSPIRecords quadSpiRecords;
	
	public StorageQuadSPITool() {
		super("QuadSPI", QUADSPI_TOOL_VERSION); //$NON-NLS-1$
		
		// Only the profile is pre-built. Records stay null until the XML or the setter supplies
		// them, which is why their getter is nullable.
		quadSpiProfile = new StorageQuadSPIProfile();
	}
	
	@Override
	public @Nullable List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// This tool defines no functional groups, so callers get null rather than an empty list.
		return null;
	}
	
	/**
	 * @return QuadSPI profile
	 */
	public StorageQuadSPIProfile getQuadSPIProfile() {
		return quadSpiProfile;
	}
	
	/**
	 * @param quadSpiProfile QuadSPI profile
	 */
	public void setQuadSPIProfile(StorageQuadSPIProfile quadSpiProfile) {
		this.quadSpiProfile = quadSpiProfile;
	}
	
	/**
	 * @return QuadSPI records
	 */
	public @Nullable StorageQuadSPIRecords getQuadSPIRecords() {
		return quadSpiRecords;
	}
	
	/**
	 * @param quadSpiRecords QuadSPI records
	 */
	public void setQuadSPIRecords(StorageQuadSPIRecords quadSpiRecords) {
		this.quadSpiRecords = quadSpiRecords;
	}
	
	
	/*
	 * Equals and HashCode
	 */
	
	@Override
	public boolean equals(@Nullable Object obj) {
		return super.equals(obj);
	}
	
	@Override
	public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode) {
		if (other == this) {
			return true;
		}
		
		if (!super.equals(other, mode)) {
			return false;
		}

		if (!(other instanceof StorageQuadSPITool)) {
			return false;
		}

		StorageQuadSPITool objTool = (StorageQuadSPITool) other;
		
		// Compares QuadSPI profile and records
		
		StorageQuadSPIRecords currentQuadSpiRecords = this.quadSpiRecords;

		// The profile is dereferenced directly, so it must be non-null when this comparison runs.
		if (!quadSpiProfile.equals(objTool.quadSpiProfile)) {
			return false;
		}

		// Records are compared only when this side has them; a null records section here returns
		// false whatever the other side holds.
		if ((currentQuadSpiRecords == null) || !currentQuadSpiRecords.equals(objTool.quadSpiRecords)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = result * 31 + quadSpiProfile.hashCode();
		StorageQuadSPIRecords currentQuadSPIRecords = this.quadSpiRecords;
		// Null records are skipped, so a tool without records hashes from the base and profile
		// alone.
		if (currentQuadSPIRecords != null)
			result = result * 31 + currentQuadSPIRecords.hashCode();

		return result;
	}
}
