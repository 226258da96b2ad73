/*
 * Demonstrates java.util.logging on one class-wide logger and on a small named hierarchy "1",
 * "1.2", "1.2.3": which levels pass, how handlers, filters and levels drop records, and the
 * different log call forms. initializeLogger attaches a console handler and a file handler and
 * cuts the link to the parent handlers; the other examples then write through that logger.
 * handlersExample and hierarchyExample build their own loggers and handlers and print the same
 * three messages after each change, so the output shows how records travel up the dotted-name
 * tree.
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
   * Shared by every example method, so a level or handler change made in one method also applies
   * to all the later ones.
   */
  private static final Logger logger = LogManager.getLogger(LoggingExamples.class);
  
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
    } catch(Exception e) {
      logger.log(Level.SEVERE,"Catching exception in throwExceptionExample", e);
    }
  }
  
  public static void measureTimeExample() {
    logger.entering(LoggingExamples.class.getName(), "measureTimeExample");
    expensiveOperation();
    logger.exiting(LoggingExamples.class.getName(), "measureTimeExample");
  }
  
  public static void logLevel() {
    // getLevel returns null when no level was set on this logger, and setLevel(null) then makes it
    // inherit again. INFO is forced for one line so the report prints even when the current level
    // is OFF.
    Level currLevel = logger.getLevel();
    logger.setLevel(Level.INFO);
    logger.info(String.format("%nCurrent level set: %s", currLevel));  
    logger.setLevel(currLevel);
  }
  
  /**
   * Each step sets a level and then logs all seven levels. The separator is logged at INFO, so it
   * disappears from WARNING upward; at OFF only the forced level report prints.
   */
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
    logger.setLevel(Level.OFF); 
    logLevel();
    logAllLevels();
  }
  
  public static Handler createConsoleHandler() {
    Handler result = new ConsoleHandler();
    result.setLevel(Level.ALL);
    
    // This formatter uses getMessage rather than formatMessage, so "{0}" parameters and
    // resource-bundle keys come out as written. The timestamp prints as an ISO-8601 UTC instant.
    Formatter formater = new Formatter() {      
      
      @SuppressWarnings("null")
      @Override
      public String format(LogRecord record) {
        return new StringBuilder()
            .append(Instant.ofEpochMilli( record.getMillis() ))
            .append(" ")
            .append(record.getLoggerName())
            .append(": ")
            .append(record.getLevel())
            .append(":\t")
            .append(record.getMessage())
            .append(System.lineSeparator()).toString();
      }
    };
    
    result.setFormatter(formater);
    
    return result;
  }
  
  public static Handler createFileHandler() throws SecurityException, IOException {
    // The pattern has no "%" parts, so it names one file in the working directory. FileHandler
    // overwrites it by default and, with no formatter set, writes XML.
    Handler result = new FileHandler("ExampleLog.txt");
    result.setLevel(Level.ALL);
    return result;
  }
  
  public static void initializeLogger() throws SecurityException, IOException {
    // Calling this method more than once adds more handlers, and every record is then written once
    // by each of them.
    logger.addHandler(createConsoleHandler());   
    logger.addHandler(createFileHandler());
    
    logger.setFilter( null );
    
    logger.setLevel(Level.ALL);
    // Without this, records would also go to the parent handlers, normally the root console
    // handler, and would print twice.
    logger.setUseParentHandlers(false);
  }
  
  public static String suplier() {
    return "String from some Supplier<String>";
  }
  
  public static void loggingExample() {
    logger.log(Level.INFO, "Logging using level");
    logger.log(Level.INFO, "Logging message with parameter: {0}", "param");
    logger.info("Logging message with convenience method");

    // Suppliers are called only when INFO is loggable, so building the string costs nothing when
    // the record is dropped.
    logger.info(() -> "Logging method with lamda");
    logger.info(LoggingExamples::suplier);
    
    // The cast chooses info(String) over info(Supplier); a bare null would be ambiguous.
    logger.info((String) null);
    logger.logp(Level.INFO, LoggingExamples.class.toString(),"loggingExample", "Logging class and method name");
    //we are not using localized, but logrb needs a bundle; we can give null
    logger.logrb(
        Level.INFO, 
        LoggingExamples.class.toString(),
        "loggingExample", 
        (ResourceBundle) null,  
        "Logging {0} {1}", "nonexternalized", "string");
    
    //with localization, this way the string "LoggingExamples_0" can be used to retrieve the message from 
    //property file
    logger.logrb(Level.INFO, 
        LoggingExamples.class.toString(),
        "loggingExample", 
        ResourceBundle.getBundle("com.ralvelor.swtools.utils.logging.messages"),  
        "LoggingExamples_0", "Logging");
  }
  
  /**
   * Re-setting the interrupt flag lets callers still see the interruption that the sleep consumed.
   */
  public static void expensiveOperation() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
  
  public static void test_main(String[] args) throws SecurityException, IOException {
    initializeLogger();
    logger.info("That's all, folks!");
  }
  
  public static void handlersExample() {

    // The dotted names make "1.2" a child of "1" and "1.2.3" a child of "1.2". The local variables
    // keep these loggers from being garbage collected while the method runs.
    Logger log1 = Logger.getLogger("1");
    Logger log12 = Logger.getLogger("1.2");
    Logger log123 = Logger.getLogger("1.2.3");
    
    /* Disabling the log handlers and adding a custom one (same for both) */
    log1.setUseParentHandlers(false);
    log1.addHandler(createConsoleHandler());
    log12.addHandler(createConsoleHandler());
    log123.addHandler(createConsoleHandler());
    
    /* The log12 handler rejects every record */
    log12.getHandlers()[0].setFilter(new Filter() {
      @Override
      public boolean isLoggable(LogRecord record) {
        return false;
      }      
    });   
    
    // A record goes to the handler of its own logger and then to each ancestor's handler up to
    // log1. Here log1's message prints once, log12's once (only log1's handler accepts it) and
    // log123's twice.
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");
    
    /* clearing the log12 handler filter */
    log12.getHandlers()[0].setFilter( null );
    logSeparator();

    /* log12 handler level set to warning */
    log12.getHandlers()[0].setLevel(Level.WARNING);
    
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");

    /* restoring property for handlers */
    log12.getHandlers()[0].setLevel(Level.INFO);
    logSeparator();
    // The handlers are removed so that later runs and hierarchyExample do not add to them.
    for (Logger l : new Logger[] {log1, log12, log123}) {
      for (Handler h : l.getHandlers()) {
        l.removeHandler(h);
      }
    }

  }
  
  public static void hierarchyExample() {

    Logger log1 = Logger.getLogger("1");
    Logger log12 = Logger.getLogger("1.2");
    Logger log123 = Logger.getLogger("1.2.3");
    
    /* Disabling the log handlers and adding a custom one (same for both) */
    log1.setUseParentHandlers(false);
    log1.addHandler(createConsoleHandler());
    log12.addHandler(createConsoleHandler());
    log123.addHandler(createConsoleHandler());
    
    /* The three loggers show three  messages */
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");
    logSeparator();
    
    /* The log12 filter rejects the messages logged directly on log12 */
    log12.setFilter(new Filter() {
      @Override
      public boolean isLoggable(LogRecord record) {
        return false;
      }
      
    });   
    
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");
    
    /* clearing the log12 logger filter */
    log12.setFilter( null );
    logSeparator();
    
    /* log12 level set to warning, so its INFO messages are dropped */
    log12.setLevel(Level.WARNING);
    
    // log123 has no level of its own, so it inherits WARNING from log12, and neither logger's INFO
    // message prints.
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");

    /* restoring property for log12 */
    log12.setLevel(Level.INFO);
    logSeparator();

    /* log12 logs only warnings while log123 keeps INFO level */
    log12.setLevel(Level.WARNING);
    // Ancestor levels are not checked while a record moves up to their handlers, so with its own
    // INFO level log123 prints three times while log12 prints nothing.
    log123.setLevel(Level.INFO);
    
    log1.info("Message: for log1");
    log12.info("Message: for log12");
    log123.info("Message: for log123");
    
    /* restoring the log12 level */
    log12.setLevel(Level.INFO);
    logSeparator();
  }
  
  public static void logSeparator() {
    // At INFO, so no separator appears when the shared logger's level is above INFO.
    logger.info("---------------------------------------------");
  }
  
}
