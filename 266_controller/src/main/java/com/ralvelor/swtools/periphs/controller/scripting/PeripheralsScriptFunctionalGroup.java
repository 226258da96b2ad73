package com.ralvelor.swtools.periphs.controller.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.controller.InitializationPrioritiesHelper;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.utils.scripting.api.IScriptFunctionalGroup;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Script-facing view of one functional group. Instance listings include only enabled instances,
 * ordered by initialization priority when the MCU defines priorities.
 */
public class PeripheralsScriptFunctionalGroup implements IScriptFunctionalGroup {

	private static final Logger LOGGER = LogManager.getLogger(PeripheralsScriptFunctionalGroup.class);

	private final IFunctionalGroup functionalGroup;

	/**
	 * The wrapped group is held by reference, so script calls always see its current state.
	 */
	public PeripheralsScriptFunctionalGroup(IFunctionalGroup functionalGroup) {
		this.functionalGroup = functionalGroup;
	}

	/**
	 * Return the identifier of the functional group
	 */
	@Override
	public String getName() {
		return functionalGroup.getName();
	}

	/**
	 * Builds a fresh mutable list on every call, so callers may filter it in place without
	 * affecting the group or later calls. Sorting happens before the enabled filter, so enabled
	 * instances keep their priority order.
	 */
	private List<IComponentInstanceConfig> getComponentInstancesList() {
		// Get instances sorted by priorities
		List<IComponentInstanceConfig> result = new LinkedList<>();
		// Assumes the root of the group's child context is an APeriphsProfile; any other root type
		// throws ClassCastException here.
		InitializationPriorities initializationPriorities = ((APeriphsProfile) functionalGroup.getChildContext().getRoot()).getMcu()
				.getInitializationPriorities();
		Collection<IComponentInstanceConfig> componentInstanceConfigs = functionalGroup.getChildren();
		// With no priorities defined, instances keep the order returned by getChildren().
		if (initializationPriorities != null) {
			componentInstanceConfigs = InitializationPrioritiesHelper.sortInstancesByPriorityGroups(componentInstanceConfigs, initializationPriorities);
		}
		// Add only enabled instances to the list
		for (IComponentInstanceConfig componentInstanceConfig : componentInstanceConfigs) {
			if (componentInstanceConfig.isEnabled()) {
				result.add(componentInstanceConfig);
			}
		}
		return result;
	}

	/**
	 * Return all component instances of the functional group
	 */
	public IComponentInstanceConfig[] getComponentInstances() {
		List<IComponentInstanceConfig> componentInstanceConfigs = getComponentInstancesList();
		return componentInstanceConfigs.toArray(new IComponentInstanceConfig[componentInstanceConfigs.size()]);
	}

	/**
	 * Return all component instances of the functional group that have a specific type
	 * 
	 * @param type
	 *            the component type
	 * @return an array of all component instances of the given type
	 */
	public IComponentInstanceConfig[] getComponentInstances(String type) {
		List<IComponentInstanceConfig> componentInstanceConfigs = getComponentInstancesList();
		// Safe to mutate because the list is a new copy. The match on component id is exact and
		// case-sensitive; a null type matches nothing and yields an empty array.
		componentInstanceConfigs.removeIf(x -> !x.getComponent().getId().equals(type));
		return componentInstanceConfigs.toArray(new IComponentInstanceConfig[componentInstanceConfigs.size()]);
	}

	/**
	 * Return the names of all component instances of the functional group
	 * 
	 * @return an array with all the names of the component instances of the functional group
	 */
	public String[] getComponentInstancesNames() {
		List<IComponentInstanceConfig> componentInstanceConfigs = getComponentInstancesList();

		// Names come out in the same priority order as getComponentInstances().
		List<String> names = componentInstanceConfigs.stream().map(IChild::getName).collect(Collectors.toList());

		return names.toArray(new String[names.size()]);
	}

	/**
	 * Return the names of all component instances of the functional group that have a specific type
	 * 
	 * @param type
	 *            the component type
	 * @return an array of all component instance names of the given type
	 */
	public String[] getComponentInstancesNames(String type) {
		List<IComponentInstanceConfig> componentInstanceConfigs = getComponentInstancesList();
		// Same filtering as getComponentInstances(type), but done on a stream instead of in place.
		List<String> names = componentInstanceConfigs.stream().filter(y -> y.getComponent().getId().equals(type))
				.map(IChild::getName).collect(Collectors.toList());

		return names.toArray(new String[names.size()]);
	}

