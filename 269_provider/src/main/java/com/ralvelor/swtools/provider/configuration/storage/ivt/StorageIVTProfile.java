package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import org.simpleframework.xml.Root;

/**
 * The Class StorageIVTProfile.
 * <p>
 * This mechanism used from common tools interface for transferring common profile information such as name, version,
 * creation date, path etc.
 * <p>
 * This class is used to store a current project profile information.
 */
@Root(name = "ivt_profile", strict = false)
public class StorageIVTProfile extends StorageBaseProfile
{
    /**
     * Default constructor
     */
    public StorageIVTProfile()
    {
        // All profile state and its XML mapping come from StorageBaseProfile. This class only sets
        // the ivt_profile root name.
        super();
    }
}
