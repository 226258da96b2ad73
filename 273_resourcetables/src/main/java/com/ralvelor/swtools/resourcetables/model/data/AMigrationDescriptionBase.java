package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.IValue.Type;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

/**
 * Base class for description text that can be conditionally displayed during migration.
 */
public class AMigrationDescriptionBase {
    
    /** Logger instance */
    private static final Logger LOGGER = LogManager.getLogger(AMigrationDescriptionBase.class);

    /** description text */
    @Attribute(name = "description", required = false)
    @Nullable
    private String description;

    /** Expression whose String result can be used as description text */
    @Attribute(name = "description_expr", required = false)
    @Nullable
    private String descriptionExpressionString;

    /** Expression to be resolved to a boolean value. If it is true, the description_expr will be evaluated and printed. */
    @Attribute(name = "description_when_expr", required = false)
    @Nullable
    private String descriptionWhenExpressionString;

    /** Expression whose String result can be used as description text */
    @Nullable
    private Expression descriptionExpression;

    /** Expression to be resolved to a boolean value. If it is true, the description_expr will be evaluated and printed. */
    @Nullable
    private Expression descriptionWhenExpression;

    /** severity for the description text */
    @Attribute(name = "description_severity", required = false)
    @Nullable
    private String descriptionSeverity;

    /** Optional mode of showing the description */
    @Attribute(name = "description_show_mode", required = false)
    @Nullable
    private String showDescriptionMode;

    /**
     * Gets the plain text content of this description object.
     * 
     * @return Plain text value if defined, null otherwise
     */
    @Nullable
    public String getDescriptionString() {
        return description;
    }

    /**
     * Gets the expression string content of this description object that will be resolved to a String.
     * 
     * @return Expression text value if defined, null otherwise
     */
    @Nullable
    public String getDescriptionExpressionString() {
        return descriptionExpressionString;
    }

    /**
     * Gets the Expression that should be resolved to a boolean deciding whether the description is displayed.
     * 
     * @return Expression if defined, null otherwise
     */
    @Nullable
    public Expression getDescriptionWhenExpression() {
        return descriptionWhenExpression;
    }

    /**
     * Gets the Expression string that should be resolved to a boolean deciding whether the description is displayed.
     * 
     * @return Expression text value if defined, null otherwise
     */
    @Nullable
    public String getDescriptionWhenExpressionString() {
        return descriptionWhenExpressionString;
    }
    
    /**
     * Returns the description text either as plain text or as the result of {@link #descriptionExpression} if present.
     * The descriptionWhenExpressions takes precedence over the other expression and plain text fields.
     * 
     * @param context
     *            - expression context
     * @param targetSetting
     *            - target setting used as a parameter of the lambda function, if the resolved expression evaluates to a function
     * @param sourceSetting
     *            - source setting used as a parameter of the lambda function, if the resolved expression evaluates to a function
     *
     * @return Description text if defined and applicable, null otherwise
     */
    @Nullable
    public String getDescription(IContext context, @Nullable IChild targetSetting, @Nullable IChild sourceSetting) {
        // The when-condition is checked first. If it resolves to null (a lambda with a missing
        // setting), or to boolean false, no description is returned at all.
        if (descriptionWhenExpression != null) {
            IValue resolvedDescriptionWhenExpressionValue = getResolvedExpressionValue(descriptionWhenExpression,
                    context, targetSetting, sourceSetting);
            if (resolvedDescriptionWhenExpressionValue == null) {
                return null;
            }
            boolean valueIsBoolean = resolvedDescriptionWhenExpressionValue.getType().equals(Type.BOOLEAN);
            if (valueIsBoolean) {
                boolean shouldDisplayDescription = resolvedDescriptionWhenExpressionValue.getBoolean();
                if (!shouldDisplayDescription) {
                    return null;
                }
            } else {
                // A non-boolean result does not suppress the description. It is logged and
                // execution falls through to the text below.
                LOGGER.log(Level.SEVERE,
                        "[DATA] Value of expression is not a boolean: {0}. The description message will be displayed",
                        resolvedDescriptionWhenExpressionValue);
                // It will fall through and display the description.
                // This can be changed or optionally improved by adding an XML validation according to which the description_when_expr
                // cannot be something else than a boolean
            }

        }
        // A parsed description expression takes precedence over the plain description. The plain
        // text is returned only when no expression object is held.
        if (descriptionExpression != null) {
            IValue resolvedDescriptionExpressionValue = getResolvedExpressionValue(descriptionExpression, context,
                    targetSetting, sourceSetting);
            if (resolvedDescriptionExpressionValue == null) {
                // A lambda that cannot be invoked for lack of settings yields no description, not
                // the plain text.
                return null;
            }
            return resolvedDescriptionExpressionValue.getString();
        } else {
            return description;
        }
    }

