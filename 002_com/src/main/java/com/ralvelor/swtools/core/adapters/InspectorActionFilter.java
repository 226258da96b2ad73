package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;

import org.eclipse.ui.IActionFilter;

/**
 * Action filter for components shown in the inspector. It answers the same attributes as {@link CpuDBActionFilter}
 * does for CPU database devices.
 */
public class InspectorActionFilter implements IActionFilter {

    /**
     * Component to which the filter is connected.
     */
    private Comp comp;

    public InspectorActionFilter(Comp comp) {
        this.comp = comp;
    }

    /**
     * Attribute names are matched exactly and values are compared as the strings "true" and "false". Unknown names
     * never match.
     */
    @Override
    public boolean testAttribute(Object target, String name, String value) {
        if ("PIN_MUXING_SUPPORTED".equals(name)) { //$NON-NLS-1$
            IPEProject proj = comp.getProject();
            if (proj == null) {
                return false;
            }
            CPU cpu = proj.getActiveCpu();
            String val = (cpu != null && cpu.isPinsModelSupported()) ? "true" : "false"; //$NON-NLS-1$//$NON-NLS-2$
            return val.equals(value);
        }
        if ("PE_FREEZE".equals(name)) { //$NON-NLS-1$
            return "false".equals(value); //$NON-NLS-1$
        }
        return false;
    }
}
