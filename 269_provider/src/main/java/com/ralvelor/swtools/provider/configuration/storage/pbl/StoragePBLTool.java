/*
 * Stores the settings of a standalone PBL tool as a list of properties written under
 * "pbl_configuration", with the root element "pbl". The version comes from the product registered
 * as "PBL", or is empty when none is registered. A map keyed by property ID sits beside the list,
 * carries no XML annotation, and is filled from the list on the first addProperty call. Each
 * addition then rebuilds the list from the map. Equality and hashing use the base state plus the
 * property list.
 */
package com.ralvelor.swtools.provider.configuration.storage.pbl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class StoragePBLTool.
 * <p>
 * An interface for Simplified /standalone PBL project configuration and settings.
 */
@Root(name = "pbl", strict = false)
public class StoragePBLTool extends StorageTool
{
    public static final String PBL_TOOL_VERSION;
    
    static {
	SwToolsProduct pbl = SwToolsProductConfiguration.getRegisteredProduct("PBL");
	PBL_TOOL_VERSION = (pbl != null) ? pbl.getVersion() : "";
    }
    
    /**
     * The map is empty after construction or reading and is seeded lazily by addProperty.
     */
    private Map<String, StoragePBLProperty> propertiesMap = new HashMap<>();

    @ElementList(name = "pbl_configuration", entry = "property")

    private ArrayList<StoragePBLProperty>       properties	  = new ArrayList<>();

    /**
     * Instantiates a new storage PBL tool.
     */
    public StoragePBLTool()
    {
	super("PBL", PBL_TOOL_VERSION);
    }

    /**
     * Gets the functional groups.
     *
     * @return the functional groups
     */
    @Override
    @Nullable
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups()
    {
	return null;
    }

    /**
     * Adds the property.
     *
     * @param property
     *            the property
     */
    public void addProperty(StoragePBLProperty property)
    {
	// Properties loaded into the list (for example from XML) are copied into the map first, so the
	// rebuild below does not drop them.
	if (propertiesMap.isEmpty() && !properties.isEmpty())
	{
	    for (StoragePBLProperty loadedProperty : properties)
	    {
		propertiesMap.put(loadedProperty.getPropertyID(), loadedProperty);
	    }
	}
	
	// A property with an ID that is already present replaces the earlier entry. Among duplicate
	// IDs in the loaded list, the last one wins.
	propertiesMap.put(property.getPropertyID(), property);
	// The list is replaced by a new one built from the map values, so its order follows HashMap
	// iteration rather than insertion order.
	this.properties = new ArrayList<StoragePBLProperty>(propertiesMap.values());
    }

    /**
     * Gets the properties.
     *
     * @return the properties
     */
    public List<StoragePBLProperty> getProperties()
    {
	// Returns the stored list itself. Add entries through addProperty so they also reach the map,
	// because later rebuilds use only the map.
	return this.properties;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.provider.configuration.storage.StorageTool#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object obj)
    {
	return super.equals(obj);
    }

    /**
     * Equals.
     *
     * @param other
     *            the other
     * @param mode
     *            the mode
     * @return true, if successful
     */
    @Override
    public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode)
    {
	if (other == null)
	    return false;

	if (this == other)
	    return true;

	if (!super.equals(other, mode))
	    return false;

	if (!(other instanceof StoragePBLTool))
	    return false;

	StoragePBLTool pblOther = (StoragePBLTool) other;
	// ArrayList equality depends on order, so the same properties in a different order compare
	// unequal.
	if (!this.properties.equals(pblOther.properties))
	    return false;

	return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
	final int prime = 31;
	int result = super.hashCode();
	// Hashes the same fields that equals compares: the base state and the property list.
	result = prime * result + this.properties.hashCode();

	return result;
    }

}
