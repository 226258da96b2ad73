/*
 * Adds the same two-form bit-field reference to an element that also carries an id. The
 * peripheral, register and bitfield attributes are gathered in one BitFieldIdentification, and an
 * optional nested bitfield_ref element is held beside it. SimpleXML fills the attributes through
 * the annotated getter and setter pairs and fills the element through its field. Equality, hashing
 * and the string form combine the inherited id part with both bit-field forms.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ElementWithIdAndBitField extends ElementWithId implements IElementWithBitField {
    /**
     * One instance for the object's lifetime, written in place by every attribute setter.
     */
    private BitFieldIdentification bitFieldFromAttributes = new BitFieldIdentification();

    /**
     * This is XML-specific. Use
     * {@link IElementWithBitField#getBitField()} instead.
     */
    @Element(name = "bitfield_ref", required = false)
    private @Nullable BitFieldIdentification bitFieldFromElement;

    @Override
    @Attribute(name = "bitfield", required = false)
    public @Nullable String getBitFieldAttribute() {
        final String bitField = bitFieldFromAttributes.getBitField();
        // Empty names come back as null, so the optional attribute is omitted on output.
        return bitField.isEmpty() ? null : bitField;
    }

    @Override
    @Attribute(name = "register", required = false)
    public @Nullable String getRegisterAttribute() {
        final String register = bitFieldFromAttributes.getRegister();
        return register.isEmpty() ? null : register;
    }

    @Override
    @Attribute(name = "bitfield", required = false)
    public final void setBitFieldAttribute(@Nullable String bitField) {
        // Stored after UtilsText.safeString and read back through getBitFieldAttribute, which maps
        // an empty value to null.
        bitFieldFromAttributes.setBitField(UtilsText.safeString(bitField));
    }

    @Override
    @Attribute(name = "register", required = false)
    public final void setRegisterAttribute(@Nullable String register) {
        bitFieldFromAttributes.setRegister(UtilsText.safeString(register));
    }

    @Override
    @Attribute(name = "peripheral", required = false)
    public @Nullable String getPeripheralAttribute() {
        // Returned as stored, without the empty-to-null mapping that the register and bitfield
        // getters apply.
        return bitFieldFromAttributes.getPeripheral();
    }

    @Override
    @Attribute(name = "peripheral", required = false)
    public final void setPeripheralAttribute(@Nullable String peripheralName) {
        bitFieldFromAttributes.setPeripheral(peripheralName);
    }

    @Override
    public BitFieldIdentification getBitFieldFromAttributes() {
        return bitFieldFromAttributes;
    }

    @Override
    public @Nullable BitFieldIdentification getBitFieldFromElement() {
        return bitFieldFromElement;
    }

    /*************************************************************************************
     * Default functions: hashCode, equals, toString
     *************************************************************************************/

    @Override
    public int hashCode() {
        // Adds the inherited hash to the hash of both bit-field forms, so equal objects keep equal
        // hashes as long as the inherited part does the same.
        return super.hashCode() + Objects.hash(bitFieldFromAttributes, bitFieldFromElement);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Reached only after super.equals accepted obj; the cast below relies on that check having
        // already rejected null and other types.
        assert obj != null;
        ElementWithIdAndBitField other = (ElementWithIdAndBitField) obj;
        return (Objects.equals(bitFieldFromAttributes, other.bitFieldFromAttributes))
                && (Objects.equals(bitFieldFromElement, other.bitFieldFromElement));
    }

    @Override
    public String toString() {
        return String.format(
                "ElementWithIdAndBitField [%s, peripheral=%s register=%s, bit-field=%s, bit-field element=%s]",
                super.toString(), getPeripheralAttribute(), getRegisterAttribute(), getBitFieldAttribute(),
                getBitFieldFromElement());
    }
}
