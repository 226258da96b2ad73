package com.ralvelor.swtools.periphs.controller.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.ActiveComponents;
import com.ralvelor.swtools.periphs.model.data.Code;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.data.FragmentDefs;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.yaml.PeripheralsYamlConverter;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.resourcetables.model.config.CastableValue;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Script-facing view of a peripherals profile. Functional group wrappers and the dependency helper
 * are built once in the constructor, so groups added to the profile later are not reflected here.
 */
public class PeripheralsScriptProfile implements IScriptProfile {

	protected static final Logger LOGGER = LogManager.getLogger(PeripheralsScriptProfile.class);

	private final ActiveComponents activeComponents;
	protected final IRoot profile;
	private final List<PeripheralsScriptFunctionalGroup> peripheralsScriptFunctionalGroups;
	private final IMcu mcu;

	private final ScriptDependencyHelper dependencyHelper;

	private PeripheralsScriptRegistersModel registerModel;

	public PeripheralsScriptProfile(IMcu mcu, APeriphsProfile profile) {
		this.mcu = mcu;
		// Active components are captured at construction and reused by every component, config set
		// and mode lookup.
		this.activeComponents = profile.getActiveComponents();
		this.profile = profile;
		peripheralsScriptFunctionalGroups = new ArrayList<>();

		List<StoragePeriphsFuncGroup> functionalGroupsStorages = new ArrayList<>();
		// Wrappers and storage groups are appended in the same order, matching
		// profile.getFunctionalGroups().
		for (IFunctionalGroup functionalGroup : profile.getFunctionalGroups()) {
			peripheralsScriptFunctionalGroups.add(new PeripheralsScriptFunctionalGroup(functionalGroup));
			functionalGroupsStorages.add(functionalGroup.getStorageFuncGroup());
		}

		dependencyHelper = new ScriptDependencyHelper(functionalGroupsStorages, false);
		registerModel = new PeripheralsScriptRegistersModel(mcu);
	}

	@Override
	public @Nullable String getYaml() {
		// Returns null whenever YAML is disabled for the profile. Otherwise a new converter
		// serializes the current profile on each call.
		if (profile.isYamlEnabled()) {
			return new PeripheralsYamlConverter().createYamlProfile(new PeriphsProfileInfo(profile));
		}

		return null;
	}

	@Override
	public String getToolVersion() {
		// The product name must match the one returned by getToolName(). The assert runs only with
		// assertions enabled; otherwise a missing product fails with NullPointerException.
		SwToolsProduct periphTool = SwToolsProductConfiguration.getRegisteredProduct("Peripherals");
		assert periphTool != null;
		return periphTool.getVersion();
	}

	@Override
	public String getToolName() {
		return "Peripherals";
	}

	/**
	 * Return all active components of the profile
	 */
	public Collection<IConfigurationComponent> getComponents() {
		return activeComponents.getConfigComps();
	}

	/**
	 * Return the specified configuration component by id
	 *
	 * @param id
	 *            the id of the target component
	 * @return the specified configuration component by id
	 */
	public @Nullable IConfigurationComponent getComponent(String id) {
		return activeComponents.getConfigComp(id);
	}

	/**
	 * Return the specified config set from the given component
	 *
	 * @param componentId
	 *            the id of the target component
	 * @param id
	 *            the id of the target config set
	 * @return the specified config set
	 */
	public @Nullable ConfigSet getConfigSet(String componentId, String id) {
		IConfigurationComponent configComp = activeComponents.getConfigComp(componentId);
		// Assumes every config set of an active component is a ConfigSet; any other implementation
		// throws ClassCastException.
		return configComp == null ? null : (ConfigSet) configComp.getConfigSet(id);
	}

	/**
	 * Return the specified setting from the given component
	 * 
	 * @param componentId
	 *            the id of the target component
	 * @param configSetId
	 *            the id of the target config set
	 * @param id
	 *            the id of the target setting
	 * @return the specified setting
	 */
	public @Nullable ISetting getSetting(String componentId, String configSetId, String id) {
		IConfigurationComponent component = getComponent(componentId);
		if (component != null) {
			Triplet<ISetting, IConfigSet, IConfigurationComponent> setting = activeComponents.findSetting(component, configSetId, id, false);
			// Only the setting is returned from the triplet; its config set and component are
			// dropped.
			return setting == null ? null : setting.getFirst();
		}
		return null;
	}

	/**
	 * Return the specified mode from the given component
	 *
	 * @param componentId
	 *            the id of the target component
	 * @param id
	 *            the id of the target mode
	 * @return the specified mode
	 */
	public @Nullable Mode getMode(String componentId, String id) {
		IConfigurationComponent configComp = activeComponents.getConfigComp(componentId);
		return configComp == null ? null : configComp.getMode(id);
	}

