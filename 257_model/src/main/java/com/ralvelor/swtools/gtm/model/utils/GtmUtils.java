/*
 * Static helpers that turn a GTM XML configuration into a live settings tree and keep it in step
 * with the selected MCU. getGtmLayoutContent builds the tree: each row struct gets column structs
 * built from type structs, and their nested structs get ids prefixed with the parent struct id.
 * The flattening, search and constraint helpers then walk that tree to reset values, find
 * components and set visible and disabled state. A second path builds a register map from the
 * register database and the configuration's assign elements. calculateRegistersValue later folds
 * each bit field's evaluated expression into its register's value, so the registers must already
 * be stored on the MCU.
 */
package com.ralvelor.swtools.gtm.model.utils;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeItemSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.uct.xml.settings.DisableState;
import com.ralvelor.swtools.common.uct.xml.settings.VisibleState;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.xml.settings.AssignElement;
import com.ralvelor.swtools.gtm.model.xml.settings.ConfigurationElement;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEntities;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmValidationRule;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlInstance;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Stateless holder of static methods; every call works on the objects passed in and changes them
 * in place.
 */
public class GtmUtils {

	private static final Logger LOGGER = LogManager.getLogger(GtmUtils.class);

	/**
	 * The returned container holds the configuration's own row structs, not copies. Their
	 * visibility and scalar values are reset in place here. Only the column structs are newly
	 * built, on the first call; a later call keeps those the rows already hold.
	 */
	public static GtmStructSetting getGtmLayoutContent(GtmXmlConfiguration gtmConfig) {
		// A fresh container collects the rows; clearing its struct list makes sure it starts
		// empty, so it ends with exactly one entry per row.
		final GtmStructSetting parentLayoutContent = new GtmStructSetting();
		parentLayoutContent.getStructSettings().clear();

		// iterate through children structs of row struct to get the columns
		for (GtmStructSetting struct : gtmConfig.getLayoutComponents().getParentLayoutContent().getStructSettings()) {

			GtmStructSetting currentStruct = struct;
			currentStruct.setVisibleState(struct.getInitVisibleState());
			initCurrentValuesForAllScalarComponents(currentStruct);

			// iterate through column structs in type struct
			for (GtmStructSetting structRef : struct.getRefs().getStructSettings()) {
				// A column is built only when its type struct exists and the row does not already
				// hold a struct with that id. This check is what stops a repeated call from adding
				// the same column twice.
				GtmStructSetting typeStruct = gtmConfig.getLayoutComponents().getComponentTypes()
						.getStructTypeById(structRef.getTypeComponentId());
				if (typeStruct != null && currentStruct.getStructSettingById(structRef.getId()) == null) {
					GtmStructSetting newStruct = new GtmStructSetting(structRef.getId(), structRef.getLabel(),
							structRef.getConstraintsRef(), typeStruct);
					newStruct.setVisibleState(structRef.getInitVisibleState());
					initCurrentValuesForAllScalarComponents(newStruct);
					// check refs of column struct and create struct components,
					// accordingly
					checkChildStructsRefs(structRef, newStruct);

					currentStruct.getStructSettings().add(newStruct);
				}
			}

			parentLayoutContent.getStructSettings().add(currentStruct);
		}

		return parentLayoutContent;
	}

	/**
	 * For each child ref, the struct to copy is found by the ref's type id. The column's direct
	 * children are searched first, then one level lower. On the lower level only the first
	 * matching child struct receives the new struct. A ref found on neither level is skipped
	 * silently.
	 */
	private static void checkChildStructsRefs(GtmStructSetting parentStructRef, GtmStructSetting newStructSetting) {

		for (GtmStructSetting childStructRef : parentStructRef.getRefs().getStructSettings()) {

			// check if the first level of child struct elements of parent
			// struct setting contain the struct type
			GtmStructSetting newStructType = newStructSetting.getStructSettingById(childStructRef.getTypeComponentId());

			if (newStructType != null) {
				newStructSetting.getStructSettings()
						.add(createStructSettingBasedOnTypeStruct(newStructType, childStructRef));
			} else {

				// search in second level children settings of all
				// struct settings
				List<GtmStructSetting> newStructs = new ArrayList<>();
				for (GtmStructSetting struct : newStructSetting.getStructSettings()) {
					newStructType = struct.getStructSettingById(childStructRef.getTypeComponentId());
					if (newStructType != null) {
						newStructs.add(createStructSettingBasedOnTypeStruct(newStructType, childStructRef));
						struct.getStructSettings().addAll(newStructs);
						break;
					}
				}
			}
		}
	}

