/*
 * Maps an expression_components element holding a list of expression_component children. Each
 * child is an AValueTypeComponent built from an id, label, description, init value, options, value
 * type and component attribute, and adds nothing of its own. The container passes only the common
 * settings to its base.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "expression_components", strict = false)
public class ExpressionComponents extends ABaseComponentSetting {
	
	@ElementList(inline = true, required = false)
	private ArrayList<ExpressionComponent> expressionComponentsList = new ArrayList<ExpressionComponents.ExpressionComponent>();
	
	public ExpressionComponents(String id, String label, @Nullable Description description, String initValue, String options,
			@Nullable MessagesSetting messages) {
		super(id, label, description, initValue, options, messages, -1L, "");
	}
	
	public ExpressionComponents() {
		super();
	}

	/**
	 * Returns the live list, which starts empty, so a missing child list still gives an empty
	 * result.
	 */
	public ArrayList<@NonNull ExpressionComponent> getExpressionComponentsList() {
		return expressionComponentsList;
	}
	
	@Root(name = "expression_component", strict = false)
	public static class ExpressionComponent extends AValueTypeComponent {
		
		public ExpressionComponent(String id, String label, Description description, String initValue, String options,
				String valueType, String componentAttribute, @Nullable MessagesSetting messages) {
			super(id, label, description, initValue, options, valueType, componentAttribute, messages);
		}
		
		public ExpressionComponent() {
			super();
		}
	}
}