	/**
	 * Return the specified component instance config
	 * 
	 * @param type
	 *            the component type
	 * @param instanceName
	 *            the instance name
	 * @return the specified component instance config or null if none, or disabled, is found
	 */
	public @Nullable IComponentInstanceConfig getComponentInstanceConfig(String type, String instanceName) {
		// A disabled instance is reported exactly like a missing one, as null.
		IComponentInstanceConfig componentInstance = functionalGroup.getComponentInstance(type, instanceName);
		if (componentInstance != null) {
			return componentInstance.isEnabled() ? componentInstance : null;
		} else {
			return null;
		}
	}

	/**
	 * Return the <b>ISettingConfig</b> object from the given component instance.
	 * 
	 * @param componentInstanceConfig
	 *            the component instance in which the target setting is contained
	 * @param setting
	 *            the setting id of the setting
	 * @return the <b>ISettingConfig</b> object of the given setting id if it exists, otherwise null
	 */
	public @Nullable ISettingConfig getSetting(IComponentInstanceConfig componentInstanceConfig, String setting) {
		// A child that exists but is not an ISettingConfig also yields null.
		IChild child = componentInstanceConfig.getChildById(setting);
		if (child instanceof ISettingConfig) {
			return (ISettingConfig) child;
		}
		return null;
	}

	/**
	 * Return the <b>ISettingConfig</b> object from the given component instance and config set.
	 * 
	 * @param componentInstanceConfig
	 *            the component instance in which the target config set is contained
	 * @param configSet
	 *            the config set id of the config set
	 * @param setting
	 *            the setting id of the setting
	 * @return the <b>ISettingConfig</b> object of the given setting id from the specified config set if it exists, otherwise null
	 */
	public @Nullable ISettingConfig getSetting(IComponentInstanceConfig componentInstanceConfig, String configSet, String setting) {
		// The config set and setting ids are joined into one child id with a dot, e.g. "cs0" and
		// "mode" become "cs0.mode".
		return getSetting(componentInstanceConfig, configSet + "." + setting);
	}

	/**
	 * Return the <b>ISettingConfig</b> object of a specific component from the given component instance config.
	 * 
	 * @param type
	 *            the component(not instance) type(id) of the target IComponentInstanceConfig
	 * @param instanceName
	 *            the name of the IComponentInstanceConfig which contains the target setting
	 * @param setting
	 *            the setting id of the setting
	 * @return the <b>ISettingConfig</b> object of the given setting id if it exists, otherwise null
	 */
	public @Nullable ISettingConfig getSetting(String type, String instanceName, String setting) {
		// Unlike getComponentInstanceConfig, this lookup does not check whether the instance is
		// enabled.
		IComponentInstanceConfig componentInstanceConfig = functionalGroup.getComponentInstance(type, instanceName);
		if (componentInstanceConfig != null) {
			return getSetting(componentInstanceConfig, setting);
		}
		return null;
	}

	/**
	 * Return the <b>ISettingConfig</b> object of a specific component from the given component instance config.
	 * 
	 * @param type
	 *            the component(not instance) type(id) of the target IComponentInstanceConfig
	 * @param instanceName
	 *            the name of the IComponentInstanceConfig which contains the target setting
	 * @param configSet
	 *            the config set id of the target setting
	 * @param setting
	 *            the setting id of the setting
	 * @return the <b>ISettingConfig</b> object of the given setting id from the specified config set if it exists, otherwise null
	 */
	public @Nullable ISettingConfig getSetting(String type, String instanceName, String configSet, String setting) {
		return getSetting(type, instanceName, configSet + "." + setting);
	}

	/**
	 * Return the availability of the specified setting from the given component instance config.
	 * 
	 * @param componentInstanceConfig
	 *            the component instance which contains the target setting
	 * @param setting
	 *            the setting id of the setting
	 * @return whether the setting is available in the UI
	 */
	public boolean isSettingAvailable(IComponentInstanceConfig componentInstanceConfig, String setting) {
		ISettingConfig settingConfig = getSetting(componentInstanceConfig, setting);
		if (settingConfig != null) {
			return settingConfig.isAvailable();
		} else {
			// Missing ids and non-setting children both log this warning and report false. The
			// lambda defers formatting until the warning is actually logged.
			LOGGER.warning(() -> MessageFormat.format("[DATA] Setting with name \"{0}\" is not a valid setting.", setting));
			return false;
		}
	}

