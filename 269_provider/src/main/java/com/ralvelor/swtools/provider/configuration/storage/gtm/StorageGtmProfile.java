/*
 * Plain GTM profile; all state and behavior come from StorageBaseProfile.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

public class StorageGtmProfile extends StorageBaseProfile {

}
