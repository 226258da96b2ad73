/*
 * Abstract base for a generic RDC security peripheral configuration. It keeps a list of domain
 * assignment configs per master and one memory config per domain, built from the relative memory
 * regions of the enabled checker configs. createDefaultConfig fills the master map through the
 * subclass's factory, and updateFromStorage and applyToStorage move that map to and from storage.
 * Queries by domain compare each assignment's final domain ID, adjusted for the PID when the
 * instance is an XtrdcConfig, with -1 matching any domain. Problem collection reports out-of-range
 * domain IDs, masters unavailable in the parent domain and disabled options. Subclasses supply the
 * masters, the factory, memory config creation, the enabled checker configs and the option IDs.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcMasterDomainAssignmentBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.TrdcMemConfig;
import com.ralvelor.swtools.tee.model.config.sau.AttrUnitMasterConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;
import com.ralvelor.swtools.tee.model.problems.TeeBooleanOptionProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.tee.model.utils.AGenericRdcRegistersContentProvider;
import com.ralvelor.swtools.tee.model.utils.RegistersContentProviderFactory;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * MT is the master type and DAT its domain assignment; DACT is the per-master domain assignment
 * config and MC the per-domain memory config; SMT and SDAT are the storage forms of a master
 * config and a domain assignment, and the factory returned by getMasterConfigFactory converts
 * between all of them.
 */
public abstract class AGenericRdcSecurityPeripheralConfig<MT extends AGenericRdcMaster<DAT>, DAT extends MasterAssignment, DACT extends AGenericRdcMasterDomainAssignmentConfig, MC extends GenericRdcMemConfig, SMT extends AStorageTeeGenericRdcMasterConfig<SDAT>, SDAT extends StorageTeeGenericRdcMasterDomainAssignmentBase> extends ABaseSecurityPeripheralConfig {

    protected static final Logger LOGGER = LogManager.getLogger(AGenericRdcSecurityPeripheralConfig.class);

