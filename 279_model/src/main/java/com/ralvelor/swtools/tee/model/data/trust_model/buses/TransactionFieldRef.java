package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Bit range of a transaction field taken from another transaction field, named by its id. The
 * trust model resolves it into the fields of the referenced one.
 */
public class TransactionFieldRef extends AField {

    @Attribute(name = "id", required = true)
    private String refId = "";

    public TransactionFieldRef() {}

    public String getRefId() {
        return refId;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + refId.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj))
            return false;
        assert obj != null;
        TransactionFieldRef other = (TransactionFieldRef) obj;
        return Objects.equals(refId, other.refId);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s]", TransactionFieldRef.class.getSimpleName(), super.toString(), "id",
            refId);
    }
}
