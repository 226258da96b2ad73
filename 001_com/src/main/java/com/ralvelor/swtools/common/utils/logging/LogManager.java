package com.ralvelor.swtools.common.utils.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;

/**
 * LogManager is a kind of common class that enables easy and consistent logging among all SWTools plugins.
 */
@SuppressWarnings("all")
public final class LogManager {

	@NonNull
	public static final String PACKAGE = "com.ralvelor.swtools"; //$NON-NLS-1$

	/**
	 * This is the parent of every package logger under "com.ralvelor.swtools", so handlers added here
	 * receive their records too.
	 */
	@NonNull
	private static Logger mSwToolsLogger = Logger.getLogger(PACKAGE);

	/**
	 * Enables detailed logging into console and a file in the workspace root.
	 */
	public static void setForVerification() {
		// The logger passes FINE records on; the console handler then keeps only INFO and above,
		// while the file handler keeps FINE.
		mSwToolsLogger.setLevel(Level.FINE);
		addConsoleHandler(Level.INFO, false);
		try {
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			// %g is the generation number, giving log_0.txt to log_2.txt, each rotated at 3 * 1024
			// * 1024 = 3,145,728 bytes.
			Handler fileHandler = new FileHandler(workspace + File.separator + "log_%g.txt", 3 * 1024 * 1024, 3);
			fileHandler.setLevel(Level.FINE);
			fileHandler.setFormatter(new SimpleFormatter());
			mSwToolsLogger.addHandler(fileHandler);
			// This is logged after the file handler is added, so the message also reaches the
			// file.
			mSwToolsLogger.info("Detailed log can be found in " + workspace);
		} catch (SecurityException | IOException e) {
			mSwToolsLogger.log(Level.SEVERE, "Cannot create file logs.", e);
		}
		// Without this, the root logger's handlers would print each record a second time.
		disableParentHandlers();
	}

	/**
	 * Each call adds another handler, so calling twice duplicates console output.
	 */
	public static void addConsoleHandler(@NonNull Level level, boolean showTestCase) {
		Handler consoleHandler = new ConsoleHandler();
		consoleHandler.setFormatter(new CompactFormatter(showTestCase));
		consoleHandler.setLevel(level);
		mSwToolsLogger.addHandler(consoleHandler);
	}

	/**
	 * Stops the SW tools logger from passing records to the handlers of its parent loggers,
	 * to give more control over the logging.
	 */
	public static void disableParentHandlers() {
		mSwToolsLogger.setUseParentHandlers(false);
	}

	/**
	 * Gets the {@link Logger} for the package of the given class, or the default SW tools {@link Logger}
	 * when no class is given.
	 *
	 * @return the {@link Logger}
	 */
	public static @NonNull Logger getLogger(@Nullable Class<?> clazz) {
		Logger logger;
		if (clazz != null) {
			// Loggers are named by package, so all classes in one package share one logger.
			logger = Logger.getLogger(clazz.getPackage().getName());
		} else {
			logger = mSwToolsLogger;
			logger.warning("Logger instance not specified properly. Default logger is used."); //$NON-NLS-1$
		}
		assert (logger != null);
		return logger;
	}
	
	/**
	 * Gets the {@link Logger} for the given class and adds a console handler for logging of all levels.
	 *
	 * @return the {@link Logger}
	 */
	public static @NonNull Logger getVerificationLogger(@Nullable Class<?> clazz) {
		Logger logger = getLogger(clazz);
		// No formatter is set, so the ConsoleHandler default is used. Each call adds one more
		// handler to the shared package logger.
		Handler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel(Level.ALL);
		logger.addHandler(consoleHandler);
		return logger;
	}
	
	/**
	 * Returns logger for tests preconfigured to only use console handler on Level.FINER.
	 *@param clazz the tested class
	 * @return The logger
	 */
	public static @NonNull Logger getTestLogger(Class<?> clazz) {
		// The logger is named by the full class name, unlike getLogger, which uses the package.
		Logger result = Logger.getLogger(clazz.getName());
		// Even though the handler accepts ALL, FINEST records are still dropped by the logger
		// level.
		result.setLevel(Level.FINER);

		try {
			Handler consoleHandler = new ConsoleHandler();
			consoleHandler.setLevel(Level.ALL);
			result.addHandler(consoleHandler);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Adds the specified handler for logging into the current SW Toolkit {@link Logger}.
	 *
	 * @param handler a non-{@code null} {@link Handler}
	 */
	public static void addHandler(@NonNull Handler handler) {
		mSwToolsLogger.addHandler(handler);
	}

	/**
	 * Removes a handler from the SW Toolkit {@link Logger}.
	 *
	 * @param handler a non-{@code null} {@link Handler}
	 */
	public static void removeHandler(@NonNull Handler handler) {
		mSwToolsLogger.removeHandler(handler);
	}

	/**
	 * Converts a logging level into an Eclipse severity.
	 *
	 * @param loggingLevel the logging level to be converted into an Eclipse severity
	 * @return a severity integer
	 */
	public static int getEclipseSeverity(@NonNull Level loggingLevel) {
		// Only exact matches of SEVERE, WARNING and INFO are mapped. OFF, CONFIG, FINE, FINER,
		// FINEST and custom levels all become INFO.
		int level = loggingLevel.intValue();
		if (level == Level.SEVERE.intValue()) {
			return IStatus.ERROR;
		} else if (level == Level.WARNING.intValue()) {
			return IStatus.WARNING;
		} else if (level == Level.INFO.intValue()) {
			return IStatus.INFO;
		} else { // Level.OFF, CONFIG, FINE, FINER, FINEST
			return IStatus.INFO;
		}
	}
}
