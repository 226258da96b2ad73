/*
 * Leaf of an expression tree that stands for one bit field of one register, named by the two
 * strings. Resolving asks the context for the field's width and value and wraps both in a value.
 * Collecting bit fields adds this node, and collecting settings adds nothing. Equality uses both
 * names.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 *
 * Represents value of bitfield which will be get from context.
 *
 */
public class BitFieldVariable implements IResolvable{

    /**
     * Package-private; both names are stored as given and never change.
     */
    BitFieldVariable(@NonNull String registerName, @NonNull String bitfieldName) {
        this.registerName = registerName;
        this.bitFieldName = bitfieldName;
    }

    /**
     * @return the registerName
     */
    public @NonNull String getRegisterName() {
        return registerName;
    }

    /**
     * @return the bitFieldName
     */
    public @NonNull String getBitFieldName() {
        return bitFieldName;
    }

    @NonNull
    private final String registerName;
    @NonNull
    private final String bitFieldName;

    @Override
    public @NonNull IValue resolve(@NonNull IContext context){
        // The width is fetched before the value, and both lookups pass the same pair of names to
        // the same context.
        final int width = context.getBitFiledWidth(registerName,bitFieldName);
        return Value.of(context.getBitFieldValue(registerName, bitFieldName),width);
    }

    @Override
    public @NonNull String toString(){
        return new StringBuilder("BITF: ")
                .append(registerName)
                .append("[")
                .append(bitFieldName)
                .append("]")
                .toString();
    }

    @Override
    public void addBitFields(Collection<BitFieldVariable> bitFields) {
        // Adds itself, so a list gets one entry per occurrence, while a set keeps one per distinct
        // field.
        bitFields.add( this );
    }

    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // For register R and field F this gives 199 * (199 + hash(F)) + hash(R). It uses the same
        // two fields as equals, which keeps the two consistent.
        final int prime = 199;
        int result = 1;
        result = prime * result + bitFieldName.hashCode();
        result = prime * result + registerName.hashCode();
        return result;
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals this one, even with the
        // same names.
        if (getClass() != obj.getClass())
            return false;
        BitFieldVariable other = (BitFieldVariable) obj;
        if (!bitFieldName.equals(other.bitFieldName))
            return false;
        if (!registerName.equals(other.registerName))
            return false;
        return true;
    }

    @Override
    public @NonNull IResolvable reverseOperator(@NonNull IResolvable predecessor) throws UnsupportedOperationException {
        // Returns the predecessor unchanged, so the reversed expression built so far passes
        // through this leaf as is.
        return predecessor;
    }

    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        return null;
    }

    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
        // Same text as toString without the "BITF: " prefix: register CTRL with field EN prints
        // CTRL[EN]. The format options are ignored.
        return new StringBuilder(registerName).append("[").append(bitFieldName).append("]").toString();
    }
}
