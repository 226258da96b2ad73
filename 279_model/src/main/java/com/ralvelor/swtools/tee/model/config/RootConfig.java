/*
 * Provides the root-level security peripheral config, which configures no access itself. The
 * checker, peripheral, slave and bit-field queries return empty lists, and the shared static
 * checker just passes the requested security level and RWX access back as the result. Master
 * configs are rebuilt on each call from all masters of the trust model, with no security levels.
 * Domain-index lookups and template updates are forwarded to the per-domain configs.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRoot;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.sau.AttrUnitMasterConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RootConfig extends ABaseSecurityPeripheralConfig
{
    /**
     * Every method creates an AttrUnitMasterConfig and ignores the security peripheral argument; a
     * single level is wrapped in a fixed-size list.
     */
    private static final IMasterConfigAbstractFactory MASTER_CONFIFG_FACTORY = new IMasterConfigAbstractFactory()
    {
        @Override
        public IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel security,
                ISecurityPeripheralConfig securityPeripheralConfig)
        {
            return new AttrUnitMasterConfig(master, Arrays.asList(security));
        }

        @Override
        public IMasterConfig createMasterConfig(MasterBase master, ISecurityPeripheralConfig securityPeripheralConfig)
        {
            return new AttrUnitMasterConfig(master, Collections.emptyList());
        }

        @Override
        public IMasterConfig createAttrUnitMasterConfig(MasterBase master, List<ISecurityLevel> securityLevels)
        {
            return new AttrUnitMasterConfig(master, securityLevels);
        }

        @Override
        public IMasterConfig createAttrUnitMasterConfig(MasterBase master)
        {
            return new AttrUnitMasterConfig(master, Collections.emptyList());
        }
    };

    /**
     * Checker of type NONE: getResultingSecurity returns the given level and RWX access unchanged
     * and ignores the device, transaction and checker arguments; its default is the empty level.
     */
    private static final IAttributeChecker CHECKER = new IAttributeChecker()
    {
        @Override
        public CheckerType getType()
        {
            return CheckerType.NONE;
        }

        @Override
        public List<ISecurityLevel> getSecurityLevels()
        {
            return Collections.emptyList();
        }

        @Override
        public IResultingSecurity getResultingSecurity(IDevice attributableDevice, ISecurityLevel securityLevel,
                @Nullable ISecurityLevel transactionSecurity, @Nullable TemplateRwxAccess rwxAccess, IDevice checker,
                ISecurityLevel checkerConfig, @Nullable TemplateConfig checkerRwxConfig)
        {
            return new ResultingSecurityLevel(securityLevel, rwxAccess, null);
        }

        @Override
        public ISecurityLevel getDefaultLevel()
        {
            return AMasterConfigBase.EMPTY_LEVEL;
        }

        @Override
        public List<Attribute> getAttributes()
        {
            return Collections.emptyList();
        }
    };

    /**
     * One shared instance with empty lists and the pass-through checker, returned for every domain
     * index.
     */
    private static final SecurityPeripheralMemConfig MEM_CONFIG =
            new SecurityPeripheralMemConfig(Collections.emptyList(), Collections.emptyList(), CHECKER);

    public RootConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig, DomainConfig domainConfig)
    {
        super(trustModelExtender, globalOptionsConfig, domainConfig);
    }

    @Override
    public List<? extends IScriptChecker> getAccessCheckers()
    {
        return Collections.emptyList();
    }

    @Override
    public @Nullable IScriptChecker getAccessCheckerFor(ISlaveConfig config)
    {
        return null;
    }

    @Override
    public List<ISecurityLevel> getCheckerStates()
    {
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getMasterConfigs(int domainIdx)
    {
        // Builds new master configs on every call, so repeated calls return different objects; the
        // domain index is not used, and the configurable and enabled variants return the same
        // list.
        return trustModelExtender.getTrustModel().getAllMasters().stream()
                 .map(master -> new AttrUnitMasterConfig(master, Collections.emptyList())).collect(Collectors.toList());
    }

    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(int domainIdx)
    {
        return getMasterConfigs(domainIdx);
    }

    @Override
    public List<IMasterConfig> getEnabledMasterConfigs(int domainIdx)
    {
        return getMasterConfigs(domainIdx);
    }

    @Override
    public List<IScriptMasterConfig> getScriptMasterConfigs()
    {
        return Collections.emptyList();
    }

    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex)
    {
        return Collections.emptyList();
    }

    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex)
    {
        return Collections.emptyList();
    }

    @Override
    public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId)
    {
        return Collections.emptyList();
    }

    @Override
    public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId)
    {
        return Collections.emptyList();
    }

    @Override
    public List<? extends ISlaveConfig> getSlaveConfigsFor(String scriptCheckerId)
    {
        return Collections.emptyList();
    }

    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId)
    {
        return Collections.emptyList();
    }

    @Override
    public InterruptsConfig getInterruptsConfig()
    {
        // Creates a new InterruptsConfig from the trust model on each call, so changes made to a
        // returned object are not kept here.
        return new InterruptsConfig(getTrustModel());
    }

    @Override
    public IoPortsConfig getPinsConfig()
    {
        return pinsConfig;
    }

    @Override
    public boolean isInStrictMode(MasterBase master)
    {
        return false;
    }

    @Override
    public SecurityPeripheralMemConfig getMemConfig(int domainIdx)
    {
        return MEM_CONFIG;
    }

    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig)
    {
        // Checks the domains in order and returns the first index other than −1; domains with no
        // security peripheral config are skipped, and −1 is returned if no domain knows the slave.
        for (DomainConfig domainConfig : getDomainsConfig().getDomainsConfigs())
        {
            ISecurityPeripheralConfig config = domainConfig.getSecurityPeripheralConfig();
            if (config != null)
            {
                int index = config.getDomainIndexOf(slaveConfig);
                if (index != -1)
                {
                    return index;
                }
            }
        }

        return -1;
    }

    @Override
    public IMasterConfigAbstractFactory getMasterConfigFactory()
    {
        return MASTER_CONFIFG_FACTORY;
    }

    @Override
    public StorageTeeSecurityPeripheralBase createStorage()
    {
        // Fills a root-specific storage object through the inherited applyToStorage.
        StorageTeeRoot storage = new StorageTeeRoot();
        applyToStorage(storage);

        return storage;
    }

    /**
     * Does nothing; areDomainsConfigurable returns false for this config.
     */
    @Override
    public void updateDomainsCount()
    {

    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean areDomainsConfigurable()
    {
        return false;
    }

    @Override
    public void updateTemplates(List<TemplateConfig> templateConfigs)
    {
        // Forwards the same template list to each domain sub-config.
        getDomainSubConfigs().forEach(config -> config.updateTemplates(templateConfigs));
    }
}
