/*
 * Models one XML constraint whose condition, optional guard and optional description are held as
 * parsed expressions and checked against an expression context. Simple XML fills the object
 * through paired attribute getters and setters, which turn text into expressions on read and
 * format them back to text on write, while level and description are bound directly to fields. At
 * check time isViolated resolves the guard first and only then the condition, and getDescription
 * prefers the resolved description expression over the plain text. Equality and hashing cover all
 * five stored values.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A cross data or register constraint
 * Represents the children of a &lt;dependency&gt; element with tag &lt;constraint&gt;.
 * <pre>
 * {@code
 *      <dependency ...>
 *          <constraint ...>
 *          ...
 * }
 * </pre>
 */
@Root(name = "constraint", strict = false)
public class Constraint {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Constraint.class);

    /**
     * The getter and setter carry the same attribute name so Simple XML binds when_expr through
     * this pair; the getter writes the expression back in default format, or returns null so the
     * optional attribute is left out.
     */
    @Attribute(name = "when_expr", required = false)
    public @Nullable String getWhenString() {
        return (whenExpr!=null) ? whenExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    @Attribute(name = "description_expr", required = false)
    public @Nullable String getDescriptionExpressionString() {
        return (descriptionExpression!=null) ? descriptionExpression.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    @Attribute(name = "when_expr", required = false)
    private void setWhenString(final @Nullable String newWhen) {
        // Null or empty when_expr text clears the guard, so the constraint then applies in every
        // context.
        if (newWhen!=null && !newWhen.isEmpty()) {
            whenExpr = Expression.tryCreate(newWhen);
        } else {
            whenExpr = null;
        }
    }
    @Attribute(name = "description_expr", required = false)
    private void setDescriptionExpressionString(final @Nullable String newDescriptionExpression) {
        // Same rule as for the guard: empty text leaves no description expression, and
        // getDescription then falls back to the plain description.
        if (!UtilsText.isEmpty(newDescriptionExpression)) {
            descriptionExpression = Expression.tryCreate(UtilsText.safeString(newDescriptionExpression));
        } else {
            descriptionExpression = null;
        }
    }
    
    @Attribute(name = "cond_expr", required = true)
    public @Nullable String getConditionString() {
        return (condExpr!=null) ? condExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    @Attribute(name = "cond_expr", required = true)
    private void setConditionString(final @NonNull String newCondition) {
        // Empty text leaves condExpr as it was, so after the no-argument constructor it stays
        // null; a constraint without a condition is reported as violated whenever its guard
        // passes.
        if (!newCondition.isEmpty()) {
            condExpr = Expression.tryCreate(newCondition);
        }
    }
    
    @Nullable Expression whenExpr;
    @Nullable Expression descriptionExpression;
    @Nullable Expression condExpr;

    /**
     * Builds the same state the XML setters produce: empty condition or guard text leaves that
     * expression null, and the description goes through UtilsText.safeString to fill the non-null
     * field.
     */
    public Constraint(final @Nullable String when,
            final @NonNull String condExpr,
            final @NonNull String level,
            final @Nullable String description,
            final @Nullable String descriptionExpression) {
        
        if (!UtilsText.isEmpty(condExpr)) {
            this.condExpr = Expression.tryCreate(condExpr);
        }
        if (when!=null && !when.isEmpty()) {
            whenExpr = Expression.tryCreate(when);
        }
        this.level = level;
        this.description = UtilsText.safeString(description);
        if (!UtilsText.isEmpty(descriptionExpression))
            setDescriptionExpressionString(descriptionExpression);
    }

    /** Use only for unit tests or Simple framework */
    @SuppressWarnings("null")
    @Deprecated
    protected Constraint() {
        // Empty strings for every argument leave all three expressions null, with level and
        // description as empty text until Simple XML injects the real attributes.
        this("", "", "", "","");
    }

    /* ========================================================================================================= */
    /* Attributes */

    @Attribute(name = "level", required = true)
    @NonNull String level;

    @Attribute(name = "description", required = false)
    @NonNull String description;


    /* ========================================================================================================= */


    public @Nullable Expression getCondExpr() {
        return condExpr;
    }

    public @NonNull String getLevel() {
        return level;
    }

    /**
     * Returns the resolved description expression as a string when one exists, otherwise the
     * stored plain text; resolution here is not wrapped in a try block as it is in isViolated.
     */
    public @NonNull String getDescription(final @NonNull IContext expressionContext) {
        if (descriptionExpression!=null)
            return descriptionExpression.resolve(expressionContext).getString();
        return description;
    }

    public @Nullable Expression getWhen() {
        return whenExpr;
    }


    public void setExpr(final @NonNull Expression condExpr) {
        this.condExpr = condExpr;
    }

    public void setLevel(final @NonNull String level) {
        this.level = level;
    }


    public void setDescription(final @NonNull String description) {
        this.description = description;
    }


    public void setWhen(final @NonNull Expression when) {
        whenExpr = when;
    }

    /**
     * Evaluate the condition
     * @param expressionContext the expression context
     * @return true if the configuration is not valid
     */
    public boolean isViolated(final @NonNull IContext expressionContext) {
        // Any exception while resolving either expression is logged as a warning, and the
        // constraint then counts as not violated.
        try {
            // A guard that resolves to false means the constraint does not apply, so it cannot be
            // violated and the condition is never resolved.
            if (whenExpr!=null && !whenExpr.resolve(expressionContext).getBoolean()) {
                return false;
            }
            // The condition states what must hold, so true means satisfied. Example: guard true
            // and condition false gives true (violated); guard false gives false whatever the
            // condition is.
            if (condExpr!=null && condExpr.resolve(expressionContext).getBoolean()) {
                return false;
            }

            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING,  "Problem evaluating constraint", ex);
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getClass().getSimpleName()).append(" [")
                .append("when_expr").append("=").append(whenExpr).append(", ")
                .append("cond_expr").append("=").append(condExpr).append(", ")
                .append("level").append("=").append(level).append(", ")
                .append("description").append("=").append(description).append(", ")
                .append("description_expr").append("=").append(descriptionExpression).append("]").toString();
    }

    /**
     * Mixes the same five values that equals compares, with null expressions hashing to 0, so
     * equal constraints get equal hash codes.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (Objects.hashCode(whenExpr));
		result = prime * result + (Objects.hashCode(condExpr));
		result = prime * result + (level.hashCode());
		result = prime * result + (description.hashCode());
		result = prime * result + (Objects.hashCode(descriptionExpression));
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
		final Constraint other = (Constraint) obj;
		
		// Expressions are compared with Expression.equals, and two nulls count as equal.
		if (whenExpr != null) {
		    if (!whenExpr.equals(other.whenExpr))
	            return false;
		}
		else if (other.whenExpr != null)
		    return false;

		if (condExpr != null) {
		    if (!condExpr.equals(other.condExpr))
	            return false;
		}
		else if (other.condExpr != null)
		    return false;

		if (!level.equals(other.level))
			return false;
		if (!description.equals(other.description))
			return false;
		if (descriptionExpression != null)
            return Objects.equals(descriptionExpression, other.descriptionExpression);
		else if (other.descriptionExpression != null)
            return false;

		return true;
	}
}
