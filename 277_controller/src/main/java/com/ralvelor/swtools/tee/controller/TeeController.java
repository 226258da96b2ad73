package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.codemanager.CodeManager;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.SecureFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectChangeListener;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.communication.PinsCommunication;
import com.ralvelor.swtools.tee.model.config.ABaseSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.FunctionalGroup;
import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsGroupConfig;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithSecurityConfig;
import com.ralvelor.swtools.tee.model.config.ICodeRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IEncryptDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IId;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IName;
import com.ralvelor.swtools.tee.model.config.IOptionConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RootConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserMemConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.Xrdc2ExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.XtrdcExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarOptionsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericTrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.config.mpu.MemAttrConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuSharedAttributes;
import com.ralvelor.swtools.tee.model.config.pin.IoPortConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinInterruptSecurityConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinSecurityConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerInputConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2MasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.IXtrdcExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.McuFactory;
import com.ralvelor.swtools.tee.model.data.ProcessorFilterForTeeTool;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.DeviceMemoryAttributes;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAccessPermissionsAndPrivileges;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.eclipse.swt.widgets.Display;

/**
 * Singleton controller, obtained through getInstance. As a toolchain project listener it defers
 * linker map updates in projectChanged, and as a code generator it forwards regeneration requests
 * to its CodeManager.
 */
public final class TeeController extends AController implements IToolchainProjectChangeListener, ICodeGenerator {

	/**
	 * Upper bound for the polling loop in waitUntilUpdated: 10000 ms, so a caller waits at most
	 * about ten seconds before the code regeneration wait.
	 */
	private static final long UPDATE_TIMEOUT_MS = 10000;

	//this counter is incremented every time we are in the beginning of an update operation and decremented after
	//we are done with an update operation. If this is greater than zero we are in the middle of an update
	private volatile int updating = 0;

	/**
	 * Shared logger, used for SEVERE messages on failed singleton creation, missing functional
	 * groups, unresolved domain indexes and failed processor-default resets.
	 */
	final static Logger LOGGER = LogManager.getLogger(TeeController.class);

	/**
	 * Null in headless mode; otherwise Display.getCurrent() of the thread that constructs the
	 * singleton, which SWT returns as null on a thread that has no display. Passed to UIJobHelper
	 * for every GUI-side refresh.
	 */
	@Nullable
	private final Display display;
	/**
	 * Starts as an empty placeholder so that the first reload in the constructor can already
	 * compare MCU identifications against profile.getMcu(). Replaced as a whole by
	 * reloadFromSharedConfig and refresh, so callers must not keep old references across reloads.
	 */
	TeeProfile profile = new TeeProfile(new EmptyMcu("empty configuration"));
	/**
	 * Remembered so that this controller can be removed as change listener from the previous
	 * toolchain project before it is registered on the new one during a reload.
	 */
	@Nullable IToolchainProjectWithSdk lastToolchainProject;

	//Important: This variable is accessed from different threads.
	//Please review volatile modifier and handleSettingChange() which modifies this variable, before you consider to change this!
	volatile boolean otherToolChanged = false;

	/**
	 * Callback run by the linker once its memory maps have been updated: validation is recomputed
	 * with the new maps and the TEE problems are pushed to the validation engine.
	 */
	private TeeLinker linker = new TeeLinker(() -> {
		updateValidationProblems();

		// Headless runs push the problems on the calling thread; with a GUI the push goes through
		// UIJobHelper, which runs it now or in a job named "Refresh TEE GUI".
		if (SWToolsProperties.isHeadlessOn()) {
			ValidationEngineFactory.addAndRemoveProblems("TEE", null, getProfile().getProblems().getAllProblems());
		} else {
			// getDisplay is read when the callback runs, not when the field is initialised, so the
			// display set later in the constructor is the one used.
			UIJobHelper.runNowOrInJob(() -> ValidationEngineFactory.addAndRemoveProblems("TEE", null, getProfile().getProblems().getAllProblems()),
					"Refresh TEE GUI", getDisplay());
		}
	});

	/**
	 * Protected to avoid issues within the Singleton/ProxyFactory/SWTFactory
	 * This shall prevent warnings in the GUI that uses reflection to initialize as
	 * "Accessor" class.
	 */
	protected CodeManager codeManager; // Need to be initialized in the read constructor
	/**
	 * Single optional listener slot; setCodeProviderListener replaces any previous listener and
	 * removeCodeProviderListener clears it.
	 */
	@Nullable
	private ICodeProviderListener codeProviderListener = null;

	/**
	 * Constructor order matters: the code manager and display must exist before the first reload,
	 * because the reload runs update, which uses both. The listeners are added only after that
	 * first load.
	 */
	private TeeController() {
		codeManager = new CodeManager(new TeeSpecificCodeManager(this));
		this.display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();

		// The shared configuration is a process-wide singleton; the same instance is looked up
		// again in many methods below instead of being stored.
		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// Initial load builds the profile, hooks the toolchain project, refreshes pin labels and
		// runs a first update with event type 1, with no dirty message.
		reloadFromSharedConfig(sharedConfig);
		// Three callbacks decide between keeping the profile (undo/redo that did not touch TEE),
		// updating it in place (preference or Pins changes) and rebuilding it from storage (TEE
		// toggle, MCU change, other reloads).
		sharedConfig.addListener(new SharedConfigurationAdapter() {
			@Override
			public void configurationReloaded(ISharedConfiguration sharedConfig, ConfigChangeReason cause) {
				// An undo/redo that leaves the TEE storage unchanged (MEX and YAML) and keeps the
				// same YAML preference came from another tool. In that case the profile is kept,
				// and its storage goes back into the configuration in place of the equal copy that
				// the undo/redo put there, as a load does; the TEE edits are made in that storage.
				// The flag is set, so the next update pulls fresh pin labels.
				if (cause == ConfigChangeReason.UNDO_REDO
						&& profile.getStorageTeeTool().equals(sharedConfig.getTools().getTeeTool(), StorageTool.CompareMode.MEX_AND_YAML)
						&& profile.isYamlEnabled() == sharedConfig.getPreferences().isYamlOutputEnabled()) {
					//there was only a change in GUI of the Tee tool, no need to reload, but we need to update pins info
					sharedConfig.getTools().setTeeTool(profile.getStorageTeeTool());
					// No update is run here; the label refresh waits for the next call of update,
					// where updateIfChangeInOtherTool consumes the flag.
					otherToolChanged = true;
					// Returning skips reloadFromSharedConfig, so the current profile object and
					// the objects the GUI holds stay valid.
					return;
				}
				// Any other cause, including an undo/redo that changed TEE storage or the YAML
				// preference, rebuilds the profile from the shared configuration.
				reloadFromSharedConfig(sharedConfig);
			}

			@Override
			public void configurationChanged(ISharedConfiguration sharedConfig, IConfigChangeContext changeContext) {
				// The source object tells which part of the configuration changed: preferences, a
				// tool toggle, or a setting of some tool.
				Object source = changeContext.getSource();
				// Preference changes are copied into the profile and followed by an update with
				// event type 2; no dirty message is recorded for them.
				if(source instanceof StorageConfigurationPreferences) {
					profile.setYamlEnabled(((StorageConfigurationPreferences) source).isYamlOutputEnabled());
					profile.setGenerateCodeModifiedRegistersOnly(((StorageConfigurationPreferences) source).isGenerateCodeModifiedRegistersOnly());
					handleSettingChange();
				} else if(changeContext.getChangeType() == IConfigChangeContext.ConfigChangeType.TOOL_TOGGLE) {
					// For a tool toggle the tool id selects the reaction; toggles of other tools
					// are ignored.
					final String info = changeContext.getToolId();
					if("TEE".equals(info)) {
						//enable/disable of TEE
						configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
					} else if("Pins".equals(info)) {
						// Pins was enabled or disabled, so labels are marked stale and an update
						// runs at once to pull them.
						otherToolChanged = true;
						handleSettingChange();
					}
				} else if(!("TEE".equals(changeContext.getToolId()))) {
					// Settings of other tools only mark labels as stale; the refresh happens
					// lazily on the next TEE update rather than on every foreign change.
					otherToolChanged = true;
				}
			}

			@Override
			public void commonConfigurationChanged(ISharedConfiguration sharedConfiguration) {
				// A different MCU identification in the common configuration invalidates the whole
				// profile, so it is rebuilt through the reload path with cause UNKNOWN, which
				// never takes the undo/redo shortcut.
				if (!sharedConfiguration.getCommonConfig().getMcuIdentification().equals(profile.getMcu().getMcuIdentification())) {
					configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
				}
			}
		});

		// Reacts only to events whose object is the product with id "TEE"; events from other
		// products return early.
		IEventListener toolChangedListener = (event) -> {
			Object object = event.object;

			//if the change was made in another tool we don't need to do anything here
			if (!(object instanceof SwToolsProduct) || !"TEE".equals(((SwToolsProduct) object).getProductId())) {
				return;
			}

			// A TEE product event runs a setting update (event type 2) without marking the
			// configuration dirty.
			handleSettingChange();
		};

		// Registered on the shared controller with the value 2 as first argument.
		SharedController.getInstance().addListener(2, toolChangedListener);
	}

