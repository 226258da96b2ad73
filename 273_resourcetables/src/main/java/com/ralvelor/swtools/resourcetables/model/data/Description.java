/*
 * Holds a description given either as element text or as an expression in the expr attribute, with
 * the expression taking priority. getDescription resolves the expression against a context when
 * there is one, and otherwise returns the text. Once an expression is set, setDescriptionText
 * refuses to change the text. commit runs after XML loading and warns when both are present and
 * verification is on.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Commit;

@Root(name = "description", strict = false)
public class Description {

	private static final Logger LOGGER = LogManager.getLogger(Description.class);
	
	@Nullable
	private Expression expr;
	
	/**
	 * Element text content; it is optional, so an element carrying only expr loads with this null.
	 */
	@Text(required = false) @Nullable
	private String descriptionText;
	
	/**
	 * A null expr leaves the expression unset, and setExprString also ignores an empty one.
	 */
	public Description(@Nullable String descriptionText, @Nullable String expr) {
		this.descriptionText = descriptionText;
		if(expr != null) {
			setExprString(expr);
		}
	}
	
	@Deprecated
	protected Description() {
	}

	@Attribute(name = "expr", required = false)
	public @Nullable String getExprString() {
		return Expression.formatOutput(expr, FormatOptions.DEFAULT);
	}
	
	/**
	 * An empty string keeps the current expression instead of clearing it.
	 */
	@Attribute(name = "expr", required = false)
	private void setExprString(String newExpr) {
		if(!newExpr.isEmpty()) {
			expr = Expression.tryCreate(newExpr);
		}
	}
	
	public @Nullable String getDescriptionText() {
		return descriptionText;
	}
	
	/**
	 * While expr is set, logs a warning and keeps the old text, since getDescription would never
	 * read the text.
	 */
	public void setDescriptionText(@Nullable String newDescriptionText) {
		if(expr != null) {
			LOGGER.warning(MessageFormat.format("[DATA] [DESCRIPTION] [{0}] Description text cannot be set, because {1} attribute is defined and it takes priority over description text", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), "expr"));
		} else {
			descriptionText = newDescriptionText;
		}
	}
	
	/**
	 * Exceptions from resolving the expression are not caught here.
	 */
	public @Nullable String getDescription(IContext context) {
		if (expr != null) {
			return expr.resolve(context).getString();
		}
		return getDescriptionText();
	}
	
	/**
	 * Simple XML calls this once deserialization completes; it only warns and leaves both values
	 * in place.
	 */
	@Commit
	private void commit() {
		if(SWToolsProperties.isVerificationOn() && expr != null && descriptionText != null) {
			LOGGER.warning(MessageFormat.format("[DATA] [DESCRIPTION] [{0}] Description element contains textual content even though expr tag is defined", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
		}	
	}
	
	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName())
				.append("[")
				.append("expr").append(" = ").append(getExprString())
				.append(", ")
				.append("descriptionText").append(" = ").append(this.getDescriptionText())
				.append("]")
				.toString();
	}
	
	/**
	 * Hashes the two fields equals compares, with null counting as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(expr);
		result = prime * result + Objects.hashCode(descriptionText);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Description other = (Description) obj;
		if (!Objects.equals(expr, other.expr))
			return false;
		if (!Objects.equals(descriptionText, other.descriptionText))
			return false;
		return true;
	}
}
