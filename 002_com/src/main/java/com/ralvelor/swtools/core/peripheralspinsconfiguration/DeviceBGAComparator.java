/*
 * Orders routable devices by the BGA coordinates of the CPU pin each one belongs to, by giving the
 * base comparator a function that maps a device to its coordinate label.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.util.logging.Logger;

/**
 * Comparator suitable for {@link IProcessorRoutableDevice} objects.
 * <p>
 * Provides alphanumeric comparison based on the pin's coords (BGA label).
 */
public class DeviceBGAComparator extends BGACoordsComparator<IProcessorRoutableDevice> {

    private static Logger LOGGER = LogManager.getLogger(DeviceBGAComparator.class);

    public DeviceBGAComparator() {
        // The key comes from the parent allocable; a null parent also fails the instanceof check
        // and takes the fallback path.
        super(e -> {
            ICPUDeviceAllocable device = e.getParentDevice();
            if (device instanceof ICpuPin) {
                ICpuPin pin = (ICpuPin) device;
                return pin.getCoords();
            } else {
                // A device whose parent is not a pin is logged as severe and compared with an
                // empty key instead of failing.
                LOGGER.severe("Unexpected input: " + e.getClass().getSimpleName());
                return "";
            }

        });
    }
}
