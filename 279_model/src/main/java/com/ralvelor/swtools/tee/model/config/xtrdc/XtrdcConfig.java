/*
 * Holds the configuration of one resource domain controller peripheral. The base class handles
 * master-to-domain assignments, and this class adds per-checker configurations for the MRC, MSC
 * and PAC checker types, each keyed by checker id, plus per-domain peripheral lists and a template
 * list. createDefaultConfig builds the checker configurations from the trust model's access
 * checkers and then derives peripheral and memory configurations from them. updateFromStorage and
 * applyToStorage move that state to and from a StorageTeeXtrdc. updateStorage only overlays saved
 * data onto checkers that already exist, so the defaults must be built first. updateRegisters
 * rebuilds the bit-field maps that getBitFieldsConfig reads, and collectProblems validates domain
 * assignments using the domain ids normalized by includePid.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMrcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMscConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePacConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdcMasterDomainAssignment;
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
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.IAccessCheckerTemplatesHandler;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.TrdcMemConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.config.xtrdc.mrc.XtrdcMrcConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.msc.MscConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.pac.PacConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.ATrdcChecker;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.XtrdcRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

public class XtrdcConfig extends AGenericRdcSecurityPeripheralConfig<XtrdcMaster, XtrdcDomainAssignment, XtrdcMasterDomainAssignmentConfig,
        GenericRdcMemConfig, StorageTeeXtrdcMasterConfig, StorageTeeXtrdcMasterDomainAssignment> implements ITemplateProvidable
{
    /**
     * Template list handed out through ITemplateProvidable. It is replaced wholesale by
     * updateFromStorage or setTemplateConfigs, so callers may hold a stale reference after either
     * call.
     */
    private List<TemplateConfig> templateConfigs = new ArrayList<>();
    /**
     * MRC checker configurations keyed by checker id. LinkedHashMap keeps the trust model's
     * checker order, which fixes the order of storage entries, bit fields and the getDomainIndexOf
     * search.
     */
    private Map<String, AGenericRdcCheckerConfig> mrcConfigs = new LinkedHashMap<>();
    /**
     * Peripheral slaves of the MSC checkers, grouped by domain index. Only setPeripheralConfigs
     * fills it, from the MSC domain slaves.
     */
    protected CollectionMap<Integer, PeripheralConfig> peripheralConfigs = new CollectionMap<>();
    private Map<String, MscConfig> mscConfigs = new LinkedHashMap<>();
    private Map<String, PacConfig> pacConfigs = new LinkedHashMap<>();

    public XtrdcConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig, DomainConfig domainConfig)
    {
        super(trustModelExtender, globalOptionsConfig, domainConfig);
    }

    /**
     * Adds XTRDC checks to the base problems: each domain's memory configuration, duplicate or
     * non-C-compliant template ids, per-master domain id collisions, and a TSM rule on secure and
     * privileged selection.
     */
    @Override
    public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName)
    {
        Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);

        // Covers every domain index from 0 to getDomainsCount() - 1, so a memory configuration
        // must exist for each of them.
        for (int i = 0; i < getDomainsCount(); i++)
        {
            problems.addAll(getMemConfig(i).collectProblems());
        }

        problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForDuplicates(templateConfigs));

        problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForCCompliance(templateConfigs));

        DomainsConfig domainsConfig = getDomainsConfig();
        for (Entry<XtrdcMaster, Collection<XtrdcMasterDomainAssignmentConfig>> entry : getConfigurableMasterDomainConfigs().entrySet())
        {
            // Collisions are found per master only, after includePid normalization. The same id on
            // two different masters is not reported.
            Set<Integer> duplicatedDids = getDuplicateDomainIds(entry.getValue());

            entry.getValue().forEach(assignConfig -> {
                // Only enabled assignments are flagged. Each enabled assignment whose normalized
                // id is duplicated gets its own problem, so two colliding assignments give two
                // problems.
                if (assignConfig.isEnabled() && duplicatedDids.contains(includePid(assignConfig.getResultingDomainId(), assignConfig)))
                {
                    problems.add(new TeeProblemWithResource(assignConfig, assignConfig.createResultingDomainIdUniquenessProblem(domainsConfig, getConfiguredDomainIds(entry.getKey()))));
                }

                SecureSelect secureSelect = assignConfig.getSecureSelect();
                PrivilegedSelect privilegedSelect = assignConfig.getPrivilegedSelect();
                // This check does not depend on isEnabled(). With TSM on, any assignment set to
                // both NS and PRIV is reported. A null select never matches.
                if (isTsmEnabled() && (secureSelect != null && secureSelect.equals(SecureSelect.NS)) && (privilegedSelect != null && privilegedSelect.equals(PrivilegedSelect.PRIV)))
                {
                    problems.add(new TeeProblemWithResource(assignConfig, assignConfig.createTsmPriviligedProblem(assignConfig)));
                }
            });
        }

        return problems;
    }

    /**
     * Builds the checker configurations from the trust model's access checkers. Order matters:
     * checker configs first, then peripheral lists, which read the MSC domain slaves, then memory
     * configurations sized to the domain count.
     */
    @Override
    public void createDefaultConfig(IMcu mcu)
    {
        super.createDefaultConfig(mcu);

        TrustModel trustModel = getTrustModel();
        for (AccessChecker checker : trustModel.getAccessCheckers())
        {
            AGenericRdcCheckerConfig config = null;
            if (checker.getType() == CheckerType.MRC)
            {
                // Editable templates of an MRC checker are reset to block read, write and execute
                // in all four secure/privileged combinations and unlocked. Non-editable templates
                // are left unchanged.
                List<TemplateConfig> templates = checker.getTemplatesProvider().getTemplateConfigs();
                for (TemplateConfig t : templates)
                {
                    if (t.getEditableAsBoolean())
                    {
                        t.getTemplate().setNonSecurePrivilegedAccess(new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK));
                        t.getTemplate().setNonSecureUserAccess(new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK));
                        t.getTemplate().setSecurePrivilegedAccess(new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK));
                        t.getTemplate().setSecureUserAccess(new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK));
                        t.setLocked(false);
                    }
                }
                // Writes the adjusted templates back with the update flag set to false.
                checker.getTemplatesProvider().setTemplateConfigs(templates, false);
                // The MRC config receives this object as its global templates provider, so it can
                // reach getTemplateConfigs.
                XtrdcMrcConfig mrcConfig = createDefaultMrcConfig(mcu, checker, this);
                config = mrcConfig;
                // putIfAbsent keeps the first config registered for a checker id. Default
                // initialization below still runs on the config created in this pass.
                mrcConfigs.putIfAbsent(checker.getId(), mrcConfig);
            }
            else if (checker.getType() == CheckerType.MSC)
            {
                MscConfig mscConfig = new MscConfig(mcu, checker);
                config = mscConfig;
                mscConfigs.putIfAbsent(checker.getId(), mscConfig);
            }
            else if (checker.getType() == CheckerType.PAC)
            {
                PacConfig pacConfig = new PacConfig(mcu, checker);
                config = pacConfig;
                pacConfigs.putIfAbsent(checker.getId(), pacConfig);
            }
            // config stays null for checker types other than MRC, MSC and PAC, so those checkers
            // get no configuration here.
            if (config != null)
            {
                config.createDefaultConfig(mcu, trustModelExtender, getDomainsCount());
            }
        }

        // Must follow the loop, because setPeripheralConfigs reads the MSC configs that were just
        // created.
        setPeripheralConfigs();
        updateMemoryConfigs(getDomainsCount());
    }

    @Override
    public StorageTeeSecurityPeripheralBase createStorage()
    {
        // Creates a fresh storage object and fills it through applyToStorage, so both paths share
        // one serialization.
        StorageTeeXtrdc storage = new StorageTeeXtrdc();
        applyToStorage(storage);
        return storage;
    }

    @Override
    public XtrdcMasterConfigFactory getMasterConfigFactory()
    {
        return XtrdcMasterConfigFactory.INSTANCE;
    }

    @Override
    protected Collection<XtrdcMaster> getMasters()
    {
        return trustModelExtender.getTrustModel().getXtrdcMasters();
    }

    @Override
    protected XtrdcMasterDomainAssignmentConfig createFromStorage(StorageTeeXtrdcMasterDomainAssignment storage,
            XtrdcDomainAssignment assignment, IMasterConfig master)
    {
        return XtrdcMasterDomainAssignmentConfig.createFromStorage(storage, assignment, master);
    }

    @Override
    public String getEnableOptionId()
    {
        return getEnableDomainAssignOptionId();
    }

    /**
     * Each option id is the trust model's peripheral name plus a fixed suffix. For a peripheral
     * named P this returns "P_CR_GVLDM".
     */
    @Override
    public String getEnableDomainAssignOptionId()
    {
        return getTrustModel().getPeripheralName() + "_CR_GVLDM";
    }

    @Override
    public String getEnableBlockCheckOptionId()
    {
        return getTrustModel().getPeripheralName() + "_CR_GVLDP";
    }

    @Override
    public String getEnableRegionCheckOptionId()
    {
        return getTrustModel().getPeripheralName() + "_CR_GVLDC";
    }

    @Override
    public String getEnablePeriphCheckOptionId()
    {
        return getTrustModel().getPeripheralName() + "_CR_GVLDP";
    }

    /**
     * Reads a global boolean option named after the peripheral and defaults to false when the
     * option is not set. includePid and collectProblems depend on it.
     */
    public boolean isTsmEnabled()
    {
        return globalOptions.getBooleanOption(getTrustModel().getPeripheralName() + "_PID_TSM", false);
    }

    public boolean isSp4smEnabled()
    {
        return globalOptions.getBooleanOption(getTrustModel().getPeripheralName() + "_PID_SP4SM", false);
    }

    /**
     * When block checking is disabled, every domain gets an empty list, whatever peripherals are
     * configured.
     */
    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex)
    {
        if (!isBlockCheckEnabled())
            return Collections.emptyList();
        else
            return getPeripheralConfigs(domainIndex);
    }

    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex)
    {
        Collection<PeripheralConfig> configs = peripheralConfigs.get(domainIndex);
        // Returns a new list copied from the grouped collection, so callers can modify it without
        // touching peripheralConfigs. A domain index with no entries gives an empty list.
        return configs != null ? configs.stream().collect(Collectors.toList()) : Collections.emptyList();
    }

    @Override
    protected GenericRdcMemConfig createMemConfig(List<RelativeMemRegionConfig> relativeRegions)
    {
        // Each domain's memory configuration is a TrdcMemConfig built from the relative regions,
        // an empty second list and a new MbcChecker.
        return new TrdcMemConfig(relativeRegions, Collections.emptyList(), new MbcChecker());
    }

    @Override
    public List<TemplateConfig> getTemplateConfigs()
    {
        return templateConfigs;
    }

    /**
     * Returns a new list of all checker configs: MRC first, then MSC, then PAC, each in map
     * insertion order.
     */
    @Override
    public List<AGenericRdcCheckerConfig> getCheckerConfigs()
    {
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        checkers.addAll(mrcConfigs.values());
        checkers.addAll(mscConfigs.values());
        checkers.addAll(pacConfigs.values());
        return checkers;
    }

    /**
     * Region checking gates the MRC configs, and block checking gates both the MSC and the PAC
     * configs. With both options off, the list is empty.
     */
    @Override
    public List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs()
    {
        List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
        if (isRegionCheckEnabled())
            checkers.addAll(mrcConfigs.values());
        if (isBlockCheckEnabled())
        {
            checkers.addAll(mscConfigs.values());
            checkers.addAll(pacConfigs.values());
        }
        return checkers;
    }

    /**
     * Writes the base state first, then the XTRDC part only when the storage is a StorageTeeXtrdc.
     * Any other storage type gets only the base data.
     */
    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage)
    {
        super.applyToStorage(storage);

        if (!(storage instanceof StorageTeeXtrdc storageTeeXtrdc))
            return;

        // Templates are not saved with this peripheral. On load, a null or empty template list
        // makes updateFromStorage fall back to the global templates.
        storageTeeXtrdc.setTemplates(null);

        List<StorageTeeMscConfig> storageMscs = new ArrayList<>();
        // Each checker config is written into a new storage object. The lists keep map insertion
        // order, so their order matches the checker order.
        mscConfigs.entrySet().forEach(entry -> {
            StorageTeeMscConfig storageMscConfig = new StorageTeeMscConfig();
            entry.getValue().applyToStorage(storageMscConfig);
            storageMscs.add(storageMscConfig);
        });
        storageTeeXtrdc.setMscConfigs(storageMscs);
        List<StorageTeeMrcConfig> storageMrcs = new ArrayList<>();
        mrcConfigs.entrySet().forEach(entry -> {
            StorageTeeMrcConfig storageMrcConfig = new StorageTeeMrcConfig();
            entry.getValue().applyToStorage(storageMrcConfig);
            storageMrcs.add(storageMrcConfig);
        });
        storageTeeXtrdc.setMrcConfigs(storageMrcs);
        List<StorageTeePacConfig> storagePacs = new ArrayList<>();
        pacConfigs.entrySet().forEach(entry -> {
            StorageTeePacConfig storagePacConfig = new StorageTeePacConfig();
            entry.getValue().applyToStorage(storagePacConfig);
            storagePacs.add(storagePacConfig);
        });
        storageTeeXtrdc.setPacConfigs(storagePacs);
    }

    /**
     * Overlays saved state onto the current checker configs. Only checkers already in the maps are
     * updated. Storage entries whose id matches no existing checker are ignored, and existing
     * checkers missing from storage keep their current values.
     */
    @Override
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates)
    {
        super.updateFromStorage(storage, mcu, globalTemplates);

        if (!(storage instanceof StorageTeeXtrdc storageTeeXtrdc))
            return;

        List<StorageTeeGenericRdcTemplateConfig> templates = storageTeeXtrdc.getTemplates();
        // Saved templates take priority. Otherwise the shared globalTemplates list is adopted by
        // reference.
        if (templates != null && !templates.isEmpty())
        {
            templateConfigs = createTemplateConfigsFromStorages(templates);
        }
        else
        {
            templateConfigs = globalTemplates;
        }

        mscConfigs.entrySet().forEach(entry -> {
            StorageTeeMscConfig storageMsc = storageTeeXtrdc.findMscConfig(entry.getKey());
            if (storageMsc != null)
                entry.getValue().updateFromStorage(storageMsc, trustModelExtender, getDomainsConfig());
        });

        mrcConfigs.entrySet().forEach(entry -> {
            AStorageTeeGenericRdcCheckerConfig storageMrc = storageTeeXtrdc.findMrcConfig(entry.getKey());
            if (storageMrc != null)
                entry.getValue().updateFromStorage(storageMrc, trustModelExtender, getDomainsConfig());
        });

        pacConfigs.entrySet().forEach(entry -> {
            StorageTeePacConfig storagePac = storageTeeXtrdc.findPacConfig(entry.getKey());
            if (storagePac != null)
                entry.getValue().updateFromStorage(storagePac, trustModelExtender, getDomainsConfig());
        });

        // Memory configurations are refreshed with the current memory configuration count, not the
        // domain count used in createDefaultConfig.
        updateMemoryConfigs(getMemConfigsCount());
    }

    /**
     * Rebuilds the checker and slave bit-field maps from scratch, keyed by checker id.
     * getBitFieldsConfig returns stale or empty data until this has run.
     */
    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup)
    {
        super.updateRegisters(functionalGroup);

        IRegistersDatabaseAPI registersDb = functionalGroup.getMcu().getRegistersDb();
        // Both maps are cleared first, so that addAll does not pile entries up across repeated
        // calls.
        checkersBitFieldsConfig.clear();
        slavesBitFieldsConfig.clear();

        XtrdcRegistersContentProvider registersContentProvider = new XtrdcRegistersContentProvider(getTrustModel(), registersDb);

        for (Entry<String, MscConfig> entry : mscConfigs.entrySet())
        {
            String checkerId = entry.getKey();
            MscConfig checkerConfig = entry.getValue();
            checkersBitFieldsConfig.addAll(checkerId, registersContentProvider.getXtrdcBitFieldsCheckerConfig(checkerConfig));
            // MSC and PAC checkers each get three sets of slave bit fields: sector fields under
            // CheckerType.NONE, sector fields under their own type, and peripheral slave fields.
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.NONE, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.MSC, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getPeripheralSlavesBitfields(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
        }

        for (Entry<String, AGenericRdcCheckerConfig> entry : mrcConfigs.entrySet())
        {
            String checkerId = entry.getKey();
            AGenericRdcCheckerConfig checkerConfig = entry.getValue();
            checkersBitFieldsConfig.addAll(checkerId, registersContentProvider.getXtrdcBitFieldsCheckerConfig(checkerConfig));
            // MRC slave bit fields are produced per domain, so they follow the current domain
            // count.
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getMrcSlaveDomainBitFieldsInfos(checkerConfig, getDomainsCount()));
        }

        for (Entry<String, PacConfig> entry : pacConfigs.entrySet())
        {
            String checkerId = entry.getKey();
            PacConfig checkerConfig = entry.getValue();
            checkersBitFieldsConfig.addAll(checkerId, registersContentProvider.getXtrdcBitFieldsCheckerConfig(checkerConfig));
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.NONE, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.PAC, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
            slavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getPeripheralSlavesBitfields(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
        }
    }

    /**
     * Combines the base bit fields with the checker fields and then the slave fields, and returns
     * the result as an unmodifiable list.
     */
    @Override
    public List<BitFieldInfo> getBitFieldsConfig()
    {
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsConfig();
        bitFieldInfos.addAll(checkersBitFieldsConfig.flatValues());
        bitFieldInfos.addAll(slavesBitFieldsConfig.flatValues());
        return CollectionsUtils.unmodifiableList(bitFieldInfos);
    }

    @Override
    public List<ISecurityLevel> getCheckerStates()
    {
        return ATrdcChecker.LEVELS;
    }

    /**
     * Gives the template configs used by the given checker of any type, or an empty list when the
     * id is unknown.
     */
    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId)
    {
        AGenericRdcCheckerConfig checkerConfig = getCheckerConfig(checkerId);
        if (checkerConfig != null)
            return checkerConfig.getTemplateConfigs();
        return Collections.emptyList();
    }

    @Override
    public boolean areDomainsConfigurable()
    {
        return false;
    }

    /**
     * Searches the MRC configs in insertion order and, within each, the domains from index 0
     * upward. The first domain whose slaves contain slaveConfig wins. If no MRC holds it, the base
     * class decides.
     */
    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig)
    {
        for (AGenericRdcCheckerConfig mrcConfig : mrcConfigs.values())
        {
            for (int i = 0; i < getDomainsCount(); i++)
            {
                if (mrcConfig.getDomainSlaves(i).contains(slaveConfig))
                    return i;
            }
        }
        return super.getDomainIndexOf(slaveConfig);
    }

    protected static XtrdcMrcConfig createDefaultMrcConfig(IMcu mcu, AccessChecker checker, ITemplateProvidable globalTemplatesProvider)
    {
        return new XtrdcMrcConfig(mcu, checker, globalTemplatesProvider);
    }

    /**
     * Returns each normalized domain id that appears more than once among the enabled configs. For
     * example, enabled configs normalized to 2, 3 and 2 give {2}. Disabled configs are skipped.
     */
    private Set<Integer> getDuplicateDomainIds(Collection<XtrdcMasterDomainAssignmentConfig> masterDomainConfigsLoc)
    {
        Set<Integer> resultDids = new HashSet<>();
        Set<Integer> dupeDids = new HashSet<>();
        for (XtrdcMasterDomainAssignmentConfig config : masterDomainConfigsLoc)
        {
            if (config.isEnabled())
            {
                Integer domainId = includePid(config.getResultingDomainId(), config);
                // Set.add returns false on the second and later sightings, so an id is recorded as
                // a duplicate no matter how many times it repeats.
                if (!resultDids.add(domainId))
                {
                    dupeDids.add(domainId);
                }
            }
        }
        return dupeDids;
    }

    /**
     * Regroups the peripheral slaves of every MSC config by domain index, keeping only
     * PeripheralConfig instances. Slaves from several MSC checkers in the same domain are
     * collected together.
     */
    private void setPeripheralConfigs()
    {
        // Clearing first lets this rebuild replace the previous grouping instead of adding to it.
        peripheralConfigs.clear();

        mscConfigs.values().forEach(mscConfig -> {
            for (int i = 0; i < getDomainsCount(); i++)
            {
                peripheralConfigs.addAll(i, CollectionsUtils.getInstancesOf(mscConfig.getDomainSlaves(i), PeripheralConfig.class).collect(Collectors.toList()));
            }
        });
    }

    /**
     * Behaves like getNonSlaveConfigsFor but with a typed result. Returns an empty list when no
     * checker has this id.
     */
    public List<TemplateConfig> getUsedTemplateConfigs(String checkerId)
    {
        AGenericRdcCheckerConfig checker = getCheckerConfig(checkerId);
        if (checker != null)
        {
            return checker.getTemplateConfigs();
        }
        return Collections.unmodifiableList(Collections.emptyList());
    }

    @Override
    public void updateTemplates(List<TemplateConfig> templateConfigs)
    {
    }

    /**
     * Stores the caller's list by reference. The update flag has no effect here.
     */
    @Override
    public void setTemplateConfigs(List<TemplateConfig> templateConfigs, boolean update)
    {
        this.templateConfigs = templateConfigs;
    }

    /**
     * Returns the live map, so changes made by callers affect storage, registers and validation.
     */
    public Map<String, AGenericRdcCheckerConfig> getMrcConfigs()
    {
        return mrcConfigs;
    }

    public @Nullable AGenericRdcCheckerConfig getMrcConfig(String checkerId)
    {
        return mrcConfigs.get(checkerId);
    }

    public Map<String, PacConfig> getPacConfigs()
    {
        return pacConfigs;
    }

    public @Nullable PacConfig getPacConfig(String checkerId)
    {
        return pacConfigs.get(checkerId);
    }

    /**
     * Replaces any existing PAC config registered under the same checker id.
     */
    public void setPacConfig(String checkerId, PacConfig pacConfig)
    {
        pacConfigs.put(checkerId, pacConfig);
    }

    /**
     * Converts each saved template in order, so the resulting list keeps the storage order.
     */
    private static List<TemplateConfig> createTemplateConfigsFromStorages(List<StorageTeeGenericRdcTemplateConfig> templateStorages)
    {
        return templateStorages.stream().map(TemplateConfig::createFromStorage).collect(Collectors.toList());
    }

    /**
     * Maps a configured domain id to the id used for collision checks, according to the TSM and
     * SP4SM options and the privileged and secure selection. With both options off it returns
     * didIn unchanged.
     */
    public int includePid(int didIn, AGenericRdcMasterDomainAssignmentConfig assignConfig)
    {
        // TSM and SP4SM with privileged access
        if (isTsmEnabled() && isSp4smEnabled() && PrivilegedSelect.PRIV.equals(assignConfig.getPrivilegedSelect()))
        {
            // With TSM and SP4SM both on and privileged access, ids 0 and 1 both become 0, so PRIV
            // at 0 and PRIV at 1 collide. An id of 2 or more passes through, for example 5 stays
            // 5.
            if (didIn < 2)
            {
                return 0;
            }
            else
            {
                return didIn;
            }
        }
        // TSM
        if (isTsmEnabled())
        {
            // privileged access keeps only PID bit 0
            if (PrivilegedSelect.PRIV.equals(assignConfig.getPrivilegedSelect()))
            {
                // With TSM only and privileged access, only bit 0 is kept: 5 gives 1 and 4 gives
                // 0.
                return didIn & 0x1;
            }
            // other domains in PID0 or PID1 -> force PID2
            else if (didIn < 2)
            {
                // A non-privileged id of 0 or 1 becomes 2. An id of 2 or more falls through to the
                // SP4SM block and, with SP4SM off, is returned unchanged.
                return 0x2;
            }
        }
        // SP4SM
        if (isSp4smEnabled())
        {
            // privileged access: secure -> PID0, non-secure -> PID1
            if (PrivilegedSelect.PRIV.equals(assignConfig.getPrivilegedSelect()))
            {
                // A privileged assignment with neither S nor NS selected skips both branches and,
                // since it is not USER, keeps didIn.
                if (SecureSelect.S.equals(assignConfig.getSecureSelect()))
                {
                    return 0;
                }
                else if (SecureSelect.NS.equals(assignConfig.getSecureSelect()))
                {
                    return 1;
                }
            }
            // user domains in PID0 or PID1 -> force PID2
            if (PrivilegedSelect.USER.equals(assignConfig.getPrivilegedSelect()) && didIn < 2)
            {
                // Only USER selection is forced here. For example, USER at id 1 gives 2, but a
                // null privileged select at id 1 stays 1.
                return 2;
            }
        }

        return didIn;
    }
}
