/*
 * Groups references to several peripherals under an optional unified id, mapped to and from XML
 * through Simple XML annotations. Equality and hashing cover both the reference list and the id.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/** Used for defining multiple related peripherals that are related to a master or a slave. */
public class RelatedSlaves {

    /**
     * Inline list, so each peripheral_ref element sits directly under the parent with no wrapping
     * element.
     */
    @ElementList(entry = "peripheral_ref", inline = true, required = true)
    private List<PeripheralIdentification> peripheralReferences = new ArrayList<PeripheralIdentification>();

    /**
     * Optional attribute; it stays an empty string when the XML omits it.
     */
    @Attribute(name = "unified_id", required = false)
    private String unifiedId = "";

    public List<PeripheralIdentification> getPeripheralReferences() {
        return peripheralReferences;
    }

    public void setPeripheralReferences(List<PeripheralIdentification> peripheralReferences) {
        this.peripheralReferences = peripheralReferences;
    }

    public String getUnifiedId() {
        return unifiedId;
    }

    public void setUnifiedId(String unifiedId) {
        this.unifiedId = unifiedId;
    }

    public RelatedSlaves() {}

    @Override
    public int hashCode() {
        return Objects.hash(peripheralReferences, unifiedId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Uses instanceof rather than a class comparison, so a subclass instance with the same
        // list and id compares equal.
        if (!(obj instanceof RelatedSlaves))
            return false;
        RelatedSlaves other = (RelatedSlaves) obj;
        return Objects.equals(peripheralReferences, other.peripheralReferences)
            && Objects.equals(unifiedId, other.unifiedId);
    }

    @Override
    public String toString() {
        // Only the first three references are printed, which keeps the text short for long lists.
        return String.format("%s [%s=%s, %s=%s]", RelatedSlaves.class.getSimpleName(), "peripheral",
            CollectionsUtils.firstN(peripheralReferences, 3), "unified_id", unifiedId);
    }
}
