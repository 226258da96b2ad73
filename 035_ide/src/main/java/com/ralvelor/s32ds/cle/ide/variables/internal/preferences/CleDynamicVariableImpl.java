/*
 * Represents an Eclipse dynamic variable in the CLE variable model. All behaviour comes from the
 * base class; this subclass only narrows the returned Eclipse variable to the dynamic type.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseDynamicVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleDynamicVariable;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import org.eclipse.core.variables.IDynamicVariable;

/**
 * Wrapper for {@link IDynamicVariable}
 */
public class CleDynamicVariableImpl extends CleVariableImpl implements CleDynamicVariable {

    /**
     * Constructor
     * 
     * @param descriptor                         The configuration element descriptor
     * @param eclipseDynamicVariableDescriptor   The Eclipse dynamic variable descriptor
     */
    public CleDynamicVariableImpl(RcpConfigurationElementDescriptor descriptor,
                                  CleEclipseDynamicVariableDescriptor eclipseDynamicVariableDescriptor) {

        super(descriptor, eclipseDynamicVariableDescriptor);
    }

    @Override
    public IDynamicVariable getEclipseVariable() {
        // The cast depends on the dynamic variable descriptor given to the constructor yielding an
        // IDynamicVariable; any other type throws ClassCastException here.
        return (IDynamicVariable) super.getEclipseVariable();
    }
}
