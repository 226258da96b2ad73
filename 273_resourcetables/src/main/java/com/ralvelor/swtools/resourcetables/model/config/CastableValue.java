package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;

import java.text.MessageFormat;

/**
 * Specific implementation of {@link IValue} with additional capabilities, such as special casts.
 */
public class CastableValue extends Value {

    /**
     * Creates a {@link CastableValue} instance using the given value object.
     *
     * @param value the actual value object wrapped.
     */
    public CastableValue(Object value) {
        super(value);
    }

    /** {@inheritDoc} In addition to default {@link Value} capabilities, tries to convert String values to booleans. */
    @Override
    public boolean getBoolean() {
        // A LONG is true for any non-zero value, for example 2.
        switch (type) {
            case LONG:
                return unsafeLong() != 0;
            case BOOLEAN:
                return unsafeBoolean();
            case STRING:
                // Only "true" in any letter case gives true; "yes" or "1" give false.
                return Boolean.parseBoolean(getString());
            default:
                // Any other type cannot be converted and throws IllegalStateException.
                throw new IllegalStateException(MessageFormat.format("Cannot convert value ({0}) with type: {1} to {2}.", //$NON-NLS-1$
                        realValue, type, "boolean")); //$NON-NLS-1$
        }
    }
}
