package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The storage configuration entry containing list of settings.
 */
@Root(name = "entry", strict = false)
public class StorageIceConfigEntry {

  @Attribute(name = "id", required = false)
  private String id;

  /**
   * Both lists are inline: their setting and config_setting elements sit directly under entry with
   * no wrapper element, and either may be absent.
   */
  @ElementList(name = "settings", entry = "setting", empty = false, required = false, inline = true)
  private ArrayList<StorageIceSetting> settings = new ArrayList<>();

  @ElementList(name = "config_setting", entry = "config_setting", empty = false, required = false, inline = true)
  private ArrayList<StorageIceConfigSetting> configSettings = new ArrayList<>();

  /**
   * Creates an instance of {@link StorageIceConfigEntry}.
   */
  public StorageIceConfigEntry() {
    this.id = "";
  }

  /**
   * Creates an instance of {@link StorageIceConfigEntry}.
   *
   * @param id        the identifier of the configuration entry
   */
  public StorageIceConfigEntry(String id) {
    this.id = id;
  }

  /**
   * Creates an instance of {@link StorageIceConfigEntry}.
   *
   * @param settings  list of settings
   */
  public StorageIceConfigEntry(ArrayList<StorageIceSetting> settings) {
    // This constructor leaves id null, unlike the other two, which set it.
    this.settings = settings;
  }

  /**
   * @return the identifier of the entry
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the identifier of the entry to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the list of the settings
   */
  public ArrayList<StorageIceSetting> getSettings() {
    return settings;
  }

  /**
   * @param settings the list of settings to set
   */
  public void setSettings(ArrayList<StorageIceSetting> settings) {
    this.settings = settings;
  }

  /**
   * @return the list of the configuration settings
   */
  public ArrayList<StorageIceConfigSetting> getConfigSettings() {
    return configSettings;
  }

  /**
   * @param configSettingId the identifier of the configuration setting
   * @return the entity configuration setting for specified setting identifier or <code>null</code> otherwise
   */
  public @Nullable StorageIceConfigSetting getConfigSettingById(String configSettingId) {

    // Searches only this entry's direct config settings, not the settings nested in them; returns
    // the first match or null.
    return configSettings.stream().filter(configSetting -> configSetting.getId().equals(configSettingId))
        .findFirst().orElse(null);
  }

  /**
   * @param settingId the identifier of the setting
   * @return the setting for specified setting identifier or <code>null</code> otherwise
   */
  public @Nullable StorageIceSetting getSettingById(String settingId) {

    return settings.stream().filter(setting -> setting.getId().equals(settingId))
        .findFirst().orElse(null);
  }

  @Override
  public int hashCode() {
    // Equality and hash cover the whole subtree of settings and config settings, so comparing deep
    // trees walks every node.
    return Objects.hash(id, settings, configSettings);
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
    final StorageIceConfigEntry other = (StorageIceConfigEntry) obj;

    return Objects.equals(id, other.id) && Objects.equals(settings, other.settings)
        && Objects.equals(configSettings, other.configSettings);
  }

}
