/*
 * Peripherals controller singleton that keeps the in-memory peripherals profile and its MCU model
 * in step with the shared configuration, and turns user edits into profile changes, register
 * values, generated code and validation problems. A shared-configuration listener decides whether
 * to fully rebuild the profile through reloadFromSharedConfig or only to mark that another tool
 * changed. Editing methods (functional groups, component instances, array items, quick selections,
 * peripheral marking) mostly run inside runTransaction and end in handleSettingChange. That call
 * reaches handleSettingChangeSpecificImplementation, which resolves assigns, refreshes registers,
 * requests code generation, writes the peripherals storage back, validates and fires listeners.
 * RegistersModelSingleton is shared state: each edit unregisters the old assigns, changes the
 * model, then registers the new assigns and refreshes the registers of the active group.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.codemanager.CodeManager;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.controller.generation.PeripheralsSourceCodeRefreshHandler;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.DummyComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.resources.ProcessorFilterForPeripherals;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.periphs.model.yaml.converters.YamlStorageConverter;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.features.SdkFeaturesProvider;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IPresettable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegisterConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.data.ComponentOperationTypeEnum;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.MasterPeripheral;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.profiler.Profiler;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.snippets.SnippetCategory;
import com.ralvelor.swtools.utils.snippets.SnippetInfo;
import com.ralvelor.swtools.utils.snippets.SnippetNode;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Version;

/**
 * Peripherals specific extensions over the Peripherals Controller
 */
@SuppressWarnings("restriction")
public class Controller extends APeriphController implements ICodeGenerator {
    /**
     * Upper bound on the passes of handleAutomaticMigrations; each pass can migrate an instance
     * whose new type is itself migratable again, and the bound ends the loop even if the helper
     * keeps reporting work.
     */
    private static final int AUTOMATIC_MIGRATION_MAX_ITERATIONS = 100;

    /**
     * Set only by dispose; getInstance checks it and throws instead of returning a disposed
     * singleton.
     */
    private boolean disposed = false;

    /** Manages callbacks connected with code generation. */
    protected CodeManager codeManager;

    /**
     * Display of the thread that constructed the controller, or null in headless mode; when null,
     * handleSettingChangeSpecificImplementation only validates and fires no listeners.
     */
    @Nullable
    protected final Display display;

    /**
     * Handler attached by the source code view; refreshSourceCodeView does nothing while it is
     * null.
     */
    @Nullable
    PeripheralsSourceCodeRefreshHandler codeRefreshManagerHandler = null;

    /**
     * Handler attached by the registers view; refreshRegistersView copies it to a local before use
     * and does nothing while it is null.
     */
    @Nullable
    RegistersContentProvider registerRefreshManagerHandler = null;

    /** List of external Problems indexed by unique ID. */
    private Map<String, Collection<IGenericProblem>> externalProblemsList = new HashMap<>();

