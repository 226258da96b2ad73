/*
 * Orders routable signals by the BGA coordinates of their parent pin, supplying
 * BGACoordsComparator with a key extractor.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.util.logging.Logger;

public class SignalBGAComparator extends BGACoordsComparator<IProcessorRoutableDevice> {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LogManager.getLogger(SignalBGAComparator.class);

    /**
     * Constructor.
     */
    public SignalBGAComparator() {
        super(e -> {
            ICPUDeviceAllocable device = e.getParentDevice();
            if (device instanceof ICpuPin) {
                return ((ICpuPin) device).getCoords();
            }
            // When the parent device is not a CPU pin, a severe log entry names the signal's
            // class, and an empty key is returned instead of failing.
            LOGGER.severe(new StringBuilder("Unexpected input: ").append(e.getClass().getSimpleName()).toString()); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        });
    }
}
