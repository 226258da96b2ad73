package com.ralvelor.swtools.tee.model.config.apu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeApuConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.ADisableableConfig;
import com.ralvelor.swtools.tee.model.config.ApuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IMemUnitConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuModel;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuRegions;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.TeeBitFieldExtractor;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * APU configuration in the trust system, implementing the {@link IMemUnitConfig} interface.
 */
public class ApuConfig extends ADisableableConfig implements IMemUnitConfig {
    private static final Logger LOGGER = LogManager.getLogger(ApuConfig.class);

    /** The configuration of the region memory for this APU */
    private ApuMemConfig apuMemConfig;
    /** The memory map of the system */
    private final MemoryMap memoryMap;
    /** The APU model of this configuration */
    private final ApuModel apuModel;
    /** The name of the peripheral to which this configuration belongs */
    private String name;

    /** The different non-slave bit field sets corresponding to this APU */
    private List<BitFieldInfo> nonSlaveBitFieldsConfig = new ArrayList<>();
    /** The single slave bit field set of this APU */
    private List<BitFieldInfo> slavesBitFieldsConfig = new ArrayList<>();

    /** The regions resulting from this configuration (encrypt enabled regions of an enabled APU). */
    private MemConfig<ApuMemRegionConfig> resultingMemConfig = new MemConfig<>(Collections.emptyList());

    /**
     * Constructor
     *
     * @param apuMemConfig the APU memory configuration
     * @param memoryMap the device memory map
     * @param apuModel the APU model
     * @param name the name of the peripheral to which this configuration belongs
     */
    public ApuConfig(final ApuMemConfig apuMemConfig, final MemoryMap memoryMap, final ApuModel apuModel,
                     final String name) {
        this.apuMemConfig = apuMemConfig;
        this.memoryMap = memoryMap;
        this.apuModel = apuModel;
        this.name = name;
        // Must run after the fields are set, because it calls apuMemConfig.setDefaultConfig(name).
        // It replaces any regions already held by apuMemConfig with one default region per model
        // slot.
        createDefaultConfig();
    }

    public MemoryMap getMemoryMap() {
        return memoryMap;
    }

    public ApuModel getApuModel() {
        return apuModel;
    }

    /**
     * Save this object to the persistent storage
     *
     * @param apuStorage the storage: APU configuration
     */
    public void applyToStorage(final StorageTeeApuConfig apuStorage) {
        apuStorage.setId(apuModel.getId());
        apuStorage.setEnabled(isEnabled());

        getApuMemConfig().applyToStorage(apuStorage);
    }

    /**
     * Save this object to the persistent storage
     *
     * @param storage the storage: functional group configuration
     */
    public void applyToStorage(final StorageTeeFunctionalGroup storage) {
        // The storage list may be null. A new list is then created and attached by setApus below.
        // Each call appends one entry, so calling this twice for the same storage stores this APU
        // twice.
        var apus = storage.getApus();
        if (apus == null) {
            apus = new ArrayList<>();
        }

        final var apuStorage = new StorageTeeApuConfig();
        applyToStorage(apuStorage);
        apus.add(apuStorage);

        storage.setApus(apus);
    }

    /**
     * Restore this object from the persistent storage
     *
     * @param apuStorage the storage: APU configuration
     */
    public void updateFromStorage(final StorageTeeApuConfig apuStorage) {
        setEnabled(apuStorage.isEnabled());
        getApuMemConfig().updateFromStorage(apuStorage.getStorageRegionConfigs());
    }

    /**
     * Restore this object from the persistent storage
     *
     * @param storage the storage: functional group configuration
     */
    public void updateFromStorage(final StorageTeeFunctionalGroup storage) {

        // A null APU list is treated as empty. If several entries match the ID, each is applied in
        // turn and the last one wins.
        for (final StorageTeeApuConfig storageApu : CollectionsUtils.safeCollection(storage.getApus())) {
            final String id = storageApu.getId();

            // Entries for other APUs are logged and skipped, leaving this configuration unchanged
            // for them.
            if (id.equals(apuModel.getId())) { // checks the apu id matches the provided storage
                updateFromStorage(storageApu);
            } else {
                LOGGER.severe(() -> "Cannot restore value of an APU from storage. Unknown APU ID: " + id);
            }
        }
    }

    public MemConfig<ApuMemRegionConfig> getResultingMemConfig() {
        return resultingMemConfig;
    }

    /** Update the configuration from the currently set APU memory region value. */
    public void updateResultingMemConfig() {
        // getResultingMemConfig() keeps returning the old snapshot until this is called again.
        resultingMemConfig = new MemConfig<>(getResultingMemConfig(memoryMap));
    }

    public ApuMemConfig getApuMemConfig() {
        return apuMemConfig;
    }

