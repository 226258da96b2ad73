/*
 * Abstract setting that adds a required value expression, read from the XML "value" attribute and
 * kept as raw text, and includes it in the text form, hashing and equality.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;

/**
 * Base class for setting  elements which are backed by values in C (like enums, bools, numbers, strings, etc.)
 */
public abstract class AValueSetting extends ASetting {
	
	/**
	 * Stored unparsed, exactly as given; the XML attribute is required.
	 */
	@Attribute(name = "value")
	@NonNull
	private String valueExpression;
	
	public AValueSetting(
			@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@NonNull String value,
			@Nullable String availableCond,
			@Nullable String enableCond,
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpr) {
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
		valueExpression = value;
	}
	
	@NonNull
	public String getValueExpression() {
		return valueExpression;
	}

	@Override
	public String toString() {
		return super.toString() + ", "
			+ "value" + "=" + valueExpression;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + valueExpression.hashCode();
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
		AValueSetting other = (AValueSetting) obj;
		// This runs after the class check, so the ASetting comparison only ever sees two objects
		// of the same class.
		if (!super.equals(other))
			return false;

		// The value texts are compared exactly, so expressions that differ only in spacing count
		// as different.
		if (!valueExpression.equals(other.valueExpression)) {
			return false;
		}

		return true;
	}

}
