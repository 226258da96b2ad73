package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * IVT Flash Storage functional class
 */
@Root(name = "ivt_flash", strict = false)
public class StorageIVTFlash
{

    static final long	   serialVersionUID	 = 1;

    /**
     * All three attributes are optional. Missing ones keep "", so an unconfigured flash section
     * equals a freshly constructed StorageIVTFlash.
     */
    @Attribute(name = "image_path", required = false)
    @NonNull
    String imagePath = "";

    @Attribute(name = "algorithm_name", required = false)
    @NonNull
    String algorithmName = "";
    
    @Attribute(name = "port", required = false)
    @NonNull
    String port = "";

    /**
     * Instantiates a new storage IVT flash.
     */
    public StorageIVTFlash()
    {
        super();
    }

    /**
     * Gets the storage path to the image binary
     * 
     * @return the image path
     */
    @NonNull
    public String getImagePath()
    {
	return this.imagePath;
    }

    /**
     * Sets the storage image path
     * 
     * @param imagePath
     *            the new image path
     */
    public void setImagePath(@NonNull String imagePath)
    {
	this.imagePath = imagePath;
    }

    /**
     * Gets the storage algorithm's name
     * 
     * @return the algorithm name
     */
    @NonNull
    public String getAlgorithmName()
    {
	return this.algorithmName;
    }

    /**
     * Sets the algorithm name
     * 
     * @param algorithmName
     *            the new storage algorithm name
     */
    public void setAlgorithmName(@NonNull String algorithmName)
    {
	this.algorithmName = algorithmName;
    }
    
    /**
     * Gets the storage port
     * 
     * @return the port
     */
    @NonNull
    public String getPort()
    {
	return this.port;
    }

    /**
     * Sets the storage port
     * 
     * @param port
     *            the new port
     */
    public void setPort(@NonNull String port)
    {
	this.port = port;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
	// Hashes the same three fields that equals compares. Add any new field to both. With all
	// fields empty, each field hash is 0, so result = ((1*101)*101)*101 = 1030301.
	final int prime = 101;
	int result = 1;
	result = prime * result + this.imagePath.hashCode();
	result = prime * result + this.algorithmName.hashCode();
	result = prime * result + this.port.hashCode();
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
	    return true;
	if (obj == null)
	    return false;
	// Compares getClass instead of using instanceof, so an instance of a subclass never equals a
	// StorageIVTFlash.
	if (getClass() != obj.getClass())
	    return false;
	
	StorageIVTFlash other = (StorageIVTFlash) obj;

	// Objects.equals accepts null fields, but hashCode calls each field's hashCode directly and
	// would throw on null.
	if (Objects.equals(this.imagePath, other.imagePath) && (Objects.equals(this.algorithmName, other.algorithmName) && (Objects.equals(this.port, other.port))))
	{
	    return true;
	}

	return false;
    }
}
