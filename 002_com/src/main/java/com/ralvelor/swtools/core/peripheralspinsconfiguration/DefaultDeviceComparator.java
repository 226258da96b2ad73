package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.util.Comparator;

/**
 * Orders devices routed by default before all other devices. Devices of the same group compare as equal, so callers
 * break the ties with {@link Comparator#thenComparing(Comparator)}.
 */
@NonNullByDefault
public class DefaultDeviceComparator implements Comparator<IProcessorRoutableDevice> {

    @Override
    public int compare(IProcessorRoutableDevice first, IProcessorRoutableDevice second) {
        boolean isFirstDefault = first.isDefault();
        boolean isSecondDefault = second.isDefault();
        if (isFirstDefault == isSecondDefault) {
            return 0;
        }
        return isFirstDefault ? -1 : 1;
    }
}
