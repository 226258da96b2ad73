/*
 * Wraps an Eclipse value variable together with a default value taken from its descriptor's
 * initial value. On construction, if the descriptor also lists previous values, a variable still
 * holding one of those old defaults is moved to the current default and an info status is logged.
 * Afterwards reset writes the default back, and isChanged compares the live value with it.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseValueVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension.ClePrevValueDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension.CleVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleValueVariable;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.osgi.util.NLS;

/**
 * Wrapper for {@link IValueVariable}
 */
public class CleValueVariableImpl extends CleVariableImpl implements CleValueVariable {

    /**
     * The default value (not current)
     */
    private final String defaultValue;

    /**
     * Constructor
     * 
     * @param descriptor                    The configuration element descriptor
     * @param eclipseValueVariableDescriptor   The Eclipse value variable descriptor
     */
    public CleValueVariableImpl(RcpConfigurationElementDescriptor descriptor,
                                    CleEclipseValueVariableDescriptor eclipseValueVariableDescriptor) {

        super(descriptor, eclipseValueVariableDescriptor);

        // Fixed at construction; reset and isChanged both measure against this value.
        defaultValue = eclipseValueVariableDescriptor.getValueDescriptor().getInitialValue();

        if (descriptor instanceof CleVariableDescriptor) {
            List<ClePrevValueDescriptor> prevValues = ((CleVariableDescriptor) descriptor).getPrevValues();
            IValueVariable valueVariable = getEclipseVariable();
            String value = valueVariable.getValue();
            // A value counts as a stale default only if it differs from the current default and
            // matches some previous initial value; with default "B", previous "A" and current "A"
            // it becomes "B", while a user value "C" stays.
            if( !(Objects.equals(defaultValue, value) )
              && prevValues.stream().map(CleValueDescriptor::getInitialValue).anyMatch(it -> Objects.equals(it, value)) ) {
                CleVariablesPreferencesActivator preferencesActivator = CleVariablesPreferencesActivator.getInstance();
                preferencesActivator.log(
                    preferencesActivator.createStatus(IStatus.INFO,
                                                      NLS.bind("Update variable value: {0}=''{1}''", getName(), defaultValue))); //$NON-NLS-1$
                valueVariable.setValue(defaultValue);
            }
        }
    }

    @Override
    public IValueVariable getEclipseVariable() {
        // The constructor passed a value variable descriptor up, so the stored variable is
        // expected to be an IValueVariable.
        return (IValueVariable) super.getEclipseVariable();
    }

    @Override
    public void reset() {
        getEclipseVariable().setValue(defaultValue);
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isChanged() {
        // Objects.equals treats a null default and a null current value as unchanged.
        return !Objects.equals(defaultValue, getEclipseVariable().getValue());
    }
}
