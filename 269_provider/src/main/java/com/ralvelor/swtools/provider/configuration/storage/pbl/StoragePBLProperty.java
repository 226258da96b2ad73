package com.ralvelor.swtools.provider.configuration.storage.pbl;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The Class StoragePBLProperty.
 * <p>
 * One property of the PBL configuration: its ID and its value as text.
 */
@Root(name = "property", strict = false)
public class StoragePBLProperty
{
    @Attribute(name = "id")
    private String propertyID;

    @Attribute(name = "value", required = false)
    private String propertyValue;

    /**
     * Instantiates a new storage PBL property, used when reading from XML.
     */
    public StoragePBLProperty()
    {
	this("", "");
    }

    /**
     * Instantiates a new storage PBL property.
     *
     * @param propertyID
     *            the property ID
     * @param propertyValue
     *            the property value
     */
    public StoragePBLProperty(String propertyID, String propertyValue)
    {
	this.propertyID = propertyID;
	this.propertyValue = propertyValue;
    }

    public String getPropertyID()
    {
	return this.propertyID;
    }

    public String getPropertyValue()
    {
	return this.propertyValue;
    }

    public void setPropertyValue(String propertyValue)
    {
	this.propertyValue = propertyValue;
    }

    @Override
    public int hashCode()
    {
	return Objects.hash(this.propertyID, this.propertyValue);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	StoragePBLProperty other = (StoragePBLProperty) obj;
	return Objects.equals(this.propertyID, other.propertyID) && Objects.equals(this.propertyValue, other.propertyValue);
    }
}
