/*
 * Accepts or rejects a value for an integer property by turning it into a BigInteger and checking
 * it against an inclusive minimum and an optional maximum. Strings may be decimal or carry a 0x or
 * 0b prefix, while Long and Integer values are converted directly.
 */
package com.ralvelor.swtools.ui.inspector.properties.constraints;

import java.math.BigInteger;

public class PropertyConstraintNumber extends PropertyConstraint {

    /**
     * Both bounds must be set before canSet runs, because the range check calls compareTo on them.
     */
    private BigInteger MinValue;
    private BigInteger MaxValue;

    public BigInteger getMinValue() {
        return MinValue;
    }

    public void setMinValue(BigInteger minValue) {
        MinValue = minValue;
    }

    public BigInteger getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(BigInteger maxValue) {
        MaxValue = maxValue;
    }

    /**
     * Checks values for allowed range.
     *
     * @param newValue - new value
     * @param type     - value's data-type
     */
    @Override
    public boolean canSet(Object newValue, int type) {
        BigInteger newNumber;

        if (newValue instanceof String)
        {
            try {
                String str = (String) newValue;
                String prefix;
                // Prefixes are matched case-sensitively, so "0X1F" goes to the decimal branch and
                // fails to parse. A bare "0x" leaves an empty string, which also fails.
                if (str.startsWith((prefix = "0x"))) {
                    // convert from hex
                    newNumber = new BigInteger(str.substring(prefix.length()), 16);
                } else if (str.startsWith((prefix = "0b"))) {
                    // convert from bin
                    newNumber = new BigInteger(str.substring(prefix.length()), 2);
                } else {
                    // convert from decimal
                    newNumber = new BigInteger((String) newValue);
                }
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (newValue instanceof Long) {
            newNumber = BigInteger.valueOf((Long) newValue);
        } else if (newValue instanceof Integer) {
            newNumber = BigInteger.valueOf((Integer) newValue);
        } else {
            // Any other type, including null, is rejected.
            return false;
        }

        // check values
        if ((newNumber.compareTo(getMinValue()) >= 0)
                && ((getMaxValue().compareTo(getMinValue()) < 0) || (newNumber.compareTo(getMaxValue()) <= 0))) {
            // Reached when the value is at least the minimum and either the maximum lies below the
            // minimum (no upper bound) or the value is at most the maximum. For example, with min
            // 0 and max 255, "0xFF" gives 255 and passes, while "0x100" gives 256 and fails. With
            // min 10 and max 0, only the lower bound applies.
            return true;
        } else {
            return false;
        }
    }
}
