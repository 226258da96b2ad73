/*
 * Describes an enable rule for a component: a boolean state, an optional condition expression, a
 * condition field with a pipe-separated list of values, a field id and value, and a value to
 * write. getStateFromConditionExpression combines the expression result with the state flag.
 * EnumSetting.getItems uses that result to hide items whose rule comes out false.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "enable", strict = false)
public class EnableStateSetting extends ABaseComponentSetting {
	
	@Attribute(name = "state", required = false)
	private String state;
	
	@Attribute(name = "condition_field", required = false)
	private String conditionField;
	
	@Attribute(name = "condition_values", required = false)
	private String conditionValues;
	
	/**
	 * component value to be written on the image
	 */
	@Attribute(name = "value_to_write", required = false)
	@Nullable
	private String componentValue;
	
	@Attribute(name = "cond_expr", required = false)
	@Nullable
	private String conditionExpr;
	
	@Attribute(name = "field_id", required = false)
	private String fieldId;
	
	@Attribute(name = "field_value", required = false)
	private String fieldValue;
	
	
	/**
	 * Does not set conditionExpr, so an instance built this way has no expression, and
	 * getStateFromConditionExpression returns true for it.
	 */
	public EnableStateSetting(String id, String label, @Nullable Description description, 
			String state, String conditionField, String conditionValues,
			@Nullable String componentValue, String options, @Nullable MessagesSetting messages,
			String fieldId, String fieldValue) {
			super(id, label, description, "", options, messages, -1L, "");
		this.state = state;
		this.conditionField = conditionField;
		this.conditionValues = conditionValues;
		this.componentValue = componentValue;
		this.fieldId = fieldId;
		this.fieldValue = fieldValue;
	}
	
	public EnableStateSetting() {
		super();
		this.state = "";
		this.conditionField = "";
		this.conditionValues = "";
		this.componentValue = null;
		this.conditionExpr = null;
		this.fieldId = "";
		this.fieldValue = "";
	}

	/**
	 * Only the text "true", in any case, counts; any other value, or none, reads as false.
	 */
	public boolean getState() {
		return "true".equalsIgnoreCase(state);
	}
	
	public String getConditionField() {
		return conditionField;
	}

	/**
	 * Splits on a literal vertical bar, escaped because split takes a regex, so "a|b|c" gives [a,
	 * b, c]. String.split drops trailing empty pieces, so "a|b|" also gives [a, b]. Returns a new
	 * list on each call.
	 */
	public List<String> getConditionPossibleValues() {
		List<String> possibleValues = new ArrayList<String>();
		
		@NonNull String[] valuesSplited = conditionValues.split("\\|");

		for(@NonNull String str : valuesSplited) {
			possibleValues.add(str);
		}
		
		return possibleValues;
	}
	
	@Nullable
	public String getComponentValue() {
		return componentValue;
	}
	
	@Nullable
	public String getConditionExpression() {
		return conditionExpr;
	}
	
	public boolean getStateFromConditionExpression() {
		boolean state;
		if (conditionExpr != null) {
			BootExpression bootExpression = new BootExpression(conditionExpr);
						
			boolean conditionExpressionState = bootExpression.resolveBoolFunctionWithoutParams();
			// xnor result when conditionExpressionState and this.getState() are the same => true
			state = conditionExpressionState ? this.getState() : !this.getState();
		} else {
			// Without an expression the rule never disables anything, whatever the state attribute
			// says.
			state = true;
		}
		
		return state;
	}
	
	@Nullable
	public String getFieldId() {
		return fieldId;
	}
	
	@Nullable
	public String getFieldValue() {
		return fieldValue;
	}
}
