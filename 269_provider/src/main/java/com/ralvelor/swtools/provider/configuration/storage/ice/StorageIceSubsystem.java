package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The storage ICE subsystem definition.
 */
@Root(name = "subsystem", strict = false)
public class StorageIceSubsystem {

  @Attribute(name = "id")
  private String id;

  /**
   * cohort_owner is required, so a subsystem element without it fails to read.
   */
  @Attribute(name = "cohort_owner")
  private String cohortOwner;

  /**
   * Creates an instance of {@link StorageIceSubsystem}.
   */
  public StorageIceSubsystem() {
    this("", "");

  }

  /**
   * Creates an instance of {@link StorageIceSubsystem}.
   *
   * @param id           the identifier of the subsystem
   * @param cohortOwner  the cohort owner for the subsystem
   */
  public StorageIceSubsystem(String id, String cohortOwner) {

    this.id = id;
    this.cohortOwner = cohortOwner;
  }

  /**
   * @return the subsystem identifier
   */
  public String getId() {

    return id;
  }

  /**
   * @param id the subsystem identifier to set
   */
  public void setId(String id) {

    this.id = id;
  }

  /**
   * @return the cohort owner of current subsystem
   */
  public String getCohortOwner() {

    return cohortOwner;
  }

  /**
   * @param cohortOwner the cohort owner name to set
   */
  public void setCohortOwner(String cohortOwner) {

    this.cohortOwner = cohortOwner;
  }

  @Override
  public int hashCode() {
    // Two subsystems with the same id but different owners are not equal, and getSubsystemById
    // returns only the first of them.
    return Objects.hash(id, cohortOwner);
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
    final StorageIceSubsystem other = (StorageIceSubsystem) obj;

    return Objects.equals(id, other.id) && Objects.equals(cohortOwner, other.cohortOwner);
  }

}
