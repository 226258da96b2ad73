/*
 * Struct-type peripheral setting that holds child settings through its structured parent class and
 * adds an optional quickSelection value. That value is the quick_selection XML attribute and,
 * through the YAML annotation, the quick_selection YAML property. The list constructor copies the
 * given children into a CopyOnWriteArrayList. The copy constructor builds a new list from
 * StoragePeriphsCloneFactory.getClone applied to each child of the original. Equality and hash
 * code extend the parent's results with a null-safe comparison of quickSelection.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Class describing struct profile setting in Project configuration StoragePeriphsStructSetting */
@Root(strict = false, name = "struct")
@YamlConfiguration(properties = @YamlConfigProperty(name = "quickSelection", renameTo = "quick_selection"))
public class StoragePeriphsStructSetting extends AStoragePeriphsStructuredSetting {

  public StoragePeriphsStructSetting() {

  }

  /**
   * The caller's list is copied, so later changes to it do not reach this setting; quickSelection
   * may be null.
   */
  public StoragePeriphsStructSetting(@NonNull String name,
      @NonNull List<@NonNull AStoragePeriphsSetting> settings, @Nullable String quickSelection) {
    this.setName(name);
    this.setSettings(new CopyOnWriteArrayList<>(settings));
    this.setQuickSelection(quickSelection);
  }

  public StoragePeriphsStructSetting(@NonNull StoragePeriphsStructSetting original) {
    this.setName(original.getName());
    var newSettings = new CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting>();
    // Children keep their original order because each clone is appended as the loop visits them.
    for (var setting : original.getSettings()) {
      newSettings.add(StoragePeriphsCloneFactory.getClone(setting));
    }
    this.setSettings(newSettings);
    this.setQuickSelection(original.getQuickSelection());
  }

  @Nullable
  public String getQuickSelection() {
    return quickSelection;
  }

  public void setQuickSelection(@Nullable String quickSelection) {
    this.quickSelection = quickSelection;
  }

  /**
   * required=false lets the attribute be absent, in which case the field keeps its null default.
   */
  @Attribute(name = "quick_selection", required = false)
  private @Nullable String quickSelection = null;

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Objects.hashCode returns 0 for null, so with a parent hash h a null quickSelection gives
    // 31*h.
    result = prime * result + Objects.hashCode(quickSelection);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;

    assert obj != null : "nonnull should be checked in parent class";

    // Requires an exact class, which also guards the cast on the next line.
    if (getClass() != obj.getClass())
      return false;
    StoragePeriphsStructSetting other = (StoragePeriphsStructSetting) obj;
    if (!Objects.equals(quickSelection, other.quickSelection))
      return false;
    return true;
  }

}
