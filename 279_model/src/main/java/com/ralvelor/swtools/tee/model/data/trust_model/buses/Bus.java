/*
 * Describes a bus as an identified element with a required transaction_fields wrapper that lists
 * its TransactionField entries, and finds a field by id. Equality adds the field list to what
 * ElementWithId compares.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

@SuppressWarnings("null")
public class Bus extends ElementWithId {

    @ElementList(name = "transaction_fields", entry = "transaction_field", type = TransactionField.class, inline = false, required = true)
    private List<TransactionField> transactionFields = new ArrayList<>();

    public Bus() {}

    public @Nullable TransactionField findTransactionField(String id) {
        // Returns the first field whose id equals the argument exactly, which makes the match
        // case-sensitive, or null when none matches.
        return CollectionsUtils.findFirst(transactionFields, f -> f.getId().equals(id));
    }

    public List<TransactionField> getTransactionFields() {
        return transactionFields;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + transactionFields.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Reaching here means super.equals accepted obj, so by the equals contract it is not null;
        // the assert records this for the cast below.
        assert obj != null;
        Bus other = (Bus) obj;
        return Objects.equals(transactionFields, other.transactionFields);
    }

    @Override
    public String toString() {
        // Math.min bounds the sublist, so a list with fewer than three fields prints whole; for
        // two fields this is subList(0, 2).
        return String.format("%s [%s, %s=%s]", Bus.class.getSimpleName(), super.toString(), "transaction_fields",
            transactionFields.subList(0, Math.min(transactionFields.size(), 3)));
    }
}
