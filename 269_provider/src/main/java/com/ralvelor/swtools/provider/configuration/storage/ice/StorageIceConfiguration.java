package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The storage ICE configuration definition.
 */
@Root(name = "ice_configuration", strict = false)
public class StorageIceConfiguration {

  /**
   * Each section is optional when reading; a missing section keeps its non-null default, so the
   * getters never return null.
   */
  @ElementList(name = "subsystem_owners", entry = "subsystem", empty = false, required = false)
  private ArrayList<@NonNull StorageIceSubsystem> subsystems = new ArrayList<>();

  @Element(name = "ice_general_configuration", required = false)
  private @NonNull StorageIceGeneralConfiguration generalConfiguration = new StorageIceGeneralConfiguration();

  @ElementList(name = "ice_cohorts", entry = "ice_cohort", empty = false, required = false)
  private @NonNull ArrayList<@NonNull StorageIceCohort> cohorts = new ArrayList<>();

  /**
   * Creates an instance of {@link StorageIceConfiguration}.
   */
  public StorageIceConfiguration() {
    super();
  }

  /**
   * @return the general configuration for current ICE configuration
   */
  public @NonNull StorageIceGeneralConfiguration getGeneralConfiguration() {
    return generalConfiguration;
  }

  /**
   * @return list of the cohorts for current ICE configuration
   */
  public @NonNull ArrayList<@NonNull StorageIceCohort> getCohorts() {
    return cohorts;
  }

  /**
   * Retrieves a cohort that contains specified identifier.
   *
   * @param id  the cohort search identifier
   * @return the cohort for specified identifier if found, <code>null</code> otherwise
   */
  public @Nullable StorageIceCohort getCohortById(String id) {
    for (StorageIceCohort cohort : cohorts) {
      if (cohort.getId().equals(id)) {
        return cohort;
      }
    }
    return null;
  }

  /**
   * @return a list of subsystems owners for current ICE configuration
   */
  public List<@NonNull StorageIceSubsystem> getSubsystems() {
    // Returns the live list, so changes made by a caller alter this configuration.
    return subsystems;
  }

  /**
   * Retrieves a subsystem that contains specified identifier.
   *
   * @param id  the subsystem search identifier
   * @return the subsystem for specified identifier if found, <code>null</code> otherwise
   */
  public StorageIceSubsystem getSubsystemById(String id) {
    // Linear search that returns the first match, or null when no subsystem has the id.
    for (StorageIceSubsystem subsystem : subsystems) {
      if (subsystem.getId().equals(id)) {
        return subsystem;
      }
    }
    return null;
  }

  @Override
  public int hashCode() {
    return Objects.hash(cohorts, generalConfiguration, subsystems);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final StorageIceConfiguration other = (StorageIceConfiguration) obj;

    // generalConfiguration compares by identity, because neither StorageIceGeneralConfiguration
    // nor AStorageIceEntity overrides equals. Two configurations are equal only if they share one
    // general configuration instance.
    return Objects.equals(cohorts, other.cohorts) && Objects.equals(generalConfiguration, other.generalConfiguration)
        && Objects.equals(subsystems, other.subsystems);
  }

}
