package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction;
import com.ralvelor.swtools.mem.validation.connections.actions.SerialGdbPyRunAction;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessDestroyer;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessOutputHandler;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessWaitHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * General utilities used with python tasks
 * 
 *
 */
@SuppressWarnings("javadoc")
public class PythonProcessUtilities
{
    /** General logger */
    protected static final Logger LOGGER = LogManager.getLogger(PythonProcessUtilities.class);
    /** terminal call based on operating system */
    protected static String osEnv = OSDetect.isWindows() ? "cmd.exe" : "bash";
    /** task process */
    protected @Nullable static Process process;
    /** process output handler */
    protected @Nullable static ProcessOutputHandler outHandler;
    /** process wait handler */
    protected @Nullable static ProcessWaitHandler waitHandler;
    /** output handler thread */
    protected @Nullable static Thread outHandlerThread;
    /** wait handler thread */
    protected @Nullable static Thread waitHandlerThread;
    /** path to log file */
    protected @Nullable static Path logFilePath;
    /** timeout expressed in ms */
    private static final long TIMEOUT = 5 * 1000;
    /**
     * This newline and the one added by logMessage are both written, so a blank line follows the
     * marker.
     */
    private static final String FAILED = "FAILED" + '\n';
    /** exec needed to be added to process builder if not internal */
    public static final String EXEC = "exec ";
    /** python cmd */
    public static final String PYTHON = "python ";

    /**
     * Note: Private constructor
     */
    private PythonProcessUtilities()
    {
        // Throwing also blocks instantiation through reflection.
        throw new IllegalStateException("Utility class"); //$NON-NLS-1$
    }

    /**
     * @return process
     */
    public static @Nullable Process getProcess()
    {
        return process;
    }

    /**
     * @return wait handler
     */
    public static @Nullable ProcessWaitHandler getWaitHandler()
    {
        return waitHandler;
    }

    /**
     * @return output handler
     */
    public static @Nullable ProcessOutputHandler getOutHandler()
    {
        return outHandler;
    }

    /**
     * Creates a builder for executing commands in the process
     * 
     * @return a suitable builder
     */
    public static StringBuilder getExecForProcess()
    {
        final StringBuilder execName = new StringBuilder();
        final String pythonPath = SerialGdbPyRunAction.getPythonBinPath(null);

        // An empty configured path falls back to "python " resolved by the shell. Both branches
        // end in a space so the script path can be appended.
        if (pythonPath.equals("")) {
            execName.append(PYTHON);
        } else {
            execName.append("\"").append(pythonPath).append("\" "); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return execName;
    }

    /**
     * Starts a shell process with the python environment set up for
     * executing commands on the current operating system.
     * 
     * @throws IOException
     *             exception when launching the process
     */
    public static void startProcess() throws IOException
    {
        Map<String, String> pythonEnv = SerialGdbPyRunAction.getPythonEnv(null);
        ProcessBuilder pb = new ProcessBuilder();
        // Merging stderr into stdout lets the output handler see Python tracebacks, which
        // dealWithProcessExecution scans for.
        pb.redirectErrorStream(true);
        // Starts an interactive shell, and sendCommands feeds commands to its stdin line by line.
        pb.command(osEnv);
        Map<String, String> procEnv = pb.environment();

        // Python environment entries override inherited variables of the same name.
        for (Map.Entry<String, String> envParam : pythonEnv.entrySet()) {
            procEnv.put(envParam.getKey(), envParam.getValue());
        }

        process = pb.start();
    }

    /**
     * Create log file
     * 
     * @param logPathString
     */
    public static void createLogFile(String logPathString)
    {
        logFilePath = Paths.get(logPathString);
        try {
            File logFile = logFilePath.toFile();
            // Deleting first makes every run start with an empty log, because createFile throws if
            // the file exists. A failure is only logged, and logFilePath stays set.
            if (logFile.exists()) {
                Files.delete(logFilePath);
            }
            Files.createFile(logFilePath);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, () -> new StringBuilder("[TOOL] ").append(e).toString()); //$NON-NLS-1$
        }
    }

    /**
     * Adds and starts the output and wait process handlers.
     * 
     */
    public static void addProcessHandlers()
    {
        // This must follow startProcess, which sets the process the handler reads.
        outHandler = new ProcessOutputHandler(process);
        outHandlerThread = new Thread(outHandler);
        outHandlerThread.start();
        // The wait handler watches the output thread with a 5000 ms timeout.
        waitHandler = new ProcessWaitHandler(Objects.requireNonNull(outHandlerThread), TIMEOUT);
        waitHandlerThread = new Thread(waitHandler);
        waitHandlerThread.start();
    }

