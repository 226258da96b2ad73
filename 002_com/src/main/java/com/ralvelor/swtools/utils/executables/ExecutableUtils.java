package com.ralvelor.swtools.utils.executables;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * Static helpers for running external binaries; this class cannot be instantiated.
 */
public class ExecutableUtils {

    /**
     * Time-out (in ms) used for waiting during the execution of external binaries.
     */
    public static final int EXTERNAL_BINARIES_TIMEOUT_MILLISECONDS = 20000;

    /**
     * Key which is used for error output of external binary execution.<br>
     * The output from error stream is returned in custom {@link Map} under this keyword.
     */
    public static final String EXTERNAL_PROCESS_KEY_ERROR = "error"; //$NON-NLS-1$

    /**
     * Key which is used for output of external binary execution.<br>
     * The output from standard stream is returned in custom {@link Map} under this keyword.
     */
    public static final String EXTERNAL_PROCESS_KEY_OUTPUT = "output"; //$NON-NLS-1$

    public static final Logger LOGGER = LogManager.getLogger(ExecutableUtils.class);

    private static final Level TRACING_LEVEL = Level.FINEST;

    /**
     * Executes external binary at given path with provided arguments.<br>
     * The path is expected to point to the existing binary and it can be either valid absolute path or relative path.<br>
     * Method runs until an external binary execution is finished or maximum time-out of 20 seconds elapses.
     * @param workingDirectory Path to working directory .
     * @param commandArray Command array that contains path to binary and following arguments.
     * @return {@link Map} containing captured outputs from standard and error streams (under keys {@link #EXTERNAL_PROCESS_KEY_OUTPUT} and {#EXTERNAL_PROCESS_KEY_ERROR}).
     * @throws IOException If an I/O error occurs.
     * @throws InterruptedException If any thread has interrupted the current thread.
     * @throws ExecutableException If an error output is returned after the execution.
     */
    public static Map<String, @Nullable String> execute(@Nullable Path workingDirectory, String[] commandArray)
            throws IOException, InterruptedException, ExecutableException {
        // Uses the default 20 second time-out.
        return execute(workingDirectory, commandArray, EXTERNAL_BINARIES_TIMEOUT_MILLISECONDS);
    }

