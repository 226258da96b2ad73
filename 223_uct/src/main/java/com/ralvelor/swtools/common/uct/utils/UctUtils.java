package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.IntegerSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.StructSetting;
import com.ralvelor.swtools.common.uct.xml.settings.DisableState;
import com.ralvelor.swtools.common.uct.xml.settings.LimitValues;
import com.ralvelor.swtools.common.uct.xml.settings.VisibleState;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.time.TimeUnit;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

public class UctUtils {

	private static final Logger LOGGER = LogManager.getLogger(UctUtils.class);

	/**
	 * Non-greedy, so a find() returns only the first parenthesized group.
	 */
	public static final Pattern PARENTHESIS_GROUP_REGEX = Pattern.compile("\\((.*?)\\)", Pattern.MULTILINE);

	private static final Pattern COMPLEX_COMPONENT_ID_REGEX = Pattern.compile("(.*)(\\.)(.*)", Pattern.MULTILINE);

	private static final Pattern COMPLEX_CONDITION_COMPONENT_ID_REGEX = Pattern
			.compile("(parent_struct_id)(\\.)(.*)", Pattern.MULTILINE);

	private static final Pattern DIGITS_ONLY = Pattern.compile("^[" + "0-9" + "]*$", Pattern.MULTILINE);

	/**
	 * @param offset
	 * @param bitsLength
	 * @return mask for the current range with the length of the data type
	 *         (long)
	 */
	public static long getBitsMaskValue(int offset, int bitsLength) {
		byte[] maskBuffer = new byte[64];
		for (int i = 0; i < bitsLength; i++) {
			// Buffer index k becomes result bit 63-k, so this sets bits offset down to
			// offset-bitsLength+1. Offset is the highest bit of the field: offset 7, length 4
			// gives 0xF0. offset must be at most 63 and bitsLength at most offset+1, or the index
			// leaves the array and throws. Length 0 gives 0.
			maskBuffer[63 - offset + i] = 1;
		}

		long maskValue = 0;
		for (int i = 0; i < 64; i++) {
			// The fold is MSB first: buffer index 0 ends up as bit 63.
			maskValue = (maskValue << 1) + maskBuffer[i];
		}
		return maskValue;
	}

	/**
	 * @param bytesBuffer
	 * @param offset
	 * @param size
	 * @return an array of bytes for the range (offset + size), filled only if
	 *         the buffer is backed by an array
	 */
	public static byte[] getBytesFromBuffer(ByteBuffer bytesBuffer, int offset, int size) {
		byte[] bytes = new byte[size];

		if (bytesBuffer.hasArray()) {
			// offset indexes the backing array directly and ignores the buffer's position. A
			// buffer without an accessible array yields size zero bytes. A range past the array
			// end throws from arraycopy.
			System.arraycopy(bytesBuffer.array(), offset, bytes, 0, size);
		}

		return bytes;
	}

	/**
	 * @param buffer {@link byte []} - the buffer to use
	 * @param offset {@link int} - the offset of the range in buffer
	 * @param size   {@link int} - the size of the range in buffer
	 * @return the long value of the sequence of bytes with the start at the
	 *         specified offset
	 */
	public static long getLongValueFromByteArray(final byte[] buffer, final int offset, final int size) {
		long value = 0;
		for (int i = 0; i < size; i++) {
			// Big-endian: {0x12, 0x34} gives 0x1234. The & 0xFF stops negative bytes from
			// sign-extending. With size over 8, the leading bytes are shifted out.
			value = (value << 8) + (buffer[offset + i] & 0xFF);
		}
		return value;
	}

	/**
	 * @param valueStr
	 * @return the value of an XML hex formatted string, otherwise the value
	 *         obtained with the standard number parsing
	 */
	public static long getLongValueFromString(final String valueStr) {
		if (NumberFormatValidator.isValidXmlHexFormat(valueStr)) {
			return NumberFormatValidator.getDecimalLongFromXmlHex(valueStr);
		} else {
			return NumberFormatValidator.getLongValueFromString(valueStr);
		}
	}

	/**
	 * @param condition
	 * @return a list with all the AND conditions (patern: case1 And case2 And
	 *         case3 ...)
	 */
	public static List<String> getAllAndConditions(final String condition) {
		List<String> allConditions = new ArrayList<>();
		// The separator is " And ", case-sensitive and with its spaces. Trailing empty pieces are
		// dropped by split, and pieces are not trimmed.
		String[] tempValuesBuffer = condition.split("\\ And ");
		for (String tempStr : tempValuesBuffer) {
			allConditions.add(tempStr);
		}
		return allConditions;
	}