	private static GtmStructSetting createStructSettingBasedOnTypeStruct(GtmStructSetting typeStruct,
			GtmStructSetting structRef) {

		GtmStructSetting newStruct;
		// The row and column strings are passed on only when both are non-empty; if either is
		// empty, the constructor without them is used.
		if (structRef.getRowStrValue().isEmpty() || structRef.getColumnStrValue().isEmpty()) {
			newStruct = new GtmStructSetting(structRef.getId(), structRef.getLabel(), structRef.getConstraintsRef(),
					typeStruct);
		} else {
			newStruct = new GtmStructSetting(structRef.getId(), structRef.getLabel(), structRef.getConstraintsRef(),
					typeStruct, structRef.getRowStrValue(), structRef.getColumnStrValue());
		}

		// insert struct id as prefix to the current struct's children
		for (ABaseUIComponentSetting newComponentChild : newStruct.getChildrenComponents()) {
			// Each child's id is qualified by the new struct's id. For example, struct id "ch0"
			// with child "enable" gives "ch0.enable". Lookups by id must then use the qualified
			// form.
			String newId = new StringBuilder(String.valueOf(structRef.getId())).append(".")
					.append(newComponentChild.getId()).toString();
			newComponentChild.setId(newId);
		}

		newStruct.setVisibleState(structRef.getInitVisibleState());
		initCurrentValuesForAllScalarComponents(newStruct);

		return newStruct;
	}

	/**
	 * Flattens the tree depth-first: a struct's own child components come before those of its
	 * nested structs. The container's own children are not included. As a side effect, values and
	 * visibility are reset on every struct it visits.
	 */
	public static List<ABaseUIComponentSetting> getAllUIComponentsSettings(GtmStructSetting gtmLayoutContent) {
		List<ABaseUIComponentSetting> allUIComponents = new ArrayList<>();
		for (GtmStructSetting structSetting : gtmLayoutContent.getStructSettings()) {
			addToListAllScalarSettingFromStruct(structSetting, allUIComponents);
		}
		return allUIComponents;
	}

