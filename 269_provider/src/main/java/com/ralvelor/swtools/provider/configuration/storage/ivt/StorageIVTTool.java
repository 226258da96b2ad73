/*
 * Holds the stored settings of the IVT tool: a required profile element and an optional records
 * element, mapped to XML under the root "ivt", with two YAML properties marked as ignored. The
 * tool version is read once from the product registered as "IVT" and passed to the base
 * constructor. The two-argument equals first runs the base comparison for the given mode, then
 * checks the type, then compares the profile and the records, with two null records counting as
 * equal. hashCode mixes the base hash, the profile, and the records only when they are present.
 */
package com.ralvelor.swtools.provider.configuration.storage.ivt;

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
 * The Class StorageIVTTool.
 * <p>
 * An interface for IVT project configuration and settings.
 */
@Root(name = "ivt", strict = false)
@YamlConfiguration(properties =
    {
      @YamlConfigProperty(name = "dependencies", ignore = true),
      @YamlConfigProperty(name = "update_project_code", ignore = true)
    })
public class StorageIVTTool extends StorageTool
{
    @NonNull
    public static final String IVT_TOOL_VERSION;
    
    static {
	SwToolsProduct ivt = SwToolsProductConfiguration.getRegisteredProduct("IVT");
	// When no "IVT" product is registered, the version falls back to an empty string so the field
	// is never null.
	IVT_TOOL_VERSION = (ivt != null) ? ivt.getVersion() : "";
    }

    @Element(name = "ivt_profile")
    @NonNull
    private StorageIVTProfile   ivtProfile	  = new StorageIVTProfile();

    // Optional in XML, so reading a document without "ivt_records" leaves this null until
    // setIvtRecords is called.
    @Element(name = "ivt_records", required = false)
    @Nullable
    private StorageIVTRecords ivtRecords = null;


    /**
     * Instantiates a new storage ivt tool.
     */
    public StorageIVTTool()
    {
	super("IVT", IVT_TOOL_VERSION);
    }
    
    
    /**
     * Gets the ivt profile.
     *
     * @return the ivt storage tool
     */
    @NonNull
    public StorageIVTProfile getIvtProfile()
    {
	return this.ivtProfile;
    }

    /**
     * Sets the ivt profile.
     *
     * @param ivtProfile
     *            the new ivt profile
     */
    public void setIvtProfile(@NonNull StorageIVTProfile ivtProfile)
    {
	this.ivtProfile = ivtProfile;
    }

    /**
     * Gets the ivt records.
     *
     * @return the ivt records
     */
    @Nullable
    public StorageIVTRecords getIvtRecords()
    {
	return this.ivtRecords;
    }

    /**
     * Sets the ivt records.
     *
     * @param ivtRecords
     *            the new ivt records
     */
    public void setIvtRecords(@NonNull StorageIVTRecords ivtRecords)
    {
	this.ivtRecords = ivtRecords;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.provider.configuration.storage.StorageTool#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
	return super.equals(obj);
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.provider.configuration.storage.StorageTool#equals(com.ralvelor.swtools.provider.configuration.storage.StorageTool)
     */
    @Override
    public boolean equals(@Nullable StorageTool other, CompareMode mode)
    {
	if (other == this)
	{
	    return true;
	}

	// The base comparison runs before the type check, so a mismatch in the shared base state
	// returns false for any tool type.
	if (!super.equals(other, mode))
	{
	    return false;
	}

	if (!(other instanceof StorageIVTTool))
	{
	    return false;
	}

	StorageIVTTool objTool = (StorageIVTTool) other;
	// The field is read once into a local so the null test and the later equals call act on the
	// same reference.
	StorageIVTRecords currentIvtRecords = this.ivtRecords;
	
	// compare ivt profiles
	if (!this.ivtProfile.equals(objTool.ivtProfile))
	{
	    return false;
	}
	
	// compare ivt records
	if ((currentIvtRecords == null) ? (objTool.ivtRecords == null) : currentIvtRecords.equals(objTool.ivtRecords))
	{
	    // Reached when both records are null, or when StorageIVTRecords.equals finds them equal.
	    return true;
	}

	return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.provider.configuration.storage.StorageTool#hashCode()
     */
    @Override
    public int hashCode()
    {
	final int prime = 31;
	int result = super.hashCode();
	result = prime * result + this.ivtProfile.hashCode();
	StorageIVTRecords currentIvtRecords = this.ivtRecords;
	
	// Null records add nothing. For example, result is 31 * baseHash + profileHash and stops
	// there, which keeps the hash consistent with equals treating two null records as equal.
	if (currentIvtRecords != null)
	{
	    result = prime * result + currentIvtRecords.hashCode();
	}
	
	return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.provider.configuration.storage.StorageTool#getFunctionalGroups()
     */
    @Override
    @Nullable
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups()
    {
	// This tool always reports no functional groups.
	return null;
    }
}
