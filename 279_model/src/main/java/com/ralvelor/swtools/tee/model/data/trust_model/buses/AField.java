/*
 * Base for bus transaction fields described by a from/to bit pair read from required XML
 * attributes. Subclasses add their own data and extend equals, hashCode and toString from here.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;

/**
 * Bit range of a bus transaction field, from the first bit to the exclusive end (see
 * IField#width).
 */
public abstract class AField implements IField {

    @Attribute(name = "from", required = true)
    private int from;

    @Attribute(name = "to", required = true)
    private int to;

    /**
     * Used when Simple XML builds a subclass; from and to stay 0 until the attributes are
     * injected.
     */
    protected AField() {}

    protected AField(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public int getFrom() {
        return from;
    }

    @Override
    public int getTo() {
        return to;
    }

    @Override
    public int hashCode() {
        // Combines both bounds; for example, from 4 and to 8 give 31*4+8 = 132.
        return 31 * from + to;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        AField other = (AField) obj;
        return from == other.from && to == other.to;
    }

    @Override
    public String toString() {
        return String.format("%s=%d, %s=%d", "from", from, "to", to);
    }
}
