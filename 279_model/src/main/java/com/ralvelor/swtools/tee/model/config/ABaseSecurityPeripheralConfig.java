/*
 * Holds the base configuration of a secured peripheral. It owns four sub-configurations
 * (interrupts, I/O ports, trigger sources and crossbar switch) and hands per-domain settings to
 * the security peripheral configs attached to the child domains of its own DomainConfig.
 * applyToStorage and updateFromStorage mirror each other: they handle child configs by id, then
 * domain definitions, then each owned sub-config. updateRegisters, createDefaultConfig,
 * collectProblems and getBitFieldsConfig all walk the child configs first and then the owned
 * sub-configs. Identity, name and the domain list come from the DomainConfig given to the
 * constructor, and the trigger and crossbar enable flags are kept in the shared global options.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSwitch;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDomainConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeInterrupts;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeIoPort;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTriggerOutput;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerSourcesConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * ABaseSecurityPeripheralConfig object represents base configuration shared by all secure resources. Each master
 * domain can have a number of domain specific configuration object that refers and configures domain related sw_drivers.
 * The sum or set of these master domain sw_drivers provides input for configuration of secure resource which is
 * done by ABaseSecurityPeripheralConfig configuration object.
 */
public abstract class ABaseSecurityPeripheralConfig
        implements ISecurityPeripheralConfig
{
    /**
     * Keys of boolean global options: the Enableable checks only test that the option exists as a
     * boolean, while the Enabled getters read it with a default of true.
     */
    public static final String GLB_OPT_TRIGGER_SOURCES_ENABLE = "_trigger_sources_";
    public static final String GLB_OPT_CROSSBAR_SWITCH_ENABLE = "_crossbar_switch_";

    protected final TrustModelExtender trustModelExtender;
    protected final GlobalOptionsConfig globalOptions;
    /**
     * Nothing in this class adds entries; getBitFieldsConfig puts these entries first, and
     * getMasterBitFieldsConfig exposes them read-only.
     */
    protected List<BitFieldInfo> mastersBitFieldsConfig = new ArrayList<>();
    /**
     * Emptied at the start of each updateRegisters; whatever is added after that is appended by
     * collectProblems, so it reflects only the latest register pass.
     */
    protected final Collection<TeeProblemWithResource> bitFieldProblems = new ArrayList<>();
    private final DomainConfig domainConfig;
    private InterruptsConfig interruptsConfig;
    protected IoPortsConfig pinsConfig;
    protected TriggerSourcesConfig triggerSourcesConfig;
    protected CrossbarSwitchConfig crossbarSwitchConfig;


    /**
     * Constructor of ABaseSecurityPeripheralConfig
     *
     * @param trustModelExtender instance of TrustModelExtender of the resource
     * @param globalOptionsConfig global options related to the resource
     * @param domainConfig domain configuration model
     */
    protected ABaseSecurityPeripheralConfig(final TrustModelExtender trustModelExtender,
            final GlobalOptionsConfig globalOptionsConfig, final DomainConfig domainConfig)
    {
        this.trustModelExtender = trustModelExtender;
        this.globalOptions = globalOptionsConfig;
        this.domainConfig = domainConfig;

        // All four owned sub-configs are built from the same trust model, so the extender must
        // already hold one when this constructor runs.
        final TrustModel trustModel = trustModelExtender.getTrustModel();
        this.interruptsConfig = new InterruptsConfig(trustModel);
        this.pinsConfig = new IoPortsConfig(trustModel);
        this.triggerSourcesConfig = new TriggerSourcesConfig(trustModel);
        this.crossbarSwitchConfig = new CrossbarSwitchConfig(trustModel);
    }

    @Override
    public void applyToStorage(final StorageTeeSecurityPeripheralBase storage)
    {
        final String id = getId();
        // A null or empty id is stored as null instead of as an empty string.
        storage.setId(UtilsText.isEmpty(id) ? null : id);
        // domains sub-config
        storage.clearSecurityPeripherals();
        // The stored child entries are cleared and then rebuilt from the current child configs, so
        // a domain that no longer has a config leaves no stale entry behind.
        getDomainSubConfigs().forEach(sc -> {
            storage.addSecurityPeripheral(sc.createStorage());
        });

        // domains (domain definitions)
        if (this.getDomainsConfig().isConfigurable()) {
            final List<StorageTeeDomainConfig> domainStorages = new ArrayList<>();
            this.getDomainsConfig().getDomainsConfigs().stream().forEach(config -> {
                final StorageTeeDomainConfig domainStorage = new StorageTeeDomainConfig();
                config.applyToStorage(domainStorage);
                domainStorages.add(domainStorage);
            });
            storage.setDomains(domainStorages);
        }

        // configuration
        if (!this.interruptsConfig.isEmpty()) {
            // The existing interrupts storage object is reused so that fields InterruptsConfig
            // does not write are kept; a new object is created only when storage has none.
            StorageTeeInterrupts interrupts = storage.getInterrupts();
            if (interrupts == null) {
                interrupts = new StorageTeeInterrupts();
            }
            interruptsConfig.applyToStorage(interrupts);
            storage.setInterrupts(interrupts);
        } else {
            storage.setInterrupts(null);
        }

        // An empty sub-config is written as null so that a previously stored list is removed;
        // triggers and the crossbar switch follow the same rule below.
        if (!this.pinsConfig.isEmpty()) {
            this.pinsConfig.applyToStorage(storage);
        } else {
            storage.setIoPorts(null);
        }

        if (!this.triggerSourcesConfig.isEmpty()) {
            this.triggerSourcesConfig.applyToStorage(storage);
        } else {
            storage.setTriggers(null);
        }

        if (!this.crossbarSwitchConfig.isEmpty()) {
            this.crossbarSwitchConfig.applyToStorage(storage);
        } else {
            storage.setCrossbarSwitch(null);
        }

    }

    @Override
    public void updateFromStorage(final StorageTeeSecurityPeripheralBase storage, final IMcu mcu,
            final List<TemplateConfig> globalTemplates)
    {

        // Update domain specific configuration defined by Domain objects
        getDomainSubConfigs().forEach(secPeripheralConfig -> {
            // Each child config finds its stored counterpart by its own id. If there is no match,
            // only an XtrdcConfig reads from this whole storage, because it holds one
            // configuration for all domains; any other child keeps its current state.
            final StorageTeeSecurityPeripheralBase securityPeripheralStorage = storage
                    .getSecurityPeripheral(secPeripheralConfig.getId());
            if (securityPeripheralStorage != null) {

                // single domain config
                secPeripheralConfig.updateFromStorage(securityPeripheralStorage, mcu, globalTemplates);
            } else if (secPeripheralConfig instanceof XtrdcConfig) {

                // HACK: treat XTRDC differently than other peripherals !
                // HACK: it has single configuration for all domains/masters
                secPeripheralConfig.updateFromStorage(storage, mcu, globalTemplates);
            }
        });

        // Domain configurations
        final List<StorageTeeDomainConfig> domains = storage.getDomains();
        // Child configs are loaded before the domain list is reloaded. When storage has no
        // domains, the domain definitions stay unchanged and updateConfigsDomainsCount is not
        // called.
        if (domains != null) {
            this.getDomainsConfig().updateFromStorage(domains);

            // NOTE: Tune up number of configs and their domain count according to current number of domains
            this.updateConfigsDomainsCount();
        }

        // Unlike applyToStorage, a null entry here does not clear the matching sub-config; it
        // keeps its in-memory state.
        final StorageTeeInterrupts interrupts = storage.getInterrupts();
        if (interrupts != null) {
            interruptsConfig.updateFromStorage(interrupts);
        }

        final List<StorageTeeIoPort> ioPorts = storage.getIoPorts();
        if (ioPorts != null) {
            this.pinsConfig.updateFromStorage(ioPorts);
        }


        final List<StorageTeeTriggerOutput> triggers = storage.getTriggers();
        if (triggers != null) {
            this.triggerSourcesConfig.updateFromStorage(triggers);
        }

        final StorageTeeCrossbarSwitch crossbarSwitch = storage.getCrossbarSwitch();
        if (crossbarSwitch != null) {
            this.crossbarSwitchConfig.updateFromStorage(crossbarSwitch);
        }
    }

    /**
     * Update number of domains that are used by individual sw_drivers when current number of domains is changed
     */
    protected void updateConfigsDomainsCount()
    {
        // implemented by descendants
    }

    /**
     * Problems are cleared before anything else, so collectProblems never reports results of an
     * earlier pass. Child registers are updated before the owned sub-configs recompute their
     * bit-field info against the functional group's MCU.
     */
    @Override
    public void updateRegisters(final IFunctionalGroup functionalGroup)
    {
        // Reset bit field problems
        this.bitFieldProblems.clear();

        // Update domain sub-config registers resulting config
        for (final ISecurityPeripheralConfig domainSubConfig : this.getDomainSubConfigs()) {
            domainSubConfig.updateRegisters(functionalGroup);
        }

        // Update base resource configuration according to model
        final IMcu mcu = functionalGroup.getMcu();
        this.interruptsConfig.updateBitFieldsInfo(mcu);
        this.pinsConfig.updateBitFieldsInfo(mcu);
        this.triggerSourcesConfig.updateBitFieldsInfo(mcu);
        this.crossbarSwitchConfig.updateBitFieldsInfo(mcu);

    }

    @Override
    public void createDefaultConfig(final IMcu mcu)
    {
        for (final ISecurityPeripheralConfig domainSubConfig : this.getDomainSubConfigs()) {
            domainSubConfig.createDefaultConfig(mcu);
        }

        // Only the interrupts default depends on the MCU; the pin, trigger and crossbar defaults
        // take no arguments.
        this.interruptsConfig.createDefaultConfig(mcu);
        this.pinsConfig.createDefaultConfig();
        this.triggerSourcesConfig.createDefaultConfig();
        this.crossbarSwitchConfig.createDefaultConfig();
    }

    @Override
    public Collection<TeeProblemWithResource> collectProblems(final IMcu mcu, final String fnGroupName)
    {
        // Starts from the interface's default problems and appends to that collection, so the
        // default must return a modifiable collection. Bit-field problems are empty until
        // updateRegisters has run.
        final Collection<TeeProblemWithResource> problems = ISecurityPeripheralConfig.super.collectProblems(mcu,
                fnGroupName);

        // Collect problems of domain sub-configs
        for (final ISecurityPeripheralConfig domainSubConfig : this.getDomainSubConfigs()) {
            problems.addAll(domainSubConfig.collectProblems(mcu, fnGroupName));
        }

        problems.addAll(this.bitFieldProblems);

        return problems;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsConfig()
    {
        // The result is a fresh list in fixed order: master bit fields, then each child's fields
        // in domain order, then interrupts, pins, triggers and crossbar. Callers can therefore
        // change it without touching mastersBitFieldsConfig.
        final ArrayList<BitFieldInfo> result = new ArrayList<>(mastersBitFieldsConfig);
        for (final ISecurityPeripheralConfig domainSubConfig : this.getDomainSubConfigs()) {
            result.addAll(domainSubConfig.getBitFieldsConfig());
        }

        result.addAll(interruptsConfig.getBitFieldsInfo());
        result.addAll(pinsConfig.getBitFieldsInfo());
        result.addAll(triggerSourcesConfig.getBitFieldsInfo());
        result.addAll(crossbarSwitchConfig.getBitFieldsInfo());

        return result;
    }

    @Override
    public List<BitFieldInfo> getMasterBitFieldsConfig()
    {
        return CollectionsUtils.unmodifiableList(mastersBitFieldsConfig);
    }

    /**
     * Feeds regionConfigs, the trust model and the MCU memory map into the memory config for
     * domainIndex; the first list passed is always empty here.
     */
    @Override
    public void applyMemoryConfiguration(final Collection<RelativeMemRegionConfig> regionConfigs,
            final int domainIndex, final IMcu mcu)
    {
        // Apply configuration from this resource statement to domain specific memory configuration
        this.getMemConfig(domainIndex).updateFromMemRegionConfigs(Collections.emptyList(),
                this.trustModelExtender.getTrustModel(), mcu.getMemoryMap(), regionConfigs);
    }

    @Override
    public @Nullable ISecurityPeripheralConfig getDomainSubConfig(final int domainIdx)
    {
        // May return null, as annotated. The index counts positions in the filtered child list,
        // not domain indexes.
        return CollectionsUtils.safeGet(getDomainSubConfigs(), domainIdx);
    }

    @Override
    public List<ISecurityPeripheralConfig> getDomainSubConfigs()
    {
        // Domains without a security peripheral config are dropped, so positions shift: if only
        // domains 0 and 2 have configs, domain 2's config sits at position 1. A new list is built
        // on every call.
        return StreamsUtils.filterNull(this.getDomainsConfig().getDomainsConfigs().stream()
                .map(DomainConfig::getSecurityPeripheralConfig)).collect(Collectors.toList());
    }

    @Override
    public TrustModelExtender getTrustModelExtender()
    {
        return this.trustModelExtender;
    }

    @Override
    public TrustModel getTrustModel()
    {
        return this.trustModelExtender.getTrustModel();
    }

    @Override
    public String getName()
    {
        return getDomainConfig().getName();
    }

    @Override
    public String getId()
    {
        return getDomainConfig().getId();
    }

    @Override
    public DomainsConfig getDomainsConfig()
    {
        // Most operations here go through this method via getDomainSubConfigs, so a DomainConfig
        // without sub-domains makes storage, register, default and problem calls throw
        // IllegalStateException.
        final DomainsConfig domainsConfig = this.getDomainConfig().getSubDomainsConfig();
        if (domainsConfig == null) {
            throw new IllegalStateException(
                    "DomainConfig of a security peripheral configuration must contain DomainsConfig instance");
        }
        return domainsConfig;
    }

    @Override
    public DomainConfig getDomainConfig()
    {
        return this.domainConfig;
    }

    @Override
    public InterruptsConfig getInterruptsConfig()
    {
        return interruptsConfig;
    }

    @Override
    public List<BitFieldInfo> getInterruptsBitFieldsConfig()
    {
        return CollectionsUtils.unmodifiableList(interruptsConfig.getInterruptsBitFieldsConfig());
    }

    @Override
    public List<BitFieldInfo> getInterruptsSecurityBitFieldsConfig()
    {
        return CollectionsUtils.unmodifiableList(interruptsConfig.getInterruptsSecurityBitFieldsConfig());
    }

    @Override
    public GlobalOptionsConfig getGlobalOptionsConfig()
    {
        return this.globalOptions;
    }

    /**
     * Returns only the pin masking fields, not the full pin bit-field info that getBitFieldsConfig
     * collects.
     */
    public List<BitFieldInfo> getPinsBitFieldsConfig()
    {
        return CollectionsUtils.unmodifiableList(pinsConfig.getPinMaskingBitFieldConfigs());
    }

    @Override
    public IoPortsConfig getPinsConfig()
    {
        return pinsConfig;
    }

    /**
     * A replacement sub-config is used by every later storage, register, default and problem call;
     * nothing here ties it to this peripheral's trust model.
     */
    public void setPinsConfig(final IoPortsConfig pinsConfig)
    {
        this.pinsConfig = pinsConfig;
    }

    @Override
    public TriggerSourcesConfig getTriggerSourcesConfig()
    {
        return this.triggerSourcesConfig;
    }

    @Override
    public CrossbarSwitchConfig getCrossbarSwitchConfig()
    {
        return this.crossbarSwitchConfig;
    }

    public void setTriggersSourcesConfig(final TriggerSourcesConfig triggerSourcesConfig)
    {
        this.triggerSourcesConfig = triggerSourcesConfig;
    }

    public boolean isTriggerSourcesConfigEnableable()
    {
        // Returns true when the option is present as a boolean. A peripheral without the option
        // still reads as enabled, through the default of true below.
        return this.globalOptions.getBooleanOptionOrNull(GLB_OPT_TRIGGER_SOURCES_ENABLE) != null;
    }

    public boolean isTriggerSourcesConfigEnabled()
    {
        return this.globalOptions.getBooleanOption(GLB_OPT_TRIGGER_SOURCES_ENABLE, true);
    }

    public void setTriggerSourcesConfigEnabled(final boolean value)
    {
        this.globalOptions.setBooleanOption(GLB_OPT_TRIGGER_SOURCES_ENABLE, value);
    }

    public boolean isCrossbarSwitchConfigEnableable()
    {
        return this.globalOptions.getBooleanOptionOrNull(GLB_OPT_CROSSBAR_SWITCH_ENABLE) != null;
    }

    public boolean isCrossbarSwitchConfigEnabled()
    {
        return this.globalOptions.getBooleanOption(GLB_OPT_CROSSBAR_SWITCH_ENABLE, true);
    }

    public void setCrossbarSwitchConfigEnabled(final boolean value)
    {
        this.globalOptions.setBooleanOption(GLB_OPT_CROSSBAR_SWITCH_ENABLE, value);
    }

    /**
     * Walks up the parent chain. A master is unavailable as soon as the parent's security config
     * has no master config for masterId at this domain's index; holder then receives that parent
     * and the result is false. Otherwise the parent config is asked in turn, using its own index.
     * Example: domain index 2 and a parent lacking master X at index 2 gives false with holder set
     * to the parent. A root domain, or a parent without a config, gives true.
     */
    @Override
    public boolean isMasterAvailable(final String masterId, final @Nullable AtomicReference<DomainConfig> holder)
    {
        final DomainConfig parentDomainConfig = this.getDomainConfig().getParent();
        final int domainIdx = this.getDomainConfig().getIndex();
        if (parentDomainConfig != null) {
            final ISecurityPeripheralConfig securityPeripheralConfig = parentDomainConfig.getSecurityPeripheralConfig();
            if (securityPeripheralConfig != null) {
                if (securityPeripheralConfig.getMasterConfig(masterId, domainIdx) == null) {
                    if (holder != null) {
                        holder.set(parentDomainConfig);
                    }
                    return false;
                } else {
                    return securityPeripheralConfig.isMasterAvailable(masterId, holder);
                }
            }
        }
        return true;
    }

    @Override
    public List<AGenericRdcCheckerConfig> getCheckerConfigs()
    {
        // This base level has no checker configs; subclasses may override.
        return Collections.emptyList();
    }
}
