/*
 * Receives frequency-limit errors, flagged input or output, and divider errors reported by clock
 * nodes.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Implemented by error (type) collectors.
 *
 */
public interface FreqLimitErrorI {
	void logFreqLimitError(boolean source,@NonNull Node node);
	void logDividerError(EDividerError diverr, @NonNull Node node);
		
}
