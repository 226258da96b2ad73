/*
 * Holds the TRDC security peripheral configuration: global templates, MBC and MRC checker configs
 * keyed by checker ID, and a per-domain index of peripheral configs taken from the MBC slaves.
 * createDefaultConfig builds the templates and checker configs from the trust model's access
 * checkers. applyToStorage and createStorage write them into a StorageTeeTrdc. updateFromStorage
 * reads templates back and updates the checker configs already in the maps, matched by ID.
 * updateRegisters rebuilds the checker and slave bit-field lists that getBitFieldsConfig appends
 * to the base ones. The peripheral index is rebuilt only by setMbcConfigs, setMbcConfig and
 * createDefaultConfig, so changes made through the map returned by getMbcConfigs show up there
 * only after one of these runs.
 */
package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMbcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMrcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.IAccessCheckerTemplatesHandler;
import com.ralvelor.swtools.tee.model.config.generic_rdc.TrdcMemConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mbc.MbcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mrc.TrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.ATrdcChecker;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMaster;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.TrdcRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class for TRDC configuration.
 */
public class TrdcConfig
        extends AGenericRdcSecurityPeripheralConfig<TrdcMaster, TrdcDomainAssignment, TrdcMasterDomainAssignmentConfig,
        GenericRdcMemConfig, StorageTeeTrdcMasterConfig, StorageTeeTrdcMasterDomainAssignment>
        implements ITemplateProvidable {

    /**
     * Global TRDC templates.
     */
    protected List<TemplateConfig> templateConfigs = new ArrayList<TemplateConfig>();

    /**
     * MBC configurations in form of configured checkerID-MbcConfig map.
     */
    protected Map<String, MbcConfig> mbcConfigs = new LinkedHashMap<>();

    /**
     * MRC configurations in form of configured checkerID-MrcConfig map.
     */
    protected Map<String, AGenericRdcCheckerConfig> mrcConfigs = new LinkedHashMap<>();

    /**
     * Map of peripheral configurations keyed by domain ID.
     * Contains PeripheralConfigs of enabled as well as disabled peripherals.
     */
    protected CollectionMap<Integer, PeripheralConfig> peripheralConfigs = new CollectionMap<>();

    /**
     * Constructor of TRDC config
     *
     * @param trustModelExtender       trust model extender of the TRDC instance
     * @param globalOptionsConfig      instance of global otions config
     * @param domainTypeAdaptingConfig instance of config which is providing numbers of domains (MCU or master config)
     */
    public TrdcConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig,
                      DomainConfig domainTypeAdaptingConfig) {
        // The third argument is what the base class asks for the number of domains, which every
        // per-domain loop in this class uses through getDomainsCount.
        super(trustModelExtender, globalOptionsConfig, domainTypeAdaptingConfig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEnableOptionId() {
        return getEnableDomainAssignOptionId(); // same as the domain assignment enable option
    }

    @Override
    public String getEnableDomainAssignOptionId() {
        // The option ID is the trust model's peripheral name plus a fixed suffix, so a peripheral
        // named TRDC1 gives TRDC1_CR_GVLDM; the block-check and region-check IDs below follow the
        // same pattern with other suffixes.
        return this.getTrustModel().getPeripheralName() + "_CR_GVLDM"; // NON-NLS
    }

    @Override
    public String getEnableBlockCheckOptionId() {
        return this.getTrustModel().getPeripheralName() + "_CR_GVLDB"; // NON-NLS
    }

    @Override
    public String getEnableRegionCheckOptionId() {
        return this.getTrustModel().getPeripheralName() + "_CR_GVLDR"; // NON-NLS
    }

    @Override
    public String getEnablePeriphCheckOptionId() {
        // An empty ID is returned instead of null, because there is no separate peripheral-check
        // option; peripheral configs are gated by the block-check option instead, as
        // getEnabledPeripheralConfigs shows.
        return ""; // NON-NLS
    }

    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex) {
        // Peripheral configs come only from MBC slaves, so they count as enabled only while block
        // checking, the MBC part, is enabled.
        if (!this.isBlockCheckEnabled()) {
            return Collections.emptyList();
        }
        return getPeripheralConfigs(domainIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @return a non-null peripheral configs list if peripheral configurations of given {@code domainIndex} exist;
     *         otherwise an empty list is returned
     */
    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex) {
        Collection<PeripheralConfig> configs = peripheralConfigs.get(domainIndex);
        // CollectionMap.get can yield null for a domain that has no entries. The result is copied
        // into a new list, so callers cannot change the index.
        return configs != null ? configs.stream().collect(Collectors.toList()) : Collections.emptyList();
    }

    /**
     * Rebuilds the domain-to-peripheral index from scratch. It visits each MBC in map order and
     * each domain index from 0 to getDomainsCount() - 1, and keeps only the slaves that are
     * PeripheralConfig instances. With two MBCs and three domains it makes six addAll calls, and
     * domain 1 ends up with the peripherals of both MBCs, those of the first MBC first.
     */
    private void setPeripheralConfigs() {
        peripheralConfigs.clear();
        mbcConfigs.values().forEach(mbcConfig -> {
            for (int i = 0; i < this.getDomainsCount(); i++) {
                peripheralConfigs.addAll(i, CollectionsUtils.getInstancesOf(mbcConfig.getDomainSlaves(i),
                        PeripheralConfig.class).collect(Collectors.toList()));
            }
        });
    }

    /**
     * Returns the checker's own template list when getCheckerConfig finds the ID. An unknown ID
     * yields an empty, unmodifiable list rather than null.
     */
    public List<TemplateConfig> getUsedTemplateConfigs(String checkerId) {
        AGenericRdcCheckerConfig checker = this.getCheckerConfig(checkerId);
        if (checker != null) {
            return checker.getTemplateConfigs();
        }
        return Collections.unmodifiableList(Collections.emptyList());
    }

    @Override
    protected GenericRdcMemConfig createMemConfig(List<RelativeMemRegionConfig> relativeRegionsAndAliases) {
        // Every memory config built here gets an empty second list and its own new MbcChecker.
        return new TrdcMemConfig(relativeRegionsAndAliases, Collections.emptyList(), new MbcChecker());
    }

    @Override
    public List<TemplateConfig> getTemplateConfigs() {
        // Returns the live list. createDefaultConfig appends to it and updateFromStorage replaces
        // it.
        return templateConfigs;
    }

    @Override
    public void setTemplateConfigs(List<TemplateConfig> templateConfigs, boolean updateAllConfigs) {
        // The list is stored by reference, and the updateAllConfigs flag is not used by this
        // implementation.
        this.templateConfigs = templateConfigs;
    }

    /**
     * @return the mrcConfigs
     */
    public Map<String, AGenericRdcCheckerConfig> getMrcConfigs() {
        // Returns the live map. Entries added here are seen by the checker, storage and register
        // methods.
        return mrcConfigs;
    }

    /**
     * @return the mbcConfigs
     */
    public Map<String, MbcConfig> getMbcConfigs() {
        // Returns the live map. Adding or removing entries through it does not rebuild the
        // peripheral index.
        return mbcConfigs;
    }

    @Override
    public List<AGenericRdcCheckerConfig> getCheckerConfigs() {
        // MBC configs come first, then MRC configs, each in insertion order because both maps are
        // LinkedHashMaps.
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        checkers.addAll(mbcConfigs.values());
        checkers.addAll(mrcConfigs.values());
        return checkers;
    }

    @Override
    public List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs() {
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        // MBC configs are included only while block checking is enabled, and MRC configs only
        // while region checking is enabled. For example, with block checking off and region
        // checking on, only the MRC configs are returned.
        if (this.isBlockCheckEnabled()) {
            checkers.addAll(mbcConfigs.values());
        }
        if (this.isRegionCheckEnabled()) {
            checkers.addAll(mrcConfigs.values());
        }
        return checkers;
    }

    /**
     * @param trdcMbcConfigs the mbcConfigs to set
     */
    public void setMbcConfigs(Map<String, MbcConfig> trdcMbcConfigs) {
        // The given map is kept by reference, and the peripheral index is rebuilt right away so it
        // matches the new MBC set.
        this.mbcConfigs = trdcMbcConfigs;
        setPeripheralConfigs();
    }

    /**
     * @param checkerId
     * @return the MBC config of given checker, or null
     */
    public @Nullable MbcConfig getMbcConfig(String checkerId) {
        return mbcConfigs.get(checkerId);
    }

    /**
     * @param checkerId
     * @return the MRC config of given checker, or null
     */
    public @Nullable AGenericRdcCheckerConfig getMrcConfig(String checkerId) {
        return mrcConfigs.get(checkerId);
    }

    /**
     * @param checkerId the ID of checker to add configuration for
     * @param mbcConfig the MBC config to set
     */
    public void setMbcConfig(String checkerId, MbcConfig mbcConfig) {
        // put replaces any config already stored under the same checker ID. The rebuild afterwards
        // keeps the peripheral index in step.
        mbcConfigs.put(checkerId, mbcConfig);
        setPeripheralConfigs();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        // The base class writes the common state first. A storage object of any other type
        // receives only that common state.
        super.applyToStorage(storage);
        if (!(storage instanceof StorageTeeTrdc)) {
            return;
        }
        StorageTeeTrdc storageTeeTrdc = (StorageTeeTrdc) storage;

        // templates are not stored globally
        storageTeeTrdc.setTemplates(null);

        // Each MBC config is written into a new StorageTeeMbcConfig, in map order. The MRC loop
        // below does the same with StorageTeeMrcConfig.
        List<StorageTeeMbcConfig> storageMbcs = new ArrayList<>();
        mbcConfigs.entrySet().forEach(entry -> {
            StorageTeeMbcConfig storageMbcConfig = new StorageTeeMbcConfig();
            entry.getValue().applyToStorage(storageMbcConfig);
            storageMbcs.add(storageMbcConfig);
        });
        storageTeeTrdc.setMbcConfigs(storageMbcs);

        List<StorageTeeMrcConfig> storageMrcs = new ArrayList<>();
        mrcConfigs.entrySet().forEach(entry -> {
            StorageTeeMrcConfig storageMbcConfig = new StorageTeeMrcConfig();
            entry.getValue().applyToStorage(storageMbcConfig);
            storageMrcs.add(storageMbcConfig);
        });
        storageTeeTrdc.setMrcConfigs(storageMrcs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu,
                                  List<TemplateConfig> globalTemplates) {
        // The base class is updated first, so the domains config used below already reflects the
        // stored state.
        super.updateFromStorage(storage, mcu, globalTemplates);
        if (!(storage instanceof StorageTeeTrdc)) {
            return;
        }
        StorageTeeTrdc trdcStorage = (StorageTeeTrdc) storage;

        // Non-empty stored templates take precedence. A null or empty list makes this config
        // share, by reference, the globalTemplates list the caller passes.
        List<StorageTeeGenericRdcTemplateConfig> templates = trdcStorage.getTemplates();
        if (templates != null && !templates.isEmpty()) {
            templateConfigs = createTemplateConfigsFromStorages(templates);
        } else { // shared global templates
            templateConfigs = globalTemplates;
        }

        // Only checker IDs already present in the maps are updated, for example those created by
        // createDefaultConfig. Stored checkers with no matching key are ignored, and map entries
        // with no stored counterpart keep their current state.
        mbcConfigs.entrySet().forEach(entry -> {
            AStorageTeeGenericRdcCheckerConfig storageMbc = trdcStorage.findMbcConfig(entry.getKey());
            if (storageMbc != null) {
                entry.getValue().updateFromStorage(storageMbc, trustModelExtender, getDomainsConfig());
            }
        });
        mrcConfigs.entrySet().forEach(entry -> {
            AStorageTeeGenericRdcCheckerConfig storageMrc = trdcStorage.findMrcConfig(entry.getKey());
            if (storageMrc != null) {
                entry.getValue().updateFromStorage(storageMrc, trustModelExtender, getDomainsConfig());
            }
        });
        // Memory configs are refreshed after the checker configs, with the current memory config
        // count.
        this.updateMemoryConfigs(this.getMemConfigsCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup) {
        // Both bit-field maps are cleared after the base update, so calling this again replaces
        // the previous entries instead of adding to them.
        super.updateRegisters(functionalGroup);
        IRegistersDatabaseAPI registersDb = functionalGroup.getMcu().getRegistersDb();
        checkersBitFieldsConfig.clear();
        slavesBitFieldsConfig.clear();

        // One provider, built from the trust model and the MCU's register database, serves all
        // checkers in both loops.
        TrdcRegistersContentProvider registersContentProvider
                = new TrdcRegistersContentProvider(this.getTrustModel(), registersDb);

        // For each MBC, the checker-level fields are added first, then the sector slave fields for
        // CheckerType.TRDC_MBC, then the peripheral slave fields. All of them are filed under the
        // MBC's checker ID.
        for (Map.Entry<String, MbcConfig> entry : mbcConfigs.entrySet()) {
            String checkerId = entry.getKey();
            MbcConfig checkerConfig = entry.getValue();
            checkersBitFieldsConfig.addAll(checkerId,
                    registersContentProvider.getTrdcBitFieldsCheckerConfig(checkerConfig));
            slavesBitFieldsConfig.addAll(checkerId,
                    registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.TRDC_MBC, checkerConfig,
                            checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(checkerId,
                    registersContentProvider.getPeripheralSlavesBitfields(checkerConfig,
                            checkerConfig.getCheckerSlaveConfigs()));
        }

        // MRC checkers add their checker-level fields plus per-domain slave fields, computed over
        // getDomainsCount() domains.
        for (Map.Entry<String, AGenericRdcCheckerConfig> entry : mrcConfigs.entrySet()) {
            String checkerId = entry.getKey();
            AGenericRdcCheckerConfig checkerConfig = entry.getValue();
            checkersBitFieldsConfig.addAll(checkerId,
                    registersContentProvider.getTrdcBitFieldsCheckerConfig(checkerConfig));
            slavesBitFieldsConfig.addAll(checkerId,
                    registersContentProvider.getMrcSlaveDomainBitFieldsInfos(checkerConfig, this.getDomainsCount()));
        }
    }

    @Override
    public List<BitFieldInfo> getBitFieldsConfig() {
        // The list returned by the base must accept addAll. The result holds the base fields
        // first, then the checker fields, then the slave fields, and is then wrapped as
        // unmodifiable.
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsConfig();
        bitFieldInfos.addAll(checkersBitFieldsConfig.flatValues());
        bitFieldInfos.addAll(slavesBitFieldsConfig.flatValues());
        return CollectionsUtils.unmodifiableList(bitFieldInfos);
    }

    private static List<TemplateConfig> createTemplateConfigsFromStorages(
            List<StorageTeeGenericRdcTemplateConfig> templateStorages) {
        // Makes one TemplateConfig per stored template, keeping the stored order.
        return templateStorages.stream().map(TemplateConfig::createFromStorage).collect(Collectors.toList());
    }

    @Override
    public List<ISecurityLevel> getCheckerStates() {
        // Every TRDC checker offers the same fixed set of levels, taken from ATrdcChecker.
        return ATrdcChecker.LEVELS;
    }

    /**
     * Returns list of non-slave configs for some checker ID.
     */
    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId) {
        // For TRDC the non-slave configs of a checker are its templates. An unknown checker ID
        // gives an empty list.
        AGenericRdcCheckerConfig checkerConfig = this.getCheckerConfig(checkerId);
        if (checkerConfig != null) {
            return checkerConfig.getTemplateConfigs();
        }
        return Collections.emptyList();
    }

    @Override
    public boolean areDomainsConfigurable() {
        // Always false here, so domains are not offered for configuration through this config.
        return false;
    }

    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig) {
        // MRC slaves are searched first, and the first hit wins. A slave found in domain 2 of the
        // first MRC returns 2 at once. Only a slave found in no MRC falls through to the base
        // lookup.
        for (AGenericRdcCheckerConfig mrcConfig : mrcConfigs.values()) {
            for (int i = 0; i < getDomainsCount(); i++) {
                if (mrcConfig.getDomainSlaves(i).contains(slaveConfig)) {
                    return i;
                }
            }
        }
        return super.getDomainIndexOf(slaveConfig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createDefaultConfig(IMcu mcu) {
        // The base defaults are created first, and templates and checkers are added on top of
        // them.
        super.createDefaultConfig(mcu);
        TrustModel trustModel = this.getTrustModel();

        // create default templates - as many as the highest templates count of any checker
        OptionalInt templatesNumMax = trustModel.getAccessCheckers().stream()
                .mapToInt(AccessChecker::getTemplatesNum).max();
        // The OptionalInt is empty when the trust model has no access checkers, and then no
        // templates are made. For checkers declaring 2, 4 and 0 templates, four default templates
        // are appended. Each new ID is derived from the list as it grows, so it includes the
        // templates added in earlier passes.
        if (templatesNumMax.isPresent()) {
            for (int i = 0; i < templatesNumMax.getAsInt(); i++) {
                String id = TemplateConfig.createNewId(templateConfigs);
                templateConfigs.add(TemplateConfig.createDefaultTemplate(id));
            }
        }

        // create default checker configs
        for (AccessChecker checker : trustModel.getAccessCheckers()) {
            // Checkers of any type other than TRDC_MBC or MRC get no config and are skipped.
            AGenericRdcCheckerConfig config = null;
            if (checker.getType() == CheckerType.TRDC_MBC) {
                MbcConfig mbcConfig = new MbcConfig(mcu, checker, this);
                config = mbcConfig;
                // putIfAbsent keeps a config already stored under this checker ID.
                mbcConfigs.putIfAbsent(checker.getId(), mbcConfig);
            } else if (checker.getType() == CheckerType.MRC) {
                AGenericRdcCheckerConfig mrcConfig
                        = createDefaultMrcConfig(mcu, checker, this);
                config = mrcConfig;
                mrcConfigs.putIfAbsent(checker.getId(), mrcConfig);
            }
            if (config != null) {
                config.createDefaultConfig(mcu, trustModelExtender, this.getDomainsCount());
            }
        }
        // The peripheral index is rebuilt because MBC configs were just added. Memory configs are
        // then sized by the domain count.
        setPeripheralConfigs();
        this.updateMemoryConfigs(this.getDomainsCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
        // Problems are added on top of the base class's collection in this order: memory,
        // templates, MBCs, master domain IDs, then MRCs.
        Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);

        // problems in memory resources
        for (int i = 0; i < this.getDomainsCount(); i++) {
            // Checks one memory config per domain index, from 0 to getDomainsCount() - 1.
            problems.addAll(this.getMemConfig(i).collectProblems());
        }

        // checking for duplicate or C incompliant IDs of templates
        problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForDuplicates(templateConfigs));
        problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForCCompliance(templateConfigs));

        // problems in MBC configs
        mbcConfigs.values().stream().forEach(mbcConfig -> problems.addAll(mbcConfig.collectProblems()));

        // checking for duplicate resulting IDs of domain configs in scope of a master
        DomainsConfig domainsConfig = getDomainsConfig();
        // Each entry maps a master to its domain assignment configs. Duplicates are searched
        // within one master only, so the same resulting ID used by two different masters is not
        // reported.
        this.getConfigurableMasterDomainConfigs().entrySet().stream().forEach(entry -> {
            Set<Integer> duplicatedDids = getDuplicatedDomainIds(entry.getValue());
            entry.getValue().forEach(assignConfig -> {
                // Every enabled assignment that holds a duplicated ID gets its own problem. For
                // example, resulting IDs 1, 1 and 2 flag both assignments with ID 1.
                if (assignConfig.isEnabled() && duplicatedDids.contains(assignConfig.getResultingDomainId())) {
                    problems.add(new TeeProblemWithResource(assignConfig,
                            assignConfig.createResultingDomainIdUniquenessProblem(domainsConfig,
                                    this.getConfiguredDomainIds(entry.getKey()))));
                }
            });
        });

        // problems in mrc configs
        mrcConfigs.values().stream().forEach(mrcConfig -> problems.addAll(mrcConfig.collectProblems()));

        return problems;
    }

    private static Set<Integer> getDuplicatedDomainIds(
            Collection<TrdcMasterDomainAssignmentConfig> trdcMasterDomainConfigs) {
        Set<Integer> resultDids = new HashSet<>();
        // The first time an ID is seen it goes into resultDids, and each repeat puts it into
        // duplicitDids. Disabled assignments are skipped entirely. For example, enabled IDs 3, 5,
        // 3 and 3 return {3}.
        Set<Integer> duplicitDids = new HashSet<>();
        for (TrdcMasterDomainAssignmentConfig tMasterDomainConfig : trdcMasterDomainConfigs) {
            if (tMasterDomainConfig.isEnabled()) {
                Integer domainId = tMasterDomainConfig.getResultingDomainId();
                if (!resultDids.add(domainId)) {
                    duplicitDids.add(domainId);
                }
            }
        }
        return duplicitDids;
    }

    private static AGenericRdcCheckerConfig createDefaultMrcConfig(IMcu mcu, AccessChecker checker,
                                                                   ITemplateProvidable globalTemplatesProvider) {
        // The new MRC config receives this TrdcConfig as its global template provider.
        return new TrdcMrcConfig(mcu, checker, globalTemplatesProvider);
    }

    @Override
    public AGenericRdcMasterConfigAbstractFactory<TrdcMaster, TrdcDomainAssignment, TrdcMasterDomainAssignmentConfig,
            StorageTeeTrdcMasterDomainAssignment, StorageTeeTrdcMasterConfig> getMasterConfigFactory() {
        // All TRDC configs share the one stateless factory instance.
        return TrdcMasterConfigFactory.INSTANCE;
    }

    @Override
    protected Collection<TrdcMaster> getMasters() {
        return getTrustModel().getTrdcMasters();
    }

    @Override
    public StorageTeeSecurityPeripheralBase createStorage() {
        // use specific method to store TRDC-specific configuration
        StorageTeeTrdc storageTeeTrdc = new StorageTeeTrdc();
        // A StorageTeeTrdc is created here so that the TRDC-specific branch of applyToStorage runs
        // and writes the MBC and MRC configs.
        applyToStorage(storageTeeTrdc);
        return storageTeeTrdc;
    }

    @Override
    protected TrdcMasterDomainAssignmentConfig createFromStorage(StorageTeeTrdcMasterDomainAssignment assignments,
                                                                 TrdcDomainAssignment domainAssignment,
                                                                 IMasterConfig masterConfig) {
        // Delegates to the static factory on TrdcMasterDomainAssignmentConfig, which is given the
        // storage entry, the hardware assignment and the owning master config.
        return TrdcMasterDomainAssignmentConfig.createFromStorage(assignments, domainAssignment, masterConfig);
    }

    @Override
    public void updateTemplates(List<TemplateConfig> configs) {
        // Template updates replace the list through setTemplateConfigs with updateAllConfigs set
        // to false.
        this.setTemplateConfigs(configs, false);
    }
}
