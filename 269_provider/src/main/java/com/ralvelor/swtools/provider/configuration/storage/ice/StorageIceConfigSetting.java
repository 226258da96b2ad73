package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The storage configuration setting entry containing settings, entries or embedded configuration settings.
 */
@NonNullByDefault
@Root(name = "config_setting", strict = false)
public class StorageIceConfigSetting {

  @Attribute(name = "id", required = false)
  private String id;

  /**
   * All three lists are inline, so entry, setting and config_setting children appear mixed
   * directly under config_setting; the entry name decides which list each child goes to.
   */
  @ElementList(name = "entries", entry = "entry", empty = false, required = false, inline = true)
  private ArrayList<StorageIceConfigEntry> entries = new ArrayList<>();

  @ElementList(name = "settings", entry = "setting", empty = false, required = false, inline = true)
  private ArrayList<StorageIceSetting> settings = new ArrayList<>();

  @ElementList(name = "config_settings", entry = "config_setting", empty = false, required = false, inline = true)
  private ArrayList<StorageIceConfigSetting> configSettings = new ArrayList<>();

  /**
   * Creates an instance of {@link StorageIceConfigSetting}.
   */
  public StorageIceConfigSetting() {
    // The id defaults to an empty string, so the id lookups that call getId().equals still work on
    // a setting built this way.
    this.id = "";
  }

  /**
   * Creates an instance of {@link StorageIceConfigSetting}.
   *
   * @param id  the identifier of the configuration setting
   */
  public StorageIceConfigSetting(String id) {
    this.id = id;
  }

  /**
   * Creates an instance of {@link StorageIceConfigSetting}.
   *
   * @param id  the identifier of the configuration setting
   * @param entries list of entries
   */
  public StorageIceConfigSetting(String id, ArrayList<StorageIceConfigEntry> entries) {
    this.id = id;
    this.entries = entries;
  }

  /**
   * @return the identifier of the configuration setting
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the identifier of the configuration setting to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the list of the entries
   */
  public ArrayList<StorageIceConfigEntry> getEntries() {
    return entries;
  }

  /**
   * @param entries the list of the entries to set
   */
  public void setEntries(ArrayList<StorageIceConfigEntry> entries) {
    this.entries = entries;
  }

  /**
   * @return the list of the settings
   */
  public ArrayList<StorageIceSetting> getSettings() {
    return settings;
  }

  /**
   * @return the list of the configuration settings
   */
  public ArrayList<StorageIceConfigSetting> getConfigSettings() {
    return configSettings;
  }

  /**
   * Retrieves a configuration setting with specified identifier.
   *
   * @param configSettingId  the configuration search identifier
   * @return the entity configuration setting or <code>null</code> otherwise
   */
  public @Nullable StorageIceConfigSetting getConfigSettingById(String configSettingId) {

    // Direct children only; config settings nested deeper are not searched.
    return configSettings.stream().filter(configuration -> configuration.getId()
        .equals(configSettingId)).findFirst()
        .orElse(null);
  }

  /**
   * Retrieves a setting with specified identifier.
   *
   * @param settingId  the setting search identifier
   * @return the setting or <code>null</code> otherwise
   */
  public @Nullable StorageIceSetting getSettingById(String settingId) {

    return settings.stream().filter(stSetting -> stSetting.getId().equals(settingId)).findFirst().orElse(null);
  }

  /**
   * Retrieves a configuration entry with specified identifier.
   *
   * @param entryId  the entry identifier
   * @return the configuration entry of this config setting or <code>null</code> otherwise
   */
  public @Nullable StorageIceConfigEntry getEntryById(String entryId) {

    return entries.stream().filter(stEntry -> Objects.equals(stEntry.getId(), entryId)).findFirst().orElse(null);
  }

  public void addConfigEntry(StorageIceConfigEntry stConfigEntry) {
    // Duplicates are detected with equals, which compares the id and the full contents. An entry
    // with the same id but different settings is still added.
    if (!entries.contains(stConfigEntry)) {
      entries.add(stConfigEntry);
    }
  }

  public void addConfigSetting(StorageIceConfigSetting stConfigSetting) {
    // Follows the same rule as addConfigEntry: it skips only a setting that equals one already in
    // the list, including everything nested in it.
    if (!configSettings.contains(stConfigSetting)) {
      configSettings.add(stConfigSetting);
    }
  }

  @Override
  public int hashCode() {
    // The hash covers the whole nested tree, so changing any child after insertion into a hashed
    // collection makes the setting unreachable there.
    return Objects.hash(id, entries, settings, configSettings);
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
    final StorageIceConfigSetting other = (StorageIceConfigSetting) obj;

    return Objects.equals(id, other.id) && Objects.equals(entries, other.entries)
        && Objects.equals(settings, other.settings) && Objects.equals(configSettings, other.configSettings);
  }

}
