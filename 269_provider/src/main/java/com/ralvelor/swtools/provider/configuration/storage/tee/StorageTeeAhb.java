/*
 * Holds the AHB part of a TEE storage configuration, made of relative memory regions, master
 * configs and peripheral configs, and moves it between an XML form through Simple Framework
 * annotations, a YAML tree, and value comparison. fillYamlStorable writes an "ahb" node, lets the
 * base class add its own entries, then appends regions, masters and peripherals.
 * updateFromYamlStorable reverses this and replaces all three lists only once the base class has
 * accepted the node. equals and hashCode combine base-class state with the three lists.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "ahb", strict = false)
@Order(elements = { "relative_region", "masters", "peripherals", "interrupts", "pins_masks" })
public class StorageTeeAhb extends StorageTeeSecurityPeripheralBase {

  public static final String AHB_ID = "ahb";
  private static final String MASTER_ID = "master";
  public static final String MASTERS_ID = "masters";
  public static final String PERIPHERALS_ID = "peripherals";
  private static final String PERIPHERAL_ID = "peripheral";
  private static final String SECURITY_LEVEL_ID = "security";
  private static final String REGIONS_ID = "regions";

  // Inline, so region entries sit directly under the ahb element with no wrapper element; the list
  // may be absent.
  @ElementList(inline = true, required = false, type = StorageTeeRelativeMemoryRegionConfig.class)
  private List<StorageTeeRelativeMemoryRegionConfig> relativeRegions = new ArrayList<>();

  // Masters are wrapped in a "masters" element with "master" entries; required = true makes
  // reading XML without that wrapper fail.
  @ElementList(inline = false, required = true, type = StorageTeeAhbMasterConfig.class, name = MASTERS_ID, entry = MASTER_ID)
  private ArrayList<StorageTeeAhbMasterConfig> masters = new ArrayList<>();

  @ElementList(inline = false, required = false, type = StorageTeeAhbPeripheralConfig.class, name = PERIPHERALS_ID,
               entry = PERIPHERAL_ID)
  private ArrayList<StorageTeeAhbPeripheralConfig> peripherals = new ArrayList<>();


  public List<StorageTeeRelativeMemoryRegionConfig> getRelativeRegions() {
    return relativeRegions;
  }

  // Stores the given list as is, unlike the other setters, so later changes to the caller's list
  // show up in this object.
  public void setRelativeRegions(List<StorageTeeRelativeMemoryRegionConfig> relativeRegions) {
    this.relativeRegions = relativeRegions;
  }

  // Returns the live list, so changes made through it alter this object and its equality.
  public List<StorageTeeAhbMasterConfig> getMasterConfigs() {
    return masters;
  }

  // Copies into a new ArrayList because the field type is ArrayList; a null argument throws
  // NullPointerException from the ArrayList constructor.
  public void setMasterConfigs(List<StorageTeeAhbMasterConfig> masters) {
    this.masters = new ArrayList<>(masters);
  }

  public List<StorageTeeAhbPeripheralConfig> getPeripheralsConfigs() {
    return peripherals;
  }

  // Sets the peripherals list read by getPeripheralsConfigs, copying it the same way as
  // setMasterConfigs.
  public void setSlaveConfigs(List<StorageTeeAhbPeripheralConfig> peripherals) {
    this.peripherals = new ArrayList<>(peripherals);
  }


  @Override
  public void fillYamlStorable(IYamlStorable yaml) {
    YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>(AHB_ID, false);
    // The base class writes into the ahb node first, so its entries come before regions, masters
    // and peripherals.
    super.fillYamlStorable(yamlStorable);
    yaml.addYamlChild(yamlStorable);

    @SuppressWarnings("unchecked")
    YamlStorableList<IYamlStorable> relativeRegionsYaml = new YamlStorableList<>(REGIONS_ID, true);
    relativeRegionsYaml.setForceSequence(true);
    relativeRegions.forEach(each -> each.fillYamlStorable(relativeRegionsYaml));
    yamlStorable.addYamlChild(relativeRegionsYaml);

    @SuppressWarnings("unchecked")
    YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList<>(MASTERS_ID, true);
    masters.forEach(each -> each.fillYamlStorable(mastersYaml));
    // Masters are converted to short form keyed on the security id before being attached;
    // updateFromYamlStorable undoes this with convertToLongForm.
    yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(mastersYaml, SECURITY_LEVEL_ID));

    @SuppressWarnings("unchecked")
    YamlStorableList<IYamlStorable> peripheralsYaml = new YamlStorableList<>(PERIPHERALS_ID, true);
    peripherals.forEach(each -> each.fillYamlStorable(peripheralsYaml));
    yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(peripheralsYaml, SECURITY_LEVEL_ID));
  }

  @Override
  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    // Returns false and changes nothing unless the id is "ahb"; if the base class then rejects the
    // node, the result is also false.
    if (yaml.getYamlId().equals(AHB_ID)) {
      if (super.updateFromYamlStorable(yaml)) {
        // The local lists start empty, so a section missing from the YAML clears the matching
        // field. For example, YAML holding only masters leaves regions and peripherals empty.
        ArrayList<StorageTeeRelativeMemoryRegionConfig> relativeRegionsLoc = new ArrayList<>();
        ArrayList<StorageTeeAhbMasterConfig> mastersLoc = new ArrayList<>();
        ArrayList<StorageTeeAhbPeripheralConfig> peripheralsLoc = new ArrayList<>();
        // now look for known children
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
          String yamlId = childYaml.getYamlId();
          // if ahb contains list
          if (childYaml instanceof YamlStorableList<?>) {
            // try handle ahb regions
            if (yamlId.equals(REGIONS_ID)) {
              ArrayList<StorageTeeRelativeMemoryRegionConfig> regionsFromYaml = new ArrayList<>();
              // List entries have their "relative_region" map layer stripped before parsing, and
              // entries the region config rejects are silently dropped.
              for (IYamlStorable regionYaml : CollectionsUtils
                  .safeCollection(childYaml.getYamlChildren())) {
                if (regionYaml instanceof YamlStorableList<?>) {
                  regionYaml =
                      YamlStorableHelper.skipMapLayer((YamlStorableList<?>)regionYaml,
                                                      "relative_region");
                }
                StorageTeeRelativeMemoryRegionConfig config = new StorageTeeRelativeMemoryRegionConfig();
                if (config.updateFromYamlStorable(regionYaml)) {
                  regionsFromYaml.add(config);
                }
              }
              // If the same id appears twice, the later section replaces the earlier one rather
              // than adding to it.
              relativeRegionsLoc = regionsFromYaml;
              // try handle ahb masters
            } else if (yamlId.equals(MASTERS_ID)) {
              ArrayList<StorageTeeAhbMasterConfig> mastersFromYaml = new ArrayList<>();
              // Expands the short form back into long form with "master" entries, then reads the
              // children of the node only if its id is "masters".
              IYamlStorable masterLongForm =
                  YamlStorableHelper.convertToLongForm(childYaml, SECURITY_LEVEL_ID,
                                                       MASTER_ID);
              Collection<IYamlStorable> mastersYamls =
                  YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(masterLongForm, MASTERS_ID);
              for (IYamlStorable masterYaml : mastersYamls) {
                StorageTeeAhbMasterConfig config = new StorageTeeAhbMasterConfig();
                if (config.updateFromYamlStorable(masterYaml)) {
                  mastersFromYaml.add(config);
                }
              }
              mastersLoc = mastersFromYaml;
              // try handle ahb peripherals
            } else if (yamlId.equals(PERIPHERALS_ID)) {
              ArrayList<StorageTeeAhbPeripheralConfig> peripheralsFromYaml = new ArrayList<>();
              IYamlStorable peripheralsLongForm =
                  YamlStorableHelper.convertToLongForm(childYaml, SECURITY_LEVEL_ID,
                                                       PERIPHERAL_ID);
              Collection<IYamlStorable> peripheralsYamls =
                  YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(peripheralsLongForm,
                                                                       PERIPHERALS_ID);
              for (IYamlStorable peripheralYaml : peripheralsYamls) {
                StorageTeeAhbPeripheralConfig config = new StorageTeeAhbPeripheralConfig();
                if (config.updateFromYamlStorable(peripheralYaml)) {
                  peripheralsFromYaml.add(config);
                }
              }
              peripheralsLoc = peripheralsFromYaml;
            }
          }
        }
        // All three lists are replaced together after the loop; base-class state was already
        // updated by the super call.
        setRelativeRegions(relativeRegionsLoc);
        setMasterConfigs(mastersLoc);
        setSlaveConfigs(peripheralsLoc);
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the base-class hash with one combined hash of the three lists, using 31 as the
    // multiplier.
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + Objects.hash(masters, peripherals, relativeRegions);
    return result;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    // The base comparison runs before the class check; the later getClass test stops a subclass
    // instance from equalling this class.
    if (!super.equals(obj)) {
      return false;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    StorageTeeAhb other = (StorageTeeAhb)obj;
    // List equality depends on order, so the same masters in a different order make two objects
    // unequal.
    return Objects.equals(masters, other.masters) && Objects.equals(peripherals, other.peripherals)
           && Objects.equals(relativeRegions, other.relativeRegions);
  }


}
