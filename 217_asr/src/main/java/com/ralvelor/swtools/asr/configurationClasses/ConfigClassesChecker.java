package com.ralvelor.swtools.asr.configurationClasses;

import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.ARRAY;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.LINK;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.NAME_SETTING;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.NOT_DEFINED;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.OTHER;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.POST_BUILD;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.PRE_COMPILE;
import static com.ralvelor.swtools.asr.configurationClasses.ConfigClassesConstants.STRUCT;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.settings.checker.ISettingsChecker;

import java.io.File;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks each setting in an ASR for config classes inconsistencies.
 *
 */

public class ConfigClassesChecker implements ISettingsChecker {

	private static final Logger LOGGER = LogManager
			.getLogger(ConfigClassesChecker.class);

	/**
	 * Errors for descendants are added during recursion. An entry is cleared each time that same
	 * setting is validated, before its errors are recomputed.
	 */
	private Map<IChild, List<String>> confClassErrors = new HashMap<>();

	/**
	 * Keyed by the reading setting's config class; the value lists the classes it may read.
	 * POST-BUILD may read all three, LINK may read PRE-COMPILE and LINK, and PRE-COMPILE may read
	 * only PRE-COMPILE.
	 */
	private static final Map<String, String[]> ALLOWED_CONF_CLASSES = new HashMap<>();

	static {
		ALLOWED_CONF_CLASSES.put(POST_BUILD, new String[]{PRE_COMPILE, LINK, POST_BUILD});
		ALLOWED_CONF_CLASSES.put(LINK, new String[]{PRE_COMPILE, LINK});
		ALLOWED_CONF_CLASSES.put(PRE_COMPILE, new String[]{PRE_COMPILE});
	}
	
	/**
	 * Shared by all instances; it stays the dummy, with checks off, until loadAdditionalData loads
	 * a file.
	 */
	private static ConfigTimeSupportXmlElement configClassesData = new DummyConfigTimeSupportXmlElement();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.resourcetables.settings.checker.ISettingsChecker#
	 * getAdditionalSettingProblems(com.ralvelor.swtools.resourcetables.model.config.
	 * IChild)
	 */
	@Override
	public @Nullable List<String> getAdditionalSettingProblems(IChild setting) {

		// With no loaded data nothing is recomputed, and any stored result for the setting is
		// returned unchanged.
		if (shouldPerformConfigClassCheck()) {
			// check possible error for setting and descendants; each clears its previous result
			validateConfigClasses(setting);
		}

		List<String> result = confClassErrors.get(setting);
		return result != null ? result : null;
	}

	private void validateConfigClasses(IChild childSetting) {
		confClassErrors.remove(childSetting);

		// Skip the setting if the dependent nodes option is not available for it
		String dependentNodesOption = configClassesData.getDependentNodesOption();
		if (dependentNodesOption != null) {
			IComponentInstanceConfig componentInstance = childSetting.getChildContext()
					.getComponentInstanceConfig();
			if (componentInstance != null && !componentInstance.getComponent()
					.isOptionAvailable(dependentNodesOption, childSetting.getExpressionContext())) {
				return;
			}
		}

		Set<IChild> settingList = collectDependentNodesOfChild(childSetting);

		// A setting without dependent nodes returns here, so the children of such an array or
		// struct are not checked through it.
		if (settingList.isEmpty()) {
			return;
		}

		// If the current setting reads dependent nodes with a config class
		// that is not allowed for its own config class, generate an error
		checkAndAddConfigClassesErrors(childSetting, settingList);

		if (isArray(childSetting)) {
			/*
			 * Check each struct child of the array
			 */
			for (IChild setting : ((ArrayConfig) childSetting).getChildren()) {
				validateConfigClasses(setting);
			}
		}

		if (isStructure(childSetting)) {
			/*
			 * Check each setting of the struct
			 */

			for (IChild setting : ((StructConfig) childSetting).getChildren()) {
				validateConfigClasses(setting);
			}
		}

	}

	/**
	 * Adds error message for the current setting in the list of current child
	 * errors
	 *
	 * @param child   - setting where the error is found
	 * @param message - error message
	 */
	private void addErrorForChild(IChild child, String message) {
		List<String> errorMessages = confClassErrors.get(child);
		if (errorMessages != null) {
			errorMessages.add(message);
		} else {
			errorMessages = new ArrayList<>();
			errorMessages.add(message);
		}
		confClassErrors.put(child, errorMessages);
	}

