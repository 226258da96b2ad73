/*
 * Extends the security peripheral base with three lists (relative memory regions, AHB masters and
 * AHB peripherals) and maps them to XML through the Simple annotations and to YAML through the two
 * overridden methods. When saving, one list node named by the subclass's getYamlId() is built. The
 * superclass fills its entries into that node first, then the regions, masters and peripherals are
 * appended, and last the subclass adds its own parts through saveToYaml. Loading runs the same
 * steps in reverse, and loadFromYaml is called after the three lists are replaced. equals and
 * hashCode add the three lists on top of the superclass comparison.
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

/**
 * TEE storage specific AHB-SC common parts
 *
 *
 */
@Order(elements = { "relative_region", "masters", "peripherals", "interrupts", "pins_masks" })
public abstract class AStorageTeeAhbscBase extends StorageTeeSecurityPeripheralBase {
    // Used as the XML entry name of each master and as the element name that convertToLongForm
    // restores on load.
    private static final String MASTER_ID = "master";
    public static final String MASTERS_ID = "masters";
    public static final String PERIPHERALS_ID = "peripherals";
    private static final String PERIPHERAL_ID = "peripheral";

    // Key passed to both convertToShortForm on save and convertToLongForm on load, so masters and
    // peripherals round-trip through the same form.
    private static final String SECURITY_LEVEL_ID = "security";
    
    private static final String REGIONS_ID = "regions";

    // Inline and optional, so in XML the region elements sit directly under this element with no
    // wrapping list.
    @ElementList(inline = true, required = false, type = StorageTeeRelativeMemoryRegionConfig.class)
    private List<StorageTeeRelativeMemoryRegionConfig> relativeRegions = new ArrayList<>();

    // The masters wrapper is required in XML, unlike peripherals and regions.
    @ElementList(inline = false, required = true, type = StorageTeeAhbMasterConfig.class, name = MASTERS_ID, entry = MASTER_ID)
    private ArrayList<StorageTeeAhbMasterConfig> masters = new ArrayList<>();

    @ElementList(inline = false, required = false, type = StorageTeeAhbPeripheralConfig.class, name = PERIPHERALS_ID, entry = PERIPHERAL_ID)
    private ArrayList<StorageTeeAhbPeripheralConfig> peripherals = new ArrayList<>();
    
    /**
     * Relative memory regions definitions.
     * @return Returns list of relative memory regions definitions
     */
    public List<StorageTeeRelativeMemoryRegionConfig> getRelativeRegions() {
        // Returns the live list, so changes made through it change this configuration.
        return relativeRegions;
    }

    /** Set relative regions **/
    public void setRelativeRegions(final List<StorageTeeRelativeMemoryRegionConfig> relativeRegions) {
        this.relativeRegions = relativeRegions;
    }
 
    /**
     * Master configurations, one per master.
     * @return the master configuration
     */
    public List<StorageTeeAhbMasterConfig> getMasterConfigs() {
        return masters;
    }

