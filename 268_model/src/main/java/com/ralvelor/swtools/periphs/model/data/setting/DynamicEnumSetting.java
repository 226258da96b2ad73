/*
 * Describes a setting whose enum choices are computed from an expression rather than listed
 * statically, optionally allowing a user-entered value. The Simple XML annotations map an items
 * attribute and a nested custom_value_support element, which holds a default string and a
 * validation expression. createItems resolves the items expression against a context and turns the
 * result into SetSetting.Item entries. fromReference builds a new setting that takes the
 * reference's id and names and combines both sides' conditions and options. equals and hashCode
 * extend the base comparison with the items expression and the custom value support.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.config.IChild;
import com.ralvelor.swtools.periphs.model.config.IChildProvidable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dynamic_enum", strict = false)
public class DynamicEnumSetting extends ASetting {
	
	@Root(name = "custom_value_support", strict = false)
	public static class CustomValueSupport{
		@NonNull
		private String defaultValue = "";
		
		@Nullable
		private Expression validationExpr;
		
		@Attribute(name = "validation_expr", required = true)
		public void setValidationExprString(@NonNull String validationExprString){
			// Only the parsed expression is kept, so getValidationExprString later rebuilds the
			// text through formatOutput instead of returning the original string.
			this.validationExpr = Expression.tryCreate(validationExprString);
		}

		@Attribute(name = "default", required = true)
		public void setDefaultValue(@NonNull String defaultValue){
			this.defaultValue = defaultValue;
		}

		@Nullable
		public Expression getValidationExpression(){
			return validationExpr;
		}
		
		@Attribute(name = "validation_expr")
		@NonNull
		public String getValidationExprString(){
			// Yields an empty string when no expression is held.
			return (validationExpr != null)?validationExpr.formatOutput(FormatOptions.DEFAULT):"";
		}

		@Attribute(name = "default")
		@NonNull
		public String getDefaultValue(){
			return defaultValue;
		}

		@Deprecated
		public CustomValueSupport(){
		}
		
		public CustomValueSupport(@NonNull String defaultValue, @NonNull String validationExpr){
			this.defaultValue = defaultValue;
			setValidationExprString(validationExpr);
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// defaultValue is non-null, so it is hashed directly; validationExpr is nullable, so
			// Objects.hashCode handles it, matching the checks in equals.
			result = prime * result + defaultValue.hashCode();
			result = prime * result + Objects.hashCode(validationExpr);
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CustomValueSupport other = (CustomValueSupport) obj;
			if (!defaultValue.equals(other.defaultValue))
				return false;
			if (!Objects.equals(validationExpr, other.validationExpr))
				return false;
			return true;
		}
	}
	
	@Nullable
	private Expression itemsExpr;
	
	@Element(name = "custom_value_support", required = false)
	@Nullable
	private CustomValueSupport customValueSupport;
	
	@Attribute(required = true, name = "items")
	@Nullable
	public String getItemsExprString() {
		// Returns null when no expression is held, and uses toString, whereas fromReference uses
		// formatOutput.
		return (itemsExpr != null)?itemsExpr.toString():null;
	}

	@Attribute(required = true, name = "items")
	public void setItemsExprString(@NonNull String newExpr) {
		// An empty string leaves the current expression in place rather than clearing it.
		if (!newExpr.isEmpty())
			itemsExpr = Expression.tryCreate(newExpr);
	}
	
	
	@Nullable
	public CustomValueSupport getCustomValueSupport(){
		return this.customValueSupport;
	}
	
	@Deprecated
	protected DynamicEnumSetting() {
		// Passes an empty items string, so itemsExpr stays null until setItemsExprString assigns
		// it.
		this("", null, null, "", null, null, null, null, null, null);
	}
	
	public DynamicEnumSetting(
			@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@NonNull String itemsExpression,
			@Nullable CustomValueSupport customValueSupport,
			@Nullable String availableCond,
			@Nullable String enableCond,
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpr){
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
		// An empty expression leaves itemsExpr null, which makes createItems return an empty list.
		if(!itemsExpression.isEmpty())
			this.itemsExpr = Expression.tryCreate(itemsExpression);
		
		this.customValueSupport = customValueSupport;
	}
	
	@Override
	@NonNull
	public DynamicEnumSetting fromReference(@NonNull ReferenceSetting ref) {
		
		// The expression is turned back into text because the constructor takes a string and
		// parses it again; a null expression becomes "", which the constructor leaves as null.
		String items = (itemsExpr != null)?itemsExpr.formatOutput(FormatOptions.DEFAULT):"";
		
		// The copy shares this element's custom value support.
		DynamicEnumSetting dynamicEnumSetting = new  DynamicEnumSetting(
				ref.getId(),
				ref.getUIName(),
				getDescription(ref.getDescription()),
				items,
				this.customValueSupport,
				andConditions(ref.getConditionString(), this.getConditionString()),
				andConditions(ref.getEnableCondition(), this.getEnableCondition()),				
				andConditions(ref.getPublicCondition(), this.getPublicCondition()),
				mergeOptions(ref.getOptions(), this.getOptions()),
				mergeOptionExpr(ref.getOptionsExpression(), this.getOptionsExpression()));
		//concatenates validations
		dynamicEnumSetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
		// The reference's id and UI name replace this setting's, while conditions from both sides
		// are ANDed, so the copy is available only where both are.
		return dynamicEnumSetting;
	}
	
	@NonNull
	public List<SetSetting. @NonNull Item> createItems(@NonNull IContext context){
		List<SetSetting.@NonNull Item> resultItems = new ArrayList<>();
		if (itemsExpr != null) {
			IValue resolvedValue = itemsExpr.resolve(context);
			// The resolved value may be an IChildProvidable or a List; any other type keeps the
			// empty default below, giving no items.
			Object data = resolvedValue.getValue();
			
			List<?> inputItems = CollectionsUtils.emptyList();
			if (data instanceof IChildProvidable){
				inputItems = ((IChildProvidable)data).getChildren();
			}
			else if (data instanceof List<?>){
				inputItems = (List<?>)data;
			}
			
			inputItems.forEach((item) -> {
				// Ready-made items are passed through unchanged; every other element is cast to
				// IChild, so a different type throws ClassCastException when assertions are
				// disabled.
				if (item instanceof SetSetting.Item){
					resultItems.add((SetSetting.Item)item);
				}
				else{
					assert item instanceof IChild;
					IChild child = (IChild)item;
					// The child's id fills both the first and third arguments; for example, a
					// child with id "uart0" and name "UART 0" gives Item("uart0", "UART 0",
					// "uart0", null, null, null).
					resultItems.add(new SetSetting.Item(child.getId(), child.getName(), child.getId(), null, null, null));
				}
			});
		}
		return resultItems;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Base fields are compared first; the exact class check then prevents a subclass instance
		// from counting as equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DynamicEnumSetting other = (DynamicEnumSetting) obj;
		
		if(!Objects.equals(itemsExpr, other.itemsExpr)) {
			return false;
		}
		
		if(!Objects.equals(customValueSupport, other.customValueSupport)) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the base hash so that objects equal under equals, which also delegates to
		// super, get equal hashes.
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(itemsExpr);
		result = prime * result + Objects.hashCode(customValueSupport);
		return result;
	}
	
}
