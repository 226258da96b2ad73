/*
 * Expression value whose boolean reading also accepts longs: 0 gives false, and any nonzero value
 * such as 5 gives true. Types other than long and boolean throw IllegalStateException.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.Value;

class CastableValue extends Value {

    public CastableValue(@NonNull Object value) {
        super(value);
    }

    @Override
    public boolean getBoolean() {
        switch (this.type) {
            case LONG:
                return unsafeLong() != 0;
            case BOOLEAN:
                return super.unsafeBoolean();
            default:
                throw new IllegalStateException("Value can not be converted to expected type");
        }
    }
}
