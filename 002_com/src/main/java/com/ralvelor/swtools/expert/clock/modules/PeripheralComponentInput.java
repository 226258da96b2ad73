package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Basic interface for all types of <u>peripheral component signal</u>.
 *
 * @see NoSignal
 * @see PeripheralSignal
 * @see PinSignal
 * @see InputSignal
 *
 */
public interface PeripheralComponentInput {

    /**
     * @return Input identifier.
     */
    @NonNull
    String getId();


    /**
     * Never null. It is empty when the description was not given.
     */
    @NonNull
    String getDescription();
}
