/*
 * Keeps the eFUSE tool's in-memory MCU model and its UI component values in step with the shared
 * configuration, and writes edits back to it. The controller is obtained through getInstance as a
 * singleton. Its constructor resolves the MCU, loads stored values and registers a listener, so
 * that reloads, MCU identification changes and enable-flag changes made elsewhere all lead to
 * reloadFromSharedConfig. A reload picks or builds the MCU and decides whether the tool is
 * enabled. It then restores fuse words and fields from storage or from defaults, recomputes
 * expressions and word values, and fires a layout or refresh event. handleSettingChange marks the
 * configuration dirty for edits that the configuration did not originate itself, and then notifies
 * listeners.
 */
package com.ralvelor.swtools.efuse.controller;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.StorageEfuseUtils;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblemsManager;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.EfuseEmptyMcu;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.mcu.McuFactory;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseTool;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseField;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseWord;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

public class EfuseController extends AUctController implements ICodeGenerator {
	
	private static final Logger LOGGER = LogManager.getLogger(EfuseController.class);
	
	@Nullable
	private ISharedConfigurationListener sharedConfigListener;
	/**
	 * Replaced on every reload; when the tool is disabled it holds an EfuseEmptyMcu whose only
	 * content is the message to show.
	 */
	private IEfuseMcu eFuseMcu;
	@Nullable
	private Display display;
	/**
	 * Derived from eFuseMcu, so it must be refreshed through setEfuseXmlConfig whenever eFuseMcu
	 * is replaced.
	 */
	private EfuseXmlConfiguration eFuseXmlConfig;
	private List<FuseField> hiddenBootInterfaceFuseField;
	/**
	 * Reset at the start of each getMcuFromSharedConfig call and filled by McuFactory.create;
	 * reloadFromSharedConfig reads it to choose between the corrupted-data and tool-disabled
	 * messages.
	 */
	private McuErrorParseStatus mcuErrorParseStatus = new McuErrorParseStatus(false);
	