    /**
     * Executes external binary at given path with provided arguments.<br>
     * The path is expected to point to the existing binary and it can be either valid absolute path or relative path.<br>
     * Method runs until an external binary execution is finished or specified time-out elapses.
     * @param workingDirectoryPath Path to working directory .
     * @param commandArray Command array that contains path to binary and following arguments.
     * @param timeout Time-out specified in milliseconds.
     * @return {@link Map} containing captured outputs from standard and error streams (under keys {@link #EXTERNAL_PROCESS_KEY_OUTPUT} and {#EXTERNAL_PROCESS_KEY_ERROR}).
     * @throws IOException If an I/O error occurs.
     * @throws InterruptedException If any thread has interrupted the current thread.
     * @throws ExecutableException If an error output is returned after the execution.
     */
    public static Map<String, @Nullable String> execute(@Nullable Path workingDirectoryPath, String[] commandArray, int timeout)
            throws IOException, InterruptedException, ExecutableException {

        // Both reader threads write here under the class lock. A key stays absent if reading its
        // stream failed.
        final HashMap<String, @Nullable String> outputsFromCommand = new HashMap<>();

        File workingDirectoryFile = null;

        if(workingDirectoryPath != null) {
            workingDirectoryFile = workingDirectoryPath.toFile();
        }

        // A null environment makes the child inherit this process's environment. A null directory
        // runs it in this process's working directory.
        final Process commandProcess = Runtime.getRuntime().exec(commandArray, null, workingDirectoryFile);

        /* Let's make sure we close all the streams and wait for at most the given time-out */
        try(InputStream inputStream = commandProcess.getInputStream();
            InputStream errorStream = commandProcess.getErrorStream();) {

            // Both streams are drained at the same time on separate threads. Otherwise the child
            // can block on a full pipe and never finish before the time-out.
            final Thread outThread = createThreadForProcessingStream(inputStream, outputsFromCommand, EXTERNAL_PROCESS_KEY_OUTPUT);
            final Thread errorThread = createThreadForProcessingStream(errorStream, outputsFromCommand, EXTERNAL_PROCESS_KEY_ERROR);

            outThread.start();
            errorThread.start();

            /* If the command wasnt successfully executed in TIMEOUT milliseconds, it is killed */
            if(commandProcess.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                /* We wait for all the threads to finish (stream closed) */
                outThread.join();
                // The joins make both map entries visible to this thread before they are read
                // below.
                errorThread.join();
            } else {
                // Ending the process ends its streams, so the joins below can return.
                commandProcess.destroy();
                // execution failed due to time-out
                LOGGER.log(Level.SEVERE, "[TOOL] Execution of command \"{0}\" failed due to timeout", (Object[]) commandArray); //$NON-NLS-1$
                outThread.join();
                errorThread.join();
                // After a time-out the partial output is returned. The exit code is not checked
                // and no ExecutableException is thrown; either key may be missing.
                return outputsFromCommand;
            }
        }

        /* Now we send the output that retrieved from the command */
        LOGGER.log(TRACING_LEVEL, "[TOOL] Output from executed command: {0}", outputsFromCommand.get(EXTERNAL_PROCESS_KEY_OUTPUT)); //$NON-NLS-1$

        /* Return code 0 means success. Otherwise the error message is propagated with specific return code */
        int binaryExitValue = commandProcess.exitValue();
        // exitValue cannot throw here, because waitFor reported that the process finished.
        if (binaryExitValue != 0) {
            final String errorMessage = outputsFromCommand.get(EXTERNAL_PROCESS_KEY_ERROR);
            LOGGER.log(Level.SEVERE, "[TOOL] Error output from executed command: {0}", errorMessage); //$NON-NLS-1$
            // The error output may be null if reading the error stream failed.
            throw new ExecutableException(binaryExitValue, errorMessage);
        }

        return outputsFromCommand;
    }

    /**
     * Returns the absolute {@link Path} to folder given by string.<br>
     * If the string is not a valid absolute path, tries to find the folder in the installation location.<br>
     * @param directoryPathString String that either contains absolute or relative path to folder.
     * @return Absolute path to folder given by string or <code>null</code> if the corresponding folder is not found.
     */
    public static @Nullable Path getExecutableFolderPath(String directoryPathString) {
        Path path = null;
        File directory = new File(directoryPathString);

        // Relative paths, and absolute paths that do not exist, fall through to the installation
        // location.
        if (directory.exists() && directory.isAbsolute()) {
            /* Provided path is valid absolute path and this path is used */
            path = directory.toPath();
        } else {
            /* Provided path is not absolute path, so let's try the installation location */
            try {
                // Joins the installation folder with the given string, e.g. install folder
                // /opt/tool and "bin" give /opt/tool/bin.
                path = Path.of(Paths.get(Platform.getInstallLocation().getURL().toURI()).toString(), directoryPathString);
            } catch (URISyntaxException e) {
                // Only a bad URI is caught here; path stays null in that case.
                LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Malformed path to folder \"{0}\". Details: {1}", //$NON-NLS-1$
                        directoryPathString, e.getLocalizedMessage()));
            }
        }

        return path;
    }

    /**
     * The returned thread is not started; the caller starts and joins it.
     */
    private static Thread createThreadForProcessingStream(InputStream stream, HashMap<String, @Nullable String> map, String mapKey) {
        return new Thread(() -> {
            try (InputStream inputStream = stream) {
                String output = UtilsFile.readFileToString(inputStream, null, "\n"); //$NON-NLS-1$
                // HashMap is not thread-safe, and both reader threads put into the same map, so
                // the writes share the class lock.
                synchronized (ExecutableUtils.class) {
                    map.put(mapKey, output);
                }
            } catch (IOException e) {
                // On a read failure nothing is put, so a later get returns null for this key.
                LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Exception occurred during reading of \"{0}\" stream: {1}", //$NON-NLS-1$
                        mapKey, e.getLocalizedMessage()));
            }
        });
    }

    /* Constructor */
    private ExecutableUtils() {
    }

}
