/*
 * Binds the XML ice element to an ICE tool entry. It carries an ICE profile, which defaults to a
 * fresh one, and an optional ICE configuration holding cohorts, subsystem owners and general
 * settings. The tool version is resolved once from the product registered as ICE and passed to the
 * StorageTool constructor. The YAML mapping ignores the dependencies and update_project_code
 * properties. equals and hashCode extend the superclass versions with the configuration and
 * profile.
 */
package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The storage ICE tool definition.
 */
@NonNullByDefault
@Root(name = "ice", strict = false)
@YamlConfiguration(properties = {
    @YamlConfigProperty(name = "dependencies", ignore = true),
    @YamlConfigProperty(name = "update_project_code", ignore = true)})
public class StorageIceTool extends StorageTool {

  public static final String ICE_TOOL_VERSION;

  static {
    // Runs once at class initialization, so a product registered after this class loads is not
    // seen; an unregistered product yields an empty version.
    SwToolsProduct iceProduct = SwToolsProductConfiguration.getRegisteredProduct("ICE");
    ICE_TOOL_VERSION = iceProduct != null ? iceProduct.getVersion() : "";
  }

  @Element(name = "ice_profile", required = false)
  private StorageIceProfile iceProfile = new StorageIceProfile();

  // Has no initializer, so it stays null when the XML has no ice_configuration element.
  @Element(name = "ice_configuration", required = false)
  private @Nullable StorageIceConfiguration iceConfiguration;

  public StorageIceTool() {
    super("ICE", ICE_TOOL_VERSION);
  }

  public StorageIceProfile getIceProfile() {
    return iceProfile;
  }

  public void setIceProfile(StorageIceProfile iceProfile) {
    this.iceProfile = iceProfile;
  }

  public @Nullable StorageIceConfiguration getIceConfiguration() {
    return iceConfiguration;
  }

  public void setIceConfiguration(@Nullable StorageIceConfiguration iceConfiguration) {
    this.iceConfiguration = iceConfiguration;
  }

  // Only the cohort list is emptied; subsystems and the general configuration stay, and a null
  // configuration makes this a no-op.
  public void clearIceConfiguration() {
    if (iceConfiguration != null) {
      iceConfiguration.getCohorts().clear();
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds the superclass hash in with the common 31 multiplier, so two tools differing only in
    // base fields hash differently.
    result = 31 * result + Objects.hash(iceConfiguration, iceProfile);
    return result;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    // Base StorageTool fields are compared first; the null and class checks that follow guard the
    // cast below.
    if (!super.equals(obj)) {
      return false;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final StorageIceTool other = (StorageIceTool) obj;

    return Objects.equals(iceConfiguration, other.iceConfiguration)
        && Objects.equals(iceProfile, other.iceProfile);
  }

  @Override
  public @Nullable List<? extends StorageToolBaseConfiguration> getFunctionalGroups() {

    // Returns null rather than an empty list, so callers must null-check.
    return null;
  }

}
