/*
 * Bit field that keeps a companion object holding the peripheral, register and bit-field strings
 * parsed for embedded expressions. The companion is rebuilt by each of the three setters and again
 * after XML commit, and the expression getters delegate to it. The value expression is not part of
 * the companion.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;

import java.util.Objects;

import org.simpleframework.xml.core.Commit;

public class BitField extends BitFieldBase implements IBitField {

    /**
     * The initializer runs after the super constructor has stored the values, so the four-argument
     * constructor gets a matching companion. The no-argument constructor builds one from the empty
     * defaults.
     */
    private IBitFieldWithExpressions bitFieldWithExpressions = createBitFieldWithExpressions();

    public BitField(@Nullable String peripheral, String register, String bitField, @Nullable Expression valueExpr) {
        super(peripheral, register, bitField, valueExpr);
    }

    /**
     * Copies only the four values from the source; the companion is built fresh from them.
     */
    public BitField(IBitField other) {
        this(other.getPeripheral(), other.getRegister(), other.getBitField(), other.getValueExpr());
    }

    public BitField() {
        super();
    }

    private IBitFieldWithExpressions createBitFieldWithExpressions() {
        return BitFieldWithExpressions.create(getPeripheral(), getRegister(), getBitField());
    }
    
    private void updateBitFieldWithExpressions() {
        this.bitFieldWithExpressions = createBitFieldWithExpressions();
    }

    /**
     * Simple sets the annotated fields directly without calling the setters, so the companion must
     * be rebuilt here or it would still reflect the empty defaults.
     */
    @Commit
    protected void commit() {
        updateBitFieldWithExpressions();
    }

    @Override
    public IDefinitionWithEmbeddedExpressions getBitFieldWithExpressions() {
        return bitFieldWithExpressions.getBitFieldWithExpressions();
    }
    
    @Override
    public IDefinitionWithEmbeddedExpressions getRegisterWithExpressions() {
        return bitFieldWithExpressions.getRegisterWithExpressions();
    }

    @Override
    @Nullable
    public IDefinitionWithEmbeddedExpressions getPeripheralWithExpressions() {
        return bitFieldWithExpressions.getPeripheralWithExpressions();
    }

    /**
     * Each setter rebuilds after storing its value, so the companion never lags behind the three
     * strings.
     */
    @Override
    public void setBitField(String bitField) {
        super.setBitField(bitField);
        updateBitFieldWithExpressions();
    }

    @Override
    public void setRegister(String register) {
        super.setRegister(register);
        updateBitFieldWithExpressions();
    }

    @Override
    public void setPeripheral(@Nullable String peripheralName) {
        super.setPeripheral(peripheralName);
        updateBitFieldWithExpressions();
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The companion's hash is combined with the base hash. equals also compares the companion,
        // so the two stay consistent.
        result = 31 * result + Objects.hash(bitFieldWithExpressions);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        BitField other = (BitField) obj;
        return Objects.equals(bitFieldWithExpressions, other.bitFieldWithExpressions);
    }

}