    /**
     * Cleans handlers
     */
    public static void cleanHandlers()
    {
        /*
         * Clean up first the waitHandler that uses the outHandler to mask if
         * some TimeOut occurred. Otherwise, clean up first the outHandler.
         */
        try {
            if (waitHandler != null) {
                waitHandler.cancel();
            }
            if (waitHandlerThread != null) {
                waitHandlerThread.join();
            }
            if (outHandler != null) {
                outHandler.cancel();
            }
            if (outHandlerThread != null) {
                outHandlerThread.join();
            }
        } catch (InterruptedException ie) {
            LOGGER.log(Level.WARNING,
                () -> new StringBuilder("[TOOL] ").append(ie.getLocalizedMessage()).toString()); //$NON-NLS-1$
            // If joining is interrupted, both worker threads are interrupted instead of awaited.
            if (waitHandlerThread != null) {
                waitHandlerThread.interrupt();
            }
            if (outHandlerThread != null) {
                outHandlerThread.interrupt();
            }
        }
    }

    /**
     * Clean up variables
     * 
     */
    public static void cleanUpVariables()
    {
        // After the reset the getters return null and logMessage stops writing to the file.
        process = null;
        outHandler = null;
        waitHandler = null;
        outHandlerThread = null;
        waitHandlerThread = null;
        logFilePath = null;
    }

    /**
     * The operations performed for the termination of a running task
     */
    public static void terminate()
    {
        // Order matters: the handlers stop before the process is destroyed, and the statics are
        // cleared last because terminateProcess still reads process.
        cleanHandlers();
        terminateProcess();
        cleanUpVariables();
    }

    /**
     * Log an error
     * 
     * @param error
     */
    public static void logError(String error)
    {
        logMessage(error);
        logMessage(FAILED);
        LOGGER.log(Level.SEVERE, () -> new StringBuilder("[TOOL] ").append(error).toString()); //$NON-NLS-1$
    }

    /**
     * Log a message in the log file
     * 
     * @param message
     */
    public static void logMessage(String message)
    {
        if (logFilePath != null) {
            try {
                // APPEND without CREATE needs the file from createLogFile to exist; otherwise the
                // IOException is only logged.
                Files.writeString(logFilePath, message + '\n', StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, () -> new StringBuilder("[TOOL] ").append(e).toString()); //$NON-NLS-1$
            }
        }
    }

    /**
     * Perfoms cleaning operations for the finished processes
     */
    public static void terminateProcess()
    {
        if (process != null) {
            // Passes the pid of the shell process started by startProcess.
            ProcessDestroyer.destroy(osEnv, process, new String[] { String.valueOf(process.pid()) });
        }
    }

