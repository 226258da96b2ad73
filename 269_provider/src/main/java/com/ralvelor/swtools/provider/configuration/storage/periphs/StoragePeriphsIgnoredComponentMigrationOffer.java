/*
 * Holds the set of component strings whose migration offer is ignored, read and written by Simple
 * XML as "component" entries placed directly under the ignored_component_migration_offer root. The
 * setter and the copy constructor fill the set from a copy. The getter returns the live set, so
 * callers can add or remove names in place. Equality and hash code depend only on that set, so two
 * offers holding the same names in any order are equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Class to handle the ignored migration tag */
@Root(strict = false, name = "ignored_component_migration_offer")
public class StoragePeriphsIgnoredComponentMigrationOffer {
  
  public StoragePeriphsIgnoredComponentMigrationOffer() {}
  
  /**
   * Builds an independent set for the copy: later changes to the original's set do not show up
   * here. The strings themselves are shared, which is harmless because they are immutable.
   */
  protected StoragePeriphsIgnoredComponentMigrationOffer(StoragePeriphsIgnoredComponentMigrationOffer original) {
    this.ignoredMigrationComponents.clear();
    this.ignoredMigrationComponents.addAll(original.getIgnoredMigrationComponents());
  }

  public @NonNull Set<@NonNull String> getIgnoredMigrationComponents() {
    return ignoredMigrationComponents;
  }

  public void setIgnoredMigrationComponents(@NonNull Set<@NonNull String> ignoredMigrationComponents) {
    this.ignoredMigrationComponents = new HashSet<>(ignoredMigrationComponents);
  }

  /**
   * With inline=true each entry is written as a sibling "component" element without a wrapping
   * list element. With required=false, XML that has no entries still loads.
   */
  @ElementList(required = false, entry = "component", type = String.class, inline = true)
  protected @NonNull Set<@NonNull String> ignoredMigrationComponents = new HashSet<>();

  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof StoragePeriphsIgnoredComponentMigrationOffer other)) {
      return false;
    }
    if (!Objects.equals(this.ignoredMigrationComponents, other.ignoredMigrationComponents)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.ignoredMigrationComponents);
  }
}
