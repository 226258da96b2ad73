package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import org.simpleframework.xml.Root;

/**
 * data storage class for clock profiles
 */
@Root(name = "clocks_profile", strict = false)
public class StorageClocksProfile extends StorageBaseProfile {

}