	/**
	 * Linear scan with an exact, case-sensitive id match; returns the first match, or null when
	 * none exists.
	 */
	public static @Nullable ABaseUIComponentSetting getUIComponentSettingById(IGtmMcu selectedMcu, String id) {
		for (ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {
			if (id.equals(componentSetting.getId())) {
				return componentSetting;
			}
		}
		return null;
	}

	/**
	 * Matching ignores case, unlike getUIComponentSettingById. Direct children are checked before
	 * any nested struct is searched, and the first hit in that depth-first order is returned.
	 */
	public static @Nullable ABaseUIComponentSetting getChildFromStructSetting(GtmStructSetting structSetting,
			String childID) {
		ABaseUIComponentSetting childComponent = null;

		for (ABaseUIComponentSetting currentChild : structSetting.getChildrenComponents()) {
			if (childID.equalsIgnoreCase(currentChild.getId())) {
				childComponent = currentChild;
				break;
			}
		}

		if (childComponent == null) {
			for (GtmStructSetting childStruct : structSetting.getStructSettings()) {
				childComponent = getChildFromStructSetting(childStruct, childID);
				if (childComponent != null) {
					break;
				}
			}
		}

		return childComponent;
	}

	/**
	 * Compares the bool, integer and enum lists with equals; text settings are not checked. The
	 * recursive call treats each child struct as a new container and searches the structs it
	 * holds, returning the first struct found.
	 */
	public static @Nullable GtmStructSetting getParentStructSettingContainingChild(GtmStructSetting gtmLayoutContent,
			ABaseUIComponentSetting setting) {

		for (GtmStructSetting structSetting : gtmLayoutContent.getStructSettings()) {
			for (GtmBoolSetting boolSetting : structSetting.getBoolSettings()) {
				if (boolSetting.equals(setting)) {
					return structSetting;
				}
			}

			for (GtmIntegerSetting integerSetting : structSetting.getIntegerSettings()) {
				if (integerSetting.equals(setting)) {
					return structSetting;
				}
			}

			for (GtmEnumSetting enumSetting : structSetting.getEnumSettings()) {
				if (enumSetting.equals(setting)) {
					return structSetting;
				}
			}

			for (GtmStructSetting childStructSetting : structSetting.getStructSettings()) {
				GtmStructSetting childSetting = getParentStructSettingContainingChild(childStructSetting, setting);
				if (null != childSetting) {
					return childSetting;
				}
			}
		}
		return null;
	}

	private static void addToListAllScalarSettingFromStruct(GtmStructSetting structSetting,
			List<ABaseUIComponentSetting> list) {
		// Values are reset before the children are copied into the list, so the list holds
		// components that already carry their initial values.
		initCurrentValuesForAllScalarComponents(structSetting);
		list.addAll(structSetting.getChildrenComponents());
		structSetting.setVisibleState(structSetting.getInitVisibleState());

		for (GtmStructSetting childStruct : structSetting.getStructSettings()) {
			addToListAllScalarSettingFromStruct(childStruct, list);
		}
	}

	/**
	 * Restores each scalar child to its initial value and points it back to this struct as its
	 * parent. The parent link is set even when the value cannot be restored.
	 */
	public static void initCurrentValuesForAllScalarComponents(GtmStructSetting structSetting) {
		for (GtmBoolSetting boolSetting : structSetting.getBoolSettings()) {
			boolSetting.setCurrentValue(boolSetting.getInitValue());
			boolSetting.setParent(structSetting);
		}

		for (GtmEnumSetting enumSetting : structSetting.getEnumSettings()) {
			// The enum's init value is an item id. If no item has that id, the current value and
			// selection stay as they were.
			ItemSetting defaultItem = enumSetting.getItemById(enumSetting.getInitValue());
			if (defaultItem != null) {
				enumSetting.setCurrentValue(defaultItem.getId());
				enumSetting.setCurrentSelection(defaultItem.getLabel());
			}
			enumSetting.setParent(structSetting);
		}

		for (GtmIntegerSetting integerSetting : structSetting.getIntegerSettings()) {
			// The init string is parsed to a long and stored as lowercase hex with no padding; for
			// example, a parsed value of 255 becomes "0xff".
			integerSetting.setCurrentValue(
					new StringBuilder("0x").append(Long.toHexString(UctUtils.getLongValueFromString(integerSetting.getInitValue()))).toString());
			integerSetting.setParent(structSetting);
		}
	}

	public static void checkAllComponentsConstraints(GtmXmlConfiguration xmlConfig, IGtmMcu selectedMcu) {

		GtmConstraintsTable constraints = xmlConfig.getConstraints();

		// Only struct settings in the MCU's component list are used as starting points; their
		// scalar children are reached through the recursion below.
		for (ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {

			if (componentSetting instanceof GtmStructSetting) {
				GtmStructSetting structSetting = (GtmStructSetting) componentSetting;
				checkStructSettingConstraints(selectedMcu, constraints, structSetting);
			}
		}
	}

	public static void checkStructSettingConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints,
			GtmStructSetting structSetting) {

		// The struct is handled before its children, so any visibility it pushes down through
		// setChildrenVisibility can then be overridden by each child's own constraints.
		checkComponentConstraints(selectedMcu, constraints, structSetting);

		// 1. iterate through children scalar components
		for (ABaseUIComponentSetting integerSetting : structSetting.getIntegerSettings()) {
			checkComponentConstraints(selectedMcu, constraints, integerSetting);
		}

		for (ABaseUIComponentSetting boolSetting : structSetting.getBoolSettings()) {
			checkComponentConstraints(selectedMcu, constraints, boolSetting);
		}

		for (EnumSetting enumSetting : structSetting.getEnumSettings()) {
			checkComponentConstraints(selectedMcu, constraints, enumSetting);
		}

		for (ABaseUIComponentSetting textSetting : structSetting.getTextSettings()) {
			checkComponentConstraints(selectedMcu, constraints, textSetting);
		}

		// 2. recursively check all children struct settings
		for (GtmStructSetting childStructSetting : structSetting.getStructSettings()) {
			checkStructSettingConstraints(selectedMcu, constraints, childStructSetting);
		}
	}

	public static void checkComponentConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints,
			ABaseUIComponentSetting componentSetting) {

		// Applies the component's constraint references in order. Visibility is evaluated only
		// while every earlier visible-state result was true, so the first false result keeps the
		// component hidden. Disable conditions are evaluated only until one returns true, so
		// disabled also sticks.
		String[] constraintsRefList = componentSetting.getConstraintsReferences();

		boolean lastVisibleState = true;
		boolean lastDisableState = false;

		for (String constraintReference : constraintsRefList) {
			if (!constraintReference.isEmpty()) {
				VisibleState visibleState = constraints.getVisibleStateById(constraintReference);
				// When a visible state matches but an earlier one was false, control falls to the
				// else branch, and the same reference is then looked up as a disable state. For
				// example, with refs V1, D1, V2 where V1 is false, V2 is never applied as a
				// visibility rule.
				if (visibleState != null && lastVisibleState) {
					// visible state found
					componentSetting.setVisibleStateCondition(visibleState);

					boolean state = UctUtils.isComponentVisible(selectedMcu, componentSetting);
					componentSetting.setVisibleState(state);
					UctUtils.setChildrenVisibility(componentSetting, state);
					lastVisibleState = state;
				} else if (!lastDisableState) {

					DisableState disableState = constraints.getDisableStateById(constraintReference);
					if (null != disableState) {
						componentSetting.setDisableStateCondition(disableState);

						boolean state = UctUtils.isComponentDisable(selectedMcu, componentSetting);
						componentSetting.setDisableState(state);
						lastDisableState = state;
					}
				}

				GtmValidationRule gtmValidationRule = constraints.getValidationRuleById(constraintReference);
				if (null != gtmValidationRule) {
					// A matching validation rule causes setCurrentValue to run twice, first with a
					// single space and then with the saved value. The component ends up with its
					// original value.
					String tempValue = componentSetting.getCurrentValue();
					componentSetting.setCurrentValue(" ");
					componentSetting.setCurrentValue(tempValue);
				}
			}
		}
	}

