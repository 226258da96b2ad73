/*
 * Kinds of divider scale error; FLL reports ScaleOutOfRange through logDividerError.
 */
package com.ralvelor.swtools.clocks.model;

public enum EDividerError {
    ScaleOutOfRange, MasterSlaveRatioInSlave, MasterSlaveRatioInMaster, RatioNotIntegralInSlave, RatioNotIntegralInMaster
}
