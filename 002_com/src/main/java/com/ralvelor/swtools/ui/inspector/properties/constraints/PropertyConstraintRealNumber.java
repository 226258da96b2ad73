/*
 * Accepts or rejects a value for a real-number property. Strings go through NumberFormatter, and
 * Integer and Double are widened to double. The result is checked against an inclusive range whose
 * upper bound is ignored when it lies below the lower bound.
 */
package com.ralvelor.swtools.ui.inspector.properties.constraints;

import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.security.InvalidParameterException;

public class PropertyConstraintRealNumber extends PropertyConstraint {
    /**
     * Both default to 0.0, so until the setters run, only zero passes the check.
     */
    private double minValue, maxValue;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint
     * #canSet(java.lang.Object, int)
     */
    @Override
    public boolean canSet(Object newValue, int type) {
        double newNumber;
        if (newValue instanceof String)
        {
            try {
                newNumber = NumberFormatter.valueToDouble(newValue);
            } catch (NumberFormatException e) {
                // A parse failure of either kind means the value cannot be set.
                return false;
            } catch (InvalidParameterException e) {
                return false;
            }
        } else if (newValue instanceof Integer) {
            newNumber = (Integer) newValue;
        } else if (newValue instanceof Double) {
            newNumber = (Double) newValue;
        } else {
            // Long, Float, any other type and null are all rejected.
            return false;
        }

        // check values
        if ((newNumber >= minValue)
                && ((maxValue < minValue) || (newNumber <= maxValue))) {
            // A NaN fails the first comparison and is therefore rejected.
            return true;
        } else {
            return false;
        }
    }

    public void setMinValue(double min) {
        minValue = min;
    }

    public void setMaxValue(double max) {
        maxValue = max;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }
}
