/*
 * Callback that receives each user log record together with the formatter for rendering it.
 */
package com.ralvelor.swtools.configuration.logging;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.logging.Formatter;

@FunctionalInterface
public interface ILogConsumer {
	public void consumeRecord(@NonNull UserLogRecord rec, @NonNull Formatter formatter);

}
