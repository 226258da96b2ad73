package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostic;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostician;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * This class represents named element descriptor.
 */
public abstract class CleNamedElementDescriptor extends RcpConfigurationElementDescriptor {

    /**
     * Constructor: creates a named element descriptor
     * 
     * @param element The element
     */
    public CleNamedElementDescriptor(IConfigurationElement element) {
        super(element);
    }

    @Override
    public ExtensionDiagnostic validate() {
        // Only the "name" attribute is required. A subclass that needs more attributes must
        // override this.
        return ExtensionDiagnostician.validateRequiredAttributes(element, "name");
    }
}