	/**
	 * @param condition
	 * @return a list with all the OR conditions (patern: case1 | case2 | case3
	 *         ...)
	 */
	public static List<String> getAllOrConditions(final String condition) {
		List<String> allConditions = new ArrayList<>();
		// Pieces keep any spaces around the "|".
		String[] tempValuesBuffer = condition.split("\\|");
		for (String tempStr : tempValuesBuffer) {
			allConditions.add(tempStr);
		}
		return allConditions;
	}

	/**
	 * @param componentSetting
	 * @return the default value for the passed UI component (default value =
	 *         init value)
	 */
	public static long getUIComponentDefaultValue(final ABaseUIComponentSetting componentSetting) {
		// Setting types other than bool, enum and integer default to 0.
		long defaultValue = 0;

		if (componentSetting instanceof BoolSetting) {
			BoolSetting boolSetting = (BoolSetting) componentSetting;
			defaultValue = boolSetting.getDefaultValue() ? 1 : 0;
		} else if (componentSetting instanceof EnumSetting) {
			EnumSetting enumSetting = (EnumSetting) componentSetting;
			// An init value without a matching item leaves the default at 0.
			ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
			if (defaultSelectedItem != null) {
				defaultValue = defaultSelectedItem.getValueToWrite();
			}
		} else if (componentSetting instanceof IntegerSetting) {
			IntegerSetting intSetting = (IntegerSetting) componentSetting;
			defaultValue = intSetting.getDefaultValue();
		}

		return defaultValue;
	}

