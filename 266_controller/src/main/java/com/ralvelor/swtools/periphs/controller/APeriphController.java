package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.LambdaAbstraction;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.DummyComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.data.ComponentsHelper;
import com.ralvelor.swtools.periphs.model.data.ComputeScoreWrapper;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.McuFactory;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.DependencyResponseConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IPresettable;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.QuickSelectionHelper;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigCopyWrapper;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.ComponentOperationTypeEnum;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.MasterPeripheral;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.profiler.Profiler;
import com.ralvelor.swtools.validation.engine.GenericProblem;

import java.io.File;
import java.io.StringReader;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Display;

/**
 * Base controller of the peripherals tools. It applies the changes of settings to the model and provides the get*
 * methods used to get the current state of the model.
 */
public abstract class APeriphController extends AController {
	
	/**
	 * Pattern strings with one {0} placeholder for the type ID, passed to LOGGER.log.
	 */
	protected static final String TOOL_COMPONENT_WITH_TYPE_ID_DOES_NOT_EXIST = "[TOOL] Component with type ID \"{0}\" does not exist";
	protected static final String TOOL_COMPONENT_WITH_TYPE_ID_IS_GLOBAL_ONLY_SO_IT_CANNOT_BE_INSTANTIATED = "[TOOL] Component with type ID \"{0}\" is global only, so it cannot be instantiated";
	protected static final Logger LOGGER = LogManager.getLogger(APeriphController.class);
	/**
	 * The work functional group.
	 */
	protected IFunctionalGroup functionalGroup;
	/**
	 * The model for current MCU (which is in shared configuration).
	 */
	protected IMcu mcu;
	
	/**
	 * Built in the constructor from the MCU and the shared configuration. It holds all functional
	 * groups, of which functionalGroup is the work one.
	 */
	protected APeriphsProfile profile;
	/**
	 * The settings copied by user in settings tree.
	 */
	@Nullable
	protected ISettingConfig clipboard = null;
	
	/**
	 * The processor filter used for the work with peripherals.
	 */
	protected AProcessorFilterForPeripherals toolFilter;
	/**
	 * Whether the current tool is turned on.
	 */
	protected boolean isOn;
	/**
	 * Whether another tool has changed.
	 */
	protected boolean otherToolChanged = false;
	/**
	 * Whether the controller should react to other tool changes immediately or not.
	 */
	protected boolean reactToOtherToolChangesImmediately;
	
