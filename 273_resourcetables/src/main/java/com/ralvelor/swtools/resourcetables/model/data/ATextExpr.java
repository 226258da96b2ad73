/*
 * Adds a second optional expression, taken from the XML element's text content, to the inherited
 * "if_expr" condition. Like the condition, it is stored parsed, and empty text stores null.
 * Equality, hashing and toString extend the parent's with this expression.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Text;

/**
 * base class that represents a model component that contains a text expression
 */
public abstract class ATextExpr extends AIfExpr {

    /** textual expression */
    @Nullable
    private Expression textExpr;

    @Text
    private String getTextExprString() {
        return UtilsText.safeString(Expression.formatOutput(textExpr, FormatOptions.DEFAULT));
    }

    @Text
    private void setTextExprString(String newExpr) {
        // Empty text stores null rather than parsing, and newExpr must not be null.
        textExpr = !newExpr.isEmpty() ? Expression.create(newExpr) : null;
    }

    /**
     * ifExpr may be null because the parent guards it, but textExpr must not be.
     */
    protected ATextExpr(String ifExpr, String textExpr) {
        super(ifExpr);
        setTextExprString(textExpr);
    }

    /**
     * Returns the re-formatted expression, which may differ in spacing from the text that was set.
     */
    public String getText() {
        return getTextExprString();
    }

    public @Nullable Expression getTextExpr() {
        return textExpr;
    }

    public void setText(String newExpr) {
        setTextExprString(newExpr);
    }

    public void setTextExpr(@Nullable Expression newExpr) {
        this.textExpr = newExpr;
    }

    @Override
    public String toString() {
        StringBuilder tmpBuilder = new StringBuilder(super.toString());
        tmpBuilder.append(", textExpr=");
        tmpBuilder.append(getTextExprString());
        return tmpBuilder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(textExpr);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The parent has already checked for null and for the exact same class, so the cast below
        // cannot fail.
        if (!super.equals(obj))
            return false;
        assert obj != null;
        ATextExpr other = (ATextExpr) obj;
        if (!Objects.equals(textExpr, other.textExpr))
            return false;
        return true;
    }
}
