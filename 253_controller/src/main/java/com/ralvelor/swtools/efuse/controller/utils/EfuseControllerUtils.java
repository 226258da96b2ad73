package com.ralvelor.swtools.efuse.controller.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.uct.xml.settings.ConstraintsTable;
import com.ralvelor.swtools.common.uct.xml.settings.DisableState;
import com.ralvelor.swtools.common.uct.xml.settings.LimitValues;
import com.ralvelor.swtools.common.uct.xml.settings.VisibleState;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.ComponentTypes;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;
import com.ralvelor.swtools.efuse.xml.settings.FuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.HeaderSetting;
import com.ralvelor.swtools.efuse.xml.settings.MemberFuseStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseField;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseWord;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility class for general eFuse Programming Application functionalities.
 *
 */
public class EfuseControllerUtils {

	/**
	 * Initializes all UI components disable/visible states based on Constraints
	 * found in Tool Configuration file, for the given MCU.
	 *
	 * @param selectedMcu The MCU to initialize UI settings.
	 */
	public static void initAllComponentsState(final IEfuseMcu selectedMcu) {
		final ConstraintsTable constraints = selectedMcu.getEfuseXmlConfig().getConstraints();
		for (final EfuseEntity efuseEntity : selectedMcu.getAllEfuseEntities()) {
			initComponentState(efuseEntity.getUIComponentSetting(), constraints);
			if (efuseEntity.getUIComponentSetting() instanceof EfuseEnumSetting) {
				final EfuseEnumSetting enumSetting = (EfuseEnumSetting) efuseEntity.getUIComponentSetting();
				for (final ItemSetting item : enumSetting.getItems()) {
					initComponentState(item, constraints);
				}
			}
		}
	}

	/**
	 * Initializes All UI components values for the given MCU.
	 *
	 * @param selectedMcu The MCU to initialize UI settings.
	 */
	public static void initAllComponentsValues(final IEfuseMcu selectedMcu) {
		for (final EfuseEntity efuseEntity : selectedMcu.getAllEfuseEntities()) {
			final ABaseUIComponentSetting component = efuseEntity.getUIComponentSetting();
			// Array settings are emptied before the init value is applied.
			if (component instanceof ArraySetting) {
				((ArraySetting) component).getSettings().clear();
			}
			// Initialize UI settings for the component based on the 'init' attribute
			// provided in the tool configuration XML file.
			component.setCurrentValue(component.getInitValue());
			if (component instanceof EfuseEnumSetting) {
				final ItemSetting defaultItem = ((EfuseEnumSetting) component).getItems().stream().filter(
						x -> x.getId().equals(component.getInitValue())).findFirst().orElse(null);
				if (defaultItem != null) {
					((EfuseEnumSetting) component).setCurrentSelection(defaultItem.getLabel());
				}
			}
			// The default goes to the fuse field when there is one, otherwise to the whole parent
			// fuse word.
			final long defaultValue = UctUtils.getUIComponentDefaultValue(component);
			final FuseField associatedFuseField = efuseEntity.getFuseField();
			if (associatedFuseField != null) {
				associatedFuseField.setValueToWrite(defaultValue);
			} else {
				final FuseWord associatedFuseWord = efuseEntity.getParentFuseWord();
				if (associatedFuseWord != null) {
					associatedFuseWord.setValueToWrite(defaultValue);
				}
			}
		}
	}

	/**
	 * Resets all UI settings of the struct, including nested structs, to their init values.
	 *
	 * @param structSetting The struct setting to reset.
	 */
	public static void resetStructSetting(final EfuseStructSetting structSetting) {
		for (final ABaseUIComponentSetting childSetting : structSetting.getChildrenComponents()) {
			childSetting.setCurrentValue(childSetting.getInitValue());
			final EfuseEntity associatedEfuseEntity = getEfuseEntity(childSetting);
			if (associatedEfuseEntity != null) {
				final FuseField associatedFuseField = associatedEfuseEntity.getFuseField();
				if (associatedFuseField != null) {
					associatedFuseField.setValueToWrite(UctUtils.getUIComponentDefaultValue(childSetting));
				} else {
					final FuseWord associatedFuseWord = associatedEfuseEntity.getParentFuseWord();
					if (associatedFuseWord != null) {
						associatedFuseWord.setValueToWrite(UctUtils.getUIComponentDefaultValue(childSetting));
					}
				}
			}
			// Dependents are updated after each child so they reflect the reset value. Nested
			// structs are reset after the direct children.
			updateComponentsState(childSetting);
		}
		for (final EfuseStructSetting childStructSetting : structSetting.getStructSettings()) {
			resetStructSetting(childStructSetting);
		}
	}

	/**
	 * Returns the eFuse entity whose UI setting is the given component.
	 *
	 * @param component The UI setting to search for.
	 * @return The associated eFuse entity, NULL if none was found.
	 */
	public static @Nullable EfuseEntity getEfuseEntity(final ABaseUIComponentSetting component) {
		for (final EfuseEntity efuseEntity : EfuseController.getInstance().getEfuseMcu().getAllEfuseEntities()) {
			// The first entity whose setting equals the component wins. This is a linear scan over
			// all entities.
			if (component.equals(efuseEntity.getUIComponentSetting())) {
				return efuseEntity;
			}
		}
		return null;
	}

	/**
	 * Calculates all UI settings expressions for the given MCU.
	 *
	 * @param selectedMcu The selected MCU to process.
	 */
	public static void computeAllGuiComponentsExpressions(final IEfuseMcu selectedMcu) {
		for (final EfuseEntity efuseEntity : selectedMcu.getAllEfuseEntities()) {
			computeGuiComponentExpression(efuseEntity.getUIComponentSetting());
		}
	}

	/**
	 * Calculates value for the given UI setting expression.
	 *
	 * @param component
	 */
	public static void computeGuiComponentExpression(final ABaseUIComponentSetting component) {
		if (!component.getValueExpression().isEmpty()) {
			// The result is passed as 0x-hex so that setUIComponentValue can decode it.
			setUIComponentValue(component, "0x" + Long.toHexString(
					EfuseExpressions.getLongValueFromExpression(component.getValueExpression())));
		}
	}

	/**
	 * Sets the UI setting value as integer value.
	 *
	 * @param component
	 * @param value
	 */
	public static void setUIComponentValue(final ABaseUIComponentSetting component, final String value) {
		if (component instanceof EfuseEnumSetting) {
			final EfuseEnumSetting enumSetting = (EfuseEnumSetting) component;
			final List<ItemSetting> enumItems = getEnumSettingItems(enumSetting);
			for (final ItemSetting item : enumItems) {
				// Enum values must be decimal or 0x-hex for Long.decode. A value matching no item
				// leaves the selection unchanged.
				if (Long.valueOf(item.getValueToWrite()).equals(Long.decode(value))) {
					enumSetting.setCurrentValue(item.getId());
					enumSetting.setCurrentSelection(item.getLabel());
					break;
				}
			}
		} else if (component instanceof EfuseBoolSetting) {
			final EfuseBoolSetting boolSetting = (EfuseBoolSetting) component;
			// Any value other than 1 becomes "false".
			final String valueToSet = Long.decode(value).equals(Long.valueOf(1)) ? "true" : "false";
			boolSetting.setCurrentValue(valueToSet);
		} else if (component instanceof EfuseIntegerSetting) {

			component.setCurrentValue(value);
		}
		// Fuse values are updated only for numeric input. An ECC entity that has no fuse field
		// never writes its fuse word.
		if (NumberFormatValidator.isValidDecimal(value) || NumberFormatValidator.isValidHexadecimal(value)) {
			final EfuseEntity efuseEntity = getEfuseEntity(component);
			if (efuseEntity != null) {
				final FuseField associatedFuseField = efuseEntity.getFuseField();
				if (associatedFuseField != null) {
					associatedFuseField.setValueToWrite(Long.decode(value));
				} else {
					final FuseWord associatedFuseWord = efuseEntity.getParentFuseWord();
					if (associatedFuseWord != null && !efuseEntity.isEccField()) {
						associatedFuseWord.setValueToWrite(Long.decode(value));
					}
				}
			}
		}
	}

	/**
	 * Initializes the disable/visible state for a UI component based on the Tool Configuration file contents.
	 *
	 * @param component The component to initialize.
	 * @param constraints List with Tool Configuration file reference Constraints.
	 */
	private static void initComponentState(final ABaseUIComponentSetting component,
			final ConstraintsTable constraints) {
		for (final String constraintReference : component.getConstraintsReferences()) {
			if (!constraintReference.isEmpty()) {
				// A reference that resolves to a visible state is never checked again as a disable
				// state. Each non-empty reference is applied in order.
				final VisibleState visibleState = constraints.getVisibleStateById(constraintReference);
				if (visibleState != null) {
					component.setVisibleStateCondition(visibleState);
					// This visibility check may also write the component's fuse field.
					boolean state = isComponentVisible(component);
					component.setVisibleState(state);
					setChildrenVisibility(component, state);
				} else {
					final DisableState disableState = constraints.getDisableStateById(constraintReference);
					if (disableState != null) {
						component.setDisableStateCondition(disableState);
						component.setDisableState(isComponentDisable(component));
					}
				}
			}
		}
	}

