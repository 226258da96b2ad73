package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Conditional values setting which follows a given condition 
 * to choose a value from a list of conditional values
 *
 */
@Root(name = "conditional_values", strict = false)
public class ConditionalValuesSetting extends ABaseComponentSetting {
	
	/** Conditions for deciding the final value from the list of available conditional_values */
	public enum ValueCondition {
		MAX, // Take the MAX value from the ConditionalValue list
		NONE; // No condition specified
	}
	
	/** Value condition attribute */
	@Attribute(name="value_condition", required=false)
	private ValueCondition valueCondition;
	
	/**
	 * The list keeps document order. With MAX, equal values are interchangeable, so order does not
	 * affect the result.
	 */
	@ElementList(inline = true, required = false)
	private ArrayList<ConditionalValue> conditionalValuesList;
	
	public ConditionalValuesSetting(String id, String label, Description description,
			String initValue, String options, String valueCondition, @Nullable MessagesSetting messages) {
		
		super(id, label, description, initValue, options, messages, -1, "");
		// Must exactly match a constant name, case included; valueOf throws for any other name and
		// for null.
		this.valueCondition = ValueCondition.valueOf(valueCondition);
		conditionalValuesList = new ArrayList<ConditionalValue>();
	}
	
	/**
	 * Used when reading from XML; with no value_condition attribute, the owning component's value
	 * resolves to -1.
	 */
	public ConditionalValuesSetting() {
		valueCondition = ValueCondition.NONE;
		conditionalValuesList = new ArrayList<ConditionalValue>();
	}
	
	public ValueCondition getValueCondition() {
		return valueCondition;
	}
	
	public ArrayList<ConditionalValue> getConditionalValuesList() {
		return conditionalValuesList;
	}

	/**
	 * A ConditionalValue can itself be STATIC, ID or nested CONDITIONAL. An ID entry resolves only
	 * if its own parent struct has been set; otherwise it gives -1 and is skipped by MAX.
	 */
	@Root(name = "conditional_value", strict = false)
	public static class ConditionalValue extends AValueTypeComponent {

		public ConditionalValue(String id, String label, Description description, String initValue, String options,
				String valueType, String componentAttribute, @Nullable MessagesSetting messages) {
			super(id, label, description, initValue, options, valueType, componentAttribute, messages);
		}
		
		public ConditionalValue() {}
	}
}
