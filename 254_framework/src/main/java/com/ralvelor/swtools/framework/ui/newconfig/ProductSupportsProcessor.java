/*
 * Tests a processor name; given to ProcessorMergeHelper through setCustomProcessorSupported.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

@FunctionalInterface
public interface ProductSupportsProcessor {
	boolean isProcessorForProduct(String processorName);
}