	/**
	 * Returns the one instance created through SWTFactoryProxy; reflective creation failures are
	 * logged and rethrown as IllegalStateException, so callers never get null.
	 */
	public static TeeController getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(TeeController.class);
		} catch (InstantiationException | IllegalAccessException e) {
			LOGGER.log(Level.SEVERE, "Cannot obtain Tee controller", e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stores the current profile's TEE storage under tool id "TEE" with the given message as a
	 * tool setting change, through the inherited setDirty.
	 */
	void setDirty(ISharedConfiguration currentSharedConfig, String message) {
		setDirty(currentSharedConfig, "TEE", profile.getStorageTeeTool(), message, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
	}


	/**
	 * Reload without a dirty message, used by the constructor, listeners and refresh.
	 */
	public synchronized void reloadFromSharedConfig(ISharedConfiguration sharedConfig) {
		reloadFromSharedConfig(sharedConfig, null);
	}

	/**
	 * Synchronized with update on the same monitor, so a reload and an update never interleave;
	 * the nested update call re-enters the monitor. The counter is raised for the whole reload and
	 * lowered in finally, so it stays balanced when an exception escapes and isUpdated reports
	 * false meanwhile.
	 */
	public synchronized void reloadFromSharedConfig(ISharedConfiguration sharedConfig, @Nullable String message) {
		try {
			updating++;
			// The profile is replaced first, so every step below works on the new model.
			profile = loadProfileFromSharedConfig(sharedConfig);
			if (lastToolchainProject != null) {
				lastToolchainProject.removeChangeListener(this);
			}

			// The project is taken from the shared configuration singleton, not from the
			// sharedConfig argument.
			lastToolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
			if (lastToolchainProject != null) {
				lastToolchainProject.addChangeListener(this);
			}
			// Labels are refreshed unconditionally here, even when the profile is an empty
			// placeholder.
			updateLabelsFromPinsTool();
			// Runs update with event type 1 and marks dirty only when message is non-null.
			handleChange(message);
			// The linker maps are refreshed immediately with argument true, unlike projectChanged,
			// which uses the delayed variant.
			this.linker.updateLinkerMaps(true);
		} finally {
			updating--;
		}
	}

	/**
	 * The profile is swapped for an empty placeholder first, so the MCU comparison in
	 * getMcuFromSharedConfig is made against the placeholder instead of the previously loaded MCU
	 * before the reload.
	 */
	public void refresh() {
		this.profile = new TeeProfile(new EmptyMcu("Clearing cache"));
		reloadFromSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
	}

	/**
	 * Decides between three profiles: a disabled-tool placeholder, a placeholder wrapping the
	 * EmptyMcu returned for an unsupported or unselected MCU, or a full profile built from the MCU
	 * and the TEE storage.
	 */
	private TeeProfile loadProfileFromSharedConfig(ISharedConfiguration sharedConfig) {
		TeeProfile result = null;
		// A configuration without TEE storage is treated like fresh default storage, so the tool
		// is on or off according to that default.
		StorageTeeTool storageTeeTool = sharedConfig.getTools().getTeeTool();
		if (storageTeeTool == null) {
			storageTeeTool = new StorageTeeTool();
		}

		if (storageTeeTool.isEnabled()) {
			IMcu profileMCU = getMcuFromSharedConfig(sharedConfig);

			// For a supported MCU the preferences are copied into the new profile and its storage
			// is written back into the shared configuration, so both refer to the same storage
			// object.
			if (isMcuSupported(profileMCU)) {
				result = createAndInitProfile(profileMCU, storageTeeTool);
				result.setYamlEnabled(sharedConfig.getPreferences().isYamlOutputEnabled());
				result.setGenerateCodeModifiedRegistersOnly(sharedConfig.getPreferences().isGenerateCodeModifiedRegistersOnly());

				// Make sure to populate storageTeeTool
				sharedConfig.getTools().setTeeTool(result.getStorageTeeTool());
			} else {
				// getMcuFromSharedConfig returns either a real MCU or an EmptyMcu, and
				// isMcuSupported is false only for EmptyMcu, so the cast below holds.
				assert profileMCU instanceof EmptyMcu : "If an MCU is not supported it means that it must be of an EmptyMcu type";
				result = new TeeProfile((EmptyMcu) profileMCU);
			}
		} else {
			result = new TeeProfile(new EmptyMcu(Messages.get().EmptyMcu_Reason_ToolDisabled));
		}
		return result;
	}

	/**
	 * Returns the IMcu representation of the MCU selected in the passed
	 * ISharedConfiguration. If no MCU is selected or it is not supported, EmptyMcu instance is returned.
	 *
	 * @param sharedConfig
	 *                     {@link ISharedConfiguration} instance
	 * @return the MCU, never null
	 */
	IMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfig) {
		// Three outcomes: nothing selected gives EmptyMcu with the not-selected reason, an
		// unsupported or failed MCU gives EmptyMcu with the not-supported reason, and a supported
		// one gives the already loaded MCU when its identification matches the profile's,
		// otherwise a new one from McuFactory.
		IMcu profileMCU = null;
		if (sharedConfig.isEmpty()) {
			profileMCU = new EmptyMcu(com.ralvelor.swtools.utils.Messages.get().Tools_McuNotSelected);
		} else {
			ICommonConfig commonConfig = sharedConfig.getCommonConfig();
			if (isMcuSupported(commonConfig)) {
				// Reusing the loaded MCU when identifications match avoids building the MCU model
				// again on every reload.
				boolean isMcuLoaded = sharedConfig.getCommonConfig().getMcuIdentification().equals(profile.getMcu().getMcuIdentification());
				profileMCU = isMcuLoaded ? profile.getMcu() : McuFactory.create(sharedConfig);
			}
			// Also covers McuFactory.create returning null for a supported identification.
			if (profileMCU == null) {
				profileMCU = new EmptyMcu(Messages.get().EmptyMcu_Reason_McuNotSupported);
			}
		}
		return profileMCU;
	}

	/**
	 * EmptyMcu is the only marker of an unusable MCU, so any other IMcu counts as supported.
	 */
	public static boolean isMcuSupported(IMcu mcuToCheck) {
		return !(mcuToCheck instanceof EmptyMcu);
	}

	/**
	 * An empty MCU name or a processor rejected by ProcessorFilterForTeeTool makes the MCU
	 * unsupported.
	 */
	public static boolean isMcuSupported(ICommonConfig mcuId) {
		if (mcuId.getMcu().isEmpty() || !ProcessorFilterForTeeTool.isSupported(mcuId)) {
			return false;
		}

		return true;
	}

	/**
	 * Central recalculation, always run under the controller monitor. Order matters: pending pin
	 * labels are pulled first, derived configs are computed before being written to storage, bit
	 * fields and problems are derived from the updated model, and only then is code regeneration
	 * requested and listeners notified. eventType is 1 from handleChange and 2 from
	 * handleSettingChange.
	 */
	private synchronized void update(final int eventType) {
		try {
			// Raised before any work and lowered in finally, so isUpdated stays false for the
			// whole pass even if a step throws.
			updating++;
			this.updateIfChangeInOtherTool();
			this.profile.updateResultingConfigs();
			this.profile.applyToStorage();
			this.profile.updateBitFields();
			updateValidationProblems();
			requestRegenerateCode();

			// The runnable reads this.profile when it runs, so when it is deferred to a UI job it
			// publishes the problems of whatever profile is current at that time.
			Runnable addProblems = () -> {
				ValidationEngineFactory.addAndRemoveProblems("TEE", null, this.profile.getProblems().getAllProblems());
				handleEvent(new ToolEvent.Builder(eventType).build());
			};

			// Headless runs publish and fire the event synchronously; otherwise runNowOrInJob
			// decides based on the stored display.
			if (SWToolsProperties.isHeadlessOn()) {
				addProblems.run();
			} else {
				UIJobHelper.runNowOrInJob(addProblems, "Refresh TEE GUI", this.display);
			}
		} finally {
			updating--;
		}
	}

	/**
	 * Only requests regeneration from the code manager; it does not wait for the result.
	 */
	@Override
	public void regenerateCode() {
		this.codeManager.requestRegenerateCode();
	}

	/**
	 * Forcing is the same request as regenerateCode; no extra invalidation is done.
	 */
	@Override
	public void forceCodeRegeneration() {
		regenerateCode();
	}

	/**
	 * Model-structure change: runs update with event type 1 and records nothing as dirty.
	 */
	public void handleChange() {
		update(1);
	}

	/**
	 * Marks dirty only after the update and only for a non-null message, so reloads without a
	 * message do not create a dirty entry.
	 */
	public void handleChange(@Nullable String message) {
		handleChange();
		if (message != null) {
			setDirty(SharedConfigurationFactory.getSharedConfigurationSingleton(), message);
		}
	}

	/**
	 * Setting change: runs update with event type 2 and records nothing as dirty.
	 */
	public void handleSettingChange() {
		update(2);
	}

	/**
	 * Always marks the configuration dirty with message after the update; every setter below ends
	 * here or in handleChange.
	 */
	public void handleSettingChange(String message) {
		handleSettingChange();
		setDirty(SharedConfigurationFactory.getSharedConfigurationSingleton(), message);
	}

	/**
	 * Returns a failed ScriptResult both when the tool is off and when the code manager has no
	 * generated code yet, so callers need not check for null.
	 */
	public ScriptResult getGeneratedSources() {
		if (isOn()) {
			ScriptResult generatedCode = this.codeManager.getGeneratedCode();
			if (generatedCode != null) {
				return generatedCode;
			}
		}
		return new ScriptResult.Builder().fail().build();
	}

	//shortcut for current functional group security peripheral configuration
	public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
		// Reads from the active functional group, so the result changes when the active group
		// changes.
		return getFnGroup().getSecurityPeripheralConfig();
	}

	/**
	 * The active functional group belongs to the current profile and becomes stale after a reload
	 * replaces the profile.
	 */
	public IFunctionalGroup getFnGroup() {
		return this.profile.getFnGroup();
	}

	/**
	 * Equal addresses make the call a no-op with no update. A change is copied to every ghost
	 * config; all memory configurations are refreshed only when the region is bound to a slave,
	 * then the change is recorded as dirty.
	 */
	public void setMemoryRegionAddress(IMemRegionConfig memRegion, BigInteger addr) {
		if (!memRegion.getStartAddr().equals(addr)) {
			memRegion.setStartAddr(addr);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setStartAddr(addr);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionOffset);
		}
	}

	/**
	 * Same flow as setMemoryRegionAddress, but the region and its ghosts are changed through
	 * setBoundedStartAddr.
	 */
	public void setBoundedMemoryRegionAddress(IMemRegionConfig memRegion, BigInteger addr) {
		if (!memRegion.getStartAddr().equals(addr)) {
			memRegion.setBoundedStartAddr(addr);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setBoundedStartAddr(addr);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionOffset);
		}
	}

	/**
	 * End-address counterpart of setMemoryRegionAddress, with the same ghost copying and
	 * slave-dependent refresh.
	 */
	public void setMemoryRegionEndAddress(IMemRegionConfig memRegion, BigInteger addr) {
		if (!memRegion.getEndAddr().equals(addr)) {
			memRegion.setEndAddr(addr);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setEndAddr(addr);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionEndAddress);
		}
	}

	/**
	 * Same flow as setMemoryRegionEndAddress, using setBoundedEndAddr on the region and its
	 * ghosts.
	 */
	public void setBoundedMemoryRegionEndAddress(IMemRegionConfig memRegion, BigInteger addr) {
		if (!memRegion.getEndAddr().equals(addr)) {
			memRegion.setBoundedEndAddr(addr);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setBoundedEndAddr(addr);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionEndAddress);
		}
	}

	/**
	 * Size counterpart of setMemoryRegionAddress; the comparison uses BigInteger.equals, so only a
	 * different numeric value counts as a change.
	 */
	public void setMemoryRegionSize(IMemRegionConfig memRegion, BigInteger size) {
		if (!memRegion.getSize().equals(size)) {
			memRegion.setSize(size);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setSize(size);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionSize);
		}
	}

	/**
	 * Same flow as setMemoryRegionSize, using setBoundedSize on the region and its ghosts.
	 */
	public void setBoundedMemoryRegionSize(IMemRegionConfig memRegion, BigInteger size) {
		if (!memRegion.getSize().equals(size)) {
			memRegion.setBoundedSize(size);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setBoundedSize(size);
			}

			if (memRegion.getSlave() != null) {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionSize);
		}
	}

	/**
	 * The new level is first copied to the ghosts; how the memory configuration is then re-applied
	 * depends on the kind of the active security peripheral.
	 */
	public void setMemoryRegionSecurityLevel(IMemRegionConfig memRegion, ISecurityLevel secLevel) {
		if (!memRegion.getSecurityLevel().equals(secLevel)) {
			memRegion.setSecurityLevel(secLevel);

			for(IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
				regionConfig.setSecurityLevel(secLevel);
			}

			if(!(getSecurityPeripheralConfig() instanceof RootConfig)) {
				//currently, in case when the "security peripheral" is not root, it must be the SEC_MPU and thus
				//we can apply applyMemoryConfiguration
				//In case of the "security peripheral" being root, the security level of memory region config
				//also changes the Access templates, which in turn also affects many other segments configs
				//thus, we need to refresh all templates in this case
				applyMemoryConfiguration(memRegion);

				// Each ghost is applied on its own because the per-region overload looks up the
				// domain index of each region separately.
				for (IMemRegionConfig regionConfig : memRegion.getGhostConfigs()) {
					applyMemoryConfiguration(regionConfig);
				}
			} else {
				refreshMemoryConfigurations();
			}
			handleSettingChange(Messages.get().Action_SetMemoryRegionSecurityLevel);
		}
	}

	/**
	 * Batch version for relative regions of one domain: the memory configuration is applied once
	 * for the whole list and one dirty entry is written, and only when at least one region
	 * actually changed.
	 */
	public void setMemRegionsSecurityLevel(List<RelativeMemRegionConfig> memRegionConfigs, ISecurityLevel secLevel, int domainIdx) {
		boolean valueModified = false;
		for (RelativeMemRegionConfig relativeMemRegionConfig : memRegionConfigs) {
			ISecurityLevel currentSecLevel = relativeMemRegionConfig.getSecurityLevel();
			if (!currentSecLevel.equals(secLevel)) {
				relativeMemRegionConfig.setSecurityLevel(secLevel);
				valueModified = true;
			}
		}

		if (valueModified) {
			applyMemoryConfiguration(memRegionConfigs, domainIdx);
			handleSettingChange(Messages.get().Action_SetMemoryRegionSecurityLevel);
		}
	}

	/**
	 * String equality decides; an unchanged id does nothing. getId must not return null, since
	 * equals is called on it.
	 */
	public void setId(IId objectWithId, String id) {
		if (!objectWithId.getId().equals(id)) {
			objectWithId.setId(id);
			handleSettingChange(Messages.get().Action_SetId);
		}
	}

	/**
	 * Same pattern as setId for names; no memory configuration is touched.
	 */
	public void setName(IName objectWithName, String name) {
		if (!objectWithName.getName().equals(name)) {
			objectWithName.setName(name);
			handleSettingChange(Messages.get().Action_SetName);
		}
	}

	/**
	 * Only user memory regions carry a description; the stored description must be non-null for
	 * the comparison.
	 */
	public void setMemoryRegionDescription(UserMemRegionConfig memRegion, String description) {
		if (!memRegion.getDescription().equals(description)) {
			memRegion.setDescription(description);
			handleSettingChange(Messages.get().Action_SetMemoryRegionDescription);
		}
	}

	/**
	 * Searches only the base areas of the current MCU's memory map; returns null when no id
	 * matches, and with duplicate ids any one match may be returned.
	 */
	public @Nullable IMemoryArea getMemoryArea(String memAreaId) {
		List<? extends IMemoryArea> areas = getProfile().getMcu().getMemoryMap().getBaseAreas();

		return CollectionsUtils.findAny(areas, m -> m.getId().equals(memAreaId));
	}


	/**
	 * An empty region is always added, so this always runs an update and marks the configuration
	 * dirty.
	 */
	public void addEmptyMemRegionConfig(MemConfig<?> tgtMemConfig){
		tgtMemConfig.addNewEmptyMemRegionConfig();
		handleSettingChange(Messages.get().Action_AddMemoryRegionConfig);
	}

	/**
	 * method which handles memory config removal action
	 * returns true if action was really performed (successfully), false otherwise
	 * */
	public <T extends IMemRegionConfig> boolean removeMemRegionConfig(MemConfig<T> tgtMemConfig, T memRegConfToRemove){
		// The update and dirty entry happen only when the memory config reports that the region
		// was removed.
		if(tgtMemConfig.removeMemRegionConfig(memRegConfToRemove)){
			handleSettingChange(Messages.get().Action_RemoveMemoryRegionConfig);
			return true;
		}
		return false;
	}

	/**
	 * Returns the live profile; a later reload replaces it with a different object.
	 */
	public TeeProfile getProfile() {
		return profile;
	}

	/**
	 * Bit fields of the active functional group only.
	 */
	public Collection<BitFieldInfo> getBitFieldsConfig() {
		return getFnGroup().getBitFieldsConfig();
	}

	//shortcut for this method called on the current functional group
	public Map<String, BitFieldInfo> getBitFields() {
		// Map form of the active group's bit fields, keyed by string.
		return getFnGroup().getBitFields();
	}

	/**
	 * Single change with immediate memory application for slave configs and an update.
	 */
	public void setConfigState(IModelSecurityConfig<? extends IModelBase> config, ISecurityLevel state, int domain) {
		setConfigState(config, state, domain, true);
	}

	/**
	 * With update false, nothing but the level changes, which lets batch callers apply memory
	 * configuration and update once. Returns whether the level changed; domain is used only when
	 * config is a slave config.
	 */
	private boolean setConfigState(IModelSecurityConfig<? extends IModelBase> config, ISecurityLevel state, int domain, boolean update) {
		if (!config.getSecurityLevel().equals(state)) {
			config.setSecurityLevel(state);

			if(update) {
				if (config instanceof ISlaveConfig) {
					applyMemoryConfiguration(Arrays.asList((ISlaveConfig) config), domain);
				}

				handleSettingChange(Messages.get().Action_SetConfigState);
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the state to each config, collects the changed slave configs and, if anything
	 * changed, applies them for the given domain in one pass followed by one update.
	 */
	public void setConfigsStates(Iterable<IModelSecurityConfig<? extends IModelBase>> configs, ISecurityLevel state, int domain) {
		List<ISlaveConfig> modifiedSlaveConfigs = new ArrayList<>();

		// The reduce runs on a sequential stream, so the combiner is not used and every element is
		// visited. setConfigState is evaluated before the ||, so no element is skipped: for [A
		// changed, B unchanged] the partial results are false, then true, then false || true =
		// true.
		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) ->
				{
					boolean change = setConfigState(element, state, domain, false);
					if(change && element instanceof ISlaveConfig){
						modifiedSlaveConfigs.add((ISlaveConfig) element);
					}
					return  change || partialResult;
				}
				, Boolean::logicalOr);

		if (anyValueModified) {
			applyMemoryConfiguration(modifiedSlaveConfigs, domain);
			handleSettingChange(Messages.get().Action_SetConfigState);
		}
	}


	/**
	 * Reflects the enabled flag of the current profile's TEE storage.
	 */
	public boolean isOn() {
		return getProfile().getStorageTeeTool().isEnabled();
	}

	/**
	 * Returns a problem describing why the MCU selected in the shared configuration
	 * is unsupported, or null if it is supported or the tool is off.
	 *
	 * @return the problem. Can be null.
	 */
	private @Nullable TeeGenericProblem getUnsupportedMcuProblem() {
		// The MCU is resolved again from the shared configuration, which may build a new MCU
		// through McuFactory when its identification differs from the loaded one.
		IMcu profileMCU = getMcuFromSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
		// A problem is produced only when the MCU is unusable and the tool is on; the cast is
		// valid because only EmptyMcu is unsupported.
		if (!isMcuSupported(profileMCU) && isOn()) {
			return new TeeGenericProblem(2, TeeGenericProblem.TeeProblemType.MCU_UNSUPPORTED, "TEE", ((EmptyMcu) profileMCU).getReason(),
					profile, TeeGenericProblem.ViewKind.NO_VIEW);
		}

		return null;
	}

	/**
	 * Builds a fresh container and copies it into the profile's container, so problems from the
	 * previous run are dropped. With the tool off the result is empty; with an unsupported MCU it
	 * holds only that problem, and model validation against the linker's maps is skipped.
	 */
	protected void updateValidationProblems() {
		TeeProblemsContainer problems = getProfile().getProblems();
		TeeProblemsContainer newProblems = new TeeProblemsContainer();
		if (isOn()) {
			TeeGenericProblem unsupportedMcuProblem = getUnsupportedMcuProblem();
			if (unsupportedMcuProblem != null) {
				newProblems.addProblem(getProfile(), unsupportedMcuProblem);
			} else {
				newProblems.addProblems(getProfile().collectValidationProblems(linker.getToolchainMemMap(), linker.getToolchainProjectSecurity(), linker.getAssociatedMemMap(), linker.getAssociatedProjectSecurity()));
			}
		}

		problems.setProblems(newProblems);
	}

	/**
	 * Sets the SAU enabled state without specifying a core.
	 * Prefer {@link #setSauEnabled(String, boolean)} when the core is known.
	 */
	public void setSauEnabled(boolean enabled){
		// A null core is passed to getSauConfig, and the result depends on how the active group
		// resolves it.
		setSauEnabled(null, enabled);
	}

	/**
	 * No SAU config for the core, or an unchanged flag, makes the call a no-op.
	 */
	public void setSauEnabled(@Nullable String core, boolean enabled) {
		SauConfig sauConfig = getSauConfig(core);
		if (sauConfig != null && sauConfig.isEnabled() != enabled) {
			sauConfig.setEnabled(enabled);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSauEnabledTo, Boolean.toString(enabled)));
		}
	}

	/**
	 * Lists APU configs of the active functional group only.
	 */
	public List<ApuConfig> getApuConfigs(){
		return getFnGroup().getApuConfigs();
	}

	/**
	 * Returns null when the active group has no APU config with this id.
	 */
	public @Nullable ApuConfig getApuConfig(String id){
		return getFnGroup().getApuConfig(id);
	}

	/**
	 * Returns null when the active group has no SAU config for the core.
	 */
	public @Nullable SauConfig getSauConfig(@Nullable String core){
		return getFnGroup().getSauConfig(core);
	}

	/**
	 * All SAU configs of the active functional group.
	 */
	public Collection<SauConfig> getSauConfigs(){
		return getFnGroup().getSauConfigs();
	}

	/**
	 * Same no-op rules as setSauEnabled; the all-non-secure flag is changed without touching
	 * memory configuration.
	 */
	public void setSauAllNonSecure(@Nullable String core, boolean enabled) {
		SauConfig sauConfig = getSauConfig(core);
		if (sauConfig != null && sauConfig.isAllNonSecure() != enabled) {
			sauConfig.setAllNonSecure(enabled);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSauAllNS, Boolean.toString(enabled)));
		}
	}

	/**
	 * Same no-op rules as setSauEnabled, for the flag that controls code output for disabled SAU
	 * regions.
	 */
	public void setSauGenerateCodeForDisabledRegions(@Nullable String core, boolean enabled) {
		SauConfig sauConfig = getSauConfig(core);
		if (sauConfig != null && sauConfig.isGenerateSourcesForDisabledRegionsOn() != enabled) {
			sauConfig.setGenerateCodeForDisabledRegions(enabled);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSauGenerateCodeForDisabledRegions, Boolean.toString(enabled)));
		}
	}

	/**
	 * MPU counterpart of the SAU flag; the bank config is passed directly, so no lookup can fail.
	 */
	public void setMpuGenerateCodeForDisabledRegions(MpuBankConfig mpuConfig, boolean enabled) {
		if (mpuConfig.isGenerateSourcesForDisabledRegionsOn() != enabled) {
			mpuConfig.setGenerateCodeForDisabledRegions(enabled);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetMpuGenerateCodeForDisabledRegions, Boolean.toString(enabled)));
		}
	}

	/**
	 * Acts only when the active security peripheral config is an AhbscConfig; for other
	 * peripherals the call does nothing. getInstance returns this same singleton.
	 */
	public void setSimpleMasterStrictMode(boolean value) {
		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
		if (securityPeripheralConfig instanceof AhbscConfig) {
			if (((AhbscConfig) securityPeripheralConfig).isSimpleMasterStrictMode() != value) {
				((AhbscConfig) securityPeripheralConfig).setSimpleMasterStrictMode(value);
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetSimpleMasterStrictModeTo, Boolean.toString(value)));
			}
		}
	}

	/**
	 * Same AhbscConfig-only rule as setSimpleMasterStrictMode.
	 */
	public void setSmartMasterStrictMode(boolean value) {
		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
		if (securityPeripheralConfig instanceof AhbscConfig) {
			if (((AhbscConfig) securityPeripheralConfig).isSmartMasterStrictMode() != value) {
				((AhbscConfig) securityPeripheralConfig).setSmartMasterStrictMode(value);
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetSmartMasterStrictModeTo, Boolean.toString(value)));
			}
		}
	}

	/**
	 * Same AhbscConfig-only rule as setSimpleMasterStrictMode.
	 */
	public void setMasterStrictMode(boolean value) {
		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
		if (securityPeripheralConfig instanceof AhbscConfig) {
			if (((AhbscConfig) securityPeripheralConfig).isMasterStrictMode() != value) {
				((AhbscConfig) securityPeripheralConfig).setMasterStrictMode(value);
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetMasterStrictModeTo, Boolean.toString(value)));
			}
		}
	}

	/**
	 * Mask-based interrupt security; the message shows the secure flag matching the mask, through
	 * SecureFlag.byMasked.
	 */
	public void setInterruptSecurity(IBitFieldWithMaskConfig config, MaskedFlag mask) {
		if (config.getMask() != mask) {
			config.setMask(mask);
			handleSettingChange(MessageFormat.format(Messages.get().Action_InterruptSecuritySetTo, config.getName(), SecureFlag.byMasked(mask).getName()));
		}
	}

	/**
	 * Same change as the mask-based setInterruptSecurity, but the message shows the mask itself.
	 */
	public void setMask(IBitFieldWithMaskConfig config, MaskedFlag mask) {
		if (config.getMask() != mask) {
			config.setMask(mask);
			handleSettingChange(MessageFormat.format(Messages.get().Action_MaskSetTo, config.getName(), mask.toString()));
		}
	}

	/**
	 * Level-based interrupt security; the level is compared with != (identity), unlike the equals
	 * check used for memory regions, and the message uses the level's abbreviation.
	 */
	public void setInterruptSecurity(IBitFieldWithSecurityConfig config, ISecurityLevel securityLevel) {
		if (config.getSecurityLevel() != securityLevel) {
			config.setSecurityLevel(securityLevel);
			handleSettingChange(MessageFormat.format(Messages.get().Action_InterruptSecuritySetTo, config.getName(), securityLevel.getAbbreviation()));
		}
	}

	/**
	 * Same identity comparison as the level-based setInterruptSecurity, with a different action
	 * message.
	 */
	public void setSecurity(IBitFieldWithSecurityConfig config, ISecurityLevel securityLevel) {
		if (config.getSecurityLevel() != securityLevel) {
			config.setSecurityLevel(securityLevel);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SecuritySetTo, config.getName(), securityLevel.getAbbreviation()));
		}
	}

	/**
	 * Applies only when the active security peripheral config extends
	 * ABaseSecurityPeripheralConfig; otherwise nothing happens.
	 */
	public void setTriggerSourcesConfigEnabled(boolean value) {
		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
		if (securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig) {
			if (((ABaseSecurityPeripheralConfig) securityPeripheralConfig).isTriggerSourcesConfigEnabled() != value) {
				((ABaseSecurityPeripheralConfig) securityPeripheralConfig).setTriggerSourcesConfigEnabled(value);
				handleSettingChange(MessageFormat.format(Messages.get().Action_TriggerSourcesSetTo, Boolean.toString(value)));
			}
		}
	}

	/**
	 * Selection of one trigger input; no memory configuration is involved.
	 */
	public void setTriggerInputSelected(TriggerInputConfig config, boolean selected) {
		if (config.isSelected() != selected) {
			config.setSelected(selected);
			handleSettingChange(MessageFormat.format(Messages.get().Action_TriggerSelectedSetTo, config.getName(), Boolean.toString(selected)));
		}
	}

	/**
	 * Writable flag of one trigger input, same pattern as setTriggerInputSelected.
	 */
	public void setTriggerInputWritable(TriggerInputConfig config, boolean writable) {
		if (config.isWritable() != writable) {
			config.setWritable(writable);
			handleSettingChange(MessageFormat.format(Messages.get().Action_TriggerWritableSetTo, config.getName(), Boolean.toString(writable)));
		}
	}

	/**
	 * The option is an int index compared by value; an equal value does nothing.
	 */
	public void setCrossbarSwitchOption(CrossbarOptionsConfig config, int value) {
		if (config.getSelectedOption() != value) {
			config.setSelectedOption(value);
			handleSettingChange(MessageFormat.format(Messages.get().Action_CrossbarSwitchOptionSetTo, Integer.toString(value)));
		}
	}

	/**
	 * Priority value of one crossbar master, compared by value.
	 */
	public void setCrossbarSwitchPriority(CrossbarMasterPriorityConfig config, int value) {
		if (config.getValue() != value) {
			config.setValue(value);
			handleSettingChange(MessageFormat.format(Messages.get().Action_CrossbarSwitchPrioritySetTo, Integer.toString(value)));
		}
	}

	/**
	 * Same ABaseSecurityPeripheralConfig-only rule as setTriggerSourcesConfigEnabled.
	 */
	public void setCrossbarSwitchConfigEnabled(boolean value) {
		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
		if (securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig) {
			if (((ABaseSecurityPeripheralConfig) securityPeripheralConfig).isCrossbarSwitchConfigEnabled() != value) {
				((ABaseSecurityPeripheralConfig) securityPeripheralConfig).setCrossbarSwitchConfigEnabled(value);
				handleSettingChange(MessageFormat.format(Messages.get().Action_CrossbarSwitchSetTo, Boolean.toString(value)));
			}
		}
	}

	/**
	 * Single change with memory refresh and update.
	 */
	public void setConfigEncryptEnabledState(IEncryptDisableableConfig config, boolean enabledFlag){
		setConfigEncryptEnabledState(config, enabledFlag, true);
	}

	/**
	 * With update true, all memory configurations are refreshed when the config is a checker slave
	 * or a slave config bound to a slave, because encryption affects them; other configs only get
	 * the update.
	 */
	private boolean setConfigEncryptEnabledState(IEncryptDisableableConfig config, boolean enabledFlag, boolean update){
		if (config.isEncryptEnabled() != enabledFlag) {
			config.setEncryptEnabled(enabledFlag);
			if(update) {
				if ((config instanceof ACheckerSlaveConfig) || ((config instanceof ISlaveConfig) && ((ISlaveConfig) config).getSlave() != null)) {
					refreshMemoryConfigurations();
				}

				handleSettingChange(MessageFormat.format(Messages.get().Action_SetEncryptEnabledFlag, Boolean.toString(enabledFlag)));
			}
			return true;
		}
		return false;
	}

	/**
	 * Single change with ghost copying, memory refresh and update.
	 */
	public void setConfigEnabledState(IDisableableConfig config, boolean enabledFlag) {
		setConfigEnabledState(config, enabledFlag, true);
	}

	/**
	 * Ghost configs that are disableable receive the flag even when update is false, so batch
	 * changes keep ghosts in sync.
	 */
	private boolean setConfigEnabledState(IDisableableConfig config, boolean enabledFlag, boolean update) {
		if (config.isEnabled() != enabledFlag) {
			config.setEnabled(enabledFlag);
			if (config instanceof IMemRegionConfig) {
				for(IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
					if(regionConfig instanceof IDisableableConfig) {
						((IDisableableConfig) regionConfig).setEnabled(enabledFlag);
					}
				}
			}

			if(update) {
				// Same refresh rule as for the encrypt flag: checker slaves or slave configs bound
				// to a slave.
				if ((config instanceof ACheckerSlaveConfig) || ((config instanceof ISlaveConfig) && ((ISlaveConfig) config).getSlave() != null)) {
					refreshMemoryConfigurations();
				}
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetEnabledFlag, Boolean.toString(enabledFlag)));
			}

			return true;
		}
		return false;
	}

	/**
	 * Batch path with update false for each element; it runs one update and one dirty entry when
	 * any flag changed, and it does not refresh memory configurations itself.
	 */
	public void setConfigsEnabledState(Iterable<IDisableableConfig> configs, boolean enabledFlag) {
		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) -> (setConfigEnabledState(element, enabledFlag, false) || partialResult), Boolean::logicalOr);

		if (anyValueModified) {
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetEnabledFlag, Boolean.toString(enabledFlag)));
		}
	}

	/**
	 * Sets the active functional group by reloading the tool only if the desired group is not already active.
	 *
	 * @param name functional group name
	 * @param caller the object that sends out the reload event
	 */
	public void setFunctionalGroup(String name, Object caller) {
		// Does nothing when the named group is already active, so no event is fired.
		if (!getFnGroup().getName().equals(name)) {
			setFunctionalGroup(name, true, caller);
		}
	}

	/**
	 * Activates the first group with the given name; an unknown name only logs. No update runs and
	 * nothing is marked dirty; with fireEvent a type-1 ToolEvent carrying caller as originator is
	 * dispatched.
	 */
	public void setFunctionalGroup(String name, boolean fireEvent, Object caller) {
		IFunctionalGroup firstFnGroup = profile.findFirstFnGroup(fnGroup -> fnGroup.getName().equals(name));
		if(firstFnGroup == null) {
			LOGGER.severe("[TOOL] Trying to activate a configuration not in the profile");
		} else {
			profile.setActiveFnGroup(firstFnGroup);
			if (fireEvent) {
				handleEvent(new ToolEvent.Builder(1).setOriginator(caller).build());
			}
		}
	}

	/**
	 * Returns the tool options followed by the global options of the given functional group.
	 * */
	public Map<String, IOptionConfig> getGlobalOptionConfigMap(IFunctionalGroup fnGroup) {

		// LinkedHashMap keeps tool options first, then group options; a key present in both takes
		// the group's value but keeps the position of the tool option.
		Map<String, IOptionConfig> result = new LinkedHashMap<>(profile.getToolOptionsConfig().getGlobalOptionConfigMap());
		result.putAll(fnGroup.getGlobalOptionConfigMap());

		return result;
	}

	/**
	 * The option goes to the tool-wide or group options config by id. A change refreshes all
	 * memory configurations before the update, as every global option setter below does.
	 */
	public void setGlobalOptionAsBoolean(String optionId, boolean value) {
		GlobalOptionsConfig optionsConfig = getOptionsConfig(optionId);
		if (optionsConfig.getBooleanOption(optionId, value) != value) {
			optionsConfig.setBooleanOption(optionId, value);
			refreshMemoryConfigurations();
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetGlobalOption, optionId, String.valueOf(value)));
		}
	}

	/**
	 * Compares with the stored string form; value must be non-null.
	 */
	public void setGlobalOptionAsText(String optionId, String value) {
		GlobalOptionsConfig optionsConfig = getOptionsConfig(optionId);
		if (!value.equals(optionsConfig.getOptionValueAsString(optionId))) {
			optionsConfig.setOptionValue(optionId, value);
			refreshMemoryConfigurations();
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetGlobalOption, optionId, value));
		}
	}

	/**
	 * Stores the enum item's id but reports its name in the dirty message.
	 */
	public void setGlobalOptionAsEnum(String optionId, EnumUtils.IEnumWithIdNameAndDescription selectedItem) {
		GlobalOptionsConfig optionsConfig = getOptionsConfig(optionId);
		String itemId = selectedItem.getId();
		if (!itemId.equals(optionsConfig.getOptionValueAsString(optionId))) {
			optionsConfig.setOptionValue(optionId, itemId);
			refreshMemoryConfigurations();
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetGlobalOption, optionId, String.valueOf(selectedItem.getName())));
		}
	}

	/**
	 * Stores the bit field value as a decimal string, e.g. 5 becomes "5", and compares in that
	 * form.
	 */
	public void setGlobalOptionAsBitFieldValue(String optionId, IRegBitFieldValueAPI bitFieldValue) {
		GlobalOptionsConfig optionsConfig = getOptionsConfig(optionId);
		String itemValue = Long.toString(bitFieldValue.getValue());
		if (!itemValue.equals(optionsConfig.getOptionValueAsString(optionId))) {
			optionsConfig.setOptionValue(optionId, itemValue);
			refreshMemoryConfigurations();
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetGlobalOption, optionId, String.valueOf(bitFieldValue.getName())));
		}
	}

	/**
	 * An unknown group name returns null from the map and does nothing; enabling a group, unlike
	 * setting an option, does not refresh memory configurations.
	 */
	public void setGlobalOptionsGroupEnable(String group, boolean enable) {
		GlobalOptionsGroupConfig globalOptionsGroupConfig =
				getFnGroup().getGlobalOptionsConfig().getGroupConfigMap().get(group);
		if (globalOptionsGroupConfig != null && globalOptionsGroupConfig.isEnabled() != enable){
			globalOptionsGroupConfig.setEnable(enable);
			handleSettingChange(MessageFormat.format(Messages.get().Action_ToggleOptionsGroup, group));
		}
	}

	/**
	 * Ids recognised by GlobalOptionsConfig.isToolOption go to the profile-wide tool options; all
	 * others go to the active group's global options.
	 */
	private GlobalOptionsConfig getOptionsConfig(String itemId) {
		return GlobalOptionsConfig.isToolOption(itemId) ? profile.getToolOptionsConfig() : getFnGroup().getGlobalOptionsConfig();
	}

	/**
	 * XRDC2 lock change with an immediate update.
	 */
	public void setConfigExclusiveAccessLockState(IXrdc2ExclusiveAccessLockableConfig lockableConfig, Xrdc2ExclusiveAccessLocks ealValue) {
		setConfigExclusiveAccessLockState(lockableConfig, ealValue, true);
	}

	/**
	 * XTRDC lock change with ghost copying and an immediate update.
	 */
	public void setConfigExclusiveAccessLockState(IXtrdcExclusiveAccessLockableConfig lockableConfig, XtrdcExclusiveAccessLocks ealValue) {
		setConfigExclusiveAccessLockState(lockableConfig, ealValue, true);
	}

	/**
	 * Changes only this config; XRDC2 locks are not copied to ghost configs.
	 */
	private boolean setConfigExclusiveAccessLockState(IXrdc2ExclusiveAccessLockableConfig lockableConfig, Xrdc2ExclusiveAccessLocks ealValue, boolean update) {
		if (lockableConfig.getExclusiveAccessLock() != ealValue) {
			lockableConfig.setExclusiveAccessLock(ealValue);

			if (update) {
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetExclusiveAccessLock, ealValue.getName()));
			}
			return true;
		}
		return false;
	}

	/**
	 * Ghost regions receive the value read back from the config, so they match what was stored.
	 */
	private boolean setConfigExclusiveAccessLockState(IXtrdcExclusiveAccessLockableConfig lockableConfig, XtrdcExclusiveAccessLocks ealValue, boolean update) {
		if (lockableConfig.getExclusiveAccessLock() != ealValue) {
			lockableConfig.setExclusiveAccessLock(ealValue);

			if(lockableConfig instanceof IMemRegionConfig){
				for (IMemRegionConfig regionConfig : ((IMemRegionConfig) lockableConfig).getGhostConfigs()) {
					if (regionConfig instanceof IXtrdcExclusiveAccessLockableConfig) {
						((IXtrdcExclusiveAccessLockableConfig) regionConfig).setExclusiveAccessLock(lockableConfig.getExclusiveAccessLock());
					}
				}
			}

			if (update) {
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetExclusiveAccessLock, ealValue.getName()));
			}
			return true;
		}
		return false;
	}

	/**
	 * XRDC2 generic lock change with an immediate update.
	 */
	public void setConfigLockState(IXrdc2LockableConfig element, GenericRdcLocks lockValue) {
		setConfigLockState(element, lockValue, true);
	}

	/**
	 * Compares lock enum values by identity; with update false the caller is expected to run the
	 * update.
	 */
	private boolean setConfigLockState(IXrdc2LockableConfig element, GenericRdcLocks lockValue, boolean update) {
		if (element.getLock() != lockValue) {
			element.setLock(lockValue);
			if (update) {
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetLock, lockValue.getName()));
			}
			return true;
		}

		return false;
	}

	/**
	 * Boolean lock change with an immediate update.
	 */
	public void setConfigLockState(ILockableConfig element, boolean state) {
		setConfigLockState(element, state, true);
	}

	/**
	 * Returns whether the locked flag changed; no ghost copying or memory refresh.
	 */
	private boolean setConfigLockState(ILockableConfig element, boolean state, boolean update) {
		if (element.isLocked() != state) {
			element.setLocked(state);
			if (update) {
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetLock, Boolean.toString(state)));
			}
			return true;
		}
		return false;
	}

	/**
	 * Semaphore requirement change with an immediate update.
	 */
	public void setConfigSemaphoreState(ISemaphoreConfig element, boolean state) {
		setConfigSemaphoreState(element, state, true);
	}

	/**
	 * Returns whether the flag changed so the batch variant can decide on a single update.
	 */
	private boolean setConfigSemaphoreState(ISemaphoreConfig element, boolean state, boolean update) {
		if (element.isSemaphoreRequired() != state) {
			element.setSemaphoreRequired(state);
			if (update) {
				handleSettingChange(MessageFormat.format(Messages.get().Action_SetUseSemaphore, Boolean.toString(state)));
			}
			return true;
		}
		return false;
	}

	/**
	 * Same side-effecting reduce as setConfigsStates: every element is visited, and one update
	 * follows if any changed.
	 */
	public void setConfigsSemaphoreState(List<ISemaphoreConfig> configs, boolean state) {

		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) -> (setConfigSemaphoreState(element, state, false) || partialResult), Boolean::logicalOr);

		if (anyValueModified) {
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetUseSemaphore, Boolean.toString(state)));
		}
	}

	/**
	 * Batch XRDC2 exclusive access lock; one update with the lock's name when any element changed.
	 */
	public void setConfigsExclusiveAccessLockState(List<IXrdc2ExclusiveAccessLockableConfig> configs, Xrdc2ExclusiveAccessLocks ealValue) {

		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) -> (setConfigExclusiveAccessLockState(element, ealValue, false) || partialResult), Boolean::logicalOr);

		if (anyValueModified) {
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetExclusiveAccessLock, ealValue.getName()));
		}
	}

	/**
	 * Batch generic lock; one update when any element changed.
	 */
	public void setConfigsLockState(List<IXrdc2LockableConfig> configs, GenericRdcLocks lockValue) {

		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) -> (setConfigLockState(element, lockValue, false) || partialResult), Boolean::logicalOr);

		if (anyValueModified) {
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetLock, lockValue.getName()));
		}
	}

	/**
	 * Batch boolean lock; one update when any element changed.
	 */
	public void setConfigsLockState(List<ILockableConfig> configs, boolean state) {

		Boolean anyValueModified = StreamSupport.stream(configs.spliterator(), false)
				.reduce(Boolean.FALSE, (partialResult, element) -> (setConfigLockState(element, state, false) || partialResult), Boolean::logicalOr);

		if (anyValueModified) {
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetLock, Boolean.toString(state)));
		}
	}

	/**
	 * Listener for toolchain changed event.
	 */
	@Override
	public void projectChanged() {
		// Only schedules a delayed linker map update; validation is refreshed later by the linker
		// callback.
		this.linker.delayedUpdateLinkerMaps();
	}

	/**
	 * Copies the board functional group whose configuration name matches selectedConfiguration
	 * (Objects.equals, so null matches null) into changedFuncGroup, then rebuilds the profile from
	 * the shared configuration. Without a match nothing happens.
	 */
	public void resetToBoardDefaults(Collection<StorageTeeFunctionalGroup> functions, String selectedConfiguration, StorageTeeFunctionalGroup changedFuncGroup) {
		StorageTeeFunctionalGroup boardFuncGroup = null;
		for (StorageTeeFunctionalGroup storageFuncGroup : functions) {
			if (Objects.equals(storageFuncGroup.getConfigurationName(), selectedConfiguration)) {
				boardFuncGroup = storageFuncGroup;
				break;
			}
		}
		if (boardFuncGroup != null) {
			changedFuncGroup.fillContent(boardFuncGroup);

			// maybe changed calledFromInit so ensure only one of the functional groups has calledFromInit set
			int initCounter = 0;
			for (StorageTeeFunctionalGroup storageFuncGroup : profile.getFnGroupStorages()) {
				if (storageFuncGroup.isCalledFromInit()) {
					initCounter++;
				}
			}
			if (initCounter > 1) {
				changedFuncGroup.setCalledFromInit(false);
			}

			// The reload has no message, so this reset does not mark the configuration dirty.
			reloadFromSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
		}
	}

	/**
	 * @return The preset processor mex file for the current MCU, or null.
	 */
	private @Nullable File getProcessorMex() {
		// Looks up the preset processor configuration for the current profile's MCU
		// identification.
		return ConfigurationUtils.getPresetMex(profile.getMcu().getMcuIdentification());
	}

	/**
	 * @return true if a preset processor mex file exists for the current MCU.
	 */
	public boolean hasProcessorMex() {
		// Requires both a non-null file and an existing file on disk.
		File mex = getProcessorMex();
		if (mex != null && mex.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Reset current functional group to the first functional group
	 * from the processor mex.
	 * @param fnGroupToReset the functional group to be reset.
	 */
	public void resetToProcessorMexDefaults(IFunctionalGroup fnGroupToReset) {
		// A missing preset file makes the call a silent no-op; each later failure logs SEVERE and
		// returns before the group is touched.
		File presetMex = getProcessorMex();
		if (presetMex != null && presetMex.exists()) {
			ISharedConfiguration configFromFile = ConfigurationUtils.loadConfigurationFromFile(presetMex);
			if (configFromFile == null) {
				LOGGER.severe(
						"Can't reset to processor default configuration. Could not load configuration from file: " + presetMex.getAbsolutePath() + ".");
				return;
			}

			StorageTeeTool teeTool = configFromFile.getTools().getTeeTool();
			if (teeTool == null) {
				LOGGER.severe("Can't reset to processor default configuration. Configuration from file: " + presetMex.getAbsolutePath() + " does not contain TEE tool.");
				return;
			}

			List<StorageTeeFunctionalGroup> fnGroups = teeTool.getFunctionalGroups();
			if (fnGroups == null || fnGroups.isEmpty()) {
				LOGGER.severe(
						"Can't reset to processor default configuration. Configuration from file: " + presetMex.getAbsolutePath() + " does not contain any functional group.");
				return;
			}

			// More than one group is only logged; the reset continues with the first group.
			if (fnGroups.size() > 1) {
				LOGGER.severe("Processor mex have more functional groups. Only one is expected.\n" + presetMex.getAbsolutePath());
			}

			// Storage is filled first and the model is rebuilt from it, so the group's objects
			// reflect the preset content before the update.
			fnGroupToReset.getStorage().fillContent(fnGroups.get(0));
			fnGroupToReset.updateFromStorage();

			handleChange(com.ralvelor.swtools.utils.Messages.get().BoardResetDialog_ResetToProcessorDefaultsTitle);
		}
	}

	/**
	 * Reset current functional group to default values
	 * @param fnGroupToReset the functional group to be reset.
	 */
	public void resetToProcessorResetDefaults(IFunctionalGroup fnGroupToReset) {
		// Only a group that was in the profile list is replaced: a new group with empty storage
		// and the old name is added and activated, then the change is recorded as dirty.
		boolean removed = getProfile().getFnGroups().remove(fnGroupToReset);
		if (removed) {
			FunctionalGroup newFnGroup = new FunctionalGroup(getProfile(), new StorageTeeFunctionalGroup());
			newFnGroup.setName(fnGroupToReset.getName());
			getProfile().addFunctionalGroup(newFnGroup);
			getProfile().setActiveFnGroup(newFnGroup);
			handleChange(com.ralvelor.swtools.utils.Messages.get().BoardResetDialog_ResetToProcessorDefaultsTitle);
		}
	}

	/**
	 * Pins that the Pins tool reports as unavailable are filtered out of the new profile's port
	 * configs before it is used.
	 */
	private static TeeProfile createAndInitProfile(IMcu mcu, StorageTeeTool storage) {
		TeeProfile newProfile = new TeeProfile(mcu, storage);
		ISecurityPeripheralConfig securityPeripheralConfig = newProfile.getSecurityPeripheralConfig();
		PinsCommunication.filterUnavailablePins(securityPeripheralConfig.getPinsConfig().getPortConfigs());

		return newProfile;
	}

	/**
	 * The flag is cleared before labels are read, so a change arriving during the refresh sets it
	 * again for the next update. With the tool off the flag stays set until a later update with
	 * the tool on.
	 */
	public void updateIfChangeInOtherTool() {
		if (isOn() && otherToolChanged) {
			otherToolChanged = false;
			updateLabelsFromPinsTool();
		}
	}

	/**
	 * Copies current pin labels from the Pins tool into every mask, security and
	 * interrupt-security pin config of each port of the active security peripheral config.
	 */
	private void updateLabelsFromPinsTool() {
		ISecurityPeripheralConfig securityPeripheralConfig = getSecurityPeripheralConfig();
		IoPortsConfig pinsMasksConfig = securityPeripheralConfig.getPinsConfig();
		for (IoPortConfig portConfig : pinsMasksConfig.getPortConfigs()) {
			for (PinMaskConfig maskConfig : portConfig.getPinMaskConfigs()) {
				String pinLabel = PinsCommunication.getPinLabel(portConfig, maskConfig);
				maskConfig.setLabel(pinLabel);
			}
			for (PinSecurityConfig securityConfig : portConfig.getPinSecurityConfigs()) {
				String pinLabel = PinsCommunication.getPinLabel(portConfig, securityConfig);
				securityConfig.setLabel(pinLabel);
			}
			for (PinInterruptSecurityConfig securityConfig : portConfig.getPinInterruptSecurityConfigs()) {
				String pinLabel = PinsCommunication.getPinLabel(portConfig, securityConfig);
				securityConfig.setLabel(pinLabel);
			}
		}
	}

	/**
	 * The new template gets an id computed from the existing templates; slaves are then rebound by
	 * id before the update.
	 */
	public @Nullable TemplateConfig addTemplate(ITemplateProvidable templateProvidable) {
		List<TemplateConfig> templateConfigs = templateProvidable.getTemplateConfigs();
		String id = TemplateConfig.createNewId(templateConfigs);

		TemplateConfig templateConfig = TemplateConfig.createDefaultTemplate(id);
		templateConfigs.add(templateConfig);
		updateAccessTemplates(templateProvidable);
		handleSettingChange(Messages.get().Action_AddTemplate);

		return templateConfig;
	}

	public void duplicateTemplate(ITemplateProvidable templateProvidable, TemplateConfig template) {
		// The copy's id and name are the originals with "_copy" added, e.g. "ro" becomes
		// "ro_copy"; no slave references the new copy, so no rebinding is done.
		TemplateConfig duplicate = new TemplateConfig(template);
		duplicate.setId(template.getId() + "_copy");
		duplicate.setName(template.getName() + "_copy");
		templateProvidable.getTemplateConfigs().add(duplicate);
		handleSettingChange(MessageFormat.format(Messages.get().Action_DuplicateTemplate, template.getName()));
	}

	public void removeTemplates(List<TemplateConfig> templates, ITemplateProvidable templateProvidable) {
		// Removal uses the list's equals; slaves still pointing at removed templates are not
		// rebound here.
		templateProvidable.getTemplateConfigs().removeAll(templates);
		handleSettingChange(Messages.get().Action_RemoveTemplates);
	}

	/**
	 * Read access of one template entry; identical values do nothing.
	 */
	public void setTemplateReadAccess(TemplateRwxAccess rwxAccess, AccessType value) {
		if (rwxAccess.getReadAccess() != value) {
			rwxAccess.setReadAccess(value);
			handleSettingChange(Messages.get().Action_SetTemplateReadAccess);
		}
	}

	/**
	 * Write access counterpart of setTemplateReadAccess.
	 */
	public void setTemplateWriteAccess(TemplateRwxAccess rwxAccess, AccessType value) {
		if (rwxAccess.getWriteAccess() != value) {
			rwxAccess.setWriteAccess(value);
			handleSettingChange(Messages.get().Action_SetTemplateWriteAccess);
		}
	}

	/**
	 * Execute access counterpart of setTemplateReadAccess.
	 */
	public void setTemplateExecuteAccess(TemplateRwxAccess rwxAccess, AccessType value) {
		if (rwxAccess.getExecuteAccess() != value) {
			rwxAccess.setExecuteAccess(value);
			handleSettingChange(Messages.get().Action_SetTemplateExecuteAccess);
		}
	}

	/**
	 * ALLOW maps to the all-allowed reference and anything else to the all-blocked one; the flag
	 * is true when at least one access differs from that reference.
	 */
	public void setTemplateAccesses(ITemplate template, AccessType accessType) {
		TemplateRwxAccess templateAccessAll = accessType == AccessType.ALLOW ? TemplateRwxAccess.ALLOWED_ALL : TemplateRwxAccess.BLOCKED_ALL;
		List<TemplateRwxAccess> allAccesses = template.getAllAccesses();

		boolean areTemplatesEqual = allAccesses.stream().anyMatch(rwxAccess -> !rwxAccess.areAccessesEqual(templateAccessAll));
		if (areTemplatesEqual) {
			// Execute is set only where the entry already has one, so entries without execute
			// access stay without it.
			allAccesses.forEach(rwxAccess -> {
				rwxAccess.setReadAccess(accessType);
				rwxAccess.setWriteAccess(accessType);
				if (rwxAccess.getExecuteAccess() != null) {
					rwxAccess.setExecuteAccess(accessType);
				}
			});
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetAllTemplateAccesses, template.getParent().getName(), accessType.name()));
		}
	}

	/**
	 * Tri-state lock: null means no lock. Example: current has a lock set to false and null is
	 * requested, so hasLock differs and the lock is removed; requesting false where no lock exists
	 * also counts as a change.
	 */
	public void setTemplateLock(TemplateConfig templateConfig, @Nullable Boolean lock) {
		boolean hasLock = lock != null;
		boolean isLocked = lock != null ? lock : false;
		if (templateConfig.hasLock() != hasLock || templateConfig.isLocked() != isLocked) {
			templateConfig.setLock(lock);
			handleSettingChange(Messages.get().Action_SetTemplateLock);
		}
	}

	/**
	 * After the id changes, slaves of the providable are rebound by id, and when the providable is
	 * a security peripheral its memory configurations are refreshed before the update.
	 */
	public void setTemplateId(TemplateConfig templateConfig, String id, ITemplateProvidable templateProvidable) {
		if (!templateConfig.getId().equals(id)) {
			templateConfig.setId(id);
			updateAccessTemplates(templateProvidable);

			if (templateProvidable instanceof ISecurityPeripheralConfig) {
				refreshMemoryConfigurations((ISecurityPeripheralConfig) templateProvidable);
			}

			handleSettingChange(Messages.get().Action_SetTemplateId);
		}
	}

	/**
	 * Objects.equals lets a null name on either side be compared without error.
	 */
	public void setTemplateName(TemplateConfig templateConfig, String name) {
		if (!Objects.equals(templateConfig.getName(), name)) {
			templateConfig.setName(name);
			handleSettingChange(Messages.get().Action_SetTemplateName);
		}
	}

	/**
	 * Read from the current MCU's trust model.
	 */
	public SecurityType getSecurityType() {
		return profile.getMcu().getTrustModel().getSecurityType();
	}

	/**
	 * Enabled flag of one master domain assignment; no memory refresh.
	 */
	public void setDomainAssignmentEnabled(AGenericRdcMasterDomainAssignmentConfig config, boolean enabled) {
		if (enabled != config.isEnabled()) {
			config.setEnabled(enabled);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetEnabled, enabled));
		}
	}

	/**
	 * Locked flag of one master domain assignment; no memory refresh.
	 */
	public void setDomainAssignmentLocked(AGenericRdcMasterDomainAssignmentConfig config, boolean locked) {
		if (locked != config.isLocked()) {
			config.setLocked(locked);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetLocked, locked));
		}
	}

	public void setDomainAssignmentBypassed(AGenericTrdcMasterDomainAssignmentConfig config, boolean bypassed) {
		// A null stored value counts as different from any requested value, so the first set
		// always runs an update.
		Boolean domainIdBypassed = config.getDomainIdBypassed();
		if (domainIdBypassed == null || bypassed != domainIdBypassed) {
			config.setDomainIdBypassed(bypassed);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetIdBypassed, bypassed));
		}
	}

	/**
	 * Domain id source selection, compared by identity.
	 */
	public void setDomainAssignmentIdSelect(AGenericTrdcMasterDomainAssignmentConfig config, DomainIdSelect domainIdSelect) {
		if (config.getDomainIdSelect() != domainIdSelect) {
			config.setDomainIdSelect(domainIdSelect);

			handleSettingChange(Messages.get().Action_MasterDomainAssignment_SetIdSelect);
		}
	}

	/**
	 * Domain id compared as int; the new number appears in the dirty message.
	 */
	public void setDomainAssignmentDomainId(AGenericRdcMasterDomainAssignmentConfig config, int id) {
		if (config.getDomainId() != id) {
			config.setDomainId(id);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetDomainId, Integer.toString(id)));
		}
	}

	/**
	 * Objects.equals treats null and null as equal; the message prints the id with toString.
	 */
	public void setDomainAssignmentStreamId(Xrdc2MasterDomainAssignmentConfig config, Integer id) {
		if (!Objects.equals(config.getStreamId(), id)) {
			config.setStreamId(id);

			handleSettingChange(MessageFormat.format(Messages.get().Action_Xrdc2MasterDomainAssignment_SetStreamId, id.toString()));
		}
	}

	/**
	 * Same comparison and message rule as setDomainAssignmentStreamId, for the mask input.
	 */
	public void setDomainAssignmentMaskInput(Xrdc2MasterDomainAssignmentConfig config, Integer maskInput) {
		if (!Objects.equals(config.getMaskInput(), maskInput)) {
			config.setMaskInput(maskInput);

			handleSettingChange(MessageFormat.format(Messages.get().Action_Xrdc2MasterDomainAssignment_SetMaskInput, maskInput.toString()));
		}
	}

	/**
	 * Same comparison and message rule as setDomainAssignmentStreamId, for the match input.
	 */
	public void setDomainAssignmentMatchInput(Xrdc2MasterDomainAssignmentConfig config, Integer matchInput) {
		if (!Objects.equals(config.getMatchInput(), matchInput)) {
			config.setMatchInput(matchInput);

			handleSettingChange(MessageFormat.format(Messages.get().Action_Xrdc2MasterDomainAssignment_SetMatchInput, matchInput.toString()));
		}
	}

	/**
	 * Secure select compared by identity; the message shares the security-level action text.
	 */
	public void setDomainAssignmentSecureSelect(AGenericRdcMasterDomainAssignmentConfig config, SecureSelect secureSelect) {
		if (config.getSecureSelect() != secureSelect) {
			config.setSecureSelect(secureSelect);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetSecurityLevel, secureSelect.getName()));
		}
	}

	/**
	 * Privileged select, with the same security-level action text as
	 * setDomainAssignmentSecureSelect.
	 */
	public void setDomainAssignmentPrivilegedSelect(AGenericRdcMasterDomainAssignmentConfig config, PrivilegedSelect privilegedSelect) {
		if (config.getPrivilegedSelect() != privilegedSelect) {
			config.setPrivilegedSelect(privilegedSelect);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetSecurityLevel, privilegedSelect.getName()));
		}
	}

	/**
	 * Negative values are ignored; equal values do nothing.
	 */
	public void setDomainAssignmentPidEnable(XtrdcMasterDomainAssignmentConfig config, Integer pidEnable) {
		if (!Objects.equals(config.getPidEnable(), pidEnable) && pidEnable >= 0) {
			config.setPidEnable(pidEnable);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetPidEnable, pidEnable.toString()));
		}
	}

	/**
	 * Accepts only 0 to 63, so 64 or -1 leave the config unchanged with no update.
	 */
	public void setDomainAssignmentPidMask(XtrdcMasterDomainAssignmentConfig config, Integer pidMask) {
		if (!Objects.equals(config.getPidMask(), pidMask) && (pidMask < 64) && (pidMask >= 0)) {
			config.setPidMask(pidMask);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetPidMask, pidMask.toString()));
		}
	}

	/**
	 * Accepts only 0 to 63, same range check as setDomainAssignmentPidMask.
	 */
	public void setDomainAssignmentPid(XtrdcMasterDomainAssignmentConfig config, Integer pid) {
		if (!Objects.equals(config.getProcessIdentifier(), pid) && (pid < 64) && (pid >= 0)) {
			config.setProcessIdentifier(pid);

			handleSettingChange(MessageFormat.format(Messages.get().Action_MasterDomainAssignment_SetPidMask, pid.toString()));
		}
	}

	/**
	 * The template is copied to ghost regions. A root peripheral needs a full refresh; otherwise
	 * the region and each ghost are re-applied in their own domains.
	 */
	public void setSlaveTemplate(ISlaveConfig config, TemplateConfig template) {
		if (!Objects.equals(config.getTemplateConfig(), template)) {
			config.setTemplateConfig(template);

			if (config instanceof IMemRegionConfig) {
				for (IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
					regionConfig.setTemplateConfig(template);
				}
			}

			if (getSecurityPeripheralConfig() instanceof RootConfig) {
				refreshMemoryConfigurations();
			} else {
				applyMemoryConfiguration(config);
				if (config instanceof IMemRegionConfig) {
					for (IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
						applyMemoryConfiguration(regionConfig);
					}
				}
			}

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSelectedAccessTemplate, template.getId()));
		}
	}

	/**
	 * Per-domain variant: stores the template at domainIdx for the config and its ghosts, then
	 * re-applies that domain for the config and for each ghost separately.
	 */
	public void setSlaveTemplate(ISlaveConfig config, TemplateConfig template, int domainIdx) {
		Integer intDomainIdx = Integer.valueOf(domainIdx);
		if (!Objects.equals(config.getTemplateConfig(intDomainIdx), template)) {
			config.setTemplateConfig(template, intDomainIdx);

			if (config instanceof IMemRegionConfig) {
				for (IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
					regionConfig.setTemplateConfig(template, intDomainIdx);
				}
			}

			applyMemoryConfiguration(Arrays.asList(config), domainIdx);
			if (config instanceof IMemRegionConfig) {
				for (IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
					applyMemoryConfiguration(Arrays.asList(regionConfig), domainIdx);
				}
			}

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSelectedAccessTemplate, template.getId()));
		}
	}

	/**
	 * The domain index comes from the active security peripheral config; a negative index logs and
	 * skips the apply. Non-relative slave configs are passed as an empty list, the same call
	 * refreshMemoryConfigurations makes for each domain.
	 */
	private void applyMemoryConfiguration(ISlaveConfig memRegion) {
		List<RelativeMemRegionConfig> regions = Collections.emptyList();
		ISecurityPeripheralConfig securityPeripheralConfig = getSecurityPeripheralConfig();

		int domainIdx = securityPeripheralConfig.getDomainIndexOf(memRegion);
		if (domainIdx < 0) {
			LOGGER.severe(() -> "Domain index for the memory region configration cannot be determined: " + memRegion);
			return;
		}

		if (memRegion instanceof RelativeMemRegionConfig) {
			regions = Arrays.asList((RelativeMemRegionConfig) memRegion);
		}

		securityPeripheralConfig.applyMemoryConfiguration(regions, domainIdx, getProfile().getMcu());
	}

	/**
	 * Only relative region configs are passed on, and the apply is done in every peripheral config
	 * of the tree that has more domains than domainIdx.
	 */
	private void applyMemoryConfiguration(Collection<? extends ISlaveConfig> memRegions, int domainIdx) {
		List<RelativeMemRegionConfig> relativeRegions =
				CollectionsUtils.getInstancesOf(memRegions, RelativeMemRegionConfig.class).collect(Collectors.toList());
		List<ISecurityPeripheralConfig> securityPeripheralConfigs = getSecurityPeripheralConfigs(domainIdx);

		securityPeripheralConfigs.forEach(spc -> {
			spc.applyMemoryConfiguration(relativeRegions, domainIdx, getProfile().getMcu());
		});
	}

	/**
	 * Update all of the security peripheral config's memory configurations
	 */
	private void refreshMemoryConfigurations(){
		// With -1 every config in the tree is selected, since any domain count, including 0, is
		// greater than -1.
		List<ISecurityPeripheralConfig> securityPeripheralConfigs = getSecurityPeripheralConfigs(-1);

		securityPeripheralConfigs.forEach(spc -> {
			refreshMemoryConfigurations(spc);
		});
	}

	/**
	 * Refreshes the configurations of the security peripheral
	 * @param securityPeripheralConfig {@link ISecurityPeripheralConfig} to be refreshed
	 */
	private void refreshMemoryConfigurations(ISecurityPeripheralConfig securityPeripheralConfig) {
		// Re-applies each domain with an empty list; a config with zero domains is not touched.
		for(int i=0; i<securityPeripheralConfig.getDomainsCount(); i++){
			securityPeripheralConfig.applyMemoryConfiguration(Collections.emptyList(), i, getProfile().getMcu());
		}
	}

	/**
	 * Returns the {@link ISecurityPeripheralConfig} for the provided index domain,
	 * including all its subconfigs.
	 *
	 * @param domainIdx
	 * @return a non null list of configs
	 */
	private List<ISecurityPeripheralConfig> getSecurityPeripheralConfigs(int domainIdx) {
		// Starts the search at the active group's security peripheral config.
		return getSecurityPeripheralConfigs(domainIdx, getSecurityPeripheralConfig());
	}

	/**
	 * A recursive method of searching for security peripheral configurations whose domain count is higher than the param
	 * @param domainIdx index of domain
	 * @param securityPeriphCfg the root security peripheral cfg node to start from
	 * @return a non null list of configs
	 */
	private List<ISecurityPeripheralConfig> getSecurityPeripheralConfigs(int domainIdx, ISecurityPeripheralConfig securityPeriphCfg) {
		// Depth-first, parent before sub-configs. Example: domainIdx 2, root with 2 domains and a
		// sub-config with 4 gives only the sub-config.
		List<ISecurityPeripheralConfig> result = new ArrayList<>();

		if(securityPeriphCfg.getDomainsCount() > domainIdx) {
			result.add(securityPeriphCfg);
		}

		for (ISecurityPeripheralConfig subModule : securityPeriphCfg.getDomainSubConfigs()) {
			result.addAll(getSecurityPeripheralConfigs(domainIdx, subModule));
		}

		return result;
	}

	/**
	 * All relative regions of the input are re-applied, even those whose template was already
	 * equal, but only when at least one template changed. Ghosts are not updated here.
	 */
	public void setSlavesTemplate(Iterable<ISlaveConfig> configs, TemplateConfig template, int domainIdx) {
		boolean valueModified = false;
		List<RelativeMemRegionConfig> relativeRegionConfigs = new ArrayList<>();

		for (ISlaveConfig slaveConfig : configs) {
			if(slaveConfig instanceof RelativeMemRegionConfig){
				// collect relative mem region configs to apply memory sections afterwards
				relativeRegionConfigs.add((RelativeMemRegionConfig) slaveConfig);
			}
			// template.equals is called on the argument, so a slave with no template counts as
			// changed.
			if (!template.equals(slaveConfig.getTemplateConfig())) {
				slaveConfig.setTemplateConfig(template);
				valueModified = true;
			}
		}

		if (valueModified) {
			applyMemoryConfiguration(relativeRegionConfigs, domainIdx);
			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSelectedAccessTemplate, template.getId()));
		}
	}

	/**
	 * Each slave with a template is rebound to the template with the same id in the checker's
	 * current template set; slaves without a template or without a match keep their current one.
	 */
	private static void updateAccessTemplates(AGenericRdcCheckerConfig rdcCheckerConfig) {
		Stream<ISlaveConfig> slaves = rdcCheckerConfig.getAllSlaveConfigs();
		slaves.forEach(slave -> {
			TemplateConfig oldTemplate = slave.getTemplateConfig();
			if (oldTemplate != null) {
				TemplateConfig template = rdcCheckerConfig.findTemplateById(oldTemplate.getId());
				if (template != null) {
					slave.setTemplateConfig(template);
				}
			}
		});
	}

	/**
	 * Always runs an update, even if the flag is unchanged. Going local copies the current
	 * templates, sized to the access checker's template count, before the flag is switched; going
	 * global drops the local list. Slaves are then rebound by id and all memory configurations
	 * refreshed.
	 */
	public void setUseGlobalTemplates(AGenericRdcCheckerConfig rdcCheckerConfig, boolean useGlobalAccessTemplates) {
		if (!useGlobalAccessTemplates) {
			int templatesNum = rdcCheckerConfig.getAccessChecker().getTemplatesNum();
			rdcCheckerConfig.setLocalTemplateConfigs(copyTemplates(rdcCheckerConfig.getTemplateConfigs(), templatesNum));
		} else {
			rdcCheckerConfig.clearLocalTemplateConfigs();
		}

		rdcCheckerConfig.setUsingGlobalTemplates(useGlobalAccessTemplates);
		updateAccessTemplates(rdcCheckerConfig);
		refreshMemoryConfigurations();
		handleSettingChange(MessageFormat.format(Messages.get().Action_SetUseGlobalTempaltesTo, Boolean.toString(useGlobalAccessTemplates)));
	}

	/**
	 * A checker is rebound directly, a security peripheral rebinds each of its checker configs,
	 * and any other providable is left alone.
	 */
	private static void updateAccessTemplates(ITemplateProvidable templateProvidable) {
		if (templateProvidable instanceof AGenericRdcCheckerConfig) {
			updateAccessTemplates((AGenericRdcCheckerConfig) templateProvidable);
		} else if (templateProvidable instanceof ISecurityPeripheralConfig) {
			((ISecurityPeripheralConfig) templateProvidable).getCheckerConfigs().forEach(TeeController::updateAccessTemplates);
		}

	}

	/**
	 * Copies the first min(requiredSize, size) templates and fills the rest with default templates
	 * whose ids are computed against the new list. Example: 3 originals and requiredSize 5 give 3
	 * copies plus 2 defaults; requiredSize 2 gives the first 2 copies; requiredSize 0 or less
	 * gives an empty list.
	 */
	private static List<TemplateConfig> copyTemplates(List<TemplateConfig> originalTemplates, int requiredSize) {
		List<TemplateConfig> newTemplates = new ArrayList<>();

		int i = 0;
		for (; i < Math.min(requiredSize, originalTemplates.size()); i++) {
			TemplateConfig templateConfig = new TemplateConfig(originalTemplates.get(i));
			newTemplates.add(templateConfig);
		}

		for (; i < requiredSize; i++) {
			String id = TemplateConfig.createNewId(newTemplates);
			newTemplates.add(TemplateConfig.createDefaultTemplate(id));
		}

		return newTemplates;
	}

	/**
	 * |= does not short-circuit, so each config is tried even after one was removed. The raw cast
	 * lets the wildcard-typed checker accept the element; only the given peripheral is refreshed.
	 */
	public boolean removeCheckerMemorySlaveConfigs(Iterable<? extends ACheckerSlaveConfig<?>> configsToRemove,
			AGenericRdcSectorsConfig<?, ?, ?> checkerConfig,
			ISecurityPeripheralConfig securityPeripheralConfig) {
		boolean change = false;
		for (ACheckerSlaveConfig<?> configToRemove : configsToRemove) {
			//if at least one element is removed, the method returns true
			//but all elements are tried to be removed
			change |= ((AGenericRdcSectorsConfig) checkerConfig).removeSlaveConfig(configToRemove);
		}

		if (change) {
			refreshMemoryConfigurations(securityPeripheralConfig);
			handleSettingChange(Messages.get().Action_MemoryRegionRemoved);
		}
		return change;
	}

	/**
	 * Adds a slave only when the checker allows one for this area and trust model; the new slave
	 * is sized to the peripheral's domain count before the refresh.
	 */
	public void addCheckerMemorySlaveConfig(AGenericRdcSectorsConfig<?, ?, ?> checkerConfig,
			Area area, ISecurityPeripheralConfig securityPeripheralConfig) {
		if (checkerConfig.canAddMemorySlaveFor(area, securityPeripheralConfig.getTrustModel())) {
			checkerConfig.addMemorySlaveFor(area, securityPeripheralConfig.getTrustModel(), securityPeripheralConfig.getDomainsCount());

			refreshMemoryConfigurations(securityPeripheralConfig); //TODO: // may optimize by refreshing only given memory region?
			handleSettingChange(MessageFormat.format(Messages.get().Action_MemoryRegionCreated, area.getName()));
		}
	}

	/**
	 * After the flag changes, updateTemplateConfigAndSecurityLevel runs on the region, as after an
	 * access permission change but not after a shareability change.
	 */
	public void setConfigExecutableState(MpuMemRegionConfig config, boolean isExecutable) {
		if (config.isExecutable() != isExecutable) {
			config.setExecutable(isExecutable);
			config.updateTemplateConfigAndSecurityLevel();

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetExecutableFlag, Boolean.toString(isExecutable)));
		}
	}

	/**
	 * Shareability only; the region's template and security level are not recomputed.
	 */
	public void setMemoryRegionShareability(MpuMemRegionConfig config, Shareability shareability) {
		if (config.getShareability() != shareability) {
			config.setShareability(shareability);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetShareability, shareability.toString()));
		}
	}

	/**
	 * A change in either permissions or privileges counts; both are written, then the region's
	 * template and security level are recomputed.
	 */
	public void setMemoryRegionAccessPermissions(MpuMemRegionConfig config, MpuAccessPermissionsAndPrivileges permissions) {
		if (config.getAccessPermissions() != permissions.getAccessPermissions()
				|| config.getAccessPrivileges() != permissions.getAccessPrivileges()) {
			config.setAccessPermissions(permissions.getAccessPermissions());
			config.setAccessPrivileges(permissions.getAccessPrivileges());
			config.updateTemplateConfigAndSecurityLevel();

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetMemoryRegionAccessPermissions, permissions.getName()));
		}
	}

	/**
	 * The message names the APU model of this config.
	 */
	public void setApuEnabled(ApuConfig config, boolean enabled) {
		if (config.isEnabled() != enabled) {
			config.setEnabled(enabled);
			handleSettingChange(
					MessageFormat.format(Messages.get().Action_SetApuEnabledTo, config.getApuModel().getName(), Boolean.valueOf(enabled)));
		}
	}

	/**
	 * Bank enable flag; no memory configuration is re-applied.
	 */
	public void setMpuEnabled(MpuBankConfig config, boolean enabled) {
		if (config.isEnabled() != enabled) {
			config.setEnabled(enabled);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetMemoryRegionEnabled, Boolean.valueOf(enabled)));
		}
	}

	/**
	 * Handler-operation option of one MPU bank.
	 */
	public void setMpuHandlerOperationEnableOption(MpuBankConfig config, boolean enabled) {
		if (config.isHandlerOperationEnabled() != enabled) {
			config.setHandlerOperationEnabled(enabled);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetHandlerOperationEnabled, Boolean.valueOf(enabled)));
		}
	}

	/**
	 * Default privileged access option of one MPU bank.
	 */
	public void setDefaultPrivilegeAccessEnabled(MpuBankConfig config, boolean enabled) {
		if (config.isDefaultPrivilegedAccessEnabled() != enabled) {
			config.setDefaultPrivilegedAccessEnabled(enabled);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetDefaultPrivilegeAccessEnabled, Boolean.valueOf(enabled)));
		}
	}

	/**
	 * Device attributes compared by identity.
	 */
	public void setDeviceAttributes(MemAttrConfig config, DeviceMemoryAttributes deviceAttributes) {
		if (config.getDeviceAttributes() != deviceAttributes) {
			config.setDeviceAttributes(deviceAttributes);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetDeviceAttributes, deviceAttributes.getName()));
		}
	}

	/**
	 * Device attributes apply only to configs whose memory type is DEVICE.
	 */
	public static boolean isDeviceAttributesApplicable(MemAttrConfig config) {
		return MemoryType.DEVICE.equals(config.getMemoryType());
	}

	/**
	 * The selected attribute config is compared by identity; the message shows its index.
	 */
	public void setMemoryAttribute(MpuMemRegionConfig memoryConfig, MemAttrConfig attributesConfig) {
		if (memoryConfig.getSelectedAttrConfig() != attributesConfig) {
			memoryConfig.setSelectedAttrConfig(attributesConfig);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSelectedMemAttrConfig, attributesConfig.getIndex()));
		}
	}

	/**
	 * Memory type compared by identity; changing it can change whether device attributes apply.
	 */
	public void setMemoryType(MemAttrConfig config, MemoryType type) {
		if (config.getMemoryType() != type) {
			config.setMemoryType(type);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetMemoryType, type.getName()));
		}
	}

	public void setSubRegionDisable(MpuMemRegionConfig memoryConfig, BigInteger subRegionsDisable) {
		// Compared with compareTo, so only a different numeric value counts as a change.
		if (memoryConfig.getSubRegionDisable().compareTo(subRegionsDisable) != 0) {
			memoryConfig.setSubRegionDisable(subRegionsDisable);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetSubRegionsDisable, subRegionsDisable));
		}
	}

	public void setOuterCacheable(MemAttrConfig config, boolean cacheable) {
		// requireOuterAttributes throws NullPointerException before anything changes when the
		// config has no outer attributes; the same rule holds for each outer setter below.
		MpuSharedAttributes attributes = requireOuterAttributes(config);
		if (attributes.isCacheable() != cacheable) {
			attributes.setCacheable(cacheable);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetCachableAttribute, String.valueOf(cacheable)));
		}
	}
	
	/**
	 * Outer write-back flag, with the same non-null requirement as setOuterCacheable.
	 */
	public void setOuterWriteBack(MemAttrConfig config, boolean backed) {
		MpuSharedAttributes attributes = requireOuterAttributes(config);
		if (attributes.isWriteBacked() != backed) {
			attributes.setWriteBacked(backed);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetWriteBackAttribute, String.valueOf(backed)));
		}
	}

	/**
	 * Outer read-allocation flag, same pattern as setOuterCacheable.
	 */
	public void setOuterReadAllocation(MemAttrConfig config, boolean allocated) {
		MpuSharedAttributes attributes = requireOuterAttributes(config);
		if (attributes.isReadAllocated() != allocated) {
			attributes.setReadAllocated(allocated);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetReadAllocationAttribute, String.valueOf(allocated)));
		}
	}

	/**
	 * Outer write-allocation flag, same pattern as setOuterCacheable.
	 */
	public void setOuterWriteAllocation(MemAttrConfig config, boolean allocated) {
		MpuSharedAttributes attributes = requireOuterAttributes(config);
		if (attributes.isWriteAllocated() != allocated) {
			attributes.setWriteAllocated(allocated);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetWriteAllocationAttribute, String.valueOf(allocated)));
		}
	}

	/**
	 * Outer transient flag, same pattern as setOuterCacheable.
	 */
	public void setOuterTransient(MemAttrConfig config, boolean transinet) {
		MpuSharedAttributes attributes = requireOuterAttributes(config);
		if (attributes.isTransient() != transinet) {
			attributes.setTransient(transinet);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetTransientAttribute, String.valueOf(transinet)));
		}
	}

	public void setInnerCacheable(MemAttrConfig config, boolean cacheable) {
		// Inner attributes are required to be non-null, as outer ones are for the outer setters;
		// the same rule holds for each inner setter below.
		MpuSharedAttributes attributes = requireInnerAttributes(config);
		if (attributes.isCacheable() != cacheable) {
			attributes.setCacheable(cacheable);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetCachableAttribute, String.valueOf(cacheable)));
		}
	}
	
	/**
	 * Inner write-back flag, same pattern as setInnerCacheable.
	 */
	public void setInnerWriteBack(MemAttrConfig config, boolean backed) {
		MpuSharedAttributes attributes = requireInnerAttributes(config);
		if (attributes.isWriteBacked() != backed) {
			attributes.setWriteBacked(backed);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetWriteBackAttribute, String.valueOf(backed)));
		}
	}

	/**
	 * Inner read-allocation flag, same pattern as setInnerCacheable.
	 */
	public void setInnerReadAllocation(MemAttrConfig config, boolean allocated) {
		MpuSharedAttributes attributes = requireInnerAttributes(config);
		if (attributes.isReadAllocated() != allocated) {
			attributes.setReadAllocated(allocated);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetReadAllocationAttribute, String.valueOf(allocated)));
		}
	}

	/**
	 * Inner write-allocation flag, same pattern as setInnerCacheable.
	 */
	public void setInnerWriteAllocation(MemAttrConfig config, boolean allocated) {
		MpuSharedAttributes attributes = requireInnerAttributes(config);
		if (attributes.isWriteAllocated() != allocated) {
			attributes.setWriteAllocated(allocated);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetWriteAllocationAttribute, String.valueOf(allocated)));
		}
	}

	/**
	 * Inner transient flag, same pattern as setInnerCacheable.
	 */
	public void setInnerTransient(MemAttrConfig config, boolean transinet) {
		MpuSharedAttributes attributes = requireInnerAttributes(config);
		if (attributes.isTransient() != transinet) {
			attributes.setTransient(transinet);

			handleSettingChange(MessageFormat.format(Messages.get().Action_SetTransientAttribute, String.valueOf(transinet)));
		}
	}

	/**
	 * Fails fast with NullPointerException when the config has no inner attributes.
	 */
	private static MpuSharedAttributes requireInnerAttributes(MemAttrConfig config) {
		return Objects.requireNonNull(config.getInnerAttributes());
	}

	/**
	 * Fails fast with NullPointerException when the config has no outer attributes.
	 */
	private static MpuSharedAttributes requireOuterAttributes(MemAttrConfig config) {
		return Objects.requireNonNull(config.getOuterAttributes());
	}

	/**
	 * Polls every millisecond until isUpdated is true or the timeout passes; an interrupt returns
	 * false at once. After a timeout it still waits for code regeneration when code preview is on,
	 * and returns the final isUpdated value.
	 */
	public boolean waitUntilUpdated() {
		long startTime = System.currentTimeMillis();
		while (!isUpdated() && (startTime + UPDATE_TIMEOUT_MS > System.currentTimeMillis())) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return false;
			}
		}

		if (SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().isCodePreviewEnabled()) {
			this.codeManager.waitUntilRegenerated();
		}

		return isUpdated();
	}

	/**
	 * False while any update or reload is running; with code preview on it also requires generated
	 * code that is not dirty, while with preview off the code state is ignored.
	 */
	public boolean isUpdated() {
		boolean codeUpdated = !SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().isCodePreviewEnabled()
				|| !this.codeManager.isCodeDirty();
		if (this.updating > 0 || !codeUpdated) {
			return false;
		}

		return true;
	}

	/**
	 * Null in headless mode.
	 */
	public @Nullable Display getDisplay() {
		return display;
	}

	/**
	 * Replaces any previously set listener; only one is kept.
	 */
	public void setCodeProviderListener(ICodeProviderListener codeProviderListener) {
		this.codeProviderListener = codeProviderListener;
	}

	/**
	 * Clears the single listener slot.
	 */
	public void removeCodeProviderListener() {
		this.codeProviderListener = null;
	}

	/**
	 * May be null when no listener is set or it was removed.
	 */
	public @Nullable ICodeProviderListener getCodeProviderListener() {
		return this.codeProviderListener;
	}

	/**
	 * Delegates to the code manager.
	 */
	public boolean isGeneratingCode() {
		return this.codeManager.isGeneratingCode();
	}

	/**
	 * Blocks inside the code manager until regeneration finishes and returns its result.
	 */
	public boolean waitUntilRegenerated() {
		return this.codeManager.waitUntilRegenerated();
	}

	/**
	 * A null from appendNewDomain means no domain was added and nothing else happens; otherwise
	 * the active group updates its domain count and a structural update (event type 1) is marked
	 * dirty.
	 */
	public void addDomainConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
		DomainsConfig domainsConfig = securityPeripheralConfig.getDomainsConfig();
		DomainConfig newDomainConfig = domainsConfig.appendNewDomain();
		if (newDomainConfig != null) {
			getFnGroup().updateDomainsCount(securityPeripheralConfig);
			handleChange(Messages.get().Action_AddDomain);
		}
	}

	/**
	 * Removes the last domain only; a null result means nothing was removed and no update runs.
	 */
	public void removeDomainConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
		DomainsConfig domainsConfig = securityPeripheralConfig.getDomainsConfig();
		DomainConfig removedDomainConfig = domainsConfig.removeLastDomain();
		if (removedDomainConfig != null) {
			getFnGroup().updateDomainsCount(securityPeripheralConfig);
			handleChange(Messages.get().Action_RemoveDomain);
		}
	}

	/**
	 * Only masters present in the configurable map can get a new assignment; the update runs only
	 * when the peripheral reports one was added.
	 */
	public <MT extends AGenericRdcMaster<?>, DACT extends AGenericRdcMasterDomainAssignmentConfig>
	void addMasterDomainAssignmentConfig(MT master, AGenericRdcSecurityPeripheralConfig<MT, ?, DACT, ?, ?, ?> securityPeripheralConfig) {
		CollectionMap<MT, DACT> masterDomainConfigs = securityPeripheralConfig.getConfigurableMasterDomainConfigs();
		Collection<DACT> masterDomainAssignmentConfigs = masterDomainConfigs.get(master);
		if (masterDomainAssignmentConfigs != null) {
			boolean added = securityPeripheralConfig.addMasterDomainAssignmentConfig(master, masterDomainAssignmentConfigs);
			if (added) {
				handleSettingChange(Messages.get().Action_AddMasterDomainAssignmentConfig);
			}
		}
	}

	/**
	 * A null assignment clears all assignments of the master. The update runs for any master found
	 * in the map, even when remove found nothing.
	 */
	public void removeMasterDomainAssignmentConfig(AGenericRdcMaster<?> master, @Nullable AGenericRdcMasterDomainAssignmentConfig masterDomainAssignmentConfig,
			AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> securityPeripheralConfig) {
		CollectionMap<?, ?> masterDomainConfigs = securityPeripheralConfig.getConfigurableMasterDomainConfigs();
		Collection<?> masterDomainAssignmentConfigs = masterDomainConfigs.get(master);
		if (masterDomainAssignmentConfigs != null) {
			if (masterDomainAssignmentConfig != null) {
				masterDomainAssignmentConfigs.remove(masterDomainAssignmentConfig);
			} else {
				masterDomainAssignmentConfigs.clear();
			}
			handleSettingChange(Messages.get().Action_RemoveMasterDomainAssignmentConfig);
		}
	}

	/**
	 * Read from the current MCU's trust model.
	 */
	public boolean isMultiDomainMcu() {
		return getProfile().getMcu().getTrustModel().hasMultipleDomains();
	}

	/**
	 * Returns whether the group was in the list; only then is a structural update run and marked
	 * dirty.
	 */
	public boolean removeFnGroup(IFunctionalGroup fnGroup) {
		boolean changed = getProfile().getFnGroups().remove(fnGroup);
		if (changed) {
			handleChange(Messages.get().Action_RemoveFnGroup);
		}
		return changed;
	}

	/**
	 * Activates the given functional group.
	 *
	 * @param fnGroup  IFunctionalGroup
	 */
	public void setActiveFnGroup(IFunctionalGroup fnGroup) {
		// Runs a structural update without marking dirty, and only when the profile reports that
		// the active group changed.
		boolean changed = getProfile().setActiveFnGroup(fnGroup);
		if (changed) {
			handleChange();
		}
	}

	/**
	 * Structural update (event type 1) with a dirty message when the flag changes.
	 */
	public void setCalledFromDefaultInit(IFunctionalGroup function, boolean called) {
		if (function.isCalledFromDefaultInit() != called) {
			function.setCalledFromDefaultInit(called);

			handleChange(Messages.get().Action_SetCalledFromDefaultInit);
		}
	}

	/**
	 * equals decides whether the new user memory config differs from the profile's current one.
	 */
	public void setUserMemConfig(UserMemConfig userMemConfig){
		if(!userMemConfig.equals(profile.getUserMemConfig())){
			profile.setUserMemConfig(userMemConfig);
			handleSettingChange(Messages.get().Action_SetUserMemoryConfiguration);
		}
	}

	/**
	 * Ghost regions that are code-region configs receive the flag even with update false; with
	 * update true the slave-dependent refresh and the update follow.
	 */
	public boolean setCodeRegionEnabled(ICodeRegionConfig config, boolean enable, boolean update) {
		if (config.isCodeRegion() != enable) {
			config.setCodeRegion(enable);
			if (config instanceof IMemRegionConfig) {
				for (IMemRegionConfig regionConfig : ((IMemRegionConfig) config).getGhostConfigs()) {
					if (regionConfig instanceof ICodeRegionConfig) {
						((ICodeRegionConfig) regionConfig).setCodeRegion(enable);
					}
				}
			}

			if (update) {
				if ((config instanceof ACheckerSlaveConfig) || ((config instanceof ISlaveConfig) && ((ISlaveConfig) config).getSlave() != null)) {
					refreshMemoryConfigurations();
				}

				handleSettingChange(MessageFormat.format(Messages.get().Action_SetCodeRegion, Boolean.toString(enable)));
			}

			return true;
		}
		return false;
	}

	/**
	 * Single change with refresh and update.
	 */
	public void setCodeRegionEnabled(ICodeRegionConfig element, boolean enable) {
		setCodeRegionEnabled(element, enable, true);
	}

	/**
	 * For a FunctionalGroup, returns the extender whose peripheral name equals that of the
	 * domain's security peripheral; an IllegalArgumentException from the lookup, no match, or
	 * another group type falls back to the MCU's default extender. The search uses the profile's
	 * MCU while the fallback uses the group's MCU.
	 */
	public TrustModelExtender getActiveExtender(IFunctionalGroup fnGroup, int domain) {
		if (fnGroup instanceof FunctionalGroup) {
			try {
				String name = ((FunctionalGroup) fnGroup).getSecurityPeripheralConfig(domain).getTrustModel().getPeripheralName();
				for (TrustModelExtender ext : profile.getMcu().getTrustModelExtenders()) {
					String perName = ext.getTrustModel().getPeripheralName();
					if (name.equals(perName)) {
						return ext;
					}
				}
			} catch (IllegalArgumentException ex) {
				// fall back to the default extender
			}
		}

		return fnGroup.getMcu().getTrustModelExtender();
	}

	/**
	 * Reads this option from whichever options config getOptionsConfig selects for its id, passing
	 * false as the second argument.
	 */
	public boolean isFlwEnabled() {
		GlobalOptionsConfig optionsConfig = getOptionsConfig("TDRC_FLW_CTL_V");
		return optionsConfig.getBooleanOption("TDRC_FLW_CTL_V", false);
	}
}
