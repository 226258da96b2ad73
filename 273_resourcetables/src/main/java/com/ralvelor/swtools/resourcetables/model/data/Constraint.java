package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The Constraint class defines semantic restrictions for configuration data.
 *
 * Restrictions specify:
 *   - a semantic test expression in the \<cond_expr\> attribute. When the
 *     expression does not evaluate to true, the constraint is violated.
 *   - a severity \<level\> of the restriction.
 *   - a \<description\> (or \<description_expr\>) explaining the tested restriction.
 *   - a \<when_expr\> expression specifying when the constraint should be checked.
 */
@Root(name = "constraint", strict = false)
public class Constraint {

	private static final Logger LOGGER = LogManager.getLogger(Constraint.class);

	/*
	 * This is a variant with the condition that is checked first. When it is false,
	 * then the constraint is ignored
	 */
	@Nullable
	Expression whenExpr;
	/**
	 * This is an expression resolving to the description of the constraint.
	 */
	@Nullable
	Expression descriptionExpr;
	/**
	 * This is an expression to the condition that is checked if when is true.
	 */
	@Nullable
	Expression condExpr;

	/**
	 * Severity level of the constraint.
	 */
	@Attribute(name = "level", required = true)
	String level;

	/**
	 * Description written explaining constraint
	 */
	@Attribute(name = "description", required = false)
	String description;

