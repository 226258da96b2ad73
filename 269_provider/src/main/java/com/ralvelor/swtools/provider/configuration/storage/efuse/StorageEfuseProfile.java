/*
 * Names the efuse_profile XML element for an eFUSE profile; every field and behavior comes from
 * StorageBaseProfile.
 */
package com.ralvelor.swtools.provider.configuration.storage.efuse;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import org.simpleframework.xml.Root;

@NonNullByDefault
@Root(name = "efuse_profile", strict = false)
public class StorageEfuseProfile extends StorageBaseProfile {

}
