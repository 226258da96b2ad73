package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Constraint;

import java.util.Objects;

import org.simpleframework.xml.Element;

/**
 * The security_level element: the bit-field that holds the security level of a master, peripheral
 * or region, with an optional constraint on the value written to it. A level naming no bit-field
 * equals a new SecurityLevel, which callers treat as "not given".
 */
public class SecurityLevel extends ElementWithBitField {

    /**
     * Optional restriction of the value; a violated constraint is reported as a problem.
     */
    @Element(name = "constraint", required = false)
    private @Nullable Constraint constraint;

    // SimpleXML
    public SecurityLevel() {
        super();
    }

    public @Nullable Constraint getConstraint() {
        return constraint;
    }

    public void setConstraint(@Nullable Constraint constraint) {
        this.constraint = constraint;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hashCode(constraint);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        final SecurityLevel other = (SecurityLevel) obj;
        return Objects.equals(constraint, other.constraint);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s]", SecurityLevel.class.getSimpleName(), super.toString(), "constraint",
                constraint);
    }
}
