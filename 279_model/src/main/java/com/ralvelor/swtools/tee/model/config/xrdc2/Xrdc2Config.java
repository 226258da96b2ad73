/*
 * Keeps the XRDC2 security peripheral configuration: on top of the generic RDC parent state it
 * holds one sub-configuration per access checker, split into PAC, MSC and MRC maps keyed by
 * checker id. createDefaultConfig fills these maps from the trust model's access checkers.
 * applyToStorage and updateFromStorage then copy them to and from a StorageTeeXrdc2 object.
 * updateRegisters rebuilds the per-checker slave bit fields, and collectProblems adds memory and
 * master-assignment checks. Every override calls the parent first. Loading from storage only
 * updates checkers already in the maps, so the defaults must be created before stored data is
 * applied.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMscConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePacConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MasterDomainAssignment;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MrcConfig;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.mrc.Xrdc2MrcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.msc.MscConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.pac.PacConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.Xrdc2Checker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2DomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.Xrdc2RegistersContentProvider;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Xrdc2Config extends AGenericRdcSecurityPeripheralConfig<Xrdc2Master, Xrdc2DomainAssignment,
        Xrdc2MasterDomainAssignmentConfig, Xrdc2MemConfig, StorageTeeXrdc2MasterConfig, StorageTeeXrdc2MasterDomainAssignment> {
    /**
     * The three maps are keyed by checker id and are linked, so the storage lists, the checker
     * lists and the bit-field rebuilds all follow the order in which the trust model listed the
     * checkers.
     */
    private Map<String, PacConfig> pacConfigs = new LinkedHashMap<>();
    private Map<String, MscConfig> mscConfigs = new LinkedHashMap<>();
    private Map<String, Xrdc2MrcConfig> mrcConfigs = new LinkedHashMap<>();

    // --------------------------------------------------------------------------------------------

    public Xrdc2Config(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig, DomainConfig domainConfig) {
        super(trustModelExtender, globalOptionsConfig, domainConfig);
    }

    // --------------------------------------------------------------------------------------------

    public Map<String, PacConfig> getPacConfigs() {
        // Returns the live map, not a copy, so any change a caller makes is seen by every later
        // save and register update.
        return pacConfigs;
    }

    public @Nullable PacConfig getPacConfig(String checkerId) {
        // Gives null when no PAC checker with this id was created, for example when the id belongs
        // to an MSC or MRC checker.
        return pacConfigs.get(checkerId);
    }

    public void setPacConfig(String checkerId, PacConfig pacConfig) {
        // Replaces any PAC configuration already stored under the same id; it does not merge with
        // it.
        pacConfigs.put(checkerId, pacConfig);
    }

    public Map<String, Xrdc2MrcConfig> getMrcConfigs() {
        return mrcConfigs;
    }

    public @Nullable Xrdc2MrcConfig getMrcConfig(String checkerId) {
        return mrcConfigs.get(checkerId);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public void createDefaultConfig(IMcu mcu) {
        // The parent must run first so the trust model, the domains and the domain count used
        // below are already in place.
        super.createDefaultConfig(mcu);
        TrustModel trustModel = getTrustModel();
        for (AccessChecker checker : trustModel.getAccessCheckers()) {
            // A checker of any type other than PAC, MSC or MRC leaves this null and gets no
            // configuration or default setup.
            AGenericRdcCheckerConfig config = null;
            if (checker.getType() == CheckerType.PAC) {
                final PacConfig pacConfig = new PacConfig(mcu, checker);
                config = pacConfig;
                // When the id already has an entry, the existing configuration stays in the map
                // and the newly built one is only initialised below.
                pacConfigs.putIfAbsent(checker.getId(), pacConfig);
            } else if (checker.getType() == CheckerType.MSC) {
                final MscConfig mscConfig = new MscConfig(mcu, checker);
                config = mscConfig;
                mscConfigs.putIfAbsent(checker.getId(), mscConfig);
            } else if (checker.getType() == CheckerType.MRC) {
                final Xrdc2MrcConfig mrcConfig = new Xrdc2MrcConfig(mcu, checker);
                config = mrcConfig;
                mrcConfigs.putIfAbsent(checker.getId(), mrcConfig);
            }
            if (config != null) {
                // Default per-checker settings are sized by the number of domains configured at
                // this moment.
                config.createDefaultConfig(mcu, trustModelExtender, getDomainsCount());
            }
        }
        // Memory configurations are refreshed only after every checker has been created, so they
        // see the full set.
        updateMemoryConfigs(getDomainsCount());
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public void updateTemplates(List<TemplateConfig> templateConfigs) {
        /* Xrdc2 does not provide templates yet! */
    }

    /**
     * The parent part is always written. When the storage is not an XRDC2 storage, nothing
     * checker-specific is added. Otherwise each of the three lists is built fresh from its map, in
     * map order, and replaces whatever list the storage held before.
     */
    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        super.applyToStorage(storage);
        if (!(storage instanceof StorageTeeXrdc2)) {
            return;
        }
        StorageTeeXrdc2 xrdc2Storage = (StorageTeeXrdc2) storage;
        List<StorageTeeMscConfig> storageMscs = new ArrayList<>();
        mscConfigs.entrySet().forEach(entry -> {
            final StorageTeeMscConfig storageMscConfig = new StorageTeeMscConfig();
            entry.getValue().applyToStorage(storageMscConfig);
            storageMscs.add(storageMscConfig);
        });
        xrdc2Storage.setMscConfigs(storageMscs);

        List<StorageTeePacConfig> storagePacs = new ArrayList<>();
        pacConfigs.entrySet().forEach(entry -> {
            final StorageTeePacConfig storagePacConfig = new StorageTeePacConfig();
            entry.getValue().applyToStorage(storagePacConfig);
            storagePacs.add(storagePacConfig);
        });
        xrdc2Storage.setPacConfigs(storagePacs);

        List<StorageTeeXrdc2MrcConfig> storageMrcs = new ArrayList<>();
        mrcConfigs.entrySet().forEach(entry -> {
            final StorageTeeXrdc2MrcConfig storageMrcConfig = new StorageTeeXrdc2MrcConfig();
            entry.getValue().applyToStorage(storageMrcConfig);
            storageMrcs.add(storageMrcConfig);
        });
        xrdc2Storage.setMrcConfigs(storageMrcs);
    }

    /**
     * Only checkers already present in the maps are updated. Stored entries whose id has no map
     * entry are ignored. Map entries with no stored counterpart keep their current, usually
     * default, values.
     */
    @Override
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates) {
        super.updateFromStorage(storage, mcu, globalTemplates);
        if (!(storage instanceof StorageTeeXrdc2)) {
            return;
        }
        final StorageTeeXrdc2 xrdc2Storage = (StorageTeeXrdc2) storage;
        mscConfigs.entrySet().forEach(entry -> {
            StorageTeeMscConfig storageMsc = xrdc2Storage.findMscConfig(entry.getKey());
            if(storageMsc != null) {
                // Passes the domain configuration the parent just loaded, so checker slave
                // settings resolve against the restored domains.
                entry.getValue().updateFromStorage(storageMsc, trustModelExtender, getDomainsConfig());
            }
        });
        pacConfigs.entrySet().forEach(entry -> {
            StorageTeePacConfig storagePac = xrdc2Storage.findPacConfig(entry.getKey());
            if(storagePac != null) {
                entry.getValue().updateFromStorage(storagePac, trustModelExtender, getDomainsConfig());
            }
        });
        mrcConfigs.entrySet().forEach(entry -> {
            StorageTeeXrdc2MrcConfig storageMrc = xrdc2Storage.findMrcConfig(entry.getKey());
            if(storageMrc != null) {
                entry.getValue().updateFromStorage(storageMrc, trustModelExtender, getDomainsConfig());
            }
        });
        // Memory configurations are recomputed last, after the domains and the checkers have both
        // been restored.
        updateMemoryConfigs(getDomainsCount());
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public List<ISecurityLevel> getCheckerStates() {
        return Collections.emptyList();
    }

    @Override
    public String getEnableOptionId() {
        // The id is the trust model's peripheral name with a fixed suffix; for a peripheral named
        // XRDC2 this yields XRDC2_MCR_GVLDC.
        return getTrustModel().getPeripheralName() + "_MCR_GVLDC";
    }

    @Override
    public String getEnableDomainAssignOptionId() {
        // Built the same way as the enable option, only with the GVLDM suffix.
        return getTrustModel().getPeripheralName() + "_MCR_GVLDM";
    }

    @Override
    public String getEnableBlockCheckOptionId() {
        return ""; // Xrdc2 does not provide this option
    }

    @Override
    public String getEnableRegionCheckOptionId() {
        return ""; // Xrdc2 does not provide this option
    }

    @Override
    public String getEnablePeriphCheckOptionId() {
        return ""; // Xrdc2 does not provide this option
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex) {
        // Enabled-only view: slave configs whose isEnabled is false are skipped.
        return getPeripheralConfigs(domainIndex, false);
    }

    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex) {
        // Full view that also includes disabled slave configs.
        return getPeripheralConfigs(domainIndex, true);
    }

    /**
     * Walks only the PAC configurations; MSC and MRC checkers never contribute peripherals. For
     * each slave config it takes the item for the given domain. A missing item gives null from
     * getOrNull, which fails the instanceof test, and slaves of any other ISlaveConfig kind are
     * dropped the same way.
     */
    private List<PeripheralConfig> getPeripheralConfigs(int domainIndex, boolean includeDisabled) {
        final List<PeripheralConfig> result = new ArrayList<>();
        pacConfigs.values().forEach(pacConfig -> {
            for (Xrdc2CheckerSlaveConfig checkerSlaveConfig : pacConfig.getCheckerSlaveConfigs()) {
                if (!includeDisabled && !checkerSlaveConfig.isEnabled()) {
                    continue;
                }
                final ISlaveConfig slaveConfig = StreamsUtils.getOrNull(checkerSlaveConfig.getItemDomain(domainIndex), CheckerSlaveDomainConfig::getSlaveConfig);
                if (slaveConfig instanceof PeripheralConfig) {
                    result.add((PeripheralConfig) slaveConfig);
                }
            }
        });
        return result;
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public List<BitFieldInfo> getBitFieldsConfig() {
        // The result joins the parent's bit fields, then every checker bit field, then every slave
        // bit field, and is handed back unmodifiable.
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsConfig();
        bitFieldInfos.addAll(checkersBitFieldsConfig.flatValues());
        bitFieldInfos.addAll(slavesBitFieldsConfig.flatValues());
        return CollectionsUtils.unmodifiableList(bitFieldInfos);
    }

    @Override
    public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId) {
        // Returns the stored list itself when the checker id has bit fields, and an empty list for
        // unknown ids or before updateRegisters has run.
        final List<BitFieldInfo> bitFields = (List<BitFieldInfo>) slavesBitFieldsConfig.get(scriptCheckerId);
        if (bitFields == null) {
            return Collections.emptyList();
        }
        return bitFields;
    }

    @Override
    public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId) {
        return Collections.emptyList();
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public List<AGenericRdcCheckerConfig> getCheckerConfigs() {
        // A new list on each call, in the order PAC, then MSC, then MRC.
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        checkers.addAll(pacConfigs.values());
        checkers.addAll(mscConfigs.values());
        checkers.addAll(mrcConfigs.values());
        return checkers;
    }

    @Override
    public List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs() {
        // PAC configurations are always included. MSC configurations are added only when block
        // checking is enabled, and MRC configurations only when region checking is enabled.
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        checkers.addAll(pacConfigs.values());
        if (isBlockCheckEnabled()) {
            checkers.addAll(mscConfigs.values());
        }
        if (isRegionCheckEnabled()) {
            checkers.addAll(mrcConfigs.values());
        }
        return checkers;
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId) {
        return Collections.emptyList();
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public InterruptsConfig getInterruptsConfig() {
        // Builds a new interrupts configuration from the trust model on every call, so no state is
        // kept between calls.
        return new InterruptsConfig(getTrustModel());
    }

    @Override
    public IoPortsConfig getPinsConfig() {
        // Returns a new, empty I/O ports configuration on every call.
        return new IoPortsConfig();
    }

    // ------------------------------------------------------------------------

    @Override
    public Xrdc2MasterConfigFactory getMasterConfigFactory() {
        return Xrdc2MasterConfigFactory.INSTANCE;
    }

    @Override
    protected Collection<Xrdc2Master> getMasters() {
        return getTrustModel().getXrdc2Masters();
    }

    @Override
    protected Xrdc2MemConfig createMemConfig(List<RelativeMemRegionConfig> relativeRegions) {
        // Every memory configuration gets its own new Xrdc2Checker instance.
        return new Xrdc2MemConfig(relativeRegions, new Xrdc2Checker());
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public CollectionMap<Xrdc2Master, Xrdc2MasterDomainAssignmentConfig> getMasterDomainConfigs() {
        // Builds a new map on each call. Every master from the trust model first gets one default
        // assignment, then the assignments held by the parent are appended. As a result each
        // master's list starts with the default entry.
        final CollectionMap<Xrdc2Master, Xrdc2MasterDomainAssignmentConfig> domainConfigsWithDefaults = CollectionMap.createHashMapArrayList();
        for (Xrdc2Master master : getMasters()) {
            domainConfigsWithDefaults.add(master, createDefaultDomainAssignmentFor(master));
        }
        domainConfigsWithDefaults.addAll(super.getMasterDomainConfigs());
        return domainConfigsWithDefaults;
    }

    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup) {
        super.updateRegisters(functionalGroup);
        // Cleared after the parent update so the slave bit fields are rebuilt from scratch, with
        // no stale entries from checkers configured earlier.
        slavesBitFieldsConfig.clear();

        IMcu mcu = functionalGroup.getMcu();
        Xrdc2RegistersContentProvider registersContentProvider = new Xrdc2RegistersContentProvider(getTrustModel(), mcu.getRegistersDb());
        // TODO: take disabled slaves into account
        for (Map.Entry<String, MscConfig> entry : mscConfigs.entrySet()) {
            final MscConfig checkerConfig = entry.getValue();
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.NONE, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.MSC, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
        }
        // MRC checkers contribute only region bit fields.
        for (Map.Entry<String, Xrdc2MrcConfig> entry : mrcConfigs.entrySet()) {
            final Xrdc2MrcConfig checkerConfig = entry.getValue();
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getRegionsSlaveBitFieldsInfos(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
        }
        // For each PAC checker id, three groups are appended in order: sector fields with type
        // NONE, sector fields with type PAC, then the peripheral slave bit fields.
        for (Map.Entry<String, PacConfig> entry : pacConfigs.entrySet()) {
            final PacConfig checkerConfig = entry.getValue();
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.NONE, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.PAC, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(entry.getKey(),
                    registersContentProvider.getPeripheralSlavesBitfields(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));

        }
    }

    // -------------------------------------------------------------------------------------

    @Override
    public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
        Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);
        // Only the memory configuration at index 0 is checked here.
        problems.addAll(getMemConfig(0).collectProblems());
        problems.addAll(collectMastersProblems());
        return problems;
    }

    /**
     * Checks each master separately and flags duplicate enabled assignments, where the key is
     * domain id, mask input and match input. The first occurrence is accepted and each later
     * repeat adds one problem. For example, three enabled assignments with domain 1 and null mask
     * and match inputs give two problems. Disabled assignments are neither flagged nor recorded.
     */
    private Collection<TeeProblemWithResource> collectMastersProblems() {
        Collection<TeeProblemWithResource> problems = new ArrayList<>();
        getConfigurableMasterDomainConfigs().forEach((master, domainAssignments) -> {
            Set<Triplet<Integer, @Nullable Integer, @Nullable Integer>> uniq = new HashSet<>();
            domainAssignments.forEach(da -> {
                if (da.isEnabled() && !uniq.add(new Triplet<>(da.getDomainId(), da.getMaskInput(), da.getMatchInput()))) {
                    TeeProblemWithResource p = new TeeProblemWithResource(master, da.createResultingDomainUniquenessProblem(getDomainsConfig(),
                            getConfiguredDomainIds(master)));
                    problems.add(p);
                }
            });
        });
        return problems;
    }

    @Override
    public StorageTeeSecurityPeripheralBase createStorage() {
        // Goes through applyToStorage, so the result carries both the parent's data and the three
        // checker lists.
        StorageTeeXrdc2 storageTeeXrdc2 = new StorageTeeXrdc2();
        applyToStorage(storageTeeXrdc2);
        return storageTeeXrdc2;
    }

    @Override
    public boolean areDomainsConfigurable() {
        // Always true: XRDC2 domain assignments can be edited.
        return true;
    }

    @Override
    protected Xrdc2MasterDomainAssignmentConfig createFromStorage(StorageTeeXrdc2MasterDomainAssignment assignments, Xrdc2DomainAssignment domainAssignment, IMasterConfig masterConfig) {
        return Xrdc2MasterDomainAssignmentConfig.createFromStorage(assignments, domainAssignment, masterConfig);
    }

    @Override
    public Xrdc2MasterDomainAssignmentConfig createDefaultDomainAssignmentFor(Xrdc2Master master) {
        // As an Integer, -1 has every bit set in two's complement, so the default mask input is
        // all ones.
        Integer allInputsAllowed = -1;
        // Starts from the parent's default assignment, then forces privileged and secure
        // selections and the full mask, overriding whatever the parent set.
        Xrdc2MasterDomainAssignmentConfig domainAssignmentConfig =  super.createDefaultDomainAssignmentFor(master);
        domainAssignmentConfig.setPrivilegedSelect(PrivilegedSelect.PRIV);
        domainAssignmentConfig.setSecureSelect(SecureSelect.S);
        domainAssignmentConfig.setMaskInput(allInputsAllowed);
        return domainAssignmentConfig;
    }
}
