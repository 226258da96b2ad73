/*
 * Marker type for processors; it adds nothing to the family-based information.
 */
package com.ralvelor.swtools.kex.api;

public interface IProcessorInfo extends IProcessorBasedInfo {
}
