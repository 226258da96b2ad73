package com.ralvelor.swtools.utils.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * This is an IT helper class, which allows to listen on all log messages and assert that either:
 * No unwanted message has been logged
 * or one or more expected message_s was/were logged
 */
public class LogsDetector extends Handler {

	private static final Logger LOGGER = LogManager.getLogger(LogsDetector.class);

	/**
	 * Collection of unexpected log messages (by their level)
	 */
	protected CollectionMap<@NonNull Level, @NonNull String> unexpectedLogs = new CollectionMap<>();

	/**
	 * Messages expected to be logged
	 */
	protected Set<@NonNull LogMessage> expectedLogs = new HashSet<>();

	/**
	 * Levels that are detected (or rather splitting of 'has' and 'has not' logged)
	 */
	protected Set<@NonNull Level> levelsToDetect = new HashSet<>();

	/**
	 * Constructs this handler, which detects messages with log level listed in parameters
	 *
	 * @param levelsToDetect
	 *            list of levels to detect
	 */
	public LogsDetector(@NonNull Level... levelsToDetect) {
		this.levelsToDetect.addAll(Arrays.asList(levelsToDetect));
	}

	/**
	 * While paused, records are dropped entirely: they neither satisfy expectations nor count as
	 * unexpected.
	 */
	private boolean running = true;

	/**
	 * Resumes publishing new messages.
	 */
	public void resume() {
		running = true;
	}

	/**
	 * Pauses publishing new messages.
	 */
	public void pause() {
		running = false;
	}

	@Override
	public void close() throws SecurityException {
		// nothing to do
	}

	@Override
	public void flush() {
		// nothing to do
	}

	@Override
	public void publish(@Nullable LogRecord record) {
		if ((record == null) || !running) {
			// ignore nulls, JUL API is not clean enough
			return;
		}
		Level level = record.getLevel();
		String message = UtilsText.safeString(record.getMessage());
		// A match against an expected or allowed entry takes precedence, so a matched record is
		// never counted as unexpected.
		LogMessage log = getLogMessage(level, message);
		if (log != null) {
			log.setLogged(true);
		} else if (levelsToDetect.contains(level)) {
			// remember only messages of detected levels
			unexpectedLogs.add(level, message);
		}
	}

	/**
	 * Reset fields and internal states. No logs are remembered then.
	 */
	public void reset() {
		// Clears allowed and expected entries too. The detected levels and the paused or running
		// state stay as they are.
		unexpectedLogs.clear();
		expectedLogs.clear();
	}

	/**
	 * Get number of 'bad' logs detected till the last reset.
	 *
	 * @return number occurences
	 */
	public int getUnexpecetedLogsCount(Level level) {
		return CollectionsUtils.safeCollection(unexpectedLogs.get(level)).size();
	}

	/**
	 * Get number of 'bad' logs detected till the last reset.
	 *
	 * @return number occurences
	 */
	public int getUnexpecetedLogsCount() {
		return unexpectedLogs.flatValues().size();
	}

	/**
	 * Specify logs, which will NOT be detected as unexpected, but in any case not expected
	 */
	public void setAllowedLogs(Level level, @Nullable Collection<@NonNull String> exceptions) {
		if (!levelsToDetect.contains(level)) {
			LOGGER.warning("Trying to set an exception for level that is not being detected: " + level);
		}
		if (exceptions != null) {
			// All exceptions are joined into one alternation. Each exception adds an entry with
			// that shared pattern; entries start as logged, so allExpectedMessagesLogged never
			// requires them.
			Pattern mergedPattern = Pattern.compile(String.join("|", exceptions));
			exceptions.forEach(exception -> expectedLogs.add(new LogMessage(level, mergedPattern, true)));
		}
	}

	/**
	 * Specify logs, which are expected and have to be present in output, absence of any of those listed fails all
	 */
	public void setExpectedLogs(Level level, @Nullable Collection<@NonNull String> expected) {
		if (!levelsToDetect.contains(level)) {
			LOGGER.warning("Trying to add an expected message for level that is not being detected: " + level);
		}
		if (expected != null) {
			// Each string is compiled as a regex and must match the whole message; an invalid
			// regex throws PatternSyntaxException.
			expected.forEach(log -> expectedLogs.add(new LogMessage(level, Pattern.compile(log), false)));
		}
	}

	private void addUnexpectedLogs(StringBuilder logs, Level level) {
		for (String log : CollectionsUtils.safeCollection(unexpectedLogs.get(level))) {
			if (logs.length() > 0) {
				logs.append(", ");
			}
			logs.append(level.getName()).append(": ").append(log);
		}
	}

	/**
	 * Get logs, which were not allowed to occur and they did, formatted as string.
	 */
	public String getUnexpectedLogsString() {
		StringBuilder logs = new StringBuilder();
		// Output groups entries by level as "LEVEL: message", separated by commas.
		unexpectedLogs.keySet().forEach(level -> addUnexpectedLogs(logs, level));
		return logs.toString();
	}

	/**
	 * Get details of expected messages, which might be missing.
	 */
	public String getRemainingExpectedMessages() {
		StringJoiner joiner = new StringJoiner(", ");
		for (LogMessage e : expectedLogs) {
			if (!e.isLogged()) {
				joiner.add(e.getLevel().getName() + ": " + e.getPattern().pattern());
			}
		}
		return joiner.toString();
	}

	/**
	 * Get result if all expected messages were logged
	 */
	public boolean allExpectedMessagesLogged() {
		// True when no entries are registered.
		return expectedLogs.stream().allMatch(e -> e.isLogged());
	}

	private @Nullable LogMessage getLogMessage(Level level, String message) {
		for (LogMessage log : expectedLogs) {
			// Returns the first entry with an equal level and a whole-message match; HashSet
			// iteration order decides which one.
			if (log.getLevel().equals(level) && log.getPattern().matcher(message).matches()) {
				return log;
			}
		}
		return null;
	}

}
