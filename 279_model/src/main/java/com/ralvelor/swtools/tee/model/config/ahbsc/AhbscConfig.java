package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbMasterSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbPeripheralConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbsc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ABaseSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ConfigFactory;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IOptionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.sau.AttrUnitMasterConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.attribution_unit.MswAttributionUnit;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.ScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.tee.model.utils.AhbscRegistersUtils;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Peripheral configuration class for AHBSC peripheral.
 */
public class AhbscConfig extends ABaseSecurityPeripheralConfig {

    /**
     * AHBSC uses single domain.
     */
    public static final int DOMAIN_COUNT = 1;

    /**
     * Display names for domains.
     */
    public static final List<String> DOMAIN_NAMES = Collections.singletonList(MessageFormat.format(Messages.get().GenericRdc_DefaultDomainName, Integer.valueOf(0)));

    /**
     * Default domain index
     */
    public static final int DOMAIN_INDEX = 0;

    /**
     * Global Options IDs
     */

    private static final String GLB_OPT_DISABLE_SIMPLE_MASTER_STRICT_MODE = "AHB_MISC_CTRL_REG_DISABLE_SIMPLE_MASTER_STRICT_MODE";

    /**
     * Both strict-mode options are stored as disable flags, and their public getters invert them.
     */
    private static final String GLB_OPT_DISABLE_SMART_MASTER_STRICT_MODE = "AHB_MISC_CTRL_REG_DISABLE_SMART_MASTER_STRICT_MODE";

    /**
     * ID of global option which disables strict mode for AHB masters
     */
    public static final String GLB_OPT_DISABLE_MASTER_STRICT_MODE = "AHB_MISC_CTRL_REG_DISABLE_MASTER_STRICT_MODE";

    /**
     * ID of global option which enables AHB secure checking
     */
    public static final String GLB_OPT_ENABLE_SECURE_CHECKING = "AHB_MISC_CTRL_REG_ENABLE_SECURE_CHECKING";

    /**
     * ID of global option which enables AHB secure privileged checking
     */
    public static final String GLB_OPT_ENABLE_S_PRIV_CHECKING = "AHB_MISC_CTRL_REG_ENABLE_S_PRIV_CHECK";

    /**
     * ID of global option which enables AHB non-secure privileged checking
     */
    public static final String GLB_OPT_ENABLE_NS_PRIV_CHECKING = "AHB_MISC_CTRL_REG_ENABLE_NS_PRIV_CHECK";

    /**
     * Bit fields configuration used for AHBSC memories.
     */
    private List<BitFieldInfo> memBitFieldsConfig = new ArrayList<>();

    /**
     * Bit fields configuration used for AHBSC peripherals.
     */
    private List<BitFieldInfo> slaveBitFieldsConfig = new ArrayList<>();

    /**
     * Memory configuration for AHBSC
     */
    private AhbscMemConfig memConfig = new AhbscMemConfig(Collections.emptyList());

    /**
     * A method to get memory configuration for specific domain
     *
     * @param domainIdx domain index
     * @return memory configuration for AHBSC
     */
    @Override
    public AhbscMemConfig getMemConfig(int domainIdx) {
        //AHBSC has only one domain
        return memConfig;
    }

    /**
     * Master modules configuration
     */
    private List<IMasterConfig> masterConfigs = new ArrayList<>();

    /**
     * Peripheral modules configuration
     */
    protected List<PeripheralConfig> peripheralConfigs = new ArrayList<>();

    /**
     * MPC checker instance
     */
    private final IScriptChecker mpcChecker = new ScriptChecker(CheckerType.AHBSC_MPC.getName(), CheckerType.AHBSC_MPC.getId());

    /**
     * PPC checker instance
     */
    private final IScriptChecker ppcChecker = new ScriptChecker(CheckerType.AHBSC_PPC.getName(), CheckerType.AHBSC_PPC.getId());

    /**
     * Access checkers for AHBSC
     */
    private final List<IScriptChecker> checkers = Arrays.asList(mpcChecker, ppcChecker);

