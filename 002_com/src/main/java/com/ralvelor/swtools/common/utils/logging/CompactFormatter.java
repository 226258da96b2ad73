package com.ralvelor.swtools.common.utils.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.stream.Stream;

/**
 * Formats one line per record: optional "[tags]", level, message, the exception message and
 * "[Class.method]", followed by a shortened stack trace.
 */
public class CompactFormatter extends SimpleFormatter {

  private static final int STACK_TRACE_MAX_LENGTH = 256;

  /**
   * Static, so shared by every formatter instance and thread. An empty value leaves its tag out.
   */
  @NonNull private static String testCaseId = "";
  @NonNull private static String exCategory = "";
  private final boolean logTestCaseId;
  private final boolean logExampleCategory;
  private boolean logToolId;

  public CompactFormatter(boolean logToolId, boolean logTestCase,
      boolean logExampleCategory) {
    this.logToolId = logToolId;
    this.logTestCaseId = logTestCase;
    this.logExampleCategory = logExampleCategory;
  }

  //used for junits
  public static void setTestCaseId(@NonNull String testCaseId) {
    CompactFormatter.testCaseId = testCaseId;
  }
  
  //used to set example categories
  public static void setExampleCategory(@NonNull String exCategory) {
    CompactFormatter.exCategory = exCategory;
  }

  
  @SuppressWarnings("null")
  @NonNull String getToolName(@NonNull LogRecord record) {
    //source class name, later split by dot
    final String filePath = UtilsText.safeString(record.getSourceClassName());
    
    //get tool name
    final Optional<String> firstToolNameToken= Stream.of(filePath)
      .map(name -> name.split("\\."))
      .flatMap(Arrays::stream)
      .filter(isToolName())
      .findFirst();
    
    //information that will be auto-prefixed to every message
    StringBuilder result = new StringBuilder();
    if(logToolId) {
      // Locale.ENGLISH keeps the upper-casing independent of the default locale.
      result.append(firstToolNameToken.orElse("OTHER").toUpperCase(Locale.ENGLISH));
    }
    
    if (logTestCaseId && !testCaseId.isEmpty()) {
      if (result.length() > 0) {
        // comma in between toolname and testcaseid
        result.append(", ");
      }
      
      result.append(testCaseId);
    }
    
    if (logExampleCategory && !exCategory.isEmpty()) {
      if (result.length() > 0) {
        // comma before the example category
        result.append(", ");
      }
      
      result.append("catg:" + exCategory);
    }
    
    return result.toString();
  }
  
  private static @NonNull Predicate<@NonNull String> isToolName() {
    return token -> {
      return "clocks".equals(token) ||
             "pins".equals(token) ||
             "periphs".equals(token) ||
             "projectcloner".equals(token) ||
             "tee".equals(token) ||
             "dcdx".equals(token) ||
        /* Fallback*/"common".equals(token);
    };
  }

  @Override 
  synchronized @SuppressWarnings("null")
  public String format(LogRecord record) {
    // Example line: "[PINS, tc1, catg:x] INFO: text | Thrown Exception: boom [Foo.bar]". With no
    // tags the line starts with a space.
    final StringBuilder sb = new StringBuilder(180);
    
    //start with specific information regarding it
    final String tags = getToolName(record);
    if (!tags.isEmpty()) {
      sb.append("[");
      sb.append(tags);
      sb.append("]");
    }
    
    //add separator
    sb.append(" ");
    
    //log level for indicating the severity
    sb.append(record.getLevel()); //severity
    sb.append(":");
    
    //add separator
    sb.append(" ");

    //log the real message provided by developer
    sb.append(super.formatMessage(record));
    
    //on the message line only the exception message is logged, the stack trace follows below
    final Throwable exception = record.getThrown();
    if (exception != null) {
      sb.append(" | Thrown Exception: ");
      sb.append(exception.getMessage());
    }

    //provide logger base name
    sb.append(" ");
    final String clazz = UtilsText.safeString(record.getSourceClassName());
    sb.append("[");
    // lastIndexOf gives -1 for a name without a dot, so the whole name is kept.
    sb.append(clazz.substring(clazz.lastIndexOf('.') + 1));
    sb.append('.');
    sb.append(record.getSourceMethodName());
    sb.append("]");
    //add EOL to stop the logging
    sb.append(UtilsText.platformEOL);
    
    //if we have detected an exception log it with a shorter stack trace than standard formatter
    if (exception != null) {
      StringWriter sw = new StringWriter();
      try (PrintWriter pw = new PrintWriter(sw)) {
        exception.printStackTrace(pw);
      }
      
      // Read after the try block, because closing the PrintWriter flushes it into sw.
      String throwable = sw.toString();

      // A trace over 256 chars is cut at the first '\n' at or after index 256, so the last kept
      // line stays whole. With no later '\n' it is cut at exactly 256. Example: a 1000-char trace
      // whose next '\n' is at 270 keeps 270 chars, and "\t..." ends that last line.
      if (throwable.length() > STACK_TRACE_MAX_LENGTH) {
        // get max length, or upto the first EOL encountered
        int index = throwable.indexOf('\n', STACK_TRACE_MAX_LENGTH);
        if (index < 0) {
          index = STACK_TRACE_MAX_LENGTH;
        }

        sb.append(throwable.substring(0, index));
        sb.append("\t...");
        sb.append(UtilsText.platformEOL);
      } else {
        sb.append(throwable);
      }
    }

    return sb.toString();
  }
}
