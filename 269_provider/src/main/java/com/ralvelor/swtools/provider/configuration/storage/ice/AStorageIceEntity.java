package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * The storage ICE entity definition.
 */
public abstract class AStorageIceEntity {

  /**
   * Both attributes are required when reading, so an element without id or name fails to load; the
   * no-argument constructor gives empty strings until the reader sets them.
   */
  @Attribute(name = "id")
  protected String id;

  @Attribute(name = "name")
  protected String name;

  /**
   * Optional when reading: if the element is missing, the empty list from the initializer is kept.
   */
  @ElementList(name = "ice_resources", entry = "ice_resource", empty = false, required = false)
  protected ArrayList<StorageIceResource> resources = new ArrayList<>();

  @ElementList(name = "configuration", entry = "config_setting", empty = false, required = false)
  private ArrayList<StorageIceConfigSetting> configSettings = new ArrayList<>();

  /**
   * @brief Constructor for ICE entity.
   */
  protected AStorageIceEntity() {
    this("", "");

  }

  /**
   * @param id   The identifier of the entity
   * @param name The name of the entity
   */
  protected AStorageIceEntity(String id, String name) {

    this.id = id;
    this.name = name;
  }

  /**
   * Constructor for ICE entity.
   *
   * @param id        The identifier of the entity
   * @param name      The name of the entity
   * @param resources The list of resources of the entity
   */
  protected AStorageIceEntity(String id, String name, ArrayList<StorageIceResource> resources) {

    this(id, name);
    // The caller's list is stored as is, not copied, so later changes to that list show here.
    this.resources = resources;
  }

  /**
   * Constructor for ICE entity.
   *
   * @param id             The identifier of the entity
   * @param name           The name of the entity
   * @param resources      The list of resources of the entity
   * @param configSettings The configuration settings of the entity
   */
  protected AStorageIceEntity(String id, String name, ArrayList<StorageIceResource> resources,
      ArrayList<StorageIceConfigSetting> configSettings) {

    this(id, name, resources);
    this.configSettings = configSettings;
  }

  /**
   * @return the entity identifier
   */
  public String getId() {

    return id;
  }

  /**
   * @param id the entity identifier to set
   */
  public void setId(String id) {

    this.id = id;
  }

  /**
   * @return the entity name
   */
  public String getName() {

    return name;
  }

  /**
   * @param name the name of the entity to set
   */
  public void setName(String name) {

    this.name = name;
  }

  /**
   * @return the resources of the entity
   */
  public ArrayList<StorageIceResource> getResources() {

    return resources;
  }

  /**
   * @param resources the resources of the entity to set
   */
  public void setResources(ArrayList<StorageIceResource> resources) {

    this.resources = resources;
  }

  /**
   * @param resourceId  the resource identifier
   * @param subsystem   the subsystem of the resource
   * @param type        the resource type
   * @return The resource for specified resource identifier, subsystem and type or <code>null</code> otherwise
   */
  public @Nullable StorageIceResource getResource(String resourceId, String subsystem, String type) {

    // Returns the first resource, in list order, that matches all three fields; a partial match
    // never counts.
    for (StorageIceResource resource : resources) {
      if (resource.getId().equals(resourceId)
          && resource.getSubsystem().equals(subsystem)
          && resource.getType().equals(type)) {

        return resource;
      }
    }

    return null;
  }

  /**
   * @return the configuration settings of the entity
   */
  public ArrayList<StorageIceConfigSetting> getConfigSettings() {

    return configSettings;
  }

  /**
   * @param configSettingId the identifier of the configuration setting
   * @return the entity configuration setting for specified setting identifier or <code>null</code> otherwise
   */
  public @Nullable StorageIceConfigSetting getConfigSettingById(String configSettingId) {

    StorageIceConfigSetting stConfigSetting;
    // Search order: top-level settings first, then for each top-level setting the settings inside
    // its entries, then its directly nested settings. Only one level below the top is searched,
    // and the first hit wins.
    stConfigSetting = configSettings.stream().filter(configSetting -> configSetting.getId().equals(configSettingId))
        .findFirst().orElse(null);

    if (stConfigSetting == null) {
      for (StorageIceConfigSetting configSetting : configSettings) {
        for (StorageIceConfigEntry entry : configSetting.getEntries()) {
          stConfigSetting = entry.getConfigSettings().stream()
              .filter(entryConfigSetting -> entryConfigSetting.getId().equals(configSettingId))
              .findFirst()
              .orElse(null);

          if (stConfigSetting != null) {
            return stConfigSetting;
          }
        }

        stConfigSetting = configSetting.getConfigSettings().stream()
            .filter(cfgSetting -> cfgSetting.getId().equals(configSettingId))
            .findFirst()
            .orElse(null);

        if (stConfigSetting != null) {
          return stConfigSetting;
        }

      }
    }

    return stConfigSetting;
  }

  /**
   * @param resource the resource to remove from the entity
   * @return <code>true</code> if the resource has been removed successfully or <code>false</code> otherwise
   */
  public boolean removeResource(@NonNull StorageIceResource resource) {

    // Covers a null list passed to setResources or to a constructor.
    if (resources == null) {
      return false;
    }

    // Removal goes by equals, so the first resource with the same id, subsystem and type is
    // removed even if it is a different instance.
    return resources.remove(resource);
  }

}
