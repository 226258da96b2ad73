package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;

/**
 * This interface is used to check if some constraint has been fulfilled, it's also used to provide information to
 * user.
 */
@NonNullByDefault
public interface IMessageConstraint extends IConflict {

    /**
     * Check for the current constraint fulfillment.
     *
     * @return A <code>boolean</code> value, <code>true</code> if constraint is fulfilled, it's <code>false</code>
     * otherwise.
     */
    boolean check();

    /**
     * Get the constraint messages to be displayed to user.
     *
     * @return An array of <code>String</code>
     */
    String[] getInfos();

    /**
     * Check if the conflict is fixed.
     *
     * @return <code>true</code> if the conflict is fixed; <code>false</code> otherwise.
     */
    boolean isFixed();
}
