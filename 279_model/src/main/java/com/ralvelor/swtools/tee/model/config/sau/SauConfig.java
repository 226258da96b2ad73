/*
 * Holds the SAU settings for one configuration: the enabled flag inherited from
 * ADisableableConfig, the all-non-secure and generate-code-for-disabled-regions flags, an optional
 * core, and a SauMemConfig with the region list. applyToStorage and updateFromStorage copy these
 * values to and from a StorageTeeSau, and they hand the region part to SauMemConfig. The same
 * state drives the problem checks and getResultingMemConfig, which computes the security
 * attribution of the whole address space. updateRegisters turns the two flags into CTRL bitfield
 * values, which stay cached for getBitFieldsInfo until the next call.
 */
package com.ralvelor.swtools.tee.model.config.sau;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSau;
import com.ralvelor.swtools.tee.model.config.ADisableableConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptSauConfig;
import com.ralvelor.swtools.tee.model.utils.IdauUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SAU - config
 */
public class SauConfig extends ADisableableConfig
        implements IScriptSauConfig {

    public static final String CORE_ALL = "all";

    /**
     * Each constant names the peripheral, register and bitfield looked up in the register
     * database; both live in the SAU CTRL register.
     */
    private enum SauBitFields {
        ENABLE("SAU", "CTRL", "ENABLE"),
        ALLNS("SAU", "CTRL", "ALLNS");

        SauBitFields(String peripheral, String register, String bitfield) {
            this.peripheral = peripheral;
            this.register = register;
            this.bitfield = bitfield;
        }

        public String getPeripheral() {
            return peripheral;
        }

        public String getRegister() {
            return register;
        }

        public String getBitfield() {
            return bitfield;
        }

        String peripheral;
        String register;
        String bitfield;
    }

    /**
     * Sau's memory region configuration
     */
    private SauMemConfig sauMemConfig;
    /**
     * Is the whole address space non-secure while SAU is disabled
     */
    private boolean allNonSecure = false;

    /**
     * Core name for which to store the config
     */
    @Nullable
    private String core = null;

    /**
     * Kept apart from core: neither applyToStorage nor updateFromStorage touches it, so it is set
     * only through setCoreName.
     */
    @Nullable
    private String coreName = null;

    /**
     * Generate code for disabled regions
     */
    private boolean generateCodeForDisabledRegions = false;

    /**
     * Empty until updateRegisters runs, and rebuilt on each call; it holds up to two entries, one
     * per SauBitFields constant found.
     */
    private List<BitFieldInfo> bitFieldsConfig = new ArrayList<>();

    /**
     * Constructor
     */
    public SauConfig(SauMemConfig sauMemConfig) {
        // Core stays null here until updateFromStorage reads one from storage.
        this.sauMemConfig = sauMemConfig;
    }

    /**
     * Instantiates a new sau config.
     *
     * @param sauMemConfig the sau mem config
     * @param core the core
     */
    public SauConfig(SauMemConfig sauMemConfig, String core) {
        this.sauMemConfig = sauMemConfig;
        this.core = core;
    }

    /*
     *  (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.config.ADisableableConfig#createDefaultConfig()
     */
    @Override
    public void createDefaultConfig() {
        // The base defaults are applied first, then all regions are reset to the default region
        // set.
        super.createDefaultConfig();
        sauMemConfig.setDefaultConfig();
    }

    /**
     * @return the allNonSecure
     */
    @Override
    public boolean isAllNonSecure() {
        return allNonSecure;
    }

    /**
     * @param allNonSecure the allNonSecure to set
     */
    public void setAllNonSecure(boolean allNonSecure) {
        this.allNonSecure = allNonSecure;
    }

    /**
     * @return the generateCodeForDisabledRegions
     */
    @Override
    public boolean isGenerateSourcesForDisabledRegionsOn() {
        return generateCodeForDisabledRegions;
    }

    /**
     * @param generateCodeForDisabledRegions the generateCodeForDisabledRegions to set
     */
    public void setGenerateCodeForDisabledRegions(boolean generateCodeForDisabledRegions) {
        this.generateCodeForDisabledRegions = generateCodeForDisabledRegions;
    }

    /**
     * @return the sauMemConfig
     */
    @Override
    public SauMemConfig getMemConfig() {
        return sauMemConfig;
    }

    /**
     * @param sauMemConfig the sauMemConfig to set
     */
    public void setSauMemConfig(SauMemConfig sauMemConfig) {
        this.sauMemConfig = sauMemConfig;
    }

    /**
     * @param sauStorage the storage to apply config to
     */
    public void applyToStorage(StorageTeeSau sauStorage) {
        // The core is saved, but coreName is not; the region list is written by the memory config
        // into the same storage object.
        sauStorage.setEnabled(this.isEnabled());
        sauStorage.setAllNonSecure(this.isAllNonSecure());
        sauStorage.setGenerateCodeForDisabledRegions(this.isGenerateSourcesForDisabledRegionsOn());
        sauStorage.setCore(this.getCore());
        getMemConfig().applyToStorage(sauStorage);
    }

    /**
     * Update from storage.
     *
     * @param sauStorage the sau storage
     */
    public void updateFromStorage(StorageTeeSau sauStorage) {
        setEnabled(sauStorage.isEnabled());
        // Regions are reset before the storage values are applied, so a region that storage lacks
        // ends up with defaults instead of its earlier values; an empty storage list leaves all
        // regions at defaults.
        sauMemConfig.setDefaultConfig();
        this.setAllNonSecure(sauStorage.isAllNonSecure());
        this.setGenerateCodeForDisabledRegions(sauStorage.isGenerateCodeForDisabledRegions());
        sauMemConfig.updateFromStorage(sauStorage.getStorageRegionConfigs());
        core = sauStorage.getCore();
    }

    /**
     * @return sau config problems
     */
    @Override
    public Collection<TeeProblemWithResource> getMemConfigProblems(IMcu mcu) {
        // The mcu argument is not used; only the region validators and the overlap checks of the
        // memory config feed the result.
        return getMemConfig().collectProblems();
    }

    /*
     *  (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.config.IDisableableConfig#getEnabledButtonProblem()
     */
    @Override
    public @Nullable TeeGenericProblem getEnabledButtonProblem() {
        // A problem is reported only when SAU is off, at least one region is on, and allNonSecure
        // is false; for example, disabled with two enabled regions gives a problem, but the same
        // setup with allNonSecure true returns null.
        boolean isAnyRegionEnabled = !getMemConfig().getEnabledMemRegionConfigs().isEmpty();
        if (!isEnabled() && isAnyRegionEnabled && !isAllNonSecure()) {
            final String periph = AttributionUnitType.TZ_SAU.getName();
            return createEnabledButtonProblem(periph);
        }
        return null;
    }

    /**
     * @param memMap memory map to be used of ranges definition
     * @return resulting memory configuration for up to memMap's high address
     */
    @Override
    public List<MemRegionConfig> getResultingMemConfig(MemoryMap memMap) {
        // The map's highest address bounds the result, so the list covers the space from the
        // regions up to that address.
        BigInteger endAddrSpace = memMap.getHighestAddr();

        // When SAU is on, only enabled regions count, and SauIdauChecker.DEFAULT_LEVEL is passed
        // as the level for the rest of the space.
        if (isEnabled()) {
            return IdauUtils.fillAddressSpace(getMemConfig().getEnabledMemRegionConfigs(), endAddrSpace,
                    SauIdauChecker.DEFAULT_LEVEL);
        }
        // When SAU is off, regions are ignored and the whole space gets a single level: NS if
        // allNonSecure, S otherwise.
        final ISecurityLevel state = isAllNonSecure() ? SauIdauChecker.NS : SauIdauChecker.S;

        return IdauUtils.fillAddressSpace(CollectionsUtils.emptyUnmodifiableList(), endAddrSpace, state);
    }

    public void updateRegisters(IFunctionalGroup functionalGroup) {
        // Clearing first stops repeated calls from stacking duplicate entries.
        bitFieldsConfig.clear();

        IRegistersDatabaseAPI registersDb = functionalGroup.getMcu().getRegistersDb();

        // BitFieldInfo.create may return null, and such entries are skipped, so the list can hold
        // zero, one or two items.
        CollectionsUtils.addIfNonNull(getBitFieldInfo(SauBitFields.ENABLE, isEnabled(), registersDb), bitFieldsConfig);
        CollectionsUtils.addIfNonNull(getBitFieldInfo(SauBitFields.ALLNS, isAllNonSecure(), registersDb), bitFieldsConfig);
    }

    private static @Nullable BitFieldInfo getBitFieldInfo(SauBitFields bitField, boolean value,
            IRegistersDatabaseAPI registersDb) {
        // A true flag is written as 1 and false as 0.
        return BitFieldInfo.create(bitField.getPeripheral(), bitField.getRegister(), bitField.getBitfield(),
                value ? BigInteger.ONE : BigInteger.ZERO, false, registersDb);
    }

    public List<BitFieldInfo> getBitFieldsInfo() {
        // The live list is returned, so a later updateRegisters call changes what earlier callers
        // hold.
        return bitFieldsConfig;
    }

    @Override
    public @Nullable String getCore() {
        // Null when built with the one-argument constructor, until updateFromStorage sets it.
        return core;
    }

    public @Nullable String getCoreName() {
        return coreName;
    }

    public void setCoreName(@Nullable String coreName) {
        this.coreName = coreName;
    }

}
