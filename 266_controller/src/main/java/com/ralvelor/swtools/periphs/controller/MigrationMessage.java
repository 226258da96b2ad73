/*
 * Describes one message produced during migration. It holds the message path and text, together
 * with a severity and a show mode parsed from strings. Both parsers match names case-insensitively
 * and fall back to a default for null or unrecognized input: ALWAYS for show mode and INFO for
 * severity.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

public class MigrationMessage {

    private String path;
    private String message;
    
    public enum ShowMode {
        AUTOMATIC,
        MANUAL,
        ALWAYS;
        
        public static ShowMode getDefault() {
            return ShowMode.ALWAYS;
        }
        
        /**
         * Matching lowercases with Locale.US so results do not depend on the platform locale. For
         * example, "Manual_Only" gives MANUAL, while "manual" matches no case and gives ALWAYS.
         */
        public static ShowMode byNameInMigrationElement(@Nullable String name) {
            if (name == null) {
                return getDefault();
            }
            
          switch (name.toLowerCase(Locale.US)) {
            case "automatic_only":
                return ShowMode.AUTOMATIC;
                
            case "manual_only":
                return ShowMode.MANUAL;
                
            case "always":
                return ShowMode.ALWAYS;
            }
          
          return getDefault();
      }
            
    }
    
    public enum Severity {
        ERROR,
        WARNING,
        INFO;
        
        public static Severity getDefault() {
            return Severity.INFO;
        }
        
        /**
         * Lowercased constant name, e.g. WARNING gives "warning".
         */
        public String getCSSClass() {
            return toString().toLowerCase(Locale.US);
        }
        
        /**
         * Unknown or null names give INFO. For example, "Error" gives ERROR and "fatal" gives
         * INFO.
         */
        public static Severity byName(@Nullable String name) {
            if (name == null) {
                return getDefault();
            }
            
          switch (name.toLowerCase(Locale.US)) {
            case "error":
                return Severity.ERROR;
                
            case "warning":
                return Severity.WARNING;
                
            case "info":
                return Severity.INFO;
            }
          
          return getDefault();
      }
    }
 
    /**
     * Defaults apply when the two-argument constructor is used.
     */
    private Severity severity = Severity.getDefault();
    
    private ShowMode showMode = ShowMode.getDefault();
    
    public MigrationMessage(String path, String message) {
        this.path = path;
        this.message = message;
    }
    /**
     * The given severity and show mode replace the defaults as passed, including null.
     */
    public MigrationMessage(String path, String message, Severity severity, ShowMode showMode) {
        this(path, message);
        this.severity = severity;
        this.showMode = showMode;
    }
    
    
    public String getPath() {
        return path;
    }
    
    public String getMessage() {
        return message;
    }
    public Severity getSeverity() {
        return severity;
    }
    public ShowMode getShowMode() {
        return showMode;
    }
}
