/*
 * Keeps a fixed set of eight SAU regions, each built from one shared default region (start 0, size
 * 32 bytes) and given its own index 0 to 7. The constructor passes these regions and a list of
 * region validators to MemConfig. collectProblems adds overlap checks between enabled regions to
 * the base results. Storage round-trips match regions by index, not by list position. Adding or
 * removing regions throws, so changes are made by editing the existing regions or by resetting
 * them all through setDefaultConfig.
 */
package com.ralvelor.swtools.tee.model.config.sau;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSau;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSauMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.region.validation.ALimitAddressValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressAlignFixedValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressMemoryMapValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressRegionFixedSecurityValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SauRegionExemptFromChecksValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeAlignFixedValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptIndexableMemoryConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptIndexableRegionConfig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Represents SAU memory configuration
 *
 */
public class SauMemConfig extends MemConfig<SauMemRegionConfig> implements IScriptIndexableMemoryConfig {

    /**
     * Number of low bits, which region address must be zeroed in low bits
     */
    public static final Integer VALUE_LOW_BITS_COUNT = 5;

    /**
     * Mask of zeroed low region bits (must clear these using {@code ~VALUE_LOW_BITS_ZERO_MASK} to align address)
     */
    public static final BigInteger VALUE_LOW_BITS_ZERO_MASK = BigInteger.ONE.shiftLeft(VALUE_LOW_BITS_COUNT).subtract(BigInteger.ONE);

    /**
     * Default size of one sau region
     */
    public static final BigInteger DEFAULT_SIZE = VALUE_LOW_BITS_ZERO_MASK.add(BigInteger.ONE);

    /**
     * Size is DEFAULT_SIZE: a 5-bit mask is (1<<5)-1 = 31, plus one gives 32 bytes. That size fits
     * the 32-byte size and alignment validators, and start 0 is aligned.
     */
    private static final MemRegionConfig DEFAULT_MEM_REGION_CONFIG = new MemRegionConfig(AttributionUnitType.TZ_SAU,
            BigInteger.ZERO, DEFAULT_SIZE, SauIdauChecker.DEFAULT_USER_LEVEL, null);

    /**
     * Maximum amount of SAU regions
     */
    private static final int MAX_SAU_REGIONS = 8;

    private static final Logger LOGGER = LogManager.getLogger(SauMemConfig.class);

    /**
     * Builds a fresh list on each call; all eight regions wrap the same default template and
     * differ only in index. The list is unmodifiable, so its structure cannot change through it.
     */
    private static List<SauMemRegionConfig> createDefaultMemoryRegionConfigs() {
        final List<SauMemRegionConfig> sauMemRegionConfigs = new ArrayList<>();

        for (int i = 0; i < MAX_SAU_REGIONS; i++) {
            sauMemRegionConfigs.add(new SauMemRegionConfig(DEFAULT_MEM_REGION_CONFIG, i));
        }

        return CollectionsUtils.unmodifiableList(sauMemRegionConfigs);
    }

    /**
     * Set default sau memory config
     */
    public void setDefaultConfig() {
        // Replaces every region, discarding all earlier edits to start, size, level or enabled
        // state.
        setMemRegionConfigs(createDefaultMemoryRegionConfigs());
    }

    /**
     * Constructor
     */
    public SauMemConfig(MemoryMap memoryMap) {
        // Each validator in this list is passed to MemConfig together with the default regions;
        // only the memory-map validator uses the given memoryMap.
        super(createDefaultMemoryRegionConfigs(),
                Arrays.asList(new IRegionValidator[] {// VALIDATORS
                        // CHECK MEMORY MAP

                        new AddressMemoryMapValidator(memoryMap),

                        // CHECK ADDRESS LIMIT
                        new AddressLimitValidator(ALimitAddressValidator.BIT_32),

                        // CHECK ALIGN
                        AddressAlignFixedValidator.create32BytesAlignValidator(),

                        // CHECK REGION FIXED SECURITY
                        AddressRegionFixedSecurityValidator.createSecureSauRegionValidator(),

                        SauRegionExemptFromChecksValidator.INSTANCE,

                        new EndAddressLimitValidator(ALimitAddressValidator.BIT_32),

                        SizeAlignFixedValidator.create32BytesAlignValidator(),

                        SizeMinValidator.createZeroSizeValidator()}));

    }

