/*
 * Base wrapper that pairs an extension descriptor with an Eclipse variable descriptor. Name,
 * hashCode and equals all derive from the Eclipse variable's name, which is fetched from the
 * descriptor on each call. The category is not set by the constructor; a category assigns it when
 * it takes the variable, so it stays null until then.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariable;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariableCategory;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import java.util.Objects;

import org.eclipse.core.variables.IStringVariable;

/**
 * Wrapper for {@link CleVariable}
 */
public class CleVariableImpl implements CleVariable {

    /**
     * The configuration element descriptor
     */
    private final RcpConfigurationElementDescriptor descriptor;

    /**
     * The Eclipse variable descriptor
     */
    private final CleEclipseVariableDescriptor eclipseVariableDescriptor;

    /**
     * The category
     */
    private CleVariableCategory category;

    /**
     * Constructor
     * 
     * @param descriptor                The configuration element descriptor
     * @param eclipseVariableDescriptor The Eclipse variable descriptor
     */
    public CleVariableImpl(RcpConfigurationElementDescriptor descriptor,
                           CleEclipseVariableDescriptor eclipseVariableDescriptor) {

        // The descriptor may be null; the manager passes null for S32DS variables that no category
        // declares.
        this.descriptor = descriptor;
        this.eclipseVariableDescriptor = eclipseVariableDescriptor;
    }

    public RcpConfigurationElementDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String getName() {
        return getEclipseVariable().getName();
    }

    @Override
    public IStringVariable getEclipseVariable() {
        // Read through on every call rather than cached, so the name and identity always follow
        // what the Eclipse descriptor returns.
        return eclipseVariableDescriptor.getVariable();
    }

    @Override
    public CleVariableCategory getCategory() {
        return category;
    }

    /**
     * Called by the CleVariableCategoryImpl constructors and addVariables; a variable handed to
     * several categories points at the last one.
     */
    public void setCategory(CleVariableCategory category) {
        this.category = category;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only the Eclipse variable name, so wrappers with
        // the same name collapse into one entry in the manager's HashSet and toSet collections.
        return Objects.hash(getEclipseVariable().getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CleVariable)) {
            return false;
        }
        CleVariable other = (CleVariable) obj;
        // An other variable without an Eclipse variable never equals this one.
        if (other.getEclipseVariable() == null) {
            return false;
        }

        return Objects.equals(getEclipseVariable().getName(), other.getEclipseVariable().getName());
    }

    @Override
    public String toString() {
        // String.valueOf keeps a null name printable; a variable S32DS_X with no category prints
        // as "S32DS_X (no category)".
        return new StringBuilder(String.valueOf(getName()))
            .append(" (") //$NON-NLS-1$
            .append(category == null ? "no category" : category.getName())
            .append(")") //$NON-NLS-1$
            .toString();
    }
}
