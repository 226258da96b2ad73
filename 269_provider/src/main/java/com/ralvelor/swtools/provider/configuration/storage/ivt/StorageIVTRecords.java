package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Every child element is optional. Absent ones keep the defaults below, so the getters for them
 * never return null after loading.
 */
@Root(name = "ivt_records", strict = false)

/**
 * The class is used as a container for storing boot images such as IVT.
 */
public class StorageIVTRecords
{
    /**
     * The List of supported IVT objects.
     */
    @ElementList(name = "ivt_pointers", entry = "ivt_pointer", empty = false, required = false)
    @NonNull
    private ArrayList<@NonNull StorageIVTPointer> ivtPointers = new ArrayList<>();

    @Element(name = "ivt_image", required = false)
    @NonNull
    private StorageIVTImage ivtImage = new StorageIVTImage();

    @Element(name = "automatic_align", required = false)
    @NonNull
    private StorageIVTAutomaticAlign automaticAlign = new StorageIVTAutomaticAlign();

    @ElementList(name = "struct", required = false)
    @NonNull
    private ArrayList<StorageBootStructSetting> stStructSettings = new ArrayList<StorageBootStructSetting>();
    
    @Element(name = "ivt_flash", required = false)
    @NonNull
    private StorageIVTFlash ivtFlash = new StorageIVTFlash();

    /**
     * Boot configuration; null until one is set or read.
     */
    @Element(name = "boot_configuration", required = false)
    @Nullable
    private StorageIVTBootConfiguration bootConfiguration;

    @ElementList(name = "ivt_structs", entry = "struct", required = false)
    @NonNull
    private ArrayList<@NonNull StorageIVTStruct> ivtStructList = new ArrayList<>();
    
    /**
     * Gets the ivt pointers.
     *
     * @return the ivt pointer list
     */
    @NonNull
    public ArrayList<@NonNull StorageIVTPointer> getIvtPointers()
    {
	return this.ivtPointers;
    }

    /**
     * Sets the ivt pointers.
     *
     * @param ivtPointers
     *            the new ivt pointers
     */
    public void setIvtPointers(@NonNull ArrayList<@NonNull StorageIVTPointer> ivtPointers)
    {
	// Stores a copy, so later changes to the caller's list do not reach this object.
	// getIvtPointers, by contrast, returns the stored list itself.
	this.ivtPointers = new ArrayList<>(ivtPointers);
    }

    /**
     * Gets the pointer from the list of pointers by Name
     * @param name
     * @return {@link StorageIVTPointer} object if exists in the list of pointers 
     * otherwise <code>null</code> value is returned
     */
    @Nullable
    public StorageIVTPointer getPointerFromStorageByName(@NonNull String name)
    {
	
	StorageIVTPointer stIvtPointer;
	Iterator<@NonNull StorageIVTPointer> iterator = this.ivtPointers.iterator();

	while (iterator.hasNext())
	{
	    stIvtPointer = iterator.next();
	    // The first match in list order wins, so later pointers with the same name are never
	    // returned. A pointer whose name is null never matches.
	    if (name.equals(stIvtPointer.getName()))
	    {
		return stIvtPointer;
	    }
	}

	// Also returned for an empty pointer list.
	return null;
    }

    /**
     * Gets the ivt image.
     *
     * @return the ivt image
     */
    @NonNull
    public StorageIVTImage getIvtImage()
    {
	return this.ivtImage;
    }

    /**
     * Sets the ivt image.
     *
     * @param ivtImage
     *            the ivt image
     */
    public void setIvtImage(@NonNull StorageIVTImage ivtImage)
    {
	this.ivtImage = ivtImage;
    }

    /**
     * Sets the StorageIVTAutomaticAlign.
     *
     * @param automaticAlign
     *            the StorageIVTAutomaticAlign to set
     */
    public void setAutomaticAlign(@NonNull StorageIVTAutomaticAlign automaticAlign)
    {
	this.automaticAlign = automaticAlign;
    }

