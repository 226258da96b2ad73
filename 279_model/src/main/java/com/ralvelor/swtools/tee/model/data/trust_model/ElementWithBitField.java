/*
 * Holds a bit-field reference for trust-model XML in two forms: peripheral, register and bitfield
 * attributes kept together in one BitFieldIdentification, and an optional nested bitfield_ref
 * element. SimpleXML fills the attributes through the annotated getter and setter pairs and fills
 * the element through its field. Callers are meant to use the resolver-based getters, which go
 * through the inherited getBitField(). The attribute object is created with the instance and never
 * replaced, so every attribute setter has a target. Equality and hashing cover both forms.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ElementWithBitField implements IElementWithBitField {
    /**
     * Created eagerly so the attribute setters, which SimpleXML may call in any order, always
     * write into the same instance.
     */
    private BitFieldIdentification bitFieldFromAttributes = new BitFieldIdentification();

    /**
     * This is XML-specific. Use
     * {@link #getBitField(IBitFieldResolver)} instead.
     */
    @Element(name = "bitfield_ref", required = false)
    private @Nullable BitFieldIdentification bitFieldFromElement;

    // SimpleXML
    public ElementWithBitField() {
        super();
    }

    /**
     * Sets the three attributes through the same setters SimpleXML uses, so a hand-built object
     * stores values exactly as a parsed one would.
     */
    public ElementWithBitField(@Nullable String peripheral, String register, String bitfield) {
        super();
        setPeripheralAttribute(peripheral);
        setRegisterAttribute(register);
        setBitFieldAttribute(bitfield);
    }

    @Override
    @Attribute(name = "bitfield", required = false)
    public @Nullable String getBitFieldAttribute() {
        final String bitField = bitFieldFromAttributes.getBitField();
        // An empty name is reported as null, so the optional attribute is left out when the object
        // is written back to XML.
        return bitField.isEmpty() ? null : bitField;
    }

    public String getBitField(IBitFieldResolver resolver) {
        // Resolves the name through the object returned by the inherited getBitField(), passing
        // the resolver along.
        return getBitField().getBitField(resolver);
    }

    @Override
    @Attribute(name = "register", required = false)
    public @Nullable String getRegisterAttribute() {
        final String register = bitFieldFromAttributes.getRegister();
        return register.isEmpty() ? null : register;
    }

    public String getRegister(IBitFieldResolver resolver) {
        return getBitField().getRegister(resolver);
    }

    @Override
    @Attribute(name = "bitfield", required = false)
    public final void setBitFieldAttribute(@Nullable String bitField) {
        // The name passes through UtilsText.safeString before it is stored, and the getter turns
        // an empty stored value back into null.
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
        // Unlike register and bitfield, the peripheral is returned as stored, with no
        // empty-to-null mapping.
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

    public void setBitFieldFromElement(BitFieldIdentification bitFieldFromElement) {
        this.bitFieldFromElement = bitFieldFromElement;
    }

    /*************************************************************************************
     * Default functions: hashCode, equals, toString
     *************************************************************************************/

    @Override
    public int hashCode() {
        return Objects.hash(bitFieldFromAttributes, bitFieldFromElement);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ElementWithBitField other = (ElementWithBitField) obj;
        // Two instances are equal only when both the attribute form and the element form match;
        // two null elements count as equal.
        return (Objects.equals(bitFieldFromAttributes, other.bitFieldFromAttributes))
                && (Objects.equals(bitFieldFromElement, other.bitFieldFromElement));
    }

    @Override
    public String toString() {
        // Prints the attribute values as their getters report them, so empty register or bitfield
        // names appear as null.
        return String.format("%s [%s=%s %s=%s, %s=%s, %s=%s]", ElementWithBitField.class.getSimpleName(), "peripheral",
                getPeripheralAttribute(), "register", getRegisterAttribute(), "bitfield",
                getBitFieldAttribute(), "bitfield_ref", getBitFieldFromElement());
    }
}
