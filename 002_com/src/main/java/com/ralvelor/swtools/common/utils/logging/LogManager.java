/*
 * Holds one shared logger named after the root package and sets how its records are written: a
 * compact console handler, an optional rotating file in the workspace, and whether records also
 * reach the parent logger's handlers. Loggers handed out for classes are named by package, so when
 * a package lies under the root name its records climb to the shared logger and use its handlers.
 * Also maps logging levels to Eclipse status severities.
 */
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
import org.eclipse.core.runtime.Status;

/**
 * This class is used to log/register different logger handlers.
 */
public final class LogManager {

  @NonNull public static final String PACKAGE = "com.ralvelor.swtools";
  @SuppressWarnings("null")
  @NonNull private static final Logger SW_TOOLS_DEFAULT_LOGGER = Logger.getLogger(PACKAGE);
  /**
   * Byte limit for each rotating log file; with the count of 3 below, the workspace holds at most
   * three such files.
   */
  private static final int THREE_MB = 3 * 1024 * 1024;

  private LogManager() {
    super();
  }

  /**
   * Configures console and workspace file logging for verification runs.
   * 
   * @param detailed true to log at FINEST level, false to log at FINE level
   */
  public static void setForVerification(boolean detailed) {

    Level logLevel = detailed ? Level.FINEST : Level.FINE;
    SW_TOOLS_DEFAULT_LOGGER.setLevel(logLevel);
    // The console handler is added before the file handler is tried, so a failure to create the
    // file is still reported on the console at SEVERE.
    addConsoleHandler(Level.INFO, true, false, false);

    try {
      String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
      
      // %g is replaced by the generation number, so output rotates through log_0.txt to log_2.txt
      // as each file reaches three megabytes.
      @SuppressWarnings("resource")
      Handler fileHandler = new FileHandler(workspace + File.separator + "log_%g.txt", THREE_MB, 3);
      
      fileHandler.setLevel(logLevel);
      fileHandler.setFormatter(new SimpleFormatter());
      SW_TOOLS_DEFAULT_LOGGER.addHandler(fileHandler);
      SW_TOOLS_DEFAULT_LOGGER.info("Detailed log can be found in " + workspace);

    } catch (SecurityException | IOException se) {
      SW_TOOLS_DEFAULT_LOGGER.log(Level.SEVERE, "Cannot create file logs.", se);
    }

    // Called last, so the messages above still reach the parent handlers; records logged
    // afterwards go only to this logger's own handlers.
    disableParentHandlers();

  }

  public static void addConsoleHandler(@NonNull Level level, boolean logToolId, boolean logTestCaseId, boolean logExampleCategory) {
    ConsoleHandler handler = new ConsoleHandler();
    handler.setFormatter(new CompactFormatter(logToolId, logTestCaseId, logExampleCategory));
    handler.setLevel(level);
    SW_TOOLS_DEFAULT_LOGGER.addHandler(handler);
  }

  public static void disableParentHandlers() {
    SW_TOOLS_DEFAULT_LOGGER.setUseParentHandlers(false);
  }

  public static @NonNull Logger getLogger(@Nullable Class<?> clazz) {
    @SuppressWarnings("null")
    Logger result = SW_TOOLS_DEFAULT_LOGGER;
    if (clazz != null) {
      // Stays on the shared logger when the class has no Package object; otherwise returns the
      // logger named after the package, which every class of that package shares.
      final Package packageStrings =  clazz.getPackage();
      
      //default
      if (packageStrings != null) {
        result = Logger.getLogger(packageStrings.getName());
      }
      
      assert result != null;
    } else {
      result.warning("Logger instance not specified properly. Default logger is used.");
    }

    return result;
  }

  public static @NonNull Logger getVerificationLogger(@Nullable Class<?> clazz) {
    final Logger result = getLogger(clazz);
    // The level is set on the package logger, so every class of that package gets ALL too.
    result.setLevel(Level.ALL);
    return result;
  }

  public static @NonNull Logger getTestLogger(Class<?> clazz) {
    // clazz must not be null, since its name is read directly; the result is a per-class logger,
    // not a package one.
    Logger logger = Logger.getLogger(clazz.getName());
    logger.setLevel(Level.FINER);
    return logger;
  }
  
  /**
   * Adds a handler to the default logger
   * 
   * @param handler to be added to the logger
   */
  public static void addHandler(@NonNull final Handler handler) {
    SW_TOOLS_DEFAULT_LOGGER.addHandler(handler);
  }

  /**
   * Removes a handler from the default logger
   * 
   * @param handler to be removed from the logger
   */
  public static void removeHandler(@NonNull final Handler handler) {
    SW_TOOLS_DEFAULT_LOGGER.removeHandler(handler);
  }
    
  public static int getEclipseSeverity(@NonNull Level loggingLevel) {
    int result;
    // Levels are compared by integer value: SEVERE maps to ERROR, WARNING to WARNING, and
    // everything else, e.g. FINE at 500, to INFO.
    final int level= loggingLevel.intValue();
    if (level == Level.SEVERE.intValue()) {
      result = Status.ERROR;
    } else if (level == Level.WARNING.intValue()) {
      result = Status.WARNING;
    } else if (level == Level.INFO.intValue()) {
      result = Status.INFO;
    } else {
      result = Status.INFO;
    }

    return result;
  }
}
