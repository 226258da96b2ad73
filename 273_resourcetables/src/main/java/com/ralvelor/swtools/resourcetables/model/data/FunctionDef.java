/*
 * Holds a function definition that is read from and written to XML. The name is a plain attribute.
 * The expression attribute is parsed into an Expression when read and formatted back into text
 * when written. Equality, hashing and toString are all based on the name and the parsed
 * expression.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The <code>&lt;function_def&gt;</code> element: a user function of a configuration component, a
 * named expression.
 */
@Root(name = XMLConstants.FUNCTION_DEF, strict = false)
public class FunctionDef {

    @Attribute(name = XMLConstants.NAME)
    private String name;

    @Nullable
    private Expression expr;

    @Attribute(name = XMLConstants.EXPR)
    public String getExprString() {
        // The attribute text is rebuilt from the parsed expression with the default format
        // options. It is not kept as it was read.
        return UtilsText.safeString(Expression.formatOutput(expr, FormatOptions.DEFAULT));
    }

    @Attribute(name = XMLConstants.EXPR)
    private void setExprString(String newExpr) {
        // An empty string leaves no expression.
        this.expr = !newExpr.isEmpty() ? Expression.create(newExpr) : null;
    }

    public FunctionDef(String name, String expr) {
        this.name = name;
        // Uses the same setter as XML loading, so both paths parse the expression in the same way.
        setExprString(expr);
    }

    @Deprecated
    public FunctionDef() {
        // for SimpleXML
        this("", "");
    }

    public String getName() {
        return name;
    }

    public @Nullable Expression getExpr() {
        return expr;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, expr);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FunctionDef other = (FunctionDef) obj;
        // Expressions are compared with Expression.equals, not by their source text.
        return Objects.equals(name, other.name) && Objects.equals(expr, other.expr);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + XMLConstants.NAME + "=" + name + ", " + XMLConstants.EXPR + "="
                + getExprString() + "]";
    }
}
