/*
 * Maps a COMPU-METHOD element to its short name, an optional category and an optional
 * internal-to-physical conversion. The conversion holds the compu scales. Equality and hash cover
 * all three fields. The no-argument constructor fills empty strings and an empty conversion, so
 * the getters give non-null defaults where the constructor's values are kept.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "COMPU-METHOD")
public class CompuMethod {

    /**
     * SHORT-NAME is the only element that must be present when this is read.
     */
    @Element(name = "SHORT-NAME", required = true)
    private String shortName;

    @Element(name = "CATEGORY", required = false)
    private String category;

    @Element(name = "COMPU-INTERNAL-TO-PHYS", required = false)
    private CompuInternalToPhys compuInternalToPhys;

    protected CompuMethod() {
        this("", "", new CompuInternalToPhys());
    }

    public CompuMethod(String shortName, String category, CompuInternalToPhys compuInternalToPhys) {
        this.shortName = shortName;
        this.category = category;
        this.compuInternalToPhys = compuInternalToPhys;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public CompuInternalToPhys getCompuInternalToPhys() {
        return compuInternalToPhys;
    }

    public void setCompuInternalToPhys(CompuInternalToPhys compuInternalToPhys) {
        this.compuInternalToPhys = compuInternalToPhys;
    }

    @Override
    public int hashCode() {
        return Objects.hash(shortName, category, compuInternalToPhys);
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
        CompuMethod other = (CompuMethod) obj;
        return Objects.equals(shortName, other.shortName) && Objects.equals(category, other.category)
                && Objects.equals(compuInternalToPhys, other.compuInternalToPhys);
    }

}