    /**
     * The factory provides {@link AhbscMasterConfig}
     */
    private final AhbscMasterConfigFactory masterConfigFactory = new AhbscMasterConfigFactory();

    /**
     * Creates new instance of {@link AhbscConfig}
     *
     * @param trustModelExtender trust model extender
     */
    public AhbscConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptions, DomainConfig domainConfig) {
        super(trustModelExtender, globalOptions, domainConfig);
    }

    /*******************************************************************************************************************
     * Default configuration
     ******************************************************************************************************************/

    /**
     * Creates default configuration for AHBSC
     *
     * @param mcu mcu
     */
    @Override
    public void createDefaultConfig(IMcu mcu) {
        // Base defaults are created first; the memory, peripheral and master configs below are
        // built on top of them.
        super.createDefaultConfig(mcu);

        //Memory config
        memConfig.setMemRegionConfigs(memConfig.createDefaultRelativeMemRegionConfig(getTrustModelExtender().getTrustModel(), mcu));

        //Peripheral slave configuration
        peripheralConfigs.clear();
        // Subclasses can override addPeripheralConfigs to choose which peripherals get a config.
        addPeripheralConfigs(mcu);

        //AHB masters configs
        masterConfigs = new ArrayList<>();
        List<AhbscMaster> masters = getTrustModelExtender().getTrustModel().getAhbMasters();
        // One master config per AHB master of the trust model, built by this config's factory in
        // the model's order.
        for (AhbscMaster master : masters) {
            masterConfigs.add(getMasterConfigFactory().createMasterConfig(master, this));
        }
    }

    /**
     * Adds configs for all AHB peripherals
     */
    protected void addPeripheralConfigs(IMcu mcu) {
        List<Peripheral> peripheralSlaves = getTrustModelExtender().getPeripherals();
        // Every peripheral of the extender gets one config; none are filtered here.
        for (Peripheral peripheralSlave : peripheralSlaves) {
            peripheralConfigs.add(ConfigFactory.createPeripheralConfig(peripheralSlave));
        }
    }

    /*******************************************************************************************************************
     * Global AHBSC Options
     ******************************************************************************************************************/

    /**
     * Gets flag which enables AHB secure access checking
     *
     * @return secure checking enabled
     */
    public boolean isSecureCheckingEnabled() {
        // A missing option reads as disabled.
        return globalOptions.getBooleanOption(GLB_OPT_ENABLE_SECURE_CHECKING, false);
    }

    /**
     * Gets full label text for Global Option
     *
     * @param id global option Id
     * @return the full label text of the Global Option
     */
    private String getFullLabelText(String id) {
        IOptionConfig optionCfg = globalOptions.getGlobalOptionConfigMap().get(id);
        // A missing option yields an empty label instead of null.
        return optionCfg != null ? optionCfg.getDescription() : "";
    }

    /**
     * Gets full label text for AHBSC global option
     *
     * @return the full label text of the global option
     */
    public String getSecureCheckingFullLabelText() {
        return getFullLabelText(GLB_OPT_ENABLE_SECURE_CHECKING);
    }

    /**
     * Gets flag which enables AHB secure privileged checking for a particular slave
     *
     * @param slave slave which we check privileged checking for
     * @return secure privileged checking enabled
     */
    public boolean isSecurePrivilegedCheckingEnabled(ISlave slave) {
        // The slave is ignored, so every slave gets the single global setting.
        return isSecurePrivilegedCheckingEnabled();
    }

    /**
     * Gets flag which enables AHB secure privileged checking
     *
     * @return secure privileged checking enabled
     */
    public boolean isSecurePrivilegedCheckingEnabled() {
        // A missing option reads as disabled.
        return globalOptions.getBooleanOption(GLB_OPT_ENABLE_S_PRIV_CHECKING, false);
    }

    /**
     * Gets full label text for AHBSC global option
     *
     * @return the full label text of the global option
     */
    public String getSecurePrivilegedCheckingFullLabelText() {
        return getFullLabelText(GLB_OPT_ENABLE_S_PRIV_CHECKING);
    }

    /**
     * Gets flag which enables AHB non-secure privileged checking for a particular slave
     *
     * @param slave slave which we check privileged checking for
     * @return non-secure privileged checking enabled
     */
    public boolean isNonSecurePrivilegedCheckingEnabled(ISlave slave) {
        // The slave is ignored, so every slave gets the single global setting.
        return isNonSecurePrivilegedCheckingEnabled();
    }

    /**
     * Gets flag which enables AHB non-secure privileged checking
     *
     * @return non-secure privileged checking enabled
     */
    public boolean isNonSecurePrivilegedCheckingEnabled() {
        // A missing option reads as disabled.
        return globalOptions.getBooleanOption(GLB_OPT_ENABLE_NS_PRIV_CHECKING, false);
    }

    /**
     * Gets full label text for AHBSC global option
     *
     * @return the full label text of the global option
     */
    public String getNonSecurePrivilegedCheckingFullLabelText() {
        return getFullLabelText(GLB_OPT_ENABLE_NS_PRIV_CHECKING);
    }

    /**
     * Indicates if Simple master strict mode enabled flag
     *
     * @return simple master strict mode enabled
     */
    public boolean isSimpleMasterStrictMode() {
        // The option stores "disabled", so a missing option reads as false and strict mode is on
        // by default. The getter and setter must both invert.
        return !globalOptions.getBooleanOption(GLB_OPT_DISABLE_SIMPLE_MASTER_STRICT_MODE, false);
    }

    /**
     * Sets enabled flag for Simple masters strict mode security option
     *
     * @param value flag to set
     */
    public void setSimpleMasterStrictMode(boolean value) {
        // Store the inverse of the requested value. Then refresh only the simple masters, so their
        // selectable security states match the new mode.
        globalOptions.setBooleanOption(GLB_OPT_DISABLE_SIMPLE_MASTER_STRICT_MODE, !value);

        updateMastersSecurityLevels(AhbscMaster.MasterType.SIMPLE);
    }

    /**
     * Indicates if Smart master strict mode enabled flag
     *
     * @return smart master strict mode enabled
     */
    public boolean isSmartMasterStrictMode() {
        return !globalOptions.getBooleanOption(GLB_OPT_DISABLE_SMART_MASTER_STRICT_MODE, false);
    }

    /**
     * Sets enabled flag for Smart masters strict mode security option
     *
     * @param value flag to set
     */
    public void setSmartMasterStrictMode(boolean value) {
        // Stored inverted, like the simple-master option above.
        globalOptions.setBooleanOption(GLB_OPT_DISABLE_SMART_MASTER_STRICT_MODE, !value);

        // Only smart masters are refreshed; other master types keep their current states.
        updateMastersSecurityLevels(AhbscMaster.MasterType.SMART);
    }

    /**
     * Indicates if global master strict mode enabled flag.
     *
     * @return master strict mode enabled
     */
    public boolean isMasterStrictMode() {
        return !globalOptions.getBooleanOption(GLB_OPT_DISABLE_MASTER_STRICT_MODE, false);
    }

    /**
     * Sets enabled flag for global masters strict mode security option
     *
     * @param value flag to set
     */
    public void setMasterStrictMode(boolean value) {
        // Stored inverted. A missing option therefore means the global strict mode is on.
        globalOptions.setBooleanOption(GLB_OPT_DISABLE_MASTER_STRICT_MODE, !value);

        // Null refreshes every AHB master config, because the global option reaches masters of
        // more than one type in isInStrictMode.
        updateMastersSecurityLevels(null);
    }


    /**
     * Updates security levels for masters.
     * @param masterType if not null only masters of specified type will updated, otherwise all masters will be updated.
     */
    private void updateMastersSecurityLevels(AhbscMaster.@Nullable MasterType masterType) {
        // A config is refreshed only if its model is an AhbscMaster and the config itself is an
        // AhbscMasterConfig. All other configs are left untouched.
        for (IMasterConfig config : masterConfigs) {
            MasterBase master = config.getMaster();
            if (master instanceof AhbscMaster ahbMaster) {
                AhbscMaster.MasterType type = ahbMaster.getType();
                if (config instanceof AhbscMasterConfig ahbscMasterConfig && (masterType == null || masterType.equals(type))) {
                    ahbscMasterConfig.updateSelectedSecurityStates();
                }
            }
        }
    }

    /**
     * Indicates if the given master is in strict mode
     *
     * @return strict mode enabled for the master
     */
    @Override
    public boolean isInStrictMode(MasterBase master) {
        // Masters that are not an AhbscMaster never count as strict. For AHB masters, the first
        // matching rule below decides.
        if (master instanceof AhbscMaster ahbMaster) {
            // A strict-only master reports strict mode whatever the global options say, so none of
            // the strict-mode setters can turn it off.
            if (ahbMaster.hasStrictOnly()) {
                // AHBSP has the strict mode always turned on
                return true;
            }

            AhbscMaster.MasterType type = ahbMaster.getType();
            // A master without a type follows only the global option. The simple and smart options
            // have no effect on it.
            if (type == null) { // Generic AHB Master
                return isMasterStrictMode();
            }

            switch (type) {
                case SAU_IDAU:
                case MSW_ATTR_UNIT:
                    // SAU/IDAU and MSW attribution unit masters are strict only when the trust
                    // model is not smart-masters capable and the global strict option is on.
                    // Otherwise they break out and end up non-strict. The smart-master option is
                    // never consulted for them.
                    if (!isSmartMastersCapable() && isMasterStrictMode()) { // Only these Smart Masters have a strict mode if they are not capable
                        return true;
                    }
                    break;
                case SIMPLE:
                    return isSimpleMasterStrictMode();
                case SMART:
                    return isSmartMasterStrictMode();
                // Any other type falls through to the non-strict result.
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Provides short master type description if master contains AHB Master type.
     * Otherwise returns null.
     *
     * @param master to get description
     * @return master type description
     */
    public @Nullable String getMasterTypeStr(MasterBase master) {
        if (master instanceof AhbscMaster) {
            // Null is returned only for masters that are not an AhbscMaster.
            return ((AhbscMaster) master).getTypeStr();
        }
        return null;
    }

    /*******************************************************************************************************************
     * Memories, peripherals and masters
     ******************************************************************************************************************/


    /**
     * Updates master slave configs from storages configs
     *
     * @param configs current list of configs
     * @param storageConfigs list of archived configs
     * @param statesProvider provider of states
     */
    private static void updateMasterSlaveConfigFromStorages(List<? extends IModelSecurityConfig<? extends IModelBase>> configs, List<? extends StorageTeeAhbMasterSlaveConfig> storageConfigs, ISecurityLevelsProvider<?> statesProvider) {
        configs.forEach(c -> {
            // Configs are matched to stored entries by model ID. If there is no stored entry, or
            // the stored level ID is unknown to the provider, the config keeps its current level
            // instead of being reset.
            StorageTeeAhbMasterSlaveConfig storageConfig = CollectionsUtils.findAny(storageConfigs, sc -> sc.getId().equals(c.getModel().getId()));
            if (storageConfig != null) {
                ISecurityLevel newState = statesProvider.findLevelById(storageConfig.getSecurityLevel());
                if (newState != null) {
                    c.setSecurityLevel(newState);
                }
            }
        });
    }

    /**
     * Updates AHBSC configuration from TEE storages.
     *
     * @param storage  AHBSC storage
     * @param mcu      MCU
     * @param globalTemplates a list containing all template configs of the config.
     */
    @Override
    public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates) {
        super.updateFromStorage(storage, mcu, globalTemplates);

        // For any other storage type, only the base part handled by super is restored.
        if (!(storage instanceof StorageTeeAhbsc ahbStorage)) {
            return;
        }

        // There is a single memory config for all domain indexes, so 0 is an arbitrary choice.
        getMemConfig(0).updateFromStorage(ahbStorage, trustModelExtender, mcu);
        // Masters resolve stored level IDs through the attribution-unit levels, and peripherals
        // through the MPC/PPC checker levels. Stored IDs must belong to the matching set to be
        // applied.
        updateMasterSlaveConfigFromStorages(getStorableMasterConfigs(),  ahbStorage.getMasterConfigs(),  new MswAttributionUnit());
        updateMasterSlaveConfigFromStorages(getPeripheralConfigs(),  ahbStorage.getPeripheralsConfigs(),  new MpcPpcChecker());
    }

    /**
     * Generates list of AHB master storage configs
     * @param config list of master configs
     * @return a list of AHB master storage configs, sorted by ID.
     */
    private static List<StorageTeeAhbMasterConfig> getMasterConfigStorages(List<? extends IModelSecurityConfig<? extends IModelBase>> config) {
        List<StorageTeeAhbMasterConfig> result = new ArrayList<>();
        config.forEach(c -> result.add(new StorageTeeAhbMasterConfig(c.getModel().getId(), c.getSecurityLevel().getId())));
        // Sorting by ID makes the stored order independent of config order, so saving the same
        // configuration twice gives the same output. Every config must have a security level here,
        // because its ID is read directly.
        result.sort((c1, c2) -> c1.getId().compareTo(c2.getId()));
        return result ;
    }

    /**
     * Generates list of AHB peripheral storage configs
     * @param config list of peripheral configs
     * @return a list of AHB peripheral storage configs, sorted by ID.
     */
    private static List<StorageTeeAhbPeripheralConfig> getPeripheralConfigStorages(List<? extends IModelSecurityConfig<? extends IModelBase>> config) {
        List<StorageTeeAhbPeripheralConfig> result = new ArrayList<>();
        config.forEach(c -> result.add(new StorageTeeAhbPeripheralConfig(c.getModel().getId(), c.getSecurityLevel().getId())));
        // Sorted by ID for the same reason as the master list.
        result.sort((c1, c2) -> c1.getId().compareTo(c2.getId()));
        return result;
    }

    /**
     * Sets a storable configuration to an existing AHBSC storage object.
     *
     * @param storage The storage object which is to be set with data.
     */
    @Override
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        super.applyToStorage(storage);

        if (!(storage instanceof StorageTeeAhbsc ahbStorage)) {
            return;
        }

        // The same single memory config, written before the master and slave lists.
        getMemConfig(0).applyToStorage(ahbStorage );
        // Only storable masters are written, matching the subset that updateFromStorage reads
        // back.
        ahbStorage .setMasterConfigs(getMasterConfigStorages(getStorableMasterConfigs()));
        ahbStorage.setSlaveConfigs(getPeripheralConfigStorages(getPeripheralConfigs()));

    }

    /*******************************************************************************************************************
     * Script checkers
     ******************************************************************************************************************/

    /**
     * Gets list of script checkers
     *
     * @return list of script checkers
     */
    @Override
    public List<IScriptChecker> getAccessCheckers() {
        return checkers;
    }

    /**
     * Gets MPC AHBSC script checker
     *
     * @return MPC AHBSC script checker
     */
    public IScriptChecker getMpcChecker() {
        return mpcChecker;
    }

    /**
     * Gets PPC AHBSC script checker
     *
     * @return PPC AHBSC script checker
     */
    public IScriptChecker getPpcChecker() {
        return ppcChecker;
    }

    /**
     * Gets script checker for an AHBSC slave configuration.
     *
     * @param config AHBSC slave config
     * @return script checker associated to the AHBSC slave configuration. This will be ppcChecker if the slave is a
     * Peripheral, or mpcChecker otherwise. Never null.
     */
    @Override
    public @Nullable IScriptChecker getAccessCheckerFor(ISlaveConfig config) {
        ISlave slave = config.getSlave();
        // Anything that is not a Peripheral, such as a memory region, goes to the MPC checker, so
        // the result is never null.
        return slave instanceof Peripheral ? ppcChecker : mpcChecker;
    }

    /**
     * Gets security levels which has to be enabled for all checkers in case when privileged check is enabled.
     *
     * @return list of security levels
     */
    @Override
    public List<ISecurityLevel> getCheckerStates() {
        // Both checkers share these levels.
        return MpcPpcChecker.LEVELS;
    }

    /**
     * Collects problems for current configuration
     *
     * @param mcu      MCU
     * @param fnGroupName name of functional group
     * @return collected problems
     */
    @Override
    public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
        Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);

        //Memory config problems
        Collection<TeeProblemWithResource> memConfigProblems = getMemConfig(0).collectProblems();
        // Memory region problems are added after the base problems, so the collection returned by
        // super must accept additions.
        problems.addAll(memConfigProblems);

        return problems;
    }

    /*******************************************************************************************************************
     * Masters configuration
     ******************************************************************************************************************/

    /**
     * Gets list of configs for masters which are configurable.
     *
     * @return list of configs for masters which are configurable
     */
    public List<IMasterConfig> getConfigurableMasterConfigs() {
        List<IMasterConfig> masterConfigsLoc = new ArrayList<>();

        for (IMasterConfig masterConfig : masterConfigs) {
            // Plain attribution-unit master configs are left out. The derived AHBSC variant is
            // kept, even though it is also an AttrUnitMasterConfig.
            if (masterConfig instanceof AttrUnitMasterConfig && !(masterConfig instanceof AhbscMasterConfigDerived)) {
                continue;
            }

            masterConfigsLoc.add(masterConfig);
        }

        return masterConfigsLoc;
    }

    /**
     * Gets list of configs for masters which are storable
     *
     * @return list of configs for masters which are storable
     */
    public List<IMasterConfig> getStorableMasterConfigs() {
        // Only AhbscMasterConfig instances are saved and restored. Other master configs never
        // reach storage.
        return CollectionsUtils.getInstancesOf(masterConfigs, AhbscMasterConfig.class).collect(Collectors.toList());
    }

    /**
     * Sets list of AHB master module configs
     *
     * @param masterConfigs list of master module configs
     */
    public void setMasterConfigs(List<IMasterConfig> masterConfigs) {
        this.masterConfigs = CollectionsUtils.unmodifiableList(masterConfigs);
    }

    /*******************************************************************************************************************
     * Peripherals configuration
     ******************************************************************************************************************/

    /**
     * Returns the list of Peripheral configurations.
     *
     * @param domainIndex the domain index which configurations will be returned
     * @return enabled peripherals slaves config this config
     */
    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIndex) {
        return getPeripheralConfigs();
    }

    /**
     * Returns the list of Peripheral configurations.
     *
     * @return list of all peripherals slaves config this config
     */
    public List<PeripheralConfig> getPeripheralConfigs() {
        return peripheralConfigs;
    }

    /**
     * Returns the list of peripheral configurations which
     * is relevant for the specified domain.
     *
     * @param domainIndex The domain index.
     * @return list of all peripherals slaves config this config
     */
    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int domainIndex) {
        return getPeripheralConfigs();
    }

    /**
     * Sets list of peripheral module configs
     *
     * @param newPeripheralsConfigs list of peripheral module configs
     */
    public void setPeripheralsConfigs(List<PeripheralConfig> newPeripheralsConfigs) {
        peripheralConfigs = CollectionsUtils.unmodifiableList(newPeripheralsConfigs);
    }

    /**
     * Updates register bit fields configuration of AHBSC. This method should be called only when user decides to apply changes.
     *
     * @param functionalGroup functional group which contains the configuration of the device
     */
    @Override
    public void updateRegisters(IFunctionalGroup functionalGroup) {
        //Basic registers
        super.updateRegisters(functionalGroup);

        //MPC and PPC config
        IMcu mcu = functionalGroup.getMcu();
        TrustModel trustModel = getTrustModel();
        MemoryMap memoryMap = mcu.getMemoryMap();
        // Region configs are first split along memory-map sectors, then converted for the register
        // utilities.
        List<RelativeMemRegionConfig> memRegionConfigsForSectors = getMemConfig(0).getMemRegionConfigsForSectors(trustModel, memoryMap);
        List<MemRegionConfig> ahbMemRegConfigs = RegionConfigUtils.convertToMemRegionConfigs(memRegionConfigsForSectors, false);
        BitFieldResolverWritable resolver = new BitFieldResolverWritable(mcu.getRegistersDb(), trustModel.getPeripheralName());
        for (int i = 0; i < getDomainsCount(); i++) {
            // Clears resolver state left from the previous domain before the next domain index is
            // set.
            resolver.reset();
            resolver.setDomainIdx(i);

            // Each pass replaces the list and then appends the MPC, MPC_PPC and PPC results in
            // this order. After the loop it holds the fields of the last domain index. The
            // returned list must be mutable, because addAll follows.
            memBitFieldsConfig = RegistersUtils.getRegistersMemConfig(CheckerType.NONE, ahbMemRegConfigs, null, trustModel, resolver, bitFieldProblems);
            memBitFieldsConfig.addAll(RegistersUtils.getRegistersMemConfig(CheckerType.AHBSC_MPC, ahbMemRegConfigs, null, trustModel, resolver, bitFieldProblems));
            memBitFieldsConfig.addAll(RegistersUtils.getRegistersMemConfig(CheckerType.AHBSC_MPC_PPC, ahbMemRegConfigs, null, trustModel, resolver, bitFieldProblems));
            memBitFieldsConfig.addAll(RegistersUtils.getRegistersMemConfig(CheckerType.AHBSC_PPC, ahbMemRegConfigs, null, trustModel, resolver, bitFieldProblems));
        }

        // Reset again before slave and master fields are resolved, so state from the memory loop
        // does not carry over.
        resolver.reset();
        // Slaves are taken for domain 0. Masters use the filtered list, so plain attribution-unit
        // masters get no bit fields here.
        slaveBitFieldsConfig = AhbscRegistersUtils.getAhbBitFieldsSlavesConfig(getEnabledPeripheralConfigs(0), resolver, bitFieldProblems);
        mastersBitFieldsConfig = AhbscRegistersUtils.getAhbBitFieldsMastersConfig(getConfigurableMasterConfigs(), resolver, bitFieldProblems);
    }

    /**
     * Gets bits and their values for all registers(for provided configuration) that specify access to all lock registers for AHB
     *
     * @return list of BitFieldInfo - object contains id of bitfield and it's value
     */
    @Override
    public List<BitFieldInfo> getBitFieldsConfig() {
        // The result holds base fields, then memory fields, then slave fields. The base list is
        // appended to, so it must be mutable.
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsConfig();
        bitFieldInfos.addAll(memBitFieldsConfig);
        bitFieldInfos.addAll(slaveBitFieldsConfig);

        return CollectionsUtils.unmodifiableList(bitFieldInfos);
    }

    /**
     * Gets bits and their values for all registers MPC/PPC for AHB
     *
     * @return list of BitFieldInfo - object contains id of bitfield and it's value
     */
    public List<BitFieldInfo> getMemoryBitFieldsConfig() {
        // Holds the fields from the last updateRegisters call, and is empty before the first call.
        return CollectionsUtils.unmodifiableList(memBitFieldsConfig);
    }

    /**
     * Gets bits and their values for all registers PPC for AHB
     *
     * @return list of BitFieldInfo - object contains id of bitfield and it's value
     */
    public List<BitFieldInfo> getSlaveBitFieldsConfig() {
        // Also empty until updateRegisters has run.
        return CollectionsUtils.unmodifiableList(slaveBitFieldsConfig);
    }

    /*******************************************************************************************************************
     * Mixed configurations
     ******************************************************************************************************************/

    /**
     * Gets list of AHBSC master configurations.
     *
     * @param domainIdx domain index
     * @return list of AHBSC master configurations
     */
    @Override
    public List<IMasterConfig> getMasterConfigs(int domainIdx) {
        // The domain index is ignored; all masters belong to the single domain.
        return masterConfigs;
    }

    /**
     * Gets list of AHBSC master configurations which are configurable.
     *
     * @param domainIdx domain index
     * @return list of AHBSC master configurations
     */
    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(int domainIdx) {
        // Unlike the no-argument getConfigurableMasterConfigs, this returns every master config,
        // including the attribution-unit ones.
        return getMasterConfigs(domainIdx);
    }

    /**
     * Gets list of all enabled AHBSC master module configs.
     * In case of AHBSC every master module is enabled.
     *
     * @return enabled AHB master module configs.
     */
    @Override
    public List<IMasterConfig> getEnabledMasterConfigs(int domainIdx) {
        // Every master config counts as enabled, so this is the same list as getMasterConfigs.
        return getMasterConfigs(domainIdx);
    }

    /**
     * Gets lists of master configs as script data masters for all domains
     *
     * @return list of master configs which are script masters.
     */
    @Override
    public List<IScriptMasterConfig> getScriptMasterConfigs() {
        // Only master configs that implement IScriptMasterConfig are exposed to scripts.
        return CollectionsUtils.getInstancesOf(masterConfigs, IScriptMasterConfig.class).collect(Collectors.toList());
    }

    /**
     * Gets domain index which matches the checker instance of given config.
     * In case of AHBSC this method always returns 0.
     * Slaves of AHBSC are never shared among domains.
     *
     * @param slaveConfig slave module config
     * @return domain index
     */
    @Override
    public int getDomainIndexOf(ISlaveConfig slaveConfig) {
        // Every slave maps to domain 0.
        return 0;
    }

    /**
     * Gets list of slaves configs supported by given checker.
     *
     * @param scriptCheckerId Script Checker for given slave config
     * @return list of AHBSC script slave configs.
     */
    @Override
    public List<? extends ISlaveConfig> getSlaveConfigsFor(String scriptCheckerId) {
        // Any ID other than the PPC checker's, including an unknown one, maps to the memory region
        // configs.
        return ppcChecker.getId().equals(scriptCheckerId) ? getPeripheralConfigs() : getMemConfig(0).getRegionConfigs();
    }

    /**
     * Gets list of AHBSC non-slaves configs covered by given checker.
     *
     * @param checkerId Script Checker for given configs
     * @return list of AHBSC script configs.
     */
    @Override
    public List<?> getNonSlaveConfigsFor(String checkerId) {
        // AHBSC checkers cover only slave configs, so this is always empty.
        return Collections.emptyList();
    }

    /**
     * Gets list of slave bit field configurations supported by given checker.
     *
     * @param scriptCheckerId Script Checker for given slave config
     * @return list of AHBSC slave bit field configurations supported by checker
     */
    @Override
    public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId) {
        // Same split as getSlaveConfigsFor: an unknown ID returns the memory fields.
        return ppcChecker.getId().equals(scriptCheckerId) ? getSlaveBitFieldsConfig() : getMemoryBitFieldsConfig();
    }

    /**
     * Gets list of non-slave bit field configurations covered by given checker.
     *
     * @param scriptCheckerId Script Checker for given bit field config
     * @return list of AHBSC non-slave bit field configurations supported by checker
     */
    @Override
    public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId) {
        // Always empty, like getNonSlaveConfigsFor.
        return Collections.emptyList();
    }

    /**
     * Returns a {@link AhbscMasterConfigFactory} for use with {@link AhbscConfig}
     * @return a master config factory, associated with this config.
     */
    @Override
    public AhbscMasterConfigFactory getMasterConfigFactory() {
        return masterConfigFactory;
    }

    /**
     * Generates a TEE storage object for AHBSC configuration
     * @return A configured TEE storage object.
     */
    @Override
    public StorageTeeSecurityPeripheralBase createStorage() {
        StorageTeeAhbsc storageTeeAhb = new StorageTeeAhbsc();
        // The new storage is filled through applyToStorage, so it holds the same content that
        // saving into an existing storage would.
        applyToStorage(storageTeeAhb);
        return storageTeeAhb;
    }

    @Override
    public void updateTemplates(List<TemplateConfig> templateConfigs) {
        // Templates are not supported for AHBSC configuration.
        // Implementation is intentionally empty
    }

    @Override
    public boolean areDomainsConfigurable() {
        // AHBSC uses a single domain, which cannot be configured.
        return false;
    }

    @Override
    public boolean isEnabled() {
        // AHBSC has no off state; it always reports enabled.
        return true;
    }

    /**
     * Decides in isInStrictMode whether SAU/IDAU and MSW attribution unit masters can be strict.
     */
    public boolean isSmartMastersCapable() {
        return getTrustModel().isSmartMastersCapable();
    }

    @Override
    public void updateDomainsCount() {
        // Not supported
    }
}
