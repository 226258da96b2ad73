/*
 * Tracks one acquired system: the services started for it, a parameter map carrying a unique
 * instance id, and one transient process that can be launched, fed commands, waited on and shut
 * down. launchTransientProcess starts the process through TASystemLauncher.createProcess, starts
 * an output-handler thread and a wait-handler thread around it, and opens a UTF-8 writer on its
 * stdin. sendCommands, waitForTransientProcess and terminate all read that shared transient state.
 * terminate sends a quit command chosen by system type, stops both handlers, destroys the process
 * and clears the transient state while keeping its launch inputs.
 */
package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction.ExecStatus;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor.TAProcessDescriptor;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TASystemInstance {
    /**
     * Holds the launch inputs (descriptor and executable path) plus everything a launch creates;
     * the launch-created fields stay null until launchTransientProcess fills them and return to
     * null after cleanup.
     */
    public static class TransientProcess {
        public @Nullable TAProcessDescriptor descriptor;
        public String execPath;
        public @Nullable Process process;
        public @Nullable BufferedWriter out;
        public @Nullable ProcessOutputHandler outHandler;
        public @Nullable ProcessWaitHandler waitHandler;
        public @Nullable Thread outHandlerThread;
        public @Nullable Thread waitHandlerThread;

        public TransientProcess(@Nullable TAProcessDescriptor procDescriptor, String procExecPath) {
            this.descriptor = procDescriptor;
            this.execPath = procExecPath;
        }

        /**
         * Close failures are logged, not thrown, so cleanup always finishes; descriptor and
         * execPath are kept, so a later launchTransientProcess reuses the same executable and
         * arguments.
         */
        public void cleanup() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOGGER.severe(e.getMessage());
                }
            }
            this.process = null;
            this.outHandler = null;
            this.waitHandler = null;
            this.outHandlerThread = null;
            this.waitHandlerThread = null;
        }
    }

    /**
     * Parameter name used to denote assigned id for an instance when executing a
     * validation or a job to a certain system.
     */
    public static final String INSTANCE_ID_PARAM = "INSTANCE_ID"; //$NON-NLS-1$

    protected static final Logger LOGGER = LogManager.getLogger(TASystemInstance.class);

    public static final String CMD_QUIT_CMD = "exit"; //$NON-NLS-1$
    //---------------------------------------------------------------------
    /** Global ID counter used to assign unique ID's to each instance */
    private static long nextID = 0;

    public static final String GDB_PY_QUIT_CMD = "quit"; //$NON-NLS-1$

    /**
     * Bounds only the join on the output-handler thread in terminate; the wait-handler thread is
     * joined with no bound.
     */
    private static final long OUTPUT_HANDLER_WAIT_TIMEOUT = 2000; // millisecond;

    private TASystem system;

    /**
     * Filled by copying the constructor's map, so entries the caller adds to its own map later are
     * not seen here.
     */
    private Map<String, @Nullable Process> services = new HashMap<>();

    private Map<String, String> params;

    private @Nullable TransientProcess trans;

    private boolean recycled;

    private long instanceId;

    private static long getNextId() {
        // Post-increment hands out the current value and then advances it: with nextID at 5 this
        // returns 5 and leaves 6.
        return nextID++;
    }

    public TASystemInstance(TASystem instSystem, Map<String, @Nullable Process> instServices,
            Map<String, String> instParams, @Nullable TAProcessDescriptor transientDescriptor,
            String transientExecPath) {
        this.system = instSystem;
        this.services.putAll(instServices);
        // A fresh map receives the caller's entries, then INSTANCE_ID is written last, replacing
        // any caller value under that key; the third instance created gets "2".
        this.params = new HashMap<>();
        this.params.putAll(instParams);
        this.trans = new TransientProcess(transientDescriptor, transientExecPath);
        this.instanceId = TASystemInstance.getNextId();
        this.params.put(TASystemInstance.INSTANCE_ID_PARAM, String.valueOf(instanceId));
    }

    public long getId() {
        return instanceId;
    }

    @SuppressWarnings("null")
    public @Nullable OutputStream getInputStream() {
        TransientProcess transLoc = this.trans;
        return transLoc != null ? (transLoc.process != null ? transLoc.process.getOutputStream() : null) : null;
    }

    @SuppressWarnings("null")
    public @Nullable ProcessOutputHandler getOutputHandler() {
        TransientProcess transLoc = this.trans;
        return transLoc != null ? transLoc.outHandler : null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public @Nullable Process getService(String procId) {
        return services.get(procId);
    }

    public TASystem getSystem() {
        return system;
    }

    @SuppressWarnings("null")
    public @Nullable ProcessWaitHandler getWaitHandler() {
        TransientProcess transLoc = this.trans;
        return transLoc != null ? transLoc.waitHandler : null;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isRunning() {
        TransientProcess transLoc = this.trans;
        // Reports false before a launch and after cleanup, because cleanup drops the process
        // reference.
        return transLoc != null ? (transLoc.process != null ? transLoc.process.isAlive() : false) : false;
    }

    public void launchTransientProcess(long timeout, Map<String, String> envParams) throws IOException {
        TransientProcess transLoc = this.trans;
        if (transLoc != null) {
            LOGGER.log(Level.INFO, Messages.StartConnectionServer_0, transLoc.execPath);
            // The current params, including INSTANCE_ID and any updateParam changes, become the
            // command-line arguments; envParams are added to the child environment.
            transLoc.process = TASystemLauncher.createProcess(transLoc.descriptor, transLoc.execPath, true, params,
                    envParams);
            // The output handler thread starts first because the wait handler is built around that
            // thread together with the timeout.
            transLoc.outHandler = new ProcessOutputHandler(transLoc.process);
            transLoc.outHandlerThread = new Thread(transLoc.outHandler);
            transLoc.outHandlerThread.start();

            transLoc.waitHandler = new ProcessWaitHandler(Objects.requireNonNull(transLoc.outHandlerThread), timeout);
            transLoc.waitHandlerThread = new Thread(transLoc.waitHandler);
            transLoc.waitHandlerThread.start();

            // Opened last, after both handler threads are started; sendCommands writes through
            // this writer.
            transLoc.out = new BufferedWriter(
                    new OutputStreamWriter(Objects.requireNonNull(transLoc.process).getOutputStream(),
                            StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns false when no launch has created the handlers. Commands are written only while the
     * wait handler is in the RUNNING, CANCELLED or TIMED_OUT state; in any other state, or on a
     * write error, ResourceNotFoundException is thrown. Each command gets its own line and all are
     * flushed together at the end.
     */
    public boolean sendCommands(String... commands) throws ResourceNotFoundException {
        TransientProcess transLoc = this.trans;
        if (transLoc != null) {
            if (transLoc.waitHandler != null && transLoc.outHandler != null) {
                ProcessWaitHandler waitHandlerLoc = transLoc.waitHandler;
                if (waitHandlerLoc != null && (waitHandlerLoc.getState() == ExecStatus.RUNNING
                        || waitHandlerLoc.getState() == ExecStatus.CANCELLED
                        || waitHandlerLoc.getState() == ExecStatus.TIMED_OUT)) {
                    try {
                        BufferedWriter outLoc = transLoc.out;
                        if (outLoc != null) {
                            for (String command : commands) {
                                outLoc.write(command);
                                outLoc.newLine();
                            }
                            outLoc.flush();
                        }
                        // True is returned even if the writer is null, in which case nothing was
                        // written.
                        return true;
                    } catch (IOException e) {
                        throw new ResourceNotFoundException(Messages.ConnectionServerDown_0);
                    }
                } else {
                    throw new ResourceNotFoundException(Messages.ConnectionServerDown_0);
                }
            } else
                return false;
        } else
            return false;
    }

    public void setRecycled() {
        this.recycled = true;
    }

    @SuppressWarnings("resource")
    public boolean terminate(String @Nullable [] processesPID) throws ResourceNotFoundException {
        TransientProcess transLoc = this.trans;
        if (transLoc != null) {
            ProcessWaitHandler waitHandlerLoc = transLoc.waitHandler;
            ProcessOutputHandler outHandlerLoc = transLoc.outHandler;
            if (waitHandlerLoc != null && outHandlerLoc != null) {
                // Types other than GDB_PY and SERIAL keep the empty string, so sendCommands writes
                // just a bare newline.
                String quitCommand = ""; //$NON-NLS-1$
                boolean isGdbPy = false;
                switch (getSystem().getDescriptor().type) {
                    case GDB_PY:
                        isGdbPy = true;
                        quitCommand = TASystemInstance.GDB_PY_QUIT_CMD;
                        break;
                    case SERIAL:
                        quitCommand = TASystemInstance.CMD_QUIT_CMD;
                        break;
                    default:
                        break;
                }
                try {
                    sendCommands(quitCommand); // Try to send defined quit command
                } catch (ResourceNotFoundException e) {
                    // The process may have already finished; continue with the release below
                    LOGGER.warning(e.getMessage());
                }

                // On Unix, additionally send a SIGINT to the GDB PY process
                if (UtilsText.isArrayEmpty(processesPID) && isGdbPy && OSDetect.isUnix()) {
                    // Runs only when the caller passed no PIDs. The pipeline drops lines
                    // containing "jre" or "grep", keeps lines matching execPath, and prints the
                    // second column, the PID in ps -aux output.
                    String cmd = new StringBuilder("ps -aux | grep -v jre | grep -v grep | grep ") //$NON-NLS-1$
                            .append(transLoc.execPath).append(" | awk '{print $2}'").toString(); //$NON-NLS-1$

                    Runtime runtime = Runtime.getRuntime();

                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(runtime.exec(new String[] { "/bin/sh", "-c", cmd }).getInputStream(), //$NON-NLS-1$ //$NON-NLS-2$
                                    Charset.forName("UTF-8")))) { //$NON-NLS-1$
                        String pid = null;
                        String inputLine = null;
                        // Only the last line read is kept, so with several matching processes just
                        // the last PID gets SIGINT.
                        while ((inputLine = in.readLine()) != null) {
                            pid = inputLine;
                        }

                        if (pid != null) {
                            cmd = new StringBuilder("kill -INT ").append(pid).toString(); //$NON-NLS-1$
                            Process p = Runtime.getRuntime().exec(cmd);
                            // Blocks until the kill command exits before the handlers are stopped.
                            p.waitFor();
                        }
                    } catch (InterruptedException | IOException e) {
                        LOGGER.severe(new StringBuilder().append("Could not send SIGINT to GDB PY : ") //$NON-NLS-1$
                                .append(e.getMessage()).toString());
                    }
                }

                // The wait handler is cancelled and joined with no limit before the output handler
                // is touched; the output thread join is capped at OUTPUT_HANDLER_WAIT_TIMEOUT.
                try {
                    // Cancel wait and output handlers
                    waitHandlerLoc.cancel();
                    if (transLoc.waitHandlerThread != null) {
                        transLoc.waitHandlerThread.join();
                    }
                    outHandlerLoc.cancel();
                    if (transLoc.outHandlerThread != null) {
                        transLoc.outHandlerThread.join(OUTPUT_HANDLER_WAIT_TIMEOUT);
                    }
                } catch (InterruptedException ie) {
                    // Should not happen
                    LOGGER.warning(ie.getLocalizedMessage());
                    // An interrupt returns false and skips destroy and cleanup, leaving the
                    // transient state as it was.
                    return false;
                }

                // Cleanup
                String execName = new File(transLoc.execPath).getName();
                ProcessDestroyer.destroy(execName, transLoc.process, processesPID);

                transLoc.cleanup();
                return true;
            }
            // True is also returned when the handlers were never created, so calling terminate
            // before a launch is not treated as a failure.
            return true; // no handlers defined
        }
        return true;// no trans defined
    }

    /**
     * Writes into the same map the constructor built, so it can also replace INSTANCE_ID; the
     * change is used by the next launchTransientProcess.
     */
    public void updateParam(String name, String value) {
        this.params.put(name, value);
    }

    /**
     * Polls the wait handler state every stepTimeout ms, returning true as soon as it is not
     * RUNNING and false once the elapsed count passes timeout. With timeout 1000 and step 300, it
     * checks at 0, 300, 600 and 900, then the count reaches 1200 and it returns false. With step 0
     * the count never grows, so the loop continues until the state changes. Returns true when
     * nothing was launched.
     */
    public boolean waitForTransientProcess(long timeout, long stepTimeout) {
        TransientProcess transLoc = this.trans;
        if (transLoc != null) {
            if (transLoc.waitHandler != null && transLoc.outHandler != null) {
                long crtTimeout = 0;
                while (crtTimeout <= timeout) {
                    if (Objects.requireNonNull(transLoc.waitHandler).getState() != ExecStatus.RUNNING)
                        return true;
                    try {
                        // An interrupted sleep is logged and the elapsed count still advances by a
                        // full step.
                        Thread.sleep(stepTimeout);
                    } catch (InterruptedException ie) {
                        LOGGER.severe(ie.getMessage());
                    }
                    crtTimeout += stepTimeout;
                }

                // Still running
                return false;
            }
            return true;
        }
        return true;
    }
}
