/*
 * Base for model parts that carry an optional condition, kept parsed as an Expression and
 * exchanged with XML as the "if_expr" attribute through the string getter and setter pair below.
 * Reading XML passes the attribute text to the setter, which parses it, while writing formats the
 * stored expression back to text. An empty string stores null instead of an expression. Equality
 * and hashing use only the parsed expression, so two instances match exactly when their
 * expressions are equal by Expression.equals.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * base class that represents a model component that contains an if expression
 */
public abstract class AIfExpr {

    /** if expression */
    @Nullable
    private Expression ifExpr;

    @Attribute(name = "if_expr", required = false)
    public String getIfExprString() {
        return UtilsText.safeString(Expression.formatOutput(ifExpr, FormatOptions.DEFAULT));
    }

    @Attribute(name = "if_expr", required = false)
    private void setIfExprString(String newExpr) {
        // Empty text means "no condition"; newExpr must not be null, since isEmpty would throw.
        ifExpr = !newExpr.isEmpty() ? Expression.create(newExpr) : null;
    }

    protected AIfExpr(@Nullable String ifExpr) {
        if (ifExpr != null) {
            // A null argument is handled in the else branch because setIfExprString would
            // dereference it.
            setIfExprString(ifExpr);
        } else {
            this.ifExpr = null;
        }
    }

    public @Nullable Expression getIfExpr() {
        return ifExpr;
    }

    public void setIfExpr(@Nullable Expression ifExpr) {
        this.ifExpr = ifExpr;
    }
    /** setter to allow string directly set as expression */
    public void setIfExpr(String ifExpr) {
        setIfExprString(ifExpr);
    }

    @Override
    public String toString() {
        StringBuilder tmpBuilder = new StringBuilder("if_expr=");
        tmpBuilder.append(this.getIfExprString());

        return tmpBuilder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Objects.hashCode(ifExpr);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so different subclasses never compare equal; ATextExpr.equals relies
        // on this before casting.
        if (getClass() != obj.getClass())
            return false;
        AIfExpr other = (AIfExpr) obj;
        if (!Objects.equals(ifExpr, other.ifExpr))
            return false;
        return true;
    }
}