	/**
	 * Sets the fuse member value to write, using the disable state value when the
	 * member's disable conditions are met and its default value otherwise.
	 *
	 * @param selectedMcu The selected MCU.
	 * @param fuseStructure The fuse structure containing the member.
	 * @param fuseMember The fuse member to set the value for.
	 */
	public static void setFuseMemberValueBasedOnDisableState(final IEfuseMcu selectedMcu,
			final FuseStructSetting fuseStructure, final MemberFuseStructSetting fuseMember) {
		boolean state = false;
		long memberValueToWrite = UctUtils.getLongValueFromString(fuseMember.getDefaultValue());
		final String constraintReference = fuseMember.getConstraintReference();
		if (!constraintReference.isEmpty()) {
			final ConstraintsTable constraints = selectedMcu.getEfuseXmlConfig().getConstraints();
			final DisableState disableState = constraints.getDisableStateById(constraintReference);
			if (disableState != null) {
				final List<String> allAndDisableConditions = disableState.getAllAndConditions();
				// AND conditions take priority; the OR list is used only when there are none. With
				// AND, state starts true and conditions whose field or member is not found are
				// skipped. If every condition is skipped, the disable value is still applied.
				if (!allAndDisableConditions.isEmpty()) {
					state = true;
					for (int index = 0; index < allAndDisableConditions.size(); index++) {
						final String condition = allAndDisableConditions.get(index);
						final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
						final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
						if (disableCondField != null && disableCondValue != null) {
							final MemberFuseStructSetting conditionMember = fuseStructure.getMemberById(
									disableCondField);
							final boolean conditionState = disableState.getState();
							if (conditionMember != null) {
								// '==' binds tighter than '&', so each term is conditionState &
								// (memberValue == conditionValue). When getState() is false, every
								// AND result is false.
								state &= conditionState & conditionMember.getValueToWrite() == UctUtils
										.getLongValueFromString(disableCondValue);
							}
						}
					}
				} else {
					final List<String> allOrDisableConditions = disableState.getAllOrConditions();
					state = false;
					for (int index = 0; index < allOrDisableConditions.size(); index++) {
						final String condition = allOrDisableConditions.get(index);
						final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
						final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
						if (disableCondField != null && disableCondValue != null) {
							final MemberFuseStructSetting conditionMember = fuseStructure.getMemberById(
									disableCondField);
							final boolean conditionState = disableState.getState();
							if (conditionMember != null) {
								state |= conditionState & conditionMember.getValueToWrite() == UctUtils
										.getLongValueFromString(disableCondValue);
							}
						}
					}
				}
				// The disable value replaces the member default only when the combined conditions
				// hold.
				if (state) {
					memberValueToWrite = disableState.getValueToWrite();
				}
			}
		}
		fuseMember.setValueToWrite(memberValueToWrite);
	}

	/**
	 * Updates the Serial Boot Header disabled state based on its disable constraint.
	 *
	 * @param selectedMcu
	 */
	public static void updateHeaderDisabledState(final IEfuseMcu selectedMcu) {
		boolean state = false;
		final HeaderSetting header = selectedMcu.getEfuseXmlConfig().getSerialBootHeader();
		if (header != null) {
			// Set Serial Boot Header disabled state based on the UI settings in its disable conditions.
			final String constraintReference = header.getConstraintReference();
			if (!constraintReference.isEmpty()) {
				final ConstraintsTable constraints = selectedMcu.getEfuseXmlConfig().getConstraints();
				final DisableState disableState = constraints.getDisableStateById(constraintReference);
				if (disableState != null) {
					final List<String> allDisableConditions = disableState.getAllOrConditions();
					for (int index = 0; index < allDisableConditions.size(); index++) {
						final String condition = allDisableConditions.get(index);
						final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
						final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
						if (disableCondField != null && disableCondValue != null) {
							final ABaseUIComponentSetting conditionComponent = getUIComponentSettingById(
									disableCondField);
							final boolean conditionState = disableState.getState();
							if (conditionComponent != null) {
								// Values are compared as strings. Only the OR conditions affect
								// the header. A missing or empty constraint leaves the header
								// enabled.
								state |= conditionState & conditionComponent.getCurrentValue().equals(
										disableCondValue);
							}
						}
					}
				}
			}
			header.setDisable(state);
		}
	}

	/**
	 * Updates the visible/disable states of all UI components that depend on the given component.
	 *
	 * @param conditionComponent The component whose value has changed.
	 */
	public static void updateComponentsState(final ABaseUIComponentSetting conditionComponent) {
		final IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		for (final EfuseEntity efuseEntity : selectedMcu.getAllEfuseEntities()) {
			final ABaseUIComponentSetting componentSetting = efuseEntity.getUIComponentSetting();
			updateComponentState(componentSetting, conditionComponent);
			if (componentSetting instanceof EfuseEnumSetting) {
				final EfuseEnumSetting enumSetting = (EfuseEnumSetting) componentSetting;
				for (final ItemSetting item : enumSetting.getItems()) {
					updateComponentState(item, conditionComponent);
				}
			}
		}
	}

	/**
	 * Sets visibleState condition for all user settings present inside the struct settings
	 *
	 * @param component
	 * @param state
	 */
	public static void setChildrenVisibility(final ABaseUIComponentSetting component, final boolean state) {
		if (component instanceof EfuseStructSetting) {
			final List<ABaseUIComponentSetting> childrenList = ((EfuseStructSetting) component)
					.getChildrenComponents();
			for (final ABaseUIComponentSetting child : childrenList) {
				// A struct's state overrides the visibility of every descendant, recursively.
				// Non-struct components are left unchanged.
				child.setVisibleState(state);
				setChildrenVisibility(child, state);
			}
			return;
		}
	}

	/**
	 * Updates the visible/disable state of the component if it depends on the condition component.
	 *
	 * @param component The component to update.
	 * @param conditionComponent The component whose value has changed.
	 */
	@SuppressWarnings("null")
	private static void updateComponentState(final ABaseUIComponentSetting component,
			final ABaseUIComponentSetting conditionComponent) {
		final VisibleState visibleStateCondition = component.getVisibleStateCondition();
		if (visibleStateCondition != null) {
			// Check if any Visible condition has changed and if the component is affected by the
			// Conditions change.
			if (visibleStateCondition.existsOrConditionWithFieldId(conditionComponent.getId())) {
				final boolean state = isComponentVisible(component);
				component.setVisibleState(state);
				setChildrenVisibility(component, state);
			}
		}
		final DisableState disableStateCondition = component.getDisableStateCondition();
		if (disableStateCondition != null) {
			// Check if any Disable Condition has changed and if the component is affected by the
			// Conditions change.
			if (disableStateCondition.existsOrConditionWithFieldId(conditionComponent.getId())) {
				// The value this returns is computed together with a write to the associated fuse
				// field as a side effect.
				final boolean newDisableState = isComponentDisable(component);
				// Dependents are updated again only when the disable state really changes. This
				// stops the recursive cascade once the states settle.
				if (newDisableState != component.isDisabled()) {
					component.setDisableState(newDisableState);
					updateComponentsState(component);
				}
			}
		}
	}

	/**
	 * @return The component types of the current eFuse layout.
	 */
	public static ComponentTypes getComponentTypes() {
		return EfuseController.getInstance().getEfuseXmlConfig().getLayoutComponents().getComponentTypes();
	}

	/**
	 * If the UI setting for the provided component has a label specified in the Tool Configuration file, that label will be returned.
	 * Otherwise if there is a type id specified, firstly the type will be determined from the Tool Configuration file, then the label
	 * from the type will be returned.
	 *
	 * @param component
	 * @return
	 */
	public static String getLabel(final ABaseUIComponentSetting component) {
		final ComponentTypes componentTypes = getComponentTypes();
		// A component's own label wins, then the type's label. If neither exists, the result is
		// "".
		if (!component.getLabel().isEmpty()) {
			return component.getLabel();
		} else {
			final ABaseUIComponentSetting componentType = componentTypes.getComponentTypeById(
					component.getTypeComponentId());
			if (componentType != null) {
				return componentType.getLabel();
			}
		}
		return "";
	}

