package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

/**
 * The storage profile for ICE tool.
 */
public class StorageIceProfile extends StorageBaseProfile {

  /**
   * Creates an instance of {@link StorageIceProfile}.
   */
  public StorageIceProfile() {
    // Adds nothing to StorageBaseProfile; it only gives the ICE tool its own profile type.
    super();
  }

}