	/**
	 * Gets the MCU model for the MCU selected in the shared configuration. When no MCU is selected or it is not
	 * supported, an {@link EmptyMcu} with the reason is returned.
	 *
	 * @param sharedConfig the shared configuration
	 * @return the MCU model
	 */
	protected IMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfig) {
		// A missing MCU name gives an EmptyMcu saying none is selected. An MCU already built with
		// the same identification is reused. Otherwise a new model is built only when the subclass
		// reports support. The result is never null.
		ICommonConfig commonConfig = sharedConfig.getCommonConfig();
		IMcu mcuLoc = null;
		if(!commonConfig.getMcu().isEmpty()) {
			IMcu currentMcu = getMcu();
			// reuse the model of the same MCU if it was already created
			if(Objects.nonNull(currentMcu) && commonConfig.getMcuIdentification().equals(currentMcu.getMcuIdentification())
					&& !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
				// Reuse is skipped in verification mode, so every call there builds a fresh model.
				// An EmptyMcu is never reused, so an earlier failure is tried again.
				mcuLoc = currentMcu;
			}
			else if(isMcuSupported(commonConfig)) {
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				// The handle returned by start must be passed to stop. Each creation is timed
				// under the MCU name.
				BigInteger opHandle = Profiler.getInstance(getProductId()).start(APeriphController.class,
						MessageFormat.format("MCU creation of \"{0}\"", commonConfig.getMcu()));
				mcuLoc = McuFactory.create(derivatives, commonConfig, toolFilter);
				Profiler.getInstance(getProductId()).stop(opHandle, APeriphController.class, null);
			}
		}
		else {
			mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
		}
		// This is reached when an MCU is named but isMcuSupported rejected it or creation gave
		// null. The message about an enabled tool takes priority over the verification message.
		if(mcuLoc == null) {
			StoragePeriphsTool peripherals = sharedConfig.getTools().getPeripherals();
			if(peripherals != null && peripherals.isEnabled()) {
				mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSupportedAndToolEnabled));
			}
			else if(SWToolsProperties.isVerificationOn()) {
				mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_CorruptedMcuData));
			}
			else {
				mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSupported));
			}
		}
		return mcuLoc;
	}
	
	/**
	 * No constructor without filter allowed to force providing filter for factory
	 *
	 * @param toolFilter the processor filter
	 */
	protected APeriphController(AProcessorFilterForPeripherals toolFilter) {
		// Order matters. The filter is stored first because McuFactory.create receives it. The MCU
		// is resolved next because the profile, the work functional group and the auto-added
		// instances all read it. Every overridable method reached from here, such as
		// isMcuSupported, getProductId and createComponentInstance, runs before subclass field
		// initialisers.
		this.toolFilter = toolFilter;
		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		mcu = getMcuFromSharedConfig(sharedConfig);
		this.profile = new PeriphsProfile(mcu, sharedConfig);
		functionalGroup = createFunctionalGroup(profile.getChildContext(), mcu);
		addAutoAddingInstances(functionalGroup);
	}

	/**
	 * Called after a setting or set presence changes, and only when it is available and enabled.
	 */
	protected abstract void resolveAssigns(IChild childConfig);
	
	/**
	 * Gets the available peripherals for given configuration component.
	 *
	 * @param funcGroup the functional group
	 * @param configComp the configuration component
	 * @return the available peripherals
	 */
	public Collection<String> getAvailablePeripherals(IFunctionalGroup funcGroup, IConfigurationComponent configComp) {
		return new ArrayList<>();
	}
	
	/**
	 * Checks whether the configuration component has a mode with master peripheral not defined.
	 *
	 * @param configurationComponent the configuration component
	 * @param funcGroupName the functional group name
	 * @return true, if there is such mode
	 */
	public boolean hasModeWithMasterPeripheralNotDefined(IConfigurationComponent configurationComponent, String funcGroupName) {
		return false;
	}
	
	/**
	 * Checks whether any peripheral is available for given configuration component.
	 *
	 * @param funcGroupName the functional group name
	 * @param configComp the configuration component
	 * @return true, if any peripheral is available
	 */
	public boolean isAnyPeripheralAvailable(String funcGroupName, IConfigurationComponent configComp) {
		return false;
	}
	
	/**
	 * Gets the usable peripherals for given configuration component.
	 *
	 * @param funcGroup the functional group
	 * @param configurationComponent the configuration component
	 * @return the usable peripherals
	 */
	public Collection<String> getUsablePeripherals(IFunctionalGroup funcGroup, IConfigurationComponent configurationComponent) {
		return new ArrayList<>();
	}
	
	/**
	 * Filters the peripherals for given core.
	 *
	 * @param core the core
	 * @param peripherals the peripherals
	 * @return the filtered peripherals
	 */
	public List<String> filterPeripheralsForCore(String core, Collection<String> peripherals) {
		return new ArrayList<>();
	}
	
	/**
	 * Gets the all component types (represented as {@link ConfigurationComponentTypeId}) that the MCU supports (this
	 * is a filter for the GUI so it knows what components it can offer to add to current MCU - if it was able to add
	 * some component type that does not work on chosen MCU, the generating would fail).
	 *
	 * @return the all component types (represented as {@link ConfigurationComponentTypeId}) that the MCU supports
	 */
	public List<ConfigurationComponentTypeId> getComponents() {
		return new ArrayList<ConfigurationComponentTypeId>(mcu.getAvailableComponents().getConfigCompTypeIds());
	}

	/**
	 * Method used by the GUI to get the {@link ComponentConfig} if the component for given type ID is configured, null
	 * otherwise.
	 *
	 * @param componentTypeId the component type ID
	 * @return the {@link ComponentConfig} if the component for given type ID is configured, null otherwise.
	 */
	public @Nullable IComponentConfig getConfiguredComponent(String componentTypeId) {
		return profile.getConfiguredComponents().get(componentTypeId);
	}

	/**
	 * Checks for supported mcu.
	 *
	 * @param commonConfig the common config
	 * @return true, if is mcu supported
	 */
	public abstract boolean isMcuSupported(ICommonConfig commonConfig);

	/**
	 * Handles setting change. Should be called everytime when the user changes some setting in current functional group
	 * - it also ensures a new generation is needed.
	 *
	 * @param eventType the current event type
	 * @param eventOriginator the originator of the event
	 * @param actionLabel the action label
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel) {
		handleSettingChange(eventType, eventOriginator, actionLabel, true, true);
	}

	/**
	 * The boolean true here is setDirty.
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, IChild updatedSettingConfig, boolean considerRegeneration) {
		this.handleSettingChange(eventType, eventOriginator, actionLabel, true, updatedSettingConfig, considerRegeneration);
	}
	/**
	 * Handles setting change. Should be called everytime when the user changes some setting in current functional group
	 * - it also ensures a new generation is needed.
	 *
	 * @param eventType the type of event
	 * @param eventOriginator the originator of the event
	 * @param actionLabel the action label
	 * @param setDirty the set dirty
	 * @param updatedSettingConfig the configuration of changed setting
	 */
	@Deprecated
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, boolean setDirty, IChild updatedSettingConfig) {
		// Defaults requested through APPLY_DEFAULTS are applied before the change is handled.
		handleArrays(updatedSettingConfig);
		handleSettingChange(eventType, eventOriginator, actionLabel, setDirty, true);
	}
	
	/**
	 * Handles setting change. Should be called everytime when the user changes some setting in current functional group
	 * - it also ensures a new generation is needed.
	 *
	 * @param eventType the type of event
	 * @param eventOriginator the originator of the event
	 * @param actionLabel the action label
	 * @param updatedSettingConfig the configuration of changed setting
	 */
	@Deprecated
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, IChild updatedSettingConfig) {
		this.handleSettingChange(eventType, eventOriginator, actionLabel, true, updatedSettingConfig);
	}
	
	/**
	 * Handles setting change. Should be called everytime when the user changes some setting in current functional group
	 * - it also ensures a new generation is needed.
	 *
	 * @param eventType the type of event
	 * @param eventOriginator the originator of the event
	 * @param actionLabel the action label
	 * @param setDirty the set dirty
	 * @param updatedSettingConfig the configuration of changed setting
	 * @param considerRegeneration whether or not the regeneration shall be considered
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, boolean setDirty, @Nullable IChild updatedSettingConfig, boolean considerRegeneration) {
		// handleArrays runs only for a non-null setting; the change is handled either way.
		if(updatedSettingConfig != null) {
			handleArrays(updatedSettingConfig);
		}
		this.handleSettingChange(eventType, eventOriginator, actionLabel, setDirty, considerRegeneration);
		
	}
	
	/**
	 * Handle setting change
	 *
	 * 
	 * @param eventType the type of event
	 * @param eventOriginator the originator of the event 
	 * @param actionLabel the action label
	 * @param setDirty indicates if the storage should be marked as dirty
	 * @param considerRegeneration  whether or not the regeneration shall be considered
	 */
	protected void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, boolean setDirty, boolean considerRegeneration) {
		// For INITIALIZATION the specific implementation runs with verification disabled, which is
		// re-enabled afterwards. Other event types leave verification as it is. fireEvents is
		// always true on this path.
		boolean inInitialisation = false;
		if(eventType == EventTypes.INITIALIZATION) {
			Properties.disableVerification();
			inInitialisation = true;
		}
		this.handleSettingChangeSpecificImplementation(eventType, eventOriginator, actionLabel, setDirty, considerRegeneration, true);
		if(inInitialisation) {
			Properties.enableVerification();
		}
	}
	
	/**
	 * Handles setting change. Should be called everytime when the user changes some setting in current functional group
	 * - it also ensures a new generation is needed.
	 *
	 * 
	 * @param eventType the type of event
	 * @param eventOriginator the originator of the event
	 * @param actionLabel the action label
	 * @param setDirty the set dirty
	 * @param considerRegeneration  whether or not the regeneration shall be considered
	 */
	protected abstract void handleSettingChangeSpecificImplementation(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel, boolean setDirty, boolean considerRegeneration, boolean fireEvents);

	/**
	 * Gets the functional group.
	 *
	 * @return the functional group
	 */
	public IFunctionalGroup getFunctionalGroup() {
		return functionalGroup;
	}

	
	
	/** Reloads the configuration from the shared configuration.
	 *
	 */
	public abstract void reloadFromSharedConfig();

	/**
	 * Gets the used names in groups with same prefix.
	 *
	 * @param idPrefix the id prefix
	 * @return the used names in groups with same prefix
	 */
	public Collection<String> getUsedNamesInGroupsWithSamePrefix(String idPrefix) {
		// The base implementation reports no used names, so createInstanceName and copyInstance
		// see no conflicts.
		return new ArrayList<String>();
	}

	/**
	 * Gets the categories.
	 *
	 * @return the categories.
	 */
	public @Nullable Categories getCategories() {
		return getMcu().getCategories();
	}

	/**
	 * Gets the {@link IMcu}. This is MCU model constructed from the template done using chosen package (shared
	 * configuration).
	 *
	 * @return the {@link IMcu}
	 */
	public IMcu getMcu() {
		return mcu;
	}

	/**
	 * Gets the {@link APeriphsProfile}. Using this, we can get all the functional groups, which is filtered to only get
	 * the work one.
	 *
	 * @return the {@link APeriphsProfile}
	 */
	public APeriphsProfile getProfile() {
		return profile;
	}

	/**
	 * Toggles the enabled state of component instances. Only the component instances from given collection are acted on.
	 * The parameter boolean enabled is responsible for the actual state of the change - for enability and disability
	 * it calls the same code, but uses it in different way. The enabled state is state which the profile has.
	 *
	 * @param configs the configs
	 * @param enabled the enabled
	 * @param caller the caller
	 */
	public void setComponentInstancesEnabled(Collection<IComponentInstanceConfig> configs, boolean enabled, Object caller) {
		setComponentInstancesEnabledSpecificImplementation(configs, enabled);
		String actionLabel = enabled ? Messages.get().Controller_Action_EnableComponentInstance : Messages.get().Controller_Action_DisableComponentInstance;
		handleSettingChange(EventTypes.CHANGE, caller, actionLabel);
	}
	
	/**
	 * Sets the component instances enabled specific implementation.
	 *
	 * @param configs the configs
	 * @param enabled the enabled
	 */
	public void setComponentInstancesEnabledSpecificImplementation(Collection<IComponentInstanceConfig> configs, boolean enabled) {
		// Groups are synchronized once per instance, after that instance's state changes.
		configs.forEach(cic -> {
			cic.setEnabled(enabled);
			profile.synchronizeFunctionalGroups(getFunctionalGroup(), null, null, ComponentOperationTypeEnum.ENABLE_DISABLE);
		});
	}

	/**
	 * Gets the components of peripheral.
	 *
	 * @param periphID the periph ID
	 * @return the components of peripheral
	 */
	public abstract List<ConfigurationComponentTypeId> getComponentsOfPeripheral(String periphID);

	/**
	 * Filter components for core.
	 *
	 * @param componentTypeIds the component type ids
	 * @param core the core
	 * @return the collection of component type ids
	 */
	public abstract Collection<ConfigurationComponentTypeId> filterComponentsForCore(Collection<ConfigurationComponentTypeId> componentTypeIds, String core);

	/**
	 * Gets the active core peripherals.
	 *
	 * @return the active core peripherals
	 */
	public List<String> getActiveCorePeripherals() {
		return new ArrayList<>();
	}
	
	/**
	 * Gets the component instance configs.
	 *
	 * @param peripheral the peripheral
	 * @return the component instance configs
	 */
	public List<IComponentInstanceConfig> getComponentInstanceConfigs(String peripheral) {
		// Null entries in the instance map are skipped.
		return getFunctionalGroup().getInstances().values().stream()
				.filter(c -> Objects.nonNull(c) && c.isPeripheralUsed(peripheral))
				.collect(CollectorsUtils.toList());
	}
	
	/**
	 * Gets the component instance configs.
	 *
	 * @param functionalGroup the functional group
	 * @param peripheral the peripheral
	 * @return the component instance configs
	 */
	public List<IComponentInstanceConfig> getComponentInstanceConfigs(String functionalGroup, String peripheral) {
		IFunctionalGroup group = getProfile().getFunctionalGroup(functionalGroup);
		if (group == null){
			// An unknown group name gives an empty list.
			return Collections.emptyList();
		}
		return group.getInstances().values().stream()
				.filter(c -> Objects.nonNull(c) && c.isPeripheralUsed(peripheral))
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Gets the configuration component type id.
	 *
	 * @param componentId the component ID
	 * @return the configuration component type id
	 */
	public @Nullable ConfigurationComponentTypeId getConfigurationComponentTypeId(String componentId) {
		return CollectionsUtils.findAny(mcu.getAvailableComponents().getConfigCompTypeIds(), x-> componentId.equals(x.getConfigurationComponent().getId()));
	}

	/**
	 * Sets the value of the setting and handles the change.
	 *
	 * @param scalarConfig the scalar configuration
	 * @param newVal the new val
	 * @param caller the caller of the method, null if it was called from controller
	 * @return true, if the setting was actually set and false if not (it happens when it is not available/enabled or
	 * for some other reason)
	 */
	public boolean setValue(ScalarConfig scalarConfig, String newVal, Object caller) {
		return setValue(scalarConfig, newVal, true, caller);
	}
	
	/**
	 * Sets the value of the setting.
	 *
	 * @param configuredSetting the configuration of setting which shall be changed
	 * @param newVal the new val
	 * @param caller the caller of the method, null if it was called from controller 
	 * @param handleChanges if passed as 'false', calling of the method {@link #handleSettingChange(int, Object, String, IChild, boolean)} is not triggered
	 * 
	 * @return true, if the setting was actually set and false if not (it happens when it is not available/enabled or
	 * for some other reason)
	 */
	public boolean setValue(ScalarConfig configuredSetting, String newVal, boolean handleChanges, Object caller) {
		// When the config rejects the value, nothing else happens and the caller gets false. On
		// success the order is: clear parent quick selections, synchronize, resolve assigns, then
		// notify.
		boolean result = configuredSetting.setValue(newVal);
		if(result) {
			unsetParentQuickSelections(configuredSetting);
			if(configuredSetting.isSynchronizationEnabled()) {
				List<IChild> settingsToSync = profile.getSettingsToSyncByChild(configuredSetting);
				settingsToSync.forEach(x -> x.synchronizeValue(configuredSetting));
			}
			else {
				configuredSetting.synchronizeValue(null);
			}
			
			// Assigns are resolved only for a setting that is both available and enabled after the
			// change.
			if(configuredSetting.isAvailable() && configuredSetting.isEnabled()) {
				this.resolveAssigns(configuredSetting);
			}
			
			if(handleChanges) {
				// The final false skips considering regeneration for a plain value change.
				handleSettingChange(getEventTypeWhenSettingChangesValue(configuredSetting), caller, UtilsText.safeString(Messages.get().Controller_Action_SetValueOfSetting), configuredSetting, false);
			}
		}
		return result;
	}

	/**
	 * Gets the configuration component with given Id. There can be multiple configuration components with same ID (but
	 * different types), but only one is used in current MCU. We then try to get it according to current MCU.
	 *
	 * @param id the identifier
	 * @return Returns the active configuration component with the corresponding id.
	 */
	public @Nullable IConfigurationComponent getConfigurationComponent(String id) {
		return CollectionsUtils.findAny(profile.getActiveComponents().getConfigComps(),x->id.equals(x.getId()));
	}

	/**
	 * Gets the enum items of given setting as list of {@link UiValueIdHolder}s which we provide to user interface.
	 * If the setting is not enum, we will just return empty list, which renders it unusable.
	 *
	 * @param settingConfig the setting config
	 * @return the available and enabled enum items of the setting
	 */
	public List<UiValueIdHolder> getEnumItems(ISettingConfig settingConfig) {
		List<SetSetting.Item> items = null;
		if(settingConfig instanceof ScalarConfig) {
			items = ((ScalarConfig)settingConfig).getEnumItems();
		}
		else {
			LOGGER.severe(()->MessageFormat.format("[DATA] Setting is not instance of an enumsetting: {0}", settingConfig.getModelData().getId()));
			items = new ArrayList<>();
		}

		return items.stream()
				.filter(x-> x.isAvailable(settingConfig.getExpressionContext()) && x.isEnabled(settingConfig.getExpressionContext()))
				.map(x-> new UiValueIdHolder(x.getUIName(settingConfig.getExpressionContext()), x.getId(), x.getResolvedDescription(settingConfig.getExpressionContext())))
				.collect(CollectorsUtils.toList());
	}
	
	/**
	 * Get enum Item by its id from specified setting.
	 *
	 * @param settingConfig the setting config
	 * @param itemId the item id
	 * @return the enum item by id
	 */
	public UiValueIdHolder getEnumItemById(ISettingConfig settingConfig, String itemId) {
		SetSetting.Item item = null;
		if(settingConfig instanceof ScalarConfig) {
			List<SetSetting.Item> items = ((ScalarConfig)settingConfig).getEnumItems();
			item = CollectionsUtils.nullableOptionalGet(items.stream().filter(x-> x.getId().equals(itemId)).findFirst());
		}
		else {
			LOGGER.severe(()->MessageFormat.format("[TOOL] Setting with ID \"{0}\" is not an enum", settingConfig.getModelData().getId()));
		}
		if(item == null) {
			return new UiValueIdHolder("", itemId, "");
		}
		
		return new UiValueIdHolder(item.getUIName(settingConfig.getExpressionContext()), item.getId(), item.getResolvedDescription(settingConfig.getExpressionContext()));
	}
	
	/**
	 * Sets a set presence. The set presence should not be part of copied tree - eg. direct presence of component level.
	 *
	 * @param setPresence the set presence
	 * @param newVal the new val
	 * @param caller the caller of the method, null if it was called from controller
	 */
	public void setSetPresence(SetConfig.SetPresence setPresence, boolean newVal, Object caller) {
		setSetPresence(setPresence, newVal, true, caller);
	}
	
	/**
	 * Sets a set presence. The set presence should not be part of copied tree - eg. direct presence of component level.
	 *
	 * @param setPresence the set presence
	 * @param newVal the new val
	 * @param caller the caller of the method, null if it was called from controller
	 * @param handleChanges if passed as 'false' calling of method {@link #handleSettingChange(int, Object, String, IChild, boolean)} is not triggered
	 */
	public void setSetPresence(SetConfig.SetPresence setPresence, boolean newVal, boolean handleChanges, Object caller) {
		// Unlike setValue, the value is applied unconditionally, assigns are resolved before
		// parent quick selections are cleared, and no synchronization is done.
		setPresence.setValue(newVal);
		if(setPresence.isAvailable() && setPresence.isEnabled()) {
			this.resolveAssigns(setPresence);
		}
		
		unsetParentQuickSelections(setPresence);
		if(handleChanges) {
			handleSettingChange(getEventTypeWhenSettingChangesValue(setPresence), caller, UtilsText.safeString(Messages.get().Controller_Action_SetValueOfSet), setPresence, false);
		}
	}
	
	protected static void unsetParentQuickSelections(IChild scalarConfig) {
		ChildProviderHelper.unsetParentQuickSelections(scalarConfig);
	}
	
	/**
	 * Is it possible to copy this setting?
	 *
	 * @param setting the setting which is being checked for copying possibility
	 * @return true, if can copy - if the setting can be both copied or pasted
	 */
	public boolean canCopy(ISettingConfig setting) {
		return false; // Copy-paste is disabled
	}
	
	/**
	 * Replaces the selected setting by the contents of the clipboard.
	 *
	 * @param setting the setting to replace
	 * @param clipboardString setting the content of the clipboard to be pasted into the setting (the content of the clipboard is
	 * 		represented as string)
	 */
	public void paste(ISettingConfig setting, String clipboardString) {
		if(!canPaste(setting, clipboardString)) {
			return;
		}
		if(!SettingConfigCopyWrapper.containsCopyWrapper(clipboardString)) {
			LOGGER.log(Level.WARNING, "Clipboard does not contain copy wrapper");
			return;
		}
		SettingConfigCopyWrapper copyWrapper = SettingConfigCopyWrapper.deserialize(new StringReader(clipboardString));
		if(copyWrapper == null) {
			return;
		}
		
		AStoragePeriphsSetting settingStorage = copyWrapper.getSettingStorage();
		IChildProvidable parent = setting.getChildContext().getParent();
		if(parent != null && settingStorage != null) {
			// The clipboard storage becomes a temporary config under the target's parent, built
			// with the target's model data. It refreshes its unique integers before its values are
			// applied, and the group then runs its unique-integer handling again with the pasted
			// values in place.
			ISettingConfig otherSettingConfig = profile.getConfigFactory().createSettingConfig(settingStorage.getName(), setting.getModelData(), parent.getChildContext(), settingStorage, getMcu());
			
			otherSettingConfig.refreshSourceUniqueIntegers();
			
			setting.applyOther(otherSettingConfig);
			
			IFunctionalGroup group = setting.getChildContext().getFunctionalGroup();
			if(group != null) {
				group.handleUniqueIntegers();
			}
			
			if(setting.isSynchronizationEnabled()) {
				List<IChild> settingsToSync = profile.getSettingsToSyncByChild(setting);
				settingsToSync.forEach(x-> x.synchronizeValue(setting));
			}
			else {
				setting.synchronizeValue(null);
			}
	
			// The originator is this controller, not the caller.
			handleSettingChange(getEventTypeWhenSettingChangesValue(setting), this, "Paste of stored setting into another setting", true, true);
		}
	}
	
	/**
	 * Checks if it is possible to paste the clipboard to the setting.
	 *
	 * @param setting the setting for copy-paste
	 * @param clipboardString the clipboard string
	 * @return true, if it is possible to paste the clipboard
	 */
	public boolean canPaste(ISettingConfig setting, String clipboardString) {
		// Rejections run in this order: text without a copy wrapper, a wrapper that cannot be
		// read, a setting without a parent, a wrapper without storage, then a different storage
		// class, type name, owning component type or resulting config class. Structs must also
		// have children of equal types, and arrays the same name.
		if(!SettingConfigCopyWrapper.containsCopyWrapper(clipboardString)) {
			return false;
		}
		SettingConfigCopyWrapper copyWrapper = SettingConfigCopyWrapper.deserialize(new StringReader(clipboardString));
		if(copyWrapper == null) {
			return false;
		}
		
		IChildProvidable parent = setting.getChildContext().getParent();
		if(parent == null) {
			return false;
		}
		
		AStoragePeriphsSetting settingStorage = copyWrapper.getSettingStorage();
		if(settingStorage == null) {
			return false;
		}
		
		// Storage should have compatible class
		if(!Objects.equals(setting.getStorageSetting().getClass(), settingStorage.getClass())) {
			return false;
		}
		// Setting should be of same type
		if(!Objects.equals(setting.getTypeName(), copyWrapper.getSettingType())) {
			return false;
		}
		// Setting should have same owning component
		if(!Objects.equals(setting.getConfigurationComponentType(), copyWrapper.getComponentType())) {
			return false;
		}
		
		// The temporary config is built only for the class comparison; nothing is applied to the
		// setting.
		ISettingConfig otherSettingConfig = profile.getConfigFactory().createSettingConfig(settingStorage.getName(), setting.getModelData(), parent.getChildContext(), settingStorage, getMcu());
		
		if(!Objects.equals(otherSettingConfig.getClass(), setting.getClass())) {
			return false;
		}
		if(setting instanceof StructConfig) {
			StructConfig pastedStruct = (StructConfig) setting;
			StructConfig clipboardStruct = (StructConfig) otherSettingConfig;
			if(!ChildProviderHelper.typesOfChildrenEquals(clipboardStruct, pastedStruct)) {
				return false;
			}
		}
		if(setting instanceof ArrayConfig) {
			ArrayConfig pastedArray = (ArrayConfig) setting;
			ArrayConfig clipboardStruct = (ArrayConfig) otherSettingConfig;
			if(!pastedArray.getName().equals(clipboardStruct.getName())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copy given setting.
	 *
	 * @param setting the setting to be copied
	 * @return the string representing setting that was copied
	 */
	public @Nullable String copy(ISettingConfig setting) {
		SettingConfigCopyWrapper copyWrapper = new SettingConfigCopyWrapper(setting);
		return copyWrapper.serialize();
	}
	
	/**
	 * Paste as new item into the given array.
	 *
	 * @param array the array
	 * @param clipboardString the content of the clipboard to be inserted in the last position of array
	 */
	public void pasteAsNewItem(ArrayConfig array, String clipboardString) {
		if(!canPasteAsNewItem(array, clipboardString)) {
			return;
		}
		
		if(!SettingConfigCopyWrapper.containsCopyWrapper(clipboardString)) {
			LOGGER.log(Level.WARNING, "Clipboard does not contain copy wrapper");
			return;
		}
		SettingConfigCopyWrapper copyWrapper = SettingConfigCopyWrapper.deserialize(new StringReader(clipboardString));
		if(copyWrapper == null) {
			return;
		}
		
		AStoragePeriphsSetting settingStorage = copyWrapper.getSettingStorage();
		IChildProvidable parent = array.getChildContext().getParent();
		if(parent != null && settingStorage != null) {
			// The new item is added before the clipboard config is built, and the values are
			// applied to that item. The clipboard config is built from the instance setting under
			// the array's parent.
			ISettingConfig addedItem = array.addNewItem();
			
			ISettingConfig otherSettingConfig = profile.getConfigFactory().createSettingConfig(settingStorage.getName(), array.getInstanceSetting(), parent.getChildContext(), settingStorage, getMcu());
			
			otherSettingConfig.refreshSourceUniqueIntegers();
			
			addedItem.applyOther(otherSettingConfig);
			
			IFunctionalGroup group = addedItem.getChildContext().getFunctionalGroup();
			if(group != null) {
				group.handleUniqueIntegers();
			}
			
			if(array.isSynchronizationEnabled()) {
				List<IChild> settingsToSync = profile.getSettingsToSyncByChild(array);
				settingsToSync.forEach(x-> x.synchronizeValue(array));
			}
			else {
				addedItem.synchronizeValue(null);
			}
	
			handleSettingChange(getEventTypeWhenSettingChangesValue(array), this, "Paste of stored setting into another setting", true, true);
		}
	}
	
	/**
	 * Returns whether it is possible to paste the clipboard into given array, so there should be new item added and then
	 * clipboard pasted there.
	 *
	 * @param array the array
	 * @param clipboardString the clipboard string
	 * @return true, if it is possible to paste the clipboard into given array
	 */
	public boolean canPasteAsNewItem(ArrayConfig array, String clipboardString) {
		// A full array is rejected before the clipboard is parsed.
		if(!array.canAddItem()) {
			return false;
		}
		if(!SettingConfigCopyWrapper.containsCopyWrapper(clipboardString)) {
			return false;
		}
		
		SettingConfigCopyWrapper copyWrapper = SettingConfigCopyWrapper.deserialize(new StringReader(clipboardString));
		if(copyWrapper == null) {
			return false;
		}
		
		AStoragePeriphsSetting settingStorage = copyWrapper.getSettingStorage();
		
		IChildProvidable parent = array.getChildContext().getParent();
		if(parent == null) {
			return false;
		}
		
		// Storage should not be null
		if(settingStorage == null) {
			return false;
		}
		
		// The copied setting is compared with the array's instance setting, the template of its
		// items. It must have the same ID and type as that template and belong to the same
		// component type.
		boolean idEquals = Objects.equals(copyWrapper.getSettingId(), array.getInstanceSetting().getId());
		boolean typeEquals = Objects.equals(copyWrapper.getSettingType(), array.getInstanceSetting().getTypeName());
		boolean componentEquals = Objects.equals(copyWrapper.getComponentType(), array.getConfigurationComponentType());
		
		if(idEquals && typeEquals && componentEquals) {
			return true;
		}
		return false;
	}
	
	/**
	 * Adds item to specified array
	 *
	 * @param arrayConfig the instance of array to which item should be added
	 * @param caller the caller
	 */
	public void addItem(ArrayConfig arrayConfig, Object caller) {
		addItem(arrayConfig, true, caller);
	}
	
	/**
	 * Adds item to specified array
	 *
	 * @param arrayConfig the instance of array to which item should be added
	 * @param handleChanges if passed as 'false', calling of the method {@link #handleSettingChange(int, Object, String, IChild, boolean)} is not triggered
	 * @param caller the caller
	 */
	public void addItem(ArrayConfig arrayConfig, boolean handleChanges, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		// The label is formatted only when profiling is enabled, so adding skips the formatting
		// cost otherwise.
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()?
				"" : MessageFormat.format("Adding item to the array \"{0}\"", arrayConfig));
		ISettingConfig newChild = addItemSpecificImplementation(arrayConfig);
		
		unsetParentQuickSelections(arrayConfig);
		
		if(handleChanges) {
			// newChild is null when adding failed with an ExpressionException, and the cache is
			// then cleared for the array with a null item ID. Nothing is cleared when
			// handleChanges is false.
			this.profile.clearCacheEntriesFor(arrayConfig, newChild != null ? newChild.getId() : null);
			handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_AddItemToArray), arrayConfig, false);
		}
		profiler.stop(opHandle, APeriphController.class, null);
	}
	
	protected @Nullable ISettingConfig addItemSpecificImplementation(ArrayConfig arrayConfig) {
		try {
			// With synchronization on, every synchronized setting receives this array; otherwise
			// only the new item is synchronized with null. An ExpressionException is logged and
			// gives null.
			ISettingConfig itemAdded = arrayConfig.addNewItem();
			if(arrayConfig.isSynchronizationEnabled()) {
				List<IChild> settingsToSync = profile.getSettingsToSyncByChild(arrayConfig);
				settingsToSync.forEach(x-> x.synchronizeValue(arrayConfig));
			}
			else {
				itemAdded.synchronizeValue(null);
			}
			return itemAdded;
		}catch (ExpressionException ex) {
			ex.log();
		}
		return null;
	}

	/**
	 * Moves the given array item to front.
	 *
	 * @param arrayConfig the instance of array
	 * @param childConfig the instance of setting to be moved
	 * @param caller the caller
	 * @return true, if successful
	 */
	public boolean moveItemFront(ArrayConfig arrayConfig, ISettingConfig childConfig, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()? 
				"" : MessageFormat.format("Move item \"{0}\" left in the array \"{1}\"", childConfig, arrayConfig));
		
		try {
			// The move methods return false without notification when the move is refused or an
			// ExpressionException occurs. The profiler is stopped on every path.
			if(arrayConfig.moveFront(childConfig)) {
				if(arrayConfig.isSynchronizationEnabled()) {
					List<IChild> settingsToSync = profile.getSettingsToSyncByChild(arrayConfig);
					settingsToSync.forEach(x-> x.synchronizeValue(arrayConfig));
				}
				else {
					arrayConfig.synchronizeValue(null);
				}
				handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_MoveItem));
				profiler.stop(opHandle, APeriphController.class, null);
				return true;
			}
		} catch (ExpressionException ex) {
			ex.log();
		}
		profiler.stop(opHandle, APeriphController.class, null);
		return false;
	}
	
	/**
	 * Moves the given array item to back.
	 *
	 * @param arrayConfig the instance of array
	 * @param childConfig  the instance of setting to be moved
	 * @param caller the caller
	 * @return true, if successful
	 */
	public boolean moveItemBack(ArrayConfig arrayConfig, ISettingConfig childConfig, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()? 
				"" : MessageFormat.format("Move item \"{0}\" right in the array \"{1}\"", childConfig, arrayConfig));
		
		try {
			if(arrayConfig.moveBack(childConfig)) {
				if(arrayConfig.isSynchronizationEnabled()) {
					List<IChild> settingsToSync = profile.getSettingsToSyncByChild(arrayConfig);
					settingsToSync.forEach(x-> x.synchronizeValue(arrayConfig));
				}
				handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_MoveItem));
				profiler.stop(opHandle, APeriphController.class, null);
				return true;
			}
		} catch (ExpressionException ex) {
			ex.log();
		}
		profiler.stop(opHandle, APeriphController.class, null);
		return false;
	}
	
	/**
	 * Moves the item into beginning of the array
	 *
	 * @param arrayConfig the instance of array
	 * @param childConfig the instance of setting to be moved
	 * @param caller the caller
	 * @return true, if successful
	 */
	public boolean moveItemBeginning(ArrayConfig arrayConfig, ISettingConfig childConfig, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()? 
				"" : MessageFormat.format("Move item \"{0}\" to beginning of the array \"{1}\"", childConfig, arrayConfig));
		
		try {
			if(arrayConfig.moveBeginning(childConfig)) {
				if(arrayConfig.isSynchronizationEnabled()) {
					List<IChild> settingsToSync = profile.getSettingsToSyncByChild(arrayConfig);
					settingsToSync.forEach(x-> x.synchronizeValue(arrayConfig));
				}
				handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_MoveItem));
				profiler.stop(opHandle, APeriphController.class, null);
				return true;
			}
		} catch (ExpressionException ex) {
			ex.log();
		}
		profiler.stop(opHandle, APeriphController.class, null);
		return false;
	}
	
	/**
	 * Moves the item into end of the array
	 *
	 * @param arrayConfig the instance of array
	 * @param childConfig the instance of setting to be moved
	 * @param caller the caller
	 * @return true, if successful
	 */
	public boolean moveItemEnd(ArrayConfig arrayConfig, ISettingConfig childConfig, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()? 
				"" : MessageFormat.format("Move item \"{0}\" to end of the array \"{1}\"", childConfig, arrayConfig));
		
		try {
			if(arrayConfig.moveEnd(childConfig)) {
				if(arrayConfig.isSynchronizationEnabled()) {
					List<IChild> settingsToSync = profile.getSettingsToSyncByChild(arrayConfig);
					settingsToSync.forEach(x-> x.synchronizeValue(arrayConfig));
				}
				handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_MoveItem));
				profiler.stop(opHandle, APeriphController.class, null);
				return true;
			}
		} catch (ExpressionException ex) {
			ex.log();
		}
		profiler.stop(opHandle, APeriphController.class, null);
		return false;
	}
	
	/**
	 * Removes item from array with specified instance of item
	 *
	 * @param arrayConfig the instance of array from which the item should be deleted
	 * @param childConfig the instance of setting to be removed
	 * @param caller the caller
	 * @return true, if successfully removed
	 */
	public boolean removeItem(ArrayConfig arrayConfig, ISettingConfig childConfig, Object caller) {
		return removeItem(arrayConfig, childConfig, true, caller);
	}
	
	/**
	 * Removes item from array with specified instance of item
	 *
	 * @param arrayConfig the instance of array from which the item should be deleted
	 * @param childConfig the instance of setting to be removed
	 * @param handleChanges if passed as 'false', calling of the method {@link #handleSettingChange(int, Object, String, IChild, boolean)} is not triggered
	 * @param caller the caller
	 * @return true, if successfully removed
	 */
	public boolean removeItem(ArrayConfig arrayConfig, ISettingConfig childConfig, boolean handleChanges, Object caller) {
		Profiler profiler = Profiler.getInstance(getProductId());
		BigInteger opHandle = profiler.start(APeriphController.class, !profiler.isEnabled()? 
				"" : MessageFormat.format("Remove item ''{0}'' from array ''{1}''", childConfig, arrayConfig));
		// Items from the removed index onward change position, so their cache entries are cleared.
		// A name that is not a number starts from 0, which clears every item. For example,
		// removing item "2" from a 5-item array collects the IDs of items 2, 3 and 4.
		int indexFromWhichToClearCache = 0;
		try {
			indexFromWhichToClearCache = Integer.parseInt(childConfig.getName());
		} catch (NumberFormatException e) {
			indexFromWhichToClearCache = 0;
		}
		
		try {
			// IDs are collected before the removal, while each name still maps to its original
			// item.
			ArrayList<String> idsToBeCleared = new ArrayList<>();
			for (int i = indexFromWhichToClearCache; i < arrayConfig.getChildren().size(); i++) {
				IChild arrayItem = arrayConfig.getChild(String.valueOf(i));
				if(arrayItem != null) {
					idsToBeCleared.add(arrayItem.getId());
				}
			}
			boolean removedItem = this.removeItemSpecificImplementation(arrayConfig, childConfig);
			if(removedItem) {
				if(arrayConfig.isSynchronizationEnabled()) {
					List<IChild> childrenToSync = profile.getSettingsToSyncByChild(arrayConfig);
					// source setting is already synchronized
					childrenToSync.remove(arrayConfig);
					// Every synchronized setting is cast to ArrayConfig, so whatever is
					// synchronized with an array must itself be an array. The matching item is
					// found by the same name and removed directly, without the cache handling done
					// here.
					for (IChild child: childrenToSync) {
						ArrayConfig array = (ArrayConfig)child;
						IChild childToRemove = array.getChild(childConfig.getName());
						if(childToRemove != null) {
							array.remove((ISettingConfig)childToRemove);
						}
					}
				}
				
				unsetParentQuickSelections(arrayConfig);
				// Cache entries are cleared only when handleChanges is true. Callers passing
				// false, such as performBulkChange, leave them untouched.
				if(handleChanges) {
					for (String id : idsToBeCleared) {
						profile.clearCacheEntriesFor(arrayConfig, id);
					}
					handleSettingChange(getEventTypeWhenSettingChangesValue(arrayConfig), caller, UtilsText.safeString(Messages.get().Controller_Action_RemoveItemFromArray), arrayConfig, false);
				}
				return true;
			}
			return false;
		} catch (ExpressionException ex) {
			ex.log();
			return false;
		}
		finally {
			profiler.stop(opHandle, Controller.class, null);
		}
	}
	
	protected boolean removeItemSpecificImplementation(ArrayConfig arrayConfig, ISettingConfig childConfig) {
		return arrayConfig.remove(childConfig);
	}
	
	/**
	 * Set all settings to value for the array.
	 *
	 * @param value the value
	 * @param settings the settings
	 * @param config the config
	 * @param caller the caller
	 */
	public void setAllSettingsTo(String value, List<IChild> settings, ArrayConfig config, Object caller) {
		for (IChild setting : settings) {
			// INFO and VARIABLE scalars are skipped. Values are set directly on the configs,
			// without the synchronization, quick-selection reset and assign resolution that
			// setValue does. Boolean.parseBoolean makes any text other than "true" (in any letter
			// case) clear a set presence. One notification follows for the whole list.
			if (setting instanceof ScalarConfig) {
				ScalarConfig scalarConfig = (ScalarConfig)setting;
				if(scalarConfig.getType() == ScalarConfig.Type.INFO || scalarConfig.getType() == ScalarConfig.Type.VARIABLE) {
					continue;
				}
				scalarConfig.setValue(value);
			}
			else if (setting instanceof SetConfig.SetPresence) {
				((SetConfig.SetPresence) setting).setValue(Boolean.parseBoolean(value));
			}
		}
		handleSettingChange(getEventTypeWhenSettingChangesValue(config), caller, Messages.get().Controller_Action_SettingAllItemsTo);
	}

	
	/**
	 * Apply Quick selection for IPresettable by specified ui name
	 *
	 * @param quickSelUiName the quick sel ui name
	 * @param presettable the presettable
	 * @param caller the caller
	 */
	public void applyQuickSelection(String quickSelUiName, IPresettable presettable, Object caller) {
		// The quick selection is matched by its UI name as evaluated in the presettable's context.
		// With no match nothing changes and no event fires.
		IQuickSelection quickSelection = CollectionsUtils.nullableOptionalGet(QuickSelectionHelper.getAvailableQuickSelections(presettable).stream()
				.filter(x-> x.getUIName(presettable.getExpressionContext()).equals(quickSelUiName)).findFirst());
		if(quickSelection != null) {
			applyQuickSelectionSpecificImplementation(presettable, quickSelection);
			// Preset settings are synchronized only when the profile has more than one instance of
			// this component type.
			if(profile.getAllInstances(presettable.getConfigurationComponentType()).size() > 1) {
				syncPresettedSettings(presettable);
			}
			// INITIALIZATION makes handleSettingChange run with verification disabled.
			handleSettingChange(EventTypes.INITIALIZATION, caller, UtilsText.safeString(Messages.get().Controller_Action_ApplyQuickSelection));
		}
	}
	
	/**
	 * Applies the given quick selection to the presettable and handles the unique integers of its functional group.
	 *
	 * @param presettable the presettable
	 * @param quickSelection the quick selection to be applied
	 */
	protected void applyQuickSelectionSpecificImplementation(IPresettable presettable, IQuickSelection quickSelection) {
		// The cache is cleared before applying, so the selection reads current values, and again
		// afterwards, so no value cached during applying remains.
		getProfile().clearCache();
		presettable.setQuickSelection(quickSelection);
		presettable.applySelectedQuickSelection();
		getProfile().clearCache();
		IFunctionalGroup group = presettable.getChildContext().getFunctionalGroup();
		if(group != null) {
			group.handleUniqueIntegers();
		}
		// Parent quick selections are cleared after this presettable's own selection has been
		// applied.
		unsetParentQuickSelections(presettable);
	}
	
	/**
	 * Creates the functional group.
	 *
	 * @param childContext the child context
	 * @param mcu the MCU settings
	 * @return the functional group
	 */
	protected static FunctionalGroup createFunctionalGroup(ChildContext childContext, IMcu mcu) {
		// An unsupported MCU is always an EmptyMcu (see isMcuSupported(IMcu)), so the casts in the
		// anonymous group hold. The group's error and name both show the reason.
		if(isMcuSupported(mcu)) {
			return new FunctionalGroup(childContext, mcu);
		}
		else {
			return new FunctionalGroup(childContext, mcu) {
				@Override
				public @NonNull String getError() {
					return ((EmptyMcu) this.mcu).getReason();
				}
				
				@Override
				public String getName() {
					return ((EmptyMcu) this.mcu).getReason();
				}
			};
		}
	}
	
	/**
	 * Checks if is mcu supported.
	 *
	 * @param mcuToCheck the MCU to check
	 * @return true, if is mcu supported
	 */
	public static boolean isMcuSupported(IMcu mcuToCheck) {
		// Support is judged by type alone: every EmptyMcu counts as unsupported, and every other
		// model as supported.
		return !(mcuToCheck instanceof EmptyMcu);
	}
	
	/**
	 * Returns whether currently set mcu is supported by the tool.
	 * 
	 * @return true if mcu is supported, false otherwise
	 */
	public boolean isMcuSupported() {
		return isMcuSupported(this.mcu);
	}
	
	/**
	 * Performs bulk change (using key as identifier of property and new value)
	 *
	 * @param changes the changes
	 * @param caller the caller
	 */
	public void performBulkChange(Map<String, String> changes, Object caller) {
		Runnable runnable = ()->{
			int eventType = performBulkChangeWithoutTransaction(changes, caller);
			handleSettingChange(eventType, caller, "Bulk change", true, true);
		};
		this.runTransaction(runnable);
	}
	
	public int performBulkChangeWithoutTransaction(Map<String, String> changes, Object caller) {
		// The event types of all touched settings are OR-ed together. With the values 1 and 2
		// returned by getEventTypeWhenSettingChangesValue, a batch holding one UI_REFRESH setting
		// and one plain setting gives 3. An empty map, or one holding only unknown IDs, gives 0.
		int requiredChangeEventType = 0;
		for (Map.Entry<String, String> entry : changes.entrySet()) {
			String id = entry.getKey();
			String value = entry.getValue();
			// IDs are resolved against the whole profile, not only the work functional group. An
			// unknown ID is logged and skipped, and the rest of the batch still applies.
			IChild foundChild = ChildProviderHelper.getChild(profile.getChildContext(), id);
			if(foundChild == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Node with ID \"{0}\" does not exist!", id);
				continue;
			}
			// The event type is taken before the type checks, so a StructConfig, which below is
			// only warned about, still counts in the result.
			requiredChangeEventType |=getEventTypeWhenSettingChangesValue(foundChild);
			if(foundChild instanceof ScalarConfig) {
				ScalarConfig scalarChild;
				// The comparison is always true; the condition only binds the cast variable. The
				// same form recurs in this class.
				if((scalarChild = (ScalarConfig)foundChild) == (ScalarConfig)foundChild) {
					// handleChanges is false, so no entry fires its own notification;
					// performBulkChange sends a single one after the loop.
					setValue(scalarChild, value, false, caller);
				}
			}
			if(foundChild instanceof SetConfig.SetPresence) {
				SetConfig.SetPresence setChild;
				if((setChild = (SetConfig.SetPresence)foundChild) == (SetConfig.SetPresence)foundChild) {
					setSetPresence(setChild, Boolean.parseBoolean(value), false, caller);
				}
			}
			if(foundChild instanceof ArrayConfig) {
				ArrayConfig arrayChild;
				if((arrayChild = (ArrayConfig)foundChild) == (ArrayConfig)foundChild) {
					List<ISettingConfig> children = new ArrayList<>(arrayChild.getChildren());
					// A value that is not an integer throws NumberFormatException out of this
					// method, and the entries already handled stay applied. diff is the number of
					// single add or remove steps. For example, an array of 5 items with the value
					// "3" has its last item removed twice, and with "7" gets two items added.
					int newSize = Integer.parseInt(value);
					int diff = Math.abs(newSize - children.size());
					for (int i = 0; i < diff; i++) {
						if(newSize > children.size()) {
							addItem(arrayChild, false, caller);
						}
						else {
							ISettingConfig lastChild = children.get(children.size() - 1);
							removeItem(arrayChild, lastChild, false, caller);
						}
						// The item list is read again after every step, so the next removal takes
						// the current last item.
						children = new ArrayList<>(arrayChild.getChildren());
					}
				}
			}
			if(foundChild instanceof StructConfig) {
				LOGGER.log(Level.WARNING, "[TOOL] Node with ID \"{0}\" is not a settable!", id);
			}
		}
		return requiredChangeEventType;
	}

	public void setFunctionalGroup(IFunctionalGroup functionalGroup, Object caller) {
		setFunctionalGroup(functionalGroup, true, caller);
	}
	
	/**
	 * Sets the functional group and notifies about the change (unless specifically chosen not to).
	 * 
	 * @param functionalGroup the functional group 
	 */
	public void setFunctionalGroup(IFunctionalGroup functionalGroup, boolean fireEvent, Object caller) {
		// A group that is not in the profile is logged and ignored: the work group stays the same
		// and no event fires.
		if(!profile.getFunctionalGroups().contains(functionalGroup)){
			LOGGER.severe("[TOOL] Trying to set active configuration which is not in the active profile");
		}
		else{
			this.functionalGroup = functionalGroup;
			if(fireEvent) {
				fireListeners(new ToolEvent.Builder(EventTypes.CHANGE).setOriginator(caller).build());
			}
		}
	}
	
	/**
	 * Changes mode of ComponentInstanceConfig
	 *
	 * @param componentInstanceConfig instance of ComponentInstanceConfig
	 * @param uiName name of Mode(Scenario) to which component should be changed
	 * @param caller the caller
	 */
	public void changeMode(IComponentInstanceConfig componentInstanceConfig, String uiName, Object caller) {
		Runnable runnable = () -> {
			try {
				Mode mode = getMode(componentInstanceConfig, uiName);
				// An unknown or unavailable mode name changes nothing and fires no event.
				// Switching to a mode without a master peripheral clears the instance's
				// peripheral.
				if (mode != null) {
					componentInstanceConfig.changeMode(mode);
					if(mode.getMasterPeripheral() == null) {
						componentInstanceConfig.setPeripheral(null);
					}
					RegistersModelSingleton.getInstance().setRegenerationNeeded();
					handleSettingChange(EventTypes.CHANGE, caller, UtilsText.safeString(Messages.get().Controller_Action_ChangeMode));
				}
			} catch (ExpressionException ex) {
				ex.log();
			}
		};
		// The mode change, the regeneration flag and the notification run within one transaction.
		runTransaction(runnable);
	}

	
	/**
	 * Changes mode of ComponentInstanceConfig with specific name and componentType
	 *
	 * @param componentType the component type
	 * @param name the name
	 * @param uiName name of Mode(Scenario) to which component should be changed
	 * @param caller the caller
	 */
	public void changeMode(String componentType, String name, String uiName, Object caller) {
		IComponentInstanceConfig componentInstanceConfig = getComponentInstance(componentType, name);
		if(componentInstanceConfig != null) {
			changeMode(componentInstanceConfig, uiName, caller);
		}
	}
	
	/**
	 * Changes mode of ComponentInstanceConfig with specific UUID.
	 *
	 * @param uuid UUID of ComponentInstanceConfig
	 * @param uiName name of Mode(Scenario) to which component should be changed
	 * @param caller the caller
	 */
	public void changeMode(String uuid , String uiName, Object caller) {
		IComponentInstanceConfig componentInstanceConfig = getComponentInstance(uuid);
		if(componentInstanceConfig != null) {
			changeMode(componentInstanceConfig, uiName, caller);
		}
	}

	
	/**
	 * Renames specified ComponentInstance
	 *
	 * @param componentInstanceConfig the component instance config
	 * @param newName the new name
	 * @param caller the caller
	 * @param shouldTriggerEventAndNotifyListeners the fire event
	 * @return true, if successful, otherwise false
	 */
	public boolean renameComponentInstance(IComponentInstanceConfig componentInstanceConfig, String newName, Object caller, boolean shouldTriggerEventAndNotifyListeners) {
		// Renaming to the identical name returns false without an event. A change of letter case
		// only, for example "uart" to "UART", is not checked for validity or uniqueness.
		if(componentInstanceConfig.getUiName().equals(newName)) {
			return false;
		}
		if (!componentInstanceConfig.getUiName().equalsIgnoreCase(newName)) {
			if (!isNameUsable(newName)) {
				return false;
			}
		}
		IFunctionalGroup functionalGroupLoc = componentInstanceConfig.getChildContext().getFunctionalGroup();
		if(functionalGroupLoc != null) {
			// Groups are synchronized while the instance still has its old name, and then the
			// group renames it. Without a functional group only a warning is logged, yet the event
			// still fires and true is returned.
			profile.synchronizeFunctionalGroups(functionalGroupLoc, componentInstanceConfig.getName(), newName, ComponentOperationTypeEnum.RENAME);
			functionalGroupLoc.renameInstance(componentInstanceConfig.getName(), newName);
		}
		else {
			LOGGER.log(Level.WARNING, "[TOOL] Instance with UUID \"{0}\" has no functional group assigned during rename operation", componentInstanceConfig.getUUID());
		}
		if (shouldTriggerEventAndNotifyListeners) {
			handleSettingChange(EventTypes.CHANGE, caller, UtilsText.safeString(Messages.get().Controller_Action_RenameComponent));			
		}
		return true;
	}
	
	/**
	 * Checks if a name typed by the user is usable or not which means if it is valid and if its unique.
	 *
	 * @param newName the new name which shall be checked
	 * @return <code>true</code> if the name is usable
	 */
	public boolean isNameUsable(String newName) {
		// Uniqueness is checked on the identifier the work functional group makes from the name.
		// That identifier is counted across groups with the same ID prefix, and the name is usable
		// only when the count is 0.
		if(isNameValid(newName) && isNameUnique(functionalGroup.createIdentifier(newName))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if a name is valid which means if it represents an identifier
	 *
	 * @param newName the new name which shall be checked
	 * @return <code>true</code> if the name is valid
	 */
	public static boolean isNameValid(String newName) {
		return UtilsText.isIdentifier(newName);
	}
	
	private boolean isNameUnique(String newName) {
		if( getProfile().countSameIdentifierOccurences(this.functionalGroup.getIdPrefix(), newName) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Set peripheral mapping to code.
	 *
	 * @param componentType the component type
	 * @param name the name
	 * @param peripheral the peripheral
	 * @param caller the caller
	 */
	public void setPeripheral(String componentType, String name, String peripheral, Object caller) {
		IComponentInstanceConfig component = getComponentInstance(componentType, name);
		if(component != null) {
			setPeripheralSpecificImplementation(component, peripheral);
			handleSettingChange(EventTypes.CHANGE, caller, UtilsText.safeString(Messages.get().Controller_Action_ChangePeripheral));
		}
	}
	
	/**
	 * Set peripheral mapping to code.
	 *
	 * @param uuid the component instance UUID
	 * @param peripheral the name of the peripheral
	 * @param caller the caller
	 */
	public void setPeripheral(String uuid, String peripheral, Object caller) {
		IComponentInstanceConfig component = getComponentInstance(uuid);
		if(component != null) {
			setPeripheralSpecificImplementation(component, peripheral);
			handleSettingChange(EventTypes.CHANGE, caller, UtilsText.safeString(Messages.get().Controller_Action_ChangePeripheral));
		}
	}
	
	/**
	 * Set peripheral mapping to code.
	 *
	 * @param instance the instance of ComponentInstanceConfig for which the peripheral should be changed
	 * @param peripheralName the name of the peripheral
	 */
	protected void setPeripheralSpecificImplementation(IComponentInstanceConfig instance, String peripheralName) {
		instance.setPeripheral(peripheralName);
	}
	
	private static @Nullable Mode getMode(IComponentInstanceConfig componentInstanceConfig, String uiName) {
		for (Mode mode : componentInstanceConfig.getComponent().getScenarios()) {
			if (uiName.equals(mode.getUIName(componentInstanceConfig.getExpressionContext()))  && mode.isAvailable(componentInstanceConfig.getExpressionContext())) {
				return mode;
			}
		}
		return null;
	}

	/**
	 * Gets the ComponentInstanceConfig with specific name.
	 *
	 * @param componentType the component type
	 * @param name the name
	 * @return the ComponentInstanceConfig, unless it was removed, null otherwise
	 */
	public @Nullable IComponentInstanceConfig getComponentInstance(String componentType, String name) {
		return functionalGroup.getComponentInstance(componentType, name);
	}
	
	/**
	 * Gets the ComponentInstanceConfig with specific uuid.
	 *
	 * @param uuid UUID of ComponentInstanceConfig
	 * @return the ComponentInstanceConfig, unless it was removed, null otherwise
	 */
	public @Nullable IComponentInstanceConfig getComponentInstance(String uuid) {
		return functionalGroup.getInstanceByUUID(uuid);
	}

	
	/**
	 * Gets the ComponentInstanceConfig with specific peripheral.
	 *
	 * @param peripheral as string
	 * @return List of ComponentInstanceConfig with specific peripheral
	 */
	public List<IComponentInstanceConfig> getComponentInstancesByPeripheral(String peripheral) {
		return functionalGroup.getInstancesByPeripheral(peripheral);
	}
	
	/**
	 * Creates a new {@link IComponentInstanceConfig} using the given arguments. The most specific mode for the component
	 * is automatically chosen, after which the peripheral is picked by {@link #selectCorrectPeripheral(Mode, IFunctionalGroup, String)}
	 *
	 * @param compTypeId the component typeId (see {@link IConfigurationComponent#getId()})
	 * @param usingPeripheral the peripheral that should be used (can be null to select peripheral automatically)
	 * @param group the functional group name
	 * @param caller the caller of the method, null if it was called from controller
	 * @return the {@link IComponentInstanceConfig} or null if it coult not be created
	 */
	public abstract @Nullable IComponentInstanceConfig createComponentInstance(String compTypeId, @Nullable String usingPeripheral, String group, Object caller);
	
	/**
	 * Sets the properties of the copy instance based on the properties of the original instance.
	 *
	 * @param original the original instance from which all properties should be kept
	 * @param copy the copy instance which should have same properties as copy instance
	 * @param caller the caller of the method, null if it was called from controller
	 * @return true, if operation was successful
	 */
	public abstract boolean copyInstanceProperties(IComponentInstanceConfig original, IComponentInstanceConfig copy, Object caller);
	
	/**
	 * Creates a new {@link IComponentInstanceConfig} using the given template.
	 * The peripheral is picked by {@link #selectCorrectPeripheral(Mode, IFunctionalGroup, String)}. A different peripheral from this method
	 * can be sent as <code>usingPeripheral</code> and if the mode supports it, then it will be used.
	 *
	 * @param template the template (see {@link ComponentTemplate})
	 * @param usingPeripheral the peripheral that should be used (can be null to select peripheral automatically)
	 * @param group the functional group name
	 * @param caller the caller of the method, null if it was called from controller
	 * @return the {@link IComponentInstanceConfig} or null if it coult not be created
	 */
	public abstract @Nullable IComponentInstanceConfig createComponentInstanceFromTemplate(ComponentTemplate template,  @Nullable String usingPeripheral, String group, Object caller);

	/**
	 * Checks if new components of type configSelectedId can be created (eg. if maximal number of their instances is not already created).
	 *
	 * @param selectedConfigComp the selected config comp
	 * @param selectedConfigGroup the selected config group
	 * @return true, if can create instances
	 */
	public boolean canCreateInstances(IConfigurationComponent selectedConfigComp, String selectedConfigGroup) {
		// -1 means no limit. Otherwise creation is allowed while the count is below the maximum;
		// for example, a maximum of 2 with 2 instances gives false. The maximum is evaluated in
		// the work group's context, but the count comes from the named group.
		int maxComponentInstances = selectedConfigComp.getComponentMaxInstancesNumber(getFunctionalGroup().getExpressionContext());
		int currentCompInstNumber = getComponentInstancesCountInFunctionalGroup(selectedConfigComp.getId(), selectedConfigGroup);
		if( maxComponentInstances == -1 || currentCompInstNumber < maxComponentInstances) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private int getFunctionalGroupsLimit() {
		IComponentConfig systemComponentConfig = profile.getSystemComponentConfig();
		return systemComponentConfig != null ? systemComponentConfig.getComponent().getComponentMaxFunctionalGroupsNumber(systemComponentConfig.getExpressionContext()) : -1;
	}
	
	/**
	 * Returns maximum number of initialization functional groups as specified by Generation Profile or 20 if no limit to number of functional groups is set.
	 * @return maximum number of initialization functional groups as specified by Generation Profile or 20 if no limit to number of functional groups is set
	 */
	public int getMaximumNumberOfFunctionalGroups() {
		// A limit of -1 from the system component, or no system component at all, means no limit,
		// and the result falls back to 20.
		return getFunctionalGroupsLimit() != -1 ? getFunctionalGroupsLimit() : 20;
	}

	/**
	 * Gets the number of ComponentInstnaceConfigs in specific functional group.
	 *
	 * @param componentId the component ID
	 * @param functionalGroupName the functional group name
	 * @return the component instances count in functional group
	 */
	public int getComponentInstancesCountInFunctionalGroup(String componentId, String functionalGroupName) {
		IFunctionalGroup reqFcGroup = profile.getFunctionalGroup(functionalGroupName);
		if (reqFcGroup != null) {
			// An unknown group name counts as 0 instances.
			return (int) reqFcGroup.getInstances().values().stream().filter(x->x.getComponent().getId().equals(componentId)).count();
		}
		return 0;
	}

	/**
	 * Sets the comment of the component configuration.
	 *
	 * @param componentConfig the component config
	 * @param comment the comment
	 * @param caller the caller
	 */
	public void setComment(IComponentInstanceConfig componentConfig, String comment, Object caller) {
		componentConfig.setComment(comment);
		handleSettingChange(EventTypes.CHANGE, caller, Messages.get().Controller_Action_SetComment);
	}
	
	/**
	 * Sets the state of componentConfig to using custom name or set default name.
	 *
	 * @param componentConfig the component config
	 * @param isCustomName the is custom name
	 * @param caller the caller
	 */
	public void setInstanceToCustomNameMode(IComponentInstanceConfig componentConfig, boolean isCustomName, Object caller) {
		componentConfig.setIsCustomName(isCustomName);
		
		// Fire result message
		String msg; 
		if (isCustomName) {
			msg = Messages.get().APeriphController_EnableCustomName;
		} else {
			msg = Messages.get().APeriphController_DisableCustomName;
		}
		handleSettingChange(EventTypes.CHANGE, caller, msg);
	}

	/**
	 * Gets the automatic name of the component.
	 *
	 * @param component the component
	 * @return the automatic name
	 */
	public static String getAutomaticName(IComponentInstanceConfig component) {
		// With a peripheral and the full-identification preference off, the name is the peripheral
		// itself, for example "UART1", and a custom_init component becomes "UART1_custom_init".
		// Without a peripheral, or with the preference on, the component's UI name is used as it
		// is.
		String peripheral = component.getPeripheral();
		String name = component.getComponent().getUIName(component.getExpressionContext());
		if (peripheral == null) {
			return name;
		} else if (KEPreferences.isGenerateFullInstanceIdentification()) {
			return name;
		} else {
			if (component.getComponent().getId().equals("custom_init")) {
				return peripheral + "_" + "custom_init";
			} else {
				return peripheral;
			}
		}
	}
	
	/**
	 * Gets the automatic name of the component.
	 *
	 * @param component the component
	 * @param peripheralName the peripheral name
	 * @return the automatic name
	 */
	public static String getAutomaticName(IComponentConfig component, @Nullable String peripheralName) {
		// Unlike the instance overload, a missing peripheral gives the UI name with spaces
		// replaced by underscores, so "My Comp" becomes "My_Comp". With the preference on, spaces
		// are kept.
		String name = component.getUiName();
		if (peripheralName == null) {
			return name.replace(" ", "_");
		} else if (KEPreferences.isGenerateFullInstanceIdentification()) {
			return name;
		} else {
			if (component.getComponentId().equals("custom_init")) {
				return peripheralName + "_" + "custom_init";
			} else {
				return peripheralName;
			}
		}
		
	}
	
	/**
	 * Iterates over all the components and changes the instance names to default names (names that are not set as custom
	 * names)
	 */
	protected void regenerateInstanceNames() {
		Runnable runnable = () -> {
			boolean changed = false;
			for(IFunctionalGroup group: profile.getFunctionalGroups()) {
				// The instances are copied because renameInstance is called on the group while
				// iterating. The renames fire no event, and the cache is cleared once if any name
				// changed.
				Collection<IComponentInstanceConfig> instances = new ArrayList<>(group.getInstances().values());
				for (IComponentInstanceConfig c : instances) {
					if (!c.isCustomNameEnabled()) {
						String automaticName = getAutomaticName(c);

						changed |= renameComponentInstance(c, automaticName, Controller.class, false);
					}
				}
			}
			if(changed) {
				profile.clearCache();
			}
		};
		runTransaction(runnable);
	}

	/**
	 * Gets the system component available for the MCU.
	 *
	 * @return the system component
	 */
	public @Nullable ConfigurationComponentTypeId getSystemComponent() {
		return McuFactory.getSystemComponent(mcu.getAvailableComponents(), mcu.getMcuIdentification());
	}
	
	protected void handleArrays(IChild updatedSettingConfig) {
		// APPLY_DEFAULTS holds a list of ArrayConfigs or string IDs resolved against the whole
		// profile. A string ID that does not name an array is ignored silently, and other element
		// types are logged. A value that is not a List is ignored.
		if(updatedSettingConfig.isOptionSet("APPLY_DEFAULTS")) {
			Object optionValue = updatedSettingConfig.getOptionValue("APPLY_DEFAULTS");
			if(optionValue instanceof List<?>) {
				profile.clearCache();
				List<Object> impactedSettings = (List<Object>) optionValue;
				for (Object impSetting : impactedSettings) {
					if(impSetting instanceof ArrayConfig) {
						((ArrayConfig)impSetting).applyDefaultsToItems();
					}
					else if(impSetting instanceof String){
						// to support string ids as well
						IChild impactedChild = ChildProviderHelper.getChild(profile.getChildContext(), impSetting.toString());
						if(impactedChild instanceof ArrayConfig)
							((ArrayConfig)impactedChild).applyDefaultsToItems();
					}
					else {
						LOGGER.log(Level.SEVERE, ()-> String.format("[TOOL] The current type is not supported for APPLY_DEFAULTS option: %1s. Only "
								+ "the array setting instances and string ids are supported.", impSetting));
					}

				}
			}
		}
	}
	
	/**
	 * Gets the event type to be used when the value of given setting changes.
	 *
	 * @param setting the setting
	 * @return CHANGE if the setting has available and enabled UI_REFRESH option, SETTING_CHANGE otherwise
	 */
	public static int getEventTypeWhenSettingChangesValue(IChild setting){
		int eventType = EventTypes.SETTING_CHANGE;
		// The option must be both set and available; otherwise the result is SETTING_CHANGE.
		if(setting.isOptionSet("UI_REFRESH") && setting.isOptionAvailable("UI_REFRESH")) {
			eventType = EventTypes.CHANGE;
		}
		return eventType;
	}
	
	/**
	 * Gets the settings changed event.
	 * @return the settings changed event
	 */
	public abstract int getSettingsChangedEvent();
	
	/**
	 * Handles auto adding of instances.
	 *
	 * @param functionalGroup the work functional group
	 */
	public void addAutoAddingInstances(IFunctionalGroup functionalGroup) { 
		// An expression error counts as 0 wanted instances, so nothing is added. The loop starts
		// at the number of instances of the type already in the group; for example, 1 existing and
		// 3 wanted gives two attempts. An attempt is skipped when canCreateComponentInstance
		// refuses, so fewer may be added and no error is reported.
		for (ConfigurationComponentTypeId componentTypeId : mcu.getAvailableComponents().getConfigCompTypeIds()) {
			// Do we have any instances automatically added?
			Expression expression = componentTypeId.getConfigurationComponent().getAutoAddInstancesExpression();
			if (expression == null) {
				continue;
			}
		     
			// Find out how many instances we want to automatically add
			long wantedNumberOfInstances;
			try {
				wantedNumberOfInstances = expression.resolve(functionalGroup.getExpressionContext()).getLong();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, ()-> MessageFormat.format("[DATA] Expression that defines number of auto added instances contains error. See following exception: {0}", e));
				wantedNumberOfInstances = 0;
			}
			// Add instances
			long wantedNumberOfInstancesFinal = wantedNumberOfInstances;

			// Each component type is added in its own transaction.
			runTransaction(()->{
				for (int i = functionalGroup.getInstancesOfType(componentTypeId.getType()).size(); i < wantedNumberOfInstancesFinal; i++) {
					if (canCreateComponentInstance(componentTypeId.getTypeId(), null, functionalGroup.getName()) ) {
						createComponentInstance(componentTypeId.getTypeId(),null, functionalGroup.getName(), APeriphController.class);
					}
				}
			});
		}
	}

	public void addAutoAddingInstancesPerConfiguration(Collection<IFunctionalGroup> functionalGroups) {
		// An empty collection only logs and adds nothing.
		IFunctionalGroup defaultFunctionalGroup = getDefaultOrFirstFunctionalGroup(functionalGroups);
		if(defaultFunctionalGroup == null) {
			LOGGER.severe("[TOOL] There is no functional group to which the instances could be added");
			return;
		}

		Function<ConfigurationComponentTypeId, Expression> expressionProvider = ccti -> ccti.getConfigurationComponent().getAutoAddInstancesPerConfigurationExpression();
		HashMap<ConfigurationComponentTypeId, Long> wantedAmounts = this.getWantedAmountsOfInstances(expressionProvider);

		runTransaction(()->{
			for (Map.Entry<ConfigurationComponentTypeId, Long> entry: wantedAmounts.entrySet()) {
				// Existing instances are counted across all given groups, but new ones go only to
				// the default group. For example, wanting 2 with one instance in another group
				// adds one to the default group.
				long currentAmountOfInstances = functionalGroups.stream()
						.flatMap(g -> g.getInstancesOfTypeId(entry.getKey().getTypeId()).stream())
						.count();
				long wantedAmount = entry.getValue();
				long amountToBeAdded = wantedAmount - currentAmountOfInstances;
				if(amountToBeAdded <= 0) {
					continue;
				}
				for (int i = 0; i < amountToBeAdded; i++) {
					if (canCreateComponentInstance(entry.getKey().getTypeId(), null, defaultFunctionalGroup.getName())) {
						createComponentInstance(entry.getKey().getTypeId(), null, defaultFunctionalGroup.getName(), APeriphController.class);
					}
				}
			}
		});
	}

	private static @Nullable IFunctionalGroup getDefaultOrFirstFunctionalGroup(Collection<IFunctionalGroup> groups) {
		if(groups.isEmpty()) {
			return null;
		}
		// A group called from default init is preferred (any one if there are several). Otherwise
		// the first in the collection's iteration order is used.
		IFunctionalGroup group = CollectionsUtils.nullableOptionalGet(groups.stream().filter(g->g.isCalledFromDefaultInit()).findAny());
		if(group == null) {
			group = CollectionsUtils.get(groups, 0);
		}
		return group;
	}

	private HashMap<ConfigurationComponentTypeId, Long> getWantedAmountsOfInstances(Function<ConfigurationComponentTypeId, Expression> expressionProvider) {
		// Types without an expression get no entry, and a failing expression gets 0.
		HashMap<ConfigurationComponentTypeId, Long> wantedAmounts = new HashMap<>();
		for (ConfigurationComponentTypeId componentTypeId :mcu.getAvailableComponents().getConfigCompTypeIds()) {
			// Do we have any instances automatically added?
			Expression expression = expressionProvider.apply(componentTypeId);
			if (expression == null) {
				continue;
			}
		     
			// Find out how many instances we want to automatically add
			long wantedNumberOfInstances;
			try {
				// This is evaluated in the profile's context, whereas addAutoAddingInstances uses
				// the group's context.
				wantedNumberOfInstances = expression.resolve(this.profile.getExpressionContext()).getLong();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, ()-> MessageFormat.format("[DATA] Expression that defines number of auto added instances contains error. See following exception: {0}", e));
				wantedNumberOfInstances = 0;
			}
			wantedAmounts.put(componentTypeId, wantedNumberOfInstances);
		}
		return wantedAmounts;
	}
	
	/**
	 * Copies a component instance to given functional group.
	 * 
	 * @param original the original component instance
	 * @param targetFunctionalGroup the target functional group
	 * @return the copy of the instance
	 */
	public IComponentInstanceConfig copyInstance(IComponentInstanceConfig original, IFunctionalGroup targetFunctionalGroup) {
		// The copy gets a new UUID, so it has its own identity. Its name is made unique among
		// groups with the target's prefix. In this class getUsedNamesInGroupsWithSamePrefix
		// returns an empty list, so the name is kept.
		StoragePeriphsComponentInstance storageComponent = new StoragePeriphsComponentInstance(original.getStorageComponent());
		storageComponent.setUUID(UUID.randomUUID().toString());
		Collection<String> usedNames = getUsedNamesInGroupsWithSamePrefix(targetFunctionalGroup.getIdPrefix());
		
		String newName = storageComponent.getName();
		if(usedNames.contains(newName)) {
			newName = UtilsText.createUniqueName(newName, usedNames, true, KEPreferences.isGenerateFullInstanceIdentification());
		}
		storageComponent.setName(newName);
		
		IComponentInstanceConfig copyInstance = new ComponentInstanceConfig(original.getComponent(), targetFunctionalGroup, storageComponent, targetFunctionalGroup.getChildContext(), mcu);
		handleSettingChange(EventTypes.CHANGE, APeriphController.class, Messages.get().APeriphController_CopyInstance, true, copyInstance, true);		
		return copyInstance;
	}
	
	/**
	 * Moves the component instance to given functional group
	 * @param instance the instance which should be moved
	 * @param group the target functional group
	 * @return true if the move is successfully, false otherwise
	 */
	public boolean moveInstance(IComponentInstanceConfig instance, IFunctionalGroup group) {
		// The context group is switched for the instance and for every nested setting before the
		// instance moves between the group maps. An instance without a group is refused, and no
		// change event fires here.
		IFunctionalGroup oldGroup = instance.getChildContext().getFunctionalGroup();
		if(oldGroup == null) {
			return false;
		}
		instance.getChildContext().setGroup(group);
		List<ISettingConfig> settings = ChildProviderHelper.getAllSettings(instance);
		settings.forEach(setting -> {
			setting.getChildContext().setGroup(group);
		});
		oldGroup.removeInstance(instance.getName());
		group.addInstance(instance);
		return true;
	}

	/**
	 * Gets the display.
	 *
	 * @return the display
	 */
	public abstract @Nullable Display getDisplay();
	
	/**
	 * Mark peripheral as used.
	 *
	 * @param peripheral the peripheral
	 */
	public abstract void markPeripheralAsUsed(String peripheral);
	/**
	 * Check if the peripheral is used (marked as used)
	 *
	 * @param peripheral the peripheral
	 * @return true, if successful
	 */
	public abstract boolean isPeripheralMarkedAsUsed(String peripheral);
	
	/**
	 * Un-mark peripheral as used.
	 *
	 * @param peripheral the peripheral
	 */
	@Deprecated
	public abstract void unmarkPeripheralAsUsed(String peripheral);
	
	/**
	 * Checks if is instance type mark peripheral as used.
	 *
	 * @param instance the instance
	 * @return true, if is instance type mark peripheral as used
	 */
	public boolean isInstanceTypeMarkPeripheralAsUsed(IComponentInstanceConfig instance) {
		// Only the custom_init type counts.
		return instance.getType().equals("custom_init");
	}
	/**
	 * Gets the dependency responses.
	 *
	 * @param functionalGroup the functional group name
	 * @return the dependency responses
	 */
	public List<DependencyResponseConfig> getDependencyResponses(String functionalGroup) {
		IFunctionalGroup group = getProfile().getFunctionalGroup(functionalGroup);
		if (group == null) {
			return Collections.emptyList();
		}
		return group.getInstances().values().stream()
				.filter(i-> i.isAvailable() && i.isEnabled())
				.flatMap(i -> i.getDependencyResponses().stream())
				.collect(CollectorsUtils.toList());
	}

	
	
	/**
	 * Determines whether the editing of specified instance is locked or not.
	 *
	 * @param instance the instance which editing state should be changed
	 * @param state the locking state
	 */
	public void setEditingLockOfInstance(IComponentInstanceConfig instance, boolean state) {
		instance.setEditingLockState(state);
		
		handleSettingChange(EventTypes.CHANGE, APeriphController.class, state ? Messages.get().APeriphController_LockEditingOfInstance : Messages.get().APeriphController_UnlockEditingOfInstance);
	}
	
	/**
	 * Gets the processor mex file.
	 *
	 * @return the processor mex
	 */
	protected @Nullable File getProcessorMex() {
		IMcuIdentification mcuIdentification = profile.getMcu().getMcuIdentification();
		return ConfigurationUtils.getPresetMex(mcuIdentification.getMcu(), mcuIdentification.getPackage(), mcuIdentification.getSdkVersion());
	}
	
	/**
	 * Checks for processor mex file or not.
	 *
	 * @return true, if successful
	 */
	public boolean hasProcessorMex() {
		File mex = getProcessorMex();
		// The MEX file must also exist on disk.
		if(mex != null && mex.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Synchronizes the values of all settings of the presettable which have synchronization enabled.
	 *
	 * @param presettable the presettable
	 */
	private void syncPresettedSettings(IPresettable presettable) {
		if(presettable instanceof IChildProvidable) {
			List<ISettingConfig> settings = ChildProviderHelper.getAllSettings((IChildProvidable)presettable);
			for (ISettingConfig setting : settings) {
				if(setting.isSynchronizationEnabled()) {
					List<IChild> settingsToSync = getProfile().getSettingsToSyncByChild(setting);
					settingsToSync.forEach(x-> x.synchronizeValue(setting));
				}
			}
		}
	}
	
	/**
	 * Gets the isOn value
	 * @return false in this default implementation
	 */
	public boolean isOn() {
		// Returns false regardless of the isOn field, which isTurnedOn and
		// getUnsupportedMcuProblem read.
		return false;
	}
	
	/**
	 * Gets the components for the component add feature
	 * @param setting the setting with specified feature
	 * @return components that can be added
	 */
	public List<ConfigurationComponentTypeId> getComponentTypeIdsForComponentAddFeature(ScalarConfig setting){
		List<String> optionValues = setting.getFeatureComponentAddValues();
		// Without component-add values the result is empty. Without a LambdaAbstraction filter
		// option, all matching components are returned. In verification mode, global-only types
		// are only warned about and stay in the result.
		if(optionValues != null) {
			List<ConfigurationComponentTypeId> components = getComponents().stream()
					.filter(comp->optionValues.contains(comp.getType()))
					.collect(CollectorsUtils.toList());
			Object lambdaFunctionData = setting.getOptionValue("FEATURE_COMPONENT_ADD_FILTER");
			LambdaAbstraction lambdaFilter = null;
			if(lambdaFunctionData instanceof LambdaAbstraction) {
				lambdaFilter = (LambdaAbstraction)lambdaFunctionData;
			}
			
			if(lambdaFilter == null) {
				return components;
			}
			else {
				LambdaAbstraction lambdaFilterFinal = lambdaFilter;
				List<ConfigurationComponentTypeId> result = components.stream()
						.filter(c-> lambdaFilterFinal.invokeOn(setting.getExpressionContext(), c).getBoolean())
						.collect(CollectorsUtils.toList());
				if(SWToolsProperties.isVerificationOn()) {
					for (ConfigurationComponentTypeId typeId : result) {
						if(typeId.getConfigurationComponent().isGlobalOnly()) {
							LOGGER.log(Level.WARNING, ()->MessageFormat.format("[DATA] Component type \"{0}\" referenced in enum with ID \"{1}\" is not instantiable.", typeId.getTypeId(), setting.getId()));							
						}
					}
				}
				return result;
			}
		}
		else {
			return Collections.emptyList();
		}
	}
	
	/**
	 * Indicates whether a new instance of given component can be created.  
	 * 
	 * @param compTypeId the component type id of component to be added
	 * @param usingPeripheral the peripheral the new component instance should be connected to
	 * @param functionalGroupName the name of the functional group to which new component should be added
	 * @return true if the component can be created, false otherwise
	 */
	public boolean canCreateComponentInstance(String compTypeId, @Nullable String usingPeripheral, String functionalGroupName) {
		// The checks run in this order: the type is known to the MCU, it is not global only, the
		// group exists, a mode is found, a peripheral is found when the mode has a master
		// peripheral, and the mode is available for a dummy instance bound to that peripheral.
		ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents().getConfigCompTypeId(compTypeId);
		if(configCompTypeId == null) {
			return false;
		}	
		IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent(); 
		if(configComp.isGlobalOnly()) {
			return false;
		}
		IFunctionalGroup funcGroup = profile.getFunctionalGroup(functionalGroupName);
		if(funcGroup == null) {
			return false;
		}
		Mode modeToSelect = getComponentMode(configComp, funcGroup, usingPeripheral);
		if(modeToSelect == null) {
			return false;
		}
		String peripheralToUse = selectCorrectPeripheral(modeToSelect, funcGroup, usingPeripheral);
		if(peripheralToUse == null && modeToSelect.getMasterPeripheral() != null) {
			return false;
		}
		// The dummy instance provides an expression context in which the chosen peripheral,
		// possibly null, is set.
		DummyComponentInstanceConfig dummy = new DummyComponentInstanceConfig(funcGroup, peripheralToUse, funcGroup.getChildContext(), mcu);
		return modeToSelect.isAvailable(dummy.getExpressionContext());
	}
	
	/**
	 * Selects and returns the most suitable peripheral instance that can be used for initialization of instance with given mode.
	 * 
	 * @param mode the mode in which the component that needs a peripheral should be instantiated
	 * @param funcGroup the functional group to which the component instance would be added
	 * @param defaultPeripheral the peripheral specified by the caller
	 * 
	 * @return name of the peripheral that will be used for initialization of instance with given mode
	 *         or null if no peripheral can be used for initialization of component instance instance with given mode 
	 */
	protected @Nullable String selectCorrectPeripheral(Mode mode, IFunctionalGroup funcGroup, @Nullable String defaultPeripheral) {
		// Without a caller peripheral, an available peripheral is preferred over one that is
		// merely usable. In this class getAvailablePeripherals(IFunctionalGroup, Mode) returns an
		// empty list, so the first usable one is taken. A caller peripheral is accepted only if
		// the mode has a master peripheral and one of its types offers that peripheral in the
		// group. Otherwise null is returned, including for modes without a master peripheral.
		String peripheralToUse = null;
		if(defaultPeripheral == null) {
			List<String> availablePeripherals = getAvailablePeripherals(funcGroup, mode);
			List<String> usablePeripherals = getUsablePeripherals(funcGroup, mode);
			String usablePeripheral = usablePeripherals.isEmpty() ? null : usablePeripherals.get(0);
			peripheralToUse = availablePeripherals.isEmpty()? usablePeripheral: availablePeripherals.get(0);
		} 
		else {
			MasterPeripheral masterPeripheral = mode.getMasterPeripheral();
			if(masterPeripheral != null &&
					masterPeripheral.getPeripherals().stream()
					.anyMatch(peripheralType-> funcGroup.getAvailablePeripherals(peripheralType).contains(defaultPeripheral))) {
				peripheralToUse = defaultPeripheral;
			}
		}

		return peripheralToUse;
	}

	protected List<String> getAvailablePeripherals(IFunctionalGroup funcGroup, Mode mode) {
		// This overload, not the public one, is what the peripheral selection in this class calls.
		// Here it offers no peripherals.
		return new ArrayList<>();
	}
	
	/**
	 * Find out if there is a global config (mapping) set for the component.
	 *
	 * @param componentType the component type id, which is actually the component's UI name converted into identifiers
	 * @return true if there is a global config set
	 */
	public boolean hasGlobalConfigSet(String componentType) {
		IComponentConfig componentConfig = getConfiguredComponent(componentType);
		// True only when the component is configured and has a global config set.
		if(componentConfig != null) {
			IConfigSetConfig globalConfigSet = componentConfig.getGlobalConfigSet();
			if(globalConfigSet != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Create the name of an instance.
	 *
	 * @param uiComponentId the ui component ID
	 * @param functionalGroup the target functional group
	 * @return the new instance name
	 */
	public String createInstanceName(String uiComponentId, IFunctionalGroup functionalGroup) {
		if (shouldGenerateSuffix(uiComponentId)) {
			// When a suffix is wanted, the full-identification preference is replaced by false.
			return UtilsText.createUniqueName(uiComponentId, getUsedNamesInGroupsWithSamePrefix(functionalGroup.getIdPrefix()), true, false);
		} else {
			return UtilsText.createUniqueName(uiComponentId, getUsedNamesInGroupsWithSamePrefix(functionalGroup.getIdPrefix()), true, KEPreferences.isGenerateFullInstanceIdentification());
		}
	}

	/**
	 * Check if suffixes should be added to instance names.
	 *
	 * @param uiComponentId the id of the component
	 * @return true if suffixes should be added to instance names
	 */
	protected boolean shouldGenerateSuffix(String uiComponentId) {
		IComponentConfig componentConfig = getConfiguredComponent(uiComponentId);
		if(componentConfig != null) {
			// A suffix is wanted only for components limited to exactly one instance, and only
			// when the system component offers the GENERATE_COMPONENT_SUFFIX option. Components
			// that are not configured never get one.
			boolean uniqueInstance = componentConfig.getComponent().getComponentMaxInstancesNumber(functionalGroup.getExpressionContext()) == 1;
			if (!uniqueInstance) {
				return false;
			} else {
				IComponentConfig systemComponentConfig = profile.getSystemComponentConfig();
				boolean enabled = false;
				if(systemComponentConfig != null) {
					enabled = systemComponentConfig.getComponent().isOptionAvailable("GENERATE_COMPONENT_SUFFIX", systemComponentConfig.getExpressionContext());
				}
				return enabled;
			}
		}else{
			return false;
		}
	}

	/**
	 * Gets or creates the component with specified configuration component id. If component exist, the existing one is returned.
	 * If not a fixed one is created. When created, also global components that should be added automatically are added.
	 * 
	 *
	 * @param componentTypeId the configuration component type id
	 * @param caller the caller
	 * @param fireEvents whether events are fired when the component is created
	 * @return the {@link ComponentConfig}, null if it could not be created
	 */
	public @Nullable IComponentConfig createOrGetComponent(String componentTypeId, Object caller, boolean fireEvents) {
		ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents().getConfigCompTypeId(componentTypeId);
		// An unknown type ID throws IllegalArgumentException. createComponentInstanceInternal
		// checks the ID before calling here.
		if(configCompTypeId == null) {
			throw new IllegalArgumentException("Component with type id: " + componentTypeId + " does not exist");
		}
		IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent(); 
		
		// A component with the same configuration component ID is returned even when its type ID
		// differs; the mismatch is only logged.
		IComponentConfig component = profile.getComponent(configComp.getId());
		if(component != null) {
			if(!component.getComponentTypeId().equals(configCompTypeId.getTypeId())) {
				LOGGER.severe(()->MessageFormat.format("[TOOL] Component with type ID \"{0}\" cannot be added to the profile because there already is another component with the same type", componentTypeId));
			}
			return component;
		}
		component = new ComponentConfig(configCompTypeId, profile.getChildContext(), mcu);
		// The component joins the profile before its automatic global components are created.
		// Those go through createOrGetComponent again, which then finds this one, so a cycle of
		// automatic components stops after one round.
		profile.addComponent(component);
		
		List<String> listOfGlobalComponentsToBeAddedAutomatically = configComp.getListOfGlobalComponentsToBeAddedAutomatically();
		for (String globalerComponentName: listOfGlobalComponentsToBeAddedAutomatically) {
			createGlobalComponentThatShouldBeAddedAutomatically(globalerComponentName, configCompTypeId.getTypeId(), caller);
		}
		
		// fireEvents decides whether listeners are notified of the new component.
		handleSettingChangeSpecificImplementation(EventTypes.CHANGE, caller, UtilsText.safeString(Messages.get().Controller_Action_CreateComponent), true, true, fireEvents);
		return component;
	}

	private void createGlobalComponentThatShouldBeAddedAutomatically(String globalerComponentName, String componentId, Object caller) {
		// Exactly one type ID must match the name, and it must be global only. Anything else is
		// logged and skipped.
		List<ConfigurationComponentTypeId> typeIds = mcu.getAvailableComponents().getComponentTypeIdsByType(globalerComponentName);
		if(typeIds.isEmpty()) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[DATA][{0}] Requested global component \"{1}\" which should be added automatically was not found", componentId, globalerComponentName));
			return;
		}
		else if (typeIds.size() > 1) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[DATA][{0}] Requested global component \"{1}\" has more versions and therefore is not global", componentId, globalerComponentName));
			return;
		}
		
		ConfigurationComponentTypeId componentTypeId = typeIds.get(0);
		if(!componentTypeId.getConfigurationComponent().isGlobalOnly()) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[DATA][{0}] Requested global component \"{1}\" which should be automatically added is not global component", componentId, globalerComponentName));
			return;
		}

		IComponentConfig autoAddedComponent = createOrGetComponent(componentTypeId.getTypeId(), caller, true);
		if(autoAddedComponent == null) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[TOOL][{0}] Requested global component \"{1}\" which should be automatically added could not be created", componentId, globalerComponentName));
		}
	}

	/**
	 * Gets the most suitable mode that can be used to add instances of component {@link #createComponentInstance(String, String, String, Object)}.
	 * Thus modes which are not available in general (for example when they would require peripheral but there is no existing one (instantiated of originally requested peripheral))
	 * are not included in choice. If there are multiple possible modes, then only the first will is used. If there is not mode which could be used, null is returned
	 * 
	 * @param configComp configuration component for which should be mode constructed
	 * @param funcGroup functional group the instance has be added to
	 * @param peripheral the peripheral that should be used (can be null to select peripheral automatically), if this is 
	 *  the original requested peripheral, the mode that uses the peripheral (or is without master peripheral) should be returned
	 * @return {@link Mode} which can be used to add the component instance or null if no such mode exists
	 */
	protected @Nullable Mode getComponentMode(IConfigurationComponent configComp, IFunctionalGroup funcGroup, @Nullable String peripheral) {
		// The first usable mode wins. If none is usable, the first available mode is returned
		// anyway, and an empty list gives null.
		List<Mode> availableModes = getAvailableModes(configComp, funcGroup, peripheral);
		Mode firstUsableMode = getFirstUsableMode(funcGroup, availableModes, peripheral);
		
		if(availableModes.isEmpty()) {
			return null;
		}
		return firstUsableMode != null ? firstUsableMode : availableModes.get(0);
	}
	
	protected List<Mode> getAvailableModes(IConfigurationComponent configComp, IFunctionalGroup funcGroup, @Nullable String requiredPeripheral) {
		try {
			List<Mode> availableModes = new ArrayList<>();
			List<Mode> modes = configComp.getScenarios();
			DummyComponentInstanceConfig dummy = new DummyComponentInstanceConfig(funcGroup, null, funcGroup.getChildContext(), mcu);
		    for (Mode mode : modes) {
		    	MasterPeripheral masterPeripheral = mode.getMasterPeripheral();
		    	List<String> cores = mode.getCores();
		    	// A mode without a master peripheral starts available. A mode with one becomes
		    	// available only if some peripheral of its types makes the mode available in the
		    	// dummy context. When a peripheral is required, it must be among those.
		    	boolean available = masterPeripheral == null;
		    	if(masterPeripheral != null) {
					List<String> availablePeripherals = new ArrayList<>();
					for (String peripheralType: masterPeripheral.getPeripherals()) {
						for(String peripheral : funcGroup.getAvailablePeripherals(peripheralType)) {
							dummy.setPeripheral(peripheral);
			    			if(mode.isAvailable(dummy.getExpressionContext())) {
			    				availablePeripherals.add(peripheral);
			    			}
						}
					}
					// first check for existing requiredPeripheral instance to use as first
					if(requiredPeripheral != null) {
						available |= availablePeripherals.contains(requiredPeripheral);
					}
					else {
						// if there is not any existing one, use the a existing and available one as the first
						available |= !availablePeripherals.isEmpty();
					}
				}
		    	// Core entries are regular expressions matched against the whole selected core ID
		    	// with String.matches; for example "cm.*" matches "cm4". With no selected core,
		    	// the core list does not filter.
		    	if(cores != null) {
		    		ProcessorCore selectedCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
		    		if(selectedCore != null) {
			    		String coreId = selectedCore.getID();
			    		boolean anyModeAvailable = false;
			    		for (String core : cores) {
			    			if(coreId.matches(core)) {
			    				anyModeAvailable = true;
			    				break;
			    			}
						}
			    		available &= anyModeAvailable;
		    		}
		    	}
		    	
		    	// Modes with a master peripheral or a core list are added on the checks above
		    	// alone. Only modes with neither are tested with isAvailable for a null
		    	// peripheral.
		    	if(available && (masterPeripheral != null || cores != null)) {
		    		availableModes.add(mode);
		    	}
		    	if(masterPeripheral == null && cores == null) {
		    		dummy.setPeripheral(null);
		    		if(mode.isAvailable(dummy.getExpressionContext())) {
			    		availableModes.add(mode);
		    		}
		    	}
		    }
		    return availableModes;
		}
		catch(ExpressionException ex) {
			// An ExpressionException in any mode discards the whole result and gives an empty
			// list.
			ex.log();
		}
		return new ArrayList<>();
	}
	
	private @Nullable Mode getFirstUsableMode(IFunctionalGroup funcGroup, List<Mode> availableModes, @Nullable String peripheral) {
		for (Mode mode : availableModes) {
			// The first match in list order wins. A mode without a master peripheral ends the
			// search at once, even if a later mode would use the requested peripheral.
			if(mode.getMasterPeripheral() == null) {
				// if peripheral is not needed then is usable in any case
				return mode;
			}
			List<String> availablePeripherals = getAvailablePeripherals(funcGroup, mode);
			if(peripheral == null) {
				// if peripheral is not required, then only check whether there are available peripherals to be used
				if(!availablePeripherals.isEmpty()) {
					return mode;
				}
			}
			else {
				// if peripheral is required it is necessary to check whether it is available (not in "usable", since they are not initialized yet)
				if(availablePeripherals.contains(peripheral)) {
					return mode;
				}
			}
		}
		return null;
	}

	protected List<String> getUsablePeripherals(IFunctionalGroup funcGroup, Mode mode) {
		// This collects every peripheral of the master peripheral's types in the group and keeps
		// those for which the mode is available in a dummy context. A mode without a master
		// peripheral gives an empty list.
		List<String> usablePeripherals = new ArrayList<>();
		List<String> peripheralInstances = new ArrayList<>();
		MasterPeripheral masterPeripheral = mode.getMasterPeripheral();
		if(masterPeripheral != null) {
			List<String> peripheralTypes = masterPeripheral.getPeripherals();
			for(String type : peripheralTypes) {
				peripheralInstances.addAll(funcGroup.getAvailablePeripherals(type));
			}
		}
		
		DummyComponentInstanceConfig dummyInstance = new DummyComponentInstanceConfig(funcGroup, null, funcGroup.getChildContext(), mcu);
		for(String peripheralInstance: peripheralInstances) {
			dummyInstance.setPeripheral(peripheralInstance);
			if(mode.isAvailable(dummyInstance.getExpressionContext())) {
				usablePeripherals.add(peripheralInstance);
			}
		}
		return usablePeripherals;
	}

	protected void createComponentThatShouldBeAddedAutomatically(String globalerComponentName, String componentId, String funcGroupName, boolean mandatory, Object caller) {
		// The target group must exist. A missing component type is silent unless mandatory, and
		// more than one type ID for the name is refused.
		List<ConfigurationComponentTypeId> typeIds = mcu.getAvailableComponents().getComponentTypeIdsByType(globalerComponentName);
		IFunctionalGroup groupByName = profile.getFunctionalGroup(funcGroupName);
		if(groupByName == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Target functional group with name \"{0}\" does not exist", funcGroupName);
			return;
		}
		
		if(typeIds.isEmpty()) {
			if(!mandatory) {
				return;
			}
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[DATA][{0}] Requested component \"{1}\" which should be added automatically was not found", componentId, globalerComponentName));
			return;
		}
		if (typeIds.size() > 1) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[DATA][{0}] Requested component \"{1}\" has more versions", componentId, globalerComponentName));
			return;
		}
		
		Expression limitExpression = typeIds.get(0).getConfigurationComponent().getAutoAddComponentsLimit();
		// The limit counts only available and enabled instances of the type in the target group;
		// for example, a limit of 1 with one such instance adds nothing. Disabled instances do not
		// count. Without a limit expression, an instance is always attempted.
		if(limitExpression != null) {
			long count = groupByName.getInstancesOfType(globalerComponentName).stream()
					.filter(i-> i.isAvailable() && i.isEnabled())
					.count();
			long limit = limitExpression.resolve(groupByName.getExpressionContext()).getLong();
			if(count >= limit) {
				return;
			}
		}
		
		IComponentInstanceConfig autoAddedComponent = createComponentInstanceInternal(typeIds.get(0).getTypeId(), null, funcGroupName, caller, true, true);
		if(autoAddedComponent == null) {
			LOGGER.log(Level.SEVERE, ()->MessageFormat.format("[TOOL][{0}] Requested component \"{1}\" which should be automatically added could not be created", componentId, globalerComponentName));
		}
	}
	/**
	 * This method serves as a core processing of {@link #createComponentInstance(String, String, String, Object)}, but can be called explicitly for instance that is automatically added.
	 * When call explicitly using different funcGroup to which the instance should be directly added, but the peripheral dependencies need to be still check for correctness
	 *
	 * @param compTypeId the component typeId (see {@link IConfigurationComponent#getId()})
	 * @param usingPeripheral the peripheral that should be used (can be null to select peripheral automatically)
	 * @param group the name of the functional group to which the new component should be directly added, not necessary the most suitable one
	 * @param caller the caller
	 * @param updateEnabled passed to {@link #createOrGetComponent(String, Object, boolean)}
	 * @param handleChange the boolean which indicates whether or not the component creation change shall be fired
	 * @return the i component instance config
	 */
	protected @Nullable IComponentInstanceConfig createComponentInstanceInternal(String compTypeId, @Nullable String usingPeripheral, String group, Object caller, boolean updateEnabled, boolean handleChange) {
		// Verification stays disabled for the whole creation, and every return path re-enables it.
		// Any new return must do the same.
		Properties.disableVerification();
		ConfigurationComponentTypeId configCompTypeId = mcu.getAvailableComponents().getConfigCompTypeId(compTypeId);
		if(configCompTypeId == null) {
			LOGGER.log(Level.SEVERE, TOOL_COMPONENT_WITH_TYPE_ID_DOES_NOT_EXIST, compTypeId);
			Properties.enableVerification();
			return null;
		}
		IConfigurationComponent configComp = configCompTypeId.getConfigurationComponent(); 
		if(configComp.isGlobalOnly()) {
			LOGGER.log(Level.SEVERE, TOOL_COMPONENT_WITH_TYPE_ID_IS_GLOBAL_ONLY_SO_IT_CANNOT_BE_INSTANTIATED, compTypeId);
			Properties.enableVerification();
			return null;
		}
		
		// The component config is created or fetched before the group is checked. It can therefore
		// be added to the profile even when no instance is created.
		IComponentConfig component = createOrGetComponent(compTypeId, caller, updateEnabled);
		IFunctionalGroup funcGroup = profile.getFunctionalGroup(group);
		
		
		if(component != null && funcGroup != null) {
			Mode modeToSelect = getComponentMode(configComp, funcGroup, usingPeripheral);
			String peripheralToUse = null;
			if(modeToSelect != null) {
				// These are the same peripheral rules as in selectCorrectPeripheral: an available
				// peripheral first, then a usable one, and a caller peripheral only if a master
				// peripheral type offers it in the group.
				if(usingPeripheral == null) {
					List<String> availablePeripherals = getAvailablePeripherals(funcGroup, modeToSelect);
					List<String> usablePeripherals = getUsablePeripherals(funcGroup, modeToSelect);
					if(!availablePeripherals.isEmpty()) {
						peripheralToUse = availablePeripherals.get(0);
					}
					else {
						peripheralToUse = usablePeripherals.isEmpty() ? null : usablePeripherals.get(0);
					}
				} 
				else {
					MasterPeripheral masterPeripheral = modeToSelect.getMasterPeripheral();
					if(masterPeripheral != null) {
						if(masterPeripheral.getPeripherals().stream().anyMatch(x-> funcGroup.getAvailablePeripherals(x).contains(usingPeripheral))) {
							peripheralToUse = usingPeripheral;
						}
					}
				}
			}
			if(modeToSelect == null) {
				LOGGER.log(Level.SEVERE, "[DATA] The component \"{0}\" has no available mode for the current MCU", compTypeId);
				Properties.enableVerification();
				return null;
			} else if(peripheralToUse == null && modeToSelect.getMasterPeripheral() != null) {
				LOGGER.log(Level.SEVERE, "[DATA] There is no peripheral that can be used to create component instance of component \"{0}\"", compTypeId);
				Properties.enableVerification();
				return null;
			}
			// The automatic name is made unique among the names used in groups with the same ID
			// prefix.
			String name = createInstanceName(getAutomaticName(component, peripheralToUse), funcGroup); 
			
			IComponentInstanceConfig componentSetting = new ComponentInstanceConfig(component.getComponent(), funcGroup, name, modeToSelect, 
					Collections.emptyMap(), peripheralToUse, component.getChildContext(), mcu,  UUID.randomUUID().toString(), false);
			componentSetting.setUUID(UUID.randomUUID().toString());
			// COMPONENT_ADDED carries the SW component names, each followed by ";" (for example
			// "a;b;"). It is fired only when running inside the Eclipse IDE.
			if(SWToolsPlatform.isRunningInEclipseIde()) {
				StringBuilder swComponents = new StringBuilder();
				configComp.getComponents().forEach(x->swComponents.append(x.getName()).append(";"));
				fireListeners(new ToolEvent.Builder(EventTypes.COMPONENT_ADDED).setOriginator(swComponents).build());
			}
			// The new instance is synchronized only when the profile already holds another
			// instance of this type.
			if(profile.getAllInstances(compTypeId).size() > 1) {
				componentSetting.synchronizeValue(null);
			}
			
			// update references of all affected processor settings
			profile.synchronizeFunctionalGroups(funcGroup, null, null, ComponentOperationTypeEnum.ADD);
			
			RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(funcGroup);
			
			// handleChange is passed as fireEvents, so false updates the model without notifying
			// listeners.
			handleSettingChangeSpecificImplementation(EventTypes.CHANGE, Controller.class, UtilsText.safeString(Messages.get().Controller_Action_CreateComponentInstance), true, true, handleChange);
			Properties.enableVerification();
			return componentSetting;
		}
		Properties.enableVerification();
		return null;
	}	
	
	/**
	 * Method handleArraysAutoSize. Calls the ArrayConfig.updateSize() on all arrays
	 * in profile, including the arrays in the items added or removed meanwhile.
	 */
	protected void handleArraysAutoSize() {
		// This is a work list. Each array is taken once from the front and its size updated.
		// Arrays inside items added by an update join the list, and arrays inside removed items
		// leave it, so they are never updated. The loop ends when the list is empty, and the
		// finalize hook is told whether any size changed.
		boolean modification = false;
		List<ArrayConfig> arrays = getAllArrayConfigsInProfile(profile);
		while(!arrays.isEmpty()) {
			ArrayConfig array = arrays.get(0);
			List<ArrayConfig> newArraysList = new ArrayList<>(arrays);
			newArraysList.remove(array);
			CollectionsUtils.Pair<ArrayConfig.ArrayConfigAutosizeEvent, List<ISettingConfig>> changeEvent = array.updateSize();
			List<ISettingConfig> modifiedItems = changeEvent.getSecond();
			handleArraysAutoSizeArrayModifiedSpecificImplementation(array, changeEvent);
			if(!modifiedItems.isEmpty()) {
				List<ArrayConfig> modifiedArraysList = modifiedItems.stream().flatMap(x->{
					if(x instanceof IChildProvidable) {
						IChildProvidable providable;
						if((providable = (IChildProvidable)x) == (IChildProvidable)x) {
							return getAllArrayConfigs(providable).stream();
						}
					}
					return Stream.empty();
				})
				.collect(CollectorsUtils.toList());
				ArrayConfig.ArrayConfigAutosizeEvent change = changeEvent.getFirst();
				for (ArrayConfig item : modifiedArraysList) {
					if(change == ArrayConfig.ArrayConfigAutosizeEvent.ADDING) {
						newArraysList.add(item);
					}
					else if(change == ArrayConfig.ArrayConfigAutosizeEvent.REMOVING) {
						newArraysList.remove(item);
					}
				}
			}
			modification |= !modifiedItems.isEmpty();
			arrays = newArraysList;
		}
		handleArraysAutoSizeFinalizeSpecificImplementation(modification);
	}

	protected void handleArraysAutoSizeArrayModifiedSpecificImplementation(ArrayConfig array, CollectionsUtils.Pair<ArrayConfig.ArrayConfigAutosizeEvent, List<ISettingConfig>> changeEvent) {
	}

	protected void handleArraysAutoSizeFinalizeSpecificImplementation(boolean modification) {
	}

	protected List<ArrayConfig> getAllArrayConfigsInProfile(IRoot profile) {
		List<ArrayConfig> arrays = new ArrayList<>();
		// Global config sets come first, then the arrays of all instances. Every global config set
		// is cast to IChildProvidable.
		for (Map.Entry<String, IConfigSetConfig> entry : profile.getGlobalConfigSets().entrySet()) {
			arrays.addAll(getAllArrayConfigs((IChildProvidable) entry.getValue()));
		}
		arrays.addAll(profile.getAllInstances().stream().flatMap(x-> getAllArrayConfigs(x).stream()).collect(CollectorsUtils.toList()));
		
		return arrays;
	}
	
	protected List<ArrayConfig> getAllArrayConfigs(IChildProvidable providable) {
		ArrayList<ArrayConfig> result = new ArrayList<>();
		// The walk is depth-first in pre-order. An array is listed before the arrays nested in its
		// items, so handleArraysAutoSize resizes outer arrays before inner ones.
		List<? extends IChild> children = providable.getChildren();
		for (IChild child : children) {
			ArrayConfig array;
			if(child instanceof ArrayConfig) {
				if((array = (ArrayConfig)child) == (ArrayConfig)child) {
					result.add(array);
				}
			}
			IChildProvidable childProvidable;	
			if(child instanceof IChildProvidable) {
				if((childProvidable = (IChildProvidable)child) == (IChildProvidable)child) {
					result.addAll(getAllArrayConfigs(childProvidable));
				}
			}
		}
		return result;
	}
	
	protected List<ScalarConfig> getAllVariableConfigsInProfile(IRoot profile) {
		return profile.getAllInstances().stream()
				.map(this::getAllVariableConfigs)
				.flatMap(List::stream)
				.collect(CollectorsUtils.toList());
	}
	
	protected List<ScalarConfig> getAllVariableConfigs(IChildProvidable providable) {
		ArrayList<ScalarConfig> result = new ArrayList<>();
		List<? extends IChild> children = providable.getChildren();
		for (IChild child : children) {
			// Children with the type name "variable" are cast to ScalarConfig, and the walk
			// continues into their children if they provide any.
			if("variable".equals(child.getTypeName())) {
				result.add((ScalarConfig) child);
			}
			if(child instanceof IChildProvidable) {
				result.addAll(getAllVariableConfigs((IChildProvidable)child));
			}
		}
		return result;
	}
	
	/**
	 * Sets the dirty flag on storage functional group.
	 */
	@SuppressWarnings("null")
	protected void setDirty(ISharedConfiguration currentSharedConfig, @Nullable String actionLabel) {			
		// Only the work functional group's storage is marked dirty, with the change type
		// TOOL_SETTING_CHANGE.
		this.setDirty(currentSharedConfig, getProductId(), functionalGroup.getStorageFuncGroup(), actionLabel, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
	}
	
	/**
	 * Gets the product id.
	 *
	 * @return the product id
	 */
	public abstract String getProductId();
	
	/**
	 * Update registers view.
	 */
	public void refreshRegistersView() {
		// Default implementation is empty - meant to be overwritten in specific controller implementation
	}
	
	/**
	 * Gets the problem reporting the unsupported MCU.
	 *
	 * @return the problem, null if the MCU is supported or the tool is not on
	 */
	protected @Nullable PeripheralsGenericProblem getUnsupportedMcuProblem() {
		// This is reported only while the tool is on. The cast holds because an unsupported MCU is
		// an EmptyMcu.
		if(!isMcuSupported(mcu) && isOn) {
			return new PeripheralsGenericProblem(getProductId(), PeripheralsGenericProblem.Type.MCU_UNSUPPORTED, ((EmptyMcu)mcu).getReason());
		}
		return null;
	}
	private @Nullable PeripheralsProblem getComponentRevisionMismatchProblem(IToolchainProjectWithSdk toolchainProject, IComponentInstanceConfig instance) {
		// Components without a matching SDK component in the project, or without a revision, are
		// skipped. The first component whose match score is null gives the problem, so an instance
		// gets at most one.
		for (SWComponent swCompRef : instance.getComponent().getComponents()) {
			String sdkComponentName = swCompRef.getName();
			ISdkComponentInProject toolchainSdkComponent = toolchainProject.getSdkComponent(sdkComponentName);
			if(toolchainSdkComponent != null && toolchainSdkComponent.getRevision() != null) {
				BigInteger matchScore = ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(swCompRef), ComputeScoreWrapper.from(toolchainSdkComponent), swCompRef.getMatchString(), swCompRef.getUntilVersion());
				if(matchScore == null) {
					return new PeripheralsProblem(instance, Messages.get().Controller_ProblemComponentRevisionMismatch, com.ralvelor.swtools.resourcetables.model.data.Level.ERROR, getProductId());
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the problems found locally, in this very class. Other problems are there only so we can show them in GUI, for example for quicker resolution.
	 * 
	 * @return the collection of {@link GenericProblem}
	 */
	protected Collection<GenericProblem> collectLocalProblems() {
		Collection<GenericProblem> localProbs = new ArrayList<>();
		boolean calledFromDefaultInit = false;

		// More groups than the maximum gives a problem; for example, 21 groups when no limit is
		// set, since the maximum is then 20.
		if (profile.getFunctionalGroups().size() > getMaximumNumberOfFunctionalGroups()) {
			localProbs.add(new GenericProblem(getProductId(), 2,
					MessageFormat.format(Messages.get().Controller_ProblemMultipleFunctionalGroups, profile.getFunctionalGroups().size(), getMaximumNumberOfFunctionalGroups()),
					getProductId(),
					com.ralvelor.swtools.utils.Messages.get().FunctionsToolbarContribution_FunctionsLabel,
					MessageFormat.format(Messages.get().Controller_ProblemMultipleFunctionalGroupsTooltip, getMaximumNumberOfFunctionalGroups())));
		}
		for (IFunctionalGroup group : profile.getFunctionalGroups()) {
			// Check whether there is at least 1 functional group that is callled from default init
			calledFromDefaultInit |= group.isCalledFromDefaultInit();

			// Create revised dependency list.
			String dependencySourceName = makeDependencySourceName(group.getId());
			ValidationParams params = new ValidationParams(getProductId(), group, dependencySourceName);
			// Each group's dependencies are rebuilt. This product's TOOL-created dependencies and
			// all UNKNOWN-created ones are dropped, then the fresh ones from validation are added,
			// so repeated collection does not pile them up.
			StoragePeriphsFuncGroup funcGroup = group.getStorageFuncGroup();
			Collection<IDependency> localDeps = funcGroup.getDependencies();
			localDeps = removeToolDependencies(localDeps);
			localDeps.addAll(params.getDependencies());
			funcGroup.setDependencies(localDeps);

			localProbs.addAll(params.getProblems());
			IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
			if(toolchainProject != null && toolchainProject.wasProjectDetected()) {
				// Revision checks run only when a toolchain project was detected.
				for (IComponentInstanceConfig instance : group.getInstances().values()) {
					// CRV component
					PeripheralsProblem problem = getComponentRevisionMismatchProblem(toolchainProject, instance);
					if(problem != null) {
						localProbs.add(problem);
					}
				}
			}
		}
		// At least one group must be called from default init, so a profile with no groups also
		// gets this problem.
		if(!calledFromDefaultInit) {
			localProbs.add(new PeripheralsGenericProblem(getProductId(),
					PeripheralsGenericProblem.Type.NO_DEFAULT_INIT_GROUP,
							UtilsText.safeString(Messages.get().Controller_NoDefaultInitializationGroup)));
		}
		return localProbs;
	}

	public String makeDependencySourceName(@Nullable String propertyValue) {
		// For example, product ID "P" with group ID "G" gives "P:G"; null or empty gives "P".
		if(UtilsText.isEmpty(propertyValue)) {
			return getProductId();
		}
		return getProductId()+":"+propertyValue;
	}

	protected List<IDependency> removeToolDependencies(Collection<IDependency> dependencies) {
		// A dependency is kept only if its creator is not UNKNOWN and it either comes from another
		// source or was not created by TOOL. A source counts as this product's when it starts with
		// the product ID, which covers both "P" and "P:group".
		return dependencies.stream()
			.filter(d -> DependencyCreator.UNKNOWN != d.getDependencyCreator() && 
					(
							!d.getSource().startsWith(getProductId()) ||
							d.getSource().startsWith(getProductId()) && DependencyCreator.TOOL != d.getDependencyCreator()
					))
			.collect(CollectorsUtils.toList());
	}

	protected static Collection<String> getNonBlankLines(String message) {
		// The text is split on "\n" only, and blank or whitespace-only lines are dropped.
		return Arrays.asList(message.split("\n")).stream()
				.filter(x->!x.isBlank())
				.collect(CollectorsUtils.toList());
	}
	
	protected Collection<GenericProblem> getProblemsFromText(Collection<String> messages, int problemLevel, String groupName) {
		Collection<GenericProblem> problems = new ArrayList<>();
		for (String message : messages) {
			// The message serves as both text and tooltip, and the source is the bare product ID.
			problems.add(new GenericProblem(getProductId(), problemLevel, message, makeDependencySourceName(null), groupName, message));
		}
		return problems;
	}
	
	protected String getSdkComponentName(SWComponent swComponent) {
		return mcu.getAvailableComponents().getSdkComponentName(swComponent.getName());
	}
	
	protected StorageDependency createSwComponentDependency(SWComponent swComponentReference, StorageDependencyFeature feature, int problemType, String description, @Nullable String groupName, IComponentConfig componentConfig) {
		StorageDependency dep = new StorageDependency();
		// It is marked as TOOL-created with this product's source, so removeToolDependencies drops
		// it on the next collectLocalProblems.
		dep.setDependencyCreator(DependencyCreator.TOOL);
		dep.setDescription(description);
		List<IDependencyFeature> depFeatures = new ArrayList<>();
		dep.setFeatures(depFeatures);
		depFeatures.add(feature);
		dep.setProblemLevel(problemType);
		dep.setResourceId(swComponentReference.getName());
		dep.setResourceType("SWComponent");
		dep.setSource(makeDependencySourceName(groupName));
		dep.setOriginatorId(componentConfig.makeOriginatorId(componentConfig.getChildContext()));
		return dep;
	}

	/**
	 * Checks if the componentConfig has at least one enabled instance.
	 *
	 * @param componentConfig the ComponentConfig
	 * @return <code>true</code> if there is at least one instance
	 */
	protected boolean hasAtLeastOneInstanceEnabled(IComponentConfig componentConfig) {
		return !getAllEnabledComponentInstances(componentConfig.getComponentTypeId()).isEmpty();
	}

	/**
	 * Retrieve all enabled component instances with given component type id (means component instances which are not enabled are ignored).
	 *
	 * @param componentTypeId the componentTypeId
	 * @return list of all enabled component instances with given component type id
	 */
	public List<IComponentInstanceConfig> getAllEnabledComponentInstances(String componentTypeId) {
		return this.getProfile().getAllInstances().stream()
				.filter(componentInstance -> componentInstance.getComponentTypeId().equals(componentTypeId) && componentInstance.isEnabled())
				.collect(CollectorsUtils.toList());
	}
	
	public boolean isTurnedOn() {
		return isOn;
	}
	
	protected void refreshAllRegisterAssingsInAllFunctionalGroups() {
		for (IFunctionalGroup functionalGroup : this.getProfile().getFunctionalGroups()) {
			RegistersModelSingleton.getInstance().refreshRegistersFromAssigns(functionalGroup);
		}
	}

	public void softRefresh() {
		// setDirty is false, so a soft refresh runs change handling again without marking the
		// storage dirty. Register assigns are refreshed only after another tool changed.
		this.handleSettingChange(EventTypes.CHANGE, this, null, false, true);
		if(otherToolChanged) {
			this.refreshAllRegisterAssingsInAllFunctionalGroups();
		}
	}

	public void updateValidationParams() {
	}

	/**
	 * Sets whether the controller should react to other tool changes immediately.
	 *
	 * @param reactToOtherToolChangesImmediately the new value
	 */
	public void setReactToOtherToolChangesImmediately(boolean reactToOtherToolChangesImmediately) {
		this.reactToOtherToolChangesImmediately = reactToOtherToolChangesImmediately;
	}
}
