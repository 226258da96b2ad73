/*
 * Base model for one variable row in the variables tree. create picks the dynamic or value
 * subclass, and the constructor caches the value through extractValue. Name, description and
 * contributor are read live from the underlying Eclipse string variable. The base is read-only:
 * setters throw, isChanged is false, and applyChanges and restoreDefault do nothing unless a
 * subclass overrides them.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleDynamicVariable;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleValueVariable;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariable;

import java.util.Objects;

import org.eclipse.core.variables.IStringVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

public abstract class S32DSVariable {

    /**
     * Group that contains this variable; assigned by the S32DSVariablesGroup constructor and part
     * of equality.
     */
    private S32DSVariablesGroup parent;

    protected final CleVariable variable;

    /**
     * Variable value property.<br>
     * Enabled for editing for value variables.
     *
     */
    protected String value;

    public static S32DSVariable create(CleVariable variable) {
        // A CLE variable that is neither of the two handled types raises IllegalStateException.
        if (variable instanceof CleDynamicVariable) {
            return new S32DSDynamicVariable((CleDynamicVariable) variable);
        } else if (variable instanceof CleValueVariable) {
            return new S32DSValueVariable((CleValueVariable) variable);
        } else {
            throw new IllegalStateException("Unknown variable type " + variable.getClass().getName());
        }
    }

    protected S32DSVariable(CleVariable variable) {
        this.variable = variable;
        // Runs during construction, before subclass fields are initialised, so overrides may rely
        // only on the variable field set just above.
        this.value = extractValue();
    }

    protected abstract String extractValue();

    /**
     * @return underlying CLE {@link CleVariable}
     */
    public CleVariable getCleVariable() {
        return variable;
    }

    protected IStringVariable getEclipseVariable() {
        return variable.getEclipseVariable();
    }

    public String getName() {
        return getEclipseVariable().getName();
    }

    public String getDescription() {
        return getEclipseVariable().getDescription();
    }

    public void setDescription(String description) {
        throw new UnsupportedOperationException();
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        throw new UnsupportedOperationException();
    }

    public boolean isChanged() {
        return false;
    }

    public void applyChanges() {
    }

    public void restoreDefault() {
    }

    public String getContributor() {
        // Asks the Eclipse string variable manager for the id of the plug-in that contributed this
        // variable.
        return VariablesPlugin.getDefault().getStringVariableManager().getContributingPluginId(getEclipseVariable());
    }

    public boolean isReadOnly() {
        return true;
    }

    /**
     * @return the parent of this variable
     */
    public S32DSVariablesGroup getParent() {
        return parent;
    }

    /**
     * Sets the parent of this variable
     * 
     * @param parent
     */
    public void setParent(S32DSVariablesGroup parent) {
        this.parent = parent;
    }

    public String asStringForClipboard() {
        // Uses the cached value rather than a fresh read from the Eclipse variable.
        return NLS.bind(Messages.S32DSVariable_0_1_2_3, new Object[] { getName(), value, getDescription(), getContributor() });
    }

    @Override
    public int hashCode() {
        // Two wrappers are equal only when they wrap equal CLE variables and belong to groups with
        // the same name, since group equality is name-based.
        return Objects.hash(parent, variable);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof S32DSVariable)) {
            return false;
        }

        S32DSVariable other = (S32DSVariable) obj;
        if (Objects.equals(parent, other.parent) && Objects.equals(variable, other.variable)) {
            return true;
        } else {
            return false;
        }
    }

}
