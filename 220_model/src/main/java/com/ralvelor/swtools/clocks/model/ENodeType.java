/*
 * Kinds of clock tree node; Divider and FLL pass their own kind to the superclass constructor.
 */
package com.ralvelor.swtools.clocks.model;

public enum ENodeType {
    Root, Splitter, Multiplexer, Divider, DFSDivider, DivMaster, DivSlave, DivMultiSlave, DivMasterSlave, Multiplier, Clock, ClockFixed, ClockListFixed, ClockGeneratorRat, PLL, FLL, FLLext, Gate, Consumer, PLLrev, Coupled, Selector, Sequence
}
