/*
 * Holds one MPU bank's settings and converts them between XML and YAML: two privilege/handler
 * flags, a flag for generating code for disabled regions, an optional id, a set of master ids, and
 * lists of memory attribute configs and regions. Simple XML annotations bind the attributes and
 * element lists directly. createYamlStorable and loadYamlConvertible build or read a tree of
 * YamlStorableValue and YamlStorableList nodes, and both call the superclass first so inherited
 * state travels with them. The master ids live in a set, but both formats carry them as one
 * space-separated "masters" string through getMastersIdsString and setMastersIdsString.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "mpu")
public class StorageTeeMpuBank extends StorageTeeDisableableConfig {
    /**
     * The XML element list and the YAML list of memory attributes both use this key, so the two
     * formats stay in step.
     */
    private static final String ATTRIBUTES_ID = "attributes";
    public static final String MPU_ID = "mpu";
    public static final String DEFAULT_PRIV_ID = "priv_default_map";
    public static final String HANDLER_ENABLED_ID = "handler_enabled";
    public static final String GENERATE_CODE_FOR_DISABLED_REGIONS_ID = "generate_code_for_disabled_regions";
    @Attribute(name = "priv_default_map", required = true)
    private boolean defaultPrivilegedAccessEnabled;
    @Attribute(name = "handler_enabled", required = true)
    private boolean handlerOperationEnabled;
    @Attribute(name = "id", required = false)
    private @Nullable String id;
    @ElementList(inline = false, required = false, type = StorageTeeMpuMemoryAttrConfig.class, name = ATTRIBUTES_ID)
    private ArrayList<StorageTeeMpuMemoryAttrConfig> storageMemoryAttributeConfigs = new ArrayList<>();
    @ElementList(inline = false, required = false, type = StorageTeeMpuRegion.class, name = "regions")
    private ArrayList<StorageTeeMpuRegion> storageRegionConfigs = new ArrayList<>();
    @Attribute(name = GENERATE_CODE_FOR_DISABLED_REGIONS_ID, required = true)
    private boolean generateCodeForDisabledRegions;
    /**
     * A null set means there are no masters: getMastersIdsString then returns null, and
     * createYamlStorable writes no "masters" entry.
     */
    @Nullable
    private Set<String> mastersIds = null;
    
    
	public @Nullable Set<String> getMastersIds() {
		return mastersIds;
	}

	public void setMastersIds(@Nullable final Set<String> mastersIds) {
		this.mastersIds = mastersIds;
	}
	
	/**
	 * XML binds "masters" through this getter/setter pair rather than the field. The set is joined
	 * in its iteration order, so {"m1","m2"} may come out as "m1 m2" or as "m2 m1".
	 */
	@Attribute(name="masters", required=false)
	public @Nullable String getMastersIdsString() {
		return mastersIds != null ? UtilsText.join(mastersIds, " ") : null;
	}
	
	@Attribute(name="masters", required=false)
	public void setMastersIdsString(final @Nullable String mastersIdsString) {
		// Splits on single spaces, and duplicate ids collapse. "" gives an empty set.
		// "a  b" with two spaces also yields an empty entry.
		this.mastersIds = (mastersIdsString != null) ? (mastersIdsString.isEmpty() ? new HashSet<String>() : new HashSet<>(Arrays.asList(mastersIdsString.split(" ")))) : null; 
	}

    public boolean isDefaultPrivilegedAccessEnabled() {
        return defaultPrivilegedAccessEnabled;
    }

    public void setDefaultPrivilegedAccessEnabled(final boolean defaultPrivilegedAccessEnabled) {
        this.defaultPrivilegedAccessEnabled = defaultPrivilegedAccessEnabled;
    }

    public boolean isHandlerOperationEnabled() {
        return handlerOperationEnabled;
    }

    public void setHandlerOperationEnabled(final boolean handlerOperationEnabled) {
        this.handlerOperationEnabled = handlerOperationEnabled;
    }

    public boolean isGenerateCodeForDisabledRegions() {
        return generateCodeForDisabledRegions;
    }

    public void setGenerateCodeForDisabledRegions(final boolean generateCodeForDisabledRegions) {
        this.generateCodeForDisabledRegions = generateCodeForDisabledRegions;
    }

    /**
     * Returns the field itself, so a caller that changes this list changes the bank. The setter
     * stores a fresh copy of whatever list it is given.
     */
    public List<StorageTeeMpuRegion> getStorageRegionConfigs() {
        return storageRegionConfigs;
    }

    public void setStorageRegionConfigs(final List<StorageTeeMpuRegion> storageRegionConfigs) {
        this.storageRegionConfigs = new ArrayList<>(storageRegionConfigs);
    }

    public String getId() {
        return UtilsText.safeString(id);
    }

    public void setId(final @Nullable String id) {
        this.id = id;
    }

    public void setStorageMemoryAttributeConfigs(final List<StorageTeeMpuMemoryAttrConfig> storageMemoryAttributeConfigs) {
        this.storageMemoryAttributeConfigs = new ArrayList<>(storageMemoryAttributeConfigs);
    }

    public List<StorageTeeMpuMemoryAttrConfig> getStorageMemoryAttributeConfigs() {
        return storageMemoryAttributeConfigs;
    }

    @Override
    protected String getYamlId() {
        return MPU_ID;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        final List<IYamlStorable> storable = super.createYamlStorable();
        // Tests the raw field rather than getId(), so the id entry is written only when an id has
        // been set, even an empty one.
        if (id != null) {
            storable.add(new YamlStorableValue("id", getId()));
        }
        // YAML reuses the same joined string as the XML attribute, and loading passes it back
        // through setMastersIdsString.
        final String mastersIdsString = getMastersIdsString();
        if (mastersIdsString != null) {
        	storable.add(new YamlStorableValue("masters", mastersIdsString));
        }
        // The three flags are written every time as "true" or "false", which Boolean.parseBoolean
        // reads back exactly on load.
        storable.add(new YamlStorableValue(DEFAULT_PRIV_ID, Boolean.toString(isDefaultPrivilegedAccessEnabled())));
        storable.add(new YamlStorableValue(HANDLER_ENABLED_ID, Boolean.toString(isHandlerOperationEnabled())));
        storable.add(new YamlStorableValue(GENERATE_CODE_FOR_DISABLED_REGIONS_ID, Boolean.toString(isGenerateCodeForDisabledRegions())));

        // Both lists are added even when they are empty, forced to sequence form. Each child adds
        // its own entries through fillYamlStorable, in list order.
        final YamlStorableList<IYamlStorable> storageMemoryAttributeConfigsYaml = new YamlStorableList<>(ATTRIBUTES_ID, Boolean.TRUE);
        storageMemoryAttributeConfigsYaml.setForceSequence(true);
        storageMemoryAttributeConfigs.forEach(each -> each.fillYamlStorable(storageMemoryAttributeConfigsYaml));
        storable.add(storageMemoryAttributeConfigsYaml);
        final YamlStorableList<IYamlStorable> storageRegionConfigsYaml = new YamlStorableList<>("regions", Boolean.TRUE);
        storageRegionConfigsYaml.setForceSequence(true);
        storageRegionConfigs.forEach(each -> each.fillYamlStorable(storageRegionConfigsYaml));
        storable.add(storageRegionConfigsYaml);
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        // When the superclass rejects the children, this method returns false and leaves every
        // field of this class unchanged.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        // Values are collected in locals and applied only after the loop. A key that is missing
        // therefore resets its field: flags become false, id becomes "", masters becomes null and
        // the lists become empty. Because id is set to "" rather than null, a later save will
        // write an "id" entry.
        boolean defaultPrivilegedAccessEnabledLoc = false;
        boolean handlerOperationEnabledLoc = false;
        String idLoc = "";
        final ArrayList<StorageTeeMpuMemoryAttrConfig> storageMemoryAttributeConfigsLoc = new ArrayList<>();
        final ArrayList<StorageTeeMpuRegion> storageRegionConfigsLoc = new ArrayList<>();
        boolean generateCodeForDisabledRegionsLoc = false;
        String mastersIds = null;

        // Children whose keys are not recognised are ignored. If a key appears more than once, the
        // last value read wins.
        for (final IYamlStorable childYaml : children) {
        	if (childYaml instanceof YamlStorableValue) {
        		if (childYaml.getYamlId().equals("id")) {
        			idLoc = childYaml.getYamlValue();
        		} else if (childYaml.getYamlId().equals("masters")) {
        			mastersIds = childYaml.getYamlValue();
        		} else if (childYaml.getYamlId().equals(DEFAULT_PRIV_ID)) {
        			defaultPrivilegedAccessEnabledLoc = Boolean.parseBoolean(childYaml.getYamlValue());
        		} else if (childYaml.getYamlId().equals(HANDLER_ENABLED_ID)) {
        			handlerOperationEnabledLoc = Boolean.parseBoolean(childYaml.getYamlValue());
        		} else if (childYaml.getYamlId().equals(GENERATE_CODE_FOR_DISABLED_REGIONS_ID)) {
        			generateCodeForDisabledRegionsLoc = Boolean.parseBoolean(childYaml.getYamlValue());
        		}
        	}

        	if (childYaml instanceof YamlStorableList) {
        		if (childYaml.getYamlId().equals(ATTRIBUTES_ID)) {
        			for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
        				// An entry that is itself a list is unwrapped with skipMapLayer under the
        				// key "group" before parsing. Other entries are parsed as they are.
        				if (regionYaml instanceof YamlStorableList) {
        					regionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) regionYaml, "group");
        				}
        				final StorageTeeMpuMemoryAttrConfig config = new StorageTeeMpuMemoryAttrConfig();
        				// An entry is kept only if its update succeeds. Failed entries are dropped
        				// silently, and the load still returns true.
        				if (config.updateFromYamlStorable(regionYaml)) {
        					storageMemoryAttributeConfigsLoc.add(config);
        				}
        			}        			
        		} else if (childYaml.getYamlId().equals("regions")) {
        			for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
        				if (regionYaml instanceof YamlStorableList) {
        					// Same unwrapping as for attributes, but under the key "region".
        					regionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) regionYaml, "region");
        				}
        				final StorageTeeMpuRegion region = new StorageTeeMpuRegion();
        				if (region.updateFromYamlStorable(regionYaml)) {
        					storageRegionConfigsLoc.add(region);
        				}
        			}
        		}
        	}
        }
        
        setId(idLoc);
        // Null leaves mastersIds null, "" gives an empty set, and any other string is split on
        // spaces.
        setMastersIdsString(mastersIds);
        setDefaultPrivilegedAccessEnabled(defaultPrivilegedAccessEnabledLoc);
        setHandlerOperationEnabled(handlerOperationEnabledLoc);
        setGenerateCodeForDisabledRegions(generateCodeForDisabledRegionsLoc);
        setStorageMemoryAttributeConfigs(storageMemoryAttributeConfigsLoc);
        setStorageRegionConfigs(storageRegionConfigsLoc);
        return true;
    }

    @Override
    public int hashCode() {
        // Only the list sizes feed the hash, not their contents, and mastersIds and
        // generateCodeForDisabledRegions are left out. Banks whose lists hold different items of
        // the same count can therefore collide, and equals tells them apart by comparing the
        // items.
        return super.hashCode() + Objects.hash(
        	defaultPrivilegedAccessEnabled,
        	handlerOperationEnabled, 
        	id, 
        	storageRegionConfigs.size(),
        	storageMemoryAttributeConfigs.size());
    }
    
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // This line is reached only after super.equals accepted obj. The cast and requireNonNull
        // depend on that check to rule out null and other types.
        final StorageTeeMpuBank other = Objects.requireNonNull((StorageTeeMpuBank) obj);
        // Lists are compared element by element in order, so the same regions in a different order
        // are not equal. The master sets are compared without regard to order. The inherited
        // enabled flag is also checked here.
        if ((defaultPrivilegedAccessEnabled == other.defaultPrivilegedAccessEnabled) && (generateCodeForDisabledRegions == other.generateCodeForDisabledRegions) 
                && (handlerOperationEnabled == other.handlerOperationEnabled) && (enabled == other.enabled)
                && Objects.equals(id, other.id) && Objects.equals(storageMemoryAttributeConfigs, other.storageMemoryAttributeConfigs)
                && Objects.equals(storageRegionConfigs, other.storageRegionConfigs)
                && Objects.equals(mastersIds, other.mastersIds)) {
            return true;
        }
        return false;
    }
}
