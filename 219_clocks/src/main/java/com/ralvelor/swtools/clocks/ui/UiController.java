package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.McuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.ClocksProfile;
import com.ralvelor.swtools.clocks.data.model.EmptyProfile;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.ClocksServiceProvider;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramCanvas;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.TextField;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.toolbar.ClocksFunctionManager;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Centralized clocks data handling.
 * <p>
 * Contains:
 * <ul>
 * <li>contains clock profile [{@link #profile}] which holds {@link McuDescriptor} and a set of clock configurations with settings</li>
 * <li>contains information about the lastly modified setting [{@link #lastlyChangedSetting}] and stores the profile into shared configuration</li>
 * <li>registers listener on changes of the shared configuration</li>
 * <li>registers listeners on clock data change and refresh problem events</li>
 * <li>takes care of initialization and disposal</li>
 * </ul>
 * <p>
 * Is generally singleton ({@link #getInstance()}, {@link SWTFactoryProxy}), but for testing purposes it is not mandatory
 * to use it that way.
 *
 */
public class UiController extends AController implements ICodeGenerator {
    @NonNull
    public static final String TOOL_NAME = "Clocks"; //$NON-NLS-1$

    @NonNull
    static final Logger LOGGER = LogManager.getLogger(UiController.class);

    /**
     * Holds McuDescriptor and a set of clock configurations with settings.
     */
    @NonNull
    protected IClocksProfile profile = new EmptyProfile(UtilsText.safeString(Messages.get().ClocksProfile_McuNotSelected));

    /**
     * Used to react on changes to shared config.
     */
    @Nullable
    private ISharedConfigurationListener sharedConfigListener;

    /**
     * Shared configuration of SW tools which is used to react on changes
     * in configuration of all tool (e.g. MCU changed, tool enabled/disabled...),
     * and to save the information about the current state of the tool.
     */
    @NonNull
    protected final ISharedConfiguration sharedConfig;

    private boolean inited = false;
    private boolean disposed = false;

    /** Whether the diagram should be included. */
    private boolean includeDiagram = false;
    /** Diagram canvas set from the view. */
    @Nullable
    private DiagramCanvas diagramCanvasInstance;

    /** Controlled by the enabled state of the clocks tool in shared configuration. */
    protected boolean enabled = true;

    /** Label of the lastly changed setting, used when marking the configuration dirty. */
    @Nullable
    private String lastlyChangedSetting;

    /** Display obtained in {@link #init()} when running in RAP. */
    @Nullable
    Display display;
    @Nullable
    private IEventListener sharedControllerListener;

    /**
     * To obtain object use {@link SWTFactoryProxy#getSingletonInstance(Class)}.
     */
    private UiController() {
        // The constructor only takes the shared configuration singleton and initializes TextField.
        // Listeners are registered later in init().
        sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        TextField.init();
        // Note: init() is called lazily from getInstance()
    }

    /**
     * Initializes internal values and registers listener for events.
     * <p>
     * Must be called after constructor or SWTFactory.createInstance
     */

    protected synchronized void init() {
        // init() runs at most once per instance. A second call, or a call after the instance is
        // disposed, throws.
        if (inited || disposed) {
            throw new IllegalStateException("The controller has already been initialized (or diposed)");
        }

        // Under RAP the service listener has to be registered on the UI thread, so it is queued on
        // the current display. If there is no current display, it is not registered at all.
        // Outside RAP it is registered directly, except in JUnit runs.
        if (Rap.isActive()) {
            display = Display.getCurrent();
            if (display != null) {
                // register the listener in the UI thread
                display.asyncExec(this::registerClocksServiceListener);
            } else {
                LOGGER.warning("ClocksServiceProvider not registered. This can led to several refresh issues."); //$NON-NLS-1$
            }
        } else if (!SWToolsPlatform.isRunningJUnitTest()) {
            registerClocksServiceListener();
        }

        // The profile is loaded before the shared configuration listener is added, so the first
        // notification already finds a loaded profile.
        loadProfileFromSharedConfig();

        sharedConfigListener = new SharedConfigurationAdapter() {
            private McuDescriptor lastConfigMcu = null;
            private String lastConfigBoard = null;
            private String lastConfigKit = null;

            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
                // On undo or redo the reload is skipped only when the stored clocks data equals
                // the current profile in MEX_AND_YAML compare mode and the YAML output flag also
                // matches. Any other reason always reloads.
                final IClocksProfile p = profile;
                // on undo/redo skip the reload when the stored profile and YAML setting are unchanged
                if (((reason == ConfigChangeReason.UNDO_REDO) && p.toStorageProfile(null).equals(sharedConfiguration.getTools().getClock(), StorageTool.CompareMode.MEX_AND_YAML))
                        && p.isYamlEnabled() == sharedConfiguration.getPreferences().isYamlOutputEnabled()) {
                    return;
                }

                // Only the shared configuration obtained in the constructor is accepted. A
                // notification from any other instance is rejected with an exception.
                if (sharedConfig != sharedConfiguration) {
                    throw new IllegalArgumentException("Unexpected change of shared configuration"); //$NON-NLS-1$
                }

                // check the enabled state ...
                final StorageClocksTool v = sharedConfig.getTools().getClock();
                // A missing clocks entry in shared configuration counts as enabled.
                enabled = v == null || v.isEnabled();
                if (enabled) {
                    try {
                        loadProfileFromSharedConfig();
                        // A new configuration drops the lastly changed settings, while other
                        // reload reasons keep them.
                        if (reason == ConfigChangeReason.NEW_CONFIG) {
                            // when a new configuration is set, we do not need to keep the lastly selected setting
                            clearLastlyChangedSettings();
                        }
                    } catch (IllegalStateException e) {
                        // Loading throws IllegalStateException when no processor can be obtained
                        // for the stored MCU. The tool is then switched to an empty profile
                        // instead of letting the exception escape the listener.
                        disableClocksTool();
                        LOGGER.log(Level.SEVERE, e, () -> new StringBuilder("[DATA] Cannot obtain Processor: ").append(sharedConfiguration.getCommonConfig().getMcu()) //$NON-NLS-1$
                                .append(". Clocks tool will be disabled").toString()); //$NON-NLS-1$
                    }
                } else {
                    disableClocksTool();
                }

                // notify listeners that the configuration has been reloaded
                final ToolEvent event = new ToolEvent.Builder(64).setOriginator(this).build();
                handleEvent(event);

                // The processor, board and kit are recorded after the reload so
                // commonConfigurationChanged can skip changes that leave all three unchanged. They
                // start as null, so the first common change always triggers a reload.
                lastConfigMcu = McuDescriptor.fromSharedConfig(sharedConfig.getCommonConfig());
                lastConfigBoard = sharedConfig.getCommonConfig().getBoard();
                lastConfigKit = sharedConfig.getCommonConfig().getKit();
            }

            @Override
            public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
                // skip when processor, board and kit did not change
                final McuDescriptor mcu = McuDescriptor.fromSharedConfig(sharedConfiguration.getCommonConfig());
                if (Objects.equals(mcu, lastConfigMcu) && Objects.equals(lastConfigBoard, sharedConfiguration.getCommonConfig().getBoard())
                        && Objects.equals(lastConfigKit, sharedConfiguration.getCommonConfig().getKit())) {
                    return;
                }
                configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
            }

            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration, final IConfigChangeContext changeContext) {
                Object source = changeContext.getSource();
                if (source instanceof StorageConfigurationPreferences) {
                    // A YAML preference change only updates the flag and regenerates code. The
                    // profile is not reloaded.
                    profile.setYamlEnabled(((StorageConfigurationPreferences) source).isYamlOutputEnabled());
                    profile.regenerateCode();
                } else if (source instanceof StorageClocksTool) {
                    boolean isEnabled = ((StorageClocksTool) source).isEnabled();
                    // A stored tool entry triggers a full reload only when its enabled flag
                    // differs from the current state. Other changes to the entry are ignored here.
                    if (isEnabled != enabled) {
                        configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
                    }
                }
            }

            @Override
            public int getListenerOrder() {
                // Listener order value used by the shared configuration when it notifies its
                // listeners.
                return 300;
            }
        };
        // add a listener to shared configuration
        sharedConfig.addListener(sharedConfigListener);

        // register only if workbench is running
        if (PlatformUI.isWorkbenchRunning()) {
            // Events on the clocks perspective recompute the active configuration and refresh
            // problems. Events on any other product perspective fire event 512 instead.
            IEventListener sharedControllerListenerLoc = event -> {
                if (event.object instanceof SwToolsProduct) {
                    SwToolsProduct product = (SwToolsProduct) event.object;
                    if (product.getPerspectiveID().equals("com.ralvelor.swtools.clocks.clocks.perspective")) { //$NON-NLS-1$
                        IClocksConfig config = getProfile().getActiveConfig();
                        if (config != null) {
                            config.recompute(null);
                            refreshAllProblems();
                            handleEvent(new ToolEvent.Builder(2048).build());
                        }
                    } else {
                        handleEvent(new ToolEvent.Builder(512).build());
                    }
                }
            };
            sharedControllerListener = sharedControllerListenerLoc;
            SharedController.getInstance().addListener(2, sharedControllerListenerLoc);
        }
        // react on clock data changes and store the profile into shared configuration
        final IEventListener uiControllerListener = new IEventListener() {
            @Override
            public void handle(@NonNull Collection<@NonNull ToolEvent> events) {
                for (ToolEvent event : events) {
                    // Only the first event in a batch is passed on. That event must not come from
                    // this listener itself and the profile must not be empty. The remaining events
                    // of the batch are dropped, so one batch causes at most one store and one
                    // dirty mark.
                    if (event.originator != this && !(profile instanceof EmptyProfile)) {
                        // handle only the first applicable event
                        handle(event);
                        break;
                    }
                }
            }

            @Override
            public void handle(@NonNull ToolEvent event) {
                // Inside this anonymous class, this is the listener object, not the UiController.
                // Events whose originator is the controller are therefore still handled.
                if (event.originator != this && !(profile instanceof EmptyProfile)) {
                    // Events from the function manager, and refresh events of type 256, take the
                    // functional-group path. Every other event stores the profile and marks the
                    // tool dirty.
                    if ((event.originator instanceof ClocksFunctionManager) || (event.type == 256)) {
                        handleFunctionalGroupEvent(event);
                    } else {
                        // update clocks tool and set configuration dirty
                        final StorageClocksTool clock = profile.toStorageProfile(sharedConfig.getTools().getClock());
                        sharedConfig.getTools().setClock(clock);
                        setDirty(clock, getLastlyChangedSetting());
                    }
                }
            }
        };
        // Stores the profile into shared configuration on clock data changes.
        addListener(402, uiControllerListener);
        //Register listener for refresh problem request
        final IEventListener refresProblemEventListener = event -> {
            if (SWToolsProperties.isHeadlessOn()) {
                refreshAllProblems();
            } else {
                // In headless mode the refresh runs synchronously on the calling thread. Otherwise
                // it is handed to UIJobHelper with the RAP display, which is null outside RAP.
                UIJobHelper.runNowOrInJob(this::refreshAllProblems, "Refresh clock problems", display);
            }
        };
        // Problem refresh requests are handled here.
        addListener(194, refresProblemEventListener);

        inited = true;
    }

    /**
     * Handle event originated from {@link ClocksFunctionManager} or a refresh event.
     * @param event event to handle
     * @see ClocksFunctionManager
     */
    void handleFunctionalGroupEvent(@NonNull ToolEvent event) {
        // Events other than 256 store the profile and mark the tool dirty. Type 256 runs the
        // refresh command instead and then re-adds the lastly changed settings.
        if (event.type != 256) {
            // store the profile and set tool as dirty
            final StorageClocksTool clock = profile.toStorageProfile(sharedConfig.getTools().getClock());
            sharedConfig.getTools().setClock(clock);
            setDirty(clock, getLastlyChangedSetting());
        } else if (PlatformUI.isWorkbenchRunning()) {
            // special refresh - called from functional group events
            final IClocksConfig config = profile.getActiveConfig();
            if (config != null) {
                // The lastly changed map is copied before the refresh command runs, so the entries
                // as they stood before the command can be re-added afterwards.
                final Map<@NonNull ISetting, @Nullable SettingValue> lastlyChanged = new HashMap<>(config.getSettingsConfig().getLastlyChanged());
                final IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
                try {
                    // If the command throws, the exception is logged and the re-adding step is
                    // skipped.
                    handlerService.executeCommand("com.ralvelor.swtools.clocks.command.refresh", null); //$NON-NLS-1$
                    // restore lastly changed settings
                    final SettingsConfig settingsConfig = config.getSettingsConfig();
                    lastlyChanged.entrySet().forEach(e -> settingsConfig.addLastlyChangedSetting(e.getKey(), e.getValue()));
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Cannot refresh clocks tool", e); //$NON-NLS-1$
                    // do not act if it fails / cannot be executed
                }
            }
        }
    }

    /**
     * Sets current {@link StorageClocksTool} clock tool as dirty
     * @param clock impl to set as dirty
     * @param label the setting which has been changed
     */
    void setDirty(@NonNull StorageClocksTool clock, @Nullable String label) {
        setDirty(sharedConfig, TOOL_NAME, clock, label, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
    }

    private void registerClocksServiceListener() {
        if (PlatformUI.isWorkbenchRunning()) {
            // update configuration state of the ClocksServiceProvider on related events
            ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
            if (service != null) {
                // The instanceof check also rejects a null provider, so the listener is added only
                // when the clocks source provider is registered.
                ISourceProvider provider = service.getSourceProvider("com.ralvelor.swtools.clocks.isConfigurationRemovable"); //$NON-NLS-1$
                if (provider instanceof ClocksServiceProvider) {
                    addListener(246, new IEventListener() {
                        @Override
                        public void handle(@NonNull ToolEvent event) {
                            ((ClocksServiceProvider) provider).updateConfigurationState();
                        }
                    });
                }
            }
        }
    }

    /**
     * Connecting profile with shared configuration for clocks tool.
     */
    protected void loadProfileFromSharedConfig() {
        final StorageClocksTool clocks = sharedConfig.getTools().getClock();
        final IClocksProfile profileLoc;
        // With nothing stored, a profile for the common-config MCU is created with one default
        // configuration, which is also made active.
        if (clocks == null) {
            // nothing is stored, create profile with a default active configuration
            profileLoc = ClocksProfile.createProfileForMcu(sharedConfig.getCommonConfig());
            final IClocksConfig defConfig = profileLoc.createDefaultConfig();
            profileLoc.addConfig(defConfig);
            profileLoc.setActiveConfig(defConfig);
        } else {
            profileLoc = ClocksProfile.fromStorageProfile(clocks, sharedConfig.getCommonConfig());
        }

        setProfile(profileLoc);
        // Code is regenerated for the profile that was just set, including an empty one.
        profile.regenerateCode();

        // An EmptyProfile is never written back, so stored clocks data is kept while the tool
        // cannot load it.
        if (!(profileLoc instanceof EmptyProfile)) {
            // store the profile into shared configuration
            final StorageClocksTool newProfile = getProfile().toStorageProfile(sharedConfig.getTools().getClock());
            sharedConfig.getTools().setClock(newProfile);
        }
    }

    /**
     * Clears the last changed settings for the active configuration.
     */
    protected void clearLastlyChangedSettings() {
        final IClocksConfig activeConfig = profile.getActiveConfig();
        if (activeConfig != null) {
            activeConfig.getSettingsConfig().clearChanges();
        }
    }

    /**
     * Refresh tool values when change of registers occurred - decode registers into tool values and recompute the tool.
     * @param bitFieldInfo register information to be loaded
     * @param configName name of the target configuration or <code>null</code> if active one is to be used
     * @param overrideLocks flag indicating whether locks defined in SWTools files should be overridden
     * @return always <code>true</code>
     */
    public boolean loadConfigurationFromBitFieldState(@NonNull Collection<@NonNull BitFieldInfo> bitFieldInfo, @Nullable String configName, boolean overrideLocks) {
        // find the suitable config to be updated
        final IClocksConfig activeConfig = profile.getActiveConfig();
        // A non-empty configName adds a new configuration under that name. A null or empty name
        // replaces the active configuration, or uses a generated unique name when there is no
        // active configuration.
        final boolean createNew = configName != null && !configName.isEmpty();
        final String activeConfigName = activeConfig != null ? activeConfig.getName() : profile.createUniqueConfigName();

        // name either:
        // a) to new name set by caller
        // b) to existing active config name
        final String name = createNew ? configName : activeConfigName;

        // create and add config properly
        final IClocksConfig config = ClocksProfile.fromBitFieldConfig(profile.getMcu(), profile, bitFieldInfo, UtilsText.safeString(name), overrideLocks);
        // remove requirement problems from config
        final Set<@NonNull ClocksProblem> requirementProblems = config.getProblems().stream().filter(x -> x.getProblemType().equals(ClocksProblem.Type.REQUIREMENT)).collect(CollectorsUtils.toSet());
        requirementProblems.forEach(x -> UserLogger.getInstance().warning(x.getMessage()));
        config.removeProblems(requirementProblems);

        // add and select config
        if (createNew) {
            profile.addConfig(config);
        } else {
            profile.updateConfig(config);
        }
        profile.setActiveConfig(config);
        profile.regenerateCode();
        // The same event that addAndOpenConfig fires after changing the active configuration.
        handleEvent(new ToolEvent.Builder(160).build());

        // we will recompute config and refresh if the handler is available
        if(PlatformUI.isWorkbenchRunning()) {
            final IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
            try {
                handlerService.executeCommand("com.ralvelor.swtools.clocks.command.refresh", null); //$NON-NLS-1$
            } catch (Exception e) {
                // do not act if it fails / cannot be executed
                LOGGER.log(Level.SEVERE, "Cannot refresh clocks tool.", e); //$NON-NLS-1$
            }
        }
        // The result does not depend on whether the refresh command succeeded.
        return true;
    }

    /**
     * Disable clock tool and set empty profile.
     */
    protected void disableClocksTool() {
        final IClocksProfile profileLoc = new EmptyProfile(UtilsText.safeString(Messages.get().ClocksProfile_ToolDisabled));
        setProfile(profileLoc);
    }

    /**
     * Returns the user-singleton instance obtained from {@link SWTFactoryProxy}.
     * <p>
     * The {@link #init()} method is invoked lazily when the instance has not been initialized yet.
     *
     * @return user-singleton instance of the {@link UiController}
     * @throws IllegalStateException if the instance has already been disposed or cannot be obtained
     */
    public static @NonNull UiController getInstance() {
        try {
            UiController controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(UiController.class);
            // The check outside the lock lets an initialized, live instance return without
            // locking. Inside the lock, disposed is checked again and init() is called only if no
            // other thread has already done it.
            if (!controller.inited || controller.disposed) {
                // initialize lazily; synchronized so it does not collide with dispose()
                synchronized (controller) {
                    if (controller.disposed) {
                        throw new IllegalStateException(UiController.class.getSimpleName() + " has already been disposed");//$NON-NLS-1$
                    }
                    if (!controller.inited) {
                        controller.init();
                    }
                }
            }
            return controller;
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures from the factory are rethrown as IllegalStateException, so
            // callers only have to handle one exception type.
            throw new IllegalStateException("Cannot obtain user-singleton instance of: " + UiController.class.getSimpleName(), e); //$NON-NLS-1$
        }
    }

    /**
     * Unregisters the shared configuration and shared controller listeners.
     */
    public synchronized void dispose() {
        // Only the shared configuration and shared controller listeners are removed here.
        final ISharedConfigurationListener listenerLoc = sharedConfigListener;
        if (listenerLoc != null) {
            sharedConfig.removeListener(listenerLoc);
        }
        IEventListener sharedControllerListenerLoc = sharedControllerListener;
        if (sharedControllerListenerLoc != null) {
            SharedController.getInstance().removeListener(sharedControllerListenerLoc);
        }
        disposed = true;
    }

    public void forceCodeRegeneration() {
        profile.forceCodeRegeneration();
    }

    // ============================
    // Getters and Setters
    // ============================
    /**
     * Returns clocks profile stored in UiController - only one instance for MCU now.
     * @return {@link #profile}
     * @see IClocksProfile
     */
    public @NonNull IClocksProfile getProfile() {
        return profile;
    }

    /**
     * Sets clocks profile in UiController - only one instance for MCU now.
     * <p>
     * <b>Note:</b> caller is responsible for creating valid {@link IClocksConfig} or for creating
     * {@link #profile} with desired state.
     *
     * @param profile to set
     * @see IClocksProfile
     */
    public void setProfile(@NonNull IClocksProfile profile) {
        this.profile = profile;
    }

    /**
     * Tries to create and add new config to the profile. Only up to 20 configs is supported.
     * <p>
     * When <code>replaceIfNecessary</code> is set to <code>true</code> and proposed config name already exists in clocks tool,
     * then the config with such name is automatically replaced by new one. If this flag is set to <code>false</code>, but config with
     * the same name exists, then the name of the newly added config is changed to ensure uniqueness.
     *
     * @param original to copy from or <code>null</code> to create a default config
     * @param proposedName for config
     * @param description for config
     * @param replaceIfNecessary if 'true' and proposed name is equal to any of existing one then old
     *        configuration is replaced by the new one, otherwise newly created configuration receives
     *        unique name
     * @return newly created config when added or 'null' if the number of configs is already
     *         maximal.
     */
    public @Nullable IClocksConfig tryCreateConfig(@Nullable IClocksConfig original, final @Nullable String proposedName, final @Nullable String description,
            final boolean replaceIfNecessary) {
        // The limit is checked before the transaction starts, so a full profile returns null
        // without creating anything.
        if (!canAddConfig()) {
            return null;
        }

        // The result of the transaction is unwrapped. It is null when the transaction yields no
        // value.
        return CollectionsUtils.nullableOptionalGet(runTransaction(new Supplier<@Nullable IClocksConfig>() {
            @Override
            public @Nullable IClocksConfig get() {
                // clone - create new instance of config
                IClocksConfig newConfig = original == null ? profile.createDefaultConfig() : original.clone(original.getClocksModel());
                // obtain final name and/or ensure its uniqueness
                String finalName = proposedName;
                // Names are matched exactly and case-sensitively. Only the first configuration
                // with a matching name is used.
                final IClocksConfig oldConfig = CollectionsUtils.nullableOptionalGet(profile.getConfigs().stream().filter(x -> x.getName().equals(proposedName)).findFirst());
                final boolean replacing = oldConfig != null && replaceIfNecessary;
                // When replacing, the existing configuration is reset to defaults and reused
                // instead of the new copy. It is not added again, so the profile keeps the same
                // number of configurations.
                if (replacing && oldConfig != null) {
                    // attempt to reuse existing config, reset its settings to its default values
                    newConfig = profile.resetToDefaults(oldConfig);
                }
                // A null or empty name is replaced by a generated unique name, and so is a
                // duplicate name when replacing is not allowed. In both cases a warning shows the
                // old and new name. For example, proposing "A" when "A" exists and
                // replaceIfNecessary is false gives a generated name.
                if (finalName == null || UtilsText.isEmpty(finalName) || (!isConfigNameUnique(finalName) && !replaceIfNecessary)) {
                    // if name is not right or we try to rename config
                    // create unique one and user should see that it was renamed
                    finalName = profile.createUniqueConfigName();
                    GuiController.getInstance().getUserLogger()
                            .warning(MessageFormat.format(Messages.get().UiController_WarningRenamingConfig, proposedName, finalName), TOOL_NAME);
                }

                final String finalDescription = UtilsText.safeString(description);

                // set name, description and default init flag
                newConfig.setName(finalName);
                newConfig.setDescription(finalDescription);
                // A created or replaced configuration is never marked as default init.
                newConfig.setCalledFromDefaultInit(false);

                // Only a newly created configuration is added and made active. A replaced one
                // keeps its place and the active configuration stays unchanged.
                if (!replacing) {
                    addAndOpenConfig(newConfig);
                }
                return newConfig;
            }
        }));
    }

    /**
     * Returns whether it is possible to add new configuration based on the number of configurations
     * @return true is config can be added
     */
    public boolean canAddConfig() {
        // At most 20 configurations: 19 existing allows one more, 20 does not.
        if (profile.getConfigs().size() < 20) {
            return true;
        }
        return false;
    }

    /**
     * Adds configuration to list of configurations in profile, sets as active and regenerates code.
     * @param newConfig to add
     */
    void addAndOpenConfig(@NonNull IClocksConfig newConfig) {
        profile.addConfig(newConfig);
        profile.setActiveConfig(newConfig);
        // Code is regenerated before the event, so listeners see output for the newly active
        // configuration.
        profile.regenerateCode();
        // fires config event to change data page to opened config
        final ToolEvent event = new ToolEvent.Builder(160).build();
        handleEvent(event);
    }

    /**
     * Sets given config as config of default init <b>in profile</b>.
     * Sets all other configs of NOT init when passed config is contained in profile
     * @param config to set, in case it is contained in profile, otherwise no-op
     */
    public void setConfigOfDefaultInit(@Nullable IClocksConfig config) {
        // ensure given config exists so it can be successfully changed
        if (config == null || profile.getConfigs().contains(config)) {
            // update flags
            profile.getConfigs().forEach(x -> x.setCalledFromDefaultInit(false));
            // A null config clears the default-init flag on every configuration. A config that is
            // not in the profile leaves all flags untouched and fires no event.
            if (config != null) {
                config.setCalledFromDefaultInit(true);
            }
            // single code-generator
            profile.regenerateCode();
            // single event to request update
            final ToolEvent event = new ToolEvent.Builder(2).build();
            handleEvent(event);
        }
    }

    public @Nullable IClockElement getClockElementById(final @NonNull String elmentId) {
        return profile.getMcu().getClockElement(elmentId);
    }

    /**
     * Returns clocks config with call from default init flag set to <code>true</code> if such config exists in list of options.
     *
     * @return config of default init, or <code>null</code> in case there is no config with such flag set to <code>true</code>
     */
    public @Nullable IClocksConfig getConfigOfDefaultInit() {
        // If several configurations carry the flag, any one of them may be returned.
        return CollectionsUtils.findAny(profile.getConfigs(), x -> x.isCalledFromDefaultInit());
    }

    /**
     * Checks whether configuration with given name is present among all the loaded configurations.
     * @param name name to find in configurations or not
     * @return boolean if name is unique config
     */
    public boolean isConfigNameUnique(@NonNull String name) {
        for (final IClocksConfig config : profile.getConfigs()) {
            if (config.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Getter of the last edited setting in ClocksTool page.
     * @return last edited setting in ClocksTool page.
     */
    public @Nullable String getLastlyChangedSetting() {
        return lastlyChangedSetting;
    }

    public void setLastlyChangedSetting(@NonNull String lastlyChangedSetting) {
        this.lastlyChangedSetting = lastlyChangedSetting;
    }

    /**
     * @param setting to execute searching for
     * @param config configuration of the setting
     * @param shell required for streams setting
     * @param value value related to search operation
     */
    public void findNearValueOrRestore(@NonNull ISetting setting, @NonNull IClocksConfig config, @Nullable Shell shell, @NonNull SettingValue value) {
        runTransaction(() -> {
            // The edit runs inside a transaction and passes null as the third argument to the
            // helper.
            SettingEditorHelper.findNearValueOrRestore(setting, config, null, shell, value);
        });
    }

    private void checkGlobalProblems() {
        List<@NonNull GenericProblem> problems;
        problems = new ArrayList<>();
        // The default-init lookup goes through getInstance(), so it reads the singleton's profile,
        // while the EmptyProfile test reads this instance's profile.
        if (getInstance().getConfigOfDefaultInit() == null && !(profile instanceof EmptyProfile)) {
            // Reported only when no configuration is marked default init and the profile is not
            // empty.
            problems.add(new GenericProblem(TOOL_NAME, 0, UtilsText.safeString(Messages.get().GuiController_NoDefaultInitConfig), TOOL_NAME, TOOL_NAME,
                    UtilsText.safeString(Messages.get().GuiController_NoDefaultInitConfig)));
        }

        ValidationEngineFactory.addAndRemoveProblems(null, null, problems);
    }

    /**
     * Refreshes {@link ValidationEngineFactory} with problems produced by the given configuration.
     * @param config to run refresh for
     */
    @SuppressWarnings("unchecked")
    static void refreshProblems(@NonNull IClocksConfig config) {
        ValidationEngineFactory.addAndRemoveProblems(null, null, config.getProblems());
    }

    void refreshAllProblems() {
        // delete only toolProblems (do not delete inter tool problems)
        ValidationEngineFactory.deleteToolProblems(TOOL_NAME);
        if (isEnabled()) {
            // global problems are checked only when clocks is enabled
            checkGlobalProblems();
        }
        getProfile().getConfigs().forEach(x -> refreshProblems(x));
    }

    /**
     * Collects validation problems relevant for Clocks tool.
     *
     * @return problems mapped by their dependency resource id.
     * @see IValidationProblem
     */
    public static @NonNull Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> collectValidationProblemsOnClocksTool() {
        // Only problems whose dependency has one of these resource types are collected. They are
        // keyed by resource id.
        final List<@NonNull String> respondsTo = Arrays.asList("ClockConfig", "ClockOutput", "PinSignal", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "PeripheralUnifiedSignal"); //$NON-NLS-1$
        final Predicate<@NonNull IValidationProblem> predicate = p -> respondsTo.contains(p.getDependency().getResourceType());
        final Function<@NonNull IValidationProblem, @NonNull String> keyTransformer = p -> p.getDependency().getResourceId();
        return ValidationProblemsUtils.getValidationProblemsMap(predicate, keyTransformer);
    }

    /**
     * Sets the diagram canvas instance from view.
     * @param diagram canvas instance
     */
    public void setDiagramCanvasInstance(@Nullable DiagramCanvas diagram){
        this.diagramCanvasInstance = diagram;
    }

    /**
     * Gets the diagram canvas instance set by {@link #setDiagramCanvasInstance(DiagramCanvas)}.
     * @return diagram canvas instance or <code>null</code> if none is set
     */
    public @Nullable DiagramCanvas getDiagramCanvasInstance() {
        return this.diagramCanvasInstance;
    }

    /**
     * Generate diagram image of the diagram canvas, if set.
     * @param path where image should be generated
     */
    public void generateDiagramImage(@NonNull String path) {
        // No image is written while no canvas is set.
        if (this.diagramCanvasInstance != null) {
            this.diagramCanvasInstance.saveImage(path);
        }
    }

    /**
     * @return boolean <code>true</code> when the diagram should be included
     */
    public boolean shouldIncludeDiagram() {
        return includeDiagram;
    }

    public void setIncludeDiagram(boolean includeDiagram) {
        this.includeDiagram = includeDiagram;
    }

    /**
     * Returns whether the MCU of the profile supports modular initialization.
     * @return <code>boolean</code> flag depending on support in configuration file
     */
    public boolean isModularInitSupported() {
        return getProfile().getMcu().isModularInitSupported();
    }
}
