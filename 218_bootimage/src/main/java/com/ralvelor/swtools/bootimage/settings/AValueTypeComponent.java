package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Base class for components whose value is given statically, by referencing
 * another component by its Id tag (its offset, size or value), or by a condition.
 */
public abstract class AValueTypeComponent extends ABaseComponentSetting {

	/** Value type attribute */
	@Attribute(name="value_type", required=false)
	private ValueType valueType;
	
	/** Component type attribute */
	@Attribute(name="component_attribute", required=false)
	private ComponentAttribute componentAttribute;
	
	/** Conditional values setting*/
	@Element(name = "conditional_values", required = false)
	@Nullable
	private ConditionalValuesSetting conditionalValuesSetting;
	
	@Nullable
	private CustomComponents parentStructComponents;
	
	/**
	 * Both enum strings must exactly match a constant name, case included; valueOf throws for any
	 * other name and for null.
	 */
	public AValueTypeComponent(String id, String label, Description description, String initValue,
			String options, String valueType, String componentAttributeValue, @Nullable MessagesSetting messages) {
		
		super(id, label, description, initValue, options, messages, -1, "");
		this.valueType = ValueType.valueOf(valueType);
		this.componentAttribute = ComponentAttribute.valueOf(componentAttributeValue);
	}
	
	/**
	 * Used when reading from XML; with no value_type or component_attribute attribute, getValue
	 * returns -1.
	 */
	public AValueTypeComponent() {
		valueType = ValueType.NONE;
		componentAttribute = ComponentAttribute.NONE;
		parentStructComponents = null;
		conditionalValuesSetting = null;
	}
	
	@Nullable
	public CustomComponents getParentStructComponents() {
		return parentStructComponents;
	}
	
	@Nullable
	public ConditionalValuesSetting getConditionalValuesSetting() {
		return conditionalValuesSetting;
	}
	
	public void setParentStructComponents(CustomComponents parentStructComponents) {
		this.parentStructComponents = parentStructComponents;
	}
	
	/** 
	 * Method which retrieves the value of this component, as per value type attribute;
	 * otherwise return a default value of -1 for caller to decide what to do
	 * 
	 * WARNING!! Conditional values are resolved recursively, which can lead to
	 * an infinite recursion which should be avoided
	 * */
	public long getValue() {
		// -1 means "no value", so a real value of -1 cannot be told apart from a failed lookup.
		long value = -1;
		CustomComponents pointerModuleComponents = this.getParentStructComponents();
		switch (valueType) {
		case STATIC:
			// Hex is tried first, so a string valid in both formats is read as hex; a string valid
			// in neither leaves -1.
			if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
				value = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
			}
			else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
				value = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
			}
			// Do nothing, as value=-1 represents an invalid value for static number
			break;
		case ID:
			// Without a parent struct set, an ID reference can never resolve and gives -1.
			if (pointerModuleComponents != null) {
				// Search other custom components for the init value id
				// The parent structure of current module is the only one required for solving the id
				List<@NonNull StructSetting> structSettingsList = pointerModuleComponents.getStructSettingsList();
				// Structs are searched in list order and the first match wins; within one struct a
				// custom component beats an input tag with the same id.
				for (StructSetting structSetting : structSettingsList) {
					ABaseCustomComponentSetting referencedComponentSetting = BootUtils.getCustomComponentSettingById(structSetting, getInitValue());

					if (referencedComponentSetting != null) {
						value = getValueBasedOnComponentAttribute(referencedComponentSetting);
						break;
					}

					// Also look in the input tags containing a static value
					InputSetting referencedInputSetting = BootUtils.getInputSettingById(structSetting, getInitValue());
					// Input tags only resolve the OFFSET attribute; for any other attribute the
					// search moves on to the next struct.
					if (referencedInputSetting != null && componentAttribute.equals(ComponentAttribute.OFFSET)) {
						value = referencedInputSetting.getOffsetValue();
						break;
					}
				}
			}
			break;
		case CONDITIONAL:
			if (conditionalValuesSetting != null) {
				switch (conditionalValuesSetting.getValueCondition()) {
				case MAX:
					ArrayList<Long> longList = new ArrayList<Long>();
					for (AValueTypeComponent conditionalValue : conditionalValuesSetting.getConditionalValuesList()) {
						long val = conditionalValue.getValue();
						// Unresolved entries are dropped rather than counted, e.g. 4, -1 and 16
						// give 16; if every entry is -1 the result stays -1.
						if (val != -1) {
							longList.add(new Long(val));
						}
					}
					if (!longList.isEmpty()) {
						// After an ascending sort the last element is the maximum.
						Collections.sort(longList);
						int lastItem = longList.size() - 1;
						value = longList.get(lastItem).longValue();
					}
					break;
				// NONE and any other condition give -1.
				default:
					break;
				}
			}
			break;
		case NONE:
			// Do nothing, as value=-1 represents a default value
			break;
		}
		return value;
	}
	
	/**
	 * Reads the attribute selected by component_attribute from the referenced component; NONE
	 * gives -1.
	 */
	private long getValueBasedOnComponentAttribute(ABaseCustomComponentSetting componentSetting) {
		long value = -1;
		switch (componentAttribute) {
		case VALUE:
			value = componentSetting.getValueToWrite();
			break;
		case OFFSET:
			value = componentSetting.getOffsetValue();
			break;
		case SIZE:
			value = componentSetting.getSizeValueInBytes();
			break;
		case NONE:
			// Do nothing, as value=-1 represents a default value
			break;
		}
		return value;
	}
	
	/** Enum whose values represent the types a value can have inside the xml */
	public enum ValueType {
		STATIC, // The initial value is provided directly in the init_value attribute
		ID, // The initial value can be found referencing a component by id 
		CONDITIONAL, // The initial value is chosen by following a given condition (i.e. take the MAX value from the list of available conditional_values) 
		NONE; // No value type specified
	}
	
	/** Enum whose values represent attributes for custom components that can 
	 * be used to form its initial value by combining it with the corresponding 
	 * id tag of the custom component*/
	public enum ComponentAttribute {
		VALUE, // use the component's value
		OFFSET, // use the component's offset
		SIZE, // use the component's size
		NONE; // default, no attribute specified
	}
}
