/*
 * Holds a setting's display label as either a fixed string or an expression. Simple XML binds
 * these to the "label" and "label_expr" attributes. When an expression is set, getUIName resolves
 * it against a caller-supplied context; otherwise it falls back to the fixed text. Equality and
 * hashing cover both fields.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.setting.IUIName;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class UiName implements IUIName {

	@Attribute(name = "label", required = false)
	private @Nullable String uiName;

	/**
	 * Has no annotation of its own; it is filled only through the "label_expr" setter, so it stays
	 * null when that attribute is absent or empty.
	 */
	private @Nullable Expression uiNameExpr;

	@Override
	@Attribute(name = "label_expr", required = false)
	public @Nullable String getUINameExprString() {
		return Expression.formatOutput(uiNameExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "label_expr", required = false)
	private void setUINameExprString(String newName) {
		// An empty string leaves the expression unchanged, so the fixed label keeps being used.
		if (!newName.isEmpty()) {
			this.uiNameExpr = Expression.tryCreate(newName);
		}
	}

	/**
	 * Construct a UiName from given parameters
	 * @param uiName label (may be null)
	 * @param uiNameExpr label expression (may be null)
	 */
	public UiName(@Nullable String uiName, @Nullable String uiNameExpr) {
		this.uiName = uiName;
		// This guard is needed because the setter calls isEmpty on its argument.
		if (uiNameExpr != null) {
			setUINameExprString(uiNameExpr);
		}
	}

	/**
	 * Get the label
	 */
	@Override
	public @Nullable String getUINameString() {
		return uiName;
	}
	
	/** Set label string */
	public void setUINameString(@Nullable String uiName) {
		this.uiName = uiName;
	}

	@Override
	public String getUIName(IContext context) {
		// The expression takes precedence over the fixed label when both are present.
		if (uiNameExpr != null) {
			return uiNameExpr.resolve(context).getString();
		}
		return UtilsText.safeString(uiName);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(uiName);
		result = prime * result + Objects.hashCode(uiNameExpr);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means an instance of a subclass never
		// equals a UiName.
		if (getClass() != obj.getClass())
			return false;
		UiName other = (UiName) obj;
		if (!Objects.equals(uiName, other.uiName))
			return false;
		if (!Objects.equals(uiNameExpr, other.uiNameExpr))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("label").append("=").append(UtilsText.safeString(getUINameString())).append(", ").append("label_expr").append("=")
				.append(UtilsText.safeString(getUINameExprString())).toString();
	}

}
