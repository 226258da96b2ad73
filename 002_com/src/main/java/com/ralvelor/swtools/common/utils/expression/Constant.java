/*
 * Leaf of an expression tree holding a fixed value that resolves to itself, whatever context is
 * passed. It adds no bit fields or settings and refuses reversal. It prints its value in a syntax
 * chosen by the value's type and the format options, and equality depends only on that value.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;

/**
 * Represents constant.
 */
public class Constant implements IResolvable{

    /**
     * create new constatnt
     * @param value value of the constant in IValue format
     */
    Constant(@NonNull IValue value) {
        this.value = value;
    }

    @Override
    public @NonNull IValue resolve(@NonNull IContext context) {
        // The context is never read, so a context that supports no lookups works here.
        return value;
    }

    @Override
    public String toString() {
        return new StringBuilder("CONST: ").append(value.toString()).toString();
    }


    @Override 
    public void addBitFields(Collection<BitFieldVariable> bitFields) {
    }

    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
    }

    @Override
    public @NonNull
    IResolvable reverseOperator(@NonNull IResolvable x) {
        // Always throws, because a fixed value holds no variable to solve for.
        throw new UnsupportedOperationException("Constant is not reversible");
    }

    @NonNull
    final IValue value;

    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        return null;
    }

    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
        StringBuilder result = new StringBuilder();
        final Object realValue = this.value.getValue();
        // A rational's text gets a 0r prefix and is wrapped in parentheses only when the option is
        // ALWAYS.
        if (this.value.getType() == IValue.Type.BIG_RATIONAL) {
            if (format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS) {
                result.append("(");
            }
            result.append("0r");
            result.append(realValue.toString() );
            if (format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS) {
                result.append(")");
            }
        } else if (this.value.getType() == IValue.Type.STRING) {
            // Strings are put in backticks with no escaping, so a backtick inside the text is
            // printed as is.
            result.append("`");
            result.append(realValue.toString());
            result.append("`");
        } else if(this.value.getType() == IValue.Type.LONG) {
            // The four checks test the same field, so at most one matches. For 10, DECIMAL gives
            // 10, HEX 0xa, BINARY 0b1010 and OCTAL 012.
            if (format.convertLongFormat == FormatOptions.NumberFormat.DECIMAL) {
                result.append(value.getLong());
            }

            if (format.convertLongFormat == FormatOptions.NumberFormat.HEX) {
                // Negatives print as unsigned two's complement, so -1 becomes 0xffffffffffffffff.
                // The binary and octal branches behave the same way.
                result.append(new StringBuilder("0x").append(Long.toHexString(value.getLong())).toString());
            }
            if (format.convertLongFormat == FormatOptions.NumberFormat.BINARY) {
                result.append(new StringBuilder("0b").append(Long.toBinaryString(value.getLong())).toString());
            }
            if (format.convertLongFormat == FormatOptions.NumberFormat.OCTAL) {
                result.append(new StringBuilder("0").append(Long.toOctalString(value.getLong())).toString());
            }
        } else {
            result.append(realValue.toString());
        }
        return UtilsText.safeString(result.toString());
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Built from the value alone, matching equals.
        result = prime * result + value.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Constant other = (Constant) obj;
        if (!value.equals(other.value))
            return false;
        return true;
    }
}