    /**
     * Resolves the expression and returns its value. If the value is in turn a lambda function, it will
     * be invoked with the targetSetting and sourceSetting as arguments and the result will be returned.
     * Null will be returned if sourceSetting or targetSetting is null and the resolved value is a function.
     * 
     * @param expression
     *            - Expression to be resolved
     * @param context
     *            - expression context
     * @param targetSetting
     *            - target setting used as a parameter of the lambda function, if the resolved expression evaluates to a function
     * @param sourceSetting
     *            - source setting used as a parameter of the lambda function, if the resolved expression evaluates to a function
     * @return resolved value, or null if a function value cannot be invoked
     */
    @Nullable
    private static IValue getResolvedExpressionValue(Expression expression, IContext context,
            @Nullable IChild targetSetting, @Nullable IChild sourceSetting) {
        // Non-function values are returned as they are. Only a function value needs both settings.
        IValue value = expression.resolve(context);
        if (!value.getType().equals(Type.FUNCTION)) {
            return value;
        }
        // Resolve function

        if (targetSetting == null || sourceSetting == null) {
            // Setting is null and a function is expected (i.e. the expression is a lambda function (.setting=>...))
            LOGGER.log(Level.FINE,
                    "Source setting or target setting is null. Returning null as description");
            return null;
        }
        // The function is invoked with the target setting first and the source setting second.
        // This order must match the parameters of the lambda in the expression.
        IFunction lambdaFunction = value.getFunctionReference();
        return lambdaFunction.invokeOn(context, targetSetting, sourceSetting);
    }

    /**
     * Gets the name of the severity for the description text.
     * 
     * @return Severity name if defined and applicable, null otherwise
     */
    @Nullable
    public String getDescriptionSeverity() {
        return descriptionSeverity;
    }

    /**
     * Gets the name of the display mode for the description text.
     * 
     * @return display mode name if defined and applicable, null otherwise
     */
    @Nullable
    public String getShowDescriptionMode() {
        return showDescriptionMode;
    }
    
    /**
     * Called after XML reading has filled the string fields directly, without going through the
     * setters. Here the raw strings are parsed into expression objects. Null or empty strings are
     * skipped, leaving the expression null.
     */
    @Commit
    public void commit() {
        String descriptionExpressionStringLoc = descriptionExpressionString;
        if (descriptionExpressionStringLoc != null && !descriptionExpressionStringLoc.isEmpty()) {
            setDescriptionExpression(descriptionExpressionStringLoc);
        }
        
        String descriptionWhenExpressionStringLoc = descriptionWhenExpressionString;
        if (descriptionWhenExpressionStringLoc != null && !descriptionWhenExpressionStringLoc.isEmpty()) {
            setDescriptionWhenExpression(descriptionWhenExpressionStringLoc);
        }
    }

    /**
     * Sets the description.
     * 
     * @param description
     *            - description created for this item
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * Set the descriptionExpressionString.
     * 
     * @param descriptionExpressionString
     *            Expression string that should be resolved to a String to be used as a description text
     */
    public void setDescriptionExpressionString(@Nullable String descriptionExpressionString) {
        // Passing null clears both the string and any previously parsed expression.
        this.descriptionExpressionString = descriptionExpressionString;
        if (descriptionExpressionString != null) {
            setDescriptionExpression(descriptionExpressionString);
        } else {
            descriptionExpression = null;
        }
    }
    
    /**
     * Set the descriptionExpression.
     * 
     * @param expressionString
     *            Expression string from which descriptionExpression will be created
     */
    private void setDescriptionExpression(String expressionString) {
        // The parse result is stored as is. The string field is not touched here, so equals and
        // hashCode still see the string that was stored.
        descriptionExpression = Expression.tryCreate(expressionString);
    }

    /**
     * Set the descriptionWhenExpressionString.
     * 
     * @param descriptionWhenExpressionString
     *            Expression string that should be resolved to a Boolean. If it is true, the descriptionExpression will be evaluated and
     *            printed.
     */
    public void setDescriptionWhenExpressionString(@Nullable String descriptionWhenExpressionString) {
        // Passing null clears both the string and any previously parsed when-expression.
        this.descriptionWhenExpressionString = descriptionWhenExpressionString;
        if (descriptionWhenExpressionString != null) {
            setDescriptionWhenExpression(descriptionWhenExpressionString);
        } else {
            descriptionWhenExpression = null;
        }
    }
    
    /**
     * Set the descriptionWhenExpression.
     * 
     * @param expressionString
     *            Expression string from which descriptionWhenExpression will be created
     */
    private void setDescriptionWhenExpression(String expressionString) {
        descriptionWhenExpression = Expression.tryCreate(expressionString);
    }

    /**
     * Set the name of the severity for the description text.
     * 
     * @param severity
     *            name of the description text's severity
     */
    public void setDescriptionSeverity(@Nullable String severity) {
        descriptionSeverity = severity;
    }

    /**
     * Set the name of the display mode for a description text that might not be displayed inline in the UI.
     * 
     * @param mode
     *            display mode name
     */
    public void setShowDescriptionMode(@Nullable String mode) {
        showDescriptionMode = mode;
    }

    /**
     * Only the string fields are hashed, not the parsed expressions, matching the fields equals
     * compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(description, descriptionExpressionString, descriptionWhenExpressionString, descriptionSeverity,
                showDescriptionMode);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AMigrationDescriptionBase other = (AMigrationDescriptionBase) obj;
        if (!Objects.equals(description, other.description)) {
            return false;
        }
        if (!Objects.equals(descriptionExpressionString, other.descriptionExpressionString)) {
            return false;
        }
        if (!Objects.equals(descriptionWhenExpressionString, other.descriptionWhenExpressionString)) {
            return false;
        }
        if (!Objects.equals(descriptionSeverity, other.descriptionSeverity)) {
            return false;
        }
        if (!Objects.equals(showDescriptionMode, other.showDescriptionMode)) {
            return false;
        }
        return true;

    }
}