	/**
	 * Return the code from the given config set
	 * 
	 * @param componentId
	 *            the id of the target component
	 * @param configSetId
	 *            the id of the target config set
	 * @return the code from the given config set
	 */
	public @Nullable Code getCode(String componentId, String configSetId) {
		ConfigSet configSet = getConfigSet(componentId, configSetId);
		if (configSet != null) {
			return configSet.getCode();
		}
		return null;
	}

	/**
	 * Return the fragment definitions from the given config set
	 *
	 * @param componentId
	 *            the id of the target component
	 * @param configSetId
	 *            the id of the target config set
	 * @return the fragment definitions from the given config set
	 */
	public @Nullable FragmentDefs getFragmentDefs(String componentId, String configSetId) {
		ConfigSet configSet = getConfigSet(componentId, configSetId);
		if (configSet != null) {
			return configSet.getFragmentDefs();
		}
		return null;
	}

	/**
	 * @return the Mcu information related to this profile
	 */
	@Override
	public IMcuInfo getMcuInfo() {
		return mcu;
	}

	/**
	 * @return the dependencies helper related to this profile
	 */
	@Override
	public IScriptDependencyHelper getDependencyHelper() {
		return dependencyHelper;
	}

	/**
	 * Return the functional groups defined for this specific profile
	 */
	public PeripheralsScriptFunctionalGroup[] getFunctionalGroups() {
		return peripheralsScriptFunctionalGroups.toArray(new PeripheralsScriptFunctionalGroup[peripheralsScriptFunctionalGroups.size()]);
	}

	/**
	 * Returns the functional group whose name is given as a parameter, if it exists. Returns null if no such functional group exists
	 */
	public @Nullable PeripheralsScriptFunctionalGroup getFunctionalGroup(String name) {
		// With duplicate group names, the first one in profile order wins.
		return CollectionsUtils
				.nullableOptionalGet(peripheralsScriptFunctionalGroups.stream().filter(x -> x.getName().equals(name)).findFirst());
	}

	/**
	 * Returns the list of configured (or potentially configured) components not added to any functional group
	 */
	public Collection<IComponentConfig> getComponentConfigurations() {
		// The returned collection is the profile map's values view, not a copy.
		Collection<IComponentConfig> result = profile.getConfiguredComponents().values();
		assert result != null;
		return result;
	}

	/**
	 * Returns the configured component not added to any functional group, given its ID if it appears in the list provided by getComponentConfigurations()
	 *
	 * @param id
	 *            the identifier of a configured component not added to any functional group
	 * @return IComponentConfig whose getId() == id, null otherwise
	 */
	public @Nullable IComponentConfig getComponentConfiguration(String id) {
		return profile.getComponent(id);
	}

	/**
	 * Applies the script dependencies for all the available settings in the profile.
	 */
	public void applyDependencies() {
		dependencyHelper.applyScriptDependencies();
	}

	/**
	 * Check whether feature is defined. The core is taken from the current functional group.
	 * 
	 * @param feature
	 *            the feature name
	 * @param peripheral
	 *            the peripheral name or null
	 * @return true if the feature is defined
	 */
	public boolean featureDefined(String feature, @Nullable String peripheral) {
		// The core comes from the functional group in the profile's current child context; without
		// one, a null core is passed to the MCU.
		IFunctionalGroup functionalGroup = profile.getChildContext().getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();
		return mcu.hasFeature(feature, core, peripheral);
	}

	/**
	 * Retrieve the feature value or return null in case the feature is undefined. The core is taken from the current functional group.
	 * 
	 * @param feature
	 *            the feature name
	 * @param peripheral
	 *            the peripheral name or null
	 * @return the resolved feature value, or null if it is undefined or cannot be resolved
	 */
	public @Nullable IValue getFeature(String feature, @Nullable String peripheral) {
		IFunctionalGroup functionalGroup = profile.getChildContext().getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();
		String featureValue = mcu.getFeature(feature, core, peripheral);

		if (featureValue != null) {
			try {
				// The feature string is parsed as an expression and resolved in the profile's
				// expression context. Any failure is logged and mapped to null, so null means
				// either undefined or unresolvable.
				return new CastableValue(Expression.create(featureValue).resolve(profile.getExpressionContext()).getValue());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"[TOOL] Function getFeature cannot obtain value due to the following exception: {0}",
						e.getLocalizedMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns the value of a property defined in properties file, null if the property is not set
	 */
	public @Nullable String getProperty(String propertyName) {
		return SWToolsProperties.getProperty(propertyName);
	}

	/**
	 * Returns true if property is defined, false if not
	 */
	public boolean isPropertyDefined(String propertyName) {
		// Any non-null value counts as defined, including an empty string.
		if (getProperty(propertyName) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return the registers database contained in the MCU
	 */
	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		return mcu.requireRegistersDb();
	}

	/**
	 * @return the internal register model
	 */
	@Override
	public @NonNull PeripheralsScriptRegistersModel getRegisterModelAPI() {
		// Returns the single model created in the constructor.
		return registerModel;
	}

}