	/**
	 * Returns the config class of a setting
	 *
	 * @param setting setting for which the config class is returned
	 * @return "PRE-COMPILE", "LINK", "POST-BUILD", when the config class is
	 *         defined for the setting "NOT_DEFINED", when the config class is
	 *         not defined for the setting
	 */
	private static String getConfigClass(IChild setting) {
		// A plain "LINK" with no '=' is the class itself, as is the NOT_DEFINED fallback. Otherwise
		// only a "CLASS=VARIANT" entry matching the selected variant yields a class. With
		// "PRE-COMPILE=VariantA;POST-BUILD=VariantB" and VariantB selected, the result is
		// "POST-BUILD"; with no match the result is NOT_DEFINED.
		String configClassOption = getConfigClassOptionValue(setting);
		if (!configClassOption.contains("=")) {
			return configClassOption;
		}

		// verify if the config class depends on variant
		IConfigSetConfig settingConfigSet = setting.getChildContext().getConfigSetConfig();
		if (settingConfigSet != null) {
			String variantLocation = configClassesData.getVariantLocation();
			IChild selVar = null;
			if (variantLocation == null) {
				// Without a variant location no variant can be matched.
				return NOT_DEFINED;
			}
			selVar = settingConfigSet.getChildById(variantLocation);
			if (selVar != null) {
				Object selectedConfigVariant = selVar.getValue();
				String[] configClassOptionArray = configClassOption.split(";");
				for (int i = 0; i < configClassOptionArray.length; i++) {
					String[] variantClassArray = configClassOptionArray[i].split("=");
					// A selected variant that is not a String never matches.
					if (variantClassArray.length == 2 && selectedConfigVariant instanceof String) {
						if (variantClassArray[1].equals(selectedConfigVariant)) {
							return variantClassArray[0];
						}
					}
				}
				return NOT_DEFINED;
			}
		}

		return NOT_DEFINED;
	}

	private static boolean isArray(IChild setting) {
		return ARRAY.equals(setting.getTypeName());
	}

	private static boolean isStructure(IChild setting) {
		return STRUCT.equals(setting.getTypeName());
	}

	/**
	 * @param array object in the analysis tree
	 * @return lower multiplicity of the array
	 */
	private static int getLowerMultiplicity(IChild array) {
		if (array instanceof ArrayConfig) {
			BigRational lowerMultiplicity = ((ArrayConfig) array).getModelData()
					.getMinValue(array.getExpressionContext());
			if (lowerMultiplicity != null) {
				return lowerMultiplicity.intValue();
			}
		}
		// Integer.MIN_VALUE means "unknown"; callers test for it.
		return Integer.MIN_VALUE;
	}

	/**
	 * @param array object in the analysis tree
	 * @return true if the upper multiplicity of the array is infinite, false
	 *         otherwise
	 */

	private static boolean isUpperMultiplicityInfiniteSet(IChild array) {
		if (array instanceof ArrayConfig) {
			// Only a Long equal to 1 means infinite; any other type or value gives false.
			Object upperMultiplicityInfinite  = ((ArrayConfig) array).getOptionValue("upperMultiplicityInfinite");
			if(upperMultiplicityInfinite instanceof Long) {
				if(((Long)upperMultiplicityInfinite).intValue() == 1){
					return true;
				} else {
					return false;
				}
			}			
		}
		return false;
	}

	/**
	 * @param array object in the analysis tree
	 * @return upper multiplicity of the array
	 */

	private static int getUpperMultiplicity(IChild array) {
		if (array instanceof ArrayConfig) {
			BigRational upperMultiplicity = ((ArrayConfig) array).getModelData()
					.getMaxValue(array.getExpressionContext());
			if (upperMultiplicity != null) {
				return upperMultiplicity.intValue();
			}
		}
		// Integer.MAX_VALUE means "unknown"; callers test for it.
		return Integer.MAX_VALUE;
	}

