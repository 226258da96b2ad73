package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The StorageIVTAutomaticAlign class is used as a storage class for having information about Automatic Align feature
 * details inside .xml. Fields must be initialized with String.Empty value for case when data not present and
 * default initialization required.
 */

@Root(name = "automatic_align", strict = false)
public class StorageIVTAutomaticAlign
{

    static final long	   serialVersionUID	 = 1;

    /**
     * Optional attribute. When it is missing from the XML, the empty-string default stays, so
     * startAddress is never null after loading.
     */
    @Attribute(name = "start_address", required = false)
    @NonNull
    String startAddress = "";

    /**
     * Gets the automatic align start address.
     * 
     * @return the start address
     */
    @NonNull
    public String getStartAddress()
    {
	return this.startAddress;
    }

    /**
     * Sets the automatic align start address
     * 
     * @param startAddress
     *            the new start address
     */
    public void setStartAddress(@NonNull String startAddress)
    {
	this.startAddress = startAddress;
    }


    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
	final int prime = 101;
	int result = 1;
	// Calls hashCode on startAddress directly, so startAddress must not be null. A null passed to
	// setStartAddress would throw here.
	result = prime * result + this.startAddress.hashCode();
	return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
	if (this == obj)
	{
	    return true;
	}

	if (obj == null)
	{
	    return false;
	}

	if (getClass() != obj.getClass())
	{
	    return false;
	}

	StorageIVTAutomaticAlign other = (StorageIVTAutomaticAlign) obj;

	// Equality uses the start address alone, matching hashCode.
	if (this.startAddress.equals(other.startAddress))
	{
	    return true;
	}

	return false;
    }

}
