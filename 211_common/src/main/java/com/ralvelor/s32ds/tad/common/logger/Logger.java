package com.ralvelor.s32ds.tad.common.logger;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.Time;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Logger is a list of all logs in one session.
 * Allows to create new logs, remove all logs, print all logs
 * to the console and save logs to a file.
 */
public abstract class Logger {
	
	/** List of logs, contains all logs created  */
	private List<Log> logs;
	
	/** Number of logs stored in the log folder */
	private final static int STORED_LOG_COUNT = 3;
	
	/** Output console stream */
	private MessageConsoleStream tadConsoleStream;

	/**
	 * Creates new Logger writing to a new stream of the given console
	 * @param messageConsole - The attached console to the log
	 */
	public Logger(MessageConsole messageConsole) {
		// Each Logger writes to its own stream on the shared console.
		tadConsoleStream = messageConsole.newMessageStream();
	}

	/**
	 * Adds given log to list of logs and adds it to display
	 * @param log - log to be added
	 */
	private synchronized void log(Log log) {
		// The list is created on the first entry; clear and getLogs treat null as empty.
		if (logs == null) {
			logs = new LinkedList<>();
		}
		logs.add(log);
		// Every entry is printed at once and also kept in memory for saveLogFile.
		tadConsoleStream.println(log.toString());
	}

	/**
	 * Creates new info level log
	 * @param text - message of this log
	 */
	public synchronized void info(String text) {
		log(new Log(LogType.INFO, text));
	}

	/**
	 * Creates new debug level log
	 * @param text - message to log
	 * @param args - message formatting arguments
	 */
	public synchronized void debug(String text, Object... args) {
		// text is a format string, so a literal percent sign must be written as %%, otherwise
		// String.format throws.
		log(new Log(LogType.DEBUG, String.format(text, args)));
	}

	/**
	 * Creates new error level log
	 * @param text - message to log
	 */
	public synchronized void error(String text) {
		log(new Log(LogType.ERROR, text));
	}

	/**
	 * Add new exception level log
	 * @param e - exception to be logged
	 * @param text -annotation for the exception
	 */
	public synchronized void exception(Exception e, String text) {
		log(new Log(e, text));
	}

	/**
	 * Adds a new exception to the log by just specifying the simple class name of the exception
	 * @param e - exception which was thrown
	 */
	public synchronized void exception(Exception e) {
		// This overload keeps the current thread's stack, not the exception's own trace.
		log(new Log(LogType.EXCEPTION, e.getClass().getSimpleName()));
	}

	/**
	 * Removes all logs form current session
	 */
	public void clear() {
		if (logs != null) {
			logs.clear();
		}
	}

	/**
	 * @return Copy of all logs in current session
	 */
	public synchronized Log[] getLogs() {
		if (logs != null && !logs.isEmpty()) {
			// Returns a new array, so later entries do not change it.
			return logs.toArray(new Log[logs.size()]);
		} else {
			return new Log[] {};
		}
	}

	/**
	 * @return Returns the default name of log directory
	 */
	protected abstract String getDefaultDirName();

	/**
	 * @return Returns name of log directory
	 */
	protected abstract String getDirName();

	/**
	 *
	 * @param prefStore - preference store holding the logging location
	 * @return Returns name of log directory for the TAD.
	 */
	protected String getDirName(IPreferenceStore prefStore) {
		// Any value other than the custom option, including an empty one, falls back to the
		// default directory.
		final String loggingLocation = prefStore.getString(getPreferencesPrefix() + "rtosLoggingLocation"); //$NON-NLS-1$
		if ("rtosLoggingWorkspace".equals(loggingLocation)) { //$NON-NLS-1$
			return getDefaultDirName();
		} else if ("rtosLoggingCustom".equals(loggingLocation)) { //$NON-NLS-1$
			return prefStore.getString(getPreferencesPrefix() + "rtosLoggingLocationCustomPath"); //$NON-NLS-1$
		} else {
			return getDefaultDirName();
		}
	}