	/**
	 * @param selectedMcu
	 * @param id
	 * @return the UI component with the passed id or null if not exists
	 */
	public static @Nullable ABaseUIComponentSetting getUIComponentSettingById(final IMcu selectedMcu, final String id) {
		for (final ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {
			// Case-sensitive exact id match.
			if (id.equals(componentSetting.getId())) {
				return componentSetting;
			}
		}
		return null;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @return the current visibility state for the component
	 */
	public static boolean getComponentVisibilityState(final IMcu selectedMcu, final ABaseUIComponentSetting component) {
		VisibleState visibleConditionState = component.getVisibleStateCondition();

		if (visibleConditionState != null) {
			boolean state = false;

			for (String condition : visibleConditionState.getAllOrConditions()) {
				Matcher paranthesisGroupMatcher = PARENTHESIS_GROUP_REGEX.matcher(condition);

				if (paranthesisGroupMatcher.find() && (paranthesisGroupMatcher.groupCount() == 1)) {
					String exprString = paranthesisGroupMatcher.group(1);

					if (exprString != null) {
						List<String> allAndConditions = getAllAndConditions(exprString);

						// Only the first parenthesized group of each OR term is read.
						state |= evaluateAndConditions(selectedMcu, component, allAndConditions,
								visibleConditionState.getState());
					}
				} else {
					// Plain terms are OR-ed into the result.
					state |= evaluateCondition(selectedMcu, component, condition, visibleConditionState.getState());
				}
			}
			return state;
		} else {
			// No visibility condition means visible.
			return true;
		}
	}

	public static List<String> getAllDependenciesFromCondition(final String complexCondition) {
		List<String> componentConditions = new LinkedList<>();
		// The result is flat and may hold duplicates. Text outside the first parentheses of an OR
		// term is dropped.
		for (String condition : getAllOrConditions(complexCondition)) {
			Matcher paranthesisGroupMatcher = PARENTHESIS_GROUP_REGEX.matcher(condition);

			if (paranthesisGroupMatcher.find() && (paranthesisGroupMatcher.groupCount() == 1)) {
				String exprString = paranthesisGroupMatcher.group(1);

				if (exprString != null) {
					List<String> allAndConditions = getAllAndConditions(exprString);

					componentConditions.addAll(allAndConditions);
				}
			} else {
				componentConditions.add(condition);
			}
		}

		return componentConditions;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @return the current device disable state for the component
	 */
	public static boolean getComponentDisableState(final IMcu selectedMcu, final ABaseUIComponentSetting component) {
		DisableState disableConditionState = component.getDisableStateCondition();

		if (disableConditionState != null) {
			boolean state = false;

			for (String condition : disableConditionState.getAllOrConditions()) {
				Matcher paranthesisGroupMatcher = PARENTHESIS_GROUP_REGEX.matcher(condition);

				if (paranthesisGroupMatcher.find() && (paranthesisGroupMatcher.groupCount() == 1)) {
					String exprString = paranthesisGroupMatcher.group(1);

					if (exprString != null) {
						List<String> allAndConditions = getAllAndConditions(exprString);

						state |= evaluateAndConditions(selectedMcu, component, allAndConditions,
								disableConditionState.getState());
					}
				} else {
					state |= evaluateCondition(selectedMcu, component, condition, disableConditionState.getState());
				}
			}
			return state;
		} else {
			// No disable condition returns true here. isComponentDisable only calls this when a
			// condition exists.
			return true;
		}
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @param conditions
	 * @param conditionState
	 * @return true if all the passed conditions are true - all the conditions
	 *         are AND conditions false otherwise
	 */
	private static boolean evaluateAndConditions(final IMcu selectedMcu, final ABaseUIComponentSetting component, final List<String> conditions,
			final boolean conditionState) {
		// An empty list evaluates to true. &= evaluates every condition without short-circuiting.
		boolean result = true;

		for (String condition : conditions) {
			result &= evaluateCondition(selectedMcu, component, condition, conditionState);
		}

		return result;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @param condition
	 * @param conditionState
	 * @return true if the condition is true and the conditionState is true (if
	 *         conditionState false, it is the opposite of the condition is true
	 */
	private static boolean evaluateCondition(final IMcu selectedMcu, final ABaseUIComponentSetting component, final String condition,
			final boolean conditionState) {
		// A condition without a value, or whose component cannot be found, is false even when
		// conditionState negates it.
		boolean result = false;

		final String condValue = UctXmlSettingsUtils.getConditionValue(condition);
		if (condValue != null) {
			final ABaseUIComponentSetting conditionComponent = getComponentSettingByConstraint(selectedMcu, component,
					condition);

			if (conditionComponent != null) {
				if (conditionState) {
					// Values are compared as exact strings.
					result = conditionComponent.getCurrentValue().equals(condValue);
				} else {
					result = !conditionComponent.getCurrentValue().equals(condValue);
				}
			}
		}

		return result;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @param limitConstraint
	 * @return the Limit component (component for which the limit states) or
	 *         null if didn't found any
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingByLimitConstraint(final IMcu selectedMcu, final ABaseUIComponentSetting component,
			final LimitValues limitConstraint) {
		ABaseUIComponentSetting constraintComponent = null;

		// get the limit component based on the limit conditions (at SW tool
		// level)
		if (!limitConstraint.getCondition().isEmpty()) {
			constraintComponent = getComponentSettingByConstraint(selectedMcu, component,
					limitConstraint.getCondition());
		} else {
			// obtain the limit component ID from min or max value of the
			// limit_values tag (if not condition set at SW level)
			if (COMPLEX_COMPONENT_ID_REGEX.matcher(limitConstraint.getMinValue()).matches()) {
				constraintComponent = getComponentSettingByConstraint(selectedMcu, component,
						limitConstraint.getMinValue());
			} else {
				constraintComponent = getComponentSettingByConstraint(selectedMcu, component,
						limitConstraint.getMaxValue());
			}
		}

		return constraintComponent;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @param condition
	 * @return the component referenced in the current condition or null if not
	 *         exists
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingByConstraint(final IMcu selectedMcu, final ABaseUIComponentSetting component,
			final String condition) {
		// Lookup order is an exact id first, then a parent.child pair inside a visible struct,
		// then the id rewrites below. The first hit wins.
		String condField = UctXmlSettingsUtils.getConditionField(condition);
		if ((condField == null) || condField.isEmpty()) {
			condField = UctXmlSettingsUtils.getConditionValueField(condition);
		}

		if (condField != null) {
			// first test to see if the condition is a normal or complex
			// condition
			ABaseUIComponentSetting conditionComponent = getUIComponentSettingById(selectedMcu, condField);
			if (conditionComponent != null) {
				// normal condition
				return conditionComponent;
			} else {
				// complex condition
				Matcher matcher = COMPLEX_COMPONENT_ID_REGEX.matcher(condField);
				// COMPLEX_COMPONENT_ID_REGEX is greedy, so the split is at the last dot: "a.b.c"
				// gives parent "a.b" and child "c". A visible struct parent whose child is not
				// found falls through and returns null without trying the fallback ids.
				if (matcher.matches() && (matcher.groupCount() == 3)) {
					String parentId = matcher.group(1);
					String childId = matcher.group(3);

					if ((parentId != null) && (childId != null)) {
						ABaseUIComponentSetting parentCondComponent = getUIComponentSettingById(selectedMcu, parentId);
						if ((parentCondComponent instanceof StructSetting) && parentCondComponent.isVisible()) {
							ABaseUIComponentSetting childCondComponent = getChildFromStructSetting(
									(StructSetting) parentCondComponent, childId);
							if (childCondComponent != null) {
								return childCondComponent;
							}
						} else {
							// no visible parent structure, search the component
							// using the condField
							String conditionComponentId = "";

							// A field starting with the literal prefix parent_struct_id is
							// resolved against the requesting component's own prefix: component
							// "uart.baud" with field "parent_struct_id.enable" gives
							// "uart.enable". If the component id has no dot, the id stays empty
							// and the lookup below fails.
							if (COMPLEX_CONDITION_COMPONENT_ID_REGEX.matcher(condField).matches()) {
								// check for the complex condition on component UI
								// xml (resource) file
								Matcher conditionIdMatcher = COMPLEX_CONDITION_COMPONENT_ID_REGEX.matcher(condField);
								Matcher componentIdMatcher = COMPLEX_COMPONENT_ID_REGEX.matcher(component.getId());

								if (componentIdMatcher.matches() && (componentIdMatcher.groupCount() == 3)
										&& conditionIdMatcher.matches() && (conditionIdMatcher.groupCount() == 3)) {
									conditionComponentId = new StringBuilder(String.valueOf(componentIdMatcher.group(1))).append(".")
											.append(conditionIdMatcher.group(3)).toString();
								}
							} else if (COMPLEX_COMPONENT_ID_REGEX.matcher(condField).matches()) {
								Matcher conditionIdMatcher = COMPLEX_COMPONENT_ID_REGEX.matcher(condField);

								if (conditionIdMatcher.matches() && (conditionIdMatcher.groupCount() == 3)) {
									conditionComponentId = condField;
								}
							}

							// try to obtain a component using the ID from the
							// conditionComponentId
							ABaseUIComponentSetting condComponent = getUIComponentSettingById(selectedMcu, conditionComponentId);

							if (condComponent == null) {
								// use the part of the condField after the first dot
								conditionComponentId = condField.substring(condField.indexOf(".") + 1);
							}

							return getUIComponentSettingById(selectedMcu, UtilsText.safeString(conditionComponentId));
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * @param structSetting
	 * @param childID
	 * @return the child of the structSetting with the ID = childID
	 */
	public static @Nullable ABaseUIComponentSetting getChildFromStructSetting(final StructSetting structSetting,
			final String childID) {
		ABaseUIComponentSetting childComponent = null;

		for (ABaseUIComponentSetting currentChild : structSetting.getChildrenComponents()) {
			// Case-insensitive. Direct children are searched before nested structs, and nested
			// structs depth-first.
			if (childID.equalsIgnoreCase(currentChild.getId())) {
				childComponent = currentChild;
				break;
			}
		}

		// search in nested structures
		if (childComponent == null) {
			for (StructSetting childStruct : structSetting.getStructSettings()) {
				childComponent = getChildFromStructSetting(childStruct, childID);
				if (childComponent != null) {
					break;
				}
			}
		} else {
			return childComponent;
		}

		return childComponent;
	}

	/**
	 * @param selectedMcu
	 * @param id
	 * @return the parent structure setting for the component with the current
	 *         id, null if not found a parent
	 */
	public static @Nullable StructSetting getParentSettingByComponentId(final IMcu selectedMcu,
			final String id) {
		for (ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {
			if (componentSetting instanceof StructSetting) {
				// check in cascade
				final ABaseUIComponentSetting parentStructSetting = getCustomComponentSettingById(
						(StructSetting) componentSetting, id);
				if (parentStructSetting != null) {
					return (StructSetting) componentSetting;
				}
			}
		}

		return null;
	}

	/**
	 * @param parentStructure
	 * @param id
	 * @return the checkBox with the condition id the passed one or null if not
	 *         exists
	 */
	public static @Nullable BoolSetting getBoolSettingById(final StructSetting parentStructure,
			final String id) {
		// Case-sensitive. This level comes before nested structs, searched depth-first.
		for (BoolSetting boolSetting : parentStructure.getBoolSettings()) {
			if (boolSetting.getId().equals(id)) {
				return boolSetting;
			}
		}

		// may be in nested scopes, so check deeper
		for (StructSetting structSetting : parentStructure.getStructSettings()) {
			BoolSetting childBoolSetting = getBoolSettingById(structSetting, id);
			if (childBoolSetting != null) {
				return childBoolSetting;
			}
		}

		return null;
	}

	/**
	 * @param parentStructure
	 * @param id
	 * @return the ComboBox with the condition id the passed one or null if not
	 *         exists
	 */
	public static @Nullable EnumSetting getEnumSettingById(final StructSetting parentStructure,
			final String id) {
		for (EnumSetting enumSetting : parentStructure.getEnumSettings()) {
			if (enumSetting.getId().equals(id)) {
				return enumSetting;
			}
		}

		// may be in nested scopes, so check deeper
		for (StructSetting structSetting : parentStructure.getStructSettings()) {
			EnumSetting childEnumSetting = getEnumSettingById(structSetting, id);
			if (childEnumSetting != null) {
				return childEnumSetting;
			}
		}

		return null;
	}

	/**
	 * @param parentStructure
	 * @param id
	 * @return the TextBox with the condition id the passed one or null if not
	 *         exists
	 */
	public static @Nullable IntegerSetting getIntegerSettingById(final StructSetting parentStructure,
			final String id) {
		for (IntegerSetting integerSetting : parentStructure.getIntegerSettings()) {
			if (integerSetting.getId().equals(id)) {
				return integerSetting;
			}
		}

		// may be in nested scopes, so check deeper
		for (StructSetting structSetting : parentStructure.getStructSettings()) {
			IntegerSetting childIntegerSetting = getIntegerSettingById(structSetting, id);
			if (childIntegerSetting != null) {
				return childIntegerSetting;
			}
		}

		return null;
	}

	/**
	 * @param parentStructure
	 * @param id
	 * @return the component with the condition id the passed one or null if not
	 *         exists
	 */
	public static @Nullable ABaseUIComponentSetting getCustomComponentSettingById(
			final StructSetting parentStructure, final String id) {
		// get the component from a struct setting taking children and scope
		// into account

		BoolSetting boolSetting = getBoolSettingById(parentStructure, id);
		if (boolSetting != null) {
			return boolSetting;
		}

		EnumSetting enumSetting = getEnumSettingById(parentStructure, id);
		if (enumSetting != null) {
			return enumSetting;
		}

		IntegerSetting integerSetting = getIntegerSettingById(parentStructure, id);
		if (integerSetting != null) {
			return integerSetting;
		}

		return null;
	}

	/**
	 * @param component
	 * @param state     - the state that will set the passed component state
	 */
	public static void setChildrenVisibility(final ABaseUIComponentSetting component, final boolean state) {
		if (component instanceof StructSetting) {
			StructSetting structComponent = (StructSetting) component;

			List<ABaseUIComponentSetting> childrenList = structComponent.getChildrenComponents();

			for (ABaseUIComponentSetting child : childrenList) {
				// Each child stays locked while its whole subtree is updated, so locks nest down
				// the hierarchy.
				synchronized (child) {
					child.setVisibleState(state);

					// set the children of the current children
					setChildrenVisibility(child, state);
				}
			}
		}
	}

	/**
	 * Updates the passed component state at device level
	 *
	 * @param selectedMcu
	 * @param component
	 * @param conditionComponent - the component that triggered the state update
	 */
	public static void updateComponentState(final IMcu selectedMcu, final ABaseUIComponentSetting component,
			final ABaseUIComponentSetting conditionComponent) {
		// start with the visibility states
		VisibleState visibleStateCondition = component.getVisibleStateCondition();
		// Re-evaluated only when one of the conditions references the triggering component's id.
		if ((visibleStateCondition != null)
				&& visibleStateCondition.existsOrConditionWithFieldId(conditionComponent.getId())) {
			boolean state = isComponentVisible(selectedMcu, component);

			component.setVisibleState(state);

			if (component instanceof StructSetting) {
				setChildrenVisibility(component, state);
			}
		}

		// set the disable state for the current component (+ all components
		// that depends on the current component)
		DisableState disableStateCondition = component.getDisableStateCondition();
		if ((disableStateCondition != null)
				&& disableStateCondition.existsOrConditionWithFieldId(conditionComponent.getId())) {
			boolean newDisableState = isComponentDisable(selectedMcu, component);

			// Cascades only on a real change, which bounds the recursion through
			// updateComponentsState. Visibility changes do not cascade.
			if (newDisableState != component.isDisabled()) {
				// the state has changed now update the current component
				// and all components that depends on it
				component.setDisableState(newDisableState);
				updateComponentsState(selectedMcu, component);
			}
		}
	}

	/**
	 * @param selectedMcu
	 * @param conditionComponent - the component that triggered the state update
	 */
	public static void updateComponentsState(final IMcu selectedMcu,
			final ABaseUIComponentSetting conditionComponent) {
		for (ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {
			updateComponentState(selectedMcu, componentSetting, conditionComponent);

			if (componentSetting instanceof EnumSetting) {
				EnumSetting enumSetting = (EnumSetting) componentSetting;

				// Enum items carry their own conditions, so they are updated with the same
				// trigger.
				for (ItemSetting item : enumSetting.getItems()) {
					updateComponentState(selectedMcu, item, conditionComponent);
				}
			}
		}
	}

	/**
	 * @param selectedMcu
	 * @param id
	 * @return the UI component with the passed id or null if not exists
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingById(final IMcu selectedMcu,
			final String id) {
		for (final ABaseUIComponentSetting componentSetting : selectedMcu.getAllGuiComponentSettings()) {
			// Case-insensitive, unlike getUIComponentSettingById.
			if (id.equalsIgnoreCase(componentSetting.getId())) {
				return componentSetting;
			}
		}
		return null;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @return true if the passed component is visible for the current selected
	 *         IMcu
	 */
	public static boolean isComponentVisible(final IMcu selectedMcu,
			final ABaseUIComponentSetting component) {
		boolean state = true;
		VisibleState visibleConditionState = component.getVisibleStateCondition();

		if (visibleConditionState != null) {
			state = getComponentVisibilityState(selectedMcu, component);
		}

		return state;
	}

	/**
	 * @param selectedMcu
	 * @param component
	 * @return true if the passed component is disable for the current selected
	 *         IMcu
	 */
	public static boolean isComponentDisable(final IMcu selectedMcu, final ABaseUIComponentSetting component) {
		boolean state = false;
		DisableState disableConditionState = component.getDisableStateCondition();

		if (disableConditionState != null) {
			state = getComponentDisableState(selectedMcu, component);
		}

		return state;
	}

	/**
	 * @param value converts a string which represents a hex value into a Long.
	 * @return the parsed value
	 */
	public static Long getLongFromHexString(String value) {
		// "1Fh" becomes "0x1F" and parses to 31. An uppercase "0X" prefix or a leading sign gets a
		// second prefix, and Long.decode then throws NumberFormatException.
		if (value.endsWith("h")) {
			value = UtilsText.safeString(value.substring(0, value.length() - 1));
		}
		if (!value.startsWith("0x")) {
			value = "0x" + value;
		}
		final Long hexValue = Long.decode(value);
		assert hexValue != null;
		return hexValue;
	}

	/**
	 * @param registerApi
	 * @param cores
	 * @return the internal register map structure that is used as entry point for this module
	 */
	public static CustomMap<String, PeripheralInfo> parseRegisterDb(final IRegistersDatabaseAPI registerApi,
			final Collection<ProcessorCore> cores) {
		try {
			final CustomMap<@NonNull String, PeripheralInfo> peripherals = new CustomMap<@NonNull String, PeripheralInfo>();
			final IRegParentPeripheralAPI[] peripheralsDb = registerApi.getPeripherals();
			// Only the first core is used for base addresses. An empty collection throws here, and
			// the catch below turns that into an empty map.
			final ProcessorCore core = cores.iterator().next();
			for (final IRegParentPeripheralAPI peripheral : peripheralsDb) {
				final PeripheralInfo peripheralInfo = new PeripheralInfo();
				BigInteger baseAddress = peripheral.getBaseAddress(core.getName(), null);
				if (baseAddress != null) {
					// Stored as hex without a prefix, for example "40020000". getLongFromHexString
					// adds "0x" when the address is read back.
					peripheralInfo.setBaseAddress(baseAddress.toString(16));
				}
				peripheralInfo.setBlockSize(Integer.valueOf(peripheral.getSizeOfAddrSpace()).toString());
				peripheralInfo.setName(peripheral.getName());
				peripheralInfo.setOffset("0");
				final Map<@NonNull String, RegisterInfo> registers = new HashMap<@NonNull String, RegisterInfo>();
				for (final IRegisterAPI register : peripheral.getRegisters()) {
					final RegisterInfo registerInfo = new RegisterInfo();
					registerInfo.setAddress(Long.toHexString(
							UctUtils.getLongFromHexString(peripheralInfo.getBaseAddress()) + register.getOffset()));
					registerInfo.setSize(Integer.valueOf(register.getWidth()).toString());
					registerInfo.setName(register.getName());
					registerInfo.setResetValue(calculateRegisterResetValue(register));
					// A register stays read-only unless at least one non-reserved field is
					// writable. A register with only reserved fields is therefore read-only.
					boolean registerReadOnly = true;
					final Map<@NonNull String, BitFieldInfo> bitFields = new HashMap<@NonNull String, BitFieldInfo>();
					for (final IRegBitFieldAPI bitField : register.getBitFields()) {
						if (!bitField.isReserved()) {
							final BitFieldInfo bitFieldInfo = new BitFieldInfo();
							if (bitField.isReadOnly()) {
								bitFieldInfo.setAccess(AccessMode.MODE_RO);
							} else {
								bitFieldInfo.setAccess(AccessMode.MODE_RW);
								registerReadOnly = false;
							}
							bitFieldInfo.setDescription(bitField.getDescription());
							bitFieldInfo.setName(bitField.getName());
							bitFieldInfo.setOffset(Short.valueOf(bitField.getOffset()).toString());
							bitFieldInfo.setWidth(Short.valueOf(bitField.getWidth()).toString());
							// Duplicate field, register or peripheral names keep the last entry
							// seen.
							bitFields.put(bitField.getName(), bitFieldInfo);
						}
					}
					registerInfo.setBitFields(bitFields);
					registerInfo.setAccess(registerReadOnly ? AccessMode.MODE_RO : AccessMode.MODE_RW);
					registers.put(register.getName(), registerInfo);
				}
				peripheralInfo.setRegisters(registers);
				peripherals.put(peripheral.getName(), peripheralInfo);
			}
			return peripherals;
		} catch (final Exception e) {
			// Any failure drops everything parsed so far. Callers get an empty map, never a
			// partial one.
			LOGGER.severe("Cannot parse the registers database " + e.getMessage());
		}
		return new CustomMap<String, PeripheralInfo>();
	}

	private static String calculateRegisterResetValue(final IRegisterAPI register) {
		long resetValue = 0x0;
		for (final IRegBitFieldAPI bitField : register.getBitFields()) {
			// Fields are added, not OR-ed, and reserved fields are included. A field at offset 4
			// with reset 3 plus one at offset 0 with reset 1 gives "0x31". A shift of 64 or more
			// wraps, because Java masks long shift counts to 6 bits.
			resetValue += (bitField.getResetValue().longValue() << bitField.getOffset());
		}
		return "0x" + Long.toHexString(resetValue);
	}

	public static boolean isValueInRange(final long valueToTest, final String minValue, final String maxValue) {
		boolean currentStatus = true;

		// An empty bound means unbounded on that side. Both empty is always in range. Bounds are
		// inclusive.
		if (!(minValue.isEmpty()) && !(maxValue.isEmpty())) {
			long minValueLong = getLongValueFromString(minValue);
			long maxValueLong = getLongValueFromString(maxValue);

			if ((minValueLong > valueToTest) || (valueToTest > maxValueLong)) {
				currentStatus = false;
			}
		} else if (!(minValue.isEmpty()) && (maxValue.isEmpty())) {
			long minValueLong = getLongValueFromString(minValue);

			currentStatus = (valueToTest >= minValueLong);
		} else if (minValue.isEmpty() && !(maxValue.isEmpty())) {
			long maxValueLong = getLongValueFromString(maxValue);

			currentStatus = (valueToTest <= maxValueLong);
		}

		return currentStatus;
	}

	/**
	 * @param frequency
	 * @param unit
	 * @return the period from a passed oscillator frequency (assume as Hz)
	 *         based on the passed unit
	 */
	public static double getFreqToTimeConversion(final double frequency, final TimeUnit unit) {
		double result = 0;
		// Frequency must be above zero, otherwise the result is 0. 8e6 Hz in NANO_SECOND gives
		// 125.
		if (Double.compare(frequency, 0) == 1) {
			switch (unit) {
			case NANO_SECOND:
				result = 1e9 / frequency;
				break;

			case MICRO_SECOND:
				result = 1e6 / frequency;
				break;

			case MILLI_SECOND:
				result = 1000 / frequency;
				break;

			default:
				break;
			}
		}
		return result;
	}

	/**
	 * @param frequency the frequency in pure Hz
	 * @param unit the unit on which we want to convert to.
	 * @return the frequency scaled to the passed unit, 0 for unsupported units
	 */
	public static double getFreqScaleConversion(final double frequency, final FrequencyUnit unit) {
		double result = 0;
		switch (unit) {
		case HERTZ:
			result = frequency;
			break;

		case KILO_HERTZ:
			result = frequency / 1000;
			break;

		case MEGA_HERTZ:
			result = frequency / 1e6;
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * @param period the period in nanoseconds
	 * @param unit the unit on which we want to convert to.
	 * @return the period scaled to the passed unit, 0 for unsupported units
	 */
	public static double getPeriodScaleConversion(final double period, final TimeUnit unit) {
		double result = 0;
		switch (unit) {
		case NANO_SECOND:
			result = period;
			break;

		case MICRO_SECOND:
			// Input is in nanoseconds: 2500 becomes 2.5 in MICRO_SECOND.
			result = period / 1000;
			break;

		case MILLI_SECOND:
			result = period / 1e6;
			break;

		default:
			break;
		}
		return result;
	}

	public static String getFreqAutoScaleConversion(final double frequency) {

		// "#.00" prints no leading zero, so 0.5 shows as ".50". Rounding is DecimalFormat's
		// default HALF_EVEN.
		final DecimalFormat numberFormat = new DecimalFormat("#.00");

		FrequencyUnit unit;

		/**
		 * We define a default unit based on the range in which we are working.
		 */
		if (Double.compare(frequency, 1000) == -1) {
			unit = FrequencyUnit.HERTZ;
		} else if (Double.compare(frequency, 1e6) == -1) {
			unit = FrequencyUnit.KILO_HERTZ;
		} else {
			unit = FrequencyUnit.MEGA_HERTZ;
		}

		/**
		 * Zero is shown without decimals, otherwise get the scale conversion and return it.
		 */
		if (Double.compare(frequency, 0) == 0) {
			return String.valueOf(0) + " " + unit;
		} else {
			final double result = getFreqScaleConversion(frequency, unit);
			return numberFormat.format(result) + " " + unit;
		}
	}

	public static String getPeriodAutoScaleConversion(final double period) {
		final DecimalFormat numberFormat = new DecimalFormat("#.00");
		TimeUnit unit;
		// Same thresholds as frequency: below 1000 ns, then below 1e6 ns, otherwise milliseconds.
		if (Double.compare(period, 1000) == -1) {
			unit = TimeUnit.NANO_SECOND;
		} else if (Double.compare(period, 1e6) == -1) {
			unit = TimeUnit.MICRO_SECOND;
		} else {
			unit = TimeUnit.MILLI_SECOND;
		}

		if (Double.compare(period, 0) == 0) {
			return String.valueOf(0) + " " + unit;
		} else {
			final double result = getPeriodScaleConversion(period, unit);
			return numberFormat.format(result) + " " + unit;
		}
	}

	/**
	 * @param firstMatcher
	 * @param secondMatcher
	 * @return 0 if same regex editor ID, positive number if first regex editor
	 *         ID > second regex editor ID negative number if first regex editor
	 *         ID < second regex editor ID
	 */
	public static int compareMathcerGroups(final Matcher firstMatcher, final Matcher secondMatcher) {
		// Both matchers must already have matched, and the second needs at least as many groups as
		// the first. Groups that are null on either side are skipped.
		for (int index = 1; index <= firstMatcher.groupCount(); index++) {
			// compare each group (1 by 1)
			if ((firstMatcher.group(index) != null) && (secondMatcher.group(index) != null)) {
				// detect if the string is a number (only digits)
				Matcher firstNumericID = DIGITS_ONLY.matcher(firstMatcher.group(index));
				Matcher secondNumericID = DIGITS_ONLY.matcher(secondMatcher.group(index));
				int result = 0;
				// DIGITS_ONLY also matches an empty group, and with MULTILINE one all-digit line
				// is enough. Both groups must be non-empty digit strings that fit in an int, or
				// parseInt throws.
				if ((firstNumericID != null) && (secondNumericID != null) && firstNumericID.find()
						&& secondNumericID.find()) {
					// both groups are numbers
					result = Integer.parseInt(firstNumericID.group()) - Integer.parseInt(secondNumericID.group());
				} else {
					// at least one of the groups is a text ID - use normal
					// lexicographical order
					final String firstMatcherInputSeq = firstMatcher.group(index);
					final String secondMatcherInputSeq = secondMatcher.group(index);
					if ((firstMatcherInputSeq != null) && (secondMatcherInputSeq != null)) {
						result = firstMatcherInputSeq.compareTo(secondMatcherInputSeq);
					}
				}

				if (result != 0) {
					return result;
				}
			}
		}
		return 0;
	}

	/**
	 * @param currentPane   The {@link VBox} whose is inside a {@link ScrollPane}.
	 * @param node          The {@link Node} whose bounds are used to compute the desired value.
	 */
	public static void ensureVisible(final VBox currentPane, final Node node) {
		// find the scroll pane
		ScrollPane pane = null;
		Parent parent = currentPane.getParent();
		// Walks up to the nearest ScrollPane ancestor, not just the direct parent.
		while ((parent != null) && !(parent instanceof ScrollPane)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			pane = (ScrollPane) parent;
		}

		// Asserts only run with -ea. Without them, a VBox with no ScrollPane ancestor fails with a
		// NullPointerException on the next use of pane.
		assert pane != null;

		// determine where to move the scroll bar
		assert pane.getContent() != null;
		final double h = pane.getContent().getBoundsInLocal().getHeight();
		final double y = (node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2.0;
		final double v = pane.getViewportBounds().getHeight();
		// Centers the node in the viewport. With h=1000, v=200 and node center y=600, this sets
		// (600-100)/800 = 0.625 of vmax. y is in the node's parent coordinates and is read as
		// content coordinates. h equal to v divides by zero.
		pane.setVvalue(pane.getVmax() * ((y - 0.5 * v) / (h - v)));
	}

	/**
	 * @param currentPane   The {@link VBox} whose is inside a {@link ScrollPane}.
	 * @param scrollPosition The position on the scroll bar.
	 */
	public static void ensureVisible(final VBox currentPane, final double scrollPosition) {
		// find the scroll pane
		ScrollPane pane = null;
		Parent parent = currentPane.getParent();
		while ((parent != null) && !(parent instanceof ScrollPane)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			pane = (ScrollPane) parent;
		}

		assert pane != null;

		pane.setVvalue(scrollPosition);
	}

	public static void runNowOrRunLater(final Runnable runnable) {
		try {
			if (Platform.isFxApplicationThread()) {
				runnable.run();
			} else {
				// Off the FX thread the call returns at once and the runnable runs later on the FX
				// thread.
				final FutureTask<?> futureTask = new FutureTask<Object>(runnable, true);
				Platform.runLater(futureTask);
			}
		} catch (final Exception e) {
			// This only covers the synchronous branch. When the runnable is queued, the FutureTask
			// captures its exception and nothing here logs it.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
