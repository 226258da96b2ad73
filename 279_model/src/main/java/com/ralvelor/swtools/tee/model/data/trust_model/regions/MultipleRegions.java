/*
 * Describes a block of regions bounded by start and end bit-field elements, read and written as
 * XML through the Simple framework annotations on its fields. The region count, resolution and
 * target address spaces are stored as attributes or as a nested list. A single address_space
 * attribute overrides the list when read back through getAddressSpaces. Equality builds on the
 * base class and then compares every mapped field.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.regions;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithStartEnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class MultipleRegions extends MultipleRegionsBase implements IElementWithStartEnd {

    /**
     * Resolution kept until the required resolution attribute is read from XML.
     */
    public static final Integer RESOLUTION_DEFAULT = 1;

    @Element(name = "start", required = true)
    private ElementWithBitField startElement = new ElementWithBitField();

    @Element(name = "end", required = true)
    private ElementWithBitField endElement = new ElementWithBitField();

    /**
     * Optional in XML; when absent the count stays 0.
     */
    @Attribute(name = "regions_num", required = false)
    protected Integer regionsNum = 0;

    @Attribute(name = "resolution", required = true)
    protected Integer resolution = RESOLUTION_DEFAULT;

    @Attribute(name = "address_space", required = false)
    @Nullable
    private String addressSpace; // when set, takes precedence over addressSpaces

    /**
     * Written as an address_spaces element holding one address_space entry per name.
     */
    @ElementList(name = "address_spaces", entry = "address_space", inline = false, required = false)
    private List<String> addressSpaces = new ArrayList<>();

    @Override
    @NonNull
    public ElementWithBitField getStartElement() {
        return startElement;
    }

    public void setStartElement(ElementWithBitField startElement) {
        this.startElement = startElement;
    }

    @Override
    @NonNull
    public ElementWithBitField getEndElement() {
        return endElement;
    }

    public void setEndElement(ElementWithBitField endElement) {
        this.endElement = endElement;
    }

    public int getRegionsNum() {
        return regionsNum;
    }

    public void setRegionsNum(int regionsNum) {
        this.regionsNum = regionsNum;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * With addressSpace set to "A" and the list holding "B" and "C", this returns just ["A"]; the
     * list comes back only when the attribute is null, and it is the stored list itself.
     */
    public List<String> getAddressSpaces() {
        if (addressSpace != null)
            return Collections.singletonList(addressSpace);
        return addressSpaces;
    }

    public void setAddressSpaces(List<String> addressSpaces) {
        this.addressSpaces = addressSpaces;
    }

    @Override
    public int hashCode() {
        // Hashes only the start and end elements on top of the base hash; equals also compares
        // both, so equal objects hash alike.
        int result = super.hashCode();
        result = 31 * result + Objects.hash(startElement, endElement);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultipleRegions other = (MultipleRegions)obj;
        // addressSpace is compared directly as well as through getAddressSpaces, so an object
        // holding "A" as the attribute does not equal one holding only the one-entry list ["A"].
        if (Objects.equals(startElement, other.startElement) && Objects.equals(endElement, other.endElement) &&
                Objects.equals(regionsNum, other.regionsNum) && Objects.equals(resolution, other.resolution) &&
                Objects.equals(addressSpace, other.addressSpace) &&
                Objects.equals(getAddressSpaces(), other.getAddressSpaces()))
            return true;
        return false;
    }

    @Override
    public String toString() {
        // Prints the single address_space attribute but not the address_spaces list.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%s]", MultipleRegions.class.getSimpleName(),
                super.toString(), "start", startElement, "end", endElement, "regions_num", regionsNum, "resolution",
                resolution, "address_space", addressSpace);
    }
}
