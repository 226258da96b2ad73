package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Security Attribution Unit storage.
 * </p>
 */
@Root(strict = false)
public class StorageTeeSau extends StorageTeeDisableableConfig {

    /**
     * <p>
     * Save identifier.
     * </p>
     */
    public static final String SAU_ID = "sau"; //$NON-NLS-1$

    /**
     * <p>
     * All non-secure attribute identifier.
     * </p>
     */
    public static final String ALL_NS_ID = "all_non_secure"; //$NON-NLS-1$

    /**
     * <p>
     * Generate code for disabled regions attribute identifier.
     * </p>
     */
    public static final String GENERATE_CODE_FOR_DISABLED_REGIONS_ID = "generate_code_for_disabled_regions"; //$NON-NLS-1$

    private static final String REGIONS_ID = "regions"; //$NON-NLS-1$

    /**
     * <p>
     * Core identifier.
     * </p>
     */
    private static final String CORE = "core"; //$NON-NLS-1$

    /**
     * <p>
     * Indicates whether all (not yet secured) regions classified as non-secure.
     * </p>
     */
    @Attribute(name = ALL_NS_ID, required = false)
    protected boolean allNonSecure;

    /**
     * <p>
     * Generate code for disabled regions attribute. Default is {@code false}.
     * </p>
     */
    @Attribute(name = GENERATE_CODE_FOR_DISABLED_REGIONS_ID, required = false)
    private boolean generateCodeForDisabledRegions;

    /**
     * <p>
     * SAU regions list reference.
     * </p>
     */
    @ElementList(inline = true, required = false, type = StorageTeeSauMemoryRegionConfig.class)
    private List<StorageTeeSauMemoryRegionConfig> storageRegionConfigs = new ArrayList<>();

    /**
     * <p>
     * Core to apply this SAU to.
     * </p>
     */
    @Attribute(name = CORE, required = false)
    @Nullable
    private String coreId;

    /**
     * <p>
     * Returns whether all (not yet secured) regions classified as non-secure.
     * </p>
     * 
     * @return {@code true} if all non-secure, {@code false} otherwise.
     */
    public boolean isAllNonSecure() {
        return allNonSecure;
    }

    /**
     * <p>
     * Sets the all non-secure attribute, which indicates whether all (not yet secured) regions classified as non-secure.
     * </p>
     * 
     * @param allNonSecure The value to set.
     */
    public void setAllNonSecure(boolean allNonSecure) {
        this.allNonSecure = allNonSecure;
    }

    /**
     * <p>
     * Returns the generate code for disabled regions attribute.
     * </p>
     * 
     * @return {@code true} if generate code for disabled regions is set, {@code false} otherwise.
     */
    public boolean isGenerateCodeForDisabledRegions() {
        return generateCodeForDisabledRegions;
    }

    /**
     * <p>
     * Gets the core this SAU is attached to.
     * </p>
     * 
     * @return The core id or {@code null} if none is set.
     */
    public @Nullable String getCore() {
        return coreId;
    }

    /**
     * <p>
     * Sets the core this SAU is attached to.
     * </p>
     * 
     * @param coreId Id of the core, or {@code null} to unset it.
     */
    public void setCore(@Nullable String coreId) {
        this.coreId = coreId;
    }

    /**
     * <p>
     * Sets the generate code for disabled regions attribute.
     * </p>
     * 
     * @param generateCodeForDisabledRegions The value to set.
     */
    public void setGenerateCodeForDisabledRegions(boolean generateCodeForDisabledRegions) {
        this.generateCodeForDisabledRegions = generateCodeForDisabledRegions;
    }

    /**
     * <p>
     * Returns the configured SAU regions.
     * </p>
     * 
     * @return List of configured SAU regions.
     */
    public List<StorageTeeSauMemoryRegionConfig> getStorageRegionConfigs() {
        return storageRegionConfigs;
    }

