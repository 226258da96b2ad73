package com.ralvelor.swtools.tee.model.data.apu_model;

/** Interface of the APU configuration. */
public interface IApu {

    /**
     * Retrieves the type of the APU.
     *
     * @return the type of the APU
     */
    ApuType getType();

}
