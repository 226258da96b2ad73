/*
 * Wraps a CLE value variable so the preference UI can edit it. Edits only change the value field;
 * applyChanges writes them to the Eclipse variable, and initialValue tells whether anything
 * changed.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleValueVariable;

import java.util.Objects;

import org.eclipse.core.variables.IValueVariable;

public class S32DSValueVariable extends S32DSVariable {

    private final boolean readOnly;

    /**
     * Value last read from or written to the Eclipse variable; the baseline for isChanged,
     * applyChanges and restoreDefault.
     */
    private String initialValue;

    public S32DSValueVariable(CleValueVariable variable) {
        super(variable);
        // cache the initial state
        this.readOnly = getEclipseVariable().isReadOnly();
        // The base constructor has already filled value through extractValue, so this records the
        // starting value.
        this.initialValue = getValue();
    }

    @Override
    public CleValueVariable getCleVariable() {
        return (CleValueVariable) variable;
    }

    @Override
    protected IValueVariable getEclipseVariable() {
        return getCleVariable().getEclipseVariable();
    }

    @Override
    protected String extractValue() {
        return getEclipseVariable().getValue();
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isChanged() {
        return !Objects.equals(initialValue, value);
    }

    @Override
    public void applyChanges() {
        if (!Objects.equals(initialValue, value)) {
            // Once written, the applied value becomes the new baseline, so isChanged turns false
            // again.
            getEclipseVariable().setValue(value);
            this.initialValue = value;
        }
    }

    @Override
    public void restoreDefault() {
        // Returns to the last applied value, not to the CLE default that the edit dialog's reset
        // button uses.
        this.value = initialValue;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

}
