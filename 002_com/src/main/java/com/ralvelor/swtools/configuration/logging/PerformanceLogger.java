package com.ralvelor.swtools.configuration.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class for loggers getting. Returned logger has enabled {@link Level#FINER} level and uses {@link FileHandler} to save result to file. If performance log path
 * property is not set, log output is disabled.
 */
public class PerformanceLogger {

	@Nullable
	static String performancePath = null;

	static {
		// A trailing separator is added so the log file name can be appended directly to the path.
		performancePath = SWToolsProperties.getProperty("com.swtools.measure.performance.log"); //$NON-NLS-1$
		if (!UtilsText.isEmpty(performancePath) && !UtilsText.safeString(performancePath).endsWith(File.separator)) {
			performancePath = performancePath + File.separator;
		}
	}

	public static @NonNull Logger getPerformanceLogger(@Nullable Class<?> cls) {
		Logger logger;
		if (cls != null) {
			logger = Logger.getLogger(cls.getName());
		} else {
			// Index 2 of the stack trace is the method that called getPerformanceLogger.
			logger = Logger.getLogger(Thread.currentThread().getStackTrace()[2].getClassName());
		}
		if (!UtilsText.isEmpty(performancePath)) {
			logger.setLevel(Level.FINER);
			// Logger.getLogger returns the same logger per name, so this check keeps repeated
			// calls from opening another log file.
			if (logger.getHandlers().length == 0) {
				try {
					Handler fileHandler = new FileHandler(performancePath + logger.getName() + "-performance.log"); //$NON-NLS-1$
					fileHandler.setLevel(Level.ALL);
					logger.addHandler(fileHandler);
				} catch (SecurityException | IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Without a path property, output from this logger is switched off entirely.
			logger.setLevel(Level.OFF);
		}

		return logger;
	}

	public static @NonNull Logger getSharedPerformanceLogger() {
		return getPerformanceLogger(PerformanceLogger.class);
	}

}
