package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageCustomFieldSetting;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The StorageIVTImage class is used as a storage class for the IVT image itself: its start
 * address, whether the address is locked, whether the image is signed and its custom fields.
 */
@Root(name = "ivt_image", strict = false)
public class StorageIVTImage
{

    static final long serialVersionUID = 1;

    /**
     * Optional attribute. When it is missing from the XML, the empty-string default stays.
     */
    @Attribute(name = "start_address", required = false)
    @NonNull
    String startAddress = "";

    @Attribute(name = "locked", required = false)
    boolean locked = false;

    @Attribute(name = "sign_image", required = false)
    boolean signImage = false;

    @ElementList(name = "custom_fields", entry = "custom_field", required = false)
    @NonNull
    ArrayList<@NonNull StorageCustomFieldSetting> customFields = new ArrayList<>();

    @NonNull
    public String getStartAddress()
    {
	return this.startAddress;
    }

    public void setStartAddress(@NonNull String startAddress)
    {
	this.startAddress = startAddress;
    }

    public boolean isLocked()
    {
	return this.locked;
    }

    public void setLocked(boolean locked)
    {
	this.locked = locked;
    }

    /**
     * @return true if the image is signed
     */
    public boolean signImage()
    {
	return this.signImage;
    }

    public void setSignImage(boolean signImage)
    {
	this.signImage = signImage;
    }

    /**
     * Returns the live list, so added fields are stored with the image.
     */
    @NonNull
    public ArrayList<@NonNull StorageCustomFieldSetting> getCustomFields()
    {
	return this.customFields;
    }

    /**
     * @return the first custom field with the given name, or null
     */
    @Nullable
    public StorageCustomFieldSetting getCustomFieldByName(@NonNull String name)
    {
	for (StorageCustomFieldSetting customField : this.customFields)
	{
	    if (name.equals(customField.getName()))
	    {
		return customField;
	    }
	}
	return null;
    }

    @Override
    public int hashCode()
    {
	return Objects.hash(this.startAddress, Boolean.valueOf(this.locked), Boolean.valueOf(this.signImage), this.customFields);
    }

    @Override
    public boolean equals(Object obj)
    {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	StorageIVTImage other = (StorageIVTImage) obj;
	return this.startAddress.equals(other.startAddress) && this.locked == other.locked
		&& this.signImage == other.signImage && this.customFields.equals(other.customFields);
    }
}
