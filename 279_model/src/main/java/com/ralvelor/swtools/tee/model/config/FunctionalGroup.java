/*
 * Holds the security configuration of one functional group, built from an MCU description and its
 * stored settings: per-core SAU configs, MPU and APU configs, global options, a root security
 * peripheral config with nested per-domain sub-configs, user memory regions and RDC templates. The
 * constructor builds these sub-configs from the MCU model, then derives a per-domain tree of
 * resulting memory accesses and creates the validator. updateResultingConfigs merges SAU and IDAU
 * regions into the memory-unit map before rebuilding that tree, which getResultingMemoryAccess
 * walks by a path of domain indexes. Most master, peripheral and memory queries resolve such a
 * path through getSubModuleDomainWrapper into a sub-module config plus a final domain.
 * applyToStorage and updateFromStorage copy state to and from the storage object, and
 * collectValidationProblems gathers problems from every sub-config, tags them with the group name
 * and stores them in the problems container shared with the memory accesses.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeApuConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisabledGlobalOptionsGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuBank;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSau;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuMemConfig;
import com.ralvelor.swtools.tee.model.config.attribution_unit.AttributionUnitConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauMemConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2Config;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.MpuModelExtender;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuModel;
import com.ralvelor.swtools.tee.model.data.apu_model.IApu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SauIdauAttributionUnit;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IdauChecker;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.checker.RdcChecker;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.checker.Xrdc2Checker;
import com.ralvelor.swtools.tee.model.data.checker.XtrdcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.Domain;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.linker.LinkerMemMap;
import com.ralvelor.swtools.tee.model.memoryaccess.AhbMpcPpcMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.AhbscRwxMpcPpcMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.ApuMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.AttrUnitMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.GenericRdcMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MdacMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MpuMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MswMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.ResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.SauIdauMemoryAccess;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblemWithFnGroup;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.IdauUtils;
import com.ralvelor.swtools.utils.dialog.FnGroupPrefix;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.validation.engine.IBaseProblem;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class FunctionalGroup implements IFunctionalGroup, ITemplateProvidable {
    /**
     * Default init function name; createDefaultProperties uses it as the starting name and derives
     * the default prefix from it.
     */
    public static final String INIT_FN_NAME = "BOARD_InitTEE";
    public static final String RESERVED_BOOT_INIT_FN_NAME = "BOARD_InitBootTEE";
    /**
     * Fixed-size list from Arrays.asList, handed out as the same instance by getReservedFnNames,
     * so callers cannot add or remove entries.
     */
    private static final List<String> RESERVED_INIT_FN_NAMES = Arrays.asList(
        "BOARD_InitMPU",
        "BOARD_InitAHBSE",
        "BOARD_InitRDC",
        "BOARD_InitTRDC",
        "BOARD_InitXRDC",
        "BOARD_InitXRDC2"
    );
    public static final String DEFAULT_FN_GROUP_PREFIX = "TeeFunc_";

    /**
     * One entry per TZ_SAU_IDAU attribution unit, created only when the trust model has IDAU
     * models; the EmptyMcu constructor sets an immutable empty list.
     */
    private final List<SauConfig> sauConfigs;
    private final List<MpuConfig> mpuConfigs;
    private final List<ApuConfig> apuConfigs;
    /**
     * Keyed by attribution unit full name, or by APU type id for APU configs; filled by
     * initMemUnitsConfig, SAU/IDAU entries are replaced by updateResultingSauConfiguration, and
     * getAttrUnitMemConfig reads from it.
     */
    private Map<String, IMemUnitConfig> memUnitsConfig = new HashMap<>();
    private UserMemConfig userMemConfig;
    private GlobalOptionsConfig globalOptions = new GlobalOptionsConfig();
    private final ISecurityPeripheralConfig securityPeripheralConfig;
    /**
     * One entry per domain of the root security peripheral config, each holding the tree for its
     * sub-domains; rebuilt in the constructors and at the end of updateResultingConfigs.
     */
    private List<IResultingMemoryAccess> resultingMemoryAccess;
    private IMcu mcu;
    /**
     * Final so the same instance can be handed to every memory access object; setProblems refills
     * it instead of replacing it, so those objects see new results.
     */
    private final TeeProblemsContainer problems = new TeeProblemsContainer();
    private final TeeValidator validator;
    private StorageTeeFunctionalGroup storage;
    /**
     * Last computed bit-field map; calculateBitFields reads it as the previous values to decide
     * each field's changed flag.
     */
    private Map<String, BitFieldInfo> bitFields = new HashMap<>();
    private FunctionalGroupProperties properties;
    private TeeProfile profile;
    /**
     * May be replaced by the TRDC config's own list in the constructor, by the peripheral's list
     * in updateFromStorage, or by setTemplateConfigs.
     */
    private List<TemplateConfig> templateConfigs = new ArrayList<>();
    // Trust models with an IDAU attribution unit, used for SAU.
    private HashSet<TrustModel> sauTrustModelSet = new HashSet<>();

    /**
     * Construction order matters: APU configs must exist before initMemUnitsConfig registers them,
     * global options before the root security peripheral config that is built from them, and the
     * memory-access tree before the validator and templates.
     */
    public FunctionalGroup(final TeeProfile profile, final IMcu mcu, final StorageTeeFunctionalGroup storage) {
        this.profile = profile;
        this.mcu = mcu;
        this.apuConfigs = createApuConfigs(mcu);
        this.mpuConfigs = createMpuConfigs(mcu);
        this.sauConfigs = new ArrayList<>();
        // SAU configs are only created when at least one trust model uses a TZ_IDAU attribution
        // unit.
        final List<TrustModel> idauTrustModels = mcu.getTrustModel()
            .getModelsWithAttributionUnit(AttributionUnitType.TZ_IDAU);
        if (!idauTrustModels.isEmpty()) {
            this.sauTrustModelSet.addAll(idauTrustModels);
            for (final IAttributionUnit attributionUnit : mcu.getAttributionUnits()) {
                // Each TZ_SAU_IDAU unit gets its own SauConfig over the MCU memory map, tied to
                // the core taken from the unit's type, so getSauConfig can find it by core.
                if (AttributionUnitType.TZ_SAU_IDAU.equalsId(attributionUnit.getType())) {
                    final String core = attributionUnit.getType().getCore();
                    final SauConfig sauConfig = new SauConfig(new SauMemConfig(mcu.getMemoryMap()), core);
                    // The core name is only set for SauIdauAttributionUnit instances whose name is
                    // not null; other units keep the SauConfig default.
                    if (attributionUnit instanceof SauIdauAttributionUnit) {
                        final String coreName = ((SauIdauAttributionUnit) attributionUnit).getCoreName();
                        if (coreName != null) {
                            sauConfig.setCoreName(coreName);
                        }
                    }
                    sauConfigs.add(sauConfig);
                }
            }
        } else {
            this.sauTrustModelSet = new HashSet<>();
        }
        // Global options are created first because SecurityPeripheralConfigFactory.createRoot
        // below receives them.
        globalOptions.createGlobalOptions(mcu);
        initMemUnitsConfig();
        final TrustModelExtender trustModelExtender = mcu.getTrustModelExtender();
        // The root config is built from the trust model extender, then filled with the MCU's
        // default settings before anything reads it.
        this.securityPeripheralConfig = SecurityPeripheralConfigFactory
            .createRoot(trustModelExtender, this.globalOptions);
        this.securityPeripheralConfig.createDefaultConfig(mcu);

        // User memory starts with no regions and is tied to the root security peripheral config so
        // its domain counts can follow it.
        this.userMemConfig = new UserMemConfig(Collections.emptyList(), this.securityPeripheralConfig);

        // At this point memUnitsConfig holds only preconfigured attribution units and APUs, so a
        // SAU/IDAU access appears only if such an entry already exists; updateResultingConfigs
        // adds the merged one later.
        resultingMemoryAccess = updateAttrUnitsMemoryAccess();
        validator = new TeeValidator(this);
        this.storage = storage;
        properties = createDefaultProperties();
        // Needs securityPeripheralConfig and mcu set, since it inspects their checkers and access
        // checkers.
        createDefaultTemplates(storage);
        // A TRDC root with its own non-empty template list replaces the list just built, so this
        // group and the TRDC config share one list.
        if (securityPeripheralConfig instanceof TrdcConfig) {
            final List<TemplateConfig> securityPeripheralTemplates =
                ((TrdcConfig) securityPeripheralConfig).getTemplateConfigs();
            if (!securityPeripheralTemplates.isEmpty()) {
                templateConfigs = securityPeripheralTemplates;
            }
        }
    }

    /**
     * Takes the MCU from the profile and runs the full setup of the main constructor.
     */
    public FunctionalGroup(final TeeProfile profile, final StorageTeeFunctionalGroup storage) {
        this(profile, profile.getMcu(), storage);
    }

    /**
     * Setup for an EmptyMcu: no APU, MPU or SAU configs, fresh storage and the shared empty
     * security peripheral config; no default templates are created, so templateConfigs stays
     * empty.
     */
    public FunctionalGroup(final TeeProfile profile, final EmptyMcu mcu) {
        this.profile = profile;
        this.mcu = mcu;
        this.apuConfigs = Collections.emptyList();
        this.mpuConfigs = Collections.emptyList();
        this.sauConfigs = Collections.emptyList();
        this.storage = new StorageTeeFunctionalGroup();
        this.securityPeripheralConfig = EmptySecurityPeripheralConfig.INSTANCE;
        this.userMemConfig = new UserMemConfig(Collections.emptyList(), this.securityPeripheralConfig);
        globalOptions.createGlobalOptions(mcu);
        initMemUnitsConfig();
        this.resultingMemoryAccess = updateAttrUnitsMemoryAccess();
        this.validator = new TeeValidator(this);
        this.properties = createDefaultProperties();
    }

    /**
     * Shared by both constructors; the name starts as INIT_FN_NAME and the prefix comes from
     * FnGroupPrefix for that name.
     */
    private static FunctionalGroupProperties createDefaultProperties() {
        return new FunctionalGroupProperties(INIT_FN_NAME, FnGroupPrefix.getDefaultPrefix(INIT_FN_NAME), "", false,
            false);
    }

    /**
     * Every APU of the MCU is cast to ApuModel, so a different IApu implementation throws
     * ClassCastException; each config gets a memory config for that APU over the MCU memory map
     * and the model's name.
     */
    private static List<ApuConfig> createApuConfigs(final IMcu mcu) {
        final List<ApuConfig> result = new ArrayList<>();
        for (final IApu apu : mcu.getApus()) {
            final ApuModel apuModel = (ApuModel) apu;
            final MemoryMap memoryMap = mcu.getMemoryMap();
            result.add(new ApuConfig(new ApuMemConfig(apuModel, memoryMap), memoryMap, apuModel, apuModel.getName()));
        }
        return result;
    }

    /**
     * One MpuConfig per MPU model extender, all over the same MCU memory map.
     */
    private static List<MpuConfig> createMpuConfigs(final IMcu mcu) {
        final List<MpuConfig> result = new ArrayList<>();
        for (final MpuModelExtender extender : mcu.getMpuModelExtenders()) {
            result.add(new MpuConfig(mcu.getMemoryMap(), extender));
        }
        return result;
    }

    /**
     * Only adds default templates; their content is filled later by updateFromStorage. Example:
     * with three stored templates, three defaults are added; with no stored list and access
     * checkers reporting 2 and 4 templates on the root model and 5 on a sub-module model, five are
     * added.
     */
    private void createDefaultTemplates(final StorageTeeFunctionalGroup fnStorage) {
        final ArrayList<StorageTeeGenericRdcTemplateConfig> templates = fnStorage.getTemplates();
        // Without stored templates, default templates are created when any terminal checker config can use
        // global templates; their count is the highest templates number of the access checkers.
        int templatesCount = 0;
        // Uses the terminal sub-configs, or the root config itself when it has none, as the set of
        // configs whose checkers are inspected.
        final List<ISecurityPeripheralConfig> configs = securityPeripheralConfig.getTerminalSubConfigs().isEmpty()
            ? CollectionsUtils.asList(securityPeripheralConfig)
            : securityPeripheralConfig.getTerminalSubConfigs();
        final boolean usingGlobalTemplates = configs.stream()
            .flatMap(config -> config.getCheckerConfigs().stream())
            .anyMatch(AGenericRdcCheckerConfig::isUsingGlobalTemplatesApplicable);
        // A stored list, even an empty one, decides the count and skips the global-template check.
        if (templates != null) {
            templatesCount = templates.size();
        } else if (usingGlobalTemplates) {
            final OptionalInt templatesNumMax = mcu.getTrustModel().getAccessCheckers()
                .stream()
                .mapToInt(AccessChecker::getTemplatesNum)
                .max();
            final OptionalInt submoduleTemplatesMax = mcu.getTrustModelExtender()
                .getExtenders()
                .keySet()
                .stream()
                .flatMap(model -> model.getAccessCheckers()
                    .stream())
                .mapToInt(AccessChecker::getTemplatesNum)
                .max();
            // An absent maximum, when there are no access checkers, counts as zero.
            templatesCount = Math.max(templatesNumMax.isPresent() ? templatesNumMax.getAsInt() : 0,
                submoduleTemplatesMax.isPresent() ? submoduleTemplatesMax.getAsInt() : 0);
        }
        for (int i = 0; i < templatesCount; i++) {
            // The id is computed from the list as it grows, so each new template is checked
            // against the ones already added.
            final String id = TemplateConfig.createNewId(templateConfigs);
            templateConfigs.add(TemplateConfig.createDefaultTemplate(id));
        }
    }

    /**
     * Attribution units without preconfigured regions get no entry, so getAttrUnitMemConfig
     * returns null for them until a merged entry is stored; later puts under the same key
     * overwrite earlier ones.
     */
    private void initMemUnitsConfig() {
        for (final IAttributionUnit attrUnit : mcu.getAttributionUnits()) {
            if (!attrUnit.getPreConfiguredRegions().isEmpty()) {
                memUnitsConfig.put(attrUnit.getType().getFullName(), new AttributionUnitConfig(attrUnit));
            }
        }

        for (final ApuConfig apuConfig : apuConfigs) {
            memUnitsConfig.put(apuConfig.getApuModel().getType().getId(), apuConfig);
        }
    }

    @Override
    public List<SauConfig> getSauConfigs() {
        return sauConfigs;
    }

    @Override
    public @Nullable SauConfig getSauConfig(@Nullable final String core) {
        for (final SauConfig sau : sauConfigs) {
            if (Objects.equals(sau.getCore(), core)) {
                return sau;
            }
        }
        return sauConfigs.size() == 1 ? sauConfigs.get(0) : null;
    }

    /**
     * Gets resulting MemConfig for AttributionUnit type.
     * For IDAU configured as all non-secure, a single non-secure region over the whole memory map is returned.
     * The resulting SAU(IDAU) MemConfigs are updated in {@link #updateResultingSauConfiguration}.
     * @param type Attribution unit type to get resulting MemConfig for
     * @return The resulting config
     */
    public @Nullable MemConfig<? extends MemRegionConfig> getAttrUnitMemConfig(final AttributionUnitType type) {
        // The all-non-secure shortcut applies only when the type's id is TZ_IDAU, the MCU has that
        // unit and the global option for the type's core is set; it ignores any stored IDAU entry.
        if (AttributionUnitType.TZ_IDAU.equalsId(type) && mcu.getAttributionUnit(type) != null
                        && getGlobalOptionsConfig().isIdauAllNonSecure(type.getCore())) {
            // One region from address zero up to the highest address of the memory map, marked
            // non-secure by the IDAU checker.
            final BigIntRegion region = new BigIntRegion(BigInteger.ZERO, mcu.getMemoryMap().getHighestAddr());
            final MemRegionConfig memCfg = new MemRegionConfig(AttributionUnitType.TZ_IDAU, region, IdauChecker.NS,
                    null, null);
            return new MemConfig<>(Arrays.asList(memCfg));
        }
        // Looked up under the same full-name key that initMemUnitsConfig and
        // updateResultingSauConfiguration write with; an unknown type yields null.
        final IMemUnitConfig iMemUnitConfig = memUnitsConfig.get(type.getFullName());
        return iMemUnitConfig != null ? iMemUnitConfig.getMemConfig() : null;
    }

    /**
     * Get list of domain names for UI display purpose.
     *
     * @return List of domain names
     */
    @SuppressWarnings("WeakerAccess")
    public List<String> getDomainNames() {
        return securityPeripheralConfig.getDomainNames();
    }

    @Override
    public UserMemConfig getUserMemConfig() {
        return userMemConfig;
    }

    @Override
    public void setUserMemConfig(final UserMemConfig userMemConfig) {
        this.userMemConfig = userMemConfig;
    }

    /**
     * Return the FLW region in case the FLW control option is enabled. In case it is disabled
     * return null
     *
     * @return the FLW region
     */
    @Override
    public @Nullable BigIntRegion getFlwRegion() {
        // Requires the boolean option, read as false when absent, plus both base and count options
        // as bit-field text options; otherwise null. Example: base 0x1000 and count 0x200 give a
        // region from 0x1000 to 0x1200.
        if (globalOptions.getBooleanOption("TDRC_FLW_CTL_V", false)) {
            final IOptionConfig baseOptionConfig = globalOptions.getGlobalOptionConfigMap()
                .get("TRDC_FLW_ABASE");

            final IOptionConfig sizeOptionConfig = globalOptions.getGlobalOptionConfigMap()
                .get("TRDC_FLW_BCNT");

            if (baseOptionConfig instanceof GlobalTextOptionConfigWithBitField
                && sizeOptionConfig instanceof GlobalTextOptionConfigWithBitField) {
                final BigInteger start = ((GlobalTextOptionConfigWithBitField) baseOptionConfig).getValueAsBigInt();
                final BigInteger end =
                    start.add(((GlobalTextOptionConfigWithBitField) sizeOptionConfig).getValueAsBigInt());
                return new BigIntRegion(start, end);
            }
        }
        return null;
    }

    @Override
    public GlobalOptionsConfig getGlobalOptionsConfig() {
        return globalOptions;
    }

    @Override
    public List<ApuConfig> getApuConfigs() {
        return apuConfigs;
    }

    @Override
    public @Nullable ApuConfig getApuConfig(final String id) {
        // Matches on the APU model id, which is not the type id used as the memUnitsConfig key;
        // the first match wins and null is returned when none matches.
        for (final ApuConfig config : apuConfigs) {
            if (Objects.equals(config.getApuModel().getId(), id)) {
                return config;
            }
        }
        return null;
    }

    @Override
    public List<MpuConfig> getMpuConfigs() {
        return mpuConfigs;
    }

    @Override
    public Collection<TeeProblemWithResource> collectValidationProblems(
        @Nullable final LinkerMemMap toolchainMemMap,
        final IToolchainProjectWithSdk.SecureProjectType toolchainProjectSecurity,
        @Nullable final LinkerMemMap associatedMemMap,
        final IToolchainProjectWithSdk.SecureProjectType associatedProjectSecurity) {
        // Problems are gathered in a fixed order: APUs, MPUs, SAUs, security peripheral, user
        // memory, global options, then the cross-checks of the validator, which gets both linker
        // memory maps and project security types.
        final Collection<TeeProblemWithResource> problemList = new ArrayList<>();
        final IMcu mcuLoc = mcu;
        problemList.addAll(collectApusProblems());
        problemList.addAll(collectMpusProblems());
        problemList.addAll(collectSausProblems());
        problemList.addAll(getSecurityPeripheralConfig().collectProblems(mcuLoc, getName()));
        problemList.addAll(getUserMemConfig().collectProblems());
        problemList.addAll(getGlobalOptionsConfig().validateOptionsConfig());
        problemList.addAll(validator.collectProblems(toolchainMemMap, toolchainProjectSecurity, associatedMemMap,
            associatedProjectSecurity));
        final Collection<TeeProblemWithResource> problemsWithFnGroupSource =
            toProblemsWithFnGroupSource(problemList);
        // The container keeps the tagged copies, the same ones returned to the caller.
        setProblems(problemsWithFnGroupSource);
        return problemsWithFnGroupSource;
    }

    private void setProblems(final Collection<TeeProblemWithResource> newProblems) {
        // The shared container is refilled from a new one so every memory access holding a
        // reference to it sees the new problem set.
        final TeeProblemsContainer newProblemsContainer = new TeeProblemsContainer();
        newProblemsContainer.addProblems(newProblems);
        problems.setProblems(newProblemsContainer);
    }

    private Collection<TeeProblemWithResource> toProblemsWithFnGroupSource(
        final Collection<TeeProblemWithResource> problemsWithoutFnGroup) {
        final Collection<TeeProblemWithResource> problemsWithFnGroup = new ArrayList<>();
        // Each problem is wrapped with the group's current name while its resource is kept, so
        // renaming the group affects only later collections.
        for (final TeeProblemWithResource problemWithoutFnGroup : problemsWithoutFnGroup) {
            final TeeGenericProblemWithFnGroup problemWithFnGroup = new TeeGenericProblemWithFnGroup(
                problemWithoutFnGroup
                    .getProblem(),
                getProperties().getName());
            problemsWithFnGroup
                .add(new TeeProblemWithResource(problemWithoutFnGroup.getResource(), problemWithFnGroup));
        }
        return problemsWithFnGroup;
    }

    private Collection<TeeProblemWithResource> collectApusProblems() {
        final Collection<TeeProblemWithResource> problemList = new ArrayList<>();
        for (final ApuConfig apuConfig : apuConfigs) {
            problemList.addAll(apuConfig.collectProblems(mcu));
        }
        return problemList;
    }

    private Collection<TeeProblemWithResource> collectMpusProblems() {
        final Collection<TeeProblemWithResource> problemList = new ArrayList<>();
        for (final MpuConfig mpuConfig : mpuConfigs) {
            // Banks are checked in the order singular, non-secure, secure; a bank that is null is
            // skipped.
            MpuBankConfig mpuBankConfig = mpuConfig.getSingularMpuConfig();
            if (mpuBankConfig != null) {
                problemList.addAll(mpuBankConfig.collectProblems(mcu));
            }
            mpuBankConfig = mpuConfig.getNonSecureMpuConfig();
            if (mpuBankConfig != null) {
                problemList.addAll(mpuBankConfig.collectProblems(mcu));
            }
            mpuBankConfig = mpuConfig.getSecureMpuConfig();
            if (mpuBankConfig != null) {
                // Before the secure bank is checked, its validator gets the merged SAU/IDAU config
                // from the latest updateResultingConfigs, which may be null if no merge has run.
                mpuBankConfig.getMpuMemConfig().updateSecureMpuSauIdauValidator(getResultingSauIdauConfig());
                problemList.addAll(mpuBankConfig.collectProblems(mcu));
            }
        }
        return problemList;
    }

    private Collection<TeeProblemWithResource> collectSausProblems() {
        final Collection<TeeProblemWithResource> problemList = new ArrayList<>();
        for (final SauConfig sauConfig : sauConfigs) {
            problemList.addAll(sauConfig.collectProblems(mcu));
        }
        return problemList;
    }

    static List<MemRegionConfig> getRegionConfigsAppliedForSauRegion(
        final BigIntRegion sauRegion,
        final List<MemRegionConfig> configs) {
        // Keeps configs whose region has a valid intersection with the SAU region. Example: SAU
        // region 0x0 to 0xFFF keeps a config at 0x800 to 0x17FF and drops one at 0x2000 to 0x2FFF.
        return configs.stream()
            .filter(c -> c.getRegion().intersection(sauRegion).isValid())
            .collect(CollectorsUtils.toList());
    }

    /**
     * Get resulting SAU IDAU config.
     * Must not be used.
     * Use {@link #getAttrUnitMemConfig(AttributionUnitType)} instead.
     * The resulting SAU(IDAU) MemConfigs are updated in {@link #updateResultingSauConfiguration}.
     * @return Resulting SAU IDAU config.
     */
    @Deprecated
    public @Nullable MemConfig<? extends MemRegionConfig> getResultingSauIdauConfig() {
        return getAttrUnitMemConfig(AttributionUnitType.TZ_SAU_IDAU);
    }

    /**
     * Get resulting IDAU config.
     * Must not be used.
     * Use {@link #getAttrUnitMemConfig(AttributionUnitType)} instead.
     * @return Result IDAU config
     */
    @Deprecated
    public @Nullable MemConfig<? extends MemRegionConfig> getResultingIdauConfig() {
        return getAttrUnitMemConfig(AttributionUnitType.TZ_IDAU);
    }

    private List<IResultingMemoryAccess> updateAttrUnitsMemoryAccess() {
        // Starts the recursion at the root config with no inherited accesses and an empty domain
        // path.
        return updateAttrUnitsMemoryAccess(securityPeripheralConfig, Collections.emptyList(), new int[0]);
    }

    private List<IResultingMemoryAccess> updateAttrUnitsMemoryAccess(
        final ISecurityPeripheralConfig secPeriphCfg,
        final List<AttrUnitMemoryAccess> parentAccesses,
        final int[] domainIdxs) {
        // Builds one ResultingMemoryAccess per domain of secPeriphCfg, in domain order, so index i
        // of the returned list is domain i, as getResultingMemoryAccess expects. Each domain gets
        // the inherited parentAccesses, then its own accesses in the order their functions are
        // added below: APUs, singular, secure and non-secure MPU banks, SAU/IDAU, then the
        // peripheral-specific ones. Domains with a sub-config recurse with that list and the
        // extended path.
        final List<IResultingMemoryAccess> resultingMemoryAccessLoc = new ArrayList<>();

        // attrUnitsMemAccessForDomain is a list of functions,
        // the functions are intended to look like this (parameter is domain index):
        // 1) domainIdx -> constantValue or
        // 2) domainIdx -> domainIdx == someIntConstant ? someValue : null
        final List<Function<Integer, @Nullable AttrUnitMemoryAccess>> attrUnitsMemAccessForDomain =
            new ArrayList<>();

        final TrustModel trustModel = secPeriphCfg.getTrustModel();
        final boolean handlesTemplates = trustModel.isHandlingTemplates();
        final DomainsConfig domainsConfig = secPeriphCfg.getDomainsConfig();
        final List<Domain> domainsList = trustModel.getDomainsList();

        // APU and MPU accesses are added only at the MCU's root trust model; sub-modules receive
        // them through parentAccesses instead of adding them again.
        if (trustModel.isRoot(mcu)) {
            for (final ApuConfig config : apuConfigs) {
                if (config.isEnabled()) {
                    final ApuMemoryAccess apuMemAccess = new ApuMemoryAccess(config, config.getMemoryMap(), problems);
                    // One APU access object is created per enabled APU and shared by every domain.
                    attrUnitsMemAccessForDomain.add(domainIdx -> apuMemAccess);
                }
            }

            for (final MpuConfig config : mpuConfigs) {
                final MpuBankConfig mpuBankConfig = config.getSingularMpuConfig();
                // mpuApplicablePredicate will be used in order to find if the MpuBank is applicable for the given domain
                final Predicate<Integer> mpuApplicablePredicate = domainIdx -> {
                    final DomainConfig domainConfig =
                        CollectionsUtils.safeGet(domainsConfig.getDomainsConfigs(), domainIdx);
                    if (domainConfig != null) {
                        final Domain domain = CollectionsUtils.safeGet(domainsList, domainIdx);
                        return domain == null || config.getMpuModelExtender().isApplicableFor(domain.getMasterId());
                    }
                    return true;
                };
                // The singular bank's access has no secure/non-secure flag (null), unlike the
                // secure (TRUE) and non-secure (FALSE) banks below.
                if (mpuBankConfig != null && mpuBankConfig.isEnabled()) {
                    final MpuMemoryAccess sMpuMemAccess =
                        new MpuMemoryAccess(
                            Messages.get().TeeProfile_Title_Singular_Mpu,
                            Messages.get().TeeProfile_Description_Singular_Mpu,
                            mpuBankConfig.getResultingMemConfig(),
                            mpuBankConfig.getMpuMemConfig(),
                            config.getMpuModelExtender(),
                            null,
                            handlesTemplates,
                            problems);
                    // Here we bind the original resulting lambda
                    // d -> sMpuMemAccess
                    // combined with mpuApplicablePredicate
                    // which is d -> <check the applicablity for the given domain>
                    // If the MPU is applicable for the domain d, then the original resulting lambda
                    // returns the unchanged sMpuMemAccess, otherwise it returns null
                    attrUnitsMemAccessForDomain.add(domainIdx -> {
                        if (mpuApplicablePredicate.test(domainIdx)) {
                            return sMpuMemAccess;
                        } else {
                            return null;
                        }
                    });
                }

                // TODO: Same code for MpuBank is duplicated.
                final MpuBankConfig secureMpuBankConfig = config.getSecureMpuConfig();
                if (secureMpuBankConfig != null && secureMpuBankConfig.isEnabled()) {
                    final MpuMemoryAccess sMpuMemAccess =
                        new MpuMemoryAccess(
                            MessageFormat.format(Messages.get().TeeProfile_Title_Mpu, "Secure"),
                            MessageFormat.format(Messages.get().TeeProfile_Description_Mpu, "Secure"),
                            secureMpuBankConfig.getResultingMemConfig(),
                            secureMpuBankConfig.getMpuMemConfig(),
                            config.getMpuModelExtender(),
                            Boolean.TRUE,
                            handlesTemplates,
                            problems);
                    attrUnitsMemAccessForDomain.add(domainIdx -> {
                        if (mpuApplicablePredicate.test(domainIdx)) {
                            return sMpuMemAccess;
                        } else {
                            return null;
                        }
                    });
                }

                final MpuBankConfig nonSecureMpuBankConfig = config.getNonSecureMpuConfig();
                if (nonSecureMpuBankConfig != null && nonSecureMpuBankConfig.isEnabled()) {
                    final MpuMemoryAccess nsMpuMemAccess =
                        new MpuMemoryAccess(
                            MessageFormat.format(Messages.get().TeeProfile_Title_Mpu, "Non-secure"),
                            MessageFormat.format(Messages.get().TeeProfile_Description_Mpu, "Non-secure"),
                            nonSecureMpuBankConfig.getResultingMemConfig(),
                            nonSecureMpuBankConfig.getMpuMemConfig(),
                            config.getMpuModelExtender(),
                            Boolean.FALSE,
                            handlesTemplates,
                            problems);
                    attrUnitsMemAccessForDomain.add(domainIdx -> {
                        if (mpuApplicablePredicate.test(domainIdx)) {
                            return nsMpuMemAccess;
                        } else {
                            return null;
                        }
                    });
                }
            }
        }

        final String coreId = trustModel.getCoreId();
        final SauConfig sauConfigLoc = getSauConfig(coreId);
        // If fromId returns null for a type, the lookups below fall back to the unmodified base
        // constant.
        AttributionUnitType sauIdauType = AttributionUnitType.TZ_SAU_IDAU;
        AttributionUnitType idauType = AttributionUnitType.TZ_IDAU;
        if (coreId != null) {
            // Important! Can't use patterns here, need to clone them to create new instances.
            sauIdauType = AttributionUnitType.fromId(sauIdauType.getId());
            if (sauIdauType != null) {
                sauIdauType.setCore(coreId);
            }
            idauType = AttributionUnitType.fromId(idauType.getId());
            if (idauType != null) {
                idauType.setCore(coreId);
            }
        }
        final MemConfig<? extends MemRegionConfig> resultingSauIdauConfig =
            getAttrUnitMemConfig(sauIdauType != null ? sauIdauType : AttributionUnitType.TZ_SAU_IDAU);
        // A SAU/IDAU access needs both a SAU config for this core and a merged SAU/IDAU entry,
        // which exists only after updateResultingSauConfiguration or as a preconfigured unit.
        if (sauConfigLoc != null && resultingSauIdauConfig != null) {
            final MemConfig<? extends MemRegionConfig> resultingIdauConfig = getAttrUnitMemConfig(
                idauType != null ? idauType : AttributionUnitType.TZ_IDAU);
            final SauIdauMemoryAccess sauIdauMemoryAccess = new SauIdauMemoryAccess(
                mcu.getMemoryMap(),
                getSecurityPeripheralConfig(),
                resultingSauIdauConfig,
                sauConfigLoc,
                resultingIdauConfig,
                getProblems());
            // Casts secPeriphCfg to ABaseSecurityPeripheralConfig, so other implementations throw
            // ClassCastException here; the access is offered when the trust model references an
            // attribution unit with id "idau" and the config is not the RootConfig.
            final boolean idauPresent = ((ABaseSecurityPeripheralConfig) secPeriphCfg).getTrustModel()
                .getAttributionUnitRefs()
                .stream()
                .anyMatch(unit -> unit.getId().equals("idau"))
                && !(secPeriphCfg instanceof RootConfig);
            attrUnitsMemAccessForDomain.add(domainIdx -> idauPresent ? sauIdauMemoryAccess : null);
        }

        // Only the first matching branch of this chain runs, so a config matching several of these
        // types gets only the accesses of the earliest one.
        if (secPeriphCfg instanceof XtrdcConfig) {
            // MDAC and RDC accesses depend on the domain index, so a new instance is created on
            // each call rather than shared across domains.
            attrUnitsMemAccessForDomain.add(domainIdx -> new MdacMemoryAccess(secPeriphCfg, domainIdx, getProblems()));
            attrUnitsMemAccessForDomain.add(domainIdx -> new GenericRdcMemoryAccess(
                mcu,
                (XtrdcConfig) secPeriphCfg,
                domainIdx,
                new XtrdcChecker(CheckerType.XTRDC),
                Messages.get().MemMapColumn_Xtrdc_Title,
                Messages.get().MemMapColumn_Xtrdc_Tooltip,
                getProblems()));
        } else if (secPeriphCfg instanceof TrdcConfig) {
            final TrdcConfig trdcConfig = (TrdcConfig) secPeriphCfg;
            attrUnitsMemAccessForDomain
                .add(domainIdx -> new MdacMemoryAccess(trdcConfig, domainIdx, getProblems()));
            // The MBC/MRC access is added only when block or region checking is enabled on this
            // TRDC config.
            if (trdcConfig.isBlockCheckEnabled() || trdcConfig.isRegionCheckEnabled()) {
                attrUnitsMemAccessForDomain.add(domainIdx -> new GenericRdcMemoryAccess(
                    mcu,
                    trdcConfig,
                    domainIdx,
                    new MbcChecker(),
                    Messages.get().MemMapColumn_MbcMrc_Title,
                    Messages.get().MemMapColumn_MbcMrc_Tooltip,
                    getProblems()));
            }
        } else if (secPeriphCfg instanceof AhbscRwxConfig) {
            final AhbscRwxConfig ahbscRwxConfig = (AhbscRwxConfig) secPeriphCfg;
            // For a non-empty MCU an MSW access is built from the AHBSC_MSW entry in
            // memUnitsConfig, which the assertion expects to be present.
            if (!mcu.isEmpty()) {
                final MemConfig<? extends MemRegionConfig> mswMemConfig =
                    getAttrUnitMemConfig(AttributionUnitType.AHBSC_MSW);
                assert mswMemConfig != null;
                final MswMemoryAccess mswMemoryAccess =
                    new MswMemoryAccess(ahbscRwxConfig, mswMemConfig, getProblems());
                attrUnitsMemAccessForDomain.add(domainIdx -> mswMemoryAccess);
            }
            // The RWX variant also gets an MBC access built from the config's updated TRDC config,
            // in addition to the MSW and MPC/PPC accesses.
            final AhbMpcPpcMemoryAccess ahbMpcPpcMemoryAccess =
                new AhbscRwxMpcPpcMemoryAccess(mcu, ahbscRwxConfig, getProblems());
            attrUnitsMemAccessForDomain.add(domainIdx -> ahbMpcPpcMemoryAccess);
            attrUnitsMemAccessForDomain.add(domainIdx -> new GenericRdcMemoryAccess(
                    mcu,
                    ahbscRwxConfig.getUpdatedTrdcConfig(),
                    domainIdx,
                    new MbcChecker(true),
                    Messages.get().MemMapColumn_Mbc_Title,
                    Messages.get().MemMapColumn_Mbc_Tooltip,
                    getProblems()
                )
            );
        } else if (secPeriphCfg instanceof AhbscConfig) {
            if (!mcu.isEmpty()) {
                final MemConfig<? extends MemRegionConfig> mswMemConfig =
                    getAttrUnitMemConfig(AttributionUnitType.AHBSC_MSW);
                assert mswMemConfig != null;
                final MswMemoryAccess mswMemoryAccess =
                    new MswMemoryAccess((AhbscConfig) secPeriphCfg, mswMemConfig, getProblems());
                attrUnitsMemAccessForDomain.add(domainIdx -> mswMemoryAccess);
            }
            final AhbMpcPpcMemoryAccess ahbMpcPpcMemoryAccess =
                new AhbMpcPpcMemoryAccess(mcu, (AhbscConfig) secPeriphCfg, getProblems());
            attrUnitsMemAccessForDomain.add(domainIdx -> ahbMpcPpcMemoryAccess);
        } else if (secPeriphCfg instanceof Xrdc2Config) {
            attrUnitsMemAccessForDomain.add(domainIdx -> new MdacMemoryAccess(secPeriphCfg, domainIdx, getProblems()));
            attrUnitsMemAccessForDomain.add(domainIdx -> new GenericRdcMemoryAccess(
                mcu,
                (Xrdc2Config) secPeriphCfg,
                domainIdx,
                new Xrdc2Checker(),
                Messages.get().MemMapColumn_Xrdc2_Title,
                Messages.get().MemMapColumn_Xrdc2_Tooltip,
                getProblems()));
        } else if (secPeriphCfg instanceof RdcConfig) {
            attrUnitsMemAccessForDomain.add(domainIdx -> new GenericRdcMemoryAccess(
                mcu,
                (RdcConfig) secPeriphCfg,
                domainIdx,
                new RdcChecker(),
                Messages.get().MemMapColumn_Rdc_Title,
                Messages.get().MemMapColumn_Rdc_Tooltip,
                getProblems()));
        }

        // Go through all the domains of the current sub-module and create the corresponding resulting memory access
        for (int i = 0; i < secPeriphCfg.getDomainsCount(); i++) {
            final Integer domainIdx = i;
            // A fresh copy per domain, so accesses added for one domain do not leak into its
            // siblings.
            final List<AttrUnitMemoryAccess> attrUnits = new ArrayList<>(parentAccesses);
            // apply all attribution units memory access functions in order to create the attribution units memory
            // access list for the current domain
            attrUnits.addAll(StreamsUtils.filterNull(attrUnitsMemAccessForDomain.stream()
                .map(memAccessForDomain -> memAccessForDomain.apply(domainIdx)))
                .collect(CollectorsUtils.toList()));
            final ISecurityPeripheralConfig domainSubConfig = secPeriphCfg.getDomainSubConfig(i);
            // Extends the parent's path by this domain. Example: parent path [1] and i = 2 give
            // [1, 2], which the child ResultingMemoryAccess and its recursive children carry.
            final int[] subModuleIdxs = ArraysUtils.append(domainIdxs, i);
            final IResultingMemoryAccess resultingMemoryAccessForDomain =
                new ResultingMemoryAccess(
                    this,
                    attrUnits,
                    subModuleIdxs,
                    domainSubConfig != null ? updateAttrUnitsMemoryAccess(domainSubConfig, attrUnits, subModuleIdxs)
                        : Collections.<IResultingMemoryAccess> emptyList());
            resultingMemoryAccessLoc.add(resultingMemoryAccessForDomain);
        }

        return resultingMemoryAccessLoc;
    }

    @Override
    public TeeProblemsContainer getProblems() {
        return problems;
    }

    /**
     * Replaces the security level of each region by the level with the same id from the given levels.
     * Regions whose level is already contained in the given levels are kept as they are,
     * others are copied with the matching level.
     *
     * @param memRegions memory regions to update
     * @param levelsForConfig security levels for SAU
     * @return regions with updated levels
     */
    private static List<MemRegionConfig> updateSecurityLevels(
        final List<? extends MemRegionConfig> memRegions,
        final List<ISecurityLevel> levelsForConfig) {
        final List<MemRegionConfig> result = new ArrayList<>();
        for (final MemRegionConfig regionCfg : memRegions) {
            final ISecurityLevel regionSecLevel = regionCfg.getSecurityLevel();
            // Membership uses the list's equality check; only regions whose level is not in the
            // list are copied.
            if (levelsForConfig.contains(regionSecLevel)) {
                result.add(regionCfg); // use general region levels if possible (e.g. for non-secure-only)
            } else {
                // The replacement is found by id. Example: a region with a level whose id matches
                // a SauIdauChecker level, but is a different instance, gets a copy carrying that
                // checker's level.
                final ISecurityLevel newSecState = CollectionsUtils
                    .findAny(levelsForConfig, a -> a.getId().equals(regionSecLevel.getId()));
                if (newSecState == null) {
                    assert false;
                    continue;
                }
                //create new instance with new state
                final MemRegionConfig newRegionCfg = regionCfg instanceof DisableableMemRegionConfig
                    ? new DisableableMemRegionConfig(regionCfg, regionCfg.getIndex())
                    : new MemRegionConfig(regionCfg);
                newRegionCfg.setSecurityLevel(newSecState);
                result.add(newRegionCfg);
            }
        }

        return result;
    }

    @Override
    public void updateResultingConfigs() {
        // SAU merges run first because they write the memUnitsConfig entries that the
        // memory-access rebuild reads; MPU results and templates must also be current before the
        // final rebuild.
        for (final SauConfig sauConfig : sauConfigs) {
            updateResultingSauConfiguration(sauConfig);
        }
        for (final MpuConfig mpuConfig : mpuConfigs) {
            mpuConfig.updateResultingConfigs();
        }
        getSecurityPeripheralConfig().updateTemplates(templateConfigs);
        resultingMemoryAccess = updateAttrUnitsMemoryAccess();
    }

    private void updateResultingSauConfiguration(final SauConfig sauConfig) {
        // Merges the core's IDAU regions, relabeled with SauIdauChecker levels, with the SAU's
        // resulting regions under the core-specific SAU/IDAU type, and stores the result in
        // memUnitsConfig, replacing any earlier entry under that key.
        AttributionUnitType idau = AttributionUnitType.TZ_IDAU;
        AttributionUnitType sauIdau = AttributionUnitType.TZ_SAU_IDAU;
        final String core = sauConfig.getCore();
        if (core != null) {
            // Important! Can't use patterns here, need to clone them to create new instances.
            final AttributionUnitType idauCore = AttributionUnitType.fromId(AttributionUnitType.TZ_IDAU.getId());
            if (idauCore != null) {
                idauCore.setCore(core);
                idau = idauCore;
            }
            final AttributionUnitType sauIdauCore = AttributionUnitType.fromId(AttributionUnitType.TZ_SAU_IDAU.getId());
            if (sauIdauCore != null) {
                sauIdauCore.setCore(core);
                sauIdau = sauIdauCore;
            }
        }
        final MemConfig<? extends MemRegionConfig> idauMemConfig = getAttrUnitMemConfig(idau);
        // A missing IDAU config contributes an empty list, so the merge then works only from the
        // SAU regions.
        List<? extends MemRegionConfig> idauMemRegions = idauMemConfig != null ? idauMemConfig.getRegionConfigs()
            : CollectionsUtils.emptyUnmodifiableList();
        idauMemRegions = updateSecurityLevels(idauMemRegions, new SauIdauChecker().getSecurityLevels());

        final List<? extends MemRegionConfig> resultingSauMemConfig = sauConfig.getResultingMemConfig(mcu.getMemoryMap());
        final List<? extends MemRegionConfig> sauIdauRegions =
            IdauUtils.merge(resultingSauMemConfig, idauMemRegions, sauIdau);
        // Every merged region gets the security-access-configuration view kind before being
        // stored.
        sauIdauRegions.forEach(
            region -> region.setViewKind(TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION));
        memUnitsConfig.put(sauIdau.getFullName(), new AttributionUnitConfig(sauIdauRegions));
    }

    public List<AttrUnitMemoryAccess> getAllAttrUnitMemoryAccesses(final int... domainIdxs) {
        // The domain path is resolved as in getResultingMemoryAccess, and AttributionUnitType.ALL
        // asks for the accesses of every attribution unit type.
        return getResultingMemoryAccess(domainIdxs).getAttrUnitMemoryAccesses(AttributionUnitType.ALL);
    }

    @Override
    public IResultingMemoryAccess getResultingMemoryAccess(final int... domainIdxs) {
        // Needs a non-empty path. Example: [2, 0] takes the root list's entry 2, then that entry's
        // child for domain 0; an out-of-range first index throws from List.get.
        assert domainIdxs.length > 0;
        assert !resultingMemoryAccess.isEmpty();
        IResultingMemoryAccess result = resultingMemoryAccess.get(domainIdxs[0]);
        for (int i = 1; i < domainIdxs.length; i++) {
            result = result.getResultingMemoryAccess(domainIdxs[i]);
        }
        return result;
    }

    @Override
    public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
        return securityPeripheralConfig;
    }

    /**
     * Returns a {@link ISecurityPeripheralConfig} sub-module corresponding to the specified hierarchy of domains indexes.
     * This method is intended to be used for sub-modules, i.e. when the MCU trust model module has sub-modules.
     * It is usually called in order to get the final
     * sub-module and then do an operation on it (get memory config for instance). Indexes must be valid otherwise an
     * {@link IllegalArgumentException} will be thrown.
     *
     * @param submoduleIdxs the hierarchy of domain indexes
     * @return the corresponding sub-module
     * @throws IllegalArgumentException if the hierarchy of domain Idx given is not valid
     * @see #getSubModuleDomainWrapper(int...)
     * @see #getMemConfig(int...)
     */
    public ISecurityPeripheralConfig getSecurityPeripheralConfig(final int... submoduleIdxs) {
        // An empty path returns the root config. Example: [1, 3] returns the root's domain 1
        // sub-config's domain 3 sub-config.
        ISecurityPeripheralConfig securityPeripheralConfigLoc = securityPeripheralConfig;
        for (int i = 0; i < submoduleIdxs.length; i++) {
            final ISecurityPeripheralConfig subModule = securityPeripheralConfigLoc.getDomainSubConfig(submoduleIdxs[i]);
            if (subModule == null) {
                throw new IllegalArgumentException("Cannot find sub-modules with the given index path: "
                    + Arrays.toString(submoduleIdxs)
                    + ". Failed at index: "
                    + i);
            }
            securityPeripheralConfigLoc = subModule;
        }
        return securityPeripheralConfigLoc;
    }

    @Override
    public List<MasterBase> getValidMasters(final boolean flatten, int... domainIdxs) {
        // Flattened: all masters are kept only if some TRDC terminal sub-config has them enabled
        // for the first domain index; with an empty path nothing is collected, so every master is
        // removed.
        if (flatten) {
            final List<MasterBase> allMasters = getMasters();
            final int[] domains = domainIdxs;
            final List<IMasterConfig> enabledMasters = new ArrayList<>();
            securityPeripheralConfig.getTerminalSubConfigs()
                .forEach(config -> {
                    if (config instanceof TrdcConfig && domains.length > 0) {
                        enabledMasters.addAll(config.getEnabledMasterConfigs(domains[0]));
                    }
                });
            allMasters.removeIf(master -> !isEnabledForDomain(master, enabledMasters));
            return allMasters;
        } else {
            final List<MasterBase> masters = getMasters(domainIdxs);

            // Nested: masters of the full path are intersected by id with those of each shorter
            // prefix. Example: for [1, 2, 0], a master survives only if it also appears for [1, 2]
            // and for [1].
            for (int i = domainIdxs.length; i > 1; i--) {
                domainIdxs = ArraysUtils.removeLast(domainIdxs);
                final Set<String> otherMasterIds = getMasters(domainIdxs).stream()
                    .map(ElementWithId::getId)
                    .collect(Collectors.toSet());
                masters.removeIf(master -> !otherMasterIds.contains(master.getId()));
            }

            return masters;
        }
    }

    private static boolean isEnabledForDomain(final MasterBase master, final Collection<IMasterConfig> enabledMasters) {
        // Matching is by id only, so any enabled config with the same id as the master counts.
        for (final IMasterConfig masterConfig : enabledMasters) {
            if (masterConfig.getId()
                .equals(master.getId())) {
                return true;
            }
        }
        return false;
    }

    private List<IMasterConfig> getValidMasterConfigs(boolean flatten, final int... domainIdxs) {
        // The disabled-DAC list, when not empty, overrides everything else; the flattened branch
        // reads domainIdxs[0], so it needs at least one index.
        final SubModuleDomainWrapper subModuleDomainWrapper = getSubModuleDomainWrapper(domainIdxs);
        ISecurityPeripheralConfig secPeripheralConfig = subModuleDomainWrapper.getSecurityPeripheralConfig();

        final List<IMasterConfig> disabledDacMasterConfigs = getDisabledDacMasterConfigs(subModuleDomainWrapper,
            domainIdxs);
        if (!disabledDacMasterConfigs.isEmpty()) {
            return disabledDacMasterConfigs;
        } else {
            if (flatten) {
                final List<IMasterConfig> enabledMasters = new ArrayList<>();
                getSecurityPeripheralConfig().getTerminalSubConfigs()
                    .forEach(conf -> enabledMasters.addAll(conf.getEnabledMasterConfigs(domainIdxs[0])));
                return enabledMasters;
            } else {
                // For nested paths the enabled configs are further limited to masters valid along
                // every ancestor domain, using the non-flattened getValidMasters.
                final List<IMasterConfig> masterConfigs = secPeripheralConfig
                    .getEnabledMasterConfigs(subModuleDomainWrapper.getDomain());
                if (domainIdxs.length > 1) {
                    final List<MasterBase> validMasters = getValidMasters(flatten, domainIdxs);
                    masterConfigs.removeIf(masterConfig -> !validMasters.contains(masterConfig.getMaster()));
                }
                return masterConfigs;
            }
        }
    }

    /**
     * Returns the memory configuration of a specific domain corresponding to the hierarchy of domains indexes given.
     * If the hierarchy of indexes has 0 indexes, the method returns the memory configuration of the root module.
     *
     * @param domainIdxs the hierarchy of domain indexes
     * @return the corresponding memory configuration
     * @see #getSubModuleDomainWrapper(int...)
     * @see ISecurityPeripheralConfig#getMemConfig(int)
     */
    @Override
    public SecurityPeripheralMemConfig getMemConfig(final int... domainIdxs) {
        final SubModuleDomainWrapper wrapper = getSubModuleDomainWrapper(domainIdxs);
        return wrapper.getSecurityPeripheralConfig().getMemConfig(wrapper.getDomain());
    }

    @Override
    public List<IMasterConfig> getValidSplitMasterConfigs(final boolean flatten, final int... domainIdxs) {
        // A master config with two or more security levels is split into one config per level,
        // built by the factory of the domain's sub-module; the LinkedHashSet drops equal
        // duplicates and keeps first-seen order. Example: a master with secure and non-secure
        // levels yields two configs.
        final Set<IMasterConfig> result = new LinkedHashSet<>();
        final List<IMasterConfig> validMasterConfigs = getValidMasterConfigs(flatten, domainIdxs);
        final IMasterConfigAbstractFactory masterConfigFactory = getMasterConfigFactory(domainIdxs);

        for (final IMasterConfig masterConfigMultiLevel : validMasterConfigs) {
            final List<ISecurityLevel> securityLevels = masterConfigMultiLevel.getSecurityLevels();
            if (securityLevels.size() < 2) {
                result.add(masterConfigMultiLevel);
            } else {
                final MasterBase master = masterConfigMultiLevel.getMaster();
                for (final ISecurityLevel securityLevel : securityLevels) {
                    // Get original security peripheral config from `masterConfigMultiLevel`.
                    // It is the config to which `masterConfigMultiLevel` belongs to.
                    ISecurityPeripheralConfig securityPeriphConfig = securityPeripheralConfig;
                    // Split configs belong to the peripheral config of their source when it is a
                    // MasterConfigBase, otherwise to the root config.
                    if (masterConfigMultiLevel instanceof MasterConfigBase) {
                        securityPeriphConfig = ((MasterConfigBase) masterConfigMultiLevel)
                            .getSecurityPeripheralConfig();
                    }
                    result.add(masterConfigFactory.createMasterConfig(master, securityLevel, securityPeriphConfig));
                }
            }
        }

        return new ArrayList<>(result);
    }

    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(final int... domainIndexes) {
        // An empty path targets the root config with domain -1; otherwise the last index is the
        // domain within the sub-module given by the earlier ones.
        final SubModuleDomainWrapper wrapper = getSubModuleDomainWrapper(domainIndexes);
        return wrapper.getSecurityPeripheralConfig().getEnabledPeripheralConfigs(wrapper.getDomain());
    }

    @Override
    public List<PeripheralConfig> getPeripheralConfigs(final int... domainIndexes) {
        final SubModuleDomainWrapper wrapper = getSubModuleDomainWrapper(domainIndexes);
        return wrapper.getSecurityPeripheralConfig().getPeripheralConfigs(wrapper.getDomain());
    }

    @Override
    public List<IMasterConfig> getMasterConfigs(final int... domainIdxs) {
        // Returns the disabled-DAC configs when there are any, otherwise the enabled master
        // configs of the final domain.
        final SubModuleDomainWrapper subModuleDomainWrapper = getSubModuleDomainWrapper(domainIdxs);
        ISecurityPeripheralConfig secPeripheralConfig = subModuleDomainWrapper.getSecurityPeripheralConfig();
        final List<IMasterConfig> disabledDacMasterConfigs = getDisabledDacMasterConfigs(subModuleDomainWrapper,
            domainIdxs);
        return disabledDacMasterConfigs.isEmpty()
            ? secPeripheralConfig.getEnabledMasterConfigs(subModuleDomainWrapper.getDomain())
            : disabledDacMasterConfigs;
    }

    private static List<IMasterConfig> getDisabledDacMasterConfigs(
        final SubModuleDomainWrapper subModuleDomainWrapper,
        final int... domainIdxs) {
        final ISecurityPeripheralConfig config = subModuleDomainWrapper.getSecurityPeripheralConfig();
        // Only a single-index path on a RootConfig qualifies: the path is the root's domain
        // itself, and when its sub-config is a generic RDC with domain assignment disabled, all
        // its master configs are returned; the empty list otherwise tells callers to use the
        // normal path.
        if (domainIdxs.length == 1 && config instanceof RootConfig) {
            final ISecurityPeripheralConfig domainSubConfig = config.getDomainSubConfig(domainIdxs[0]);
            if (domainSubConfig instanceof AGenericRdcSecurityPeripheralConfig
                && !((AGenericRdcSecurityPeripheralConfig) domainSubConfig)
                    .isDomainAssignEnabled()) {
                return domainSubConfig
                    .getMasterConfigs(subModuleDomainWrapper.getDomain());
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(final int... domainIdxs) {
        final SubModuleDomainWrapper subModuleDomainWrapper = getSubModuleDomainWrapper(domainIdxs);
        return subModuleDomainWrapper.getSecurityPeripheralConfig()
            .getConfigurableMasterConfigs(subModuleDomainWrapper.getDomain());
    }

    public boolean isDomainEnabled(final int... domainIdxs) {
        final SubModuleDomainWrapper subModuleDomainWrapper = getSubModuleDomainWrapper(domainIdxs);
        DomainsConfig domainsConfig = subModuleDomainWrapper.getSecurityPeripheralConfig().getDomainsConfig();
        // Enabled means the final index is below the sub-module's domain count. Example: with four
        // domains, index 3 is enabled and 4 is not; an empty path uses -1 and so counts as
        // enabled.
        if (subModuleDomainWrapper.getDomain() < domainsConfig.getCount()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the wrapped information containing the corresponding sub-module together with the domain corresponding
     * to the same hierarchy of domins indexes given. If the hierarchy of indexes has 0 indexes, the information of the
     * root module is returned with the domain `-1`.
     *
     * @param domainIdxs the hierarchy of domain indexes
     * @return the corresponding wrapped information
     * @see #getSecurityPeripheralConfig(int...)
     */
    public SubModuleDomainWrapper getSubModuleDomainWrapper(final int... domainIdxs) {
        if (domainIdxs.length == 0) {
            // Root module has no domain, -1 is used as the domain index
            return new SubModuleDomainWrapper(-1, getSecurityPeripheralConfig());
        } else {
            // Example: [1, 2, 0] gives domain 0 in the sub-module reached by [1, 2].
            final int finalDomainIdx = domainIdxs[domainIdxs.length - 1];
            final int[] subModuleIdxs = ArraysUtils.removeLast(domainIdxs);
            return new SubModuleDomainWrapper(finalDomainIdx, getSecurityPeripheralConfig(subModuleIdxs));
        }
    }

    @Override
    public void updateDomainsCount(final ISecurityPeripheralConfig securityPeripheralConfigToUpdate) {
        // The config's count is updated first because the user memory configs then resize from
        // that config.
        securityPeripheralConfigToUpdate.updateDomainsCount();
        userMemConfig.updateConfigsDomainsCount(securityPeripheralConfigToUpdate);
    }

    /**
     * Returns the handled {@link IMcu} instance.
     *
     * @return the {@link IMcu}.
     */
    @Override
    public IMcu getMcu() {
        return mcu;
    }

    @Override
    public IMasterConfigAbstractFactory getMasterConfigFactory(final int... domainIdxs) {
        final SubModuleDomainWrapper subModuleDomainWrapper = getSubModuleDomainWrapper(domainIdxs);
        return subModuleDomainWrapper.getSecurityPeripheralConfig()
            .getMasterConfigFactory();
    }

    @Override
    public void applyToStorage() {
        // Writes in order: properties, a new security peripheral storage, SAUs, user memory,
        // global options and groups, MPUs, APUs, templates.
        properties.applyToStorage(getStorage());

        getStorage().setSecurityPeripheral(getSecurityPeripheralConfig().createStorage());

        List<StorageTeeSau> sausList = getStorage().getSausList();
        // An existing SAU list is emptied and refilled; a new list is made only when there are SAU
        // configs, so without configs a missing list stays null.
        if (sausList != null) {
            sausList.clear();
        } else if (!sauConfigs.isEmpty()) {
            sausList = new ArrayList<>();
        }
        if (sausList != null) {
            for (final SauConfig sauCnfig : sauConfigs) {
                final StorageTeeSau sauStorage = new StorageTeeSau();
                sauCnfig.applyToStorage(sauStorage);
                sausList.add(sauStorage);
            }
        }
        getStorage().setSausList(sausList);

        getUserMemConfig().applyToStorage(getStorage());
        getStorage().setGlobalOptions(new ArrayList<>(globalOptions.getGlobalOptionsToStorage()));
        final List<StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroupsToStorage = globalOptions
            .getGlobalOptionsGroupsToStorage();
        // An empty group list is stored as null rather than an empty list.
        getStorage().setGlobalOptionsGroups(
            globalOptionsGroupsToStorage
                .isEmpty() ? null : new ArrayList<>(globalOptionsGroupsToStorage));

        final List<StorageTeeMpuBank> mpus = getStorage().getMpusList();
        // Existing MPU and APU lists are emptied before each config writes itself into storage, so
        // entries from a previous save are dropped first.
        if (mpus != null) {
            mpus.clear();
        }
        for (final MpuConfig mpuConfig : mpuConfigs) {
            mpuConfig.applyToStorage(getStorage());
        }

        final ArrayList<StorageTeeApuConfig> apus = getStorage().getApus();
        if (apus != null) {
            apus.clear();
        }
        for (final ApuConfig apuConfig : apuConfigs) {
            apuConfig.applyToStorage(getStorage());
        }

        // The template list is always stored, even when empty, and rebuilt in the order of
        // templateConfigs.
        ArrayList<StorageTeeGenericRdcTemplateConfig> templates = getStorage().getTemplates();
        if (templates != null) {
            templates.clear();
        } else {
            templates = new ArrayList<>();
        }
        for (final TemplateConfig template : templateConfigs) {
            final StorageTeeGenericRdcTemplateConfig storageTemplate = new StorageTeeGenericRdcTemplateConfig();
            template.applyToStorage(storageTemplate);
            templates.add(storageTemplate);
        }
        getStorage().setTemplates(templates);
    }

    @Override
    public final void updateFromStorage() {
        // Reads in order: global options and groups, properties, templates, security peripheral,
        // SAUs, user memory, MPUs, APUs; templates come before the peripheral because it receives
        // templateConfigs.
        globalOptions.updateOptionsFromStorage(getStorage().getGlobalOptionsMap());
        globalOptions.updateGroupsFromStorage(getStorage().getGlobalOptionsGroups());
        properties.updateFromStorage(getStorage());

        for (int i = 0; i < templateConfigs.size(); i++) {
            // Each existing template reads its stored entry by its position in the list.
            templateConfigs.get(i).updateFromStorage(getStorage(), i);
        }

        final ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = getStorage().getTemplates();
        final StorageTeeSecurityPeripheralBase securityPeripheralStorage = getStorage().getSecurityPeripheral();
        if (securityPeripheralStorage != null) {
            getSecurityPeripheralConfig().updateFromStorage(securityPeripheralStorage, mcu, templateConfigs);
            // When storage holds no template list but default templates exist, the group adopts
            // the peripheral's list, so both refer to the same templates.
            if (templatesLoc == null && !templateConfigs.isEmpty()
                && getSecurityPeripheralConfig() instanceof ITemplateProvidable) {
                final ITemplateProvidable templateConfig = (ITemplateProvidable) getSecurityPeripheralConfig();
                templateConfigs = templateConfig.getTemplateConfigs();
            }
        }

        for (final SauConfig sauConfig : sauConfigs) {
            for (final StorageTeeSau sauStorage : getStorage().provideSaus()) {
                // A SAU config with core "all" receives every stored SAU entry in turn; others
                // take only entries whose core matches theirs.
                if (Objects.equals(sauConfig.getCore(), sauStorage.getCore())
                    || Objects.equals(sauConfig.getCore(), "all")) {
                    sauConfig.updateFromStorage(sauStorage);
                }
            }
        }

        getUserMemConfig().updateFromStorage(getStorage());
        for (final MpuConfig mpuConfig : mpuConfigs) {
            mpuConfig.updateFromStorage(getStorage());
        }

        for (final ApuConfig apuConfig : apuConfigs) {
            apuConfig.updateFromStorage(getStorage());
        }
    }

    @Override
    public StorageTeeFunctionalGroup getStorage() {
        return storage;
    }

    private Map<String, BitFieldInfo> calculateBitFields() {
        // Registers are updated before the bit-field lists are read; only the first SAU config
        // contributes, and duplicates across sources are merged by the HashSet.
        getSecurityPeripheralConfig().updateRegisters(this);
        final Set<BitFieldInfo> bitFieldsSet =
            new HashSet<>(getSecurityPeripheralConfig().getBitFieldsConfig());
        bitFieldsSet.addAll(getGlobalOptionsConfig().getBitFieldsInfo(false));

        getApuConfigs().forEach(apuConfig -> {
            apuConfig.updateRegisters(this);
            bitFieldsSet.addAll(apuConfig.getBitFieldsInfo());
        });
        if (!sauConfigs.isEmpty()) {
            final SauConfig sauConfigLoc = sauConfigs.get(0);
            sauConfigLoc.updateRegisters(this);
            bitFieldsSet.addAll(sauConfigLoc.getBitFieldsInfo());
        }

        final Map<String, BitFieldInfo> result = new HashMap<>();
        bitFieldsSet.forEach(info -> {
            final String bitFieldId = info.getBitField()
                .getId();
            final BitFieldInfo bitFieldInfo = bitFields.get(bitFieldId);
            // A field seen for the first time is compared with its reset value, otherwise with the
            // value from the previous map. Example: reset 0 and value 1 mark it changed; a later
            // recalculation with value still 1 marks it unchanged.
            final BigInteger prevValue = bitFieldInfo == null
                ? info.getBitField()
                    .getBitField()
                    .getResetValueAsBigInteger()
                : bitFieldInfo.getValue();
            final boolean changed = !Objects.equals(prevValue, info.getValue());
            info.setChanged(changed);
            // If two infos share a bit-field id, whichever the set yields last is kept.
            result.put(bitFieldId, info);
        });
        return result;
    }

    @Override
    public void updateBitFields() {
        // Replacing the map makes this result the baseline for the next change comparison.
        bitFields = calculateBitFields();
    }

    @Override
    public Map<String, BitFieldInfo> getBitFields() {
        return bitFields;
    }

    @Override
    public IFunctionalGroupProperties getProperties() {
        return properties;
    }

    @Override
    public String getName() {
        return getProperties().getName();
    }

    @Override
    public String getDescription() {
        return getProperties().getDescription();
    }

    @Override
    public void setCalledFromDefaultInit(final boolean calledFromDefault) {
        // Setting true clears the flag on every other group of the profile, so through this method
        // only one group keeps it; setting false leaves the others as they are.
        if (calledFromDefault) {
            profile.getFnGroups().forEach(fnGroup -> {
                if (!fnGroup.equals(this)) {
                    fnGroup.getProperties().setCalledFromDefaultInit(false);
                }
            });
        }
        properties.setCalledFromDefaultInit(calledFromDefault);
    }

    @Override
    public @Nullable String getError() {
        final Collection<ITeeGenericProblem> errors = getProblems().getErrors();
        // Messages of all errors joined with CRLF, or null when there are none.
        if (errors.isEmpty()) return null;
        return errors.stream().map(IBaseProblem::getMessage).collect(CollectorsUtils.joining("\r\n"));
    }

    public @Nullable String getErrorStatus() {
        final Collection<ITeeGenericProblem> errors = getProblems().getErrors();
        final int size = errors.size();

        // More than one error gives a count message; exactly one gives its message; none gives
        // null through getError.
        if (size > 1) {
            return MessageFormat.format(
                Messages.get().ProblematicConfig_ProblemMessage_ErrorsInConfiguration,
                size
            );
        }

        return getError();
    }

    @Override
    public @Nullable String getWarning() {
        final Collection<ITeeGenericProblem> warnings = getProblems().getWarnings();
        // Same joining as getError, for warnings.
        if (warnings.isEmpty()) return null;
        return warnings.stream().map(IBaseProblem::getMessage).collect(CollectorsUtils.joining("\r\n"));
    }

    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isCalledFromDefaultInit() {
        return properties.isCalledFromDefaultInit();
    }

    @Override
    public boolean canBeCalledFromDefaultInit() {
        return true;
    }

    @Override
    public @Nullable String getSettingsSummary() {
        final List<String> result = new ArrayList<>();
        // Passing null finds a SAU config whose core is null, or the only one when there is
        // exactly one.
        final SauConfig sauConfigLoc = getSauConfig(null);
        if (sauConfigLoc != null) {
            final String state = sauConfigLoc.isEnabled()
                ? Messages.get().MemMapCell_Description_AhbSecurityControllerOption_Enabled
                : Messages.get().MemMapCell_Description_AhbSecurityControllerOption_Disabled;
            result.add(MessageFormat.format(Messages.get().Summary_SauState, state));
            // Counts regions whose isEnabled is true. Example: three regions with two enabled
            // report 2.
            final long count = sauConfigLoc.getMemConfig()
                .getRegionConfigs()
                .stream()
                .filter(DisableableMemRegionConfig::isEnabled)
                .count();
            result.add(MessageFormat.format(Messages.get().Summary_SauRegionsEnabled, String.valueOf(count)));
        } else {
            // Without a SAU config, lists each sub-domain that has its own sub-domains, named by
            // its position in getDomainNames.
            final DomainsConfig subDomainsConfigLoc =
                getSecurityPeripheralConfig().getDomainConfig()
                    .getSubDomainsConfig();
            if (subDomainsConfigLoc != null) {
                final List<DomainConfig> domainsConfigsLoc = subDomainsConfigLoc.getDomainsConfigs();
                int domainIndex = 0;
                for (final DomainConfig domainConfig : domainsConfigsLoc) {
                    final DomainsConfig sub2DomainsConfigLoc = domainConfig.getSubDomainsConfig();
                    if (sub2DomainsConfigLoc != null) {
                        result.add(
                            MessageFormat.format(Messages.get().Summary_Subdomains,
                                getDomainNames().get(domainIndex), String.valueOf(sub2DomainsConfigLoc.getCount())));
                    }
                    domainIndex++;
                }
            }
        }
        // The user region count is always appended, and lines are joined with an HTML line break.
        result.add(MessageFormat.format(Messages.get().Summary_UserMemoryRegions,
            String.valueOf(getUserMemConfig().getRegions()
                .size())));
        return String.join("<br/>", result);
    }

    @Override
    public List<TemplateConfig> getTemplateConfigs() {
        return templateConfigs;
    }

    @Override
    public void setTemplateConfigs(final List<TemplateConfig> templates, final boolean update) {
        // Stores the given list itself, so later changes made through the caller's reference are
        // visible here.
        this.templateConfigs = templates;
    }

    @Override
    public void setName(final String name) {
        getProperties().setName(name);
    }

    @Override
    public void setDescription(final String description) {
        getProperties().setDescription(description);
    }

    @Override
    public void setPrefix(final String prefix) {
        getProperties().setPrefix(prefix);
    }

    @Override
    public boolean isPrefixUserDefined() {
        return properties.isPrefixUserDefined();
    }

    @Override
    public void setPrefixUserDefined(final boolean userDefined) {
        getProperties().setPrefixUserDefined(userDefined);
    }

    public static List<String> getReservedFnNames() {
        return RESERVED_INIT_FN_NAMES;
    }

    @Override
    public String toString() {
        // Class simple name followed by the properties' own string form.
        return String.format("%s [properties=%s]", getClass()
            .getSimpleName(), properties);
    }

}