	public static Map<String, GtmRegister> getGtmRegistersFromDB(
			final ISupportedDerivativesForSwTools supportedDerivatives, final IMcuIdentification mcuSelection,
			final Collection<ProcessorCore> cores, final GtmXmlConfiguration gtmConfig) {

		// get list of registers from DB
		IRegistersDatabaseAPI registersDB = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuSelection);

		// A missing database yields an empty mutable map. The error is logged only when
		// verification is switched on.
		if (registersDB == null) {
			if (SWToolsProperties.isVerificationOn())
				LOGGER.severe(MessageFormat.format("Cannot load registers for: {0}", mcuSelection));
			return new HashMap<>();
		}

		final Map<@NonNull String, PeripheralInfo> peripherals = UctUtils.parseRegisterDb(registersDB, cores);
		final Map<@NonNull String, GtmRegister> registers = getGtmRegisters(peripherals, gtmConfig);

		return registers;
	}

	/**
	 * Visits every assign element of every configuration element in every instance. Assigns that
	 * name an unknown peripheral or register are skipped. The result is keyed by register name
	 * alone, not qualified by peripheral.
	 */
	public static Map<String, GtmRegister> getGtmRegisters(Map<String, PeripheralInfo> peripheralsList,
			GtmXmlConfiguration xmlConfig) {

		Map<String, GtmRegister> registers = new HashMap<>();

		GtmEntities gtmEntities = xmlConfig.getGtmEntities();

		for (GtmXmlInstance xmlInstance : gtmEntities.getXmlInstances()) {
			for (ConfigurationElement configElement : xmlInstance.getConfigElements()) {
				for (AssignElement assign : configElement.getAssignsTable().getAssignsList()) {

					PeripheralInfo peripheralInfo = peripheralsList.get(assign.getPeripheralName());
					if (peripheralInfo != null) {
						RegisterInfo registerInfo = peripheralInfo.getRegisters().get(assign.getRegisterName());
						// check if the register is already part of the list of
						// registers; if true, then access the register from the
						// list and modify only the GtmRegister bitfield that
						// matches the ID from assign element

						if (null != registerInfo && registers.containsKey(registerInfo.getName())) {
							GtmRegister gtmRegister = registers.get(registerInfo.getName());
							if (gtmRegister != null) {
								setBitFieldValueExpression(gtmRegister, assign);
							}
						} else if (null != registerInfo) {
							// initialize GtmRegister instance with all data from
							// RegisterInfo
							GtmRegister gtmRegister = new GtmRegister(registerInfo.getName(),
									NumberFormatValidator.getLongValueFromString(registerInfo.getAddress()),
									NumberFormatValidator.getIntValueFromString(registerInfo.getSize()),
									NumberFormatValidator.getLongValueFromString(registerInfo.getResetValue()));

							createGtmRegisterBits(gtmRegister, assign, registerInfo);

							registers.put(gtmRegister.getName(), gtmRegister);
						}
					}
				}
			}
		}
		return registers;
	}

	/**
	 * Copies every bit field of the register from the database, not just the one assigned. Only
	 * the field whose name equals the assign's field name gets the value expression; the others
	 * keep an empty expression and their reset value.
	 */
	private static void createGtmRegisterBits(GtmRegister gtmRegister, AssignElement assign, RegisterInfo registerInfo) {
		Map<String, BitField> bitFields = new HashMap<>();
		for (Map.Entry<String, BitFieldInfo> bitFieldInfoEntry : registerInfo.getBitfields().entrySet()) {
			BitFieldInfo bitFieldInfo = bitFieldInfoEntry.getValue();
			BitField newBitField = new BitField(bitFieldInfo.getName(),
					NumberFormatValidator.getIntValueFromString(bitFieldInfo.getOffset()),
					NumberFormatValidator.getIntValueFromString(bitFieldInfo.getWidth()), bitFieldInfo.getResetValue());

			if (bitFieldInfo.getName().equals(assign.getFieldName())) {
				newBitField.setValueExpression(assign.getValueExpression());
			}
			bitFields.put(bitFieldInfo.getName(), newBitField);
		}

		gtmRegister.getBitFields().putAll(bitFields);
	}

	/**
	 * An assign naming a field the register does not have leaves the register unchanged.
	 */
	private static void setBitFieldValueExpression(GtmRegister gtmRegister, AssignElement assign) {
		BitField bitField = gtmRegister.getBitFields().get(assign.getFieldName());
		if (null != bitField) {
			bitField.setValueExpression(assign.getValueExpression());
		}
	}

	/**
	 * Starts each register from its stored value and folds in each bit field in map iteration
	 * order, saving the result after every field.
	 */
	public static void calculateRegistersValue(IGtmMcu selectedMcu) {
		for (Map.Entry<String, GtmRegister> registerEntry : selectedMcu.getGtmRegisters().entrySet()) {
			GtmRegister register = registerEntry.getValue();
			long registerValue = register.getCurrentValue();

			for (Map.Entry<String, BitField> bitFieldEntry : register.getBitFields().entrySet()) {

				BitField bitField = bitFieldEntry.getValue();

				// Fields without an expression keep their current value. An evaluation result of
				// -1 falls back to the field's reset value.
				if (!bitField.getValueExpression().isEmpty()) {
					long bitValue = GtmExpressions.getLongValueFromExpression(selectedMcu,
							bitField.getValueExpression());
					bitField.setCurrentValue((bitValue != -1) ? bitValue : bitField.getResetValue());
				}

				int bitFieldOffset = bitField.getOffset();
				int bitFieldSize = bitField.getSize();

				// The mask clears the field's bits, and the field value is then added, shifted to
				// the field's offset. For example, register 0xFF, offset 4, width 2 and value 1:
				// 0xFF & 0xFFFFFFCF = 0xCF, and 0xCF + 0x10 = 0xDF.
				registerValue = (registerValue & getBitsMaskInRegister(bitFieldOffset, bitFieldSize))
						+ (bitField.getCurrentValue() << bitFieldOffset);
				register.setCurrentValue(registerValue);
			}
		}
	}

	/**
	 * Asks the shared configuration for the value of the GTM clock output. When several results
	 * come back, the last non-null one wins. Returns 0 when there is none; a non-numeric value
	 * makes parseDouble throw NumberFormatException.
	 */
	public static double getGtmInputClockFreq() {
		double queryValue = 0;
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "ClockSetting",
				"P0_GTM_CLK.outFreq", "value");
		for (IDependencyQueryResult queryResult : queryResults) {
			Object queryRsltValue = queryResult.getValue();
			if (queryRsltValue != null) {
				queryValue = Double.parseDouble(queryRsltValue.toString());
			}
		}
		return queryValue;
	}

	@SuppressWarnings("cast")
	private static long getBitsMaskInRegister(int offset, int bitsLength) { //NOSONAR
		ByteBuffer maskBuffer = ByteBuffer.allocate(32);

		Arrays.fill(maskBuffer.array(), (byte) 1);
		for (int i = 0; i < bitsLength; i++) {
			maskBuffer.put(offset + i, (byte) 0);
		}

		long result = 0;
		for (int i = 0; i < 31; i++) {
			result = result + (Byte.toUnsignedLong(maskBuffer.get(i)) << i);
		}
		// Bit 31 is added on its own with a long shift, after the loop that covers bits 0 to 30.
		if (maskBuffer.get(31) == 1) {
			result = result + ((long) 1 << 31);
		}
		return result;
	}

	public static void initAllUiComponents(GtmXmlConfiguration gtmConfig) {
		// Building the layout and flattening it already resets rows and nested structs. The loop
		// then resets again any flattened component that is itself a struct.
		List<ABaseUIComponentSetting> components = getAllUIComponentsSettings(getGtmLayoutContent(gtmConfig));
		for (ABaseUIComponentSetting component : components) {
			if (component instanceof GtmStructSetting) {
				initCurrentValuesForAllScalarComponents((GtmStructSetting) component);
			}
		}
	}

	/**
	 * Null or single-element lists are left as they are; otherwise the list is sorted in place.
	 * Ids are compared by the groups GET_CHANNEL_INFO captures, and ids that do not match the
	 * pattern compare as equal to anything.
	 */
	public static void sortActiveChannels(@Nullable final List<GtmStructSetting> activePwmChannels) {
		if (activePwmChannels != null && activePwmChannels.size() > 1) {
			Collections.sort(activePwmChannels, (firstSetting, secondSetting) -> {
				final Matcher firstSettingMatcher = GtmExpressions.GET_CHANNEL_INFO.matcher(firstSetting.getId());
				final Matcher secondSettingMatcher = GtmExpressions.GET_CHANNEL_INFO.matcher(secondSetting.getId());

				if (firstSettingMatcher != null && secondSettingMatcher != null && firstSettingMatcher.find()
						&& secondSettingMatcher.find()) {
					return UctUtils.compareMathcerGroups(firstSettingMatcher, secondSettingMatcher);
				}
				return 0;
			});
		}
	}

	/**
	 * A blank condition counts as true. Otherwise the condition is split on OR, and each part is
	 * either a parenthesised AND group or a single comparison.
	 */
	public static boolean getValidationResult(final IMcu selectedMcu, final ABaseUIComponentSetting component,
			final String complexCondition) {
		boolean state = true;

		if (!complexCondition.isBlank()) {
			state = false;

			// split condition into substrings by OR delimiter
			for (String condition : UctUtils.getAllOrConditions(complexCondition)) {

				Matcher paranthesisGroupMatcher = UctUtils.PARENTHESIS_GROUP_REGEX.matcher(condition);
				if (paranthesisGroupMatcher.find() && paranthesisGroupMatcher.groupCount() == 1) {
					String exprString = paranthesisGroupMatcher.group(1);

					if (exprString != null) {
						// split parantheses group by AND delimiter
						List<String> allAndConditions = UctUtils.getAllAndConditions(exprString);
						// A parenthesised alternative assigns state directly, whereas a plain
						// alternative is OR-ed into it. The last parenthesised group evaluated
						// therefore replaces the result of any earlier alternatives.
						state = evaluateAndConditions(selectedMcu, component, allAndConditions, true);
					}
				} else {
					state |= evaluateCondition(selectedMcu, component, condition, true);
				}
			}
		}

		return state;
	}

	/**
	 * Uses &= so that every condition is evaluated, with no short-circuit. An empty list gives
	 * true.
	 */
	private static boolean evaluateAndConditions(IMcu selectedMcu, ABaseUIComponentSetting component,
			List<String> conditions, boolean conditionState) {
		boolean result = true;
		for (String condition : conditions) {
			result &= evaluateCondition(selectedMcu, component, condition, conditionState);
		}
		return result;
	}

	/**
	 * Returns false when no value can be read from the condition or no component can be resolved
	 * for it. Otherwise it compares the component's current value with the condition value as
	 * exact strings: "0x1" equals "0x1" but not "0x01". A false conditionState inverts the match.
	 */
	private static boolean evaluateCondition(IMcu selectedMcu, ABaseUIComponentSetting component, String condition,
			boolean conditionState) {
		boolean result = false;
		String condValue = UctXmlSettingsUtils.getConditionValue(condition);

		if (condValue != null) {
			ABaseUIComponentSetting conditionComponent = UctUtils.getComponentSettingByConstraint(selectedMcu,
					component, condition);

			if (conditionComponent != null) {
				if (conditionState) {
					result = conditionComponent.getCurrentValue().equals(condValue);
				} else {
					result = !conditionComponent.getCurrentValue().equals(condValue);
				}
			}
		}
		return result;
	}

	/**
	 * Depth-first pre-order search on exact id: an item is checked before its subtree, and the
	 * first match is returned.
	 */
	public static @Nullable TreeItemSetting searchForUnitInTreeMenu(List<TreeItemSetting> treeItemSettings,
			String unitPanelID) {
		for (TreeItemSetting treeItemSetting : treeItemSettings) {
			if (treeItemSetting.getId().equals(unitPanelID)) {
				return treeItemSetting;
			} else {
				TreeItemSetting childSetting = searchForUnitInTreeMenu(treeItemSetting.getTreeItems(), unitPanelID);
				if (childSetting != null) {
					return childSetting;
				}
			}
		}
		return null;
	}

	public static @Nullable ABaseUIComponentSetting getNestedChildStructSetting(
			ABaseUIComponentSetting initialSetting, String finalChildId) {

		// push puts the start item at the head, while addAll appends children at the tail. Since
		// remove takes from the head, the search runs breadth-first and includes the start setting
		// itself.
		Deque<@NonNull ABaseUIComponentSetting> childSettingsDeque = new ArrayDeque<>();
		childSettingsDeque.push(initialSetting);

		while (!childSettingsDeque.isEmpty()) {
			try {
				@NonNull
				ABaseUIComponentSetting polledChildSetting = childSettingsDeque.remove();
				if (!polledChildSetting.getId().equals(finalChildId)) {
					if (polledChildSetting instanceof GtmStructSetting) {
						childSettingsDeque.addAll(((GtmStructSetting) polledChildSetting).getChildrenComponents());
					}
				} else {
					return polledChildSetting;
				}
			} catch (NoSuchElementException e) {
				LOGGER.log(Level.SEVERE, "Cannot get nested component based on ID, setting is null");
			}
		}
		return null;
	}

	/**
	 * Returns the id of the first struct whose direct struct children include childId, searching
	 * depth-first. Scalar children are not matched, and the container's own id is never returned.
	 */
	public static @Nullable String getParentId(final GtmStructSetting gtmLayoutContentStruct, final String childId) {
		for (GtmStructSetting struct : gtmLayoutContentStruct.getStructSettings()) {
			if (struct.getStructSettingById(childId) != null) {
				return struct.getId();
			}
			String parentId = getParentId(struct, childId);
			if (parentId != null) {
				return parentId;
			}
		}
		return null;
	}
}
