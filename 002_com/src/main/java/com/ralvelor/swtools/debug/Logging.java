package com.ralvelor.swtools.debug;

import com.ralvelor.swtools.common.ui.utils.console.IConsoleProvider;
import com.ralvelor.swtools.common.ui.utils.console.IConsoleStream;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Class holds debug and tracing options.</br>
 * Tracing goes always to file </br>
 * Task do dispatch messages to console is done in separate system Job. It allows to reach UI thread (when needed) and
 * perform dispatch the changes when UI is refreshed. Using not UIJob can cause displaying Dialog boxes in some other UI
 * Jobs.
 */
public class Logging
  {

    /** Disable logging */
    public static final int LOG_NONE = 0;
    /** Enable messages for tracing */
    public static final int LOG_TRACE = 1 << 0;
    /** Enable {@link Logging#logDebug(String, String)} */
    public static final int LOG_DEBUG = 1 << 1;
    /**
     * Each level is a separate bit, so levels can be OR-ed into masks, e.g. FILTER_CONSOLE_VIEW =
     * 16 | 8 | 4 = 28.
     */
    public static final int LOG_HINT = 1 << 2;
    public static final int LOG_WARNING = 1 << 3;
    /** Enable error messages */
    public static final int LOG_ERROR = 1 << 4;
    /** Message types shown in the console by default */
    public static final int FILTER_CONSOLE_VIEW = LOG_ERROR | LOG_WARNING | LOG_HINT;
    public static final int FILTER_CONSOLE_SYSTEM = FILTER_CONSOLE_VIEW;

    /**
     * Verbose levels sets enabled messages types for logging of messages using method
     */
    private static int verboseLevel = FILTER_CONSOLE_VIEW;
    /**
     * Separate mask for console output; verboseLevel controls only the logger.
     */
    private static int consoleVerboseLevel = FILTER_CONSOLE_VIEW;

    /**
     * The last non-trace message, severity and owner. They are used to drop an immediate repeat.
     */
    private static String previousMsg = null;
    private static String previousOwner = null;
    private static int previousSeverity = -1;
    private static IConsoleStream consoleStream;
    /**
     * Starts true, so console output stays off until setConsoleDisabled(false). A failed console
     * lookup sets it back to true.
     */
    private static boolean consoleDisabled = true;
    private static String logFile = null;
    @NonNull
    private static final String CRLF = "\r\n";

    public static final String platformEOL;

    static
      {
        String platformEOLProp = System.getProperty("line.separator");
        // Falls back to CRLF when the line.separator property is absent.
        platformEOL = platformEOLProp != null ? platformEOLProp : CRLF;
      }

    @NonNull
    private static final String LOG_FILE_LOC_PREFIX = "-PExLogFileName:";

    /**
     * Created on first use. Entries are never removed, so each text counts as first-time at most
     * once per run.
     */
    private static HashSet<String> reportOnlyOnceMsgList = null;
    @NonNull
    final static Logger LOGGER;
    @NonNull
    static Queue<String> consoleMessagesQueue;
    /**
     * A cleared reference is treated like a job that is not scheduled, so a new job is created.
     */
    @NonNull
    private static WeakReference<Job> consoleMessagesJob;

    static
      {
        LOGGER = LogManager.getLogger(Logging.class);
        consoleMessagesQueue = new ConcurrentLinkedQueue<String>();
        consoleMessagesJob = new WeakReference<>(null);
        // Note that startup arguments on Windows has switch-char changed from '/' to '-'
        // Also Eclipse has problems with some arguments starting with '/' on Linux based systems
        String[] args = Platform.getApplicationArgs();
        // Only the first argument with the prefix and a non-empty name is used. A relative name
        // resolves against the workspace location, e.g. "-PExLogFileName:log.txt" gives that
        // location plus "/log.txt".
        for (int i = 0; i < args.length;)
          {
            String arg = args[i++];
            if (arg.startsWith(LOG_FILE_LOC_PREFIX) == false)
              continue;
            String fName = arg.substring(LOG_FILE_LOC_PREFIX.length());
            assert fName != null;
            if (UtilsText.isEmpty(fName))
              continue;
            if (UtilsFile.isPathRelative(fName))
              {
                IWorkspace root = ResourcesPlugin.getWorkspace();
                IWorkspaceRoot workspaceRoot = root.getRoot();
                fName = workspaceRoot.getLocation().toString() + '/' + fName;
              }
            logFile = UtilsFile.convertToOSPathFormat(fName);
            break;
          }

      }

    /** Shortcut */
    public static void log(@Nullable final String msg, @Nullable final String methodName)
      {
        log(UtilsText.safeString(msg), methodName, LOG_ERROR);
      }

    /** Shortcut - method uses previous item in stack trace to extract reference for the first parameter */
    public static void log(@Nullable final String msg)
      {
        StackTraceElement[] callerList = Thread.currentThread().getStackTrace();
        // Index 0 is getStackTrace, 1 is this method, and 2 is its caller. The result reads like
        // "Foo.bar(Foo.java: 42)".
        StackTraceElement caller = callerList[2];
        String cls = caller.getClassName();
        // With no package, lastIndexOf gives -1, so +1 keeps the whole class name.
        String shortCls = cls.substring(cls.lastIndexOf('.') + 1);
        String methodName = shortCls + "." + caller.getMethodName() + "(" + caller.getFileName() + ": " + caller.getLineNumber() + ")";
        log(UtilsText.safeString(msg), methodName, LOG_ERROR);
      }

    /**
     *
     * @param methodName - requester (caller) ID of the function providing the message. Null = don't log whence (from
     *        where)
     * @param msg
     * @param severity severity of the output message.
     *        See LOG_TRACE, LOG_DEBUG, LOG_HINT, LOG_WARNING and LOG_ERROR contants.
     */
    public static void log(@NonNull String msg, @Nullable final String methodName, int severity)
      {
        // Ensure that a message is not occupied by Rap tracing messages:
        if (severity == LOG_TRACE && !Rap.isActive())
          return;
        // Next code ensures that we do not repeat the same message multiple times. However there could be the same messages
        // interleaved by other message.
        if ((severity & LOG_TRACE) == 0)
          {
            // Only a message equal to the immediately preceding one in severity, text and owner is
            // dropped, so A, B, A is logged three times. Trace messages never take part.
            if ((previousSeverity == severity) && (previousMsg != null) && previousMsg.equals(msg)
                && ((methodName != null && methodName.equals(previousOwner)) || (methodName == null && previousOwner == null)))
              {
                return;
              }
          }

        assert msg.isEmpty() == false;
        // Any shared bit between severity and mask enables output. While Rap is active, every
        // message reaches the logger.
        if ((severity & verboseLevel) > 0 || Rap.isActive())
          { // Verbose level settings allow to print the message
            LOGGER.fine((methodName == null ? ("") : (methodName + ": ")) + msg);
          }
        // logConsole also writes to the logger and the log file, so a message passing both masks
        // is logged at fine level twice.
        if ((severity & consoleVerboseLevel) > 0)
          logConsole(msg, methodName);
        // Set up indicatinog previous message...
        if ((severity & LOG_TRACE) == 0)
          {
            // The repeat-check state is updated even when both masks filtered the message out.
            previousMsg = msg;
            previousOwner = methodName;
            previousSeverity = severity;
          }
      }

    /** Shortcut */
    public static void logHint(@NonNull final String msg, @Nullable final String methodName)
      {
        log(msg, methodName, LOG_HINT);
      }

    /** Shortcut */
    public static void logWarning(@NonNull final String msg, @Nullable final String methodName)
      {
        log(msg, methodName, LOG_WARNING);
      }

    public static void logConsole(@Nullable final String msg, @Nullable final String methodName)
      {
        // Null messages trip the assertion when assertions are enabled and are otherwise ignored.
        if (msg == null)
          {
            assert false;
            return;
          }
        // Always log into logger...
        LOGGER.fine((methodName == null ? ("") : (methodName + ": ")) + msg);
        // The file is written before the console checks, so file logging also works when the
        // console is disabled or headless.
        appendMessageToLogFile(msg);
        if (consoleDisabled)
          return;
        try
          {
            // The console stream is looked up lazily. Every failure path except a not-yet-running
            // workbench disables further lookups.
            if (consoleStream == null)
              {
                // Console service is not looked up in headless mode
                if (isHeadLessMode())
                  {
                    consoleDisabled = true;
                    return;
                  }
                try
                  {
                    // No consoleDisabled here, so a later call retries once the workbench is up.
                    if (!PlatformUI.isWorkbenchRunning())
                      return;
                  }
                catch (java.lang.NoClassDefFoundError err)
                  {
                    // NoClassDefFoundError means the workbench classes are unavailable, so the
                    // console is switched off for good.
                    consoleDisabled = true;
                    return; // disable console messages if no workbench available
                  }
                // Following line fragment: get console for package...
                IConsoleProvider consoleProvider = PlatformUI.getWorkbench().getService(IConsoleProvider.class);
                if (consoleProvider != null)
                  consoleStream = consoleProvider.getConsole("MCUX Configuration Tools", null);
                if (consoleStream == null)
                  { // If consoleStream == null, solution is not expected!
                    consoleDisabled = true; // Don't try to call this code next time...
                  }
              }
            if (consoleStream != null)
              {
                // Dispatch to output assure to save messages send into console in necessary order...
                synchronized (consoleMessagesQueue)
                  {
                    // Adding and checking the job under one lock means at most one new job is
                    // scheduled. The job drains the queue in insertion order.
                    consoleMessagesQueue.add(msg);
                    Job consoleAppender = consoleMessagesJob.get();
                    // Job.NONE means not scheduled or running. Only then is a new job needed.
                    if (consoleAppender == null || consoleAppender.getState() == Job.NONE)
                      {
                        // Queued messages are printed by a UI job; a new job is scheduled only when none is pending
                        UIJob job = UIJobHelper.runUIJob(new Runnable()
                          {

                            @Override
                            public void run()
                              {
                                IConsoleStream console = getConsoleStream();
                                synchronized (consoleMessagesQueue)
                                  {
                                    // If the console is closed, messages stay queued for a later job.
                                    if (console != null && !console.isClosed())
                                      {
                                        while (!consoleMessagesQueue.isEmpty())
                                          {
                                            String megg = consoleMessagesQueue.poll();
                                            assert megg != null;
                                            console.println(megg);
                                          }
                                      }
                                    // Messages added after this point schedule a new job.
                                    consoleMessagesJob = new WeakReference<>(null);
                                  }
                              }
                          }, "Log messages into Console view", true);
                        assert job != null;
                        // DECORATE is the lowest job priority, so console output yields to other
                        // work.
                        job.setPriority(Job.DECORATE);
                        consoleMessagesJob = new WeakReference<Job>(job);
                      }
                  }
              }
          }
        catch (Exception e)
          {
            // PEx Console file is not accessible!
            System.out.println("Processor Expert Console is not accessible!");
            // Any console failure falls back to standard output, so the message is not lost.
            System.out.println(msg);
          }
      }

    /**
     * Synchronized so concurrent appends don't interleave. The file is opened in append mode per
     * message and closed afterwards, so it is never held open between calls.
     */
    private static synchronized void appendMessageToLogFile(@NonNull String msg)
      {

        if (logFile != null)
          {
            try
              {
                try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)))
                  {
                    out.write(msg + platformEOL);
                  }

              }
            catch (Exception e)
              {
                // A write failure only reports to stderr, and the message is dropped from the
                // file.
                System.err.println("Error: " + e.getMessage());
              }
          }
      }

    /** Shortcut */
    public static void logDebug(@Nullable String msg, @Nullable String methodName)
      {
        log(UtilsText.safeString(msg), methodName, LOG_DEBUG);
      }

    public static void trace(@NonNull String msg, @Nullable String methodName)
      {
        log(msg, methodName, LOG_TRACE);
      }

    public static int getVerboseLevel()
      {
        return verboseLevel;
      }

    public static void setVerboseLevel(int verboseLevel)
      {
        // A bitwise OR of LOG_* constants. LOG_NONE stops logger output except while Rap is
        // active.
        Logging.verboseLevel = verboseLevel;
      }

    public static void setConsoleVerboseLevel(int consoleVerboseLevel)
      {
        Logging.consoleVerboseLevel = consoleVerboseLevel;
      }

    public static int getConsoleVerboseLevel()
      {
        return consoleVerboseLevel;
      }

    public static boolean isConsoleDisabled()
      {
        return consoleDisabled;
      }

    public static void setConsoleDisabled(boolean consoleDisabled)
      {
        Logging.consoleDisabled = consoleDisabled;
      }

    public static boolean isHeadLessMode()
      {
        // Implicit setup - use system console in headless mode:
        // org.eclipse.cdt.core.console=ExtendedConsole
        // org.eclipse.cdt.core.systemConsole
        // org.eclipse.cdt.core.customConsole
        String consolePreference = java.lang.System.getProperty("org.eclipse.cdt.core.console");
        // Headless when the CDT console property selects the system console.
        if ((consolePreference != null) && ("org.eclipse.cdt.core.systemConsole".equals(consolePreference)))
          {
            // Headless mode detected
            return true;
          }
        // Also headless when the property equals its own name, or parses as true
        // (case-insensitive).
        if ("com.ralvelor.swtools.core.console".equals(java.lang.System.getProperty("com.ralvelor.swtools.core.console")))
          {
            // Detected headless mode:
            return true;
          }
        else if (Boolean.parseBoolean(java.lang.System.getProperty("com.ralvelor.swtools.core.console")))
          { // If not exactly console, behapper as heaadless mode!
            return true;
          }
        return false;
      }

    public static String getLogFile()
      {
        return logFile;
      }

    public static void setLogFile(String logFile)
      {
        // Null turns file logging off.
        Logging.logFile = logFile;
      }

    /**
     * Method allows to remember report for this code point and allows to report it just once for the application
     * runtime.
     *
     * @param msg
     * @return true in case that msg has not been reported before. Method remembers for this container, that report has
     *         been done right now.
     */
    public static boolean isMessageReportedFirstTime(@NonNull String msg)
      {
        // A check-then-add on a plain HashSet. The first caller with a given text gets true.
        if (reportOnlyOnceMsgList == null)
          reportOnlyOnceMsgList = new HashSet<>();
        if (reportOnlyOnceMsgList.contains(msg))
          return false;
        reportOnlyOnceMsgList.add(msg);
        return true;
      }

    protected static IConsoleStream getConsoleStream()
      {
        return consoleStream;
      }

  }
