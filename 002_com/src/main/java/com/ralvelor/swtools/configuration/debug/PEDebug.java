package com.ralvelor.swtools.configuration.debug;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.PEConfigurationActivator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Helper class for the debugger. It is used to set the level of debug messages. This class should be also used as the
 * main Configuration Tools feature control.
 */
public class PEDebug {
    /*---------------------------------------------------------------------------------------------------------------
     * constants
     ---------------------------------------------------------------------------------------------------------------*/
    public static final long DEBUG_DISABLED = 0;

    /**
     * Each flag is a single bit, so a level is the OR of its flags. For example, -PExFSLdebug
     * yields 0x401.
     */
    public static final long DEBUG_COMPONENT_CDE = 1;

    public static final long DEBUG_DONT_SHOW_MESSAGES = 2;

    public static final long DEBUG_SHOW_SYMBOLS_IN_HINTS = 4;
    
    public static final long DEBUG_SHOW_COMP_IDS_IN_HINTS = 8;
    
    /**
     * Loading status of the component debug flag
     */
    public static final long DEBUG_LOADING_PRJ_STATUS_MASK = 0x10;

    /**
     * Clock diagram container status debug flag.
     */
    public static final long DEBUG_CLOCK_DIAGRAM_STATUS = 0x20;
    
    /**
     * Bit-Oriented Flag indicating debug messages will be displayed. Use PEDebug.isFSLdebug() for the debug flag state
     * evaluation.
     */
    public static final long DEBUG_FSL_INTERNAL = 0x400;

    public static final long DEBUG_SHOW_PERFORMANCE_MESSAGES = 0x800;

    // output all the script execution commands
    public static final long DEBUG_SCRIPT_EXECUTION = 0x1000;

    // output detailed script execution commands
    public static final long DEBUG_DETAILED_SCRIPT_EXECUTION = 0x2000;

    public static final long DISABLE_DEVELOPMENT_ERRORS = 0x4000;

    public static final long DISABLE_INTERNAL_ERRORS = 0x8000;
    
    public static final int reportMinimalScriptExecutionTimeMS = 100;
    
    /**
     * name of the preference (or the top level preference node) for the internal values
     */
    private static final @NonNull String PREF_NODE_INTERNAL = "internal"; //$NON-NLS-1$
    
    /**
     * tag which store the debug level mask
     */
    private static final @NonNull String TAG_DEBUG_LEVEL = "debugLevel"; //$NON-NLS-1$
    
    /**
     * command line option for the FSL debug
     */
    private static final @NonNull String CMD_OPT_FSL_DEBUG = "-PExFSLdebug"; //$NON-NLS-1$
    
    /**
     * command line option for the component debug - parameters passed to the component execution functions
     */
    private static final @NonNull String CMD_OPT_CDE_DEBUG = "-PExCDE"; //$NON-NLS-1$

    /**
     * command line option to suppress displaying message boxes
     */
    private static final @NonNull String CMD_OPT_PEX_QUIET_MODE = "-PExQuietMode"; //$NON-NLS-1$

    /*---------------------------------------------------------------------------------------------------------------
     * private variables
     ----------------------------------------------------------------------------------------------------------------*/
    private static long debugLevel;
    private static long timeStampStarted;
    
    static {
        // Settings are read once, when the class is first used. Stored preferences and
        // command-line options are both applied at that point.
        loadSettings();
        // Zero means logCurrentTime has not yet run, so the first call reports a delta of 0.
        timeStampStarted = 0;
    }
    
    /*---------------------------------------------------------------------------------------------------------------
     * public methods
     ----------------------------------------------------------------------------------------------------------------*/

    /**
     * @return true if debugging messages will be showed.
     * @deprecated - use isFSLdebug()
     */
    @Deprecated
    public static boolean isDebug() {
        return isFSLdebug();
    }

    /**
     * @return true if debugging messages will be showed.
     */
    public static boolean isFSLdebug() {
        // This tests the FSL bit only, so 0x800 alone returns false and 0x400 returns true.
        if ((debugLevel & (DEBUG_FSL_INTERNAL)) != 0) {
            return true;
        }
        return false;
    }

    /**
     * @return true if debugging loading of the configuration will be showed.
     */
    public static boolean isDebugLoadingPrjStatus() {
        // Both bits must be set. 0x10 alone returns false and 0x410 returns true.
        if ((debugLevel & (DEBUG_LOADING_PRJ_STATUS_MASK | DEBUG_FSL_INTERNAL)) == (DEBUG_LOADING_PRJ_STATUS_MASK | DEBUG_FSL_INTERNAL)) {
            return true;
        }
        return false;
    }

    /**
     * @return true if debugging of the clock diagram status will be showed.
     */
    public static boolean isDebugClockDiagramStatus() {
        // Both bits must be set. 0x20 alone returns false and 0x420 returns true.
        if ((debugLevel & (DEBUG_CLOCK_DIAGRAM_STATUS | DEBUG_FSL_INTERNAL)) == (DEBUG_CLOCK_DIAGRAM_STATUS | DEBUG_FSL_INTERNAL)) {
            return true;
        }
        return false;
    }

