/*
 * Holds an optional condition Expression and maps it to and from the XML attribute if_expr through
 * a private string setter and a public string getter. The field stores the parsed Expression or
 * null, never the raw text. Subclasses pass the raw condition text to the constructor. Equality
 * and hashing depend only on the stored Expression and on the exact runtime class.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/** An abstract class representing an object that can only be shown by the UI if
 * a condition (if-expression) is met. This expression may be null.
 * 
 * */
public abstract class AIfExpr {

    @Nullable
    private Expression ifExpr;

    /**
     * Simple XML reads and writes if_expr through this getter and setter pair. Because of
     * required=false, an element without the attribute still loads, and the field keeps what the
     * constructor set.
     */
    @Attribute(name = "if_expr", required = false)
    public String getIfExprString() {
        return UtilsText.safeString(Expression.formatOutput(this.ifExpr, FormatOptions.DEFAULT));
    }

    @Attribute(name = "if_expr", required = false)
    private void setIfExprString(String newExpr) {
        // The argument must be non-null because isEmpty is called on it. An empty string clears
        // the condition, and any other text goes to Expression.tryCreate, whose result is stored
        // as is.
        this.ifExpr = newExpr.isEmpty() ? null : Expression.tryCreate(newExpr);
    }

    protected AIfExpr(@Nullable String ifExpr) {
        // Null is handled here instead of being passed on, since setIfExprString would call
        // isEmpty on it.
        if (ifExpr != null) {
            this.setIfExprString(ifExpr);
        } else {
            this.ifExpr = null;
        }
    }

    // ************************* ACCESSOR METHODS ***********************************************
    public @Nullable Expression getIfExpr() {
        return this.ifExpr;
    }

    public void setIfExpr(@Nullable Expression ifExpr) {
        this.ifExpr = ifExpr;
    }

    /** Equivalent to {@link #setIfExprString(String)} with a string parameter.
     * 
     * @param ifExpr */
    public void setIfExpr(String ifExpr) {
        this.setIfExprString(ifExpr);
    }

    // ************************* Object ***********************************************
    @Override
    public String toString() {
        return "if_expr=" + this.getIfExprString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result starts at 1, so it is 31 plus the expression's hash, or 31 when no condition
        // is set, since Objects.hashCode(null) is 0.
        result = (prime * result) + Objects.hashCode(this.ifExpr);
        return result;
    }

    // CECHKSTYLE:OFF
    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        // CHECKSTYLE:ON
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, not instanceof, keeps equality symmetric across subclasses and
        // lets subclass equals methods cast after calling this one.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final AIfExpr other = (AIfExpr) obj;

        return Objects.equals(this.ifExpr, other.ifExpr);
    }

}
