package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The Class Option.
 * Wrapper class for options and their states, of involved modules, used to filter different settings of config sets
 */
@Root(name = "option", strict = false)
public class Option implements IID {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LogManager.getLogger(Option.class);

    /** The id. */
    @Attribute(name = "id", required = true)
    private String id;

    /** The expression evaluating to state of this option */
    @Nullable
    private Expression expr;

    /** The availability expression */
    @Nullable
    private Expression availableExpr;

    /**
     * Instantiates a new option.
     * 
     * @param id the id
     * @param expr the expression
     */
    public Option(String id, @Nullable String expr) {
        // Goes through the XML setter, so a bad string throws IllegalArgumentException, an empty
        // one only logs a warning, and null leaves the expression unset.
        this.id = id;
        setExprString(expr);
    }

    /**
     * Instantiates a new option.
     * 
     * @param id the id
     * @param expr the expression
     */
    public Option(String id, @Nullable Expression expr) {
        // setExpr is final, so calling it from the constructor cannot run a subclass override.
        this.id = id;
        setExpr(expr);
    }

    /**
     * Instantiates a new option. for xml loading purposes
     */
    @Deprecated // use only for xml loading
    public Option() {
        // XML constructor: the expression stays null until the "expr" attribute setter runs.
        id = "";
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the expression string.
     *
     * @return the expression string
     */
    @Attribute(name = "expr", required = false)
    public @Nullable String getExprString() {
        return expr != null ? expr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * Sets the expression string.
     *
     * @param expressionString the new expression string
     */
    @Attribute(name = "expr", required = false)
    public void setExprString(@Nullable String expressionString) {
        // Null leaves the expression unchanged. An empty string logs a warning tagged with the
        // component being loaded on this thread and also leaves it unchanged. A parse failure
        // becomes an IllegalArgumentException carrying only the cause's message.
        if (expressionString != null) {
            if (!expressionString.isEmpty()) {
                try {
                    this.expr = Expression.create(expressionString);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Expression of option \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
                }
            } else {
                LOGGER.log(Level.WARNING, MessageFormat.format("[DATA] [OPTION] [{0}] Expression for option is empty!", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
            }
        }
    }

    @Attribute(name = "available", required = false)
    public @Nullable String getAvailableExprString() {
        return availableExpr != null ? availableExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "available", required = false)
    public void setAvailableExprString(@Nullable String expressionString) {
        // Same rules as setExprString: null and empty leave the value unchanged, and the empty
        // case logs a warning.
        if (expressionString != null) {
            if (!expressionString.isEmpty()) {
                try {
                    this.availableExpr = Expression.create(expressionString);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Available condition of option \"" + getId()
                            + "\" caused exception: " + e.getLocalizedMessage());
                }
            } else {
                LOGGER.log(Level.WARNING, MessageFormat.format("[DATA] [OPTION] [{0}] Available expression for option is empty!", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
            }
        }
    }

    /**
     * Gets the expression.
     *
     * @return the expression
     */
    public @Nullable Expression getExpr() {
        return expr;
    }

    /**
     * Sets the expression.
     *
     * @param expression the new expression
     */
    public final void setExpr(@Nullable Expression expression) {
        this.expr = expression;
    }

    public @Nullable Expression getAvailableExpr() {
        return availableExpr;
    }

    public boolean isAvailable(IContext context) {
        // Without an availability expression the option is always available.
        return availableExpr != null ? availableExpr.resolve(context).getBoolean() : true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // availableExpr is left out of both hash and equals, so options that differ only in
        // availability compare equal.
        result = prime * result + id.hashCode();
        result = prime * result + Objects.hashCode(expr);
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
        Option other = (Option) obj;
        if (!other.id.equals(this.id))
            return false;
        if (!Objects.equals(other.expr, this.expr))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("[");
        result.append(id);
        result.append("=");
        // Appends the Expression's toString, or "null" when there is none.
        result.append(expr);
        result.append("]");
        return result.toString();
    }
}