    /**
     * Constructor
     */
    private Controller() {
        // The peripherals processor filter is handed to the base controller before any other state
        // is built.
        super(ProcessorFilterForPeripherals.getInstance());

        // Created before the reload below because that reload ends in change handling, whose
        // validation step can read codeManager through collectScriptProblems.
        this.codeManager = new CodeManager(new PeriphsSpecificCodeManager(this));

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Initial load uses CLEAR_CONFIG, which clears the registers model but does not
        // reinitialize it from the MCU unless the tool turns on during this reload. Since display
        // is assigned only afterwards, the change handling started by this reload sees display as
        // null and takes the path without listeners.
        reloadFromSharedConfig(sharedConfig, ConfigChangeReason.CLEAR_CONFIG);

        // Display.getCurrent returns the display of the calling thread, or null if that thread has
        // none, so the field can be null outside headless mode as well.
        this.display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();

        // One listener keeps the controller synchronized for the whole lifetime of the singleton;
        // it reads the current profile and mcu fields on each call, not values captured here.
        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(new SharedConfigurationAdapter() {

            @Override
            public void configurationReloaded(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
                // Undo/redo shortcut: when the stored peripherals tool equals the shared one in
                // both MEX and YAML comparison and the YAML output flag matches, the undo affected
                // another tool only, so the costly reload is skipped and only otherToolChanged is
                // set.
                if (reason == ConfigChangeReason.UNDO_REDO && profile.getStoragePeripheralsTool().equals(
                        sharedConfiguration.getTools().getPeripherals(), StorageTool.CompareMode.MEX_AND_YAML)
                        && profile.isYamlEnabled() == sharedConfiguration.getPreferences().isYamlOutputEnabled()) {
                    // peripherals part of the configuration is unchanged, only mark the change of other tool, the
                    // refresh is done later in refreshIfChangeInOtherTool
                    otherToolChanged = true;
                } else {
                    // Every other reason, including an undo/redo that did touch peripherals data,
                    // rebuilds the whole profile.
                    reloadFromSharedConfig(sharedConfiguration, reason);
                }
            }

            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
                // Branch order matters: a preferences source is handled first, then tool toggles,
                // then common configuration, and any remaining change counts as a change of some
                // tool.
                Object source = changeContext.getSource();
                if (source instanceof StorageConfigurationPreferences) {
                    // The YAML output flag is copied into the profile and code is regenerated so
                    // the output follows the new preference.
                    profile.setYamlEnabled(((StorageConfigurationPreferences) source).isYamlOutputEnabled());
                    requestRegenerateCode();
                } else if (changeContext.getChangeType() == IConfigChangeContext.ConfigChangeType.TOOL_TOGGLE) {
                    // Toggling this tool reloads with reason UNKNOWN, which never matches the
                    // UNDO_REDO shortcut, so the enabled flag in storage is reread; toggling any
                    // other tool only needs a soft refresh.
                    if (getProductId().equals(changeContext.getToolId())) {
                        // reload from shared configuration to refresh enable flag in peripherals tool storage
                        configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
                        // refresh register assigns if other tools were changed meanwhile
                        if (otherToolChanged) {
                            // Register assigns can depend on data of other tools, so they are
                            // refreshed when such a change happened while this tool was toggled.
                            refreshAllRegisterAssingsInAllFunctionalGroups();
                        }
                    } else {
                        softRefresh();
                    }
                } else if (source instanceof CommonConfigImpl) {
                    CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;

                    // A common configuration without a selected core is ignored.
                    ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
                    if (selectedCore == null) {
                        return;
                    }

                    // Only a real core switch updates the profile; sharedConfig is the originator,
                    // so while it is still the singleton the storage is not written back into it.
                    if (!profile.getActiveCoreId().equals(selectedCore.getID())) {
                        profile.setActiveCoreId(selectedCore.getID());
                        handleSettingChange(EventTypes.CHANGE, sharedConfig, null);
                    }
                } else {
                    // Changes made by other tools mark otherToolChanged; they are applied at once
                    // only when reactToOtherToolChangesImmediately is set, otherwise later through
                    // refreshIfChangeInOtherTool.
                    if (!getProductId().equals(changeContext.getToolId())) {
                        otherToolChanged = true;
                        if (reactToOtherToolChangesImmediately) {
                            refreshIfChangeInOtherTool();
                        }
                    }
                }
            }

            @Override
            public void commonConfigurationChanged(ISharedConfiguration sharedConfiguration) {
                // reload only when the MCU has changed
                if (!sharedConfiguration.getCommonConfig().getMcuIdentification().equals(mcu.getMcuIdentification())) {
                    configurationReloaded(sharedConfiguration, ConfigChangeReason.MCU_CHANGE);
                }
            }

            @Override
            public int getListenerOrder() {
                return 0x40000063;
            }

        });

    }

    /**
     * Runs a soft refresh only while the tool is on and a change from another tool is pending; the
     * flag is cleared afterwards, so a second call with no new change does nothing.
     */
    public void refreshIfChangeInOtherTool() {
        if (isOn && otherToolChanged) {
            softRefresh();
            otherToolChanged = false;
        }
    }

    /**
     * Delegates to codeManager; waitAndGetGeneratedCode treats false as no usable result.
     */
    public boolean waitUntilRegenerated() {
        return codeManager.waitUntilRegenerated();
    }

    public boolean isGeneratingCode() {
        return codeManager.isGeneratingCode();
    }
    
    public boolean isCodeDirty() {
        return codeManager.isCodeDirty();
    }

    /**
     * Central change pipeline; its steps run in this order because each depends on the previous
     * one: array sizes, then assigns, then registers, then storage, names, code and validation.
     */
    @SuppressWarnings("null")
    @Override
    public void handleSettingChangeSpecificImplementation(int eventType, @Nullable Object eventOriginator,
            @Nullable String actionLabel, boolean setDirty, boolean clearCache, boolean updateEnabled) {
        // The descriptive profiler text is built only when profiling is enabled, so the disabled
        // case costs no string work.
        Profiler profiler = Profiler.getInstance(getProductId());
        String profilerData = "";

        if (profiler.isEnabled()) {
            profilerData = new StringBuilder("Controller handleSettingChange '").append(UtilsText.safeString(actionLabel))
                    .append("' caused by '").append(eventOriginator == null ? "" : eventOriginator.toString())
                    .append("'").toString();
        }
        // Every start index is stopped before the UI step, and push runs in finally so profiler
        // data is flushed even when an ExpressionException ends the method.
        BigInteger index = profiler.start(Controller.class, profilerData);

        try {
            // Clearing the cache first makes the assign resolution below evaluate expressions
            // against current values.
            if (clearCache) {
                profile.clearCache();
            }

            // Array autosizing runs before assign resolution because its hooks register and
            // unregister the assigns of items that were added or removed.
            handleArraysAutoSize();

            // Every scalar variable of the profile re-resolves its assigns into register
            // bitfields, not only the setting that changed.
            for (ScalarConfig variable : getAllVariableConfigsInProfile(profile)) {
                resolveAssigns(variable);
            }

            RegistersModelSingleton registerModelInstance = RegistersModelSingleton.getInstance();
            // The registers model is rebuilt from assigns only when it reports that regeneration
            // is needed.
            if (registerModelInstance.isRegenerationNeeded()) {
                registerModelInstance.refreshRegistersFromAssigns(getFunctionalGroup());
            }

            profile.updateStorageAvailability();

            // Instance names are regenerated only when the preference for full instance
            // identification is off.
            if (!KEPreferences.isGenerateFullInstanceIdentification()) {
                regenerateInstanceNames();
            }
            // updateEnabled gates both code generation here and validation below; callers that
            // batch several edits pass false.
            if (updateEnabled) {
                requestCodeGeneration();
            }

            ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            // The peripherals storage is written into the shared configuration only when the tool
            // is on, the MCU is supported and the event did not come from the shared configuration
            // itself, so a reload never writes its own data back.
            if (isOn && isMcuSupported() && eventOriginator != currentSharedConfig) {
                currentSharedConfig.getTools().setPeripherals(getProfile().getStoragePeripheralsTool());

                // Marking the configuration dirty is a separate decision of the caller and uses
                // actionLabel as the description of the change.
                if (setDirty)
                    setDirty(currentSharedConfig, actionLabel);
            }
            // Stopping here keeps the UI job below out of the profiled time.
            profiler.stop(index, Controller.class, null);

            // Headless path: validation runs directly and no listeners are notified, because there
            // is no display to run them on.
            if (display == null) {
                if (updateEnabled) {
                    updateValidationParams();
                }
                return;
            }

            // Validation and listener notification run together through UIJobHelper with the
            // stored display, so listeners see problems already updated.
            UIJobHelper.runNowOrInJob(() -> {
                if (updateEnabled) {
                    this.updateValidationParams();
                }

                fireListeners(new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build());
            }, "Handling changes", display);

        } catch (ExpressionException exception) {
            exception.log();
        } finally {
            profiler.push();
        }
    }

    @Override
    public void handleEvents(Collection<ToolEvent> events) {
        // Events are dispatched through the same UI helper as setting changes, so listeners run in
        // the same context.
        UIJobHelper.runNowOrInJob(() -> super.handleEvents(events), "Firing event", display);
    }

    /**
     * Creates the single functional group used when a loaded profile has none, so code that takes
     * the first group never sees an empty list.
     */
    private void addDefaultFunctionalGroup(ISharedConfiguration sharedConfig) {
        IFunctionalGroup functionalGroupLoc = createFunctionalGroup(profile.getChildContext(), profile.getMcu());
        // A group created this way is always marked as called from default initialization.
        functionalGroupLoc.setCalledFromDefaultInit(true);

        // The core is taken from the common configuration; if that fails, the master core is used.
        if (!functionalGroupLoc.setCoreFrom(sharedConfig.getCommonConfig())) {
            functionalGroupLoc.setMasterCoreAsUsed();
        }
        profile.addFunctionalGroup(functionalGroupLoc);

        // Per-configuration auto-added instances are handled across all groups before the ones of
        // the new group.
        addAutoAddingInstancesPerConfiguration(profile.getFunctionalGroups());
        addAutoAddingInstances(functionalGroupLoc);
    }

    /**
     * Load and reload states from shared configuration
     * 
     * @param sharedConfig shared configuration
     * @param reason reason why the profile is being reloaded
     */
    protected void reloadFromSharedConfig(ISharedConfiguration sharedConfig, ConfigChangeReason reason) {
        // The message passed to the profiler includes the shared configuration's string form, so
        // reloads can be told apart in profiler output.
        BigInteger index = Profiler.getInstance(getProductId()).start(Controller.class,
                MessageFormat.format("Reload from shared configuration \"{0}\"", sharedConfig));

        // Verification is off while the profile is rebuilt and is switched on again once groups
        // and auto-added instances are in place.
        Properties.disableVerification();

        // if peripherals tool is to be completely reset (loading new peripherals configuration), reset all profile
        // related collectors like registers
        switch (reason) {
        // NEW_CONFIG, MCU_CHANGE, LOAD_CONFIG and CLEAR_CONFIG discard all registers collected for
        // the old profile; other reasons keep them.
        case NEW_CONFIG:
        case MCU_CHANGE:
        case LOAD_CONFIG:
        case CLEAR_CONFIG:
            RegistersModelSingleton.getInstance().clear();
            break;

        default:
        }

        // The old profile is kept until the new one is loaded so it and its MCU can be disposed
        // afterwards.
        PeriphsProfile oldProfile = getProfile();

        profile = loadProfileFromSharedConfig(sharedConfig);
        // The controller's mcu always follows the freshly loaded profile.
        mcu = profile.getMcu();

        // Identity comparison: the old MCU is disposed only when the new profile got a different
        // object, since disposing a shared one would break the new profile.
        if (mcu != oldProfile.getMcu()) {
            oldProfile.getMcu().dispose();
        }

        oldProfile.dispose();

        // wasOn lets the code detect the off-to-on transition.
        boolean wasOn = isOn;
        isOn = profile.getStoragePeripheralsTool().isEnabled();

        // Example: tool off in the old configuration and enabled in the new one gives wasOn false
        // and isOn true, so the registers model is initialized even for reasons the next switch
        // ignores.
        if (isOn && !wasOn) {
            // if tool was off and now is on, initialize the registers model
            RegistersModelSingleton.getInstance().initialize(getMcu());
        }

        // if peripherals tool is to be completely reset (loading new peripherals configuration), initialize also the
        // registers model
        switch (reason) {
        // CLEAR_CONFIG is absent here, so after a clear the registers model stays empty unless the
        // tool has just been turned on.
        case NEW_CONFIG:
        case MCU_CHANGE:
        case LOAD_CONFIG:
            RegistersModelSingleton.getInstance().initialize(getMcu());
            break;

        default:
        }

        // Guarantees at least one group, which the fallback below and disablePeripheralsTool rely
        // on.
        if (profile.getFunctionalGroups().isEmpty()) {
            addDefaultFunctionalGroup(sharedConfig);
        }

        // The active group is kept by name across reloads. Example: if the active group was "G2"
        // and the new profile has no "G2", the first group becomes active.
        IFunctionalGroup matchingNameGroup = profile.getFunctionalGroup(functionalGroup.getName());
        if (matchingNameGroup != null) {
            functionalGroup = matchingNameGroup;
        } else {
            functionalGroup = profile.getFunctionalGroups().get(0);
        }

        // Auto-adding runs on every reload, so instances required per configuration or per group
        // reappear if the stored data lacks them.
        addAutoAddingInstancesPerConfiguration(profile.getFunctionalGroups());

        for (IFunctionalGroup group : profile.getFunctionalGroups()) {
            addAutoAddingInstances(group);
        }

        Properties.enableVerification();

        // A disabled tool replaces mcu, profile and active group with placeholders after the real
        // profile was built and selected above.
        if (!isOn) {
            disablePeripheralsTool();
        }

        // Automatic migrations run only after loading a configuration, not on undo/redo or plain
        // reloads.
        if (reason == ConfigChangeReason.LOAD_CONFIG) {
            handleAutomaticMigrations();
        }

        // refresh register assign values in registers model after the profile is built up (loading, reloading,
        // undo/redo)
        switch (reason) {
        // For LOAD_CONFIG, RELOAD and UNDO_REDO, assigns are created asynchronously; the latch
        // wait makes sure all of them exist before registers are refreshed from them.
        case LOAD_CONFIG:
        case RELOAD:
        case UNDO_REDO:
            // wait until asynchronous creation of assigns is finished
            RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();

            refreshAllRegisterAssingsInAllFunctionalGroups();
            break;

        default:
        }

        // A RELOAD also clears cached values and lets every group handle its unique integers.
        if (reason == ConfigChangeReason.RELOAD) {
            // on reload clear caches and handle unique integers in all functional groups
            profile.clearCache();
            for (IFunctionalGroup group : profile.getFunctionalGroups()) {
                group.handleUniqueIntegers();
            }
        }

        // After the profiler stop, the reload ends in a change event whose originator is the
        // shared configuration, so the storage is not written back into the configuration it came
        // from.
        Profiler.getInstance(getProductId()).stop(index, Controller.class, null);

        // notify listeners about the reloaded state
        handleSettingChange(EventTypes.CHANGE, sharedConfig, null);
    }

    private void handleAutomaticMigrations() {
        // All passes run in one transaction, so the migrations form a single change.
        runTransaction(() -> {
            // Counts passes; the loop ends either when nothing is left to migrate or after
            // AUTOMATIC_MIGRATION_MAX_ITERATIONS passes.
            int iteration = 0;
            while (iteration < AUTOMATIC_MIGRATION_MAX_ITERATIONS) {
                iteration++;

                // Instances are collected again in every pass because migration replaces instances
                // with new ones that may need further migration.
                List<IComponentInstanceConfig> allInstances = profile.getFunctionalGroups().stream()
                        .flatMap(group -> group.getInstances().values().stream()).collect(CollectorsUtils.toList());

                // Candidates are computed against the components available on the current MCU; the
                // result maps each instance to its possible target types.
                CollectionMap<IComponentInstanceConfig, ConfigurationComponentTypeId> componentInstancesToBeMigrated = MigrationHelper
                        .getComponentsToBeMigratedAutomatically(allInstances, getMcu().getAvailableComponents());

                // An empty map means the profile is fully migrated.
                if (componentInstancesToBeMigrated.isEmpty()) {
                    break;
                }

                for (Map.Entry<IComponentInstanceConfig, Collection<ConfigurationComponentTypeId>> entry : componentInstancesToBeMigrated
                        .entrySet()) {
                    IComponentInstanceConfig instance = entry.getKey();
                    String originalTypeId = instance.getComponentTypeId();
                    Collection<ConfigurationComponentTypeId> migrationTypeIds = entry.getValue();
                    // An entry without targets is logged and skipped; it does not stop the other
                    // migrations in this pass.
                    if (migrationTypeIds.isEmpty()) {
                        LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                                "[TOOL] Component instance \"{0}\" is in the map, but does not contain any component to which it should be migrated",
                                originalTypeId));
                        continue;
                    }
                    // With several targets, all of them are listed in the log but only the first
                    // is used.
                    if (migrationTypeIds.size() > 1) {
                        String possibleComponentTypeIds = migrationTypeIds.stream().map(x -> x.getTypeId())
                                .collect(CollectorsUtils.joining(", "));
                        LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                                "[DATA] Component with typeID \"{0}\" can be migrated to multiple different components: \"{1}\". This is not permitted and only migration to first possible component is performed.",
                                originalTypeId, possibleComponentTypeIds));
                    }

                    // Position 0 of the target collection is the single target chosen.
                    ConfigurationComponentTypeId newTypeId = CollectionsUtils.get(migrationTypeIds, 0);

                    // MigrationHelper builds the replacement instance; null means the migration
                    // did not happen.
                    IComponentInstanceConfig newInstance = MigrationHelper.migrate(instance, newTypeId, this, Controller.class);

                    // A failed migration is only logged; the loop carries on with the next entry.
                    if (newInstance == null) {
                        LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[TOOL] [{0}] Automatic migration failed",
                                instance.getComponentTypeId()));
                    }
                }
            }
        });
    }

    protected void disablePeripheralsTool() {
        // The placeholder MCU carries the "tool disabled" message as its name, and the profile is
        // built on a new shared configuration, not on the singleton.
        IMcu mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_ToolDisabled));
        PeriphsProfile profileLoc = new PeriphsProfile(mcuLoc, SharedConfigurationFactory.createSharedConfiguration());

        // The placeholder profile still gets one functional group so code reading functionalGroup
        // keeps working while the tool is off.
        IFunctionalGroup disabledFunctionalGroup = createFunctionalGroup(profileLoc.getChildContext(), mcuLoc);
        profileLoc.addFunctionalGroup(disabledFunctionalGroup);

        // mcu, profile and active group are replaced together, so they never refer to different
        // profiles.
        setMcu(mcuLoc);
        setProfile(profileLoc);
        functionalGroup = disabledFunctionalGroup;
    }

    /**
     * Three outcomes: stored and enabled data on a supported MCU is loaded; stored but disabled
     * data gives a new profile with the enabled flag cleared; missing data on a supported MCU
     * gives a new profile whose storage is put into the shared configuration.
     */
    private PeriphsProfile loadProfileFromSharedConfig(ISharedConfiguration sharedConfig) {
        StoragePeriphsTool storagePeripheralsTool = sharedConfig.getTools().getPeripherals();

        IMcu profileMcu = getMcuFromSharedConfig(sharedConfig);

        // Only this case builds the profile from stored peripherals data.
        if (storagePeripheralsTool != null && storagePeripheralsTool.isEnabled() && isMcuSupported(profileMcu)) {
            return new PeriphsProfile(profileMcu, storagePeripheralsTool, sharedConfig);
        }

        // Every other case starts from a new profile for the MCU.
        PeriphsProfile profileLoc = new PeriphsProfile(profileMcu, sharedConfig);

        // Keeps the disabled state of the stored tool even though its content is not loaded.
        if (storagePeripheralsTool != null && !storagePeripheralsTool.isEnabled()) {
            profileLoc.getStoragePeripheralsTool().setEnabled(false);
        }

        // Registers the new storage in the shared configuration only when none existed and the MCU
        // is supported.
        if (storagePeripheralsTool == null && isMcuSupported(profileMcu)) {
            sharedConfig.getTools().setPeripherals(profileLoc.getStoragePeripheralsTool());
        }

        return profileLoc;
    }

    /**
     * Request regenerate code
     */
    public void regenerateCode() {
        // Only queues a regeneration request in codeManager; it does not wait for the result.
        codeManager.requestRegenerateCode();
    }

    /**
     * Force recode regeneration
     */
    public void forceCodeRegeneration() {
        // Same request as regenerateCode.
        regenerateCode();
    }

    /**
     * Setter for functional group properties
     * 
     * @param group group to set the properties to
     * @param name functional group name
     * @param description functional group description
     * @param idPrefix functional group ID prefix
     * @param calledFromDefaultInit is the functional group called from default init
     * @param selectedCore selected core
     * @param caller source that notifies about the change in order to avoid conflicts
     */
    @SuppressWarnings("null")
    public void setFunctionalGroupProperties(IFunctionalGroup group, String name, String description, String idPrefix,
            boolean calledFromDefaultInit, String selectedCore, Object caller) {
        // All four properties and the default-init flag are applied in one transaction, so they
        // make a single change.
        Runnable setDetailsFunction = () -> {
            group.setName(name);
            group.setDescription(description);
            group.setIdPrefix(idPrefix);
            group.setCore(selectedCore);

            // This overload handles changes, so the group's new settings are propagated
            // immediately.
            setCalledFromDefaultInit(group, calledFromDefaultInit, caller);
        };

        runTransaction(setDetailsFunction);
    }

    /**
     * Create new functional group
     * 
     * @param name functional group name
     * @param description functional group description
     * @param idPrefix functional group ID prefix
     * @param calledFromDefaultInit is the functional group called from default init
     * @param selectedCore selected core
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return created functional group
     */
    public IFunctionalGroup addFunctionalGroup(String name, String description, String idPrefix,
            boolean calledFromDefaultInit, String selectedCore, Object caller) {
        // Delegates with handleChanges set to true.
        return addFunctionalGroup(name, description, idPrefix, calledFromDefaultInit, selectedCore, true, caller);
    }

    /**
     * Create new functional group
     * 
     * @param name functional group name
     * @param description functional group description
     * @param idPrefix functional group ID prefix
     * @param calledFromDefaultInit is the functional group called from default init
     * @param selectedCore selected core
     * @param handleChanges whether to propagate changes to the tool
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return created functional group
     */
    @SuppressWarnings("null")
    public IFunctionalGroup addFunctionalGroup(String name, String description, String idPrefix,
            boolean calledFromDefaultInit, String selectedCore, boolean handleChanges, Object caller) {
        // The group is created, named, added, given its auto-added instances, then made active;
        // everything happens in one transaction.
        Supplier<IFunctionalGroup> addFunctionalGroupFunction = () -> {
            IFunctionalGroup newGroup = createFunctionalGroup(profile.getChildContext(), profile.getMcu());

            newGroup.setName(name);
            newGroup.setDescription(description);
            newGroup.setIdPrefix(idPrefix);
            newGroup.setCore(selectedCore);

            // The group is added before auto-adding, which looks at all groups of the profile
            // including the new one.
            profile.addFunctionalGroup(newGroup);

            addAutoAddingInstancesPerConfiguration(profile.getFunctionalGroups());
            addAutoAddingInstances(newGroup);

            // With handleChanges false, neither this step nor the default-init and active-group
            // changes below propagate anything.
            if (handleChanges) {
                // propagate changes only if explicitly requested
                handleSettingChange(EventTypes.CHANGE, caller,
                        UtilsText.safeString(Messages.get().Controller_Action_AddFunctionalGroup));
            }

            // Setting the default-init flag can clear it on every other group of the profile.
            setCalledFromDefaultInit(newGroup, calledFromDefaultInit, handleChanges, caller);
            // the new group also becomes the active one
            setFunctionalGroup(newGroup, handleChanges, caller);

            return newGroup;
        };

        // runTransaction returns an Optional; the supplier never returns null, so get is expected
        // to succeed.
        IFunctionalGroup result = runTransaction(addFunctionalGroupFunction).get();
        assert result != null;
        return result;
    }

    /**
     * Check whether the limit of functional groups is reached
     * 
     * @return {@code true} if the limit of functional groups is reached, otherwise {@code false}
     */
    public boolean isFunctionalGroupsLimitReached() {
        // The limit is reached when the group count equals or exceeds
        // getMaximumNumberOfFunctionalGroups.
        if (profile.getFunctionalGroups().size() >= getMaximumNumberOfFunctionalGroups()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove functional group
     * 
     * @param group functional group to remove
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return {@code true} if the functional group was removed, otherwise {@code false}
     */
    public boolean removeFunctionalGroup(IFunctionalGroup group, Object caller) {
        // The index is taken before removal so a replacement active group can be chosen at the
        // same position.
        int oldIdx = profile.getFunctionalGroups().indexOf(group);

        // Removing the only group of the profile throws; a group that is not in the profile (index
        // -1) goes on to profile.removeFunctionalGroup.
        if (oldIdx >= 0 && profile.getFunctionalGroups().size() <= 1) {
            throw new IllegalStateException(MessageFormat.format(
                    "Cannot remove the {0} functional group. Minimal number of functional groups in profile is: 1",
                    group.getName()));
        }

        boolean result = profile.removeFunctionalGroup(group);
        if (result) {
            // Register assigns of the removed group are dropped so its settings no longer feed the
            // registers model.
            RegistersModelSingleton.getInstance().unregisterAllAssigns(group);

            // Example: groups A, B, C with C active at index 2; after removal two remain, index 2
            // is clamped to 1 and B becomes active.
            if (group == functionalGroup) {
                // prevent the effective functional group to be out of range
                int newIdx = oldIdx;

                if (newIdx >= profile.getFunctionalGroups().size()) {
                    newIdx = profile.getFunctionalGroups().size() - 1;
                }

                if (newIdx < 0) {
                    newIdx = 0;
                }

                functionalGroup = profile.getFunctionalGroups().get(newIdx);
            }

            // Change handling runs only when a group was actually removed.
            handleSettingChange(EventTypes.CHANGE, caller,
                    UtilsText.safeString(Messages.get().Controller_Action_RemoveFunctionalGroup));
        }

        return result;
    }

    /**
     * Retrieves the result of the last generation. Does not wait for the generation to finish.
     * @return result of the last generation
     */
    @Nullable
    public ScriptResult getGeneratedCode() {
        // Returns the last stored result; it can be null or out of date while generation runs.
        return codeManager.getGeneratedCode();
    }

    /**
     * Blocking way to get code generation result for the profile code in current state (waiting for generation if
     * code was changed and not yet regenerated).
     * 
     * @return result of code generation
     */
    @Nullable
    public ScriptResult waitAndGetGeneratedCode() {
        // Returns null when the wait reports failure.
        if (waitUntilRegenerated()) {
            return codeManager.getGeneratedCode();
        }

        return null;
    }

    /**
     * Blocking way to get code generation result for the profile code in current state (waiting for generation if
     * code was changed and not yet regenerated) for specific core
     * 
     * @param coreId ID of core
     * @return result of code generation
     */
    public AExportWizard.GenerationResult waitAndGetGenerationResult(String coreId) {
        // The result of the wait is ignored; the result is built from whatever the last generation
        // left.
        codeManager.waitUntilRegenerated();
        return getGenerationResult(coreId);
    }

    /**
     * Get result of the last code generation for specific core. Does not wait for the generation to finish.
     * 
     * @param coreId ID of core
     * @return result of code generation
     */
    public AExportWizard.GenerationResult getGenerationResult(String coreId) {
        // A tool error takes precedence over the script result, so an unsupported MCU fails even
        // if code was generated earlier.
        ScriptResult scriptResult = getGeneratedCode();
        String error = getToolError();
        if (error != null) {
            return AExportWizard.GenerationResult.fail(error);
        }

        // A missing or failed script result is reported as an internal error.
        if (scriptResult == null || scriptResult.isFailed()) {
            return AExportWizard.GenerationResult
                    .fail(Messages.get().Controller_SourcesGeneration_CannotGenerateDueToInternalError);
        }

        // Null maps of opened text or binary files for the core are replaced by safeMap.
        return AExportWizard.GenerationResult.success(CollectionsUtils.safeMap(scriptResult.getOpenedFiles(coreId)),
                CollectionsUtils.safeMap(scriptResult.getOpenedBinaryFiles(coreId)));
    }

    /**
     * Get instance of this controller
     * 
     * @return Instance of this controller
     */
    public static Controller getInstance() {
        try {
            // The instance comes from SWTFactoryProxy as a singleton; a disposed one is refused.
            Controller controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(Controller.class);
            if (controller.disposed) {
                throw new IllegalStateException("Controller is disposed");
            }
            return controller;
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures from the factory are wrapped in an unchecked exception.
            throw new IllegalStateException("Cannot obtain instance of a controller", e);
        }
    }

    public void dispose() {
        // Only marks the singleton disposed; later calls to getInstance throw.
        disposed = true;
    }

    /**
     * Setter for microcontroller model
     * 
     * @param mcu microcontroler model
     */
    public void setMcu(IMcu mcu) {
        // Replaces only the mcu field; the profile keeps its own MCU.
        this.mcu = mcu;
    }

    /**
     * @return List of component ids that can be used with given peripheral
     */
    @Override
    public List<ConfigurationComponentTypeId> getComponentsOfPeripheral(String peripheralInstance) {
        // Expression context comes from a dummy instance bound to the peripheral, so scenario
        // availability is evaluated as for an instance using that peripheral.
        String peripheralType = mcu.getPeripheralType(peripheralInstance);
        DummyComponentInstanceConfig dummy = new DummyComponentInstanceConfig(functionalGroup, peripheralInstance,
                functionalGroup.getChildContext(), mcu);
        // component can be used only if one of its scenarios that satisfies its availability
        IContext context = dummy.getExpressionContext();
        try {

            // Example: for a peripheral of type "UART", a component is kept when some available
            // scenario has a master peripheral listing "UART"; global-only components are always
            // dropped.
            return mcu.getAvailableComponents().getConfigCompTypeIds().stream()
                    // filter out global components
                    .filter(typeId -> !typeId.getConfigurationComponent().isGlobalOnly())
                    // keep components that have any scenario suitable for given peripheral
                    .filter(typeId -> typeId.getConfigurationComponent().getScenarios()
                            // keep only scenarios usable in current context
                            .stream().filter(mode -> mode.isAvailable(context))
                            // get all masterPeriphs of scenarios
                            .map(Mode::getMasterPeripheral).filter(Objects::nonNull)
                            // get all allowed periphs names from masterPeriphs
                            .flatMap(masterPeriphs -> masterPeriphs.getPeripherals().stream())
                            // keep components that have at least on scenario that uses passed peripheral
                            .anyMatch(masterPeriphs -> masterPeriphs.equals(peripheralType)))
                    .collect(CollectorsUtils.toList());
        } catch (ExpressionException ex) {
            // Any expression error yields an empty list instead of a partial one.
            ex.log();
            return new ArrayList<>();
        }
    }

    /**
     * Get a list of all configSets of component's scenario
     * 
     * @param component config component to be examined
     * @param mode name of scenario used by config component
     * @return list of all configSets
     */
    public List<String> getConfigSets(String component, String mode) {
        // Scenarios are matched by their UI name evaluated in the profile context; all matching
        // scenarios contribute their config set references.
        List<String> refs = new ArrayList<>();
        IConfigurationComponent configurationComponent = getConfigurationComponent(component);
        if (configurationComponent != null) {
            try {
                configurationComponent.getScenarios().stream()
                        .filter(x -> mode.equals(x.getUIName(profile.getExpressionContext())))
                        .forEach(y -> refs.addAll(y.getConfigSetRefs()));
            } catch (ExpressionException ex) {
                ex.log();
            }
        }
        return refs;
    }

    /**
     * @return List of Modes to be used by config component to configure future instance.
     */
    public List<String> getModes(String component) {
        // Scenario UI names are deduplicated in a HashSet, so the returned list has no fixed
        // order.
        Set<String> modes = new HashSet<>();
        IConfigurationComponent configurationComponent = getConfigurationComponent(component);
        if (configurationComponent != null) {
            try {
                configurationComponent.getScenarios().forEach(y -> modes.add(y.getUIName(profile.getExpressionContext())));
            } catch (ExpressionException ex) {
                ex.log();
            }
        }
        return new ArrayList<>(modes);
    }

    public List<String> getPeripherals() {
        // All MCU peripherals, without any core filter.
        return mcu.getPeripherals();
    }

    @Override
    public List<String> getActiveCorePeripherals() {
        // Only peripherals the MCU marks as available for the active group's core.
        return filterPeripheralsForCore(functionalGroup.getCore(), mcu.getPeripherals());
    }

    @Override
    public List<String> filterPeripheralsForCore(String core, Collection<String> peripherals) {
        // Keeps the order of the input collection.
        return peripherals.stream().filter(name -> mcu.isPeripheralAvailableForCore(core, name))
                .collect(CollectorsUtils.toList());
    }

    /**
     * Setter for controller's profile
     * 
     * @param profile periphs profile
     */
    public void setProfile(PeriphsProfile profile) {
        // Replaces only the profile field; the mcu and the active group are not changed.
        this.profile = profile;
    }

    /**
     * Create new instance of component
     * 
     * @param compTypeId id for component type
     * @param usingPeripheral instance of peripheral that can be used in component's scenario, if there are scenarios
     *     without master peripheral, then {@code usingPeripheral} can be {@code null}
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return Instance of created component or {@code null} if compTypeId characterize global use only component or
     *     non-existing component
     */
    @Nullable
    public IComponentInstanceConfig createComponentInstance(String compTypeId, @Nullable String usingPeripheral,
            Object caller) {
        // Creates the instance in the currently active functional group.
        return createComponentInstance(compTypeId, usingPeripheral, functionalGroup.getName(), caller);
    }

    @Override
    public boolean copyInstanceProperties(IComponentInstanceConfig oldInstance, IComponentInstanceConfig newInstance,
            Object caller) {
        // All steps run in one transaction; the old instance is removed before the new one takes
        // over its identity.
        Optional<Boolean> result = runTransaction(() -> {
            IFunctionalGroup functionalGroupLoc = oldInstance.getChildContext().getFunctionalGroup();
            // An old instance outside any group cannot be replaced, so nothing changes and false
            // is returned.
            if (functionalGroupLoc == null) {
                LOGGER.log(Level.SEVERE, "[TOOL] Old instance \"{0}\" is not part of any functional group",
                        oldInstance.getName());
                return Boolean.FALSE;
            }

            // remove the old instance without handling changes
            removeComponentInstances(functionalGroupLoc, Arrays.asList(oldInstance.getName()), false, caller, true);
            // remove the temporary component silently too
            removeComponents(Arrays.asList("&&temp&&"), caller);

            // The UUID is reused so references by UUID keep pointing at the replaced instance.
            newInstance.setUUID(oldInstance.getUUID());

            newInstance.setIsCustomName(oldInstance.isCustomNameEnabled());
            newInstance.setComment(oldInstance.getComment());

            // Only a custom name is carried over; an automatic name stays as generated for the new
            // instance.
            if (oldInstance.isCustomNameEnabled()) {
                renameComponentInstance(newInstance, oldInstance.getName(), caller, true);
            }

            String originalUseCase = oldInstance.getOriginalUseCase();
            if (originalUseCase != null) {
                newInstance.setOriginalUseCase(originalUseCase);
            }

            // Lock state and enabled state are copied last, after the name and comment.
            newInstance.setEditingLockState(oldInstance.isEditingLocked());
            setComponentInstancesEnabled(Arrays.asList(newInstance), oldInstance.isEnabled(), caller);

            return Boolean.TRUE;
        });

        // An empty Optional from the transaction is reported as false.
        if (!result.isPresent()) {
            return false;
        }

        return result.get().booleanValue();
    }

    @Nullable
    private IComponentInstanceConfig createComponentInstanceFromTemplateInternal(ComponentTemplate template,
            @Nullable String usingPeripheral, String group, Object caller) {

        // Verification is switched off during creation and switched on again on every return path
        // below.
        Properties.disableVerification();

        String compTypeId = template.getTypeId();
        ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents().getConfigCompTypeId(compTypeId);
        IConfigurationComponent configComp = configCompTypeId == null ? null
                : configCompTypeId.getConfigurationComponent();
        // Missing or global-only component types are logged and give null.
        if (configComp == null || configComp.isGlobalOnly()) {
            LOGGER.log(Level.SEVERE,
                "[TOOL] Component with type ID \"{0}\" does not exist or is global only, so it cannot be instantiated",
                compTypeId);
            Properties.enableVerification();
            return null;
        }

        // The component configuration is created if the profile does not yet contain it.
        IComponentConfig component = createOrGetComponent(compTypeId, caller, true);
        IFunctionalGroup funcGroup = profile.getFunctionalGroup(group);

        // A missing component or an unknown group name also gives null.
        if (component == null || funcGroup == null) {
            Properties.enableVerification();
            return null;
        }

        // The template's instance storage is modified in place and becomes the storage of the new
        // instance.
        StoragePeriphsComponentInstance instanceStorage = template.getInstance();

        // Peripheral selection when the caller passes none. Example: template stores "P1" and an
        // instance already uses "P1"; the first available peripheral is chosen, otherwise the
        // first usable one, otherwise the peripheral stays null. If "P1" is unused, or the
        // template stores none, the stored value is used.
        if (usingPeripheral == null) {
            String originalPeripheral = instanceStorage.getPeripheral();
            // if the peripheral stored in the template is already used by some instance, select another one,
            // otherwise reuse the stored peripheral
            if (originalPeripheral != null
                    && !getComponentInstancesByPeripheral(originalPeripheral).isEmpty()) {
                // select the first peripheral that is available
                Collection<String> availablePeripherals = getAvailablePeripherals(funcGroup, configComp);
                if (availablePeripherals.isEmpty()) {
                    // in the case that there is no available peripheral, select any suitable for the component
                    // (regardless its availability)
                    Iterator<String> usablePeripherals = getUsablePeripherals(funcGroup, configComp).iterator();
                    if (usablePeripherals.hasNext()) {
                        usingPeripheral = usablePeripherals.next();
                    }
                } else {
                    usingPeripheral = availablePeripherals.iterator().next();
                }
            } else {
                usingPeripheral = originalPeripheral;
            }
        }
        // The chosen peripheral, possibly null, is written back into the storage.
        instanceStorage.setPeripheral(usingPeripheral);
        // Name derived from the component and peripheral, made unique within the group.
        instanceStorage.setName(createInstanceName(getAutomaticName(component, usingPeripheral), funcGroup));
        // A fresh UUID so the new instance never shares identity with the template's source.
        instanceStorage.setUUID(UUID.randomUUID().toString());

        ComponentInstanceConfig instance = new ComponentInstanceConfig(configComp, funcGroup, instanceStorage,
            component.getChildContext(), mcu);
        // The template name is recorded as the instance's original use case.
        instance.setOriginalUseCase(template.getName());

        // Inside the IDE, listeners learn about the SW components added, as names joined with ";"
        // (components a and b give "a;b;").
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            StringBuilder swComponents = new StringBuilder();
            configComp.getComponents().forEach(x -> swComponents.append(x.getName()).append(";"));
            fireListeners(new ToolEvent.Builder(EventTypes.COMPONENT_ADDED)
                .setOriginator(swComponents).build());
        }

        // force refresh registers if some assigns were present in newly created component instance
        RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(funcGroup);

        // Change handling runs with the controller class as originator, not the caller.
        handleSettingChange(EventTypes.CHANGE, Controller.class,
                UtilsText.safeString(Messages.get().Controller_Action_CreateComponentInstance));

        Properties.enableVerification();

        return instance;
    }

    /**
     * Create new instance of component
     * 
     * @param compTypeId id for component type
     * @param usingPeripheral instance of peripheral that can be used in component's scenario, if there are scenarios
     *     without master peripheral, then {@code usingPeripheral} can be {@code null}
     * @param group functional Group name
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return Instance of created component or {@code null} if compTypeId characterize global use only component or
     *     non-existing component
     */
    @Override
    @Nullable
    public IComponentInstanceConfig createComponentInstance(String compTypeId, @Nullable String usingPeripheral,
            String group, Object caller) {
        // This overload passes updateEnabled false and handleChanges true to
        // createComponentInstanceInternal.
        return CollectionsUtils.nullableOptionalGet(runTransaction(() -> {
            ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents()
                    .getConfigCompTypeId(compTypeId);
            // Unknown type IDs are logged and give null without changing the profile.
            if (configCompTypeId == null) {
                LOGGER.log(Level.SEVERE, "[TOOL] Component with type ID \"{0}\" does not exist", compTypeId);
                return null;
            }
            IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent();
            // Global-only components cannot have instances and give null.
            if (configComp.isGlobalOnly()) {
                LOGGER.log(Level.SEVERE,
                    "[TOOL] Component with type ID \"{0}\" is global only, so it cannot be instantiated", compTypeId);
                return null;
            }

            // Components this component requires are added automatically before the instance
            // itself, in the same transaction.
            for (String componentTypeToBeAutoAdded : configComp.getListOfComponentsToBeAddedAutomatically()) {
                createComponentThatShouldBeAddedAutomatically(componentTypeToBeAutoAdded, compTypeId, group, true,
                    Controller.class);
            }

            return createComponentInstanceInternal(compTypeId, usingPeripheral, group, caller, false, true);
        }));
    }

    @Nullable
    public IComponentInstanceConfig createComponentInstance(String compTypeId, @Nullable String usingPeripheral,
                                                            String group, Object caller, boolean updateEnabled, boolean handleChanges) {
        // Same sequence as the overload above, but the caller controls updateEnabled and
        // handleChanges.
        return CollectionsUtils.nullableOptionalGet(runTransaction(() -> {
            ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents()
                    .getConfigCompTypeId(compTypeId);
            if (configCompTypeId == null) {
                LOGGER.log(Level.SEVERE, "[TOOL] Component with type ID \"{0}\" does not exist", compTypeId);
                return null;
            }
            IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent();
            if (configComp.isGlobalOnly()) {
                LOGGER.log(Level.SEVERE,
                        "[TOOL] Component with type ID \"{0}\" is global only, so it cannot be instantiated", compTypeId);
                return null;
            }

            for (String componentTypeToBeAutoAdded : configComp.getListOfComponentsToBeAddedAutomatically()) {
                createComponentThatShouldBeAddedAutomatically(componentTypeToBeAutoAdded, compTypeId, group, true,
                        Controller.class);
            }

            return createComponentInstanceInternal(compTypeId, usingPeripheral, group, caller, updateEnabled, handleChanges);
        }));
    }

    /**
     * Create new instance of component
     * 
     * @param template component template for component instance creation
     * @param usingPeripheral instance of peripheral that can be used in component's scenario, if there are scenarios
     *     without master peripheral, then {@code usingPeripheral} can be {@code null}
     * @param group functional Group name
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return Instance of created component or {@code null} if compTypeId characterize global use only component or
     *     non-existing component
     */
    @Override
    @Nullable
    public IComponentInstanceConfig createComponentInstanceFromTemplate(ComponentTemplate template,
            @Nullable String usingPeripheral, String group, Object caller) {
        // Same checks and auto-adding as createComponentInstance, but the instance is built from
        // the template's stored settings.
        return CollectionsUtils.nullableOptionalGet(runTransaction(() -> {
            String compTypeId = template.getTypeId();
            ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents()
                    .getConfigCompTypeId(compTypeId);
            if (configCompTypeId == null) {
                LOGGER.log(Level.SEVERE, "[TOOL] Component with type ID \"{0}\" does not exist", compTypeId);
                return null;
            }
            IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent();
            if (configComp.isGlobalOnly()) {
                LOGGER.log(Level.SEVERE,
                    "[TOOL] Component with type ID \"{0}\" is global only, so it cannot be instantiated", compTypeId);
                return null;
            }

            for (String componentTypeToBeAutoAdded : configComp.getListOfComponentsToBeAddedAutomatically()) {
                createComponentThatShouldBeAddedAutomatically(componentTypeToBeAutoAdded, compTypeId, group, true,
                    Controller.class);
            }

            return createComponentInstanceFromTemplateInternal(template, usingPeripheral, group, caller);
        }));
    }

    @Override
    public boolean isAnyPeripheralAvailable(String funcGroupName, IConfigurationComponent configComp) {
        // An unknown group name counts as no peripheral available.
        IFunctionalGroup funcGroup = profile.getFunctionalGroup(funcGroupName);
        if (funcGroup == null) {
            return false;
        }
        // Returns true on the first scenario with at least one available peripheral.
        for (Mode mode : configComp.getScenarios()) {
            List<String> availablePeripherals = getAvailablePeripherals(funcGroup, mode);
            if (!availablePeripherals.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Find collection of available (not used) peripherals in component mode
     * 
     * @return Set of available peripherals
     */
    @Override
    public Collection<String> getAvailablePeripherals(IFunctionalGroup funcGroup, IConfigurationComponent configComp) {
        // Union over all scenarios, deduplicated in a HashSet, so its order is not fixed.
        Collection<String> availablePeripherals = new HashSet<>();
        for (Mode mode : configComp.getScenarios()) {
            Collection<String> availableModePeripherals = getAvailablePeripherals(funcGroup, mode);
            if (!availableModePeripherals.isEmpty()) {
                availablePeripherals.addAll(availableModePeripherals);
            }

        }
        return availablePeripherals;
    }

    /**
     * True when any instance using the peripheral claims it exclusively.
     */
    private boolean isPeripheralExclusive(String peripheral) {
        for (IComponentInstanceConfig component : getComponentInstanceConfigs(peripheral)) {
            if (component.isPeripheralUsedExlusively(peripheral)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<String> getAvailablePeripherals(IFunctionalGroup funcGroup, Mode mode) {
        // A usable peripheral is available if unused in the group, or if used but the scenario's
        // master peripheral is non-exclusive and no instance uses it exclusively.
        List<String> usablePeripherals = getUsablePeripherals(funcGroup, mode);
        List<String> availablePeripherals = new ArrayList<>();

        for (String peripheral : usablePeripherals) {
            if (!funcGroup.isPeripheralUsed(peripheral)) {
                availablePeripherals.add(peripheral);
            } else {
                // Scenarios without a master peripheral never share an already used peripheral.
                MasterPeripheral masterPeripheral = mode.getMasterPeripheral();

                if (masterPeripheral != null && !masterPeripheral.isExclusive()) {
                    // a non-exclusive peripheral can be shared, but only if no other instance uses it exclusively
                    if (!isPeripheralExclusive(peripheral)) {
                        availablePeripherals.add(peripheral);
                    }
                }
            }
        }
        return availablePeripherals;
    }

    @Override
    public Collection<String> getUsablePeripherals(IFunctionalGroup funcGroup,
            IConfigurationComponent configurationComponent) {
        // LinkedHashSet keeps the first-seen order of the scenarios while removing duplicates.
        LinkedHashSet<String> peripherals = new LinkedHashSet<>();
        // get all peripherals from all scenarios (including the masterless)
        for (Mode mode : configurationComponent.getScenarios()) {
            List<String> usablePeripherals = getUsablePeripherals(funcGroup, mode);
            peripherals.addAll(usablePeripherals);
        }

        return peripherals;
    }

    public boolean isInstancesLimitReached(String group) {
        // An unknown group never reaches the limit.
        IFunctionalGroup funcGroup = profile.getFunctionalGroup(group);
        if (funcGroup != null) {
            // The limit is a fixed 100 instances per functional group.
            if (funcGroup.getInstances().size() >= 100) {
                return true;
            }
        }
        return false;
    }

    public boolean isInstancesLimitReached() {
        // Limit check for the active group.
        return isInstancesLimitReached(functionalGroup.getName());
    }

    @Override
    public Collection<String> getUsedNamesInGroupsWithSamePrefix(String prefix) {
        // Collects instance names of all groups sharing the prefix, so new names can be made
        // unique across them.
        Set<String> usedNames = new HashSet<>();
        List<IFunctionalGroup> groupsWithPrefix = getProfile().getFunctionalGroupsWithPrefix(prefix);
        groupsWithPrefix.forEach(g -> usedNames.addAll(g.getInstances().keySet()));
        return usedNames;
    }

    /**
     * Removes component types from the profile
     * 
     * @param components set of component ids
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return {@code true} if some component was removed, otherwise {@code false}
     */
    public boolean removeComponents(Collection<String> components, Object caller) {
        // Removes each component type from the profile and all its instances from every group.
        boolean wasRemoved = false;

        for (String component : components) {
            // The |= operator keeps evaluating every removal, so each group is processed even
            // after one has already succeeded.
            wasRemoved |= profile.removeComponent(component);

            for (IFunctionalGroup group : profile.getFunctionalGroups()) {
                wasRemoved |= group.removeAllInstances(component);
            }
        }

        // Events are fired only if something was removed.
        if (wasRemoved) {
            handleSettingChange(EventTypes.CHANGE, caller,
                    UtilsText.safeString(Messages.get().Controller_Action_RemoveComponent));

            // Inside the IDE, listeners get the SW component names of the removed types joined
            // with ";"; types unknown to the MCU add nothing.
            if (SWToolsPlatform.isRunningInEclipseIde()) {
                StringBuilder removedComponents = new StringBuilder();
                for (String component : components) {
                    ConfigurationComponentTypeId confCopmpTypeId = mcu.getAvailableComponents()
                            .getConfigCompTypeIdByType(component);
                    if (confCopmpTypeId != null) {
                        confCopmpTypeId.getConfigurationComponent().getComponents()
                                .forEach(x -> removedComponents.append(x.getName()).append(";"));
                    }
                }
                fireListeners(new ToolEvent.Builder(EventTypes.COMPONENT_REMOVED)
                        .setOriginator(removedComponents).build());
            }
        }

        return wasRemoved;
    }

    /**
     * Remove component instances from the profile
     * 
     * @param instances collection of instances
     * @param caller source that notifies about the change in order to avoid conflicts
     * @return {@code true} if some instance was removed, otherwise {@code false}
     */
    public boolean removeComponentInstances(CollectionMap<String, String> instances, Object caller) {
        // The map is keyed by component type, with instance names as values; all removals run in
        // one transaction.
        Supplier<Boolean> removeInstancesFunction = () -> {
            boolean anyRemoved = false;
            for (Map.Entry<String, Collection<String>> entry : instances.entrySet()) {
                String component = entry.getKey();

                // Component types not configured in the profile are skipped.
                IComponentConfig componentConfig = getConfiguredComponent(component);
                if (componentConfig == null) {
                    continue;
                }

                Collection<String> instancesCollection = entry.getValue();
                // Removal in the active group without per-call change handling; one change
                // covering all removals follows below.
                anyRemoved |= removeComponentInstances(instancesCollection, false, caller, true);
            }

            if (anyRemoved) {
                handleSettingChange(EventTypes.CHANGE, caller,
                        UtilsText.safeString(Messages.get().Controller_Action_RemoveComponentInstance));
            }
            return anyRemoved;
        };

        // An empty transaction result counts as nothing removed.
        Boolean result = CollectionsUtils.nullableOptionalGet(runTransaction(removeInstancesFunction));

        if (result != null) {
            return result;
        } else {
            return false;
        }
    }

    /**
     * Remove component instances from given functional group.
     * 
     * @param group functional group to remove the instances from
     * @param instances names of instances
     * @param update whether to handle the changes after removal
     * @param caller source that notifies about the change in order to avoid conflicts
     * @param updateEnabled whether code generation and validation are updated
     * @return {@code true} if some instance was removed, otherwise {@code false}
     */
    public boolean removeComponentInstances(IFunctionalGroup group, Collection<String> instances, boolean update,
            Object caller, boolean updateEnabled) {
        // Removes the named instances from the given group, dropping their register assigns first.
        boolean anyRemoved = false;
        boolean assignsChanged = false;
        for (String instance : instances) {
            IComponentInstanceConfig componentInstance = group.getInstance(instance);
            if (componentInstance != null) {
                // Assigns are unregistered while the instance still exists, because they are
                // looked up from it.
                for (AssignConfig assignConfig : getAssignsInComponentInstances(Arrays.asList(componentInstance))) {
                    for (RegisterConfig register : assignConfig.getRegisters()) {
                        RegistersModelSingleton.getInstance().unregisterAssign(group, register, assignConfig);
                        assignsChanged = true;
                    }
                }
            }

            // Names that are not in the group are passed on too; group.removeInstance decides
            // whether anything was removed.
            anyRemoved |= group.removeInstance(UtilsText.safeString(instance));
            if (anyRemoved) {
                profile.synchronizeFunctionalGroups(functionalGroup, instance, null, ComponentOperationTypeEnum.REMOVE);
            }
        }

        // refresh registers of the group if any assign was unregistered
        if (assignsChanged) {
            // The group's registers are recomputed once after all unregistrations, not per assign.
            RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(group);
        }

        // only if instances were removed and update is required - mark tool as dirty, fire events and handle changes
        if (anyRemoved && update) {
            // Calls the specific implementation directly with setDirty and clearCache true, so the
            // configuration is marked dirty and caches are rebuilt.
            handleSettingChangeSpecificImplementation(EventTypes.CHANGE, caller,
                    UtilsText.safeString(Messages.get().Controller_Action_RemoveComponentInstance), true, true, updateEnabled);
        }

        return anyRemoved;
    }

    /**
     * Remove component instances from the active functional group.
     * 
     * @param instances names of instances
     * @param update whether to handle the changes after removal
     * @param caller source that notifies about the change in order to avoid conflicts
     * @param updateEnabled whether code generation and validation are updated
     * @return {@code true} if some instance was removed, otherwise {@code false}
     */
    public boolean removeComponentInstances(Collection<String> instances, boolean update, Object caller, boolean updateEnabled) {
        // Same removal applied to the active functional group.
        return removeComponentInstances(functionalGroup, instances, update, caller, updateEnabled);
    }

    /**
     * Reloads the profile configuration from sharedConfig
     */
    @Override
    public void reloadFromSharedConfig() {
        // Public reload always uses the singleton shared configuration and reason RELOAD.
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        reloadFromSharedConfig(sharedConfig, ConfigChangeReason.RELOAD);
    }

    /**
     * Clear all states and refresh the profile. The whole profile data is reloaded from shared configuration.
     */
    public void refresh() {
        // The SDK features cache is flushed and the MCU reset to an empty placeholder, so the
        // reload builds everything from scratch.
        SdkFeaturesProvider.flushCache();
        mcu = new EmptyMcu("Clearing cache");

        reloadFromSharedConfig();
    }

    /**
     * Create unique functional group name
     * 
     * @param namePrefix prefix of the name
     * @return unique functional group name
     */
    public String createUniqueFuncGroupName(String namePrefix) {
        // The new name is made unique against the names of all current groups.
        return UtilsText.createUniqueName(namePrefix, profile.getFunctionalGroups().stream()
                .map(x -> x.getName()), false);
    }

    /**
     * Set given functional group as called from default initialization while forcing all other functional groups to not
     * being initialized from default.
     * 
     * @param group group to set
     * @param called whether will be called or not
     * @param caller subscriber that requests the operation
     */
    public void setCalledFromDefaultInit(IFunctionalGroup group, boolean called, Object caller) {
        // Delegates with change handling enabled.
        setCalledFromDefaultInit(group, called, true, caller);
    }

    /**
     * Set given functional group as called from default initialization while forcing all other functional groups to not
     * being initialized from default.
     * 
     * @param group group to set
     * @param called whether will be called or not
     * @param handleChanges whether to propagate changes to tool immediately
     * @param caller subscriber that requests the operation
     */
    public void setCalledFromDefaultInit(IFunctionalGroup group, boolean called, boolean handleChanges, Object caller) {
        // The group must belong to the current profile; otherwise an exception is thrown before
        // anything changes.
        if (!profile.getFunctionalGroups().contains(group)) {
            throw new IllegalStateException("Functional group must be from the active profile");
        }

        // For an unsupported MCU the call does nothing, not even change handling.
        if (isMcuSupported()) {
            if (called) {
                // Example: groups A (flagged) and B; setting B true clears A and flags B. Setting
                // false clears only the given group, so no group may end up flagged.
                profile.getFunctionalGroups().forEach(x -> x.setCalledFromDefaultInit(false));
                group.setCalledFromDefaultInit(true);
            } else {
                // allow unselecting the only called group
                group.setCalledFromDefaultInit(false);
            }

            if (handleChanges) {
                handleSettingChange(EventTypes.CHANGE, caller,
                        UtilsText.safeString(Messages.get().Controller_Action_SetCalledFromDefaultInit));
            }
        }
    }

    @SuppressWarnings("null")
    @Override
    public void updateValidationParams() {
        // LinkedHashSet removes duplicate problems and keeps collection order.
        Collection<IGenericProblem> allProblems = new LinkedHashSet<>();
        if (isOn) {
            // An unsupported MCU hides all other problems; a missing MCU selection produces no
            // problem at all.
            GenericProblem unsupportedMcuProblem = getUnsupportedMcuProblem();
            if (unsupportedMcuProblem != null) {
                if (!unsupportedMcuProblem.getMessage().equals(Messages.get().Controller_McuNotSelectedMessage)) {
                    allProblems.add(unsupportedMcuProblem);
                }
            } else {
                // Local, external, global and script problems are collected in this order.
                allProblems.addAll(collectLocalProblems());
                allProblems.addAll(collectExternalProblems());
                allProblems.addAll(collectGlobalProblems());
                allProblems.addAll(collectScriptProblems());
            }
        }

        // The set is always submitted; when the tool is off or the MCU problem was suppressed, it
        // is empty.
        ValidationEngineFactory.addAndRemoveProblems(getProductId(), null, allProblems);
    }

    private Collection<IGenericProblem> collectExternalProblems() {
        // Flattens all external problem sets, whatever their ID.
        return externalProblemsList.values().stream().flatMap(x -> x.stream()).collect(CollectorsUtils.toList());
    }

    public void addExternalProblems(String id, Collection<IGenericProblem> collection) {
        // Problems are merged into the set for the ID; a problem already present is not added
        // again.
        Collection<IGenericProblem> set = externalProblemsList.computeIfAbsent(id, k -> new HashSet<>());
        assert set != null;
        set.addAll(collection);
    }

    public void removeExternalProblems(String id, Collection<IGenericProblem> problems) {
        // An unknown ID gets an empty set before removal, so the call never fails.
        Collection<IGenericProblem> collection = externalProblemsList.computeIfAbsent(id, k -> new HashSet<>());
        assert collection != null;
        collection.removeAll(problems);
    }

    public void clearExternalProblems(String id) {
        // The set for the ID is emptied but stays in the map.
        Collection<IGenericProblem> collection = externalProblemsList.get(id);
        if (collection != null) {
            collection.clear();
        }
    }

    public void refreshProblems() {
        // Recomputes all problems and resubmits them.
        this.updateValidationParams();
    }

    private Collection<GenericProblem> collectGlobalProblems() {
        // Validation parameters for all configured components; their problems are what this method
        // returns.
        ValidationParams globalParams = new ValidationParams(getProductId(), profile.getConfiguredComponents().values(),
                makeDependencySourceName(null));

        StoragePeriphsTool periphs = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getPeripherals();

        // Dependencies are stored only when the shared configuration has peripherals storage.
        if (periphs != null) {
            List<IDependency> globalDeps = periphs.getGlobalDependencies();
            if (globalDeps == null)
                globalDeps = new ArrayList<>();

            // The stored list goes through removeToolDependencies before this run's dependencies
            // are appended.
            globalDeps = removeToolDependencies(globalDeps);
            globalDeps.addAll(globalParams.getDependencies());

            Collection<IDependency> componentDeps = new ArrayList<>();
            // Iterates over a copy of the configured components.
            for (IComponentConfig config : new ArrayList<>(profile.getConfiguredComponents().values())) {
                // global only components are always checked, other components only when they have at least one
                // enabled instance
                if (config.getComponent().isGlobalOnly() || hasAtLeastOneInstanceEnabled(config)) {
                    for (SWComponent component : config.getComponent().getComponents()) {
                        // Only required SW components produce dependencies.
                        if (!component.getRequired())
                            continue;

                        String configName = null;
                        // Requires the SW component to be enabled, reported at level 2.
                        StorageDependencyFeature fEnabled = new StorageDependencyFeature();
                        fEnabled.setName("enabled");
                        fEnabled.setEvaluation("equal");
                        fEnabled.setConfiguration(configName);
                        fEnabled.addData("true", "Boolean", null, null, null);

                        componentDeps.add(createSwComponentDependency(component, fEnabled, 2,
                                MessageFormat.format(
                                        UtilsText.safeString(Messages.get().Controller_ProblemComponentMissing),
                                        getSdkComponentName(component)),
                                configName, config));

                        // A version requirement adds a level-1 dependency. Example: match
                        // GREATER_OR_EQUAL gives evaluation "greaterOrEqual"; no match gives
                        // "equivalent".
                        Version version = component.getVersion();
                        if (version != null) {
                            StorageDependencyFeature fVersion = new StorageDependencyFeature();
                            fVersion.setName("version");
                            String matchType = "equivalent";
                            SWComponent.Match match = component.getMatch();
                            if (match != null) {
                                switch (match) {
                                case PERFECT:
                                    matchType = "perfect";
                                    break;
                                case COMPATIBLE:
                                    matchType = "compatible";
                                    break;
                                case GREATER_OR_EQUAL:
                                    matchType = "greaterOrEqual";
                                    break;
                                default:
                                    matchType = "equivalent";
                                    break;
                                }
                            }
                            fVersion.setEvaluation(matchType);
                            fVersion.setConfiguration(configName);
                            String untilVersionStr = component.getUntilVersionStr();
                            // An empty "until" version means no upper bound, passed as null.
                            String maxValue = untilVersionStr.isEmpty() ? null : untilVersionStr;
                            fVersion.addData(component.getVersionStr(), "Version", null, null, maxValue);

                            componentDeps.add(createSwComponentDependency(component, fVersion, 1,
                                    MessageFormat.format(UtilsText
                                            .safeString(Messages.get().Controller_ProblemComponentVersionMismatch),
                                            getSdkComponentName(component)),
                                    configName, config));

                        }
                    }
                }

            }
            globalDeps.addAll(componentDeps);
            globalDeps.addAll(collectDependenciesOnOtherToolsProblems());

            // An empty dependency list is stored as null.
            if (globalDeps.isEmpty()) {
                globalDeps = null;
            }

            periphs.setGlobalDependencies(globalDeps);
        }

        return globalParams.getProblems();
    }

    private Collection<GenericProblem> collectScriptProblems() {
        Collection<GenericProblem> scriptProblems = new ArrayList<>();
        ScriptResult generationResult = null;

        // don't wait for the generation, just take the last result
        synchronized (codeManager) {
            if (codeManager.isGeneratingCode()) {
                return scriptProblems;
            }
            generationResult = codeManager.getGeneratedCode();
        }

        String resource = "Sources";
        boolean isCodePreviewEnabled = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
            .isCodePreviewEnabled();

        // A timeout counts only when code preview is enabled and takes precedence over other
        // failures.
        if ((generationResult != null && isCodePreviewEnabled && generationResult.isFailedDueTimeout())) {
            String errorMessage = UtilsText.safeString(Messages.get().Controller_SourcesGeneration_GenerationFailedDueTimeout);
            scriptProblems.add(new GenericProblem(getProductId(), 2, errorMessage,
                    makeDependencySourceName(null), resource, errorMessage));
        } else if ((generationResult == null && isCodePreviewEnabled) || (generationResult != null && generationResult.isFailed())) {
            String errorMessage = UtilsText.safeString(Messages.get().Controller_SourcesGeneration_CannotGenerateDueToInternalError);
            scriptProblems.add(new GenericProblem(getProductId(), 2, errorMessage,
                    makeDependencySourceName(null), resource, errorMessage));
        } else if (generationResult != null) {
            // Each non-blank error line becomes a level-2 problem and each non-blank warning line
            // a level-1 problem.
            Collection<String> errorMessages = getNonBlankLines(generationResult.getErrors());
            scriptProblems.addAll(getProblemsFromText(errorMessages, 2, resource));

            Collection<String> warningMessages = getNonBlankLines(generationResult.getWarnings());
            scriptProblems.addAll(getProblemsFromText(warningMessages, 1, resource));
        }

        return scriptProblems;
    }

    /**
     * Generates problems from not satisfied dependencies on other tools.
     * 
     * @return list of problems
     */
    private Collection<StorageDependency> collectDependenciesOnOtherToolsProblems() {
        // dependencies on other tools are collected only when the platform is running
        if (!Platform.isRunning()) {
            return Collections.emptyList();
        }

        Collection<StorageDependency> dependenciesProblems = new ArrayList<>();
        // One dependency per other tool required by the profile, at problem level 2, requiring
        // that tool to be enabled.
        for (String tool : getProfile().getOtherRequiredTools()) {
            String error = MessageFormat.format(Messages.get().Controller_RequiredToolDisabled, tool);

            StorageDependency storageDependency = new StorageDependency();
            storageDependency.setDependencyCreator(DependencyCreator.TOOL);
            storageDependency.setDescription(error);
            storageDependency.setResourceType("Tool");
            storageDependency.setResourceId(tool);
            storageDependency.setSource(this.getProductId());
            storageDependency.setProblemLevel(2);

            StorageDependencyFeature feature = new StorageDependencyFeature();
            feature.setName("enabled");
            feature.setData(Arrays.asList(DependencyFactory.createFeatureData("true", null)));
            feature.setEvaluation("equal");
            storageDependency.setFeatures(Arrays.asList(feature));
            dependenciesProblems.add(storageDependency);
        }
        return dependenciesProblems;
    }

    @Override
    public boolean isMcuSupported(ICommonConfig mcuId) {
        // Support is decided by the peripherals processor filter for the given common
        // configuration.
        return ProcessorFilterForPeripherals.isSupported(mcuId);
    }

    /**
     * @return error message for unsupported MCU for this controller or {@code null} if MCU is supported
     */
    @Nullable
    public String getUnsupportedMcuError() {
        // The message of the unsupported-MCU problem, or null if there is none.
        PeripheralsGenericProblem problem = getUnsupportedMcuProblem();
        return problem == null ? null : problem.getMessage();
    }

    /**
     * Check if controller state is as expected by model. If not, return the error.
     * 
     * @return error state of controller
     */
    public @Nullable String getToolError() {
        // When the tool is off there is never a tool error.
        if (isOn) {
            return getUnsupportedMcuError();
        }
        return null;
    }

    /**
     * Find all instances that match the component type
     * 
     * @param componentType desired component type
     * @return list of matching instances
     */
    public List<IComponentInstanceConfig> getAllComponentInstances(String componentType) {
        // Matches on the component ID of each instance across all groups.
        return getAllInstances().stream().filter(ci -> ci.getComponent().getId().equals(componentType))
                .collect(CollectorsUtils.toList());
    }

    public List<IComponentInstanceConfig> getAllInstances() {
        return profile.getAllInstances();
    }

    /**
     * Stores the Peripherals tool described by the YAML content into the given configuration,
     * replacing its Peripherals tool.
     *
     * @param targetConfig configuration to fill
     * @param content YAML content extracted from generated peripherals sources
     */
    public void fillTargetConfig(ISharedConfiguration targetConfig,
            FileYamlContent<PeriphsProfileInfo, IYamlStorable> content) {
        // The Peripherals tool of the target is replaced by one converted from the YAML content,
        // restricted to the supported derivatives.
        targetConfig.getTools().setTool(YamlStorageConverter.toStorage(content,
                SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools()));
    }

    public void resetToProcessorDefault(IFunctionalGroup functionalGroupLoc) {
        // Inside the IDE, removal of the group's SW components is announced before the reset, only
        // if there are any.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            Map<String, IComponentInstanceConfig> instances = functionalGroupLoc.getInstances();
            StringBuilder swComponents = new StringBuilder();
            for (IComponentInstanceConfig config : instances.values()) {
                config.getComponent().getComponents().forEach(x -> swComponents.append(x.getName()).append(";"));
            }
            if (swComponents.length() != 0) {
                fireListeners(new ToolEvent.Builder(EventTypes.COMPONENT_REMOVED)
                        .setOriginator(swComponents).build());
            }
        }

        runTransaction(() -> {
            // Distinct component IDs used by the group, collected before its configured components
            // are cleared.
            List<String> components = functionalGroupLoc.getInstances().values().stream()
                    .map(i -> i.getComponent().getId()).distinct().collect(CollectorsUtils.toList());
            // clear configured components of the group
            functionalGroupLoc.setConfiguredComponents(new HashMap<>());

            // remove components without instances
            List<String> componentsToRemove = components.stream()
                    .filter(c -> getAllComponentInstances(c).isEmpty())
                    .collect(CollectorsUtils.toList());
            // Only components without instances anywhere in the profile are removed.
            if (!componentsToRemove.isEmpty()) {
                removeComponents(componentsToRemove, Controller.class);
            }

            // One change covers the whole reset, with the controller as originator.
            handleSettingChange(EventTypes.CHANGE, this,
                    UtilsText.safeString(Messages.get().Controller_Action_ResetToProcessorDefaults));
        });
    }

    @Nullable
    public StoragePeriphsTool getProcessorMexDefaultToolStorage() {
        // Null when there is no processor preset MEX file or it does not exist on disk.
        File presetMex = getProcessorMex();
        @Nullable
        StoragePeriphsTool tool = null;

        if (presetMex != null && presetMex.exists()) {
            tool = StorageUtils.getToolStorage(presetMex);
        }
        return tool;
    }

    public void resetToProcessorMexDefaults(IFunctionalGroup groupToReset) {
        StoragePeriphsTool tool = getProcessorMexDefaultToolStorage();
        // Without preset storage the reset does nothing.
        if (tool == null) {
            return;
        }

        StoragePeriphsFuncGroup functionalGroupStorage;
        // A preset with a single group is always used; otherwise the preset group with the same
        // name is chosen, and none found means no reset.
        if (tool.getFuncGroups().size() == 1) {
            functionalGroupStorage = tool.getFuncGroups().get(0);
        } else {
            functionalGroupStorage = CollectionsUtils.nullableOptionalGet(
                    tool.getFuncGroups().stream().filter(x -> x.getName().equals(groupToReset.getName())).findAny());
        }

        if (functionalGroupStorage == null) {
            return;
        }
        PeriphsProfile profileLoc = getProfile();

        resetToProcessorMexDefaultsInternal(groupToReset, functionalGroupStorage, profileLoc);

        handleSettingChange(EventTypes.CHANGE, this,
            UtilsText.safeString(Messages.get().Controller_Action_ResetToProcessorMexDefaults));
    }

    private void resetToProcessorMexDefaultsInternal(IFunctionalGroup groupToReset,
        StoragePeriphsFuncGroup presetFunctionalGroup, PeriphsProfile profileLoc) {
        // Type IDs the MCU does not know map to null and are skipped below.
        List<@Nullable ConfigurationComponentTypeId> components = presetFunctionalGroup.getInstances().stream()
            .map(i -> getMcu().getAvailableComponents().getConfigCompTypeId(i.getType_id()))
            .collect(CollectorsUtils.toList());

        for (ConfigurationComponentTypeId componentTypeId : components) {
            if (componentTypeId == null) {
                continue;
            }

            // Each needed component is created or fetched; a failure is logged and the reset
            // continues.
            IComponentConfig component = createOrGetComponent(componentTypeId.getTypeId(), Controller.class, true);
            if (component == null) {
                LOGGER.log(Level.SEVERE,
                    "Component with typeId \"{0}\" cannot be created during reload of functional group from default processor MEX",
                    componentTypeId.getTypeId());
            }
        }

        FunctionalGroup newFunctionalGroup = null;
        // With group synchronization on and more than one group, the current group's storage is
        // kept and only its instances are replaced; otherwise the preset group's storage is used
        // as is.
        if (profileLoc.isFunctionalGroupSynchronizationEnabled() && profileLoc.getFunctionalGroups().size() > 1) {
            StoragePeriphsFuncGroup groupStorage = groupToReset.getStorageFuncGroup();
            groupStorage.setInstances(presetFunctionalGroup.getInstances());

            newFunctionalGroup = new FunctionalGroup(profileLoc.getChildContext(), groupStorage, groupToReset.getMcu());
        } else {
            newFunctionalGroup = new FunctionalGroup(profileLoc.getChildContext(), presetFunctionalGroup,
                groupToReset.getMcu());
        }

        // The old group is replaced by the new one, which then becomes active without separate
        // change handling.
        profileLoc.removeFunctionalGroup(groupToReset);
        profileLoc.addFunctionalGroup(newFunctionalGroup);

        setFunctionalGroup(newFunctionalGroup, false, Controller.class);
    }

    public void resetToStorageFuncGroup(List<StoragePeriphsFuncGroup> functions, String selectedConfiguration,
            StoragePeriphsFuncGroup changedFuncGroup) {

        StoragePeriphsFuncGroup boardFuncGroup = null;
        // The first storage group whose configuration name equals selectedConfiguration is used;
        // none found means nothing changes.
        for (StoragePeriphsFuncGroup storageFuncGroup : functions) {
            if (Objects.equals(storageFuncGroup.getConfigurationName(), selectedConfiguration)) {
                boardFuncGroup = storageFuncGroup;
                break;
            }
        }
        if (boardFuncGroup != null) {
            // The changed group is filled with the board group's values.
            changedFuncGroup.fillWithValues(boardFuncGroup);
        } else {
            return;
        }

        // Counts groups flagged as called from init after the fill. Example: two flagged groups
        // give 2, so the changed group's flag is cleared.
        int initCounter = 0;
        for (StoragePeriphsFuncGroup storageFuncGroup : profile.getStoragePeripheralsTool().getFuncGroups()) {
            if (storageFuncGroup.isCalledFromInit())
                initCounter++;
        }
        if (initCounter > 1) {
            changedFuncGroup.setCalledFromInit(false);
        }

        // A full reload applies the modified storage to the profile.
        reloadFromSharedConfig();
    }

    @Override
    public boolean hasModeWithMasterPeripheralNotDefined(IConfigurationComponent configurationComponent,
            String funcGroupName) {
        IFunctionalGroup funcGroup = profile.getFunctionalGroup(funcGroupName);
        if (funcGroup != null) {
            // True when some available scenario of the component has no master peripheral in that
            // group; an unknown group gives false.
            return CollectionsUtils.containsNullValue(getAvailableModes(configurationComponent, funcGroup, null).stream()
                    .map(Mode::getMasterPeripheral));
        }
        return false;
    }

    public void setSourceCodeRefreshManager(@Nullable PeripheralsSourceCodeRefreshHandler managerHandler) {
        this.codeRefreshManagerHandler = managerHandler;
    }

    public void removeSourceCodeRefreshManager() {
        codeRefreshManagerHandler = null;
    }

    /**
     * Refreshes the attached source code view. Nothing happens without a handler or without a
     * refresh manager; the field is read once, so a concurrent removal cannot slip in between.
     */
    public void refreshSourceCodeView() {
        final PeripheralsSourceCodeRefreshHandler handler = codeRefreshManagerHandler;
        if (handler != null) {
            final IViewRefreshManager refreshManager = handler.getRefreshManager();
            if (refreshManager != null) {
                refreshManager.refresh();
            }
        }
    }

    public void setRegistersRefreshManager(@Nullable RegistersContentProvider managerHandler) {
        registerRefreshManagerHandler = managerHandler;
    }

    public void removeRegistersRefreshManager() {
        registerRefreshManagerHandler = null;
    }

    @Override
    public boolean canCopy(ISettingConfig setting) {
        // Copying is allowed for every setting.
        return true;
    }

    public void createComponentInstance(Map<String, @Nullable String> selectedPeripheralsPerComponents) {
        for (Map.Entry<String, @Nullable String> componentPeripheral : selectedPeripheralsPerComponents.entrySet()) {

            // Keys have the form "typeId:swComponentId"; only the part before the first ":" is
            // used.
            String compTypeId = componentPeripheral.getKey().split(":")[0];

            ConfigurationComponentTypeId configCompType = mcu.getAvailableComponents().getConfigCompTypeId(compTypeId);
            if (configCompType == null) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[TOOL] Component with type ID \"{0}\" does not exist and cannot be instantiated",
                        compTypeId));
                continue;
            }
            IConfigurationComponent configComp = configCompType.getConfigurationComponent();
            if (configComp.isGlobalOnly()) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[TOOL] Component with type ID \"{0}\" does not exist or is global only, so it cannot be instantiated",
                        configCompType.getTypeId()));
                continue;
            }

            // Components that cannot have more instances in the active group are skipped.
            if (!canCreateInstances(configComp, functionalGroup.getName())) {
                continue;
            }

            Collection<IComponentInstanceConfig> instances = functionalGroup.getInstancesOfType(configComp.getId());

            // A component that already has an instance in the active group is skipped.
            if (!instances.isEmpty()) {
                LOGGER.info(() -> MessageFormat.format(
                        "[TOOL] The component with type ID \"{0}\" has instance for the current functional group!",
                        configCompType.getTypeId()));
                continue;
            }

            String peripheralToUse = componentPeripheral.getValue();
            // A component without a suitable mode for the peripheral is skipped.
            Mode modeToSelect = getComponentMode(configComp, functionalGroup, peripheralToUse);
            if (modeToSelect == null) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[DATA] The component with type ID \"{0}\" has no available mode for the current MCU!",
                        configCompType.getTypeId()));
                continue;
            }

            // A null peripheral is accepted only when the chosen mode has no master peripheral.
            if (peripheralToUse == null && modeToSelect.getMasterPeripheral() != null) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[DATA] There is no peripheral that can be used to create component instance with type ID \"{0}\"!",
                        configCompType.getTypeId()));
                continue;
            }

            IComponentConfig component = createOrGetComponent(configCompType.getTypeId(), this, true);
            if (component == null) {
                LOGGER.info(() -> MessageFormat.format("[TOOL] The component with type ID \"{0}\" does not exist.",
                        configCompType.getTypeId()));
                continue;
            }

            // The instance gets a unique automatic name, the chosen mode and a fresh UUID before
            // synchronizeValue.
            String name = createInstanceName(getAutomaticName(component, peripheralToUse), functionalGroup);
            IComponentInstanceConfig componentSetting = new ComponentInstanceConfig(component.getComponent(),
                    functionalGroup, name, modeToSelect, peripheralToUse, component.getChildContext(), mcu);
            componentSetting.setUUID(UUID.randomUUID().toString());
            componentSetting.synchronizeValue(null);
        }

        // One change event is fired after the loop, even if every entry was skipped.
        handleSettingChange(EventTypes.CHANGE, Controller.class,
                UtilsText.safeString(Messages.get().Controller_Action_CreateComponentInstance));
    }

    /**
     * @param addIds ids of SW components
     * @return map of all peripherals available to be used by component. Keys are component's typeId followed by ":"
     *     and the SW component id. In case that component Mode doesn't require Master Peripheral in MCU's definition,
     *     list of peripherals is {@code null}.
     */
    public Map<String, @Nullable List<String>> getPeripheralsForComponents(List<String> addIds) {
        // Keys are "typeId:swComponentId"; LinkedHashMap keeps component order.
        Map<String, @Nullable List<String>> peripherals = new LinkedHashMap<>();
        Map<String, String> componentsBySwComp = getComponentsBySwComponents(addIds);
        for (Map.Entry<String, String> compId : componentsBySwComp.entrySet()) {
            Set<String> peripheralsForComponent = new HashSet<>();
            ConfigurationComponentTypeId configCompType = mcu.getAvailableComponents()
                    .getConfigCompTypeIdByType(compId.getKey());
            if (configCompType == null) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[TOOL] Component with type ID \"{0}\" does not exist and cannot be instantiated",
                        compId));
                continue;
            }
            IConfigurationComponent component = configCompType.getConfigurationComponent();
            if (component.isGlobalOnly()) {
                LOGGER.severe(() -> MessageFormat.format(
                        "[TOOL] Component with type ID \"{0}\" is global only, so it cannot be instantiated",
                        configCompType.getTypeId()));
                continue;
            }

            // Components that cannot take instances in the active group, or already have one
            // there, are left out of the map.
            if (!canCreateInstances(component, functionalGroup.getName())) {
                continue;
            }

            Collection<IComponentInstanceConfig> instances = functionalGroup.getInstancesOfType(component.getId());

            if (!instances.isEmpty()) {
                LOGGER.info(() -> MessageFormat.format(
                        "[TOOL] The component with ID \"{0}\" already has instance for the current functional group!",
                        component.getId()));
                continue;
            }

            // Example: type "t1" providing SW component "s1" gives key "t1:s1".
            String peripheralsKey = configCompType.getTypeId() + ":" + compId.getValue();

            for (Mode mode : component.getScenarios()) {
                Mode modeToSelect = mode;
                MasterPeripheral compMasterPeriph = modeToSelect.getMasterPeripheral();
                if (compMasterPeriph != null) {
                    List<String> availablePeripherals = getAvailablePeripherals(functionalGroup, modeToSelect);
                    List<String> usablePeripherals = getUsablePeripherals(functionalGroup, modeToSelect);
                    // Non-exclusive scenarios offer every usable peripheral; exclusive ones offer
                    // only those still available.
                    if (!compMasterPeriph.isExclusive()) {
                        peripheralsForComponent.addAll(usablePeripherals);
                        peripherals.put(peripheralsKey, usablePeripherals);
                    } else {
                        peripheralsForComponent.addAll(availablePeripherals);
                        // must not be empty
                        if (!availablePeripherals.isEmpty()) {
                            peripherals.put(peripheralsKey, availablePeripherals);
                        }
                    }
                } else {
                    // if even one mode has no peripheral list has null
                    peripherals.put(peripheralsKey, null);
                }
            }

            // This final put decides the stored value: null when no scenario yielded a peripheral,
            // otherwise the deduplicated union in hash-set order.
            if (peripheralsForComponent.isEmpty()) {
                // if all modes have empty list - have null;
                peripherals.put(peripheralsKey, null);
                LOGGER.severe(() -> MessageFormat.format(
                        "[DATA] The component with type ID \"{0}\" has no available mode for the current MCU!",
                        compId));
            } else {
                peripherals.put(peripheralsKey, new ArrayList<>(peripheralsForComponent));
            }
        }
        return peripherals;
    }

    /**
     * @param addIds list of sw components ids
     * @return map of mcu's components ids that provide given sw components and those sw components as value
     */
    public Map<String, String> getComponentsBySwComponents(List<String> addIds) {
        // Maps each MCU component ID to a requested SW component name. Example: a component
        // providing "s1" and "s2" with both requested ends up with "s2", the later ID.
        Map<String, String> componentsBySwComp = new LinkedHashMap<>();
        Collection<IConfigurationComponent> components = mcu.getAvailableComponents().getConfigComps();
        for (String id : addIds) {
            for (IConfigurationComponent component : components) {
                for (SWComponent swComponent : component.getComponents()) {
                    if (swComponent.getName().equals(id)) {
                        componentsBySwComp.put(component.getId(), id);
                    }
                }
            }
        }
        return componentsBySwComp;
    }

    /**
     * @param configSetId id of configuration set
     * @return list of components, that contain config set
     */
    public List<IConfigurationComponent> getComponentsByConfigSet(String configSetId) {
        List<IConfigurationComponent> componentsByConfigSet = new ArrayList<>();
        Collection<IConfigurationComponent> components = mcu.getAvailableComponents().getConfigComps();
        for (IConfigurationComponent component : components) {
            // Components defining a config set with that ID.
            if (component.getConfigSet(configSetId) != null) {
                componentsByConfigSet.add(component);
            }
        }
        return componentsByConfigSet;
    }

    /**
     * Remove component instances by SW Component id
     * 
     * @param instances collection of sw component instances
     */
    public void removeComponentsSwCompInstances(Collection<String> instances) {
        // The SW component names are resolved to MCU component IDs; each component and all its
        // instances are then removed.
        Map<String, String> componentsBySwComp = getComponentsBySwComponents(new ArrayList<>(instances));
        boolean wasRemoved = false;

        for (Map.Entry<String, String> component : componentsBySwComp.entrySet()) {
            wasRemoved |= profile.removeComponent(component.getKey());

            for (IFunctionalGroup group : profile.getFunctionalGroups()) {
                wasRemoved |= group.removeAllInstances(component.getKey());
            }
        }

        if (wasRemoved) {
            handleSettingChange(EventTypes.CHANGE, this,
                    UtilsText.safeString(Messages.get().Controller_Action_RemoveComponent));
        }
    }

    @Override
    protected void resolveAssigns(IChild config) {
        // For a setting that is also a SetPresence, the SetPresence assigns are the ones used.
        List<AssignConfig> assigns = Collections.emptyList();

        if (config instanceof ISettingConfig) {
            assigns = ((ISettingConfig) config).getAssignConfigs();
        }

        if (config instanceof SetConfig.SetPresence) {
            assigns = ((SetConfig.SetPresence) config).getAssignConfigs();
        }

        for (AssignConfig assign : assigns) {
            // Only enabled assigns are written into register bitfields.
            if (assign.isEnabled()) {
                resolveAssignToRegisters(assign);
            }
        }

        // The REGISTERS_REFRESH option forces a registers refresh of the active group right after
        // resolution.
        if (config.isOptionSet("REGISTERS_REFRESH")) {
            RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
        }
    }

    public void resolveAssignToRegisters(AssignConfig assign) {
        RegistersModelSingleton registersMapConfig = RegistersModelSingleton.getInstance();

        for (RegisterConfig register : assign.getRegisters()) {
            // Every register of the assign gets its bitfield value in the active functional group.
            registersMapConfig.setValueOfBitfield(functionalGroup, register, assign.getParent(), null, assign, true);
        }
    }

    @Override
    public int getSettingsChangedEvent() {
        return 2;
    }

    private static List<AssignConfig> getAssignsInComponentInstances(List<IComponentInstanceConfig> instances) {
        // Flattens all assigns of the given instances.
        return instances.stream().flatMap(instance -> instance.getAllAssigns().stream()).collect(CollectorsUtils.toList());
    }

    public @Nullable PeripheralsSourceCodeRefreshHandler getCodeRefreshManagerHandler() {
        return codeRefreshManagerHandler;
    }

    public @Nullable RegistersContentProvider getRegistersRefreshManagerHandler() {
        return registerRefreshManagerHandler;
    }

    @Override
    public void refreshRegistersView() {
        // Reads the field once so a concurrent removal cannot make it null between check and use.
        RegistersContentProvider registerRefreshManagerHandlerLoc = registerRefreshManagerHandler;
        if (registerRefreshManagerHandlerLoc != null) {
            registerRefreshManagerHandlerLoc.refresh();
        }
    }

    @Override
    protected void setPeripheralSpecificImplementation(IComponentInstanceConfig component, String peripheral) {
        // Assigns are unregistered under the old peripheral, the peripheral changed, then
        // registered again and the registers refreshed.
        RegistersModelSingleton.getInstance().unregisterAllAssigns(getFunctionalGroup(), component);
        super.setPeripheralSpecificImplementation(component, peripheral);
        RegistersModelSingleton.getInstance().registerAllAssigns(getFunctionalGroup(), component);
        RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
    }

    @Override
    public void setComponentInstancesEnabledSpecificImplementation(Collection<IComponentInstanceConfig> configs,
            boolean enabled) {
        // Disabling drops an instance's assigns; enabling clears its cache before registering, so
        // assigns are evaluated against current values.
        for (IComponentInstanceConfig instance : configs) {
            if (!enabled) {
                RegistersModelSingleton.getInstance().unregisterAllAssigns(getFunctionalGroup(), instance);
            } else {
                // clear cached values before registering the assigns
                instance.clearCache();
                RegistersModelSingleton.getInstance().registerAllAssigns(getFunctionalGroup(), instance);
            }
        }

        super.setComponentInstancesEnabledSpecificImplementation(configs, enabled);

        // Registers of the active group are recomputed after the base implementation ran.
        RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
    }

    @Override
    protected void applyQuickSelectionSpecificImplementation(IPresettable presettable,
            IQuickSelection quickSelection) {
        // only for child containers - non child ones cannot possibly have assigns
        if (presettable instanceof IChildProvidable) {
            // Unregister before and register after the preset is applied, so old assigns do not
            // linger.
            RegistersModelSingleton.getInstance().unregisterAllAssigns(getFunctionalGroup(),
                    (IChildProvidable) presettable);
        }

        super.applyQuickSelectionSpecificImplementation(presettable, quickSelection);

        // only for child containers - non child ones cannot possibly have assigns
        if (presettable instanceof IChildProvidable) {
            RegistersModelSingleton.getInstance().registerAllAssigns(getFunctionalGroup(),
                    (IChildProvidable) presettable);
        }

        // Caches are cleared and asynchronous assign creation awaited before registers are
        // refreshed.
        profile.clearCache();
        // wait until asynchronous creation of assigns is finished
        RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();

        RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Nullable
    protected ISettingConfig addItemSpecificImplementation(ArrayConfig arrayConfig) {
        // Nothing happens in the registers model when the base implementation adds no item.
        ISettingConfig addedItem = super.addItemSpecificImplementation(arrayConfig);
        if (addedItem != null) {
            // The latch wait ensures asynchronously created assigns of the new item exist before
            // they are registered.
            RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();
            RegistersModelSingleton.getInstance().registerAllAssigns(getFunctionalGroup(), addedItem);

            if (addedItem instanceof IChildProvidable) {
                List<IChild> allChildren = ChildProviderHelper.getAllChildren((IChildProvidable) addedItem);
                for (IChild child : allChildren) {
                    // skip unavailable or disabled items
                    if (!child.isAvailable() || !child.isEnabled()) {
                        continue;
                    }

                    // Assigns of available and enabled children of the new item are resolved into
                    // register values.
                    resolveAssigns(child);
                }
            }

            RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
        }

        return addedItem;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected boolean removeItemSpecificImplementation(ArrayConfig arrayConfig, ISettingConfig childConfig) {
        // unregister assigns of the removed item before it is removed
        RegistersModelSingleton.getInstance().unregisterAllAssigns(getFunctionalGroup(), childConfig);

        // Registers are refreshed while the item is still in the array; only then does the base
        // implementation remove it.
        RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
        return super.removeItemSpecificImplementation(arrayConfig, childConfig);
    }

    @Override
    public @Nullable Display getDisplay() {
        return display;
    }

    @Override
    public void markPeripheralAsUsed(String peripheral) {
        // The first component type of type "custom_init" marks peripherals as used; without one,
        // only a log entry is written.
        List<ConfigurationComponentTypeId> componentTypeIdsByType = mcu.getAvailableComponents()
                .getComponentTypeIdsByType("custom_init");
        if (componentTypeIdsByType.isEmpty()) {
            LOGGER.log(Level.SEVERE,
                    () -> MessageFormat.format("No component of type \"{0}\" is available",
                            "custom_init"));
            return;
        }

        String typeId = componentTypeIdsByType.get(0).getTypeId();

        // The marking instance is created in the active functional group.
        createComponentInstance(typeId, peripheral, Controller.class);
    }

    @Override
    public boolean isPeripheralMarkedAsUsed(String peripheral) {
        boolean containsMarkingInstance = false;
        // True when any instance of the active group on that peripheral is of the marking type.
        for (IComponentInstanceConfig instance : getFunctionalGroup().getInstancesByPeripheral(peripheral)) {
            if (isInstanceTypeMarkPeripheralAsUsed(instance)) {
                containsMarkingInstance = true;
                break;
            }
        }
        return containsMarkingInstance;
    }

    @Override
    public void unmarkPeripheralAsUsed(String peripheral) {
        if (!isPeripheralMarkedAsUsed(peripheral)) {
            return;
        }

        List<IComponentInstanceConfig> componentInstance = getFunctionalGroup().getInstancesByPeripheral(peripheral);

        // Only one marking instance is removed, passed by its ID; the removal handles changes and
        // updates.
        List<String> markingInstances = componentInstance.stream()
                .filter(i -> isInstanceTypeMarkPeripheralAsUsed(i))
                .limit(1)
                .map(i -> i.getId())
                .collect(CollectorsUtils.toList());
        removeComponentInstances(markingInstances, true, Controller.class, true);
    }

    public List<SnippetNode> getSnippets() {
        ArrayList<SnippetNode> result = new ArrayList<>();
        // Builds one category per group and one per instance; groups and instances without
        // snippets are left out.
        for (IFunctionalGroup group : getProfile().getFunctionalGroups()) {
            Collection<IComponentInstanceConfig> instances = group.getInstances().values();
            if (instances.isEmpty()) {
                continue;
            }

            final String groupName = group.getName();
            SnippetCategory functionalGroupCategory = new SnippetCategory(groupName,
                MessageFormat.format(Messages.get().Controller_FunctionalGroupSnippetCategory_Description, groupName));

            for (IComponentInstanceConfig instance : instances) {
                // Only available, enabled settings that provide a snippet are used.
                List<IChild> allSettings = ChildProviderHelper.getAllChildren(instance);

                // only available and enabled settings that provide a snippet
                Iterator<IChild> iterator = allSettings.stream().filter(IChild::isAvailable).filter(IChild::isEnabled)
                        .filter(IChild::providesSnippet).iterator();
                if (!iterator.hasNext()) {
                    continue;
                }

                final String instanceName = instance.getName();
                SnippetCategory instanceCategory = new SnippetCategory(instanceName,
                    MessageFormat.format(Messages.get().Controller_InstanceSnippetCategory_Description, instanceName));

                while (iterator.hasNext()) {
                    IChild child = iterator.next();

                    // gather parents up to the config set to build the path of the snippet
                    LinkedList<IChild> parents = new LinkedList<>();
                    // Walks parents up to, but not including, the config set. Example: parents P1
                    // then P2 and child C give the path "P1 / P2 / C".
                    for (IChildProvidable parent = child.getChildContext()
                            .getParent(); parent != null && parent != child.getChildContext().getConfigSetConfig(); parent = ((IChild) parent)
                                    .getChildContext().getParent()) {
                        parents.addFirst((IChild) parent);
                    }

                    StringJoiner joiner = new StringJoiner(" / ");
                    parents.forEach(x -> joiner.add(x.getUiName()));

                    String name = child.getUiName();
                    // A SNIPPET_NAME option that is set, available and a String replaces the UI
                    // name; SNIPPET_DESCRIPTION works the same way for the description.
                    if (child.isOptionSet("SNIPPET_NAME") && child.isOptionAvailable("SNIPPET_NAME")) {
                        Object optionValue = child.getOptionValue("SNIPPET_NAME");
                        if (optionValue instanceof String) {
                            name = (String) optionValue;
                        }
                    }

                    joiner.add(name);

                    String description = UtilsText.safeString(child.getDescription());
                    if (child.isOptionSet("SNIPPET_DESCRIPTION")
                            && child.isOptionAvailable("SNIPPET_DESCRIPTION")) {
                        Object optionValue = child.getOptionValue("SNIPPET_DESCRIPTION");
                        if (optionValue instanceof String) {
                            description = (String) optionValue;
                        }
                    }

                    // The snippet text is the setting's current value turned into a string.
                    String value = UtilsText.safeToString(child.getValue());

                    instanceCategory.addChild(new SnippetInfo(joiner.toString(), description, value));
                }

                if (!instanceCategory.getChildren().isEmpty()) {
                    functionalGroupCategory.addChild(instanceCategory);
                }
            }

            // skip functional groups without snippets
            if (!functionalGroupCategory.getChildren().isEmpty()) {
                result.add(functionalGroupCategory);
            }
        }
        return result;
    }

    @Override
    public Collection<ConfigurationComponentTypeId> filterComponentsForCore(
            Collection<ConfigurationComponentTypeId> comps, String coreId) {
        // A dummy instance without a peripheral provides the context in which scenario
        // availability is evaluated.
        DummyComponentInstanceConfig dummy = new DummyComponentInstanceConfig(functionalGroup, null,
                functionalGroup.getChildContext(), mcu);

        // component can be used only if one of its scenarios that satisfies its availability
        IContext context = dummy.getExpressionContext();

        try {
            List<ConfigurationComponentTypeId> result = new ArrayList<>();
            for (ConfigurationComponentTypeId comp : comps) {
                // Global-only components are never returned.
                if (comp.getConfigurationComponent().isGlobalOnly()) {
                   continue; 
                }                
                                
                List<Mode> modes = comp.getConfigurationComponent().getScenarios();
                boolean hasModeAvailable = false;
                for (Mode mode : modes) {
                                       
                    if (mode.isAvailable(context)) {                  
                        // An available scenario without a core list fits every core.
                        List<String> cores = mode.getCores();
                        if (cores == null) {
                            hasModeAvailable = true;
                            break;
                        }
                        for (String core : cores) {
                            // Core entries are used as regular expressions. Example: entry
                            // "core.*" matches coreId "core0".
                            if (coreId.matches(core)) {
                                hasModeAvailable = true;
                            }
                        }
                    }                                       
                }
                
                if (hasModeAvailable) {
                    result.add(comp);                   
                }
            }
            return result;
        } catch (ExpressionException e) {
            e.log();
            return new ArrayList<>();
        }
    }

    @Override
    public PeriphsProfile getProfile() {
        // The profile is always a PeriphsProfile for this controller, so the cast does not fail.
        return (PeriphsProfile) profile;
    }

    @Override
    public String getProductId() {
        // Product ID used for profiling, validation sources and tool-change comparisons.
        return "Peripherals";
    }

    @Override
    protected void handleArraysAutoSizeFinalizeSpecificImplementation(boolean modificationsWerePresent) {
        super.handleArraysAutoSizeFinalizeSpecificImplementation(modificationsWerePresent);
        // Registers are recomputed only if autosizing actually modified arrays.
        if (modificationsWerePresent) {
            // this controller recomputes registers from assigns
            RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(getFunctionalGroup());
        }
    }

    @Override
    protected void handleArraysAutoSizeArrayModifiedSpecificImplementation(ArrayConfig array,
            CollectionsUtils.Pair<ArrayConfig.ArrayConfigAutosizeEvent, List<ISettingConfig>> changeEvent) {
        super.handleArraysAutoSizeArrayModifiedSpecificImplementation(array, changeEvent);

        // recompute assigns at the end in registers too
        ArrayConfig.ArrayConfigAutosizeEvent adding = changeEvent.getFirst();
        List<ISettingConfig> modifiedItems = changeEvent.getSecond();

        // Removed items have their assigns unregistered; added or modified items have theirs
        // registered in the active group.
        if (adding == ArrayConfig.ArrayConfigAutosizeEvent.REMOVING) {
            RegistersModelSingleton.getInstance().unregisterAllAssigns(functionalGroup, modifiedItems);
        } else { // adding or modifying
            RegistersModelSingleton.getInstance().registerAllAssigns(functionalGroup, modifiedItems);
        }
    }
}
