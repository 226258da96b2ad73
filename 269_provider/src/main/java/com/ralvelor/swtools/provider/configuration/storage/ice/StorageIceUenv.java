package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Root;

/**
 * The storage ICE uenv (user environment) definition of a cohort.
 */
@Root(name = "ice_uenv", strict = false)
public class StorageIceUenv extends AStorageIceEntity {

  /**
   * Creates an instance of {@link StorageIceUenv}.
   */
  public StorageIceUenv() {

    super();
  }

  /**
   * Creates an instance of {@link StorageIceUenv}.
   *
   * @param id    the uenv identifier
   * @param name  the uenv name
   */
  public StorageIceUenv(String id, String name) {

    super(id, name);
  }

  /**
   * Creates an instance of {@link StorageIceUenv}.
   *
   * @param id             the uenv identifier
   * @param name           the uenv name
   * @param resources      list of resources for uenv
   * @param configSettings list of configuration settings for uenv
   */
  public StorageIceUenv(String id, String name, ArrayList<StorageIceResource> resources,
      ArrayList<StorageIceConfigSetting> configSettings) {

    super(id, name, resources, configSettings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, name, resources, getConfigSettings());
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    StorageIceUenv other = (StorageIceUenv) obj;
    return Objects.equals(id, other.id) && Objects.equals(name, other.name)
        && Objects.equals(resources, other.resources)
        && Objects.equals(getConfigSettings(), other.getConfigSettings());
  }

}
