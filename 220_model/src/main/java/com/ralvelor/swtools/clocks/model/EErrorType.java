/*
 * Results of automatic clock computation; Divider treats a child's None and NotEnabled as success.
 */
package com.ralvelor.swtools.clocks.model;

public enum EErrorType {
    None, ArgNull, Aborted, TooSlow, TooFast, CannotSetup, NotEnabled, ClockNotSet, BothFastSlow, IsDisabled, CannotPropagate, NoRequest, NoMatchNoScale, NoMatchSameScales, DifferentScales, NoConstSingleScale
}
