/*
 * Answers Eclipse action-filter attribute tests for one CPU database device. PIN_MUXING_SUPPORTED
 * compares the requested value with whether the project's active CPU supports the pins model.
 * PERIPH_ALLOCATED, PERIPH_ALLOCATES_CPU and PE_FREEZE match only the value "false", and any other
 * attribute name fails.
 */
package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;

import org.eclipse.ui.IActionFilter;

/**
 * Action filter for CPU database devices.
 */
public class CpuDBActionFilter implements IActionFilter {

    /**
     * Attribute telling whether the peripheral is allocated, always "false".
     */
    @NonNull
    private static final String ATTR_PERIPH_ALLOCATED      = "PERIPH_ALLOCATED"; //$NON-NLS-1$
    /**
     * Attribute telling whether the peripheral allocates the CPU, always "false".
     */
    @NonNull
    private static final String ATTR_PERIPH_ALLOCATES_CPU = "PERIPH_ALLOCATES_CPU"; //$NON-NLS-1$

    /**
     * Device whose project is read only by the PIN_MUXING_SUPPORTED test.
     */
    private ICPUDeviceAllocable device;

    public CpuDBActionFilter(ICPUDeviceAllocable device) {
        this.device = device;
    }

    @Override
    public boolean testAttribute(Object target, String name, String value) {

        if ("PIN_MUXING_SUPPORTED".equals(name)) { //$NON-NLS-1$
            String val = ""; //$NON-NLS-1$
            IPEProject proj = device.getProject();
            // With no project the test fails for every value, even "false", whereas an absent CPU
            // below still lets "false" match.
            if (proj == null) {
                return false;
            }
            CPU cpu = proj.getActiveCpu();
            if (cpu != null) {
                val = cpu.isPinsModelSupported() ? "true" : "false"; //$NON-NLS-1$//$NON-NLS-2$
            } else {
                val = "false"; //$NON-NLS-1$
            }
            // The comparison is by exact string, so a CPU with the pins model matches "true" but
            // not "TRUE" or "yes".
            return val.equals(value);
        }
        if (ATTR_PERIPH_ALLOCATED.equals(name)) {
            return "false".equals(value); //$NON-NLS-1$
        }
        if (ATTR_PERIPH_ALLOCATES_CPU.equals(name)) {
            return "false".equals(value); //$NON-NLS-1$
        }
        if ("PE_FREEZE".equals(name)) { //$NON-NLS-1$
            return "false".equals(value); //$NON-NLS-1$
        }

        // Unknown attribute names fail for any value.
        return false;
    }
}