    /**
     * @return true if debugging messages by CDE will be shown.
     */
    public static boolean isCDEdebug() {
        if ((debugLevel & (DEBUG_COMPONENT_CDE)) > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return Returns bit-oriented debug level mask
     */
    public static long getDebugLevel() {
        return debugLevel;
    }

    /**
     * Sets bit oriented debug level mask.
     * @param level Bit oriented mask value
     */
    public static void setDebugLevel(long level) {
        debugLevel = level;
    }
    
    /**
     * @return true if symbols should be shown in hints
     */
    public static boolean isDebugShowSymbolsInHints() {
        if ((debugLevel & (DEBUG_SHOW_SYMBOLS_IN_HINTS)) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Saves settings of the PEDebug
     */
    public static void saveSettings() {
        try {
            final IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
            // Without preference storage nothing is saved, and the level stays only in memory.
            if(prefs==null) {
                return;
            }
            final Preferences envPrefs = prefs.node(PREF_NODE_INTERNAL);
            
            // The stored value includes bits added from the command line, so saving after a run
            // started with an option makes those bits persist.
            envPrefs.putLong(TAG_DEBUG_LEVEL, debugLevel);
            envPrefs.flush();
        }
        catch (BackingStoreException e) {
            // A failed flush is only printed, and the in-memory level is kept.
            e.printStackTrace();
        }

    }
    
    /**
     * loads settings of the PEDebug
     * 
     */
    public static void loadSettings() {
        // An ExceptionInInitializerError while obtaining the storage falls back to DEBUG_DISABLED,
        // so the class still initializes.
        try {
            final IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
            if(prefs!=null) {
                final Preferences envPrefs = prefs.node(PREF_NODE_INTERNAL);
        
                debugLevel = envPrefs.getLong(TAG_DEBUG_LEVEL, DEBUG_DISABLED); //this will return default value if node does not exist!
            } else {
                debugLevel = DEBUG_DISABLED;
            }
        }
        catch (ExceptionInInitializerError e) {
            //ignore ...
            debugLevel = DEBUG_DISABLED;
        }
        // overwrites the debug levels by a parameter passed to the application
        final String[] args = Platform.getApplicationArgs();
        // Options are applied after the stored level and only OR bits in. They can add to a saved
        // level but never clear it.
        int i = 0;
        while(i<args.length){
            final String arg = args[i++];
            // This is a prefix match, so any argument beginning with the option, such as
            // "-PExFSLdebug1", also enables it.
            if(arg.startsWith(CMD_OPT_FSL_DEBUG)) {
                debugLevel |= (DEBUG_COMPONENT_CDE | DEBUG_FSL_INTERNAL);
            }
            if(arg.startsWith(CMD_OPT_CDE_DEBUG)) {
                debugLevel |= (DEBUG_COMPONENT_CDE);
            }
            if(arg.startsWith(CMD_OPT_PEX_QUIET_MODE)) {
                // Quiet mode sets only a system property and leaves debugLevel unchanged.
                System.setProperty("com.swtools.test.silentMode", Boolean.TRUE.toString());  //$NON-NLS-1$
            }
            
            
        }

    }
    
    /*
     * This method writes current time when it is invoked.
     * It it intended for debug purpose.
     */
    public static void logCurrentTime() {
        // Any nonzero level enables this output, unlike isFSLdebug.
        if (debugLevel == 0) return;
        final Calendar cal = Calendar.getInstance();
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); //$NON-NLS-1$
        long delta = 0;
        if (timeStampStarted > 0 ) {
            delta = System.currentTimeMillis() - timeStampStarted;
        }
        System.out.println( "Current time: " + format.format(cal.getTime()) + " delta: " + String.valueOf(delta) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$        
        // The start is reset on every call, so each delta is the time since the previous call.
        timeStampStarted = System.currentTimeMillis();
    }
    
    
    /**
     * Prints exception and its stack trace into console, logs it if debugging is enabled and raises assert
     * @param e -  this exception object could be null (then the method does nothing)
     */
    public static void printStackTraceForDebug(Throwable e) {
        if (e == null) {
            return;
        }
        if (isFSLdebug()) {
            // The error is logged only in FSL debug mode, but the stack trace is always printed.
            PEConfigurationActivator.logError(e);
        }
        e.printStackTrace();
        // This fires only when assertions are enabled (-ea). It then throws AssertionError after
        // printing, and the message may be null.
        assert false : e.getMessage();
    }
    
    /**
     * Prints all stack traces available into console.
     * Optionally the exception trace already gathered by (caught) exception could be passed for debug
     * @param e - this exception object could be null 
     */
    public static void printAllStackTracesForDebug(@Nullable Throwable e) {
        System.out.print(getAllStackTracesForDebug(e));
    }

    /**
     * Gets all stack traces available as text.
     * Optionally the exception trace already gathered by (caught) exception could be passed for debug
     * @param e - this exception object could be null
     */
    public static String getAllStackTracesForDebug(@Nullable Throwable e) {
        // This is a snapshot, so threads may have moved on by the time their traces are read.
        final Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        final StringBuilder result = new StringBuilder();
        result.append("DEBUG: all stack traces:\n");  //$NON-NLS-1$
        for(final Thread thread : allStackTraces.keySet()) {
            result.append("Thread: [" + thread.getName() + "] (" + thread.getState().name() + ")\n");  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
            StackTraceElement[] traceElements = thread.getStackTrace();
            // For the calling thread, the trace where the passed exception was created replaces
            // the live trace of this helper.
            if(thread == Thread.currentThread() && e != null) {
                result.append(e + "\n");
                traceElements = e.getStackTrace();
            }
            for(final StackTraceElement traceElement : traceElements) {
                result.append("\tat " + traceElement + "\n");  //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return result.toString();
    }
}
