package com.ralvelor.swtools.tee.model.config.apu;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeApuConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeApuRegion;
import com.ralvelor.swtools.tee.model.config.ApuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuModel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.region.validation.ALimitAddressValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressMemoryMapValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

/**
 * An APU configuration implementation which exposes a set of managed and configurable ApuMemRegionConfig.
 *
 */
public class ApuMemConfig extends MemConfig<ApuMemRegionConfig> {
    /** The LOGGER */
    private static final Logger LOGGER = LogManager.getLogger(ApuMemConfig.class);

    /** The default configuration region */
    private final MemRegionConfig defaultRegion;
    /** The APU model, underlying this APU memory configuration */
    private final ApuModel apuModel;

    /**
     * Constructor
     *
     * @param apuModel the APU model, underlying this APU memory configuration
     * @param memoryMap the device memory map
     */
    public ApuMemConfig(final ApuModel apuModel, final MemoryMap memoryMap) {
        // Validators are fixed here. The region list stays empty until setDefaultConfig is called.
        super(Collections.emptyList(), getValidators(apuModel, memoryMap));

        // The default region starts at address 0 with the model's minimum size. For a minimum of
        // 32, every default region covers 0 to 32, which passes the zero-size validator.
        final BigInteger minRegionSize = BigInteger.valueOf(apuModel.getRegions().getMinSize());
        this.defaultRegion = new MemRegionConfig(AttributionUnitType.APU, BigInteger.ZERO, minRegionSize,
                new SecurityLevel(), null);
        this.apuModel = apuModel;
    }

    /**
     * Get all the validators for the current APU memory configuration
     *
     * @param apuModel The APU model to which this configuration belongs
     * @param memoryMap the system's memory map
     * @return the list of all validators for the managed regions of this configuration
     */
    private static List<IRegionValidator> getValidators(final ApuModel apuModel, final MemoryMap memoryMap) {
        final List<IRegionValidator> validators = new ArrayList<>();
        validators.add(new AddressLimitValidator(ALimitAddressValidator.BIT_32));
        validators.add(new AddressMemoryMapValidator(memoryMap));
        validators.add(new EndAddressLimitValidator(ALimitAddressValidator.BIT_32));
        validators.add(SizeMinValidator.createZeroSizeValidator());
        validators.addAll(apuModel.getRegions().getAlign().getValidators());
        // The HashSet drops equal restrictions so their validators are not added twice. The order
        // of these validators is not defined.
        new HashSet<>(apuModel.getRegions().getSizeRestrictions())
                .forEach(restriction -> validators.addAll(restriction.getValidators()));

        return validators;
    }

    /**
     * @param apuName The name of the APU
     * @param apuModel The apu model
     * @param defaultRgn The default region
     * @return A list of default region configs
     */
    private static List<ApuMemRegionConfig> createDefaultMemRegionConfigs(final String apuName, final ApuModel apuModel,
            final MemRegionConfig defaultRgn) {
        final List<ApuMemRegionConfig> apuAddrRegionConfigs = new ArrayList<>();

        // Creates exactly regionsMax regions with indexes 0 to regionsMax - 1, all built from the
        // same default template.
        for (int i = 0; i < apuModel.getRegions().getRegionsMax(); i++) {
            apuAddrRegionConfigs.add(new ApuMemRegionConfig(defaultRgn, i, apuName, apuModel));
        }

        // The list is unmodifiable, so the region count stays at regionsMax.
        // addNewEmptyMemRegionConfig refuses to add more.
        return CollectionsUtils.unmodifiableList(apuAddrRegionConfigs);
    }

    /**
     * Call inside createDefaultConfig
     * @param apuName the name of the APU
     */
    public void setDefaultConfig(final String apuName) {
        setMemRegionConfigs(createDefaultMemRegionConfigs(apuName, apuModel, defaultRegion));
    }

    /**
     * @return a list of encrypt enabled peripheral region configs
     */
    public List<ApuMemRegionConfig> getEncryptEnabledAddrRegionConfigs() {
        // Returns a new list on every call, in managed list order.
        return memRegionConfigs.stream().filter(ApuMemRegionConfig::isEncryptEnabled).collect(CollectorsUtils.toList());
    }

    @Override
    public Collection<TeeProblemWithResource> collectProblems() {
        final Collection<TeeProblemWithResource> problems = super.collectProblems();

        // When overlaps are allowed, they are not errors. ApuConfig merges them when it builds the
        // resulting regions.
        if (!apuModel.getRegions().areOverlapsAllowed()) {
            problems.addAll(collectRegionOverlapProblems(memRegionConfigs));
        }
        return problems;
    }

    /**
     * It is illegal to attempt to add new mem region configs to the managed list
     * @return unsupported operation exception
     * @throws UnsupportedOperationException always
     */
    @Override
    public ApuMemRegionConfig addNewEmptyMemRegionConfig() {
        // The region count is fixed by the APU model, so adding regions is never allowed.
        throw new UnsupportedOperationException();
    }

    /**
     * Converts a list of ApuMemRegionConfig to a List of StorageTeeApuRegion
     * @param memRegionConfigs the list of mem region configs
     * @return list of StorageTeeApuRegion
     */
    private static List<StorageTeeApuRegion> createMemRegionStorages(
            final List<ApuMemRegionConfig> memRegionConfigs) {
        // The stored index is what updateFromStorage matches on when loading.
        return memRegionConfigs.stream()
                .map(arc -> new StorageTeeApuRegion(arc.getStartAddr(), arc.getSize(), arc.getIndex(), arc.isLocked(),
                        arc.isEncryptEnabled()))
                .collect(CollectorsUtils.toList());
    }

    /**
     * Save this object to the persistent storage
     *
     * @param apuStorage the storage: APU configuration
     */
    public void applyToStorage(final StorageTeeApuConfig apuStorage) {
        apuStorage.setStorageRegionConfigs(createMemRegionStorages(getRegionConfigs()));
    }

    /**
     * Restore this object from the persistent storage
     *
     * @param storageRegionConfigs the storage: APU configuration storage list
     */
    public void updateFromStorage(final List<StorageTeeApuRegion> storageRegionConfigs) {
        // Empty storage leaves the current (default) regions untouched.
        if (storageRegionConfigs.isEmpty()) {
            return;
        }

        for (int listIndex = 0; listIndex < this.memRegionConfigs.size(); listIndex++) {
            final ApuMemRegionConfig regionCfg = this.memRegionConfigs.get(listIndex);
            // Stored entries are matched by region index, not by list position. Entries whose
            // index matches no managed region are ignored. If several share an index, any one of
            // them may be used.
            final StorageTeeApuRegion apuMrc = CollectionsUtils.findAny(storageRegionConfigs,
                    storageMemRegionConfig -> storageMemRegionConfig.getIndex() == regionCfg.getIndex());

            if (apuMrc != null) {
                regionCfg.updateFromStorage(apuMrc);
            } else {
                // The unmatched region keeps its current values.
                LOGGER.warning(
                        "Updating ApuAddrRegionConfig from storage could not find region with index "
                                + regionCfg.getIndex()
                                + " in the storage configuration");
            }
        }
    }
}