    /**
     * Gets the StorageIVTAutomaticAlign.
     *
     * @return the automatic align
     */
    @NonNull
    public StorageIVTAutomaticAlign getAutomaticAlign()
    {
	return this.automaticAlign;
    }

    /**
     * Sets the IVT flash information.
     *
     * @param ivtFlash
     *            contains flash algorithm name and flash image path for configuration
     */
    public void setIVTFlash(@NonNull StorageIVTFlash ivtFlash)
    {
	this.ivtFlash = ivtFlash;
    }
    
    /**
     * @return flash algorithm name and flash image path for configuration
     */
    @NonNull
    public StorageIVTFlash getIVTFlash()
    {
	return this.ivtFlash;
    }
    
    /**
     * @return the boot configuration, or null when none is stored
     */
    @Nullable
    public StorageIVTBootConfiguration getBootConfiguration()
    {
	return this.bootConfiguration;
    }

    public void setBootConfiguration(@Nullable StorageIVTBootConfiguration bootConfiguration)
    {
	this.bootConfiguration = bootConfiguration;
    }

    /**
     * Returns the live list of IVT structs.
     */
    @NonNull
    public ArrayList<@NonNull StorageIVTStruct> getIvtStructList()
    {
	return this.ivtStructList;
    }

    /**
     * Gets the IVT struct with the given name from the list of IVT structs.
     *
     * @param name - Struct name
     * @return the first {@link StorageIVTStruct} with that name in list order, otherwise
     *         <code>null</code>
     */
    @Nullable
    public StorageIVTStruct getIvtStructFromStorageByName(@NonNull String name)
    {
	for (StorageIVTStruct ivtStruct : this.ivtStructList)
	{
	    if (ivtStruct.getName().equals(name))
	    {
		return ivtStruct;
	    }
	}

	return null;
    }

    /**
     * Gets a list of struct settings
     * 
     * @return List of programming parameters
     */
    @NonNull
    public ArrayList<StorageBootStructSetting> getStorageStructSettingsList()
    {
        return stStructSettings;
    }
    
    /**
     * Gets an specific struct setting
     * 
     * @param name - Struct name
     * @return Struct setting object if exists otherwise <code>null</code> value is returned
     */
    @Nullable
    public StorageBootStructSetting getStructFromStorageByName(@NonNull String name)
    {
        for (StorageBootStructSetting settings : stStructSettings)
        {
            // A setting's own name is checked before its children's names.
            if (settings.getName().equals(name))
                return settings;

            // Only one level of children is searched. A match on a child returns the parent
            // setting, not the child.
            for (StorageBootStructSetting childSettings : settings.getChildStructSettings())
            {
                if (childSettings.getName().equals(name))
                    return settings;
            }
        }

        return null;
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
	StorageIVTRecords other = (StorageIVTRecords) obj;
	// Compares all five fields, the same set hashCode uses. The two lists compare in order, so the
	// same pointers in another order make the records unequal.
	if (Objects.equals(this.ivtImage, other.ivtImage) && //
		Objects.equals(this.ivtPointers, other.ivtPointers) && //
		Objects.equals(this.automaticAlign, other.automaticAlign) && //
		Objects.equals(this.stStructSettings, other.stStructSettings) &&
		Objects.equals(this.ivtFlash, other.ivtFlash) &&
		Objects.equals(this.bootConfiguration, other.bootConfiguration) &&
		Objects.equals(this.ivtStructList, other.ivtStructList))
	    return true;

	return false;
    }

    @Override
    public int hashCode()
    {
	final int prime = 31;
	int result = 1;
	result = prime * result + Objects.hashCode(this.ivtPointers);
	// The three element fields are hashed directly. This relies on them never being null, which
	// the @NonNull setters and defaults keep.
	result = prime * result + this.ivtImage.hashCode();
	result = prime * result + this.automaticAlign.hashCode();
	result = prime * result + Objects.hashCode(this.stStructSettings);
	result = prime * result + this.ivtFlash.hashCode();
	result = prime * result + Objects.hash(this.bootConfiguration, this.ivtStructList);
	return result;
    }
}
