/*
 * Maps a peripherals profile to and from XML with Simple XML, adding an optional ignored-component
 * migration offer to the base profile's fields. Copying, equality and hashing all extend the base
 * behaviour with that one offer.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Peripherals profile */
@Root(name = "peripherals_profile", strict = false)

public class StoragePeriphsProfile extends StorageBaseProfile {
  
  public StoragePeriphsProfile() {}
  
  /**
   * The offer is copied with its own copy constructor, so the new profile does not share it with
   * the original; a null offer stays null.
   */
  public StoragePeriphsProfile(StoragePeriphsProfile original) {
    super(original);
    StoragePeriphsIgnoredComponentMigrationOffer originalOffer = original.ignoredMigrationComponents;
    this.ignoredMigrationComponents =
      (originalOffer != null) ? new StoragePeriphsIgnoredComponentMigrationOffer(originalOffer) : null;
  }
  
  /**
   * The element is optional, so XML without it loads with this field null.
   */
  @Element(
    name = "ignored_component_migration_offer",
    type = StoragePeriphsIgnoredComponentMigrationOffer.class,
    required = false)
  protected @Nullable StoragePeriphsIgnoredComponentMigrationOffer ignoredMigrationComponents;
  
  public @Nullable StoragePeriphsIgnoredComponentMigrationOffer getIgnoredMigrationComponents() {
    return ignoredMigrationComponents;
  }
  
  /**
   * Replaces any existing offer with a new empty one, so the getter returns non-null afterwards.
   */
  public void createIgnoredMigrationComponents() {
    this.ignoredMigrationComponents = new StoragePeriphsIgnoredComponentMigrationOffer();
  }
  
  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj == null) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    // Objects.equals below treats two null offers as equal.
    if (!(obj instanceof StoragePeriphsProfile other)) {
      return false;
    }
    if (!Objects.equals(this.ignoredMigrationComponents, other.ignoredMigrationComponents)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for a null offer, so such a profile hashes to the base hash.
    return super.hashCode() + Objects.hashCode(this.ignoredMigrationComponents);
  }


}
