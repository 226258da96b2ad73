package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor.TAProcessArgument;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor.TAProcessDescriptor;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor.TAProcessMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Manages launching of associated processes for an externalized system.
 * Implements binary sharing logic.
 */
public class TASystemLauncher
{
    private static final Logger LOGGER = LogManager.getLogger(TASystemLauncher.class);

    /**
     * Every SERVICE or SHARED_SERVICE launch sleeps this full amount before createProcess returns.
     */
    public static final long INIT_PROCESS_WAIT = 300000; // 5 minutes in milliseconds;

    public static final String CCS_CONSOLE_ARG = "-console"; //$NON-NLS-1$

    private static @Nullable TASystemLauncher instance = null;

    /**
     * The timeout given to the transient process wait handler by acquire.
     */
    public static final long DEFAULT_SCRIPT_TIMEOUT_MS = 3600000; // 1 hour;

    /**
     * Starts an external process associated with a system instance.
     *
     * @param pd {@link TAProcessDescriptor} PRocess descriptor with arguments to use
     * @param execPath {@link String} path on filesystem to executable
     * @param params {@link Map<String,String>} execution argument parameters
     * @return Process
     * @throws IOException
     */
    @SuppressWarnings("resource")
    public static @Nullable Process createProcess(@Nullable TAProcessDescriptor pd, String execPath,
            boolean setDirectory, Map<String, String> params, @Nullable Map<String, String> envParams)
            throws IOException
    {
        // Existence and permission checks apply only to GDB_PY executables.
        File exeFile = null;
        if (pd != null && pd.type == TargetAccessType.GDB_PY) {
            exeFile = new File(execPath);
            if (!exeFile.exists()) {
                throw new FileNotFoundException(new StringBuilder("Validation process executable path does not exist: ") //$NON-NLS-1$
                        .append(execPath).toString());
            }
            if (OSDetect.isUnix() && !exeFile.canExecute()) {
                // Passing false for ownerOnly grants execute permission to all users, not just the
                // owner.
                if (!exeFile.setExecutable(true, false)) {
                    throw new IOException(
                            new StringBuilder(UtilsText.safeString(pd.type.name())).append(" can't start! ") //$NON-NLS-1$
                                    .append("Please verify the current user execution permission for: ") //$NON-NLS-1$
                                    .append(execPath).toString());
                }
            }
        }
        Process proc;

        // A null descriptor throws NullPointerException here, so callers must supply one despite
        // the annotation.
        String[] args = generateProcessArguments(Objects.requireNonNull(pd), execPath, params);
        ProcessBuilder pb = new ProcessBuilder();
        // Merging stderr into stdout lets a single reader, either the output handler or the
        // gobbler, drain both streams.
        pb.redirectErrorStream(true);
        pb.command(args);

        // Only GDB_PY with setDirectory runs from the executable's folder. Services are always
        // launched with false.
        if (pd != null && pd.type == TargetAccessType.GDB_PY && setDirectory && exeFile != null) {
            pb.directory(exeFile.getParentFile());
        }

        // Entries are added on top of the inherited environment and replace variables with the
        // same name.
        if (envParams != null) {
            @SuppressWarnings("null")
            Map<@Nullable String, @Nullable String> procEnv = pb.environment();

            for (Entry<String, String> envParam : envParams.entrySet()) {
                procEnv.put(envParam.getKey(), envParam.getValue());
            }
        }
        proc = pb.start();

        // The process counts as started only if it is still alive after the wait, which is when
        // exitValue throws. If it has already exited, the launch fails. An interrupt restores the
        // flag and the process is treated as started.
        if (pd.mode == TAProcessMode.SERVICE
                || pd.mode == TAProcessMode.SHARED_SERVICE) {
            // Wait a few minutes before considering the process as a failure
            boolean finished = false;
            try {
                Thread.sleep(INIT_PROCESS_WAIT);
                proc.exitValue();
                finished = true;
            } catch (IllegalThreadStateException itse) {
                // Process is still running
                LOGGER.severe(itse.getLocalizedMessage());
            } catch (InterruptedException e) {
                // Should not happen
                LOGGER.severe(e.getLocalizedMessage());
                Thread.currentThread().interrupt(); // keep interrupted state after sleep
            }

            if (finished)
                throw new IOException(String.format("Launching: %s terminated unexpectedly!", execPath)); //$NON-NLS-1$
        }

        // Gobbled processes get no commands, so stdin is closed. Output is drained on its own
        // thread so a full pipe cannot block the process.
        if (pd.gobbler) {
            proc.getOutputStream().close();
            new Thread(new StreamGobbler(proc.getInputStream(), pd.type.name())).start(); // $NON-NLS-1$
        }

        return proc;
    }