	/**
	 * Collects all the settings defined as dependent nodes (those that are
	 * listed in the dependent nodes option of the setting, either directly or
	 * indirectly as a reference in an expression)
	 *
	 * @param child setting for which the dependent nodes should be collected
	 * @return the collected settings list for the specified setting
	 */
	private static Set<IChild> collectDependentNodesOfChild(IChild child) {

		// A set, so a node reached through several expressions is checked once.
		Set<IChild> dependentNodes = new HashSet<>();

		String dependentNodesOption = configClassesData.getDependentNodesOption();
		if (dependentNodesOption != null) {
			Object optionValue = child.getOptionValue(dependentNodesOption);

			if (optionValue instanceof List<?>) {
				List<Object> expressions = (List<Object>) optionValue;
				for (Object expression : expressions) {
					if (expression instanceof IResolvable) {
						try {
							// A failing expression is logged and skipped, and the remaining
							// expressions are still collected.
							Object result = ((IResolvable) expression).resolve(child.getExpressionContext()).getValue();
							// Only IChild values are kept, whether alone or inside a list; any
							// other result adds nothing.
							if (result instanceof List<?>) {
								List<Object> resultList = (List<Object>) result;
								for (Object item : resultList) {
									if (item instanceof IChild) {
										dependentNodes.add((IChild) item);
									}
								}
							} else if (result instanceof IChild) {
								dependentNodes.add((IChild) result);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"[DATA] Error resolving Config Time Support expression: "
											+ ((IResolvable) expression).formatOutput(FormatOptions.DEFAULT,
													(IResolvable) expression)
											+ ", " + e.getMessage());
						}
					}
				}
				return dependentNodes;
			}
		}

		return dependentNodes;
	}

