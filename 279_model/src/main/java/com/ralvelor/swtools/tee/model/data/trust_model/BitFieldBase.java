/*
 * Holds a bit-field definition: the bit-field name, a register that may contain substitution
 * placeholders, an optional peripheral and an optional value expression. Simple maps these to XML
 * attributes; the expression is written through its string form and parsed back with
 * Expression.create. The resolver overloads return the names after placeholder substitution.
 * Equality compares all four values, with the expression compared as a string, while the hash uses
 * only the bit field and the register.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Class holding data for bit field definitions
 */
public class BitFieldBase implements IBitFieldBase {
    /**
     * Bit field name
     */
    @Attribute(name = "bitfield", required = true)
    private String bitField;
    /**
     * Source register definition
     * Can be simple or with substitution, e.g.
     * <p>
     * ${peripheral}.XXXregXX
     * <p>
     * In case of register substitution (e.g. for RDC) caller must provide a substitution method in order to obtain actual register name
     */
    @Attribute(name = "register", required = true)
    private String register;
    @Attribute(name = "peripheral", required = false)
    @Nullable
    private String peripheral;
    @Nullable
    private Expression valueExpr;

    /**
     * The values are stored as given, without validation.
     */
    public BitFieldBase(@Nullable String peripheral, String register, String bitField, @Nullable Expression valueExpr) {
        this.bitField = bitField;
        this.register = register;
        this.peripheral = peripheral;
        this.valueExpr = valueExpr;
    }

    public BitFieldBase(IBitField other) {
        this(other.getPeripheral(), other.getRegister(), other.getBitField(), other.getValueExpr());
    }

    /**
     * Empty strings keep the non-nullable getters non-null and make isEmpty return true.
     */
    public BitFieldBase() {
        this.bitField = "";
        this.register = "";
        this.peripheral = null;
        this.valueExpr = null;
    }

    @Override
    public String getBitField() {
        return bitField;
    }

    /**
     * The resolver performs the substitution; the stored name is left unchanged.
     */
    public String getBitField(IBitFieldResolver resolver) {
        return resolver.resolve(bitField);
    }
    
    @Override
    public String getRegister() {
        return register;
    }

    public String getRegister(IBitFieldResolver resolver) {
        return resolver.resolve(register);
    }

    public void setBitField(String bitField) {
        this.bitField = bitField;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    @Override
    @Nullable
    public String getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(@Nullable String peripheralName) {
        this.peripheral = peripheralName;
    }
    
    @Override
    @Nullable
    @Attribute(name = "value_expr", required = false)
    public String getValueExprString() {
        return IBitFieldBase.super.getValueExprString();
    }
    
    /**
     * An empty string is ignored and leaves any earlier expression in place. Any other string is
     * parsed into a new Expression.
     */
    @Attribute(name = "value_expr", required = false)
    public void setValueExprString(String newExpr) {
        if (!newExpr.isEmpty()) {
            valueExpr = Expression.create(newExpr);
        }
    }

    @Override
    @Nullable
    public Expression getValueExpr() {
        return valueExpr;
    }

    public void setValueExpr(@Nullable Expression valueExpr) {
        this.valueExpr = valueExpr;
    }

    /**
     * The value expression is not considered. A field with only a value_expr set still counts as
     * empty.
     */
    public boolean isEmpty() {
        if (this.bitField.isEmpty() && this.register.isEmpty() && UtilsText.isEmpty(this.peripheral)) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal objects always hash alike.
        return Objects.hash(bitField, register);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a BitField never equals a plain BitFieldBase with
        // the same values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        var other = (BitFieldBase) obj;
        if (!Objects.equals(bitField, other.bitField)) {
            return false;
        }
        if (!Objects.equals(peripheral, other.peripheral)) {
            return false;
        }
        if (!Objects.equals(register, other.register)) {
            return false;
        }
        // Expressions are compared by their string form, not as Expression objects.
        return Objects.equals(getValueExprString(), other.getValueExprString());
    }

    @Override
    public String toString() {
        // Builds the text through the getters, so overrides of them affect the output.
        return String.format("%s [%s=%s, %s=%s, %s=%s, %s=%s]",
            BitFieldBase.class.getSimpleName(),
            "peripheral", getPeripheral(),
            "register", getRegister(),
            "bitfield", getBitField(),
            "value_expr", getValueExprString());
    }

}
