/*
 * Adds a second optional Expression, the element's text content, on top of the inherited
 * condition, and converts it between string and Expression the same way. Simple XML moves the text
 * body through the private @Text getter and setter, while callers use either the string or the
 * Expression accessors. toString, hashCode and equals extend the inherited versions, so two
 * objects are equal only when class, condition and text all match.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Text;

/** An abstract class such that {@link AIfExpr} is extended in another dimension,
 * i.e. an optional string expression text is present.
 * 
 * */
public abstract class ATextExpr extends AIfExpr {

    @Nullable
    private Expression textExpr;

    @Text
    private String getTextExprString() {
        return UtilsText.safeString(Expression.formatOutput(this.textExpr, FormatOptions.DEFAULT));
    }

    @Text
    private void setTextExprString(String newExpr) {
        // An empty body clears the text expression. Null is not accepted, since isEmpty is called
        // on it.
        this.textExpr = newExpr.isEmpty() ? null : Expression.tryCreate(newExpr);
    }

    /**
     * Unlike ifExpr, textExpr must be non-null here because it goes straight to setTextExprString.
     */
    protected ATextExpr(String ifExpr, String textExpr) {
        super(ifExpr);
        this.setTextExprString(textExpr);

    }

    // ************************* ACCESSOR METHODS ***********************************************
    public String getText() {
        // The string is formatted from the stored Expression, so it need not match the text
        // originally set.
        return this.getTextExprString();
    }

    public @Nullable Expression getTextExpr() {
        return this.textExpr;
    }

    /** Equivalent to {@link #setTextExprString(String)} with a string parameter
     * 
     * @param newExpr */
    public void setText(String newExpr) {
        this.setTextExprString(newExpr);
    }

    public void setTextExpr(@Nullable Expression newExpr) {
        this.textExpr = newExpr;
    }

    // ************************* OBJECT ***********************************************
    @Override
    public String toString() {
        return super.toString() + ", textExpr=" + this.getTextExprString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from the inherited hash folds the condition in before the text expression.
        int result = super.hashCode();
        result = (prime * result) + Objects.hashCode(this.textExpr);
        return result;
    }

    // CECHKSTYLE:OFF
    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        // CHECKSTYLE:ON
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals already returned false for null and for a different class, so obj has this
        // object's class and the cast below cannot fail.
        assert obj != null : "already checked in super.equals()";
        final ATextExpr other = (ATextExpr) obj;
        return Objects.equals(this.textExpr, other.textExpr);
    }

}