    /**
     * <p>
     * Sets the SAU regions.
     * </p>
     * 
     * @param storageRegionConfigs The regions to set.
     */
    public void setStorageRegionConfigs(List<StorageTeeSauMemoryRegionConfig> storageRegionConfigs) {
        this.storageRegionConfigs = storageRegionConfigs;
    }

    @Override
    protected String getYamlId() {
        return SAU_ID;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        List<IYamlStorable> storable = super.createYamlStorable();

        // Both flags are always written, even when false, so the YAML states them explicitly.
        storable.add(new YamlStorableValue(ALL_NS_ID, Boolean.toString(isAllNonSecure())));

        storable.add(new YamlStorableValue(GENERATE_CODE_FOR_DISABLED_REGIONS_ID,
                Boolean.toString(isGenerateCodeForDisabledRegions())));

        // The core key is left out entirely when unset, and loading maps a missing key back to
        // null.
        if (coreId != null) {
            storable.add(new YamlStorableValue(CORE, coreId));
        }

        YamlStorableList<IYamlStorable> storageRegionConfigsYaml = new YamlStorableList<>(REGIONS_ID, Boolean.TRUE);
        // Regions are always emitted as a sequence, including when the list is empty or has one
        // entry.
        storageRegionConfigsYaml.setForceSequence(true);
        storageRegionConfigs.forEach(each -> each.fillYamlStorable(storageRegionConfigsYaml));
        storable.add(storageRegionConfigsYaml);

        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(Collection<IYamlStorable> children) {
        // Nothing is changed if the base fails to load. Otherwise all fields are assigned together
        // at the end from locals.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }

        // Keys missing from the YAML reset to defaults: false, false, null and an empty list. They
        // do not keep previous values.
        boolean allNonSecureLoc = false;
        boolean generateCodeForDisabledRegionsLoc = false;
        String coreLoc = null;
        List<StorageTeeSauMemoryRegionConfig> storageRegionConfigsLoc = new ArrayList<>();

        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(ALL_NS_ID)) {
                    // Boolean.parseBoolean yields false for any value other than "true"
                    // (case-insensitive).
                    allNonSecureLoc = Boolean.parseBoolean(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(GENERATE_CODE_FOR_DISABLED_REGIONS_ID)) {
                    generateCodeForDisabledRegionsLoc = Boolean.parseBoolean(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(CORE)) {
                    coreLoc = childYaml.getYamlValue();
                }
            } else if (childYaml instanceof YamlStorableList && childYaml.getYamlId().equals(REGIONS_ID)) {
                for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    // A region may come wrapped in a "region" map entry. That layer is removed
                    // before the region is parsed.
                    if (regionYaml instanceof YamlStorableList) {
                        regionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<?>) regionYaml,
                                "region"); //$NON-NLS-1$
                    }
                    StorageTeeSauMemoryRegionConfig config = new StorageTeeSauMemoryRegionConfig();
                    // Regions that fail to load are dropped silently instead of aborting the whole
                    // SAU.
                    if (config.updateFromYamlStorable(regionYaml)) {
                        storageRegionConfigsLoc.add(config);
                    }
                }
            }
        }
        setAllNonSecure(allNonSecureLoc);
        setGenerateCodeForDisabledRegions(generateCodeForDisabledRegionsLoc);
        setCore(coreLoc);
        setStorageRegionConfigs(storageRegionConfigsLoc);

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // coreId is left out of the hash. Equal objects still hash equally, because equals checks
        // coreId on top of these fields.
        result = prime * result
                + Objects.hash(allNonSecure, generateCodeForDisabledRegions, storageRegionConfigs);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeSau other = (StorageTeeSau) obj;
        if ((allNonSecure != other.allNonSecure)
                || (generateCodeForDisabledRegions != other.generateCodeForDisabledRegions)
                || !Objects.equals(storageRegionConfigs, other.storageRegionConfigs)
                || !Objects.equals(coreId, other.coreId)) {
            return false;
        }
        return true;
    }

}
