/*
 * Named set-type peripheral setting, with the name handled by the parent class, that holds an
 * ordered list of selected ids. The ids are serialized as "id" entries inside a required
 * "selected" element. The constructors copy the given ids into a new list, but the getter and
 * setter share the live list without copying. Equality and hash code extend the parent's results
 * with the selected list, so the order of ids matters.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Class describing Set profile setting in Project configuration StoragePeriphsSetSetting */
@Root(strict = false, name = "set")

public class StoragePeriphsSetSetting extends AStoragePeriphsSetting {

  public StoragePeriphsSetSetting() {

  }

  public StoragePeriphsSetSetting(@NonNull String name, @NonNull List<@NonNull String> selected) {
    setName(name);
    // The new ArrayList matches the field's type and keeps this setting from being backed by the
    // caller's list.
    setSelected(new ArrayList<String>(selected));
  }

  public StoragePeriphsSetSetting(@NonNull StoragePeriphsSetSetting original) {
    this.setName(original.getName());
    for (@NonNull
    String select : original.getSelected()) {
      String newSelected = select;
      this.selected.add(newSelected);
    }

  }

  /**
   * Nothing sets required=false here, and Simple XML's default is required, so reading XML without
   * a "selected" element fails.
   */
  @ElementList(name = "selected", entry = "id")
  private @NonNull ArrayList<@NonNull String> selected = new ArrayList<>();

  public @NonNull ArrayList<@NonNull String> getSelected() {
    return selected;
  }

  public void setSelected(@NonNull ArrayList<@NonNull String> selected) {
    this.selected = selected;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " [name=" + this.getName() + ", selected=" + this.selected + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + selected.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;

    // This point is reached only when super.equals returned true, which the parent is relied on to
    // do only for a non-null obj. The obj.getClass call below depends on that.
    assert obj != null : "nonnull should be checked in parent class";

    // Requires an exact class match rather than instanceof, so an instance of a subclass compares
    // unequal.
    if (getClass() != obj.getClass())
      return false;

    StoragePeriphsSetSetting other = (StoragePeriphsSetSetting) obj;
    if (!this.selected.equals(other.selected))
      return false;
    return true;
  }

}
