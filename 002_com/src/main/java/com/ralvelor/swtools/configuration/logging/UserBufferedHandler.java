/*
 * Keeps user log records in a circular buffer of fixed capacity and passes each one to every
 * registered consumer, so a consumer added later can catch up through synchronize, which replays
 * what the buffer still holds. Only UserLogRecord instances are handled, and both live delivery
 * and replay give consumers this handler's formatter. UserFormater turns user records into one
 * line with a timestamp, an optional product name and the level.
 */
package com.ralvelor.swtools.configuration.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * This handler is responsible for logging user information. It implements log buffer mechanism so it can be resynchronized with all consumers again.
 *
 */
public class UserBufferedHandler extends Handler {

	@NonNull
	private List<@NonNull ILogConsumer> allConsumers;
	@NonNull
	private CollectionsUtils.CircularBuffer<@NonNull UserLogRecord> buffer;
	/**
	 * Read only by the constructor, so changing it afterwards does not resize the buffer.
	 */
	private int bufferSize = 100;

	public UserBufferedHandler() {
		super();
		allConsumers = new ArrayList<>();
		setFormatter(new UserFormater());
		buffer = new CollectionsUtils.CircularBuffer<>(bufferSize);
	}

	public void addConsumer(@NonNull ILogConsumer target) {
		allConsumers.add(target);
	}

	public void removeConsumer(@NonNull ILogConsumer target) {
		allConsumers.remove(target);
	}

	@SuppressWarnings("null")
	public void callConsumer(@NonNull UserLogRecord rec, @NonNull ILogConsumer consumer) {
		consumer.consumeRecord(rec, getFormatter());
	}

	@Override
	public @NonNull Formatter getFormatter() {
		return super.getFormatter();
	}

	@Override
	public void publish(LogRecord record) {
		// Records of any other type are neither buffered nor forwarded.
		if (record instanceof UserLogRecord r) {
			// The record is buffered before delivery, so it stays available for replay even if a
			// consumer throws.
			buffer.add(r);
			allConsumers.forEach(c -> callConsumer(r, c));
		}
	}

	public void clearBuffer() {
		buffer.clear();
	}

	/**
	 * These records only go into the buffer; no consumer sees them until synchronize is called.
	 */
	public void addRecords(@NonNull Collection<@NonNull UserLogRecord> records) {
		buffer.addAll(records);
	}

	public void synchronize(@NonNull ILogConsumer consumer) {
		for (Iterator<@NonNull UserLogRecord> it = buffer.descendingIterator(); it.hasNext();) {
			UserLogRecord record = it.next();
			callConsumer(record, consumer);
		}
	}

	@Override
	public void flush() {

	}

	@Override
	public void close() throws SecurityException {

	}

	static class UserFormater extends SimpleFormatter {

		/** end of line string. */
		private static final String LINE_SEPARATOR = "\n"; //$NON-NLS-1$

		/**
		 * The hour is in 12-hour form without padding, with an upper-case AM/PM marker; the second
		 * argument carries its own trailing space when present.
		 */
		private static final String MSG_FORMAT = "%1$tb %1$td, %1$tY %1$tl:%1$tM:%1$tS %1$Tp %2$s%3$s: %4$s%n"; //$NON-NLS-1$

		@Override
		public synchronized String format(LogRecord record) {
			if (record instanceof UserLogRecord userRec) {
				Date dat = new Date(record.getMillis());
				String toolName = UtilsText.safeString(userRec.getToolId());
				if (!UtilsText.isEmpty(toolName)) {
					// When the id matches a registered product, its product name is shown instead
					// of the raw id; an empty id leaves nothing before the level.
					SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolName);
					if(tool != null) {
						toolName = tool.getProductName();
					}
					toolName = toolName + " "; //$NON-NLS-1$
				}
				String message = formatMessage(record);
				// Only one trailing "\n" is removed, because the pattern ends with its own line
				// separator.
				if (message.endsWith(LINE_SEPARATOR)) {
					message = message.substring(0, message.length() - 1);
				}
				return String.format(MSG_FORMAT, dat, toolName, record.getLevel().getLocalizedName(), message);
			} else {
				return super.format(record);
			}
		}
	}

}