    ///////////////////////////////////////////////////////////////
    //masterDomainConfigs: Configurations maintained by a GUI
    //for each available master the generic RDC holds its configuration
    //(see AGenericRdcMasterDomainAssignmentConfig) for each domain
    //configured in the application/down-stream model
    protected CollectionMap<MT, DACT> masterDomainConfigs = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);

    ///////////////////////////////////////////////////////////////
    //memConfigs = script configuration
    //one memory configuration per domain, built from the relative
    //memory regions of the enabled checker configurations
    //(see GenericRdcMemConfig and AGenericRdcCheckerConfig)
    private List<MC> memConfigs = new ArrayList<>();

    /**
     * Bit field settings of each checker that do not belong to a slave, keyed by script checker ID
     * and read by getNonSlaveBitFieldsConfigFor; values are ArrayLists, which makes the List cast
     * there hold.
     */
    protected CollectionMap<String, BitFieldInfo> checkersBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);

    /**
     * Bit field settings per slave, keyed by script checker ID and read by
     * getSlaveBitFieldsConfigFor; values are ArrayLists, as with checkersBitFieldsConfig.
     */
    protected CollectionMap<String, BitFieldInfo> slavesBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);

    //cached ids
    private Collection<String> availableMastersOptionsIds = Collections.emptyList();

    protected AGenericRdcSecurityPeripheralConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig, DomainConfig domainConfig) {
        super(trustModelExtender, globalOptionsConfig, domainConfig);
        // Runs after super() so globalOptions is already set; the abstract
        // getEnableDomainAssignOptionId is called here before subclass field initializers run, so
        // its implementation must not depend on subclass fields.
        this.availableMastersOptionsIds = createAvailableMastersOptionsIds();
    }

    public CollectionMap<MT, DACT> getMasterDomainConfigs() {
        // Delegates to getConfigurableMasterDomainConfigs, so overriding that method changes what
        // this one returns too.
        return getConfigurableMasterDomainConfigs();
    }

    /**
     * Creates a new enabled {@link AGenericRdcMasterDomainAssignmentConfig} for the specified master, taking
     * the first domain assignment.
     *
     * @param master the master that needs a default assignment
     * @return the newly created configuration
     */
    public DACT createDefaultDomainAssignmentFor(MT master) {
        AGenericRdcMasterConfigAbstractFactory<MT, DAT, DACT, SDAT, SMT> factory = getMasterConfigFactory();
        // Takes the master's first domain assignment; a master with no domain assignments makes
        // next() throw NoSuchElementException.
        DAT defaultMasterDomainAssignment = master.getDomainAssignments().iterator().next();
        // The factory builds the config, but it is not added to masterDomainConfigs; the caller
        // decides where to store it.
        DACT domainAssignmentConfig = factory.createMasterDomainAssignmentConfig(master, defaultMasterDomainAssignment, this);
        domainAssignmentConfig.setEnabled(true);
        return domainAssignmentConfig;
    }

    public CollectionMap<MT, DACT> getConfigurableMasterDomainConfigs() {
        // Returns the live field, not a copy: createDefaultConfig and
        // updateMasterConfigsFromStorages add to and clear it through this getter.
        return masterDomainConfigs;
    }

    public Collection<DACT> getMasterDomainAssignmentConfigurations(String unifiedMasterId) {
        CollectionMap<MT, DACT> configurableMasterDomainConfigs = getConfigurableMasterDomainConfigs();
        // Linear search matching on the unified ID, unlike findMasterById, which compares getId;
        // the first matching master's live collection is returned.
        for (Map.Entry<MT, Collection<DACT>> masterDomainConfig : configurableMasterDomainConfigs.entrySet()) {
            if (masterDomainConfig.getKey().getUnifiedId().equals(unifiedMasterId)) {
                return masterDomainConfig.getValue();
            }
        }
        // A master absent from the map gives an immutable empty list, so callers must not add to
        // the result in that case.
        return Collections.emptyList();
    }

    /**
     * Collects the final domain IDs of all domain assignment configurations of the given master.
     *
     * @param master the master for which the configured domain IDs are retrieved
     * @return the set of configured domain IDs for that master
     */
    protected Set<Integer> getConfiguredDomainIds(MT master) {
        // Domain IDs go through getFinalDomainId, so XTRDC PID handling applies; duplicate IDs
        // collapse in the set and an unknown master yields an empty set.
        Set<Integer> result = new HashSet<>();
        Collection<DACT> assignConfigs = getConfigurableMasterDomainConfigs().get(master);
        if (assignConfigs != null) {
            // The null check covers a master that has no entry in the map.
            assignConfigs.forEach(config -> result.add(getFinalDomainId(config.getResultingDomainId(), config)));
        }
        return result;
    }

    @Override
    public List<? extends IScriptChecker> getAccessCheckers() {
        // Several checker configs can share one access checker; collecting into a set keeps each
        // checker once before it is copied into a list.
        Set<AccessChecker> set = getCheckerConfigs().stream().map(AGenericRdcCheckerConfig::getAccessChecker).collect(CollectorsUtils.toSet());
        return new ArrayList<>(set);
    }

    @Override
    public boolean isInStrictMode(MasterBase master) {
        // Every master is treated as strict here, whatever its kind.
        return true;
    }

    @Override
    public @Nullable IScriptChecker getAccessCheckerFor(ISlaveConfig config) {
        // The first checker config that contains the slave config wins; the result is null when
        // none contains it.
        for (AGenericRdcCheckerConfig checker : getCheckerConfigs()) {
            if (checker.containsConfig(config)) {
                return checker.getAccessChecker();
            }
        }
        return null;
    }

    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig) {
        // Only sector checker configs are searched; the cast is only for the raw generic type,
        // since getSectorCheckerConfigs already filters on AGenericRdcSectorsConfig.
        for (AGenericRdcCheckerConfig checkerConfig : getSectorCheckerConfigs()) {
            for (ACheckerSlaveConfig<?> checkerSlaveConfig : (List<ACheckerSlaveConfig<?>>) ((AGenericRdcSectorsConfig)checkerConfig).getCheckerSlaveConfigs()) {
                for (CheckerSlaveDomainConfig slaveDomainConfig : checkerSlaveConfig.getItemDomains()) {
                    // Compares by identity, so an equal but distinct slave config object is not
                    // found.
                    if(slaveDomainConfig.getSlaveConfig() == slaveConfig) {
                        return slaveDomainConfig.getDomainIdx();
                    }
                }
            }
        }
        // -1 means the slave config is not assigned in any sector checker config.
        return -1;
    }

    @Override
    public List<? extends ISlaveConfig> getSlaveConfigsFor(String scriptCheckerId) {
        // A null checker config for an unknown ID leads to an empty list.
        AGenericRdcCheckerConfig checkerConfig = getCheckerConfig(scriptCheckerId);
        if (checkerConfig != null) {
            return checkerConfig.getAllSlaveConfigs().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * -1 on either side acts as a wildcard: (-1, 3) and (3, 3) match, while (2, 3) does not.
     */
    private static boolean equalDomains(int domain1, int domain2) {
        if (domain1 == -1 || domain2 == -1 || domain1 == domain2) {
            return true;
        }
        return false;
    }

    /**
     * Returns the master config of any assignment whose final domain ID matches; with domainIdx -1
     * every assignment matches, so which one findAny returns is not fixed. A master without an
     * entry gives null.
     */
    public @Nullable IMasterConfig getMasterConfig(AGenericRdcMaster<DAT> master, int domainIdx) {
        Collection<DACT> masterDomainAssignmentConfigs = getMasterDomainConfigs().get(master);
        if (masterDomainAssignmentConfigs != null) {
            return CollectionsUtils.nullableOptionalGet(masterDomainAssignmentConfigs.stream()
                    .filter(config -> equalDomains(getFinalDomainId(config.getResultingDomainId(), config), domainIdx))
                    .map(AGenericRdcMasterDomainAssignmentConfig::getMasterConfig)
                    .findAny());
        }
        return null;
    }

    @Override
    public List<IMasterConfig> getMasterConfigs(int domainIdx) {
        // With domain assignment enabled, each assignment config whose final domain matches
        // contributes its master config, enabled or not.
        if (isDomainAssignEnabled()) {
            return getMasterDomainConfigs().flatValues().stream()
                    .filter(masterDomainAssignmentConfig -> equalDomains(getFinalDomainId(masterDomainAssignmentConfig.getResultingDomainId(), masterDomainAssignmentConfig), domainIdx))
                    .map(AGenericRdcMasterDomainAssignmentConfig::getMasterConfig)
                    .collect(CollectorsUtils.toList());
        }
        // With domain assignment disabled, domainIdx is ignored: every master gets a fresh
        // AttrUnitMasterConfig with an empty list, built again on each call.
        return getMasterDomainConfigs().keySet().stream().map(master -> new AttrUnitMasterConfig(master, Collections.emptyList())).collect(Collectors.toList());
    }

    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(int domainIdx) {
        // When domain assignment is off nothing is configurable, so the result is empty; otherwise
        // it matches getEnabledMasterConfigs.
        if (isDomainAssignEnabled()) {
            return getEnabledMasterConfigs(domainIdx);
        }
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getEnabledMasterConfigs(int domainIdx) {
        // Unlike getMasterConfigs, this does not check isDomainAssignEnabled; it filters by final
        // domain, with -1 as a wildcard, and by the enabled flag.
        return getMasterDomainConfigs().flatValues().stream()
                .filter(masterDomainAssignmentConfig -> equalDomains(getFinalDomainId(masterDomainAssignmentConfig.getResultingDomainId(), masterDomainAssignmentConfig), domainIdx))
                .filter(AGenericRdcMasterDomainAssignmentConfig::isEnabled)
                .map(AGenericRdcMasterDomainAssignmentConfig::getMasterConfig)
                .collect(CollectorsUtils.toList());
    }

    /**
     * Only masters already present as keys of masterDomainConfigs can be found, so restoring from
     * storage relies on the masters having been added earlier, for example by createDefaultConfig.
     */
    public @Nullable MT findMasterById(String id) {
        for (Map.Entry<MT, Collection<DACT>> entry : getConfigurableMasterDomainConfigs().entrySet()) {
            MT master = entry.getKey();
            if (master.getId().equals(id)) {
                return master;
            }
        }
        return null;
    }

    @Override
    public List<IScriptMasterConfig> getScriptMasterConfigs() {
        // Every assignment config of every master is returned, enabled or not, in map and list
        // order.
        return getConfigurableMasterDomainConfigs().flatValues().stream().collect(Collectors.toList());
    }

    @Override
    public void createDefaultConfig(IMcu mcu) {
        super.createDefaultConfig(mcu);
        for (MT master : getMasters()) {
            // This is the master's own list, so the additions and clearing below change the master
            // model itself.
            List<DAT> domainAssignments = master.getDomainAssignments();
            // A master without domain assignments gets one default from the factory; if the
            // factory returns null the master stays without assignments and gets no configs.
            if (domainAssignments.isEmpty()) {
                @Nullable
                DAT defaultDomainAssignment = getMasterConfigFactory().createDefaultDomainAssignment(master);
                if (defaultDomainAssignment != null) {
                    domainAssignments.add(defaultDomainAssignment);
                }
            }
            // An ambivalent RDC master drops its assignments and gets one per trust model domain,
            // index 0 to domainCount - 1; with 3 domains it gets defaults for 0, 1 and 2.
            if (master instanceof RdcMaster && ((RdcMaster) master).isAmbivalent()) {
                domainAssignments.clear();
                for (int i = 0; i < mcu.getTrustModel().getDomainCount(); i++) {
                    @Nullable
                    DAT defaultDomainAssignment = getMasterConfigFactory().createDefaultDomainAssignment(master, i);
                    if (defaultDomainAssignment != null) {
                        domainAssignments.add(defaultDomainAssignment);
                    }
                }
            }

            for (DAT domainAssignment : domainAssignments) {
                // The factory may build several configs for one assignment; all are appended to
                // the master's entry without clearing the configs already stored.
                Collection<DACT> masterDomainAssignmentConfigs = getMasterConfigFactory().createMasterDomainAssignmentConfigs(master, domainAssignment, this);
                getConfigurableMasterDomainConfigs().addAll(master, masterDomainAssignmentConfigs);
            }
        }
    }

    /**
     * Picks the first domain assignment of the master that still has descriptor capacity, counted
     * against the given configs; the new config is not added anywhere, and null means every
     * assignment is full.
     */
    public @Nullable DACT createMasterDomainAssignmentConfig(MT master, Collection<DACT> domainAssignmentConfigs) {
        @Nullable
        DAT domainAssignment = findFirstAvailableDomainAssignment(master.getDomainAssignments(), domainAssignmentConfigs);
        if (domainAssignment != null) {
            return getMasterConfigFactory().createMasterDomainAssignmentConfig(master, domainAssignment, this);
        } else {
            return null;
        }
    }

    /**
     * Appends to the collection passed in, which is the master's live list when it comes from
     * getMasterDomainConfigs; returns false when no assignment has capacity.
     */
    public boolean addMasterDomainAssignmentConfig(MT master, Collection<DACT> domainAssignmentConfigs) {
        @Nullable
        DACT newMasterDomainAssignmentConfig = createMasterDomainAssignmentConfig(master, domainAssignmentConfigs);
        if (newMasterDomainAssignmentConfig != null) {
            domainAssignmentConfigs.add(newMasterDomainAssignmentConfig);
            return true;
        }
        return false;
    }

    private @Nullable DAT findFirstAvailableDomainAssignment(List<DAT> domainAssignments, Collection<DACT> domainAssignmentConfigs) {
        // Counts how many configs use each domain assignment, grouped by the assignment's equals
        // and hashCode.
        Map<MasterAssignment, Long> domainAssignmentsUsageCounts = domainAssignmentConfigs.stream()
                .collect(Collectors.groupingBy(AGenericRdcMasterDomainAssignmentConfig::getDomainAssignment, Collectors.counting()));
        for (DAT domainAssignment : domainAssignments) {
            Long count = domainAssignmentsUsageCounts.get(domainAssignment);
            long domainAssignmentUsedCount = (count != null) ? count : 0;
            // An assignment is free while its use count is below getMdaDescriptorsMax. Example: A
            // with max 2 used twice is full, B with max 1 used 0 times is free, so B is returned;
            // list order decides between free ones.
            if (domainAssignment.getMdaDescriptorsMax() > domainAssignmentUsedCount) {
                return domainAssignment;
            }
        }
        return null;
    }

    @Override
    public abstract AGenericRdcMasterConfigAbstractFactory<MT, DAT, DACT, SDAT, SMT> getMasterConfigFactory();

    /**
     * Iterated by createDefaultConfig to seed masterDomainConfigs.
     */
    protected abstract Collection<MT> getMasters();

    protected void updateMemoryConfigs(int domainCount) {
        // Rebuilds the list from scratch so that list index i holds the memory config of domain i;
        // getMemConfig and applyMemoryConfiguration rely on that order.
        memConfigs.clear();
        for (int i = 0; i < domainCount; ++i) {
            memConfigs.add(createMemConfig(getEnabledRelativeMemRegionsConfigs(i)));
        }
    }

    public void setMemoryConfigs(List<TrdcMemConfig> memoryConfigs) {
        // Stores the caller's list itself, with no copy, so updateMemoryConfigs and
        // updateMemConfigsCount later change that same list; the cast goes through List<?> because
        // List<TrdcMemConfig> cannot be cast to List<MC> directly.
        memConfigs = (List<MC>) (List<?>) memoryConfigs;
    }

    protected abstract MC createMemConfig(List<RelativeMemRegionConfig> relativeMemRegions);

    /**
     * Keeps only the checker configs that are AGenericRdcSectorsConfig, in getCheckerConfigs
     * order.
     */
    public List<AGenericRdcSectorsConfig<?, ?, ?>> getSectorCheckerConfigs() {
        List<AGenericRdcSectorsConfig<?, ?, ?>> result = new ArrayList<>();
        for (AGenericRdcCheckerConfig checkerConfig : getCheckerConfigs()) {
            if (checkerConfig instanceof AGenericRdcSectorsConfig) {
                result.add((AGenericRdcSectorsConfig) checkerConfig);
            }
        }
        return result;
    }
    /**
     * Concatenates the given domain's relative regions from each enabled checker config, in the
     * order getEnabledCheckerConfigs returns them.
     */
    private List<RelativeMemRegionConfig> getEnabledRelativeMemRegionsConfigs(int domainIdx) {
        return getEnabledCheckerConfigs().stream()
                .map(c -> c.getRelativeMemRegions(domainIdx))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    @Override
    public void applyMemoryConfiguration(Collection<RelativeMemRegionConfig> regionConfigs, int domainIndex, IMcu mcu) {
        // The domain's regions are recomputed from the enabled checker configs; an index outside
        // memConfigs is skipped without logging, unlike getMemConfig.
        if(domainIndex >= 0 && domainIndex < memConfigs.size()) {
            getMemConfig(domainIndex).setMemRegionConfigs(getEnabledRelativeMemRegionsConfigs(domainIndex));
        }
    }

    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup) {
        super.updateRegisters(functionalGroup);
        IRegistersDatabaseAPI registersDb = functionalGroup.getMcu().getRegistersDb();
        // The factory picks the content provider for this peripheral using the MCU's registers
        // database.
        AGenericRdcRegistersContentProvider<MT, DAT, DACT> registersContentProvider = RegistersContentProviderFactory.createRegistersContentProvider(this, registersDb);

        // Recomputes the inherited mastersBitFieldsConfig from the current assignment configs,
        // replacing the previous map.
        mastersBitFieldsConfig = registersContentProvider.getBitFieldsMastersConfig(getConfigurableMasterDomainConfigs());

    }

    @Override
    public GenericRdcMemConfig getMemConfig(int domainIdx) {
        // Valid indexes are 0 to memConfigs.size() - 1, kept in step with the domain count by
        // updateMemConfigsCount and updateMemoryConfigs.
        if (domainIdx >= 0 && domainIdx < memConfigs.size()) {
            return memConfigs.get(domainIdx);
        } else {
            LOGGER.severe(() -> "Index is out of range. Cannot get mem config for a domain with index: "
                    + domainIdx + " in the security peripheral config: " + getName());
            // The fallback config is new on each call and not stored, so any change made to it is
            // lost.
            return new GenericRdcMemConfig(new ArrayList<>(), Collections.emptyList(), new MbcChecker());
        }
    }

    protected int getMemConfigsCount() {
        return memConfigs.size();
    }

    /**
     * Gets the applied checker config for a specific checker ID.
     *
     * @param checkerId the ID of the access checker
     * @return the checker config, or null if no checker config has that ID
     */
    public @Nullable AGenericRdcCheckerConfig getCheckerConfig(String checkerId) {
        // Linear search over getCheckerConfigs; the first config whose access checker ID equals
        // checkerId is returned.
        for (AGenericRdcCheckerConfig config : getCheckerConfigs()) {
            if (config.getAccessChecker().getId().equals(checkerId)) {
                return config;
            }
        }
        return null;
    }

    public abstract List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs();

    @Override
    public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId) {
        // The List cast holds because slavesBitFieldsConfig stores ArrayList values.
        return (List<BitFieldInfo>) CollectionsUtils.safeCollection(slavesBitFieldsConfig.get(scriptCheckerId));
    }

    @Override
    public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId) {
        // The List cast holds because checkersBitFieldsConfig stores ArrayList values.
        return (List<BitFieldInfo>) CollectionsUtils.safeCollection(checkersBitFieldsConfig.get(scriptCheckerId));
    }

    @Override
    public Collection<TeeProblemWithResource> collectDomainsProblems() {
        Collection<TeeProblemWithResource> problems = super.collectDomainsProblems();
        DomainsConfig domainsConfig = getDomainsConfig();
        // Valid final domain IDs are 0 to domainsSize - 1; with 4 domain configs, an assignment
        // resolving to 5 is reported.
        final int domainsSize = domainsConfig.getDomainsConfigs().size();

        getConfigurableMasterDomainConfigs().entrySet().stream()
                .forEach(masterEntry -> masterEntry.getValue().forEach(assignConfig -> {
                    // The final ID applies the XTRDC PID when this is an XtrdcConfig, so the check
                    // uses the ID the hardware configuration would use.
                    int resultDid = getFinalDomainId(assignConfig.getResultingDomainId(), assignConfig);
                    // Only the upper bound is checked here; negative IDs are not reported by this
                    // method.
                    if (resultDid >= domainsSize) {
                        TeeGenericProblem domainIdProblem = assignConfig.
                                createResultingDomainIdProblem(domainsConfig, getConfiguredDomainIds(masterEntry.getKey()));
                        problems.add(new TeeProblemWithResource(assignConfig, domainIdProblem));
                    }
                    // Only enabled assignments are checked for master availability; disabled ones
                    // may name masters missing from the parent domain.
                    if (assignConfig.isEnabled()) {
                        AtomicReference<DomainConfig> holder = new AtomicReference<>();
                        // The inherited isMasterAvailable stores the parent domain config in
                        // holder when the master is unavailable; the assert expects it to be set
                        // in that case.
                        if (!isMasterAvailable(assignConfig, holder)) {
                            DomainConfig parentDomainConfig = holder.get();
                            assert parentDomainConfig != null;
                            TeeGenericProblem masterDomainProblem = assignConfig.createMasterDomainProblem(getDomainConfig(), parentDomainConfig);
                            problems.add(new TeeProblemWithResource(assignConfig, masterDomainProblem));
                        }
                    }
                }));

        return problems;
    }

    public boolean isMasterAvailable(AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment, @Nullable AtomicReference<DomainConfig> holder) {
        // Looks up availability by the ID of the master behind the assignment's master config;
        // holder may be null, as the overload below passes.
        return isMasterAvailable(masterDomainAssignment.getMasterConfig().getMaster().getId(), holder);
    }

    public boolean isMasterAvailable(AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment) {
        return isMasterAvailable(masterDomainAssignment, null);
    }

    @Override
    public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
        Collection<TeeProblemWithResource> result = super.collectProblems(mcu, fnGroupName);
        // A disabled peripheral is reported against its enable option, but only when that option
        // exists in the global options map.
        if (!isEnabled()) {
            IOptionConfig iOptionConfig = globalOptions.getGlobalOptionConfigMap().get(getEnableOptionId());
            if (iOptionConfig != null) {
                String msg = MessageFormat.format(Messages.get().AGenericRdcSecurityPeripheralConfig_Xrdc2CheckDisabled, getName());
                TeeGenericProblem problem = new TeeGenericProblem(0, TeeGenericProblem.TeeProblemType.GLOBAL_OPTION,
                        iOptionConfig.getDescription(), msg, iOptionConfig, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
                result.add(new TeeProblemWithResource(iOptionConfig, problem));
            }
        }
        // Domain assignment being off is a problem only if some assignment config is still
        // enabled, since that config cannot be applied.
        if (!isDomainAssignEnabled()) {
            IOptionConfig iOptionConfig = globalOptions.getGlobalOptionConfigMap().get(getEnableDomainAssignOptionId());
            if (iOptionConfig != null) {
                // check if we actually have an enable domain assignment configuration which cannot be applied
                for (DACT domainAssignment : getConfigurableMasterDomainConfigs().flatValues()) {
                    if (domainAssignment.isEnabled()) {
                        String peripheral = AttributionUnitType.MDAC.getName();
                        String message = MessageFormat.format(Messages.get().AGenericRdcSecurityPeripheralConfig_MdacDisabled, peripheral, getName());
                        // The resolution sets the domain assignment option to true; the cast
                        // expects that option to be an IBooleanOptionConfig.
                        TeeBooleanOptionProblemResolution resolution = new TeeBooleanOptionProblemResolution(MessageFormat.format(Messages.get().MemoryProblem_Resolution_Enable, peripheral),
                                (IBooleanOptionConfig) iOptionConfig, true, null);
                        TeeGenericProblem problem = new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.GLOBAL_OPTION,
                                iOptionConfig.getDescription(),
                                message,
                                iOptionConfig, resolution, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
                        result.add(new TeeProblemWithResource(iOptionConfig, problem));
                        // One problem covers all enabled assignments, so the loop stops at the
                        // first one found.
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void updateConfigsDomainsCount() {
        super.updateConfigsDomainsCount();
        int numberOfDomains = getDomainsConfig().getCount();

        // Beyond the inherited update, only sector checker configs receive the new domain count;
        // other checker configs are left unchanged.
        List<AGenericRdcCheckerConfig> checkerConfigs = getCheckerConfigs();
        for (AGenericRdcCheckerConfig aGenericRdcCheckerConfig : checkerConfigs) {
            if( aGenericRdcCheckerConfig instanceof AGenericRdcSectorsConfig)
                ((AGenericRdcSectorsConfig)aGenericRdcCheckerConfig).updateConfigsDomainsCount(numberOfDomains);
        }
    }

    private void updateMemConfigsCount() {
        int numberOfDomains = getDomainsConfig().getCount();
        // Existing memory configs for the remaining domains are kept; only the tail is added or
        // removed.
        List<MC> memConfigsLoc = memConfigs;
        int previousCount = memConfigsLoc.size();
        // Growing from 2 to 4 domains appends configs built from the enabled regions of domains 2
        // and 3.
        for (int i = previousCount; i < numberOfDomains; i++) {
            memConfigsLoc.add(createMemConfig(getEnabledRelativeMemRegionsConfigs(i)));
        }
        if (numberOfDomains < previousCount) {
            // Shrinking from 4 to 2 clears the sublist of indexes 2 and 3, removing them from the
            // list itself.
            memConfigsLoc.subList(numberOfDomains, previousCount).clear();
        }
        memConfigs = memConfigsLoc;
    }

    /**
     * Updates domains count in contained configurations (e.g. checkers configs) and in the memory configs
     */
    @Override
    public void updateDomainsCount() {
        // Checker configs are resized first, so the memory configs created for added domains read
        // regions from checkers that already know the new count.
        updateConfigsDomainsCount();
        updateMemConfigsCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates) {
        super.updateFromStorage(storage, mcu, globalTemplates);
        // Storage of another kind is handled only by the super class; master configs are not
        // restored from it.
        if (!(storage instanceof AStorageTeeGenericRdc)) {
            return;
        }
        AStorageTeeGenericRdc<SMT, ?> rdcStorage = (AStorageTeeGenericRdc<SMT, ?>) storage;
        // Runs after the super update, which restores the shared peripheral state first.
        updateMasterConfigsFromStorages(rdcStorage.getMasterConfigs());
    }

    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        super.applyToStorage(storage);
        if (!(storage instanceof AStorageTeeGenericRdc)) {
            // Storage of another kind gets only the shared state written by the super class.
            return;
        }
        @SuppressWarnings("unchecked")
        AStorageTeeGenericRdc<SMT, ?> rdcStorage = (AStorageTeeGenericRdc<SMT, ?>) storage;

        rdcStorage.setMasterConfigs(convertMasterConfigsToStorages());
    }

    /**
     * Converts the configured masters to storage master configs. Only configurable domain assignments
     * are stored.
     *
     * @return a list containing the masters (along with their configurations) which are configurable
     */
    private List<SMT> convertMasterConfigsToStorages() {
        List<SMT> storageMasters = new ArrayList<>();
        AGenericRdcMasterConfigAbstractFactory<MT, DAT, DACT, SDAT, SMT> masterConfigFactory = getMasterConfigFactory();
        getConfigurableMasterDomainConfigs().entrySet().forEach(entry -> {
            // Assignments that are not configurable are left out, so on restore they are not read
            // back from storage.
            List<SDAT> assignments = entry
                    .getValue()
                    .stream()
                    .filter(config -> config.getDomainAssignment().isConfigurable())
                    .map(masterConfigFactory::createStorageMasterDomainAssignment)
                    .collect(CollectorsUtils.toList());
            // A master whose assignments were all filtered out still gets an empty list; the
            // factory may return null, and then the master is left out of storage.
            @Nullable SMT storageMasterConfig = masterConfigFactory.createStorageMasterConfig(entry.getKey().getId(), assignments);
            if (storageMasterConfig != null) {
                storageMasters.add(storageMasterConfig);
            }
        });
        return storageMasters;
    }

    private void updateMasterConfigsFromStorages(List<SMT> masterStorages) {
        masterStorages.forEach(masterStorage -> {
            // Masters are matched by getId; a stored ID with no matching master is logged and
            // skipped.
            @Nullable MT master = findMasterById(masterStorage.getId());
            if (master != null) {
                // Existing configs of a found master are cleared before the restore, so stored
                // configs replace the defaults instead of adding to them.
                Objects.requireNonNull(getConfigurableMasterDomainConfigs().get(master)).clear();
                List<DACT> newConfigs = new ArrayList<>();
                for (SDAT storageDomainAssignment : masterStorage.getDomainAssignments()) {
                    // Capacity is counted against the configs restored so far; stored assignments
                    // beyond the master's descriptor capacity are dropped. Example: one assignment
                    // with max 2 and 3 stored entries restores the first two.
                    @Nullable DAT firstAvailableDomainAssignment = findFirstAvailableDomainAssignment(master.getDomainAssignments(), newConfigs);
                    if (firstAvailableDomainAssignment != null) {
                        // Each restored domain assignment config gets its own master config
                        IMasterConfig masterConfig = getMasterConfigFactory().createMasterConfig(master, this);
                        newConfigs.add(createFromStorage(storageDomainAssignment, firstAvailableDomainAssignment, masterConfig));
                    }
                }
                // Added in one call after the loop, so capacity counting above uses only
                // newConfigs and not the live map.
                getConfigurableMasterDomainConfigs().addAll(master, newConfigs);
            } else {
                LOGGER.severe(this.getClass().getSimpleName() + ": missing master defined in MEX with ID: " + masterStorage.getId());
            }
        });
    }
    /**
     * Builds a config from the storage entry, bound to the chosen domain assignment and a master
     * config created for it alone.
     */
    protected abstract DACT createFromStorage(SDAT storageDomainAssignment, DAT masterAssignment, IMasterConfig masterConfig);

    public abstract String getEnableOptionId();

    /**
     * This switch and the other final ones below read a boolean global option named by the
     * subclass, with true passed as the second argument; being final, only the option IDs can be
     * changed.
     */
    @Override
    public final boolean isEnabled() {
        return globalOptions.getBooleanOption(getEnableOptionId(), true);
    }

    public abstract String getEnableDomainAssignOptionId();

    public final boolean isDomainAssignEnabled() {
        return globalOptions.getBooleanOption(getEnableDomainAssignOptionId(), true);
    }

    public abstract String getEnableBlockCheckOptionId();

    public final boolean isBlockCheckEnabled() {
        return globalOptions.getBooleanOption(getEnableBlockCheckOptionId(), true);
    }

    public abstract String getEnableRegionCheckOptionId();

    public final boolean isRegionCheckEnabled() {
        return globalOptions.getBooleanOption(getEnableRegionCheckOptionId(), true);
    }

    public abstract String getEnablePeriphCheckOptionId();

    public final boolean isPeriphCheckEnabled() {
        return globalOptions.getBooleanOption(getEnablePeriphCheckOptionId(), true);
    }

    private Collection<String> createAvailableMastersOptionsIds() {
        // Starts from the domain assignment option ID and keeps it only if the global options map
        // has that key, so the result holds zero or one ID.
        List<String> optionsIds = CollectionsUtils.asList(getEnableDomainAssignOptionId());
        optionsIds.retainAll(globalOptions.getGlobalOptionConfigMap().keySet());
        return optionsIds;
    }

    public Collection<String> getAvailableMastersOptionsIds() {
        // Cached at construction; later changes to the global options map are not reflected.
        return availableMastersOptionsIds;
    }

    /**
     * Returns the final resulting domain ID used for RDC/XTRDC. Note that this may differ from {@link AGenericRdcMasterDomainAssignmentConfig#getResultingDomainId()} depending on the XTRDC PID
     * usage
     *
     * @param domainIdx                      related domain index
     * @param masterDomainAssignmentConfig the master domain assignment config for which the domain ID is searched
     * @return the final resulting domain ID
     */
    private int getFinalDomainId(int domainIdx, AGenericRdcMasterDomainAssignmentConfig masterDomainAssignmentConfig) {
        // Every caller passes config.getResultingDomainId() as domainIdx; only an XtrdcConfig uses
        // it, through includePid, while other peripherals return the resulting domain ID
        // unchanged.
        return (this instanceof XtrdcConfig)
                ? ((XtrdcConfig) this).includePid(domainIdx, masterDomainAssignmentConfig)
                : masterDomainAssignmentConfig.getResultingDomainId();
    }
}
