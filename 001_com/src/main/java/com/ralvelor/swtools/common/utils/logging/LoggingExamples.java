/*
 * Demonstrates java.util.logging behaviour with static methods that send records to a shared class
 * logger or to a three-level logger tree named "1", "1.2" and "1.2.3". The shared logger is
 * created once and changed in place: levelsExample, logLevel and initializeLogger alter its level,
 * handlers and parent forwarding, so what later calls print depends on what ran before.
 * createConsoleHandler and createFileHandler build ALL-level handlers that initializeLogger
 * attaches, and main only runs that setup and logs one record. handlersExample and
 * hierarchyExample fetch the same named loggers from the global registry, but only handlersExample
 * removes the handlers it adds, so running hierarchyExample twice doubles its output.
 */
package com.ralvelor.swtools.common.utils.logging;

import java.io.IOException;
import java.time.Instant;
import java.util.ResourceBundle;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LoggingExamples {
	/**
	 * This is a package logger, so its records also reach the handlers of the "com.ralvelor.swtools"
	 * logger.
	 */
	private static final Logger logger = LogManager.getLogger(LoggingExamples.class);
	
	/**
	 * Emits one record per standard level from FINEST to SEVERE; with the logger at INFO, only the
	 * info, warning, severe and separator lines get through.
	 */
	public static void logAllLevels() {
		logger.finest("Finest Message!");
		logger.finer("Finer Message!");
		logger.fine("Fine Message!");
		logger.config("Config Message!");
		logger.info("Info Message!");		
		logger.warning("Warning Message!");
		logger.severe("Severe Message!");
		logSeparator();
	}
	
	public static void throwExceptionExample() {
		try {
			throw new Exception("OnPurposeException");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Catching exception in throwExceptionExample", e);
		}
	}
	
	public static void measureTimeExample() {
		// entering and exiting log at FINER, so they show only when the logger allows FINER; the
		// roughly two-second gap appears in their timestamps.
		logger.entering(LoggingExamples.class.getName(), "measureTimeExample");
		expensiveOperation();
		logger.exiting(LoggingExamples.class.getName(), "measureTimeExample");
	}
	
	public static void logLevel() {
		// currLevel is null when the logger inherits its level; setLevel(null) below then restores
		// that inheritance.
		Level currLevel = logger.getLevel();
		// Raised to INFO so the report itself appears even under WARNING, SEVERE or OFF.
		logger.setLevel(Level.INFO);
		logger.info(String.format("%nCurrent level set: %s", currLevel)); //$NON-NLS-1$
		logger.setLevel(currLevel);
	}

	public static void levelsExample() {
		logger.setLevel(Level.ALL);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.FINEST);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.FINER);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.FINE);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.CONFIG);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.INFO);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.WARNING);
		logLevel();
		logAllLevels();
		
		logger.setLevel(Level.SEVERE);
		logLevel();
		logAllLevels();
		
		// At OFF nothing is printed, not even the separator, and the logger stays OFF after this
		// method returns.
		logger.setLevel(Level.OFF);
		logLevel();
		logAllLevels();
	}
	
	public static Handler createConsoleHandler() {
		ConsoleHandler handler = new ConsoleHandler();
		handler.setLevel(Level.ALL);
		handler.setFormatter(new Formatter() {
			@Override
			public String format(LogRecord record) {
				// Uses getMessage, not formatMessage, so "{0}" placeholders and bundle keys are
				// printed raw. Instant prints as ISO-8601 UTC.
				return Instant.ofEpochMilli(
										record.getMillis()) + " " + //$NON-NLS-1$
						record.getLoggerName() + ": " +  //$NON-NLS-1$
						record.getLevel() + ":\t" +  //$NON-NLS-1$
						record.getMessage() +
					System.lineSeparator();
			}
		});
		return handler;
	}
	
	public static Handler createFileHandler() throws SecurityException, IOException {
		// The file is opened in the working directory when the handler is built and, with no
		// formatter set, gets FileHandler's default XML output.
		FileHandler handler = new FileHandler("ExampleLog.txt"); //$NON-NLS-1$
		handler.setLevel(Level.ALL);
		return handler;
	}
	
	public static void initializeLogger() throws SecurityException, IOException {
		logger.addHandler(createConsoleHandler());
		logger.addHandler(createFileHandler());
		logger.setFilter(null);
		logger.setLevel(Level.ALL);
		// Without parent forwarding, each record reaches only the handlers added here; calling
		// this twice adds duplicate handlers.
		logger.setUseParentHandlers(false);
	}
	
	public static String suplier() {
		return "String from some Supplier<String>"; //$NON-NLS-1$
	}
	
	public static void loggingExample() {
		logger.log(Level.INFO, "Logging using level"); //$NON-NLS-1$
		logger.log(Level.INFO, "Logging message with parameter: {0}", "param"); //$NON-NLS-1$
		logger.info("Logging message with convenience method"); //$NON-NLS-1$
		logger.info(() -> "Logging method with lamda"); //$NON-NLS-1$
		logger.info(LoggingExamples::suplier);
		logger.info((String) null);
		logger.logp(Level.INFO, LoggingExamples.class.toString(), "loggingExample", "Logging class and method name"); //$NON-NLS-1$ //$NON-NLS-2$
		logger.logrb(Level.INFO, LoggingExamples.class.toString(), "loggingExample", (ResourceBundle) null, "Logging {0} {1}", new Object[] {"nonexternalized", "string"});  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// getBundle throws MissingResourceException if the bundle cannot be found;
		// "LoggingExamples_0" is the key and "Logging" its parameter.
		logger.logrb(Level.INFO, LoggingExamples.class.toString(), "loggingExample", ResourceBundle.getBundle("com.ralvelor.swtools.utils.logging.messages"), "LoggingExamples_0", "Logging");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	public static void expensiveOperation() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}
	
	public static void main(String[] args) throws SecurityException, IOException {
		initializeLogger();
		logger.info("That's all, folks!"); //$NON-NLS-1$
	}
	
	public static void handlersExample() {
		Logger log1 = Logger.getLogger("1");  //$NON-NLS-1$
		Logger log12 = Logger.getLogger("1.2"); //$NON-NLS-1$
		Logger log123 = Logger.getLogger("1.2.3"); //$NON-NLS-1$
	
		// Stops records climbing to the root's handlers; a record logged on log123 is printed by
		// log123's, log12's and log1's handlers, three lines in all.
		log1.setUseParentHandlers(false);
		log1.addHandler(createConsoleHandler()); 
		
		log12.addHandler(createConsoleHandler()); 
		
		log123.addHandler(createConsoleHandler()); 
		
		// This filter sits on log12's handler alone, so log123's record is still printed by its
		// own handler and by log1's.
		log12.getHandlers()[0].setFilter(new Filter() {
			@Override
			public boolean isLoggable(LogRecord record) {
				return false;
			}
		});
		
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		log12.getHandlers()[0].setFilter(null);
		logSeparator();
		
		// A handler at WARNING drops INFO records for that handler only, exactly like the filter
		// above.
		log12.getHandlers()[0].setLevel(Level.WARNING);
		
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		log12.getHandlers()[0].setLevel(Level.INFO);
		logSeparator();
		for (Logger l : new Logger[] {log1, log12, log123}) {
			for (Handler h : l.getHandlers()) {
				l.removeHandler(h);
			}
		}
		
	}
	
	public static void hierarchyExample() {
		Logger log1 = Logger.getLogger("1");  //$NON-NLS-1$
		Logger log12 = Logger.getLogger("1.2"); //$NON-NLS-1$
		Logger log123 = Logger.getLogger("1.2.3"); //$NON-NLS-1$
		
		log1.setUseParentHandlers(false);
		log1.addHandler(createConsoleHandler()); 
		
		log12.addHandler(createConsoleHandler()); 
		
		log123.addHandler(createConsoleHandler()); 
		
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		logSeparator();
		
		// A logger's filter and level are checked only where the record is logged, so log123's
		// record still reaches log12's handlers.
		log12.setFilter(new Filter() {
			@Override
			public boolean isLoggable(LogRecord record) {
				return false;
			}
		});
		
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		log12.setFilter(null);
		logSeparator();
		
		// log123 has no level of its own and inherits WARNING from log12, so its info call is
		// dropped too.
		log12.setLevel(Level.WARNING);
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		log12.setLevel(Level.INFO);
		logSeparator();
		
		log12.setLevel(Level.WARNING);
		// With log123 at INFO its record passes and still goes through log12's handlers despite
		// log12 being at WARNING; log123's level is never reset.
		log123.setLevel(Level.INFO);
		
		log1.info("Message: for log1"); //$NON-NLS-1$
		log12.info("Message: for log12"); //$NON-NLS-1$
		log123.info("Message: for log123"); //$NON-NLS-1$
		log12.setLevel(Level.INFO);
		logSeparator();		
	}
	
	// Do not mind this hideous logging method
	public static void logSeparator() {
		logger.info("---------------------------------------------"); //$NON-NLS-1$
	}
}