    private static List<StorageTeeSauMemoryRegionConfig> createMemRegionStorages(
            final List<SauMemRegionConfig> memRegionConfigs) {
        // Produces one storage entry per region with its security level saved as an id, and it
        // keeps the index so updateFromStorage can match entries later.
        return memRegionConfigs.stream()
                .map(mrc -> new StorageTeeSauMemoryRegionConfig(mrc.getStartAddr(), mrc.getSize(),
                        mrc.getSecurityLevel().getId(), mrc.getIndex(), mrc.isEnabled()))
                .collect(CollectorsUtils.toList());
    }

    /**
     * Writes as List of mem region storage configs to given sauStorage
     *
     * @param sauStorage storage to write to
     */
    public void applyToStorage(StorageTeeSau sauStorage) {
        sauStorage.setStorageRegionConfigs(createMemRegionStorages(getRegionConfigs()));
    }

    /**
     * Updates the memory region configurations from a storage configuration.
     *
     * @param storageRegionConfigs the memory region configurations from the SAU storage
     */
    public void updateFromStorage(final List<StorageTeeSauMemoryRegionConfig> storageRegionConfigs) {
        // An empty list leaves every region unchanged. Otherwise each current region looks for a
        // storage entry with the same index, so storage order does not matter and entries with
        // other indices are ignored.
        if (!storageRegionConfigs.isEmpty()) {
            for (int listIndex = 0; listIndex < memRegionConfigs.size(); listIndex++) {
                final SauMemRegionConfig sauMemRegionConfig = memRegionConfigs.get(listIndex);
                final StorageTeeSauMemoryRegionConfig sauMemRegionConfigFromStorage = CollectionsUtils.findAny(storageRegionConfigs,
                        storageMemRegionConfig -> storageMemRegionConfig.getIndex() == sauMemRegionConfig.getIndex());
                // A region with no matching entry keeps its current values and only a warning is
                // logged; if several entries share an index, findAny picks one of them.
                if (sauMemRegionConfigFromStorage != null) {
                    sauMemRegionConfig.updateFromStorage(sauMemRegionConfigFromStorage);
                } else {
                    LOGGER.warning("Updating SauMemConfig from storage could not find region with index "
                            + sauMemRegionConfig.getIndex() + " in the storage configuration");
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.scripting.api.IScriptIndexableMemoryConfig#getIndexableRegionConfigs()
     */
    @Override
    public List<IScriptIndexableRegionConfig> getIndexableRegionConfigs() {
        // Only regions that implement IScriptIndexableRegionConfig are kept in the list given to
        // scripts.
        final List<SauMemRegionConfig> regionConfigs = super.getRegionConfigs();
        final Stream<IScriptIndexableRegionConfig> indexRegionConfigs = CollectionsUtils.getInstancesOf(regionConfigs,
                IScriptIndexableRegionConfig.class);
        return indexRegionConfigs.collect(CollectorsUtils.toList());
    }

    /**
     * @return list of configured and enabled regions
     */
    public List<SauMemRegionConfig> getEnabledMemRegionConfigs() {
        // Returns a new filtered list on each call; for example, if regions 0 and 3 are enabled,
        // the list holds only those two.
        return memRegionConfigs.stream().filter(DisableableMemRegionConfig::isEnabled).collect(CollectorsUtils.toList());
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.config.MemConfig#collectProblems()
     */
    @Override
    public Collection<TeeProblemWithResource> collectProblems() {
        // Overlaps are checked only among enabled regions, so disabled regions may overlap
        // anything. The base collection must be mutable for addAll to work.
        final Collection<TeeProblemWithResource> problems = super.collectProblems();
        problems.addAll(collectRegionOverlapProblems(getEnabledMemRegionConfigs()));
        return problems;
    }

    @Override
    public SauMemRegionConfig addNewEmptyMemRegionConfig() {
        // The number of regions is fixed, so a new region cannot be created.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addMemRegionConfig(SauMemRegionConfig memRegionConfig) {
        // Rejected for the same reason: the region list keeps its fixed count.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeMemRegionConfig(SauMemRegionConfig memRegionConfig) {
        // Regions cannot be removed; disabling a region is the way to leave it out.
        throw new UnsupportedOperationException();
    }
}