    /**
     * Generates command-line arguments for the process based on <param>params</param>.
     * For each argument description in {@link TAProcessDescriptor} will contribute
     *
     * @param pd {@link TAProcessDescriptor} Process descriptor with arguments
     * @param execPath {@link String} program executable path
     * @param params {@link Map<String, String>} user specified system execution parameters
     * @return String[]
     */
    private static String[] generateProcessArguments(TAProcessDescriptor pd, String execPath,
            Map<String, String> params)
    {
        // The executable path is argv[0], followed by one generated value per descriptor argument,
        // in descriptor order.
        List<String> argList = new ArrayList<>();
        argList.add(execPath);
        TAProcessArgument[] args = pd.args;
        if (args != null) {
            for (TAProcessArgument arg : args) {
                argList.add(arg.generate(params));
            }
        }

        return argList.toArray(new String[argList.size()]); // $NON-NLS-1$
    }

    /**
     * @return singleton
     */
    public static synchronized TASystemLauncher getInstance()
    {
        // Lazily created. Synchronization ensures all callers share one launcher.
        TASystemLauncher instanceLoc = instance;
        if (instanceLoc == null) {
            instanceLoc = new TASystemLauncher();
            instance = instanceLoc;
        }
        return instanceLoc;
    }

    /**
     * Checks if a process with the executable's name is running.
     *
     * @return boolean
     */
    @SuppressWarnings("null")
    private static boolean isProcessRunning(String execPath)
    {
        String taskname = new File(execPath).getName();
        String PID = ""; //$NON-NLS-1$

        if (OSDetect.isWindows()) {
            String command =
                    String.format(System.getenv("windir") + "\\system32\\" + "tasklist.exe /FI" //$NON-NLS-1$ //$NON-NLS-2$
                            + " \"IMAGENAME eq %s\" /NH", taskname); //$NON-NLS-1$

            String[] line = runCmd(command).split("\\s+"); //$NON-NLS-1$

            if (line.length >= 2) {
                try {
                    Integer.parseInt(line[1]);
                    PID = line[1];
                } catch (NumberFormatException e) {
                    return false;
                }

            }
        } else if (OSDetect.isUnix()) {
            String command =
                    String.format("ps -e | grep -e \"\\s%s\" | grep -v grep", taskname); // //$NON-NLS-1$ //$NON-NLS-2$

            // Trimmed because ps pads the PID column with leading spaces.
            String[] line = runCmd(command).trim().split("\\s+"); //$NON-NLS-1$

            if (line.length >= 1) {
                try {
                    Integer.parseInt(line[0]);
                    PID = line[0];
                } catch (NumberFormatException e) {
                    LOGGER.severe(e.getMessage());
                }
            }
        }

        if (PID.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Runs system command and returns the output in a String
     *
     * @param command {@link String} to invoke
     * @return {@link String}
     */
    @SuppressWarnings("resource")
    private static String runCmd(String command)
    {
        // Output lines are joined with no separator. Errors are logged, and whatever was read so
        // far is returned, which is empty on failure.
        StringBuffer out = new StringBuffer();
        try {
            Process p;
            // On Unix the command goes through /bin/sh -c so its pipes work. On Windows the string
            // is split on whitespace by exec.
            if (OSDetect.isUnix()) {
                @NonNull String[] cmd = new String[] { //$NON-NLS-1$
                        "/bin/sh", "-c", command //$NON-NLS-1$ //$NON-NLS-2$
                    };
                p = Runtime.getRuntime().exec(cmd);
            } else {
                p = Runtime.getRuntime().exec(command);
            }
            try (BufferedReader input = new BufferedReader(
                    new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line = ""; //$NON-NLS-1$
                while ((line = input.readLine()) != null) {
                    out.append(line);
                }

                input.close();
                p.destroy();
            } catch (Exception err) {
                LOGGER.severe(err.getMessage());
            }
        } catch (Exception err) {
            LOGGER.severe(err.getMessage());
        }

        return out.toString();
    }

    /**
     * Checks if any of the system processes are running
     *
     * @param sysInstance {@link TASystemInstance}
     * @return boolean
     */
    public static boolean serviceIsDown(TASystemInstance sysInstance) {
        for (TAProcessDescriptor pd : sysInstance.getSystem().getDescriptor().processes) {
            if (pd.type == TargetAccessType.SERIAL
                    && sysInstance.getOutputHandler() == null) {
                // Handler has not been started, so the service is considered down
                return true;
            }

            if (sysInstance.isRunning()) {
                return false;
            }
        }

        return true;
    }

    //---------------------------------------------------------------------
    private Map<String, @Nullable Process> sharedServices;

    private Map<String, TASystemInstance> systemsInUse;

    /**
     * Creates a launcher with no services and no systems in use
     */
    public TASystemLauncher()
    {
        sharedServices = new HashMap<>();
        systemsInUse = new HashMap<>();
    }

    /**
     * Allocates or uses already existing system process associated to
     * a system instance
     *
     * @param system {@link TASystem} Instance descriptor for system
     * @param params {@link Map} Arguments map
     * @return {@link TASystemInstance}
     * @throws IOException
     */
    public TASystemInstance acquire(TASystem system, Map<String, String> params) throws IOException
    {
        return acquire(system, params, new HashMap<>());
    }

    /**
     * Allocates or uses already existing system process associated to
     * system instance.<BR>
     * If none of the process start commands associated provide a process, an instance will still be allocated.
     *
     * @param system {@link TASystem} to acquire
     * @param params {@link Map} Arguments for acquiring instance.
     * @param env environment variables for the spawned process
     * @return {@link TASystemInstance}
     * @throws IOException
     */
    public synchronized TASystemInstance acquire(TASystem system, Map<String, String> params,
            Map<String, String> env) throws IOException
    {
        // An existing instance is reused and the params of later calls are ignored. The transient
        // process is relaunched whenever the service is found down.
        String sysId = system.getSystemId();
        TASystemInstance sysInUse = systemsInUse.get(sysId);

        if (sysInUse == null) {
            sysInUse = createTASystemInstance(system, params);
            systemsInUse.put(sysId, sysInUse);
        }

        if (serviceIsDown(sysInUse)) {
            sysInUse.launchTransientProcess(DEFAULT_SCRIPT_TIMEOUT_MS, env);
        }

        return sysInUse;
    }

    /**
     * Creates an instance object from a system:
     *
     * - spawns shared binaries
     * - assigns unique Id to instance
     *
     * @param system TAsystem descriptor for instance
     * @return TASystemInstance spawned or shared processes associated to system
     * @throws IOException
     */
    private TASystemInstance createTASystemInstance(TASystem system, Map<String, String> params)
            throws IOException
    {
        // If several TRANSIENT descriptors exist, the last one wins.
        Map<String, @Nullable Process> services = new HashMap<>();
        TAProcessDescriptor transientPD = null;
        String transientPath = null;

        // Check required binaries / processes
        for (TAProcessDescriptor pd : system.getDescriptor().processes) {
            switch (pd.mode) {
                case SHARED_SERVICE:
                    Process sharedService = sharedServices.get(system.getProcessKey(pd));

                    // A shared service is started only if it is not already tracked and no process
                    // with the same executable name is running. One that is already running but
                    // untracked gives this instance no entry.
                    if (sharedService == null && !isProcessRunning(UtilsText.safeString(system.getPath(pd.type.name())))) {
                        sharedService = createProcess(pd,
                                UtilsText.safeString(system.getPath(pd.type.name())),
                                false, params, null);
                        sharedServices.put(system.getProcessKey(pd), sharedService);
                    }

                    if (sharedService != null) {
                        services.put(system.getProcessKey(pd), sharedService);
                    }
                    break;
                case SERVICE:
                    @Nullable
                    Process service = createProcess(pd,
                            UtilsText.safeString(system.getPath(pd.type.name())),
                            false, params, null);
                    // SERVICE processes are started anew for every instance and are not shared.
                    services.put(system.getProcessKey(pd), service);
                    break;
                case TRANSIENT:
                    transientPD = pd;
                    transientPath = system.getPath(transientPD.type.name());
                    break;
            }
        }

        return new TASystemInstance(system,
                services, params, transientPD, UtilsText.safeString(transientPath));
    }

    /**
     * Destroy all spawned processes for the systems in use
     */
    @SuppressWarnings("null")
    public synchronized void destroyServices()
    {
        for (TASystemInstance sysInst : systemsInUse.values()) {
            TASystem sys = sysInst.getSystem();

            for (TAProcessDescriptor pd :
                sys.getDescriptor().processes) {
                if (pd.mode == TASystemDescriptor.TAProcessMode.SERVICE) {
                    String processKey = sys.getProcessKey(pd);
                    String execPath = TASystem.getExecPath(processKey);
                    String execName = new File(execPath).getName();
                    Process process = sysInst.getService(sys.getProcessKey(pd));

                    ProcessDestroyer.destroy(execName, process, null);
                }
            }
        }

        for (Entry<String, @Nullable Process> entry : sharedServices.entrySet()) {
            String sharedServiceKey = entry.getKey();
            Process process = entry.getValue();
            String execPath = TASystem.getExecPath(sharedServiceKey);
            String execName = new File(execPath).getName();

            ProcessDestroyer.destroy(execName, process, null);
        }
    }

    /**
     * Checks if a system is currently in use
     *
     * @param system {@link TASystem} to check
     * @return boolean
     */
    public synchronized boolean isInUse(TASystem system)
    {
        String sysId = system.getSystemId();

        TASystemInstance sysInUseList = systemsInUse.get(sysId);
        if (sysInUseList != null) {
            return true;
        }

        return false;
    }

    /**
     * Removes the service processes of a system from the shared services
     *
     * @param system {@link TASystem} to remove
     */
    public synchronized void remove(TASystem system)
    {
        // Drops only SERVICE-mode keys from sharedServices. systemsInUse and the processes
        // themselves are left untouched.
        for (TAProcessDescriptor pd : system.getDescriptor().processes) {
            if (pd.mode == TAProcessMode.SERVICE) {
                Process process = sharedServices.remove(system.getProcessKey(pd));
            }
        }
    }
}