	/**
	 * The Simple XML serializer maps the attribute through this getter and setter pair. Both must
	 * keep the same name and required flag.
	 */
	@Attribute(name = "when_expr", required = false)
	@Nullable
	public String getWhenExprString() {
		return Expression.formatOutput(whenExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "description_expr", required = false)
	@Nullable
	public String getDescriptionExprString() {
		return Expression.formatOutput(descriptionExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "when_expr", required = false)
	private void setWhenExprString(final @Nullable String newWhen) {
		// An absent or empty when_expr clears the guard, so the constraint is then always checked.
		if ((newWhen == null) || newWhen.isEmpty()) {
			whenExpr = null;
			return;
		}
		whenExpr = Expression.tryCreate(newWhen);
	}

	@Attribute(name = "description_expr", required = false)
	private void setDescriptionExprString(final @Nullable String newDescriptionExpression) {
		if (UtilsText.isEmpty(newDescriptionExpression)) {
			descriptionExpr = null;
			return;
		}
		descriptionExpr = Expression.tryCreate(UtilsText.safeString(newDescriptionExpression));
	}

	@Attribute(name = "cond_expr", required = true)
	@Nullable
	public String getConditionExprString() {
		return Expression.formatOutput(condExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "cond_expr", required = true)
	private void setConditionExprString(final String newCondition) {
		// An empty cond_expr leaves condExpr as it is, normally null. isViolated treats null as
		// violated.
		if (!newCondition.isEmpty()) {
			condExpr = Expression.tryCreate(newCondition);
		}
	}

	/**
	 * Constructor for the Constraint.
	 *
	 * @param when expression representing a condition under which the constraint is checked. 
	 * @param condExpr expression representing condition for check. 
	 * @param level Indicate severity of the addressed restriction
	 * @param description Describes the restriction shall be ensured by the user.
	 * @param descriptionExpr expression resolving to the description.
	 * */
	public Constraint(final @Nullable String when, final String condExpr,
			final String level, final @Nullable String description, final @Nullable String descriptionExpr) {
		if (!UtilsText.isEmpty(condExpr)) {
			this.condExpr = Expression.tryCreate(condExpr);
		}

		if ((when != null) && !when.isEmpty()) {
			this.whenExpr = Expression.tryCreate(when);
		}

		this.level = level;
		// Stored as a non-null string. hashCode, equals and getDescription dereference it without
		// checks.
		this.description = UtilsText.safeString(description);

		if(!UtilsText.isEmpty(descriptionExpr)) {
			setDescriptionExprString(descriptionExpr);
		}
	}

	@Deprecated
	protected Constraint() {
		// Used by the deserializer. The empty strings leave every expression null and level empty
		// until the attributes are read.
		this("", "", "", "", "");
	}
	/**
	 * Returns the cond expr.
	 *
	 * @return the cond expr {@link #condExpr}
	 *
	 */
	public @Nullable Expression getCondExpr() {
		return condExpr;
	}

	/**
	 * Returns the severity level of the restriction.
	 *
	 * @return the level
	 *
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Returns the description explaining constraint.<br>
	 * If resolved it shall resolve description expression
	 *
	 * @return the description
	 *
	 */
	public String getDescription(final IContext expressionContext) {
		if (descriptionExpr != null) {
			// Turns the two-character sequence backslash-n into a real newline, e.g. "a\\nb"
			// becomes two lines. An expression, when present, overrides the static text.
			return descriptionExpr.resolve(expressionContext).getString().replace("\\n", "\n");
		} else {
			return description.replace("\\n", "\n");
		}
	}

	public boolean isDescriptionEmpty() {
		if(descriptionExpr == null && UtilsText.isEmpty(description))
			return true;
		else
			return false;
	}


	/**
	 * Determines when the constraint is checked
	 *
	 * @return {@link #whenExpr}
	 *
	 */
	public @Nullable Expression getWhen() {
		return whenExpr;
	}

	/**
	 * Sets the expr.
	 *
	 * @param condExpr The value to set for expr.
	 */
	public void setExpr(final Expression condExpr) {
		this.condExpr = condExpr;
	}

	/**
	 * Sets the level.
	 *
	 * @param level The value to set for level.
	 */
	public void setLevel(final String level) {
		this.level = level;
	}
	
	/**
	 * Sets the description.
	 *
	 * @param description The value to set for description.
	 */
	public void setDescription(final String description) {
		this.description = description;
	}
	
	/**
	 * Sets the expression under which the constraint is checked
	 *
	 * @param when The value to determine when the constraint is checked.
	 */
	public void setWhen(final Expression when) {
		this.whenExpr = when;

	}

	/**
	 * Checks if this constraint is violated.
	 *
	 * @param expressionContext the expression context to use to evaluate this constraint
	 *
	 * @return true if constraint condition is not true or missing, false if constraint expression evaluates true or evaluation fails
	 */
	public boolean isViolated(final IContext expressionContext) {
		// Casting to Object[] makes args itself null rather than a one-element array holding null.
		// Function-valued conditions are then read as plain booleans.
		return isViolated(expressionContext, (Object[]) null);
	}

	public boolean isViolated(final IContext expressionContext, final Object @Nullable ... args) {
		try {
			// The when guard is evaluated first. When it is false the condition is never evaluated
			// and the result is not violated.
			if (whenExpr != null) {
				if (!evaluateCondition(whenExpr, expressionContext, args)) {
					// we have condition for when constraint
					// should apply, but it's false, so it's
					// not violated
					return false;
				}
			}

			// A missing condition counts as a violation.
			if ((condExpr == null) || !evaluateCondition(condExpr, expressionContext, args)) {
				return true;
			} else {
				return false;
			}
		} catch (final ExpressionException ee) {
			if (SWToolsProperties.isVerificationOn()) {
				ee.log();
			}
			return false;
		} catch (final Exception ex) {
			LOGGER.log(Level.WARNING,
					MessageFormat.format("[TOOL] [CONSTRAINT] [{0}] Problem evaluating constraint {1}",
							ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
							ex.getLocalizedMessage()));
			return false;
		}
	}

	private static boolean evaluateCondition(final Expression condition, final IContext context, final Object @Nullable ... args) {
		final IValue value = condition.resolve(context);
		// With args present, even an empty varargs array, a function result is invoked with them.
		// Otherwise the value is read as a boolean.
		if ((args != null) && (value.getType() == IValue.Type.FUNCTION)) {
			return value.getFunctionReference().invokeOn(context, args).getBoolean();
		} else {
			return value.getBoolean();
		}
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append(" [")
			.append("when_expr").append("=").append(this.getWhenExprString()).append(", ")
			.append("cond_expr").append("=").append(this.getConditionExprString()).append(", ")
			.append("level").append("=").append(this.getLevel()).append(", ")
			.append("description").append("=").append(this.description).append(", ")
			.append("description_expr").append("=").append(this.getDescriptionExprString())
			.append("]")
			.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(this.whenExpr);
		result = prime * result + Objects.hashCode(this.condExpr);
		result = prime * result + this.level.hashCode();
		result = prime * result + this.description.hashCode();
		result = prime * result + Objects.hashCode(this.descriptionExpr);
		return result;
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
		final Constraint other = (Constraint) obj;
		if (this.whenExpr != null) {
			if (!this.whenExpr.equals(other.whenExpr)) {
				return false;
			}
		} else if (other.whenExpr != null) {
			return false;
		}
		if (!Objects.equals(this.condExpr, other.condExpr)) {
			return false;
		}
		if (!this.level.equals(other.level)) {
			return false;
		}
		if (!this.description.equals(other.description)) {
			return false;
		}
		if(!Objects.equals(descriptionExpr, other.descriptionExpr)) {
			return false;
		}
		return true;
	}
}
