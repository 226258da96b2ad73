/*
 * Maps the COMPU-INTERNAL-TO-PHYS element, which wraps an optional list of compu scales under
 * COMPU-SCALES. It starts with an empty list, and equality compares the scale lists in order.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "COMPU-INTERNAL-TO-PHYS")
public class CompuInternalToPhys {

    /**
     * Each COMPU-SCALE entry is read into one CompuScale, and the list keeps the order of the XML.
     */
    @ElementList(name = "COMPU-SCALES", entry = "COMPU-SCALE",
            required = false)
    private List<CompuScale> compuScales;

    protected CompuInternalToPhys() {
        this(new ArrayList<>());
    }

    public CompuInternalToPhys(List<CompuScale> compuScales) {
        this.compuScales = compuScales;
    }

    public List<CompuScale> getCompuScales() {
        return compuScales;
    }

    public void setCompuScales(List<CompuScale> compuScales) {
        this.compuScales = compuScales;
    }

    @Override
    public int hashCode() {
        return Objects.hash(compuScales);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompuInternalToPhys other = (CompuInternalToPhys) obj;
        return Objects.equals(compuScales, other.compuScales);
    }

}
