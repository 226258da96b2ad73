/*
 * Holds one transaction field read from XML: an optional description attribute and one inline list
 * that mixes field and transaction_field_ref entries. A separate list of resolved fields, not
 * bound to XML, is handed in through setResolvedFields. getResolvedFieldsFor then selects from
 * that list the resolved fields that fall inside a given field's from..to range. Equality and
 * hashing use the inherited identity plus the XML-bound data only.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

@SuppressWarnings("null")
public class TransactionField extends ElementWithId {

    @Attribute(name = "description", required = false)
    private @Nullable String description;

    /**
     * Each field entry becomes a Field and each transaction_field_ref entry a TransactionFieldRef,
     * and both are kept together in this one list as IField.
     */
    @ElementListUnion({ //
        @ElementList(type = Field.class, entry = "field", required = false, inline = true), //
        @ElementList(type = TransactionFieldRef.class, entry = "transaction_field_ref", required = false, inline = true)})
    private List<IField> fields = new ArrayList<>();

    /**
     * Has no XML annotation, so it stays empty after parsing until setResolvedFields replaces it;
     * equals and hashCode ignore it.
     */
    private List<Field> resolvedFields = new ArrayList<>();

    public TransactionField() {}

    public String getDescription() {
        return UtilsText.safeString(description);
    }

    public List<IField> getFields() {
        return fields;
    }

    public List<Field> getResolvedFields() {
        return resolvedFields;
    }

    public List<Field> getResolvedFieldsFor(IField iField) {
        final List<Field> result = new ArrayList<>();

        // When iField starts at zero, matching resolved fields are returned as the same objects,
        // with no shifting.
        if (iField.getFrom() == 0) {
            for (Field rField : resolvedFields) {
                if (rField.getFrom() >= iField.getFrom() && rField.getTo() <= iField.getTo()) {
                    result.add(rField);
                }
            }
        } else {
            for (Field rField : resolvedFields) {
                // Resolved positions are read as relative to iField's start. For iField 8..15 the
                // offset is 8, so a resolved field 0..3 passes (0 >= 0, 3 <= 7) and is rebuilt
                // starting at 8.
                int offset = iField.getFrom();
                if (rField.getFrom() >= iField.getFrom() - offset && rField.getTo() <= iField.getTo() - offset) {
                    result.add(new Field(rField.getFrom() + offset, rField));
                }
            }
        }

        return result;
    }

    public void setResolvedFields(List<Field> resolvedFields) {
        this.resolvedFields = resolvedFields;
    }

    @Override
    public int hashCode() {
        // Equal objects also have equal fields lists, so adding the list size keeps the hash
        // consistent with equals.
        return super.hashCode() + fields.size();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        TransactionField other = (TransactionField) obj;
        return fields.equals(other.fields) && Objects.equals(description, other.description);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, fields=%s]", TransactionField.class.getSimpleName(), super.toString(),
            "description", description, CollectionsUtils.firstN(fields, 3));
    }
}
