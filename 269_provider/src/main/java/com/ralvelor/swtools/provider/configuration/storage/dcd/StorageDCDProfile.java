/*
 * Binds the dcd_profile element to the base profile, adding no fields or behavior.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import org.simpleframework.xml.Root;

@Root(name="dcd_profile",strict=false)
public class StorageDCDProfile extends StorageBaseProfile {

	// Handled by super-class
	
}