    /**
     * Set the list of configurations, one per master
     * @param masterConfig List of configurations
     */
    public void setMasterConfigs(final List<StorageTeeAhbMasterConfig> masterConfig) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // object.
        this.masters = new ArrayList<>(masterConfig);
    }

    /**
     * Get list of the peripheral configurations
     * @return List of peripherals
     */
    public List<StorageTeeAhbPeripheralConfig> getPeripheralsConfigs() {
        return peripherals;
    }

    /**
     * Set the list of peripheral configurations
     * @param slaveConfig List of peripherals
     */
    public void setSlaveConfigs(final List<StorageTeeAhbPeripheralConfig> slaveConfig) {
        this.peripherals = new ArrayList<>(slaveConfig);
    }

    /**
     * Returns the YAML ID
     * @return the YAML ID
     */
    protected abstract String getYamlId();

    /** Stores subclass specific parts into the given YAML list **/
    protected abstract void saveToYaml(YamlStorableList<IYamlStorable> yamlStorable);

    /** Loads subclass specific parts from the given YAML children **/
    protected abstract void loadFromYaml(Collection<IYamlStorable> children);

    @Override
    public void fillYamlStorable(final IYamlStorable yaml) {
        // The superclass and all three lists write into this node, and the node is named by the
        // subclass so that updateFromYamlStorable can match it.
        YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList(getYamlId(), Boolean.FALSE);

        // Called before the lists are added, so the superclass entries come first in the node.
        super.fillYamlStorable(yamlStorable);
        
        yaml.addYamlChild(yamlStorable);

        final YamlStorableList<IYamlStorable> relativeRegionsYaml = new YamlStorableList(REGIONS_ID, Boolean.TRUE);
        // Regions are forced into sequence form, while masters and peripherals go through the
        // short-form conversion instead.
        relativeRegionsYaml.setForceSequence(true);
        relativeRegions.forEach(each -> each.fillYamlStorable(relativeRegionsYaml));
        yamlStorable.addYamlChild(relativeRegionsYaml);
        
        final YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList(MASTERS_ID, Boolean.TRUE);
        masters.forEach(each -> each.fillYamlStorable(mastersYaml));
        // The short form is keyed on the security entry; loading reverses it with
        // convertToLongForm using the same key.
        yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(mastersYaml, SECURITY_LEVEL_ID));

        final YamlStorableList<IYamlStorable> peripheralsYaml = new YamlStorableList(PERIPHERALS_ID, Boolean.TRUE);
        peripherals.forEach(each -> each.fillYamlStorable(peripheralsYaml));
        yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(peripheralsYaml, SECURITY_LEVEL_ID));

        // The subclass hook runs last, so its entries follow the peripherals.
        saveToYaml(yamlStorable);
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // A node with another ID is rejected before any state is touched.
        if (!yaml.getYamlId().equals(getYamlId())) {
            return false;
        }

        if (!super.updateFromYamlStorable(yaml)) {
            return false;
        }

        // Results are collected in locals and written only after the loop. A section that is
        // absent from the YAML therefore clears the matching list instead of keeping the old one.
        ArrayList<StorageTeeRelativeMemoryRegionConfig> relativeRegionsLoc = new ArrayList<>();
        ArrayList<StorageTeeAhbMasterConfig> mastersLoc = new ArrayList<>();
        ArrayList<StorageTeeAhbPeripheralConfig> peripheralsLoc = new ArrayList<>();
        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        for (IYamlStorable childYaml : children) {
            final String yamlId = childYaml.getYamlId();
            // Only list children are parsed here. All children, values included, are still passed
            // to loadFromYaml afterwards.
            if (childYaml instanceof YamlStorableList) {
                if (yamlId.equals(REGIONS_ID)) {
                    ArrayList<StorageTeeRelativeMemoryRegionConfig> regionsFromYaml = new ArrayList<>();
                    for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                        if (regionYaml instanceof YamlStorableList) {
                            // Each region entry that is a list first has its relative_region map
                            // layer removed, so the config sees the region fields directly.
                            regionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) regionYaml,
                                                                         "relative_region");
                        }
                        StorageTeeRelativeMemoryRegionConfig config = new StorageTeeRelativeMemoryRegionConfig();
                        // A region that fails to parse is dropped without any error. If the
                        // regions section appears twice, the last one wins.
                        if (config.updateFromYamlStorable(regionYaml)) {
                            regionsFromYaml.add(config);
                        }
                    }
                    relativeRegionsLoc = regionsFromYaml;
                } else if (yamlId.equals(MASTERS_ID)) {
                    ArrayList<StorageTeeAhbMasterConfig> mastersFromYaml = new ArrayList<>();
                    // Undoes the short form written by fillYamlStorable, so each entry gets back a
                    // master wrapper before the children are extracted.
                    IYamlStorable masterLongForm =
                            YamlStorableHelper.convertToLongForm(childYaml,
                                                                 SECURITY_LEVEL_ID, MASTER_ID);
                    final Collection<IYamlStorable> mastersYamls =
                                                                 YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(masterLongForm,
                                                                                                                      MASTERS_ID);
                    for (IYamlStorable masterYaml : mastersYamls) {
                        StorageTeeAhbMasterConfig config = new StorageTeeAhbMasterConfig();
                        // Masters that fail to parse are skipped, so the result may hold fewer
                        // entries than the YAML.
                        if (config.updateFromYamlStorable(masterYaml)) {
                            mastersFromYaml.add(config);
                        }
                    }
                    mastersLoc = mastersFromYaml;
                } else if (yamlId.equals(PERIPHERALS_ID)) {
                    ArrayList<StorageTeeAhbPeripheralConfig> peripheralsFromYaml = new ArrayList<>();
                    // Same long-form restoration as for masters, this time wrapping entries as
                    // peripheral.
                    IYamlStorable peripheralsLongForm =
                            YamlStorableHelper.convertToLongForm(childYaml,
                                                                 SECURITY_LEVEL_ID, PERIPHERAL_ID);
                    final Collection<IYamlStorable> peripheralsYamls =
                                            YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(peripheralsLongForm, PERIPHERALS_ID);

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

        // Regions are stored as the new local list. The master and peripheral setters copy their
        // lists again.
        setRelativeRegions(relativeRegionsLoc);
        setMasterConfigs(mastersLoc);
        setSlaveConfigs(peripheralsLoc);
        // The subclass sees every child, including the regions, masters and peripherals already
        // consumed above.
        loadFromYaml(children);

        // Returns true even when every entry was dropped, once the ID and superclass checks have
        // passed.
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the superclass hash with the same three lists that equals compares, so equal
        // objects hash alike.
        result = 31 * result + Objects.hash(masters, peripherals, relativeRegions);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        assert obj != null;
        // Requires the exact same runtime class, so two different concrete subclasses are never
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }

        AStorageTeeAhbscBase other = (AStorageTeeAhbscBase) obj;

        // List equality depends on order, so the same masters in a different order compare
        // unequal.
        if (Objects.equals(masters, other.masters) 
         && Objects.equals(peripherals, other.peripherals)
         && Objects.equals(relativeRegions, other.relativeRegions)) {
            return true;
        }

        return false;
    }
}