	/**
	 * Saves log file in to logs folder
	 */
	public void saveLogFile() {

		if (!mustSaveLogs()) {
			return;
		}

		// Create directory for the *.log file if necessary
		// There should be store several previous logs
		String tadLogsDirStr = getDirName();
		File tadLogsDir = new File(tadLogsDirStr);
		// Relative paths are resolved against the workspace root; without an existing workspace
		// nothing is saved.
		if (!tadLogsDir.isAbsolute()) {
			File workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
			if (workspace != null && workspace.exists()) {
				tadLogsDir = new File(workspace, tadLogsDirStr);
			} else {
				tadLogsDir = null;
			}
		}
		if (tadLogsDir != null) {
			try {
				if (!tadLogsDir.exists()) {
					// mkdir creates only the last path element, so a missing parent ends the save
					// after logging an error.
					if (!tadLogsDir.mkdir()) {
						error(String.format(Messages.Error_LogDirNotCreated, tadLogsDir.getAbsolutePath()));
						return;
					}
				}
			} catch (SecurityException e) {
				// After a SecurityException the save still goes on.
				exception(e, Messages.Exception_WhileSavingLog);
			}
			// Remove older tadLogs
			deleteOldLogFiles(tadLogsDir);
			// Old files are pruned before the new one is written, so up to STORED_LOG_COUNT + 1
			// files can remain after a save.
			try {
				String logName = Messages.Log_SaveName + Time.SAVE_FORMAT.toString() + Messages.Log_FileExtension;
				File logPath = new File(tadLogsDir, logName);

				try {
					if (logPath != null) {
						try (Writer contentWriter = new OutputStreamWriter(new FileOutputStream(logPath),
								StandardCharsets.UTF_8)) {
							TadCommonActivator activator = TadCommonActivator.getDefault();
							contentWriter.write(String.format("\"%s\" %s %s", //$NON-NLS-1$
									Messages.General_Tad, Messages.General_Version,
									activator != null ? activator.getVersionAsString() : "")); //$NON-NLS-1$
							contentWriter.write(System.getProperty("line.separator")); //$NON-NLS-1$
							contentWriter.write(Messages.General_Copyright);
							contentWriter.write(System.getProperty("line.separator")); //$NON-NLS-1$
							contentWriter.write("==================================");  //$NON-NLS-1$
							contentWriter.write(System.getProperty("line.separator")); //$NON-NLS-1$
							for (Log msg : getLogs()) {
								contentWriter.write(msg.toString());
								contentWriter.write(System.getProperty("line.separator")); //$NON-NLS-1$
							}
							contentWriter.close();
							// Logged after the file is closed, so this message is not part of the
							// file it announces.
							info(String.format(Messages.Log_Saved, logPath));
						}
					}
				} catch (IOException e) {
					// With a null text the entry reads like "IOException null".
					exception(e, null);
				}
			} catch (NullPointerException e) {
				exception(e, null);
			}
		}
	}

	/**
	 * Ensures that only a limited number of log files are available to the user. Counts *.log files inside
	 * specified {@link File} directory and removes older ones so that the latest ones cannot be deleted.
	 * @param parentPath directory under which the files will be checked
	 */
	public void deleteOldLogFiles(File parentPath) {
		File[] tadLogs;

		FilenameFilter logFileFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Matches names that contain the extension anywhere, not only at the end.
				if (name != null && dir != null && dir.isDirectory()) {
					return name.contains(Messages.Log_FileExtension);
				} else {
					return false;
				}
			}
		};

		try {
			// listFiles returns null when the path is not a readable directory; that case is
			// skipped below.
			tadLogs = parentPath.listFiles(logFileFilter);
		} catch (SecurityException e) {
			// Return the method in case of not having rights to the logs files
			exception(e, String.format(Messages.Exception_CouldNotAccess, parentPath));
			return;
		}

		// Example: with 5 matching files and STORED_LOG_COUNT of 3, the first 2 after sorting are
		// deleted.
		if (tadLogs != null && tadLogs.length > STORED_LOG_COUNT) {
			// File sorts by pathname, so the oldest come first only while the names sort in time
			// order.
			try {
				// Ensure that the tad logs array is sorted by name so the oldest ones get removed
				Arrays.sort(tadLogs);
			} catch (ClassCastException e) {
				exception(e, Messages.Exception_ElementsNotComparable);
			}

			// Delete older log files so that only STORED_LOG_COUNT remain in the directory
			for (File oldLogFile : Arrays.copyOfRange(tadLogs, 0,  tadLogs.length - STORED_LOG_COUNT)) {
				try {
					oldLogFile.delete();
				} catch (SecurityException e) {
					exception(e, String.format(Messages.Exception_CouldNotAccess, oldLogFile));
					continue;
				}
			}
		}
	}

	/**
	 * @return Returns whether we have set store logs
	 */
	protected abstract boolean mustSaveLogs();

	/**
	 *
	 * @param prefStore - preference store holding the logging location
	 * @return Returns whether TAD must store logs as a file
	 */
	protected boolean mustSaveLogs(IPreferenceStore prefStore) {
		String loggingLocation = prefStore.getString(getPreferencesPrefix() + "rtosLoggingLocation"); //$NON-NLS-1$
		// Every value other than the omit option, including an empty one, turns saving on.
		return !"rtosLoggingOmit".equals(loggingLocation); //$NON-NLS-1$
	}

	/**
	 * @return Returns the preference prefix that belongs to the TAD
	 */
	protected abstract String getPreferencesPrefix();
}