    public void setApuMemConfig(final ApuMemConfig apuMemConfig) {
        this.apuMemConfig = apuMemConfig;
    }

    @Override
    public void createDefaultConfig() {
        super.createDefaultConfig();
        apuMemConfig.setDefaultConfig(name);
    }

    @Override
    public Collection<TeeProblemWithResource> getMemConfigProblems(final IMcu mcu) {
        // The collection returned by collectProblems is extended in place, so it must be mutable.
        final Collection<TeeProblemWithResource> problems = getApuMemConfig().collectProblems();
        problems.addAll(validateMemRegions());

        return problems;
    }

    @Override
    public MemConfig<ApuMemRegionConfig> getMemConfig() {
        return apuMemConfig;
    }

    @Override
    public boolean isEncryptEnableable() {
        return true;
    }

    @Override
    public boolean isLockable() {
        return true;
    }


    @Override
    public @Nullable TeeGenericProblem getEnabledButtonProblem() {
        // A disabled APU contributes no resulting regions (see getResultingMemConfig), so
        // encrypt-enabled regions would be silently dropped. This problem flags that case.
        final boolean isAnyRegionEncryptEnabled = !getApuMemConfig().getEncryptEnabledAddrRegionConfigs().isEmpty();
        if (!isEnabled() && isAnyRegionEncryptEnabled) {
            final String periph = this.name;
            return createEnabledButtonProblem(periph);
        } else {
            return null;
        }
    }

    @Override
    public List<ApuMemRegionConfig> getResultingMemConfig(final MemoryMap memMap) {

        if (isEnabled()) {
            // Only encrypt-enabled regions count. Their order follows the managed region list.
            List<ApuMemRegionConfig> regionConfigs =
                    new ArrayList<>(apuMemConfig.getEncryptEnabledAddrRegionConfigs());

            final ApuRegions regions = getApuModel().getRegions();
            // When overlaps are not allowed, they are not merged here.
            // ApuMemConfig.collectProblems reports them as problems instead.
            if (regions.areOverlapsAllowed()) {
                regionConfigs = mergeOverlaps(regionConfigs, regions.getOverlapResolution(),
                        ApuMemRegionConfig::new);
            }

            return regionConfigs;
        } else {
            // A disabled APU yields no regions, whatever its regions are set to.
            return Collections.emptyList();
        }
    }

    /**
     * Validate the existing regions of the current configuration
     *
     * @return a collection of TeeProblemWithResource with the detected problems
     */
    private static Collection<TeeProblemWithResource> validateMemRegions() {
        return Collections.emptyList();
    }

    /**
     * Update the register values based on the memory configuration of this configuration model.
     */
    public void updateRegisters(final IFunctionalGroup functionalGroup) {
        final IMcu mcu = functionalGroup.getMcu();
        final var resolver = new BitFieldResolverWritable(mcu.getRegistersDb(),
                mcu.getTrustModel().getPeripheralName());
        final var extracter = new TeeBitFieldExtractor(resolver);

        // non-slave bitfields first
        nonSlaveBitFieldsConfig.clear();
        // Extraction happens before any region index is set on the resolver, so these bitfields
        // are resolved without a region index.
        nonSlaveBitFieldsConfig.addAll(extracter.extractBitFields(getApuModel(), this));

        // then slave bitfields for each region
        slavesBitFieldsConfig.clear();

        final List<ApuMemRegionConfig> regionConfigs = getApuMemConfig().getRegionConfigs();
        for (int i = 0; i < regionConfigs.size(); i++) {
            final IMemRegionConfig regionConfig = regionConfigs.get(i);
            // The list position selects the register instance. With the default regions it equals
            // each region's own index.
            resolver.setSectorOrRegionIdx(i);
            slavesBitFieldsConfig.addAll(extracter.extractBitFields(getApuModel().getRegions(), regionConfig));
        }
    }

    /**
     * @return the most recently updated bitfield values of the slave bitfield set of this APU.
     */
    public List<BitFieldInfo> getSlaveBitFieldsInfo() {
        // Returns the live list. updateRegisters clears and refills it in place, so a held
        // reference sees later updates.
        return slavesBitFieldsConfig;
    }

    /**
     * @return the most recently updated bitfield values of the non-slave bitfield sets of this APU.
     */
    public List<BitFieldInfo> getNonSlaveBitFieldsInfo() {
        return nonSlaveBitFieldsConfig;
    }

    /**
     * @return the most recently updated bitfield values, valid for this APU
     */
    public List<BitFieldInfo> getBitFieldsInfo() {
        // A new list, with the non-slave bitfields always placed before the slave bitfields.
        final var result = new ArrayList<>(nonSlaveBitFieldsConfig);
        result.addAll(slavesBitFieldsConfig);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s [name=%s]", getClass().getSimpleName(), name);
    }

}
