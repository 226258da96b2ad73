package com.ralvelor.swtools.common.utils.logging;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * Filter used to declare a log record as interesting or not.
 * 
 * In this specific filter we filter out all messages that repeat the message of the previously logged record.
 */
public class DoubleLoggingFilter implements Filter {

  /**
   * Only the last accepted record is kept, so A, A, B, A passes A, B, A.
   */
  @Nullable private LogRecord prevRecord;

  @SuppressWarnings("boxing")
  @Override
  public boolean isLoggable(LogRecord record) {
    
    // Raw messages are compared before parameter substitution, and levels are ignored.
    if (prevRecord != null &&
        Objects.equals(prevRecord.getMessage(), record.getMessage())) {
      //loggable already logged
      return false;
    } 
    
    prevRecord = record;
    //not logged log now
    return true;
  }

}
