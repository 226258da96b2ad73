package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Data-storing class for configuration components - representation of settings which could be chosen from
 */
@Root(name = "option", strict = false)
public class Option implements IID {
	private static final Logger LOGGER = LogManager.getLogger(Option.class);

	@Attribute(name = "id", required = true)
	private String id;
	
	@Nullable
	private Expression expr;

	/**
	 * @param id Option's identifier
	 * @param expr (may be <code>null</code>) Option's expression
	 */
	public Option(String id, @Nullable String expr) {
		this.id = id;
		// The same rules as deserialization apply: null is ignored, and an empty string is logged
		// and ignored.
		this.setExprString(expr);
	}

	/**
	 * Not used directly, only for construction through deserialization
	 */
	@Deprecated
	public Option() {
		// expr stays null until the deserializer calls setExprString.
		id = "";	// dummy default
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * @return {@link String}-exported {@link #expr} or <code>null</code> if there is no expression
	 */
	@Attribute(name = "expr", required = false)
	@Nullable
	public String getExprString() {
		// Null when there is no expression, so the "expr" attribute is left out on write.
		return expr != null ? expr.formatOutput(FormatOptions.DEFAULT) : null;
	}
	
	/**
	 * @param expressionString {@link String} to be assigned to the {@link #expr}
	 */
	@Attribute(name = "expr", required = false)
	public void setExprString(@Nullable String expressionString) {
		// Neither null nor empty input clears an existing expr; both leave it unchanged.
		if (expressionString != null) {
			if (!expressionString.isEmpty()) {
				this.expr = Expression.tryCreate(expressionString);
			} else {
				LOGGER.warning("Expression for option is empty!");
			}
		}
	}

	@Nullable
	public Expression getExpr() {
		return expr;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Must use the same fields as equals: id and expr.
		result = prime * result + this.id.hashCode(); // never null
		result = prime * result + Objects.hashCode(this.expr);
		return result;
	}
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Option other = (Option)obj;
        if (!other.id.equals(this.id)) {
			return false;
		}
        if (!Objects.equals(other.expr,this.expr)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("[");
		result.append(this.id);
		result.append("=");
		// Prints "null" when there is no expression.
		result.append(this.expr);
		result.append("]");
		return result.toString();
	}
}
