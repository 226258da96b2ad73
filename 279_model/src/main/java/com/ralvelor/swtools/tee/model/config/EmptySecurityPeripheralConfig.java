/*
 * Stands in for a security peripheral configuration when there is none. Every query answers with
 * an empty list, null, false, -1 or a newly built empty object, and every update or storage call
 * does nothing. A single shared object is exposed through INSTANCE and the constructor is private,
 * so callers reuse it instead of creating copies. The getters that return objects build fresh ones
 * on each call, so nothing returned here is shared between callers or kept between calls, apart
 * from the shared registers database used for the trust model extender.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerSourcesConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.IdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Special implementation of {@link ISecurityPeripheralConfig}.
 * No-functional implementation.
 *
 */
public class EmptySecurityPeripheralConfig implements ISecurityPeripheralConfig  {
    
    /**
     * The only instance of this class; the private constructor below stops any other from being
     * made.
     */
    public static final EmptySecurityPeripheralConfig INSTANCE = new EmptySecurityPeripheralConfig();
    
    private EmptySecurityPeripheralConfig() {}

    @Override
    public List<AccessChecker> getAccessCheckers() {
        // Collections.emptyList is immutable, so a caller that tries to add to this or any other
        // emptyList result in this class gets an UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public @Nullable AccessChecker getAccessCheckerFor(ISlaveConfig config) {
        // No checker exists for any slave, so callers must handle the null that the annotation
        // allows.
        return null;
    }

    @Override
    public List<ISecurityLevel> getCheckerStates() {
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getMasterConfigs(int domainIdx) {
        // The domain index is ignored here and in the two methods below; any value, including a
        // negative one, yields an empty list.
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(int domainIdx) {
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getEnabledMasterConfigs(int domainIdx) {
        return Collections.emptyList();
    }

    @Override
    public List<IScriptMasterConfig> getScriptMasterConfigs() {
        return Collections.emptyList();
    }

    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex) {
        return Collections.emptyList();
    }

    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex) {
        return Collections.emptyList();
    }

    @Override
    public List<BitFieldInfo> getBitFieldsConfig() {
        return Collections.emptyList();
    }

    @Override
    public List<BitFieldInfo> getMasterBitFieldsConfig() {
        return Collections.emptyList();
    }

    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup) {
        // NO-OP
    }

    @Override
    public void createDefaultConfig(IMcu mcu) {
        // NO-OP
    }

    @Override
    public boolean isInStrictMode(MasterBase master) {
        // No master is reported as strict, whatever master is passed.
        return false;
    }