	/**
	 * If the EfuseEnumSetting setting has items specified in the xml file, then that items list will be returned.
	 * Otherwise it will search the component types for the enum type based on typeId.
	 *
	 * @param enumSetting
	 * @return
	 */
	public static List<ItemSetting> getEnumSettingItems(final EfuseEnumSetting enumSetting) {
		final ComponentTypes componentTypes = getComponentTypes();
		if (!enumSetting.getItems().isEmpty()) {
			return enumSetting.getItems();
		} else {
			final EfuseEnumSetting enumSettingType = componentTypes.getEnumTypeById(enumSetting.getTypeComponentId());
			if (enumSettingType != null) {
				// The type's items are copied into the setting's own list. Later calls then return
				// the setting's own items.
				enumSetting.getItems().addAll(enumSettingType.getItems());
				return enumSettingType.getItems();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Returns the corresponding UI Setting for the given id, if exists.
	 *
	 * @param id The id of the UI setting to search for.
	 * @return The UI Setting setting, if a setting was found for the given id. NULL otherwise.
	 */
	public static @Nullable ABaseUIComponentSetting getUIComponentSettingById(final String id) {
		final IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		final List<EfuseEntity> efuseEntities = selectedMcu.getAllEfuseEntities();
		for (int i = 0; i < efuseEntities.size(); i++) {
			EfuseEntity efuseEntity = efuseEntities.get(i);
			if (id.equals(efuseEntity.getUIComponentSetting().getId())) {
				return efuseEntity.getUIComponentSetting();
			}
		}
		return null;
	}

	/**
	 * Associate the parentFuseWord and the fuseField for each BaseUISettingEfuseEntity.
	 *
	 * @param mcu the current MCU.
	 */
	public static void associateUISettingsWithFusesElements(final IEfuseMcu mcu) {
		for (final EfuseEntity baseUISettingEfuseEntity : mcu.getAllEfuseEntities()) {
			final FuseWord parentFuseWord = EfuseUtils.getFuseWordByID(
					mcu.getAllFuseWords(), baseUISettingEfuseEntity.getParentFuseWordID());
			// A field is looked up only inside the entity's parent word. Entities with no matching
			// word keep their earlier associations.
			if (parentFuseWord != null) {
				baseUISettingEfuseEntity.setParentFuseWord(parentFuseWord);
				final FuseField fuseField = EfuseUtils.getFuseFieldByID(parentFuseWord,
						baseUISettingEfuseEntity.getFuseFieldID());
				if (fuseField != null) {
					baseUISettingEfuseEntity.setFuseField(fuseField);
				}
			}
		}
	}

	/**
	 * Calculates the value to be written for a FuseWord, using bits mask
	 * operations given by valueExpression.
	 *
	 * @param fuseWord The currently selected Fuse Word.
	 */
	public static void calculateFuseValueBasedOnExpression(final FuseWord fuseWord) {
		final String valueExpression = fuseWord.getXmlSetting().getValueExpression();
		// The expression is split on single spaces into "fieldId op mask" (3 tokens) or "fieldId
		// op1 mask1 op2 mask2" (5 tokens). Any other token count writes 0 to the fuse word.
		final String[] valueExpressionParams = valueExpression.split("\\ ");
		final String fieldId = valueExpressionParams[0];
		final ABaseUIComponentSetting componentSetting = getUIComponentSettingById(fieldId);
		// If the setting is missing or its value is not numeric, the fuse word's current value is
		// used as the input.
		long componentValue = fuseWord.getValueToWrite();
		if (componentSetting != null) {
			final String componentValueStr = componentSetting.getCurrentValue();
			if (NumberFormatValidator.isValidDecimal(componentValueStr)
					|| NumberFormatValidator.isValidHexadecimal(componentValueStr)) {
				componentValue = Long.decode(componentValueStr);
			}
		}
		long fuseValue = 0;
		switch (valueExpressionParams.length) {
		case 3:
			final String operator = valueExpressionParams[1];
			final String maskStr = valueExpressionParams[2];
			fuseValue = EfuseUtils.getValueBasedOnBitOperation(componentValue, operator,
					UctUtils.getLongValueFromString(maskStr));
			break;
		case 5:
			final String operator1 = valueExpressionParams[1];
			final String maskStr1 = valueExpressionParams[2];
			final String operator2 = valueExpressionParams[3];
			final String maskStr2 = valueExpressionParams[4];
			final long mask1 = UctUtils.getLongValueFromString(maskStr1);
			final long mask2 = UctUtils.getLongValueFromString(maskStr2);
			// The second operation is applied to the result of the first.
			final long intermediateValue = EfuseUtils.getValueBasedOnBitOperation(componentValue, operator1, mask1);
			fuseValue = EfuseUtils.getValueBasedOnBitOperation(intermediateValue, operator2, mask2);
			break;
		default:
			// do nothing
			break;
		}
		fuseWord.setValueToWrite(fuseValue);
	}

	/**
	 * Calculates fuse word value for all the fuses words of the given MCU.
	 *
	 * @param selectedMcu the selected MCU.
	 */
	public static void calculateAllFuseWordsValues(final IEfuseMcu selectedMcu) {
		for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			calculateFuseWordValue(fuseWord);
		}
	}

	/**
	 * Calculates Fuse Word value.
	 *
	 * @param fuseWord The fuse word to calculate value for.
	 */
	public static void calculateFuseWordValue(final FuseWord fuseWord) {
		// A value expression takes precedence over fields. A word with neither keeps its value.
		if (!fuseWord.getXmlSetting().getValueExpression().isEmpty()) {
			calculateFuseValueBasedOnExpression(fuseWord);
		} else if (!fuseWord.getFuseFields().isEmpty()) {
			EfuseUtils.calculateFuseValueBasedOnFields(fuseWord);
		}
	}

	/**
	 * Calculates the value to write for all members of the fuse structures of the given MCU.
	 *
	 * @param selectedMcu The MCU for the value will be calculated.
	 */
	public static void calculateAllFusesMembersValues(final IEfuseMcu selectedMcu) {
		for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
			if (fuseStructure != null) {
				for (final MemberFuseStructSetting fuseMember : fuseStructure.getMembersList()) {
					if (!fuseMember.getValueExpression().isEmpty()) {
						final long fuseMemberValueToWrite = EfuseExpressions.getLongValueFromExpression(
								fuseMember.getValueExpression());
						fuseMember.setValueToWrite(fuseMemberValueToWrite);
					} else {
						// Verify is FuseMember belongs to FuseStruct that is disabled and used the default
						// value if needed.
						setFuseMemberValueBasedOnDisableState(selectedMcu, fuseStructure, fuseMember);
					}
				}
			}
		}
	}

	/**
	 * Bits mask operations for the given valueExpression can be performed on each FuseField of FuseWord.
	 * In this method FuseField value is calculated separately for each FuseField.
	 *
	 * @param mcu     the selected MCU
	 * @param fuseWord the fuse word from which the fuse field calculates its value.
	 */
	public static void calculateFuseFieldsBasedOnWord(final IEfuseMcu mcu, final FuseWord fuseWord) {
		if (!fuseWord.getFuseFields().isEmpty()) {
			long fieldValue = 0;
			for (final FuseField fuseField : fuseWord.getFuseFields()) {
				final int fieldOffset = fuseField.getXmlSetting().getOffset();
				// Fields are numbered from the MSB down, so the offset is the field's top bit and
				// the shift drops the bits below it. For example, offset 7 and size 4 cover bits
				// 7..4, the shift is (7 - 4) + 1 = 4, and a word value of 0xA5 gives field value
				// 0xA.
				final int fieldSize = fuseField.getXmlSetting().getSizeValueInBits();
				// This calculation is based on the fact that fuse fields are filled from MSB to LSB.
				fieldValue = (fuseWord.getValueToWrite() & UctUtils.getBitsMaskValue(fieldOffset, fieldSize))
						>> ((fieldOffset - fieldSize) + 1);
				// If fuse field is associated with multiple UI components then set the value to fuse field
				// only for the visible UI component of the multiple UI settings.
				ABaseUIComponentSetting component = null;
				// For a field shared by several components, the value is written whatever its
				// visibility. Only the component shown by the storage constraints gets the new
				// value. If there is no storage configuration, the field and the UI are left
				// untouched.
				if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, fuseField.getXmlSetting().getId())) {
					final StorageEfuseConfiguration stEfuseConfig = StorageEfuseUtils.getStorageEfuseConfig();
					if (stEfuseConfig != null) {
						// Storage is refreshed before the lookup so the visibility test sees the
						// values just decoded.
						StorageEfuseUtils.updateStorageEfuseconfig(mcu);
						component = getComponentSettingBasedOnConstraints(
								stEfuseConfig.getFuseWords(), fuseField.getXmlSetting().getId());
						fuseField.setValueToWrite(fieldValue);
					}
				} else {
					component = EfuseUtils.getComponentSettingById(mcu, fuseField.getXmlSetting().getId());
					if (component != null) {
						// The expression reads as (visible && !disabled) || lockSetting, so a
						// lock-bits field is written even when its component is hidden or
						// disabled. Any other field that is hidden or disabled is written as 0.
						boolean state = UctUtils.getComponentVisibilityState(
								EfuseController.getInstance().getEfuseMcu(), component)
								&& !isComponentDisable(component)
								|| EfuseExpressions.isFuseFieldLockSetting(
										fuseField, mcu.getAllFuseWords());
						if (state) {
							fuseField.setValueToWrite(fieldValue);
						} else {
							fuseField.setValueToWrite(0);
						}
					}
				}
				// The UI is set from the field's value to write, not from fieldValue. A field
				// zeroed above therefore shows 0 in its component.
				if (component != null) {
					setUIComponentValue(component, "0x" + Long.toHexString(fuseField.getValueToWrite()));
				}
			}
		}
	}

	/**
	 * Builds the bytes of the fuse structure of the given fuse word from its members values.
	 *
	 * @param fuseWord The fuse word to get bytes for.
	 * @return The fuse structure bytes, empty if the fuse word has no structure.
	 */
	public static byte[] getFuseBytesToWrite(final FuseWord fuseWord) {
		// A fuse word without a structure yields an empty array.
		ByteBuffer fuseBytes = ByteBuffer.allocate(0);
		final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
		if (fuseStructure != null) {
			final int sizeInBytes = fuseStructure.getSizeValueInBytes();
			fuseBytes = ByteBuffer.allocate(sizeInBytes);
			for (final MemberFuseStructSetting fuseMember : fuseStructure.getMembersList()) {
				final int fuseMemberOffset = fuseMember.getOffset();
				final int fuseMemberSizeInBytes = fuseMember.getSizeValueInBytes();
				// Each member is already in its own byte order. The whole structure is then
				// converted again to the structure's byte order.
				final byte[] fuseMemberBytes = getBytesToWriteForFuseMember(fuseMember);
				for (int i = 0; i < fuseMemberSizeInBytes; i++) {
					// Absolute puts place each member at its own offset. Offset plus size must
					// stay within the structure size, or put throws IndexOutOfBoundsException.
					fuseBytes.put(fuseMemberOffset + i, fuseMemberBytes[i]);
				}
			}
			// Convert the entire fuse to correct byte order.
			NumberFormatter.convertEndianness(Objects.requireNonNull(fuseBytes.array()), sizeInBytes,
					fuseStructure.getByteOrder());
		}
		return fuseBytes.array();
	}

	/**
	 * Converts the fuse member value to write into bytes in the member's byte order.
	 *
	 * @param fuseMember The fuse member.
	 * @return The fuse member bytes.
	 */
	private static byte[] getBytesToWriteForFuseMember(final MemberFuseStructSetting fuseMember) {
		final int sizeInBytes = fuseMember.getSizeValueInBytes();
		final ByteBuffer bufferToWrite = ByteBuffer.allocate(sizeInBytes);
		final long valueToWrite = fuseMember.getValueToWrite();
		// Sizes other than 1 and 4 produce all-zero bytes.
		switch (sizeInBytes) {
		case 1:
			// Only the low 8 bits are kept, so 0x1FF becomes 0xFF.
			bufferToWrite.put((byte) valueToWrite);
			break;
		case 4:
			// ByteBuffer writes big-endian by default, so 0x11223344 becomes 11 22 33 44 before
			// the member-order conversion.
			bufferToWrite.putInt((int) valueToWrite);
			break;
		default:
			break;
		}
		return NumberFormatter.convertEndianness(Objects.requireNonNull(
				bufferToWrite.array()), sizeInBytes, fuseMember.getByteOrder());
	}

	/**
	 * Builds the eFuse binary image content: optional serial boot header, eFuse header,
	 * template application and fuses structures data.
	 *
	 * @return The eFuse binary image content.
	 */
	public static byte[] getEfuseBinaryContent() {
		// Layout with the serial boot header disabled is [eFuse header][template]. With it
		// enabled, the layout is [serial boot header][eFuse header][template].
		ByteBuffer efuseConfigContent = ByteBuffer.allocate(0);
		final IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		// If current mode is advanced mode we do not recalculate fuse words
		// value, because they were modified from the advanced list table.
		if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
			calculateAllFuseWordsValues(selectedMcu);
		}
		final ByteBuffer templateConfigContent = selectedMcu.getTemplateAppBinaryContent();
		// Members are calculated after the fuse words because member expressions can refer to fuse
		// word values.
		calculateAllFusesMembersValues(selectedMcu);
		// Verify if Serial Boot Header is disabled.
		if (!SWToolsProperties.isHeadlessOn()) {
			updateHeaderDisabledState(selectedMcu);
		}
		final HeaderSetting header = EfuseController.getInstance().getEfuseXmlConfig().getSerialBootHeader();
		// Both the serial boot header and the eFuse header must be configured. With assertions
		// off, a missing header fails with a NullPointerException.
		assert header != null;
		if (header.isDisabled()) {
			final HeaderSetting efuseHeader = EfuseController.getInstance().getEfuseXmlConfig().getHeader();
			assert efuseHeader != null;
			final int efuseHeaderSize = efuseHeader.getSizeValueInBytes();
			efuseConfigContent = ByteBuffer.allocate(efuseHeaderSize + templateConfigContent.capacity());
			efuseConfigContent.put(efuseHeader.getBytesToWrite());
			efuseConfigContent.put(templateConfigContent.array());
			for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
				final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
				if (fuseStructure != null) {
					final byte[] fuseBufferToWrite = getFuseBytesToWrite(fuseWord);
					// FuseBuffer are the same size with fuseStructSize.
					final int sizeInBytes = fuseStructure.getSizeValueInBytes();
					for (int i = 0; i < sizeInBytes; i++) {
						// Absolute puts overwrite template bytes in place. Structure offsets count
						// from the start of the buffer, which here begins with the eFuse header.
						efuseConfigContent.put(fuseStructure.getOffset() + i, fuseBufferToWrite[i]);
					}
				}
			}
		} else {
			final HeaderSetting efuseHeader = EfuseController.getInstance().getEfuseXmlConfig().getHeader();
			assert efuseHeader != null;
			final int efuseHeaderSize = efuseHeader.getSizeValueInBytes();
			final int headerSize = header.getSizeValueInBytes();
			efuseConfigContent = ByteBuffer.allocate(efuseHeaderSize + headerSize + templateConfigContent.capacity());
			efuseConfigContent.put(header.getBytesToWrite());
			efuseConfigContent.put(efuseHeader.getBytesToWrite());
			efuseConfigContent.put(templateConfigContent.array());
			// With the serial boot header present, every structure shifts by its size. For
			// example, a 16-byte header and a structure offset of 0x40 place the structure at
			// 0x50.
			int fusesStructOffset = headerSize;
			for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
				final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
				if (fuseStructure != null) {
					final byte[] fuseBufferToWrite = getFuseBytesToWrite(fuseWord);
					// FuseBuffer are the same size with fuseStructSize.
					final int sizeInBytes = fuseStructure.getSizeValueInBytes();
					for (int i = 0; i < sizeInBytes; i++) {
						efuseConfigContent.put(fusesStructOffset + fuseStructure.getOffset() + i,
								fuseBufferToWrite[i]);
					}
				}
			}
		}
		return efuseConfigContent.array();
	}

	/**
	 * Merges fuses structures data into the ELF template application of the current MCU, without the serial boot header.
	 *
	 */
	public static byte[] getElfApplicationContent() {
		ByteBuffer elfApplicationContent = ByteBuffer.allocate(0);
		final IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		// If current mode is advanced mode we do not recalculate fuse words
		// value, because they were modified from the advanced list table.
		if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
			calculateAllFuseWordsValues(selectedMcu);
		}
		final ByteBuffer templateConfigContent = selectedMcu.getElfTemplateAppBinaryContent();
		calculateAllFusesMembersValues(selectedMcu);
		// The buffer is exactly the ELF template size, so each ELF offset plus structure offset
		// plus size must stay inside it. Otherwise put throws IndexOutOfBoundsException.
		elfApplicationContent = ByteBuffer.allocate(templateConfigContent.capacity());
		elfApplicationContent.put(templateConfigContent.array());
		for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
			if (fuseStructure != null) {
				final byte[] fuseBufferToWrite = getFuseBytesToWrite(fuseWord);
				final int sizeInBytes = fuseStructure.getSizeValueInBytes();
				for (int i = 0; i < sizeInBytes; i++) {
					elfApplicationContent.put(fuseStructure.getELFOffset() + fuseStructure.getOffset() + i,
							fuseBufferToWrite[i]);
				}
			}
		}
		return elfApplicationContent.array();
	}

	/**
	 * Checks whether the ECC member of the fuse word structure evaluates to 1.
	 *
	 * @param fuseWord The fuse word to check.
	 * @return true if the fuse word is ECC protected, false otherwise.
	 */
	public static boolean isEccProtected(final FuseWord fuseWord) {
		final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
		if (fuseStructure != null) {
			final MemberFuseStructSetting eccMember = fuseStructure.getEccMember();
			if (eccMember != null && !eccMember.getValueExpression().isEmpty()) {
				return EfuseExpressions.getLongValueFromExpression(eccMember.getValueExpression()) == 1;
			}
		}
		return false;
	}

	/**
	 * Compares the bytes at offset 0 of the byteBuffer with the Serial Boot Header. If they match, the byteBuffer
	 * is trimmed by the header size and the header UI setting is set to 1.<br>
	 * Otherwise, if they match the eFuse header, the header UI setting is set to 0.
	 *
	 * @param byteBuffer the byteBuffer
	 * @return a new ByteBuffer trimmed, or the given one if no Serial Boot Header was found.
	 */
	public static ByteBuffer removeSerialBootHeader(final IEfuseMcu selectedMcu, ByteBuffer byteBuffer) {
		final HeaderSetting header = EfuseController.getInstance().getEfuseXmlConfig().getSerialBootHeader();
		assert header != null;
		final byte[] byteBufferHeader = UctUtils.getBytesFromBuffer(byteBuffer, 0, header.getSizeValueInBytes());
		final byte[] headerBuffer = header.getBytesToWrite();
		ABaseUIComponentSetting headerComponent = null;
		// Get disable header component based on disable condition.
		final String constraintReference = header.getConstraintReference();
		if (!constraintReference.isEmpty()) {
			final ConstraintsTable constraints = selectedMcu.getEfuseXmlConfig().getConstraints();
			final DisableState disableState = constraints.getDisableStateById(constraintReference);
			if (disableState != null) {
				final List<String> allDisableConditions = disableState.getAllOrConditions();
				// When several OR conditions exist, the component of the last valid condition is
				// the one that gets set.
				for (int index = 0; index < allDisableConditions.size(); index++) {
					final String condition = allDisableConditions.get(index);
					final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
					final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
					if (disableCondField != null && disableCondValue != null) {
						headerComponent = getUIComponentSettingById(disableCondField);
					}
				}
			}
		}
		// If the image starts with the serial boot header, the remaining bytes are copied into a
		// buffer shorter by the header size.
		if (Arrays.equals(byteBufferHeader, headerBuffer)) {
			final ByteBuffer newByteBuffer = ByteBuffer.allocate(
					byteBuffer.capacity() - header.getSizeValueInBytes());
			int headerSize = header.getSizeValueInBytes();
			for (int i = headerSize; i < byteBuffer.capacity(); i++) {
				newByteBuffer.put(byteBuffer.get(i));
			}
			// duplicate() keeps the position left by the relative puts, which is at the end.
			// Callers must read this buffer by absolute index.
			byteBuffer = newByteBuffer.duplicate();
			// Serial Boot Header found in the image: set the header UI setting to 1.
			if (headerComponent != null) {
				setUIComponentValue(headerComponent, "0x" + Long.toHexString(1L));
			}
			return byteBuffer;

		}
		final HeaderSetting efuseHeader = EfuseController.getInstance().getEfuseXmlConfig().getHeader();
		assert efuseHeader != null;
		final byte[] byteBufferEfuseHeader = UctUtils.getBytesFromBuffer(byteBuffer, 0,
				efuseHeader.getSizeValueInBytes());
		final byte[] efuseHeaderBuffer = efuseHeader.getBytesToWrite();
		// Image starts with the eFuse header: set the header UI setting to 0.
		if (Arrays.equals(byteBufferEfuseHeader, efuseHeaderBuffer) && headerComponent != null) {
			setUIComponentValue(headerComponent, "0x" + Long.toHexString(0L));
		}
		return byteBuffer;
	}

	/**
	 * Load all values from image and create the corresponding UI Component settings and update the current status of UI Components.
	 * <p>
	 * Flow:
	 * <ul>
	 * <li>Verify if byte buffer start by eFuse header</li>
	 * <li>If yes then the behaviour will start </li>
	 * </ul>
	 *
	 * @param byteBuffer The bytes buffer to process
	 * @return <code>true</code> if  byte buffer content was correctly processed and the UI Components was update, <code>false</code> otherwise.
	 */
	public static boolean processEfuseImageComponents(final IEfuseMcu selectedMcu, final ByteBuffer byteBuffer) {
		final HeaderSetting efuseHeader = EfuseController.getInstance().getEfuseXmlConfig().getHeader();
		assert efuseHeader != null;
		final byte[] byteBufferEfuseHeader = UctUtils.getBytesFromBuffer(byteBuffer, 0,
				efuseHeader.getSizeValueInBytes());
		final byte[] efuseHeaderBuffer = efuseHeader.getBytesToWrite();
		// The image must start directly with the eFuse header, so any serial boot header has to be
		// removed first. On a mismatch, nothing is changed.
		if (!Arrays.equals(byteBufferEfuseHeader, efuseHeaderBuffer)) {
			return false;
		}
		for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			final FuseStructSetting fuseStructure = fuseWord.getXmlSetting().getFuseStructure();
			if (fuseStructure != null) {
				final int fuseStructSize = fuseStructure.getSizeValueInBytes();
				final int fuseStructOffset = fuseStructure.getOffset();
				// Structure offsets are relative to the start of the buffer, that is, the start of
				// the eFuse header.
				byte[] fuseStructureBuffer = UctUtils.getBytesFromBuffer(byteBuffer, fuseStructOffset, fuseStructSize);
				// FuseBuffer are the same size with fuseStructSize.
				fuseStructureBuffer = NumberFormatter.convertEndianness(Objects.requireNonNull(fuseStructureBuffer),
						fuseStructSize, fuseStructure.getByteOrder());
				for (final MemberFuseStructSetting fuseMember : fuseStructure.getMembersList()) {
					// Only members with a value expression are decoded back into fuse words or
					// settings.
					if (!fuseMember.getValueExpression().isEmpty()) {
						processEfuseMember(fuseMember, fuseStructureBuffer, selectedMcu);
					}
				}
			}
		}
		// Sets the UI components values based on their value expressions.
		computeAllGuiComponentsExpressions(selectedMcu);
		// Recalculates the fuse words values.
		calculateAllFuseWordsValues(selectedMcu);
		// Initialize components states after the component values were set.
		initAllComponentsState(selectedMcu);
		StorageEfuseUtils.updateStorageEfuseconfig(selectedMcu);
		return true;
	}

	/**
	 * Attempts to get the UI Setting component based on fuse settings expressions and sets the correspondent value to it.
	 *
	 * @param fuseMember
	 * @param fuseStructureBuffer
	 * @param mcu
	 */
	private static void processEfuseMember(final MemberFuseStructSetting fuseMember,
			final byte[] fuseStructureBuffer, final IEfuseMcu mcu) {
		final int fuseMemberSize = fuseMember.getSizeValueInBytes();
		final int fuseMemberOffset = fuseMember.getOffset();
		byte[] fuseMemberBuffer = EfuseUtils.extractBytesFromBinaryImage(
				fuseStructureBuffer, fuseMemberOffset, fuseMemberSize);
		fuseMemberBuffer = NumberFormatter.convertEndianness(Objects.requireNonNull(
				fuseMemberBuffer), fuseMemberSize, fuseMember.getByteOrder());
		final String expression = fuseMember.getValueExpression();
		// The value is read only after converting the member to its own byte order.
		final long valueToWrite = UctUtils.getLongValueFromByteArray(fuseMemberBuffer, 0, fuseMemberSize);
		// The patterns are tried in order: fuse value, setting value, lock bits. The first that
		// matches decides. groupCount() is a property of the pattern, not of the match.
		final Matcher fuseValueMatcher = EfuseExpressions.GET_FUSE_VALUE_EXPR_REGEX.matcher(expression);
		if (fuseValueMatcher.find() && fuseValueMatcher.groupCount() == 2) {
			final String fuseId = fuseValueMatcher.group(2);
			if (fuseId != null) {
				processEfuseMemberBasedOnFuseValueExpr(mcu, fuseId, valueToWrite);
			}
		} else {
			final Matcher settingValueMatcher = EfuseExpressions.GET_SETTING_VALUE_EXPR_REGEX.matcher(expression);
			if (settingValueMatcher.find() && settingValueMatcher.groupCount() == 2) {
				final String settingId = settingValueMatcher.group(2);
				if (settingId != null) {
					processEfuseMemberBasedOnSettingValueExpr(settingId, valueToWrite);
				}
			} else {
				final Matcher lockBitsValueMatcher = EfuseExpressions.GET_LOCK_BITS_VALUE_EXPR_REGEX
						.matcher(expression);
				if (lockBitsValueMatcher.find()
						&& lockBitsValueMatcher.groupCount() == 2) {
					final String lockBitsFieldId = lockBitsValueMatcher.group(2);
					if (lockBitsFieldId != null) {
						processEfuseMemberBasedOnLockBitsValueExpr(mcu, lockBitsFieldId, valueToWrite);
					}
				}
			}
		}
	}

	/**
	 * Sets the value to the fuse word with the given id and updates its fields and UI setting.
	 *
	 * @param mcu
	 * @param fuseId
	 * @param valueToWrite
	 */
	private static void processEfuseMemberBasedOnFuseValueExpr(final IEfuseMcu mcu,
			final String fuseId, final long valueToWrite) {
		final FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseId);
		if (fuseWord != null) {
			fuseWord.setValueToWrite(valueToWrite);
			if (!fuseWord.getFuseFields().isEmpty()) {
				calculateFuseFieldsBasedOnWord(mcu, fuseWord);
			} else {
				final ABaseUIComponentSetting fuseWordComponent =
						EfuseUtils.getComponentSettingByFuseWord(
								mcu, fuseWord.getXmlSetting().getId());
				if (fuseWordComponent != null) {
					setUIComponentValue(fuseWordComponent, "0x" + Long.toHexString(
							fuseWord.getValueToWrite()));
				}
			}
		}
	}

	/**
	 * Sets the value to the UI setting with the given id.
	 *
	 * @param settingId
	 * @param valueToWrite
	 */
	private static void processEfuseMemberBasedOnSettingValueExpr(final String settingId, final long valueToWrite) {
		final ABaseUIComponentSetting componentSetting = getUIComponentSettingById(settingId);
		if (componentSetting != null) {
			setUIComponentValue(componentSetting, "0x" + Long.toHexString(valueToWrite));
		}
	}

	/**
	 * Sets the value to the lock bits field with the given id and updates its UI setting.
	 *
	 * @param mcu
	 * @param lockBitsFieldId
	 * @param valueToWrite
	 */
	private static void processEfuseMemberBasedOnLockBitsValueExpr(final IEfuseMcu mcu,
			final String lockBitsFieldId, final long valueToWrite) {
		// Every fuse word that contains a field with this id is updated, not just the first one.
		for (final FuseWord fuseWord : mcu.getAllFuseWords()) {
			final FuseField lockBitsField = EfuseUtils.getFuseFieldByID(fuseWord, lockBitsFieldId);
			if (lockBitsField != null) {
				EfuseExpressions.setLockBitsFieldValue(lockBitsField, valueToWrite);
				final ABaseUIComponentSetting componentSetting =
						EfuseUtils.getComponentSettingById(mcu, lockBitsFieldId);
				if (componentSetting != null) {
					setUIComponentValue(componentSetting, "0x" + Long.toHexString(lockBitsField.getValueToWrite()));
				}
			}
		}
	}

	/**
	 * Checks if the component is visible for the current visible state.
	 *
	 * @param component
	 * @return
	 */
	public static boolean isComponentVisible(final ABaseUIComponentSetting component) {
		boolean state = true;
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		final VisibleState visibleConditionState = component.getVisibleStateCondition();
		if (visibleConditionState != null) {
			state = UctUtils.getComponentVisibilityState(mcu, component);
			final EfuseEntity efuseEntity = getEfuseEntity(component);
			if (efuseEntity != null) {
				final FuseField associatedFuseField = efuseEntity.getFuseField();

				
				// This path also writes to the associated fuse field. That happens only when the
				// visible state defines a value to write.
				if (!visibleConditionState.getValueToWriteAsString().isEmpty() && associatedFuseField != null) {
					// If multiple components are associated with the FuseField and
					// the UI Settings has a condition set, then setting the FuseField
					// value to write will be ignored if the UI Setting is not
					// visible.
					if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu,
							associatedFuseField.getXmlSetting().getId())) {
						if (state) {
							// A shared field takes the component's value only if that value is
							// non-negative and differs from its init value. Otherwise it takes the
							// condition's value.
							if (component.getValueToWrite() >= 0
									&& !component.getCurrentValue().equals(component.getInitValue())) {
								associatedFuseField.setValueToWrite(component.getValueToWrite());
							} else {
								associatedFuseField.setValueToWrite(visibleConditionState.getValueToWrite());
							}
						}
						// If FuseField is associated with only one UI Component,
						// and the UI Component has a visible condition set, then
						// setting the FuseField value will always be taken into
						// account, independent if the UI Component is visible or not.
					} else {
						associatedFuseField.setValueToWrite(state
								? component.getValueToWrite()
								: visibleConditionState.getValueToWrite());
					}
				}
			}
		}
		return state;
	}

	/**
	 * Checks if the component is disabled for the current disable state.
	 *
	 * @param component
	 * @return
	 */
	public static boolean isComponentDisable(final ABaseUIComponentSetting component) {
		// Besides returning the state, this writes the fuse field: the disable value when
		// disabled, otherwise the component's own value to write.
		boolean state = false;
		long valueToWrite = 0;
		final DisableState disableStateCondition = component.getDisableStateCondition();
		if (disableStateCondition != null) {
			final List<String> allOrConditions = disableStateCondition.getAllOrConditions();
			for (String condition : allOrConditions) {
				final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
				final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
				if (disableCondField != null && disableCondValue != null) {
					final ABaseUIComponentSetting conditionComponent = getUIComponentSettingById(disableCondField);
					// Condition components that are themselves disabled are ignored. Values are
					// compared as plain strings, so "1" does not match "0x1".
					if (conditionComponent != null && !conditionComponent.isDisabled()) {
						final boolean conditionState = disableStateCondition.getState();
						state |= conditionState & conditionComponent.getCurrentValue().equals(disableCondValue);
						// The value is taken whenever the condition value matches, even when
						// getState() is false.
						if (conditionComponent.getCurrentValue().equals(disableCondValue)) {
							valueToWrite = disableStateCondition.getValueToWrite();
						}
					}
				}
			}
			final EfuseEntity efuseEntity = getEfuseEntity(component);
			if (efuseEntity != null) {
				final FuseField associatedFuseField = efuseEntity.getFuseField();
				if (associatedFuseField != null) {
					associatedFuseField.setValueToWrite(state ? valueToWrite : component.getValueToWrite());
				}
			}
		}
		return state;
	}

	/**
	 * Returns the UI setting associated with the given FuseField id that is visible based on the storage values.
	 *
	 * @param stFuseWords
	 * @param id
	 * @return
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingBasedOnConstraints(
			final List<StorageFuseWord> stFuseWords, final String id) {
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			if (efuseEntity.getFuseFieldID().equals(id)) {
				if (isComponentVisibleBasedOnStorage(efuseEntity.getUIComponentSetting(), stFuseWords)) {
					return efuseEntity.getUIComponentSetting();
				}
			}
		}
		return null;
	}

	/**
	 * Gets a list with all UI Components associated with the given FuseField Id.
	 *
	 * @param id The FuseField id to get components for.
	 * @return List with all associated components for the given FuseField id.
	 */
	public static List<ABaseUIComponentSetting> getAllComponentSettingsAssociatedWithFuseField(final String id) {
		final List<ABaseUIComponentSetting> componentSettingList = new ArrayList<>();
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			if (efuseEntity.getFuseFieldID().equals(id)) {
				componentSettingList.add(efuseEntity.getUIComponentSetting());
			}
		}
		return componentSettingList;
	}

	/**
	 * Evaluates the visible conditions of the component using the values from storage.
	 *
	 * @param component
	 * @param stFuseWords
	 * @return
	 */
	public static boolean isComponentVisibleBasedOnStorage(final ABaseUIComponentSetting component,
			final List<StorageFuseWord> stFuseWords) {
		boolean visible = true;
		final VisibleState visibleConditionState = component.getVisibleStateCondition();
		if (visibleConditionState != null) {
			visible = false;
			final List<String> allOrConditions = visibleConditionState.getAllOrConditions();
			for (String condition : allOrConditions) {
				final Matcher parenthesisGroupMatcher = UctUtils.PARENTHESIS_GROUP_REGEX.matcher(condition);
				if (parenthesisGroupMatcher.find()
						&& parenthesisGroupMatcher.groupCount() == 1) {
					final String exprString = parenthesisGroupMatcher.group(1);
					if (exprString != null) {
						final List<String> allAndConditions = UctUtils.getAllAndConditions(exprString);
						// A parenthesised group is OR-ed in, like plain conditions.
						visible |= evaluateAndConditionsBasedOnStorage(
								allAndConditions, visibleConditionState.getState(), stFuseWords);
					}
				} else {
					visible |= evaluateConditionBasedOnStorage(
							condition, visibleConditionState.getState(), stFuseWords);
				}
			}
		}
		return visible;
	}

	/**
	 * @param conditions
	 * @param conditionState
	 * @param stFuseWords
	 * @return
	 */
	private static boolean evaluateAndConditionsBasedOnStorage(final List<String> conditions,
			final boolean conditionState, final List<StorageFuseWord> stFuseWords) {
		boolean result = true;
		for (String condition : conditions) {
			result &= evaluateConditionBasedOnStorage(condition, conditionState, stFuseWords);
		}
		return result;
	}

	/**
	 * @param condition
	 * @param conditionState
	 * @param stFuseWords
	 * @return
	 */
	private static boolean evaluateConditionBasedOnStorage(final String condition,
			final boolean conditionState, final List<StorageFuseWord> stFuseWords) {
		boolean result = false;
		final String visibleCondField = UctXmlSettingsUtils.getConditionField(condition);
		final String visibleCondValue = UctXmlSettingsUtils.getConditionValue(condition);
		if (visibleCondField != null && visibleCondValue != null) {
			String fuseFieldValue = getFuseFieldValueFromStorage(stFuseWords, visibleCondField);
			final ABaseUIComponentSetting component = getUIComponentSettingById(visibleCondField);
			// A condition field with no stored value, no component, or a disabled state in storage
			// never satisfies the condition.
			if (fuseFieldValue != null && component != null
					&& !isComponentDisabledBasedOnStorage(component, stFuseWords)) {
				// Only bool and enum components can satisfy a condition here. Any other type
				// leaves the result false.
				if (component instanceof EfuseBoolSetting) {
					fuseFieldValue = Long.decode(fuseFieldValue).equals(Long.valueOf(1))
							? "true" : "false";
					result = conditionState & fuseFieldValue.equals(visibleCondValue);
				} else if (component instanceof EfuseEnumSetting) {
					final EfuseEnumSetting enumSetting = (EfuseEnumSetting) component;
					final List<ItemSetting> enumItems = getEnumSettingItems(enumSetting);
					// If more than one item has the stored value, the last match decides.
					for (final ItemSetting item : enumItems) {
						if (Long.valueOf(item.getValueToWrite()).equals(Long.decode(fuseFieldValue))) {
							result = conditionState & item.getId().equals(visibleCondValue);
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * @param component
	 * @param stFuseWords
	 * @return
	 */
	private static boolean isComponentDisabledBasedOnStorage(final ABaseUIComponentSetting component,
			final List<StorageFuseWord> stFuseWords) {
		boolean result = false;
		final DisableState disableStateCondition = component.getDisableStateCondition();
		if (disableStateCondition != null) {
			final List<String> allOrConditions = disableStateCondition.getAllOrConditions();
			for (String condition : allOrConditions) {
				final String disableCondField = UctXmlSettingsUtils.getConditionField(condition);
				final String disableCondValue = UctXmlSettingsUtils.getConditionValue(condition);
				if (disableCondField != null && disableCondValue != null) {
					final ABaseUIComponentSetting conditionComponent = getUIComponentSettingById(disableCondField);
					String storageValue = getFuseFieldValueFromStorage(stFuseWords, disableCondField);
					// Only bool condition components count towards the storage disable state.
					if (conditionComponent instanceof EfuseBoolSetting && storageValue != null) {
						storageValue = Long.decode(storageValue).equals(Long.valueOf(1)) ? "true" : "false";
						final boolean conditionState = disableStateCondition.getState();
						result |= conditionState & storageValue.equals(disableCondValue);

					}
				}
			}
		}
		return result;
	}

	/**
	 * @param stFuseWords
	 * @param fuseFieldId
	 * @return
	 */
	private static @Nullable String getFuseFieldValueFromStorage(
			final List<StorageFuseWord> stFuseWords, final String fuseFieldId) {
		for (final StorageFuseWord stFuseWord : stFuseWords) {
			final StorageFuseField stFuseField = stFuseWord.getFuseFieldById(fuseFieldId);
			if (stFuseField != null) {
				return stFuseField.getValue();
			}
		}
		return null;
	}

	/**
	 * Updates Advanced eFuses list with modified fuse words from modified mode.
	 *  Add the modified FuseWords to Advanced eFuse List.<br>
	 *  We verify if it exists in advanced fuse word array and update its value.<br>
	 *  If does not exists in Advanced array we check the default initial value of fuse words to check it was modified and then add it to advanced array.<br>
	 *  If was not modified we remove the certain fuse word from array
	 */
	public static void addModifiedFusesInAdvancedArray() {
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		final List<FuseWord> fuseWords = mcu.getAllFuseWords();
		for (final FuseWord fuseWord : fuseWords) {
			// Words that already have an advanced entry keep their old value when the standard
			// value is not numeric or is too wide for its bit size.
			final ArraySetting fuseArray = getAdvancedFusesArray();
			if (fuseArray != null) {
				final AdvancedFuseSetting advancedFuseWord =
						fuseArray.getAdvancedFuseSettingByFuseWordId(fuseWord.getXmlSetting().getId());
				if (advancedFuseWord != null) {
					final EfuseStructSetting fuseWordUiComponent = advancedFuseWord.getUiComponent();
					final EfuseIntegerSetting valueIntegerSetting = fuseWordUiComponent.getIntegerSettingById(
							"value_advanced");
					final ABaseUIComponentSetting standardFuseWordUIComponent =
							EfuseUtils.getComponentSettingByFuseWord(mcu, fuseWord.getXmlSetting().getId());
					// Verify first if value from standard fuse word UI component
					// is valid and fits its size in bits.
					if (standardFuseWordUIComponent instanceof EfuseIntegerSetting) {
						final EfuseIntegerSetting integerStandardFuseWordUIComponent =
								(EfuseIntegerSetting) standardFuseWordUIComponent;
						final String standardValue = standardFuseWordUIComponent.getCurrentValue();
						if (!NumberFormatValidator.isValidDecimal(standardValue)
								&& !NumberFormatValidator.isValidHexadecimal(standardValue)) {
							continue;
						}
						// bitLength counts significant bits. For example, 0x1FF has 9 bits and is
						// rejected for an 8-bit setting.
						int standardValueBitLength = BigInteger.valueOf(Long.decode(standardValue)).bitLength();
						if (standardValueBitLength > integerStandardFuseWordUIComponent.getSizeInBits()) {
							continue;
						}
					}
					final String valueExpr = fuseWord.getXmlSetting().getValueExpression();
					// If the FuseWord has no UI component but a value expression, validate
					// the value of the integer UI setting used by the expression.
					if (standardFuseWordUIComponent == null && !valueExpr.isEmpty()) {
						final String[] valueExpressionParams = valueExpr.split("\\ ");
						final String fieldId = valueExpressionParams[0];
						final ABaseUIComponentSetting componentSetting = getUIComponentSettingById(fieldId);
						if (componentSetting instanceof EfuseIntegerSetting) {
							final EfuseIntegerSetting integerUIComponentSetting = (EfuseIntegerSetting) componentSetting;
							final String value = integerUIComponentSetting.getCurrentValue();
							if (!NumberFormatValidator.isValidDecimal(value)
									&& !NumberFormatValidator.isValidHexadecimal(value)) {
								continue;
							}
							final long longValue = Long.decode(value);
							final int standardValueBitLength = BigInteger.valueOf(longValue).bitLength();
							if (standardValueBitLength > integerUIComponentSetting.getSizeInBits()) {
								continue;
							}
						}
					}
					if (valueIntegerSetting != null) {
						valueIntegerSetting.setCurrentValue("0x" + Long.toHexString(
								fuseWord.getValueToWrite()));
					}
				} else {
					final long defaultFuseWordValue = getDefaultFuseWordValue(fuseWord);
					// A word gets an advanced entry only when its value differs from the default
					// of its "<id>_value" member. A word back at its default loses its entry.
					if (defaultFuseWordValue != fuseWord.getValueToWrite()) {
						final String type = fuseArray.getTypeComponentId();
						final EfuseStructSetting structTypeSetting = getComponentTypes().getStructTypeById(type);
						if (structTypeSetting != null) {
							final String id = structTypeSetting.getId();
							final EfuseStructSetting stSettingNew = new EfuseStructSetting(id, structTypeSetting);
							final EfuseEnumSetting fuseWordEnumSetting = stSettingNew
									.getEnumSettingById("fuse_word_advanced");
							if (fuseWordEnumSetting != null) {
								fuseWordEnumSetting.setCurrentSelection(fuseWord.getXmlSetting().getId());
								fuseWordEnumSetting.setCurrentValue(fuseWord.getXmlSetting().getId());
							}
							final EfuseIntegerSetting addressIntegerSetting = stSettingNew
									.getIntegerSettingById("address_advanced");
							if (addressIntegerSetting != null) {
								final long defaultFuseValue = getDefaultFuseWordAddress(fuseWord);
								addressIntegerSetting.setCurrentValue("0x" + Long.toHexString(defaultFuseValue));
							}
							final EfuseIntegerSetting valueIntegerSetting = stSettingNew
									.getIntegerSettingById("value_advanced");
							if (valueIntegerSetting != null) {
								valueIntegerSetting.setCurrentValue("0x" + Long.toHexString(
										fuseWord.getValueToWrite()));
							}
							final AdvancedFuseSetting advancedFuse =
									new AdvancedFuseSetting(fuseWord.getXmlSetting().getId(), stSettingNew);
							if (fuseArray.getAdvancedFuseSettingByFuseWordId(
									fuseWord.getXmlSetting().getId()) == null) {
								fuseArray.getSettings().add(advancedFuse);
							}
						}
					} else {
						if (fuseArray.getAdvancedFuseSettingByFuseWordId(
								fuseWord.getXmlSetting().getId()) != null) {
							fuseArray.removeAdvancedFuseWithFuseWordId(fuseWord.getXmlSetting().getId());
						}
					}
				}
			}
		}
	}

	/**
	 * @return The Advanced eFuse Array, NULL if it does not exist.
	 */
	public static @Nullable ArraySetting getAdvancedFusesArray() {
		final ABaseUIComponentSetting fuseArray = getUIComponentSettingById("fuse_array");
		if (fuseArray instanceof ArraySetting) {
			return (ArraySetting) fuseArray;
		}
		return null;
	}

	/**
	 * @param fuseWord
	 * @return The default value of the fuse word address member, 0 if not found.
	 */
	public static long getDefaultFuseWordAddress(final FuseWord fuseWord) {
		final FuseStructSetting fuseStructSetting = fuseWord.getXmlSetting().getFuseStructure();
		if (fuseStructSetting != null) {
			// For example, a fuse word "w1" uses the member "w1_addr".
			final String addressMemberId = fuseWord.getXmlSetting().getId() + "_"
					+ "addr";
			final MemberFuseStructSetting addressMember = fuseStructSetting.getMemberById(addressMemberId);
			if (addressMember != null) {
				return UctUtils.getLongValueFromString(addressMember.getDefaultValue());
			}
		}
		return 0;
	}

	/**
	 * @param fuseWord
	 * @return The default value of the fuse word value member, 0 if not found.
	 */
	public static long getDefaultFuseWordValue(final FuseWord fuseWord) {
		final FuseStructSetting fuseStructSetting = fuseWord.getXmlSetting().getFuseStructure();
		if (fuseStructSetting != null) {
			final String valueMemberId = fuseWord.getXmlSetting().getId() + "_"
					+ "value";
			final MemberFuseStructSetting valueMember = fuseStructSetting.getMemberById(valueMemberId);
			if (valueMember != null) {
				return UctUtils.getLongValueFromString(valueMember.getDefaultValue());
			}
		}
		return 0;
	}

	/**
	 * @param fuseFieldId
	 * @return The first visible UI setting associated with the given FuseField id, NULL if none.
	 */
	public static @Nullable ABaseUIComponentSetting getVisibleUIComponentByFuseFieldId(final String fuseFieldId) {
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			if (efuseEntity.getFuseFieldID().equals(fuseFieldId)) {
				if (isComponentVisible(efuseEntity.getUIComponentSetting())) {
					return efuseEntity.getUIComponentSetting();
				}
			}
		}
		return null;
	}

	/**
	 * Sets the fuse word value from the given integer setting and updates the UI settings
	 * of the fuse word and its fields.
	 *
	 * @param mcu
	 * @param fuseWord
	 * @param integerSettingValue
	 */
	public static void setUIComponentsForFuseWord(final IEfuseMcu mcu, final FuseWord fuseWord,
			final EfuseIntegerSetting integerSettingValue) {
		// Verify first if value from advanced array fuse word can
		// be set to standard fuse word UI component.
		final String value =  integerSettingValue.getCurrentValue();
		if (NumberFormatValidator.isValidDecimal(value) || NumberFormatValidator.isValidHexadecimal(value)) {
			final long longValue = Long.decode(value);
			final int valueBitLenght = BigInteger.valueOf(longValue).bitLength();
			// A value too wide for the setting returns before anything is changed.
			if (valueBitLenght > integerSettingValue.getSizeInBits()) {
				return;
			}
			fuseWord.setValueToWrite(longValue);
			final ABaseUIComponentSetting fuseWordUIComponent =
					EfuseUtils.getComponentSettingByFuseWord(mcu, fuseWord.getXmlSetting().getId());
			if (fuseWordUIComponent != null) {
				setUIComponentValue(fuseWordUIComponent, value);
			}
			final List<FuseField> fuseFields = fuseWord.getFuseFields();
			for (FuseField fuseField : fuseFields) {
				final long fuseFieldValue = EfuseUtils.getFuseFieldValueFromFuseWord(fuseField, fuseWord);
				ABaseUIComponentSetting fuseFieldUIComponent = null;
				if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, fuseField.getXmlSetting().getId())) {
					fuseFieldUIComponent = getVisibleUIComponentByFuseFieldId(fuseField.getXmlSetting().getId());
				} else {
					fuseFieldUIComponent = EfuseUtils.getComponentSettingById(mcu, fuseField.getXmlSetting().getId());
				}
				if (fuseFieldUIComponent != null) {

					// A field is written only when it is visible or a lock setting, and not
					// disabled. Dependent states are updated either way.
					if (isComponentVisible(fuseFieldUIComponent)
							|| EfuseExpressions.isFuseFieldLockSetting(fuseField, mcu.getAllFuseWords())) {
						if (!isComponentDisable(fuseFieldUIComponent)) {
							fuseField.setValueToWrite(fuseFieldValue);
							setUIComponentValue(fuseFieldUIComponent, "0x" + Long.toHexString(fuseFieldValue));
						}
					}
					updateComponentsState(fuseFieldUIComponent);
				}
			}
			// A word with no component of its own and no fields is driven only by expressions, so
			// all of them are evaluated again.
			if (fuseWordUIComponent == null && fuseFields.isEmpty()) {
				computeAllGuiComponentsExpressions(mcu);
			}

		}
	}

	/**
	 * Collects the fuse fields whose UI settings are all hidden and stores them in the controller.
	 */
	public static void createHiddenFuseFieldsList() {
		final List<FuseField> hiddenFuseFieldList = new ArrayList<>();
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			final ABaseUIComponentSetting component = efuseEntity.getUIComponentSetting();
			if (!component.isVisible()) {
				final FuseField fuseField = efuseEntity.getFuseField();
				// Lock-setting fields are never listed as hidden.
				if (fuseField != null
						&& !EfuseExpressions.isFuseFieldLockSetting(fuseField, mcu.getAllFuseWords())) {
					// A shared field counts as hidden only when none of its components is visible.
					// The contains check stops one hidden field from being added once per hidden
					// component.
					if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu,
							fuseField.getXmlSetting().getId())) {
						final Stream<EfuseEntity> entitiesStream = mcu.getAllEfuseEntities().stream().filter(
								c -> c.getFuseFieldID().equals(fuseField.getXmlSetting().getId()));
						final List<EfuseEntity> entititesList = entitiesStream.collect(Collectors.toList());
						final List<ABaseUIComponentSetting> componentList = entititesList.stream().map(
								entity -> entity.getUIComponentSetting()).collect(Collectors.toList());
						final ABaseUIComponentSetting visibleComp = componentList.stream().filter(
								c -> c.isVisible()).findFirst().orElse(null);
						if (visibleComp == null) {
							if (!hiddenFuseFieldList.contains(fuseField)) {
								hiddenFuseFieldList.add(fuseField);
							}
						}
					} else {
						hiddenFuseFieldList.add(fuseField);
					}
				}
			}
		}
		EfuseController.getInstance().setHiddenBootInterfaceFuseField(hiddenFuseFieldList);
	}

	/**
	 * Clears Advanced eFuse Array.
	 */
	public static void clearAdvancedFusesArray() {
		final ArraySetting advancedFuseArray = getAdvancedFusesArray();
		if (advancedFuseArray != null) {
			advancedFuseArray.getSettings().clear();
		}
	}

	/**
	 * Validates if the given value is inside the range defined by the given limit values.
	 *
	 * @param valueToTest The value to test.
	 * @param limitValues The limit values defining the range.
	 * @return true if value is inside the defined range, false otherwise.
	 */
	public static boolean isValueInRange(final long valueToTest, final LimitValues limitValues) {
		boolean currentStatus = true;
		final long minValue = limitValues.getMinLimitValue();
		final long maxValue = limitValues.getMaxLimitValue();
		// Both limits are inclusive.
		if (minValue > valueToTest || valueToTest > maxValue) {
			currentStatus = false;
		}
		return currentStatus;
	}

	/**
	 * Validates the value against the limit values referenced by the constraints whose condition
	 * matches the given component and its current value.
	 *
	 * @param constraintsRefList
	 * @param valueToTest
	 * @param component
	 * @return true if value is inside the defined range, false otherwise.
	 */
	public static boolean isValueInRange(final String[] constraintsRefList, final long valueToTest,
			final ABaseUIComponentSetting component) {
		boolean currentStatus = true;
		final IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		final ConstraintsTable constraints = selectedMcu.getEfuseXmlConfig().getConstraints();
		for (final String constraintReference : constraintsRefList) {
			if (!constraintReference.isEmpty()) {
				final LimitValues limitValues = constraints.getLimitValuesById(constraintReference);
				if (limitValues != null) {
					final String field = UctXmlSettingsUtils.getConditionField(limitValues.getCondition());
					final String value = UctXmlSettingsUtils.getConditionValue(limitValues.getCondition());
					// A limit applies only when its condition names this component and matches its
					// current value. The last matching limit decides, and with no match the result
					// is true.
					if (field != null && field.equals(component.getId())) {
						if (value != null && value.equals(component.getCurrentValue())) {
							currentStatus = isValueInRange(valueToTest,limitValues);
						}
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Set the init set-up values for an UI component.
	 *
	 * @param component The eFuse UI Component to reset UI settings.
	 */
	private static void setUIComponentValueToDefault(final ABaseUIComponentSetting component) {
		if (component instanceof EfuseEnumSetting) {
			// Only the enum's own items are searched, not the items of its type.
			final ItemSetting defaultItem = ((EfuseEnumSetting) component).getItems().stream().filter(
					item -> item.getId().equals(component.getInitValue())).findFirst().orElse(null);
			if (defaultItem != null) {
				setUIComponentValue(component, "0x" + Long.toHexString(defaultItem.getValueToWrite()));
			}
		}
		if (component instanceof EfuseBoolSetting) {
			// Any init value other than "false" (case-insensitive) counts as 1.
			final String initBoolValue = component.getInitValue().equalsIgnoreCase("false")
					? Integer.toString(0) : Integer.toString(1);
			if (initBoolValue != null) {
				setUIComponentValue(component, initBoolValue);
			}
		}
		if (component instanceof EfuseIntegerSetting) {
			setUIComponentValue(component, "0x" + Long.toHexString(
					UctUtils.getLongValueFromString(component.getInitValue())));
			// Clears the problems associated to the UI component.
			EfuseController.getInstance().getProblemsManager().clearProblems((EfuseIntegerSetting) component);
		}
	}

	/**
	 * Resets the fuse word value and the UI settings associated with it and its fields to their defaults.
	 *
	 * @param fuseWord The fuse word to reset.
	 */
	public static void resetFuseWordAndComponentsToDefault(final FuseWord fuseWord) {
		// The word is zeroed first, but the final calculation from its expression or fields can
		// give a non-zero value.
		final IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		// Reset fuse word value to 0 and UI Setting linked to it.
		fuseWord.setValueToWrite(0);
		// Verify for the FuseWord UI setting and clears the Problems that can
		// be associated to it.
		ABaseUIComponentSetting fuseWordComponent = EfuseUtils.getComponentSettingByFuseWord(
				mcu, fuseWord.getXmlSetting().getId());
		if (fuseWordComponent != null) {
			setUIComponentValue(fuseWordComponent, "0x" + Long.toHexString(0));
		} else {
			// Verify if come FuseWord does not have any FuseFields and its
			// value is calculated using another UI Setting value expression.
			// If the other UI Setting is an Integer then clears any Problem that
			// can be associated with it.
			final String valueExpression = fuseWord.getXmlSetting().getValueExpression();
			if (!valueExpression.isEmpty()) {
				final String[] valueExpressionParams = UtilsText.splitBySpace(valueExpression);
				final String componentSettingId = valueExpressionParams[0];
				fuseWordComponent = getUIComponentSettingById(componentSettingId);
				if (fuseWordComponent != null) {
					computeGuiComponentExpression(fuseWordComponent);
				}
			}
		}
		if (fuseWordComponent instanceof EfuseIntegerSetting) {
			EfuseController.getInstance().getProblemsManager().clearProblems((EfuseIntegerSetting) fuseWordComponent);
		}
		// Verify for the FuseField components and clears the Problems that can
		// be associated to any of them.
		final List<FuseField> fuseFields = fuseWord.getFuseFields();
		for (final FuseField fuseField : fuseFields) {
			ABaseUIComponentSetting fuseFieldUIComponent = null;
			if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(
					mcu, fuseField.getXmlSetting().getId())) {
				final List<ABaseUIComponentSetting> multipleFuseFieldUIComponents =
						getAllComponentSettingsAssociatedWithFuseField(fuseField.getXmlSetting().getId());
				// For shared fields, all components are reset, then the field takes the value of
				// the first visible one.
				for (final ABaseUIComponentSetting multipleFuseFieldUIComponent : multipleFuseFieldUIComponents) {
					setUIComponentValueToDefault(multipleFuseFieldUIComponent);
				}
				final ABaseUIComponentSetting visibleComponent =
						getVisibleUIComponentByFuseFieldId(fuseField.getXmlSetting().getId());
				if (visibleComponent != null) {
					fuseField.setValueToWrite(visibleComponent.getValueToWrite());
				}
			} else {
				fuseFieldUIComponent = EfuseUtils.getComponentSettingById(
						mcu, fuseField.getXmlSetting().getId());
				if (fuseFieldUIComponent != null) {
					setUIComponentValueToDefault(fuseFieldUIComponent);
				}
			}
		}
		// Recalculate the fuse word value from its expression or fields.
		calculateFuseWordValue(fuseWord);
	}
}
