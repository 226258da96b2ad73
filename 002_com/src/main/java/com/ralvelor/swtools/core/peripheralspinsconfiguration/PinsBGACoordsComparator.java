package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.db.ICpuPin;

/**
 * Comparator class to sort lists of {@link ICpuPin} according to their BGA coordinate.
 */
@NonNullByDefault
public class PinsBGACoordsComparator extends BGACoordsComparator<ICpuPin> {

    /** Serial version UID */
    private static final long serialVersionUID = -2344746587670136213L;

    /**
     * Constructor.
     */
    public PinsBGACoordsComparator() {
        // The sort key is each pin's coordinate string from getCoords.
        super(ICpuPin::getCoords);
    }
}