	/**
	 * Method called to know if config class verification should be performed
	 * 
	 * @return boolean value
	 */
	private static boolean shouldPerformConfigClassCheck() {
		// The dummy type marks "no data". It comes from a missing file or a failed load, and turns
		// every check off.
		return !(configClassesData instanceof DummyConfigTimeSupportXmlElement);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.resourcetables.settings.checker.ISettingsChecker#loadAdditionalData()
	 */
	@Override
	public void loadAdditionalData() {

		// With no system component the earlier data is kept.
		ConfigurationComponentTypeId systemComponent = Controller.getInstance().getSystemComponent();
		if (systemComponent != null) {

			Path configClassesDir = systemComponent.getFileLocation();
			File configClassesFile = configClassesDir.resolve(ConfigTimeSupportXmlElement.DEFAULT_FILE_NAME).toFile();

			if (configClassesFile.exists()) {
				configClassesData = ConfigTimeSupportXmlElement.loadConfigClassesFromFile(configClassesFile);
			} else {
				LOGGER.log(Level.INFO,
						MessageFormat.format("The file {0} used for config class validation does not exist.",
								ConfigTimeSupportXmlElement.DEFAULT_FILE_NAME));

				// Resets the data so that data loaded earlier for another component is not reused.
				configClassesData = new DummyConfigTimeSupportXmlElement();
			}
		}
	}

	/**
	 * Verifies config classes of the parent setting and its child settings and
	 * adds config class related messages to the confClassErrors list
	 *
	 * @param parentSetting - setting being reviewed for config class errors
	 * @param settingList   - list of child nodes of the parent setting
	 */
	private void checkAndAddConfigClassesErrors(IChild parentSetting, Set<IChild> settingList) {

		String parentSettingConfigClass = getConfigClass(parentSetting);

		// A setting with no resolvable class is never reported, whatever it reads.
		if (NOT_DEFINED.equals(parentSettingConfigClass)) {
			return;
		}

		String[] settingAllowedClasses = ALLOWED_CONF_CLASSES.get(parentSettingConfigClass);

		if (settingAllowedClasses == null) {
			return;
		}

		for (IChild setting : settingList) {
			String settingConfClass = getConfigClass(setting);

			// Nodes whose class cannot be found are never reported.
			if (!NOT_DEFINED.equals(settingConfClass)) {
				/*
				 * both parent and child setting have config class defined, so
				 * verify if conditions for reading values from the child
				 * setting are met
				 */
				validateConfigClasses(settingAllowedClasses, parentSetting, parentSettingConfigClass, settingConfClass,
						setting);

			}
		}
	}

	/**
	 * Example: a LINK setting reading a POST-BUILD node finds no match in {PRE-COMPILE, LINK} and
	 * gets an error.
	 */
	private void validateConfigClasses(String[] parentSettingAllowedClasses, IChild parentSetting,
			String parentSettingConfigClass, String settingConfClass, IChild setting) {

		/*
		 * Find an accepted config class for parent setting
		 */
		boolean found = false;
		for (int j = 0; j < parentSettingAllowedClasses.length; j++) {
			if (parentSettingAllowedClasses[j].equals(settingConfClass)) {
				found = true;
				break;
			}
		}
		if (!found) {
			/*
			 * The parent setting attempts to read a value not accepted for
			 * is config class
			 */

			String message = MessageFormat.format(
					"{0} with config class {1} attempt to read value of node {2} with config class {3} which is not allowed in this context",
					parentSetting.getId(), parentSettingConfigClass, setting.getId(), settingConfClass);

			// The error belongs to the reading setting, not to the node it reads.
			addErrorForChild(parentSetting, message);
		}
	}

	private static String getConfigClassOptionValue(IChild setting) {

		Object configClassOption = null;
		IChild parentSettingConfig = null;
		String arrayConfigurationClass = configClassesData.getConfigurationClassValueForSettingType(ARRAY);
		String otherSettingsConfigurationClass = configClassesData.getConfigurationClassValueForSettingType(OTHER);


		// Expected nesting is array > struct > Name. A Name without an array grandparent is LINK;
		// a Name without a parent falls through to the checks below.
		if (NAME_SETTING.equals(setting.getName())) {
			/*
			 * For child settings named "Name", the config class is retrieved
			 * from the grandparent if it is an array; otherwise "LINK" is
			 * used
			 */
			IChild firstParent = setting.getChildContext().getParent();
			if (firstParent != null) {
				parentSettingConfig = firstParent.getChildContext().getParent();
				if (parentSettingConfig != null && isArray(parentSettingConfig)) {
					if(arrayConfigurationClass != null) {
						configClassOption = parentSettingConfig.getOptionValue(arrayConfigurationClass);
					}
				} else {
					return LINK;
				}
			}
		} else {
			/*
			 * For other child settings, the config class is retrieved from the
			 * current setting if it is an array with multiplicity [n...m],m>n
			 * or with infinite upper multiplicity; for non-array settings it is
			 * retrieved from the setting itself or from its parent
			 */
			if (isArray(setting)) {
				int lowerMultiplicity = getLowerMultiplicity(setting);
				int upperMultiplicity = getUpperMultiplicity(setting);
				// Only variable-size arrays take the array option. For example, [1..4] uses it,
				// while [3..3] or unknown bounds use it only if the infinite flag is set.
				if ((lowerMultiplicity != Integer.MIN_VALUE && upperMultiplicity != Integer.MAX_VALUE
						&& lowerMultiplicity < upperMultiplicity) || isUpperMultiplicityInfiniteSet(setting)) {
					if(arrayConfigurationClass != null) {
						configClassOption = setting.getOptionValue(arrayConfigurationClass);
					}
				}
			} else {
				if(otherSettingsConfigurationClass != null) {
					configClassOption = setting.getOptionValue(otherSettingsConfigurationClass);
					// Falls back one level only, to the direct parent.
					if (configClassOption == null) {
						parentSettingConfig = setting.getChildContext().getParent();
						if (parentSettingConfig != null) {
							configClassOption = parentSettingConfig
									.getOptionValue(otherSettingsConfigurationClass);
						}
					}
				}
			}
		}

		// for structs with a "Name" child whose config class is still unknown,
		// take the config class from the parent array
		if (configClassOption == null && isStructure(setting) && setting instanceof StructConfig) {
			IChild nameChild = ((StructConfig)setting).getChildById(NAME_SETTING);
			if (nameChild != null) {
				parentSettingConfig = setting.getChildContext().getParent();
				// The option is taken from the parent only when it is an array and the array
				// option name is defined.
				if (parentSettingConfig != null && isArray(parentSettingConfig) && arrayConfigurationClass != null) {
					configClassOption = parentSettingConfig.getOptionValue(arrayConfigurationClass);
				}
			}
		}
		
		// An empty value counts as missing and is logged at each lookup.
		if (configClassOption == null || configClassOption.toString().isEmpty()) {
			LOGGER.log(Level.SEVERE,
					MessageFormat.format("Could not deduce {0} or {1} for setting: {2}", otherSettingsConfigurationClass,
							arrayConfigurationClass, setting.getId()));
			return NOT_DEFINED;
		}

		// toString accepts option values of any type.
		return configClassOption.toString();
	}


}
