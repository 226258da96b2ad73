/*
 * Holds one IVT pointer for XML storage by the Simple framework: its index in the pointer table,
 * its name, start address, size and image file path as text, its locked, reserved and signed
 * flags, and a list of custom fields. All attributes are optional, and every text field starts as
 * empty text, so a pointer that has been read has no null text. Custom fields are edited through
 * the live list from getCustomFields and found by name by scanning that list. Equality and hashing
 * cover all nine fields, and the custom fields are compared in order.
 */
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
 * The StorageIVTPointer class is used as a storage class for one IVT pointer: its position in the
 * pointer table, name, start address and size (kept as text), the image file it points to, its
 * flags and its custom fields.
 */
@Root(name = "ivt_pointer", strict = false)
public class StorageIVTPointer
{

    static final long serialVersionUID = 1;

    /**
     * Position in the pointer table; stays zero when the attribute is missing.
     */
    @Attribute(name = "index", required = false)
    int index = 0;

    @Attribute(name = "name", required = false)
    @NonNull
    String name = "";

    @Attribute(name = "start_address", required = false)
    @NonNull
    String startAddress = "";

    /**
     * The size is kept as text, like the start address, so no number format is checked here.
     */
    @Attribute(name = "size", required = false)
    @NonNull
    String size = "";

    @Attribute(name = "file_path", required = false)
    @NonNull
    String filePath = "";

    @Attribute(name = "locked", required = false)
    boolean locked = false;

    @Attribute(name = "reserved", required = false)
    boolean reserved = false;

    @Attribute(name = "sign_image", required = false)
    boolean signImage = false;

    /**
     * Never null after construction; each entry is a StorageCustomFieldSetting, whose own equals
     * also includes its disabled flag.
     */
    @ElementList(name = "custom_fields", entry = "custom_field", required = false)
    @NonNull
    ArrayList<@NonNull StorageCustomFieldSetting> customFields = new ArrayList<>();

    public int getIndex()
    {
	return this.index;
    }

    public void setIndex(int index)
    {
	this.index = index;
    }

    @NonNull
    public String getName()
    {
	return this.name;
    }

    public void setName(@NonNull String name)
    {
	this.name = name;
    }

    @NonNull
    public String getStartAddress()
    {
	return this.startAddress;
    }

    public void setStartAddress(@NonNull String startAddress)
    {
	this.startAddress = startAddress;
    }

    @NonNull
    public String getSize()
    {
	return this.size;
    }

    public void setSize(@NonNull String size)
    {
	this.size = size;
    }

    @NonNull
    public String getFilePath()
    {
	return this.filePath;
    }

    public void setFilePath(@NonNull String filePath)
    {
	this.filePath = filePath;
    }

    public boolean isLocked()
    {
	return this.locked;
    }

    public void setLocked(boolean locked)
    {
	this.locked = locked;
    }

    public boolean isReserved()
    {
	return this.reserved;
    }

    public void setReserved(boolean reserved)
    {
	this.reserved = reserved;
    }

    /**
     * @return true if the pointed image is signed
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
     * Returns the live list, so added fields are stored with the pointer.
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
    public StorageCustomFieldSetting getCustomFieldByName(@NonNull String fieldName)
    {
	// When names repeat, the first match in list order wins; fieldName is the receiver of equals,
	// so a field with a null name does not match.
	for (StorageCustomFieldSetting customField : this.customFields)
	{
	    if (fieldName.equals(customField.getName()))
	    {
		return customField;
	    }
	}
	return null;
    }

    @Override
    public int hashCode()
    {
	// Hashes the same nine fields that equals compares, boxing the int and the booleans for
	// Objects.hash.
	return Objects.hash(Integer.valueOf(this.index), this.name, this.startAddress, this.size, this.filePath,
		Boolean.valueOf(this.locked), Boolean.valueOf(this.reserved), Boolean.valueOf(this.signImage), this.customFields);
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
	StorageIVTPointer other = (StorageIVTPointer) obj;
	// Compares the text fields with String.equals directly, relying on their non-null defaults and
	// setters.
	return this.index == other.index && this.name.equals(other.name) && this.startAddress.equals(other.startAddress)
		&& this.size.equals(other.size) && this.filePath.equals(other.filePath) && this.locked == other.locked
		&& this.reserved == other.reserved && this.signImage == other.signImage
		&& this.customFields.equals(other.customFields);
    }
}
