package com.ralvelor.swtools.provider.configuration.storage.ice;

import org.simpleframework.xml.Root;

/**
 * The storage ICE general configuration.
 */
@Root(name = "ice_general_configuration", strict = false)
public class StorageIceGeneralConfiguration extends AStorageIceEntity {

  /**
   * Creates an instance of {@link StorageIceGeneralConfiguration}.
   */
  public StorageIceGeneralConfiguration() {
    // Adds no fields: id, name, resources and config settings come from AStorageIceEntity.
    super();
  }

}
