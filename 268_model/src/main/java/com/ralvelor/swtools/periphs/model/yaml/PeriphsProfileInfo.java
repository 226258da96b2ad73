/*
 * Holds the peripherals profile header: the functional groups of a configuration plus product and
 * MCU details copied from an IRoot profile. The no-argument constructor leaves the group list
 * empty, while the IRoot constructor fills both the groups and the details.
 */
package com.ralvelor.swtools.periphs.model.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Peripheral config tool specific profile info.
 */
public class PeriphsProfileInfo extends ProfileInfo
{
    /** Functional groups included in profile */
    @NonNull
    List<@NonNull StoragePeriphsFuncGroup> functionalGroups = new ArrayList<>();

    /**
     * Constructor
     *
     */
    public PeriphsProfileInfo()
    {
    }

    /**
     * Constructor
     *
     * @param profile
     */
    public PeriphsProfileInfo(@NonNull IRoot profile)
    {
        // The list starts empty from its initializer, so it ends up with one storage group for
        // each functional group of the profile.
        profile.getFunctionalGroups().forEach(fg -> functionalGroups.add(fg.getStorageFuncGroup()));

        /* fill in basic information */
        setProduct(profile.getStoragePeripheralsTool().getName() + " " + "v"
                + profile.getStoragePeripheralsTool().getVersion());
        // The product line above joins the tool name and version, so name X with version 2.0 gives
        // X v2.0; the remaining details come from the profile's MCU.
        setPackage_id(profile.getMcu().getPackage());
        setProcessor_version(profile.getMcu().getDataVersion());
        setMcu_data(profile.getMcu().getSdkVersion());
        setProcessor(profile.getMcu().getPartNumber());
        setBoard(profile.getMcu().getBoard());
        setKit(profile.getMcu().getKit());
        setMex_variant(profile.getMcu().getMexVariant());
    }

    /**
     * Returns the functional groups.
     *
     * @return the functionalGroups
     */
    public @NonNull List<@NonNull StoragePeriphsFuncGroup> getFunctionalGroups()
    {
        // Returns the list itself, not a copy, so changes made by callers change this object.
        return functionalGroups;
    }

    /**
     * Sets the functional groups.
     *
     * @param functionalGroups the functionalGroups to set
     */
    public void setFunctionalGroups(@NonNull List<@NonNull StoragePeriphsFuncGroup> functionalGroups)
    {
        // Keeps the given list by reference.
        this.functionalGroups = functionalGroups;
    }
}
