/*
 * Stores the Peripherals tool configuration: a required peripherals_profile element, a
 * functional_groups list, and an optional components list, with the tool name and version passed
 * to the parent class. The copy constructor reads any AStoragePeriphsTool through its Internal
 * getters. It copies the profile with that profile's copy constructor and copies both lists into
 * new ArrayLists whose elements are the original objects. Each public getter and its Internal
 * variant return the same live field. getDependencies builds a fresh collection from all
 * functional groups plus the global dependencies. The mode-based equals compares components either
 * ignoring order (MEX_AND_YAML) or by list order.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Sub tool configuration storage class for tool 'Peripherals' */
@Root(strict = false, name = "peripherals")

public class StoragePeriphsTool extends AStoragePeriphsTool {

  /** Tool version of this class version */
  @NonNull
  public static final String VERSION = findVersion("Peripherals");

  /** Constructs an empty tool */
  public StoragePeriphsTool() {
    // VERSION is computed once, when the class is initialized, by findVersion for the same tool
    // name passed here.
    super("Peripherals", VERSION);
  }

  /**
   * Project internal Constructor which copies the given tool
   * 
   * @param original the original tool storage used to fill all members
   */
  public StoragePeriphsTool(@NonNull AStoragePeriphsTool original) {
    super(original);
    this.periphsProfile = new StoragePeriphsProfile(original.getPeriphsProfileInternal());
    // New lists, but the group and component objects are shared with the original, so editing one
    // of them affects both tools.
    this.funcGroups = new ArrayList<>(original.getFuncGroupsInternal());
    this.components = new ArrayList<>(original.getComponentsInternal());
  }

  /**
   * The element is required, so XML without peripherals_profile fails to load; the initializer
   * gives a freshly constructed tool a non-null profile.
   */
  @Element(name = "peripherals_profile")
  private @NonNull StoragePeriphsProfile periphsProfile = new StoragePeriphsProfile();

  @Override
  @NonNull
  public StoragePeriphsProfile getPeriphsProfile() {
    return periphsProfile;
  }

  @Override
  @NonNull
  public StoragePeriphsProfile getPeriphsProfileInternal() {
    return periphsProfile;
  }

  @Override
  public void setPeriphsProfile(@NonNull StoragePeriphsProfile periphsProfile) {
    this.periphsProfile = periphsProfile;
  }

  @ElementList(name = "functional_groups", entry = "functional_group")
  private @NonNull ArrayList<@NonNull StoragePeriphsFuncGroup> funcGroups = new ArrayList<>();

  /**
   * This getter and getFuncGroupsInternal return the same list, so changes made through either one
   * change the serialized state.
   */
  @Override
  public @NonNull ArrayList<@NonNull StoragePeriphsFuncGroup> getFuncGroups() {
    return funcGroups;
  }

  @Override
  public @NonNull List<@NonNull StoragePeriphsFuncGroup> getFuncGroupsInternal() {
    return funcGroups;
  }

  @Override
  public void setFuncGroups(@NonNull List<@NonNull StoragePeriphsFuncGroup> funcGroups) {
    // The caller's list is copied, so the caller's later edits do not reach this tool.
    this.funcGroups = new ArrayList<>(funcGroups);
  }

  @Override
  public List< ? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
    // The wildcard type lets callers read the groups as base configurations but stops them from
    // adding elements at compile time.
    return funcGroups;
  }
  
  /**
   * required=false lets XML without a components element load.
   */
  @ElementList(name = "components", entry = "component", required = false)
  private @NonNull ArrayList<@NonNull StoragePeriphsComponent> components = new ArrayList<>();


  @Override
  public @NonNull ArrayList<@NonNull StoragePeriphsComponent> getComponents() {
    return components;
  }

  @Override
  @NonNull
  public ArrayList<@NonNull StoragePeriphsComponent> getComponentsInternal() {
    return this.components;
  }

  @Override
  public @NonNull Collection<@NonNull IDependency> getDependencies() {
    // Group dependencies come first, in group order, followed by the global ones; duplicates are
    // kept. For example, groups with 2 and 1 dependencies plus 3 global ones yield 6 entries.
    final Collection<@NonNull IDependency> result = new ArrayList<>();

    {
      for (final StoragePeriphsFuncGroup g : this.funcGroups) {
        result.addAll(g.getDependencies());
      }
    }

    final List<@NonNull IDependency> globalDependencies = getGlobalDependencies();
    // A null result from getGlobalDependencies adds nothing instead of throwing.
    if (globalDependencies != null) {
      result.addAll(globalDependencies);
    }
    return CollectionsUtils.unmodifiableCollection(result);
  }

  @Override
  public void setComponents(@NonNull ArrayList<@NonNull StoragePeriphsComponent> components) {
    // Stores the caller's list itself, so the caller's later changes to that list show up in this
    // tool.
    this.components = components;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Combines the parent hash with components, groups and profile in this fixed order, using the
    // prime 31 as the multiplier.
    int result = super.hashCode();
    result = prime * result + this.components.hashCode();
    result = prime * result + funcGroups.hashCode();
    result = prime * result + periphsProfile.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj);
  }

  @Override
  public boolean equals(@Nullable StorageTool other, StorageTool.@NonNull CompareMode mode) {
    if (other == null) {
      return false;
    }
    if (this == other)
      return true;
    if (!super.equals(other, mode))
      return false;

    // Requires an exact class, so any other AStoragePeriphsTool type compares unequal; this also
    // guards the cast below.
    if (getClass() != other.getClass())

      return false;
    StoragePeriphsTool prphOther = (StoragePeriphsTool) other;

    // Mutual containsAll ignores both order and repeat counts. For example, [A,B] and [B,A,A] are
    // equal in this mode but unequal in the list comparison below.
    if (StorageTool.CompareMode.MEX_AND_YAML.equals(mode)) {
      if (!this.components.containsAll(prphOther.components)
          || !prphOther.components.containsAll(this.components)) {
        return false;
      }
    } else {
      if (!this.components.equals(prphOther.components)) {
        return false;
      }
    }

    // Functional groups and the profile are compared strictly in both modes.
    if (!this.funcGroups.equals(prphOther.funcGroups))
      return false;
    if (!this.periphsProfile.equals(prphOther.periphsProfile))
      return false;
    return true;
  }

  @Override
  public @NonNull String toString() {
    return this.getClass().getSimpleName() + "[Components: " + this.components
        + ", Functional groups: " + this.funcGroups + ", Profile: " + this.periphsProfile + "]";

  }

}