	/**
	 * Return the availability of the specified setting from the given component instance config.
	 * 
	 * @param componentInstanceConfig
	 *            the component instance which contains the target setting
	 * @param configSet
	 *            the config set id of the setting
	 * @param setting
	 *            the setting id of the setting
	 * @return whether the setting is available in the UI
	 */
	public boolean isSettingAvailable(IComponentInstanceConfig componentInstanceConfig, String configSet, String setting) {
		return isSettingAvailable(componentInstanceConfig, configSet + "." + setting);
	}

	/**
	 * Return the availability of the specified setting from the given component instance config.
	 * 
	 * @param type
	 *            the component(not instance) type(id) of the target IComponentInstanceConfig
	 * @param instanceName
	 *            the name of the IComponentInstanceConfig which contains the target setting
	 * @param configSet
	 *            the config set id of the setting
	 * @param setting
	 *            the setting id of the setting
	 * @return whether the setting is available in the UI
	 */
	public boolean isSettingAvailable(String type, String instanceName, String configSet, String setting) {
		return isSettingAvailable(type, instanceName, configSet + "." + setting);
	}

	/**
	 * Return the availability of the specified setting from the given component instance config.
	 * 
	 * @param type
	 *            the component(not instance) type(id) of the target IComponentInstanceConfig
	 * @param instanceName
	 *            the name of the IComponentInstanceConfig which contains the target setting
	 * @param setting
	 *            the setting id of the setting
	 * @return whether the setting is available in the UI
	 */
	public boolean isSettingAvailable(String type, String instanceName, String setting) {
		// A missing instance returns false without the warning logged by the instance-based
		// overload.
		IComponentInstanceConfig componentInstanceConfig = functionalGroup.getComponentInstance(type, instanceName);
		if (componentInstanceConfig != null) {
			return isSettingAvailable(componentInstanceConfig, setting);
		}
		return false;
	}

	/**
	 * Return the enabled state of the specified setting from the given component instance config.
	 * 
	 * @param type
	 *            the component(not instance) type(id) of the target IComponentInstanceConfig
	 * @param instanceName
	 *            the name of the IComponentInstanceConfig which contains the target setting
	 * @param setting
	 *            the setting id of the setting
	 * @return whether the setting is enabled
	 */
	public boolean isSettingEnabled(String type, String instanceName, String setting) {
		// A missing instance or setting reports false, the same as a disabled setting.
		IChild child = getSetting(type, instanceName, setting);
		if (child != null) {
			return child.isEnabled();
		}
		return false;
	}

	/**
	 * Indicate if the functional group should be configured in the default initialization
	 * 
	 * @return <b>true</b> if this functional group should be configured in the default initialization.
	 */
	@Override
	public boolean isCalledFromDefaultInit() {
		return functionalGroup.isCalledFromDefaultInit();
	}

	/**
	 * @return the name of the core associated with this peripheral functional group if defined.
	 */
	public String getCore() {
		return functionalGroup.getCore();
	}

	/**
	 * @return the prefix to be used for identifier, the id of the current functional group
	 */
	public String getIdPrefix() {
		return functionalGroup.getIdPrefix();
	}

	/**
	 * Check whether a peripheral is available for the core of this functional group
	 *
	 * @param peripheralName
	 *            the name of the peripheral
	 */
	public boolean isPeripheralAvailable(String peripheralName) {
		// Availability is checked against this group's core, so the same peripheral can differ
		// between groups.
		return functionalGroup.getMcu().isPeripheralAvailableForCore(functionalGroup.getCore(), peripheralName);
	}

	/**
	 * @return the current functional group description
	 */
	@Override
	public String getDescription() {
		return functionalGroup.getDescription();
	}

	/**
	 * Method used to retrieve the functional group of the corresponding profile
	 * 
	 * @return the internal functional group
	 */
	public IFunctionalGroup getInternalFunctionalGroup() {
		// Returns the wrapped group itself, not a copy; the register model passes it on for
		// core-specific lookups.
		return functionalGroup;
	}

}
