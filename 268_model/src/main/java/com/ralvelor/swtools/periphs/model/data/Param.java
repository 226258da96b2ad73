/*
 * Represents a param element with a required id attribute, an optional expr attribute and optional
 * text content. Simple XML reaches the expr attribute through the annotated getter and setter
 * pair, so the text is parsed into an Expression on read and formatted back with the default
 * options on write. Equality and hashing compare the formatted expression text rather than the
 * Expression objects.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 *
 * Class for representing a param as element of a fragment
 *
 */
@Root(name = XMLConstants.PARAM, strict=false)
@Order(attributes={XMLConstants.ID})
public class Param implements IID {

    protected final static Logger LOGGER = LogManager.getLogger(Param.class);

    // Parsed form of the expr attribute; it stays null when no expression text was given or the
    // text was empty.
    private @Nullable Expression expr;

    @Attribute(required=true, name=XMLConstants.ID)
    private String id;

    @Text(required=false)
    private String value;

    @Attribute(required=false, name=XMLConstants.EXPR)
    public @Nullable String getExprString(){
        // Formats with FormatOptions.DEFAULT, and this same string drives toString, equals and
        // hashCode.
        return expr != null ? expr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(required=false, name=XMLConstants.EXPR)
    public void setExprString(String newExpr) {
        // An empty attribute leaves the current expression unchanged, which after the no-argument
        // constructor is null.
        if(!newExpr.isEmpty()) {
            expr = Expression.create(newExpr);
        }
    }

    public Param(String id, String exprString, String value) {
        this.id = id;
        // exprString must be non-null because isEmpty is called on it; an empty string means no
        // expression.
        if(!exprString.isEmpty()) {
            expr = Expression.tryCreate(exprString);
        }
        this.value = value;
    }

    /**
     * Empty constructor for SimpleXML
     */
    @Deprecated
    protected Param() {
        // Passing empty strings leaves id and value non-null, and hashCode and equals call methods
        // on both.
        this("", "", "");
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }

    public @Nullable Expression getExpr(){
        return this.expr;
    }

    public void setExpr(@Nullable Expression expr){
        this.expr = expr;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "id=" + id +
                ", expr=" + getExprString() +
                ", value=" + value + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        String exprString = getExprString();
        result = prime * result + ((exprString == null) ? 0 : exprString.hashCode());
        result = prime * result + this.id.hashCode();
        result = prime * result + this.value.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Param other = (Param) obj;
        // A null expression equals only another null expression; otherwise the formatted strings
        // are compared.
        if (expr == null) {
            if (other.expr != null) {
                return false;
            }
        } else {
            if(! Objects.equals(getExprString(), other.getExprString())){
                return false;
            }
        }
        if (!id.equals(other.id)) {
            return false;
        }

        if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }
}
