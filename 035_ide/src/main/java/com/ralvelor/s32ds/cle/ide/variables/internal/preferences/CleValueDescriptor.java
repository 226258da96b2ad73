package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostic;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostician;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.IValueVariableInitializer;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Wrapper for Eclipse variable value descriptor
 */
public class CleValueDescriptor extends RcpConfigurationElementDescriptor {

    /**
     * Name of attribute that defines initial values
     */
    public static final String INITIAL_VALUE_ATTRIBUTE = "initialValue"; //$NON-NLS-1$

    /**
     * Name of attribute that defines class that defines initial values
     */
    public static final String INITIALIZER_CLASS_ATTRIBUTE = "initializerClass"; //$NON-NLS-1$

    /**
     * Initial value of the variable
     */
    private final String initialValue;

    /**
     * Constructor
     * 
     * @param element   Configuration element
     */
    public CleValueDescriptor(IConfigurationElement element) {
        super(element);

        // Computed once here, so an initializer class runs when the descriptor is built, not on
        // each getInitialValue() call.
        initialValue = getInitialValue(element);
    }

    /**
     * Gets the initial value, either from the attribute or from the initializer class
     * 
     * @param element Configuration element
     * 
     * @return The initial value
     */
    private String getInitialValue(IConfigurationElement element) {
        // An explicit initialValue attribute takes precedence. When it is present, the initializer
        // class is never instantiated.
        String value = element.getAttribute(INITIAL_VALUE_ATTRIBUTE);
        if( value != null ) {
            return value;
        }

        String className = element.getAttribute(INITIALIZER_CLASS_ATTRIBUTE);
        if( className == null ) {
            // With neither attribute set, the initial value is null, so callers must compare it
            // null-safely.
            return null;
        }

        IValueVariableInitializer initializer = Extensions.createExecutableExtension(element, INITIALIZER_CLASS_ATTRIBUTE, IValueVariableInitializer.class);
        if( initializer == null ) {
            // A class that cannot be created is logged instead of thrown, and the initial value
            // becomes null.
            ExtensionDiagnostician.log(CleVariablesPreferencesActivator.getInstance(), new ExtensionDiagnostic(element, NLS.bind(Messages.CleValueDescriptor_cannot_instantiate_class_0, className)));
            return null;
        }

        IStringVariableManager vm = VariablesPlugin.getDefault().getStringVariableManager();
        // A new value variable with a null value, not added to the manager, acts as a holder.
        // Whatever the initializer stores in it becomes the initial value.
        IValueVariable var = vm.newValueVariable(getName(), null);
        initializer.initialize(var);

        return var.getValue();
    }

    public String getInitialValue() {
        return initialValue;
    }

    @Override
    public ExtensionDiagnostic validate() {
        // Always OK, because both value attributes are optional.
        return ExtensionDiagnostic.OK;
    }
}