	/**
	 * Private because the instance is created through SWTFactoryProxy. The order matters: the MCU
	 * must exist before its XML config is read, and the problems manager must exist before the
	 * reload clears it. storeTool runs before the reload so that the enabled check sees a stored
	 * tool entry.
	 */
	private EfuseController() {
		// no display in headless mode
		display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
		hiddenBootInterfaceFuseField = new ArrayList<>();
		
		eFuseMcu = getMcuFromSharedConfig(getSharedConfig());
		setMcu(eFuseMcu);
		
		eFuseXmlConfig = eFuseMcu.getEfuseXmlConfig();
		
		problemsManager = new EfuseProblemsManager();
		
		storeTool();
		// also set the values from the stored configuration
		reloadFromSharedConfig(getSharedConfig(), ConfigChangeReason.UNKNOWN);
		
		// add listener for changes in other tools
		sharedConfigListener = new SharedConfigurationAdapter() {
			
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				// A loaded or reloaded configuration first clears the advanced-fuses array, so
				// entries tracked for the previous configuration do not carry over.
				if (reason.equals(ConfigChangeReason.LOAD_CONFIG) || reason.equals(ConfigChangeReason.RELOAD)) {
					EfuseControllerUtils.clearAdvancedFusesArray();
				}
				reloadFromSharedConfig(sharedConfiguration, reason);
			}
			
			@Override
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				IMcu currentMcu = getMcu();
				if (currentMcu != null) {
					// Only a differing MCU identification triggers a full reload. It passes the
					// controller's own shared configuration because reloadFromSharedConfig throws
					// for any other instance.
					if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
							.equals(currentMcu.getMcuIdentification())) {
						configurationReloaded(getSharedConfig(), ConfigChangeReason.UNKNOWN);
					}
				}
			}
			
			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull IConfigChangeContext changeContext) {
				Object source = changeContext.getSource();
				if (source instanceof StorageEfuseTool) {
					// Reloads only when the stored enabled flag disagrees with the controller's
					// current state, which avoids a reload for every other eFUSE setting change.
					if (((StorageEfuseTool) source).isEnabled() != isToolEnabled().get()) {
						configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
					}
				} else if (source instanceof CommonConfigImpl) {
					CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;
					ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
					
					// A core selection fires CHANGE with the shared configuration as originator,
					// so handleSettingChange skips setDirty and only notifies listeners.
					if (selectedCore != null) {
						handleSettingChange(EventTypes.CHANGE, getSharedConfig(), null, null);
					}
				}
			}
		};
		// Kept in a field so that dispose can remove the same listener instance.
		getSharedConfig().addListener(Objects.requireNonNull(sharedConfigListener));
	}
	
	/**
	 * Throws IllegalStateException once the instance is disposed, so callers after dispose get an
	 * exception rather than a working controller; reflective creation failures are wrapped the
	 * same way.
	 */
	@SuppressWarnings("null")
	public static EfuseController getInstance() {
		try {
			EfuseController controller = SWTFactoryProxy.INSTANCE
					.getSingletonInstance(EfuseController.class);
			if (controller.isDisposed().get()) {
				throw new IllegalStateException("eFUSE Controller is disposed");
			}
			return controller;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(
					"Cannot obtain user-singleton instance of: " + EfuseController.class.getSimpleName(), e);
		}
	}
	
	@Override
	protected IEfuseMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		// Cleared so that a parse failure from an earlier call does not affect this one.
		mcuErrorParseStatus.setErrorParseStatus(false);
		IEfuseMcu selectedMcu = null;
		ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
		
		// check MCU (from the config file) and see if it is already present on our MCU
		// object
		if (!commonConfig.getMcu().isEmpty()) {
			// is selected MCU already the one in use?
			IEfuseMcu currentMcu = (IEfuseMcu) getMcu();
			// A new MCU is built when there is none, when the identification changed, when
			// verification mode is on, or when the current one is the empty placeholder. Otherwise
			// the already loaded model is reused. For example, a reload with the same
			// identification and a real MCU keeps currentMcu.
			if (currentMcu == null || !commonConfig.getMcuIdentification().equals(currentMcu.getMcuIdentification())
					|| SWToolsProperties.isVerificationOn() || currentMcu instanceof EfuseEmptyMcu) {
				// MCU is different so get a new one
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
						.getSupportedDerivativesForSwTools();
				selectedMcu = McuFactory.create(derivatives, commonConfig, mcuErrorParseStatus);
			} else {
				selectedMcu = currentMcu;
			}
		} else {
			selectedMcu = new EfuseEmptyMcu(
					UtilsText.safeString(com.ralvelor.swtools.common.uct.utils.Messages.Msg_NoMcuSelected));
		}
		
		// A null result from McuFactory.create becomes a placeholder carrying the corrupted-data
		// message instead of leaving the MCU unset.
		if (selectedMcu == null) {
			selectedMcu = new EfuseEmptyMcu(com.ralvelor.swtools.common.uct.utils.Messages.Msg_CorruptedMcuData);
		}
		
		setMcu(selectedMcu);
		return selectedMcu;
	}
	
	/**
	 * Intentionally empty; every reload goes through the overload that also takes the change
	 * reason.
	 */
	@Override
	protected void reloadFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		// do nothing
	}
	
	protected void reloadFromSharedConfig(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
		// Compared by identity: only the controller's own shared configuration object is accepted.
		if (getSharedConfig() != sharedConfiguration) {
			LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for eFUSE tool");
			throw new IllegalArgumentException("Unexpected change of shared configuration");
		}
		eFuseMcu = getMcuFromSharedConfig(sharedConfiguration);
		setMcu(eFuseMcu);
		setEfuseXmlConfig();
		// Problems are cleared so that validation results for the previous MCU or values do not
		// remain.
		getProblemsManager().clearAllProblems();
		
		StorageEfuseTool stEfuseTool = sharedConfiguration.getTools().getEfuseTool();
		
		// Because && binds tighter than ||, the tool is enabled when there is no stored tool entry
		// at all, or when the stored entry is enabled and the MCU is not an EfuseEmptyMcu. An
		// enabled entry combined with an empty MCU gives false.
		setToolEnabled((stEfuseTool == null) || stEfuseTool.isEnabled() && (!(eFuseMcu instanceof EfuseEmptyMcu)));
		
		if (isToolEnabled().get()) {
			storeTool();
			loadEfuseConfiguration(reason);
		} else {
			// When disabled, the MCU is replaced by a placeholder whose message tells the
			// corrupted-data case apart from a plain disabled tool.
			if (mcuErrorParseStatus.hasParsingFailed()) {
				eFuseMcu = new EfuseEmptyMcu(com.ralvelor.swtools.common.uct.utils.Messages.Msg_CorruptedMcuData);
			} else {
				eFuseMcu = new EfuseEmptyMcu(UtilsText.safeString(Messages.Msg_ToolDisabled));
			}
			setMcu(eFuseMcu);
		}
		
		// Fired in both branches so the view updates its enabled or empty state.
		handleSettingChange(EventTypes.UPDATE_SCENE_STATE, getSharedConfig(), null, null);
	}
	
	/**
	 * The order matters. Settings are associated and states initialised first, then values come
	 * from storage or defaults. Expressions are computed next, and states are initialised again
	 * because the values changed. Finally the fuse-word values are calculated and written into
	 * storage.
	 */
	private void loadEfuseConfiguration(ConfigChangeReason reason) {
		EfuseControllerUtils.associateUISettingsWithFusesElements(eFuseMcu);
		EfuseControllerUtils.initAllComponentsState(eFuseMcu);
		StorageEfuseTool stEfuseTool = getSharedConfig().getTools().getEfuseTool();
		
		if (stEfuseTool != null) {
			StorageEfuseConfiguration stEfuseConfig = stEfuseTool.getEfuseConfiguration();
			// if there no saved configuration then load the default ones
			if ((stEfuseConfig == null) || (reason.equals(ConfigChangeReason.CLEAR_CONFIG))) {
				EfuseControllerUtils.initAllComponentsValues(eFuseMcu);
				stEfuseConfig = new StorageEfuseConfiguration();
				stEfuseTool.setEfuseConfiguration(stEfuseConfig);
			} else {
				loadFuseWordsFromStorage(stEfuseConfig.getFuseWords());
			}
			// run computing expression and update state of all components
			EfuseControllerUtils.computeAllGuiComponentsExpressions(eFuseMcu);
			EfuseControllerUtils.initAllComponentsState(eFuseMcu);
			// calculate values for all fuse words
			EfuseControllerUtils.calculateAllFuseWordsValues(eFuseMcu);
			// initialize the fuse words that are in storage
			StorageEfuseUtils.initializeAllStorageFuseWords(eFuseMcu, stEfuseTool);
		}
		
		// UNDO_REDO only refreshes the UI. CLEAR_CONFIG fires CHANGE with this controller as
		// originator, so handleSettingChange marks the configuration dirty under the reset label,
		// then refreshes around addModifiedFusesInAdvancedArray. Every other reason rebuilds the
		// layout.
		if (reason.equals(ConfigChangeReason.UNDO_REDO)) {
			EfuseControllerUtils.addModifiedFusesInAdvancedArray();
			handleSettingChange(EventTypes.REFRESH_UI, getSharedConfig(), null, null);
		} else if (reason.equals(ConfigChangeReason.CLEAR_CONFIG)) {
			handleSettingChange(EventTypes.CHANGE, this, null,
					UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
			handleSettingChange(EventTypes.REFRESH_UI, getSharedConfig(), null, null);
			EfuseControllerUtils.addModifiedFusesInAdvancedArray();
			handleSettingChange(EventTypes.REFRESH_UI, getSharedConfig(), null, null);
		} else {
			handleSettingChange(EventTypes.CREATE_LAYOUT, getSharedConfig(), null, null);
		}
	}
	
	/**
	 * For each stored word: its value goes to the word's UI component if one exists. Its ECC flag
	 * goes to the ECC component as "1" for true or "0" for false. If no word component exists, the
	 * decoded value is written directly to the MCU's FuseWord as the value to write. The stored
	 * fields are applied after that.
	 */
	private void loadFuseWordsFromStorage(List<StorageFuseWord> stFuseWords) {
		for (StorageFuseWord stFuseWord : stFuseWords) {
			boolean fuseWordPopulated = false;
			List<StorageFuseField> stFuseFields = stFuseWord.getFieldsList();
			// first handle the fuse-word values
			ABaseUIComponentSetting fuseWordComponent = EfuseUtils.getComponentSettingByFuseWord(eFuseMcu,
					stFuseWord.getId());
			if (fuseWordComponent != null) {
				EfuseControllerUtils.setUIComponentValue(fuseWordComponent, stFuseWord.getValue());
				fuseWordPopulated = true;
			}
			// Then the ECC values are populated to fuse components
			ABaseUIComponentSetting eccComponent = EfuseUtils.getEccProtectedComponentSettingByFuseWord(eFuseMcu,
					stFuseWord.getId());
			if (eccComponent != null) {
				String eccValue = Integer.toString(stFuseWord.isEccProtected() ? 1 : 0);
				if (eccValue != null) {
					EfuseControllerUtils.setUIComponentValue(eccComponent, eccValue);
				}
			}
			// now if no fuse word component found for current StorageFuseWord get the
			// fusewords from MCU and populate the values
			if (!fuseWordPopulated) {
				// Applies only when no UI component represents this word; an unknown id leaves
				// nothing changed.
				FuseWord fuseWord = EfuseUtils.getFuseWordByID(eFuseMcu.getAllFuseWords(), stFuseWord.getId());
				if (fuseWord != null) {
					fuseWord.setValueToWrite(StorageEfuseUtils.decodeStoredValue(stFuseWord.getValue()));
				}
			}
			
			// After the fuse word values are handled the fields are handled
			for (StorageFuseField stFuseField : stFuseFields) {
				ABaseUIComponentSetting fuseFieldComponent = null;
				// A field tied to several components is resolved through constraints evaluated
				// against the whole stored word list, not only the current word.
				if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(eFuseMcu, stFuseField.getId())) {
					fuseFieldComponent = EfuseControllerUtils.getComponentSettingBasedOnConstraints(stFuseWords,
							stFuseField.getId());
				} else {
					fuseFieldComponent = EfuseUtils.getComponentSettingById(eFuseMcu, stFuseField.getId());
				}
				if (fuseFieldComponent != null) {
					EfuseControllerUtils.setUIComponentValue(fuseFieldComponent, stFuseField.getValue());
				}
			}
		}
	}
	
	public McuErrorParseStatus getMcuErrorParseStatus() {
		return mcuErrorParseStatus;
	}
	
	@SuppressWarnings("null")
	public IEfuseMcu getEfuseMcu() {
		return eFuseMcu;
	}
	
	/**
	 * Creates and registers an empty StorageEfuseTool only when none exists; otherwise the
	 * existing entry is returned unchanged.
	 */
	@Override
	protected StorageEfuseTool storeTool() {
		StorageEfuseTool stEfuseTool = getSharedConfig().getTools().getEfuseTool();
		if (stEfuseTool == null) {
			stEfuseTool = new StorageEfuseTool();
			getSharedConfig().getTools().setEfuseTool(stEfuseTool);
		}
		
		return stEfuseTool;
	}
	
	/**
	 * Marks the controller disposed so getInstance fails afterwards, then detaches the listener
	 * registered in the constructor.
	 */
	public synchronized void dispose() {
		setDisposed(true);
		
		ISharedConfigurationListener listenerLoc = sharedConfigListener;
		if (listenerLoc != null) {
			getSharedConfig().removeListener(listenerLoc);
		}
	}
	
	@Override
	public void forceCodeRegeneration() {
		// do nothing
	}
	
	/**
	 * Storage is updated only when an MCU is set, updates are allowed, the tool is enabled and the
	 * MCU is supported. When the originator is the shared configuration itself, setDirty is
	 * skipped but the state is still marked unsaved.
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable Object inputObject,
			@Nullable String actionLabel) {
		
		ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		
		synchronized (this) {
			IMcu currentMcu = getMcu();
			if ((currentMcu != null) && getShouldUpdateConfiguration().get()) {
				if (isToolEnabled().get() && isMcuSupported(currentMcu)) {
					
					if (eventOriginator != currentSharedConfig) {
						StorageEfuseTool stEfuseTool = storeTool();
						currentSharedConfig.getTools().setEfuseTool(stEfuseTool);
						
						setDirty(currentSharedConfig, "eFUSE", stEfuseTool, actionLabel, //$NON-NLS-1$
								IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
					}
					setSaved(false);
				}
			}
		}
		
		// Listeners are fired after the monitor is released, whether or not the configuration was
		// updated.
		UIJobHelper.runNowOrInJob(() -> fireListeners(
				new ToolEvent.Builder(eventType).setObject(inputObject).setOriginator(eventOriginator).build()),
				"Refresh eFUSE tool", display); //$NON-NLS-1$
		
	}
	
	/**
	 * Intentionally empty; callers must use the overload that also takes an input object.
	 */
	@Override
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel) {
		// do nothing
	}
	
	public EfuseXmlConfiguration getEfuseXmlConfig() {
		return eFuseXmlConfig;
	}
	
	/**
	 * Must follow any change of eFuseMcu, as reloadFromSharedConfig does, or the XML config
	 * belongs to the old MCU.
	 */
	public void setEfuseXmlConfig() {
		eFuseXmlConfig = eFuseMcu.getEfuseXmlConfig();
	}
	
	/**
	 * Stores the given list reference as is.
	 */
	public void setHiddenBootInterfaceFuseField(List<FuseField> hiddenBootInterfaceFuseField) {
		this.hiddenBootInterfaceFuseField = hiddenBootInterfaceFuseField;
	}
	
	public List<FuseField> getHiddenBootInterfaceFuseField() {
		return hiddenBootInterfaceFuseField;
	}
	
	@SuppressWarnings("null")
	public EfuseProblemsManager getProblemsManager() {
		return (EfuseProblemsManager) problemsManager;
	}
	
	/**
	 * Clears problems and advanced fuses, then reloads with CLEAR_CONFIG, which loads defaults,
	 * resets the stored configuration and marks it dirty.
	 */
	public void resetToProcessorDefaults() {
		getProblemsManager().clearAllProblems();
		EfuseControllerUtils.clearAdvancedFusesArray();
		loadEfuseConfiguration(ConfigChangeReason.CLEAR_CONFIG);
	}
}
