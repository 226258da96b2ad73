/*
 * Wraps an optional nested lock element that SimpleXML reads into a single nullable field. The
 * accessors, equality, hashing and string form all work on that one field.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;

public class ElementWithLock implements IElementWithLock {
    @Element(name = "lock", required = false)
    private @Nullable Lock lock;

    @Override
    public @Nullable Lock getLock() {
        return this.lock;
    }

    @Override
    public void setLock(@Nullable Lock lock) {
        this.lock = lock;
    }

    /*************************************************************************************
     * Default functions: hashCode, equals, toString
     *************************************************************************************/

    @Override
    public int hashCode() {
        return Objects.hash(lock);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Requires an exact class match, so a subclass instance never equals a plain
        // ElementWithLock even when the locks match.
        if (obj == null || getClass() != obj.getClass())
            return false;
        ElementWithLock other = (ElementWithLock) obj;
        // Two instances that both have no lock compare equal.
        return Objects.equals(lock, other.lock);
    }

    @Override
    public String toString() {
        return String.format("%s [%s=%s]", ElementWithLock.class.getSimpleName(), "lock", lock);
    }
}
