/*
 * Models one IO port read from XML by the Simple XML framework. Its pins sit in three optional
 * lists: masking, security and interrupt security. Each list is written under its own wrapper
 * element, and the port also has an optional unified_id attribute. Pin entries placed directly
 * under the port element are read into a fourth list, and commit moves them into the masking list
 * once parsing ends, so code that runs after loading finds them only there. The getters never
 * return null, while the setters store an empty list as null so that its wrapper element is left
 * out. validate checks that ids and names are unique inside each list.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.pin;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.core.Commit;

public class IoPort extends ElementWithId {

    /**
     * Takes pin entries found directly under the port element, outside any wrapper; commit clears
     * it back to null.
     */
    @ElementList(type = ElementWithIdAndBitField.class, entry = "pin", required = false, inline = true)
    @Nullable
    private List<ElementWithIdAndBitField> pins; // merged into pinMasking on commit

    @Path("pin_masking")
    @ElementList(type = ElementWithIdAndBitField.class, entry = "pin", required = false, inline = true)
    @Nullable
    private List<ElementWithIdAndBitField> pinMasking;

    @Path("pin_security")
    @ElementList(type = ElementWithIdAndBitField.class, entry = "pin", required = false, inline = true)
    @Nullable
    private List<ElementWithIdAndBitField> pinSecurity;

    @Path("pin_interrupt_security")
    @ElementList(type = ElementWithIdAndBitField.class, entry = "pin", required = false, inline = true)
    @Nullable
    private List<ElementWithIdAndBitField> pinInterruptSecurity;

    @Attribute(name = "unified_id", required = false)
    @Nullable
    private String unifiedId;

    /**
     * Simple XML calls this after an IoPort is read. Bare pins are appended after any pins already
     * in pin_masking: with two masking pins and three bare ones, the masking list ends with five,
     * the three bare ones last. When a list is already stored, getPinMasking returns that list
     * itself, so addAll changes it in place. setPinMasking is still needed for the case where the
     * field was null and a new list was made.
     */
    @Commit
    public final void commit() {
        List<ElementWithIdAndBitField> pinsLoc = pins;
        if (pinsLoc != null) {
            List<ElementWithIdAndBitField> pinMaskingLoc = getPinMasking();
            pinMaskingLoc.addAll(pinsLoc);
            setPinMasking(pinMaskingLoc);
            pins = null;
        }
    }

    @Nullable
    public String getUnifiedId() {
        return unifiedId;
    }

    public void setUnifiedId(String unifiedId) {
        this.unifiedId = unifiedId;
    }

    /**
     * When nothing is stored, the empty list returned here is not kept, so adding to it has no
     * effect until it is passed to setPinMasking. The other two getters behave the same way.
     */
    public List<ElementWithIdAndBitField> getPinMasking() {
        return pinMasking != null ? pinMasking : new ArrayList<>();
    }

    /**
     * An empty list is stored as null so the optional element is not written; a null argument
     * fails at isEmpty.
     */
    public void setPinMasking(List<ElementWithIdAndBitField> pinMasking) {
        this.pinMasking = pinMasking.isEmpty() ? null : pinMasking;
    }

    public List<ElementWithIdAndBitField> getPinSecurity() {
        return pinSecurity != null ? pinSecurity : new ArrayList<>();
    }

    public void setPinSecurity(List<ElementWithIdAndBitField> pinSecurity) {
        this.pinSecurity = pinSecurity.isEmpty() ? null : pinSecurity;
    }

    public List<ElementWithIdAndBitField> getPinInterruptSecurity() {
        return pinInterruptSecurity != null ? pinInterruptSecurity : new ArrayList<>();
    }

    public void setPinInterruptSecurity(List<ElementWithIdAndBitField> pinInterruptSecurity) {
        this.pinInterruptSecurity = pinInterruptSecurity.isEmpty() ? null : pinInterruptSecurity;
    }

    public void validate() {
        validate(pinMasking);
        validate(pinSecurity);
        validate(pinInterruptSecurity);
    }

    /**
     * Ids and names are checked for uniqueness only within one list, so the same pin id may appear
     * in both pinMasking and pinSecurity.
     */
    private static void validate(@Nullable List<ElementWithIdAndBitField> pinList) {
        if (pinList != null) {
            TrustModel.validateUniqueness(pinList.stream().map(ElementWithId::getId), "Pin.id");
            TrustModel.validateUniqueness(pinList.stream().map(ElementWithId::getName), "Pin.name");
        }
    }

    /**
     * Hashes list sizes rather than contents, which stays consistent with equals because equal
     * lists always have equal sizes.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + (unifiedId != null ? unifiedId.hashCode() : 0)
                + (pinMasking != null ? pinMasking.size() : 0) + (pinSecurity != null ? pinSecurity.size() : 0)
                + (pinInterruptSecurity != null ? pinInterruptSecurity.size() : 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IoPort other = (IoPort)obj;
        if (Objects.equals(pins, other.pins) && Objects.equals(unifiedId, other.unifiedId)
                && Objects.equals(pinMasking, other.pinMasking) && Objects.equals(pinSecurity, other.pinSecurity)
                && Objects.equals(pinInterruptSecurity, other.pinInterruptSecurity))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return String.format("IoPort [%s, pinMasking=%s, pinSecurity=%s, pinInterruptSecurity=%s, unifiedId=%s]",
                super.toString(), CollectionsUtils.firstN(pinMasking, 3), CollectionsUtils.firstN(pinSecurity, 3),
                CollectionsUtils.firstN(pinInterruptSecurity, 3), unifiedId);
    }
}