    /**
     * Deals with the errors during phyinit execution and performs tasks needed
     * for process termination
     */
    public static void executePhyInitProcess()
    {
        try {
            PythonProcessUtilities.startProcess();
            // Local copies are taken because terminate clears the static fields.
            final Process processLoc = PythonProcessUtilities.getProcess();
            PythonProcessUtilities.addProcessHandlers();
            final ProcessOutputHandler outHandlerLoc = PythonProcessUtilities.getOutHandler();
            final ProcessWaitHandler waitHandlerLoc = PythonProcessUtilities.getWaitHandler();
            final StringBuilder execName = PythonProcessUtilities.getExecForProcess();

            final String mainScriptPath = new StringBuilder("\"").append(String.valueOf( //$NON-NLS-1$
                Activator.getDefault().getConfigManager().getScriptsFolder())).append(File.separator).append("s.py").append("\" ").toString(); //$NON-NLS-1$ //$NON-NLS-2$

            execName.append(mainScriptPath);

            // The resulting command is "<python>" "<scripts>/s.py"  "<logs>/phy.json", with every
            // configured path quoted.
            execName.append(
                new StringBuilder(" \"").append(Activator.getDefault().getConfigManager().getLogsFolder()).append(//$NON-NLS-1$
                    File.separator).append("phy.json").append("\"").toString()); //$NON-NLS-1$ //$NON-NLS-2$
            // Using resources in try-with-resources ensures that they are
            // closed
            try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(Objects.requireNonNull(processLoc).getOutputStream(), StandardCharsets.UTF_8));
            ) {
                // Commands needed to be sent to the process in order to execute
                // the case properly
                PythonProcessUtilities.sendCommands(writer, execName.toString());
                // Without both handlers the output is not monitored and the shell is told to exit
                // straight away.
                if (outHandlerLoc != null && waitHandlerLoc != null) {
                    dealWithProcessExecution(outHandlerLoc, waitHandlerLoc);
                }

                final String exitCmd = "exit"; //$NON-NLS-1$
                // sendCommands writes nothing when checkProcAlive reports the process as gone.
                PythonProcessUtilities.sendCommands(writer, exitCmd);
                // This marker goes to the log file, while dealWithProcessExecution waits for the
                // same text in the process output.
                PythonProcessUtilities.logMessage("****DONE****"); //$NON-NLS-1$

                // terminate the task
                PythonProcessUtilities.terminate();
            }
        } catch (IOException error) {
            final String errorMessage = error.getMessage();
            LOGGER.log(Level.SEVERE, () -> new StringBuilder(
                "[TOOL] ").append(errorMessage).toString()); //$NON-NLS-1$
            // report error and finally terminate the task
            PythonProcessUtilities.logError(errorMessage != null ? errorMessage : ""); //$NON-NLS-1$
            // terminate also runs on failure, so the handler threads are joined and the shell is
            // destroyed.
            PythonProcessUtilities.terminate();
        }
    }

    /**
     * Polls the output while the wait handler reports RUNNING. For each chunk the priority is
     * traceback, phyinit error, phyinit warning, then the "****DONE****" marker. Warnings are
     * logged but do not stop monitoring.
     */
    protected static void dealWithProcessExecution(ProcessOutputHandler outHandlerProc,
            ProcessWaitHandler waitHandlerProc)
    {
        final StringBuilder processOutput = new StringBuilder();

        boolean isPyException = false;
        boolean isPhyInitError = false;
        boolean isPhyInitLibWarning = false;
        // Closes the process and print corresponding error in the log
        while (waitHandlerProc.getState() == RunAction.ExecStatus.RUNNING) {
            final String out = outHandlerProc.getOutput();
            processOutput.append(out);
            // Tracebacks are searched in all output so far because one can span several chunks,
            // while phyinit markers are checked only in the latest chunk.
            final String procOut = processOutput.toString();
            isPyException = LoggingUtils.isPyException(procOut);
            isPhyInitError = LoggingUtils.isPhyinitError(out);
            isPhyInitLibWarning = LoggingUtils.isPhyinitWarning(out);
            if (isPyException) {
                waitHandlerProc.cancel();
                // Logs the whole accumulated output, not just the last chunk.
                logError(procOut);
            } else if (isPhyInitError) {
                waitHandlerProc.cancel();
                PythonProcessUtilities.logError(out);
            } else if (isPhyInitLibWarning) {
                PythonProcessUtilities.logMessage(out);
            } else {
                if (out.contains("****DONE****")) { //$NON-NLS-1$
                    // close if job done
                    waitHandlerProc.cancel();
                }
            }
        }
    }

    /**
     * Verifies if the process is still alive.
     * 
     * @return true/false if the process is still alive/not or depending derived
     *         classes defined conditions
     */
    protected static boolean checkProcAlive()
    {
        // Takes a local copy of the static field for the null check.
        ProcessWaitHandler waitHandlerProc = waitHandler;
        if (waitHandlerProc == null) {
            return false;
        }
        // default return val
        boolean retVal = true;
        // A timeout is logged but still counts as alive, so later commands such as "exit" are
        // still sent. An internal error, termination or a missing wait handler return false.
        if (waitHandlerProc.getState() == RunAction.ExecStatus.TIMED_OUT) {
            logError(Messages.TimeoutMessage);
        } else if (waitHandlerProc.getState() == RunAction.ExecStatus.INTERNAL_ERROR) {
            logError(Messages.InternalErrorMessage);
            retVal = false;
        } else if (waitHandlerProc.getState() == RunAction.ExecStatus.TERMINATED) {
            logError(Messages.TerminatedMessage);
            retVal = false;
        }
        return retVal;
    }

    /**
     * Sends a command/s to the process ignoring if there are timing
     * constraints. This method does not check for replies.
     * 
     * @param outLoc
     *            communication channel bound to the process
     * @param commands
     *            commands to send
     * @return false if the process is not alive, true otherwise
     * @throws IOException
     */
    public static boolean sendCommands(final @Nullable BufferedWriter outLoc, //
        final String... commands) throws IOException
    {
        // A null writer still returns true when the process is alive.
        if (checkProcAlive()) {
            final BufferedWriter out = outLoc;
            if (out != null) {
                for (String command : commands) {
                    out.write(command);
                    out.newLine();
                }
                // Flushing hands the buffered commands to the shell at once, and each command is
                // newline-terminated so the shell runs it.
                out.flush();
                return true;
            }
            return true;
        }
        return false;
    }
}
