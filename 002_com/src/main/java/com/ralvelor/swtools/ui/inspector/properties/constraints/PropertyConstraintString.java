package com.ralvelor.swtools.ui.inspector.properties.constraints;

/**
 * Checks the length of a text value. A minimal length of 0 or less and a negative maximal length
 * mean no limit, as for the string items of the inspector.
 */
public class PropertyConstraintString extends PropertyConstraint {

    private int minLength;
    private int maxLength = -1;

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Checks the text length for the allowed range.
     *
     * @param newValue - new value
     * @param type     - value's data-type
     */
    @Override
    public boolean canSet(Object newValue, int type) {
        if (!(newValue instanceof String)) {
            // Any other type, including null, is rejected.
            return false;
        }
        int length = ((String) newValue).length();
        if ((minLength > 0) && (length < minLength)) {
            return false;
        }
        if ((maxLength >= 0) && (length > maxLength)) {
            return false;
        }
        return true;
    }
}
