/*
 * Root of the DCDx tool section in XML: a required profile and a list of configurations, passed to
 * the base storage tool under the name DCDx with a version found when the class loads.
 * getFunctionalGroups exposes the configuration list to base-class code. The mode-aware equals
 * compares base state, then the exact class, then the profile and the configurations; the plain
 * equals only delegates to the base.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dcdx", strict = false)
public class StorageDCDxTool extends StorageTool
{
    /**
     * Computed once when the class loads by the base findVersion helper, then handed to the base
     * constructor.
     */
    public static final String DCDX_VERSION = findVersion("DCDx"); //$NON-NLS-1$

    /**
     * A required element; it starts as a new empty profile so a fresh tool can be serialized right
     * away.
     */
    @Element(name = "dcdx_profile")
    private StorageDCDxProfile dcdxProfile = new StorageDCDxProfile();

    @ElementList(name = "dcdx_configurations", entry = "dcdx_configuration")
    private ArrayList<StorageDCDxConfiguration> configurations = new ArrayList<>();

    public StorageDCDxTool()
    {
        super("DCDx", DCDX_VERSION); //$NON-NLS-1$
    }

    public StorageDCDxProfile getDCDxProfile()
    {
        return dcdxProfile;
    }

    public void setDCDxProfile(StorageDCDxProfile dcdxProfile)
    {
        this.dcdxProfile = dcdxProfile;
    }

    public ArrayList<StorageDCDxConfiguration> getConfigurations()
    {
        return configurations;
    }

    public void setConfigurations(ArrayList<StorageDCDxConfiguration> configurations)
    {
        this.configurations = configurations;
    }

    @Override
    public @Nullable List<? extends StorageToolBaseConfiguration> getFunctionalGroups()
    {
        // The same list object that getConfigurations returns, so edits made through either are
        // shared.
        return configurations;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + configurations.hashCode();
        result = prime * result + dcdxProfile.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        return super.equals(obj);
    }

    @Override
    public boolean equals(@Nullable StorageTool other, CompareMode mode)
    {
        if (other == null)
        {
            return false;
        }

        if (this == other)
        {
            return true;
        }

        if (!super.equals(other, mode))
            return false;

        // The exact class check after the base comparison means the cast below cannot fail.
        if (getClass() != other.getClass())
            return false;

        StorageDCDxTool prphOther = (StorageDCDxTool)other;
        if (!dcdxProfile.equals(prphOther.dcdxProfile))
            return false;

        if (!configurations.equals(prphOther.configurations))
            return false;

        return true;
    }

}
