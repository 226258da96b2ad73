/*
 * Maps one COMPU-SCALE element, made of a lower limit, an upper limit and a compu constant, each
 * optional in the XML. The no-argument constructor fills in empty instances of all three, so the
 * getters return objects rather than null where those defaults are kept. Equality and hash cover
 * the three fields, so two scales are equal only when their limits and constant all match.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "COMPU-SCALE")
public class CompuScale {

    @Element(name = "LOWER-LIMIT", required = false)
    private LowerLimit lowerLimit;

    @Element(name = "UPPER-LIMIT", required = false)
    private UpperLimit upperLimit;

    @Element(name = "COMPU-CONST", required = false)
    private CompuConst compuConst;

    protected CompuScale() {
        this(new LowerLimit(), new UpperLimit(), new CompuConst());
    }

    public CompuScale(LowerLimit lowerLimit, UpperLimit upperLimit, CompuConst compuConst) {
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.compuConst = compuConst;
    }

    public LowerLimit getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(LowerLimit lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public UpperLimit getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(UpperLimit upperLimit) {
        this.upperLimit = upperLimit;
    }

    public CompuConst getCompuConst() {
        return compuConst;
    }

    public void setCompuConst(CompuConst compuConst) {
        this.compuConst = compuConst;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lowerLimit, upperLimit, compuConst);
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
        CompuScale other = (CompuScale) obj;
        return Objects.equals(lowerLimit, other.lowerLimit) && Objects.equals(upperLimit, other.upperLimit)
                && Objects.equals(compuConst, other.compuConst);
    }

}
