package com.ralvelor.mcuxpresso.power.core.linkserver.probe;

/**
 * The input of the probe's analog-to-digital converter that a measurement source is read on.
 */
public enum AdcMode {
	IN1, IN2
}