    /**
     * Builds a new memory config on each call from a fresh mutable list, an immutable empty list
     * and a new IdauChecker, ignoring the domain index; changes made to one result are not seen in
     * the next.
     */
    @Override
    public SecurityPeripheralMemConfig getMemConfig(int domainIdx) {
        // create an empty dummy instance
        return new SecurityPeripheralMemConfig(new ArrayList<>(), Collections.emptyList(), new IdauChecker());
    }

    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig) {
        // Gives -1 for every slave, the same index that getDomainConfig below puts into its
        // DomainConfig.
        return -1;
    }

    @Override
    public void applyMemoryConfiguration(Collection<RelativeMemRegionConfig> regionConfigs, int domainIndex, IMcu mcu) {
        // NO-OP
    }

    @Override
    public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId) {
        return Collections.emptyList();
    }

    @Override
    public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId) {
        return Collections.emptyList();
    }

    @Override
    public List<? extends ISlaveConfig> getSlaveConfigsFor(String scriptCheckerId) {
        return Collections.emptyList();
    }

    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId) {
        return Collections.emptyList();
    }

    @Override
    public InterruptsConfig getInterruptsConfig() {
        // Each call builds its own TrustModel through getTrustModel, so the interrupts, trigger
        // sources and crossbar configs never share one model instance.
        return new InterruptsConfig(getTrustModel());
    }

    @Override
    public IoPortsConfig getPinsConfig() {
        return new IoPortsConfig(); // no pins model here
    }

    @Override
    public IMasterConfigAbstractFactory getMasterConfigFactory() {
        // A new anonymous factory per call; each master config it creates is a plain
        // MasterConfigBase bound to the given master, security level and peripheral config, using
        // the MASTER_SEC_LEVELS constant in scope.
        return new AMasterConfigFactoryBase() {
            @Override
            public IMasterConfig createMasterConfig(final MasterBase master, final ISecurityLevel security,
                final ISecurityPeripheralConfig securityPeripheralConfig) {
                return new MasterConfigBase(master, security, MASTER_SEC_LEVELS, securityPeripheralConfig);
            }
        };
    }

    @Override
    public @Nullable ISecurityPeripheralConfig getDomainSubConfig(int domainIdx) {
        return null;
    }

    @Override
    public TrustModel getTrustModel() {
        // A fresh, empty TrustModel on every call; nothing is cached, so two calls return two
        // different objects.
        return new TrustModel();
    }

    @Override
    public List<ISecurityPeripheralConfig> getDomainSubConfigs() {
        return Collections.emptyList();
    }

    @Override
    public String getName() {
        return ""; //$NON-NLS-1$
    }

    @Override
    public StorageTeeSecurityPeripheralBase createStorage() {
        // A new default storage object; applyToStorage below writes nothing into it.
        return new StorageTeeSecurityPeripheralBase();
    }

    @Override
    public String getId() {
        return ""; //$NON-NLS-1$
    }

    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        // NO-OP
    }

    @Override
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu,
        List<TemplateConfig> globalTemplates) {
        // NO-OP    
    }

    @Override
    public TrustModelExtender getTrustModelExtender() {
        // Combines a new trust model and a new memory map with the shared
        // EmptyRegistersDB.INSTANCE, so only the registers database is the same object across
        // calls.
        return new TrustModelExtender(getTrustModel(), new MemoryMap(), EmptyRegistersDB.INSTANCE);
    }

    @Override
    public List<String> getDomainNames() {
        // Unlike the emptyList results, this is a new mutable ArrayList, so a caller may add to it
        // without affecting later calls.
        return new ArrayList<>(); // just a default
    }

    @Override
    public DomainsConfig getDomainsConfig() {
        // Passes this object to DomainsConfig.createFromTrustModel, so whatever that factory reads
        // from it gets the empty answers of this class.
        return DomainsConfig.createFromTrustModel(this);
    }

    @Override
    public void updateDomainsCount() {
        // NO-OP
    }

    @Override
    public DomainConfig getDomainConfig() {
        // A new DomainConfig with index -1 and a null second argument on each call.
        return new DomainConfig(-1, null);
    }

    @Override
    public GlobalOptionsConfig getGlobalOptionsConfig() {
        return new GlobalOptionsConfig();
    }

    @Override
    public boolean areDomainsConfigurable() {
        return false;
    }

    @Override
    public boolean isMasterAvailable(String masterId, @Nullable AtomicReference<DomainConfig> holder) {
        // Reports every master as unavailable and never touches the holder, so a holder passed in
        // keeps whatever it held before.
        return false;
    }

    @Override
    public boolean isEnabled() {
        // This configuration always reports itself disabled.
        return false;
    }
    
    @Override
    public List<BitFieldInfo> getInterruptsBitFieldsConfig() {
        return Collections.emptyList();
    }
    @Override
    public List<BitFieldInfo> getInterruptsSecurityBitFieldsConfig() {
        return Collections.emptyList();
    }

    @Override
    public void updateTemplates(List<TemplateConfig> templateConfigs) {
        // NO-OP
    }

    @Override
    public List<AGenericRdcCheckerConfig> getCheckerConfigs() {
        return Collections.emptyList();
    }

    @Override
    public TriggerSourcesConfig getTriggerSourcesConfig() {
        return new TriggerSourcesConfig(getTrustModel());
    }

    @Override
    public CrossbarSwitchConfig getCrossbarSwitchConfig() {
        return new CrossbarSwitchConfig(getTrustModel());
    }
}
