/*
 * Models an assert element whose expr attribute is an expression string and whose message is
 * either plain text or a message_expr expression. The XML mapper reads and writes expr and
 * message_expr through the private string accessors, which parse text into Expression objects and
 * format them back. The message attribute maps straight onto its field. An empty string parses to
 * null instead of to an expression, and equality and hash use the parsed expressions plus the
 * message text.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The <code>&lt;assert&gt;</code> configuration XML element type.
 */
@Root(name = "assert", strict = false)
public class AssertFragment implements IFragment {

	@Nullable
	private Expression expr;

	@Attribute(name = "message", required = false)
	@Nullable
	private String message;

	@Nullable
	private Expression messageExpr;

	@Attribute(name = "expr")
	public String getExprString() {
		return UtilsText.safeString(Expression.formatOutput(this.expr, FormatOptions.DEFAULT));
	}

	@Attribute(name = "expr")
	private void setExprString(final String newExpr) {
		// Empty text gives a null expr instead of a parse, so the no-argument constructor leaves
		// expr null.
		this.expr = !newExpr.isEmpty() ? Expression.create(newExpr) : null;
	}

	@Attribute(name = "message_expr", required = false)
	private @Nullable String getMessageString() {
		return messageExpr != null ? messageExpr.formatOutput(FormatOptions.DEFAULT) : null;
	}

	@Attribute(name = "message_expr", required = false)
	private void setMessageString(final @Nullable String newMsg) {
		// Null and empty both leave messageExpr null, which keeps the attribute optional.
		this.messageExpr = newMsg != null && !newMsg.isEmpty() ? Expression.create(newMsg) : null;
	}

	/**
	 * expr must not be null because isEmpty is called on it. Passing an empty string is the way to
	 * say there is no expression.
	 */
	public AssertFragment(String expr, final @Nullable String message, final @Nullable String messageExpr) {		
		super();
		setMessageString(messageExpr);		
		this.message = message;
		setExprString(expr);
	}

	@Deprecated
	public AssertFragment() {
		this("", null, null);
	}

	public @Nullable Expression getExpr() {
		return expr;
	}

	/**
	 * Stores the parsed expression as given; the String overload below parses instead and maps
	 * empty to null.
	 */
	public void setExpr(final @Nullable Expression expr) {
		this.expr = expr;
	}
	
	/**
	 * Sets the expression string.
	 * 
	 * @param expr
	 *            The expression string.
	 */
	public void setExpr(final String expr) {
		setExprString(expr);
	}

	public String getMessage() {
		return UtilsText.safeString(message);
	}	

	/**
	 * @return The optional expression which if not null is used instead of {@link #getMessage() property}
	 */
	public @Nullable Expression getMessageExpr() {
		return messageExpr;
	}


	@Override
	public String toString() {
		// Both expressions are printed as formatted text from the string getters rather than as
		// the parsed objects.
		return new StringBuilder().append(getClass().getSimpleName()).append(" [")
				.append("expr").append("=").append(getExprString()).append(", ")
				.append("message").append("=").append(UtilsText.safeString(message)).append(", ")
				.append("message_expr").append("=").append(getMessageString()).append("]")
				.toString();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AssertFragment other = (AssertFragment) obj;
		if (!Objects.equals(this.expr, other.expr)) {
			return false;
		}
		if (this.message != null) {
			if (!this.message.equals(other.message)) {
				return false;
			}
		} else if (other.message != null) {
			return false;
		}
		if (this.messageExpr != null) {
			if (!this.messageExpr.equals(other.messageExpr)) {
				return false;
			}
		} else if (other.messageExpr != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(this.expr);
		result = prime * result + Objects.hashCode(this.message);
		result = prime * result + Objects.hashCode(this.messageExpr);
		return result;
	}
	
	@Override
	public String getType() {
		return "assert";
	}
}
