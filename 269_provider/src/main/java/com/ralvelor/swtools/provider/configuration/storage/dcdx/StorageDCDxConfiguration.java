/*
 * Maps one configuration element to a list of command groups and adds it to the fields its base
 * configuration class supplies. The list starts empty, so a new instance has groups to serialize
 * even before any are added. Equality and hashing extend the base results with the group list.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "dcdx_configuration")
public class StorageDCDxConfiguration extends StorageToolBaseConfiguration
{
    @ElementList(name = "command_groups", entry = "command_group")
    protected ArrayList<StorageDCDxCommandGroup> commandGroups = new ArrayList<>();

    public StorageDCDxConfiguration()
    {
    }

    public StorageDCDxConfiguration(String name)
    {
        super(name);
    }

    /**
     * Returns the stored list itself, so edits through it change this configuration.
     */
    public List<StorageDCDxCommandGroup> getDCDxCommandGroups()
    {
        return commandGroups;
    }

    public void setDCDxCommandGroups(ArrayList<StorageDCDxCommandGroup> commandGroups)
    {
        this.commandGroups = commandGroups;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + commandGroups.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
            return true;

        // Compares the base fields first; the instanceof check below guards the cast.
        if (!super.equals(obj))
            return false;

        if (!(obj instanceof StorageDCDxConfiguration))
            return false;

        StorageDCDxConfiguration other = (StorageDCDxConfiguration)obj;
        if (!commandGroups.equals(other.commandGroups))
            return false;

        return true;
    }
}
