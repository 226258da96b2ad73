/*
 * Runs a flash-programming launch as a DSF reflection sequence. It drops the base launch's
 * process-creation step and adds a step group that attaches to the GDB backend, loads a Python
 * flash script into GDB, optionally erases the whole chip, writes each enabled binary and closes
 * the flash session. The constructor validates the launch parameters and finds the progress dialog
 * handler; any failure status it sets stops the launch before the steps run. The steps share the
 * GDB control service, the parameters and a progress budget: erasing takes a fixed fraction and
 * the rest is split evenly across the write and erase commands. Long GDB calls run on separate
 * threads that block on DSF queries and report to the progress handler.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import com.ralvelor.s32ds.debug.ide.core.DebuggerLaunchSequence;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;
import com.ralvelor.s32ds.debug.ide.core.S32DebuggerErrorStatuses;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerBackend;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.GenericProgressDialogStatusHandler;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerAttributesValidator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateExecutor;
import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.ReflectionSequence;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.mi.service.IMIProcesses;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashProgrammerLaunchSequence extends DebuggerLaunchSequence {
    /**
     * Device ID prefix that selects per-binary fl_erase commands, instead of the -e write option,
     * when no full-chip erase is requested.
     */
    private static final String S32NZ_DEVICE_ID = "S32NZ";

    // ------------- base flash program ------------------------

    private static final String SOURCE_SCRIPT = "${S32DS_GDB_SERVER_DIR}/Debugger/scripts/gdb_extensions/flash/s32flash.py"; //$NON-NLS-N$
    /**
     * Error text used by the constructor when the registered progress handler is missing or is of
     * another type.
     */
    private static final String NO_FLASHING_HANDLER = "Cannot find flash progress handler, required for flashing operation";

    /**
     * Each py template assigns one Python global inside GDB; stepExecuteFlashScript queues these
     * assignments before PY_FLASH_CMD.
     */
    private static final String PY_GDB_TIMEOUT_S = "py _GDB_TIMEOUT = %s"; //$NON-NLS-N$
    /**
     * String values are quoted in their templates, while numeric ones such as the timeout are
     * inserted bare.
     */
    private static final String PY_FLASH_TYPE_S = "py _FLASH_TYPE = \"%s\""; //$NON-NLS-N$
    //  initialization script
    private static final String PY_INIT_SCRIPT_S = "py _INIT_SCRIPT = \"%s\""; //$NON-NLS-N$

    private static final String PY_FLASH_NAME_S = "py _FLASH_NAME = \"%s\""; //$NON-NLS-N$
    /**
     * Queued last in stepExecuteFlashScript, after every assignment.
     */
    private static final String PY_FLASH_CMD = "py flash()"; //$NON-NLS-N$

    /**
     * Full-chip erase command, used only when the chip-erase option is set; when it runs,
     * stepWriteFlash adds neither -e nor any per-binary erase.
     */
    private static final String FL_CHIP_ERASE = "fl_erase_all"; //$NON-NLS-N$
    /**
     * Four placeholders despite the name: verify option, erase option, base-address option and
     * file path. Each option constant ends with a space, so empty and filled options join cleanly,
     * e.g. fl_write_elf -v -e -b 0x8000 /p/a.elf.
     */
    private static final String FL_WRITE_FLASH_ELF_CMD_S_S_S = "fl_write_elf %s%s%s%s"; //$NON-NLS-N$
    /**
     * For raw binaries the address goes in bare, without -b, as the third placeholder, e.g.
     * fl_write -v 0x8000 /p/a.bin. With no address the result has a double space: fl_write -v -e
     * /p/a.bin.
     */
    private static final String FL_WRITE_FLASH_ANY_BINARY_CMD_S_S_S = "fl_write %s%s%s %s"; //$NON-NLS-N$
    private static final String FL_WRITE_FLASH_VERIFY = "-v "; //$NON-NLS-N$
    private static final String FL_WRITE_FLASH_ERASE = "-e "; //$NON-NLS-N$
    private static final String FL_WRITE_FLASH_BASE_ADDRESS = "-b %s "; //$NON-NLS-N$

    /**
     * Sent by stepEndFlash after all writes have finished.
     */
    private static final String FL_CLOSE_CMD = "fl_close"; //$NON-NLS-N$

    /**
     * Takes a start address and a byte length; stepWriteFlash fills in the binary's base address
     * and its file size.
     */
    private static final String FL_ERASE_CMD = "fl_erase %s %s"; //$NON-NLS-N$

    private static final String STEP_EXECUTE_FLASH_SCRIPT = "stepExecuteFlashScript"; //$NON-NLS-N$
    private static final String STEP_MEMORY_ERASE = "stepMemoryErase"; //$NON-NLS-N$
    private static final String STEP_WRITE_FLASH = "stepWriteFlash"; //$NON-NLS-N$
    private static final String STEP_END_FLASH = "stepEndFlash"; //$NON-NLS-N$

    // Erasing progress takes 20% of flashing bar, others tasks share 80% by sub tasks quantity
    private static final double PROGRESS_PART_FOR_ERASING = 0.2;

    // Command interface to gdb
    private IGDBControl commandControl;

    // Process service of GDB
    private IMIProcesses procService;

    /**
     * Backend service that starts the GDB server process; it is looked up in the first step of the
     * S32 group.
     */
    private S32DebuggerBackend gdbServerBackend;

    // Flash parameters validator
    private S32DebuggerFlashProgrammerAttributesValidator validator;
    /**
     * Launch configuration values, read once in the constructor and used by every step.
     */
    private S32DebuggerFlashProgrammerParams params;

    // Progress bar status handler
    private GenericProgressDialogStatusHandler flashStatusHandler;

    // Full progress bar status
    private int fullFlashDialogProgress;

    /**
     * Flash writer progress bar manager. Writes call takes some time, so progress update do
     * through separate thread.
     */
    private class FlashWriterWIthProgressThreadExecutor extends Thread {
        /**
         * Commands are consumed with pop, from the head of the deque. stepWriteFlash fills the
         * deque with push, so the last pushed command runs first.
         */
        private final ArrayDeque<String> COMMANDS;
        private final ArrayDeque<String> BINARY_PATHS;
        /**
         * Total command count, captured before any pop and shown as the denominator of the
         * per-file counter; an S32NZ erase counts as its own entry.
         */
        private final int ELFS_QUANTITY;
        /**
         * Progress units added after each successful command.
         */
        private final int PROGRESS_STEP;
        /**
         * Completed by this thread: with an error status on the first failed command, or normally
         * once all commands succeed.
         */
        private final RequestMonitor PARENT;

        public FlashWriterWIthProgressThreadExecutor(ArrayDeque<String> commands,
                ArrayDeque<String> binaryPaths,
                RequestMonitor parent,
                int progressStep)
        {
            this.COMMANDS = commands;
            this.BINARY_PATHS = binaryPaths;
            this.ELFS_QUANTITY = commands.size();
            this.PARENT = parent;
            this.PROGRESS_STEP = progressStep;
        }

        @Override
        public void run() {
            // One-based index shown in the task name. It advances per command, so a binary with
            // its own erase command appears twice, e.g. as 1 of 4 and then 2 of 4 for a.bin.
            int currentElf = 1;
            while (!COMMANDS.isEmpty()) {
                String command = COMMANDS.pop();
                String binary = BINARY_PATHS.pop();

                flashStatusHandler.setTaskName(
                    NLS.bind(S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammer_flashing_file,
                        new Object[] { binary, currentElf, ELFS_QUANTITY }));

                // The query runs on the ImmediateExecutor, so execute queues the command from this
                // thread; get then blocks until GDB answers or the monitor fails.
                Query<Object> flashWritingQuery = new Query<Object>() {
                    @Override
                    protected void execute(DataRequestMonitor<Object> rm) {
                        queueCommand(command, rm);
                    }
                };
                ImmediateExecutor.getInstance().execute(flashWritingQuery);
                boolean writeFailed = false;
                try {
                    flashWritingQuery.get();
                }
                catch (ExecutionException | InterruptedException e) {
                    writeFailed = true;
                }
                // Checked after every command. When the command fails or tracker is null, the
                // remaining queued commands are never sent and the parent finishes with an error
                // naming the current binary.
                if (writeFailed || S32DebuggerFlashProgrammerLaunchSequence.this.tracker == null) {
                    PARENT.setStatus(new Status(IStatus.ERROR,
                            S32DebuggerFlashProgrammerCoreActivator.getDefault().getBundleId(),
                            NLS.bind(S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammerFlashingProcess_error_message, binary)));
                    PARENT.done();
                    return;
                }

                // Reached only on success, so a failed command adds no progress.
                flashStatusHandler.worked(PROGRESS_STEP);

                // Nothing notifies this local lock, so the wait is a plain pause of about 500 ms
                // between commands. An interrupt only shortens it, and the counter still advances.
                Object waiter = new Object();
                synchronized(waiter) {
                    try {
                        waiter.wait(500);
                    } catch (InterruptedException e) {
                    }
                    currentElf++;
                }
            }
            // All commands succeeded; the monitor is completed with its status left unchanged.
            PARENT.done();
        }
    }

    /**
     * Validation and secure-debugging results are written into the launch monitor as statuses
     * rather than thrown.
     */
    public S32DebuggerFlashProgrammerLaunchSequence(DsfSession session, Map<String, Object> attributes, RequestMonitorWithProgress rm) {
        super(session, attributes, rm);
        ILaunchConfiguration lc = launch.getLaunchConfiguration();
        this.params = S32DebuggerFlashProgrammerParams.getParams(lc);

        validator = new S32DebuggerFlashProgrammerAttributesValidator();
        RcpStatusHandler handler =
            RcpStatusHandlers.getStatusHandlerService().getStatusHandler("com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.flashingProgressStatusHandler");

        // The handler is looked up by a fixed id and must be a GenericProgressDialogStatusHandler;
        // otherwise the launch fails with NO_FLASHING_HANDLER.
        if(handler != null && handler instanceof GenericProgressDialogStatusHandler) {
            flashStatusHandler = (GenericProgressDialogStatusHandler)handler;

            // Total progress units of the dialog; stepMemoryErase and stepWriteFlash divide this
            // budget between them.
            fullFlashDialogProgress = flashStatusHandler.getFullTaskProgress();

            // A non-OK validation result is placed on the monitor as it is, and no credentials are
            // requested.
            IStatus status = validator.validateFlashParameters(params, true);
            if(status.isOK()) {
                // Obtain keyword for secure debugging.
                if(params.isInitialCore() && params.isUseSecureDebugging()) {
                    if("PWD".equals(params.getSecureDebuggingType())) { // Do not start Smart Card connection, provide keyword
                        // The status returned by the credential request becomes the monitor's
                        // status, so a non-OK result ends the launch.
                        rm.setStatus(getSecureDebuggingKeyWord());
                    }
                    else {
                        rm.setStatus(getSmartCardPassword());
                    }
                }
            }
            else {
                rm.setStatus(status);
            }
        }
        else {
            rm.setStatus(new Status(IStatus.ERROR, S32DebuggerFlashProgrammerCoreActivator.getDefault().getBundleId(),
                NO_FLASHING_HANDLER));
        }
        // Any failure status set here ends the launch in DebuggerLaunchSequence.run, before any
        // step runs.
    }

    /**
     * Queue command in GDB server command line.
     * @param command command to queue
     * @param rm request monitor
     */
    private void queueCommand(String command, RequestMonitor rm) {
        // An empty command completes the monitor at once without reaching GDB.
        if(command.isEmpty()) {
            rm.done();
        }
        else {
            // Sent as a CLI command in the control's context. The wrapping DataRequestMonitor runs
            // on the session executor and passes its completion and any error status on to rm.
            commandControl.queueCommand(new CLICommand(commandControl.getContext(), command),
                new DataRequestMonitor(getExecutor(), rm));
        }
    }

    @Override
    protected String[] getExecutionOrder(String group) {
        if(GROUP_TOP_LEVEL.equals(group)) {
            // Copied into an ArrayList because a list from Arrays.asList is fixed-size, and
            // removeAll and add would throw on it. stepDataModelInitializationComplete must be
            // present: otherwise indexOf gives -1 and add throws.
            List<String> orderList = new ArrayList<String>(
                        Arrays.asList(
                                super.getExecutionOrder(GROUP_TOP_LEVEL)));
            // The flashing launch runs without the base stepNewProcess step.
            orderList.removeAll(
                Arrays.asList("stepNewProcess"));
            // Insert the group right before data model initialization completes.
            orderList.add(
                orderList.indexOf("stepDataModelInitializationComplete"),
                    "GROUP_S32Debugger");
            return orderList.toArray(new String[orderList.size()]);
        }
        else if("GROUP_S32Debugger".equals(group)) {
            // Steps run top to bottom. The four flashing steps each test for a shutdown first, so
            // a failure in the first two steps skips the GDB work but still reaches
            // stepDebuggerCleanup.
            return new String[] {
                // Attach session to backend.
                "stepInitializeDebuggerFinalLaunchSequence",
                "stepInitializeGdbServerProcess",
                STEP_EXECUTE_FLASH_SCRIPT,
                STEP_MEMORY_ERASE,
                STEP_WRITE_FLASH,
                STEP_END_FLASH,
                "stepDebuggerCleanup",
            };
        }
        else {
            // Other groups keep the base launch order.
            return super.getExecutionOrder(group);
        }
    }

    /**
     * Init thread and prepare connection to established GDB server
     * @param rm request monitor to update status
     */
    @Execute
    public void stepInitializeDebuggerFinalLaunchSequence(RequestMonitor rm) {
        // Creates the tracker that the write and erase threads later test for null.
        tracker = new DsfServicesTracker(
            S32DebuggerFlashProgrammerCoreActivator.getContext(),
            getSession().getId());
        gdbServerBackend = tracker.getService(S32DebuggerBackend.class);
        // A missing service calls shutdownOnError, but rm is completed without an error status.
        // The sequence therefore continues to the next steps, which check
        // S32DSGdbLaunch.isShutdowned before using GDB.
        if(gdbServerBackend == null) {
            shutdownOnError("com.ralvelor.s32ds.debug.ide.s32debugger.ui.gdbErrorStatusHandler",
                S32DebuggerErrorStatuses.getGDBNoBackendStatus());
            rm.done();
            return;
        }

        commandControl = tracker.getService(IGDBControl.class);
        if(commandControl == null) {
            shutdownOnError("com.ralvelor.s32ds.debug.ide.s32debugger.ui.gdbErrorStatusHandler",
                S32DebuggerErrorStatuses.getGDBNoControlStatus());
            rm.done();
            return;
        }

        procService = tracker.getService(IMIProcesses.class);
        if(procService == null) {
            shutdownOnError("com.ralvelor.s32ds.debug.ide.s32debugger.ui.gdbErrorStatusHandler",
                S32DebuggerErrorStatuses.getGDBNoStatusProcessor());
            rm.done();
            return;
        }

        // User client commands go out as one CLI command with a newline appended. Their result
        // completes this step, so a GDB error here fails it.
        if(!params.getClientCommands().isEmpty()) {
            String gdbSetCommands = params.getClientCommands() + "\n"; //$NON-NLS-1$
            queueCommand(gdbSetCommands, rm);
        }
        else {
            rm.done();
        }
    }

    /**
     * Called by the sequence when a later step fails, so cleanUp also runs on the failure path.
     */
    @RollBack("stepInitializeDebuggerFinalLaunchSequence")
    public void rollBackInitializeFinalLaunchSequence(RequestMonitor rm) {
        cleanUp();
        rm.done();
    }

    @org.eclipse.cdt.dsf.concurrent.ReflectionSequence.Execute
    /**
     * Initialize GDB server process with required parameters
     * @param rm request monitor
     */
    public void stepInitializeGdbServerProcess(RequestMonitor rm) {
        flashStatusHandler.setTaskName(S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammer_board_initializing);

        // The server is started only if the launch is not already shut down. A failed start calls
        // shutdownOnError with no status, and the step still completes normally.
        if(!S32DSGdbLaunch.isShutdowned(launch) && !gdbServerBackend.initializeGdbServerProcess()) {
            shutdownOnError("com.ralvelor.s32ds.debug.ide.s32debugger.ui.gdbErrorStatusHandler", null);
        }
        rm.done();
    }

    /**
     * Execute all required commands to initialize and start flashing
     */
    @Execute
    public void stepExecuteFlashScript(RequestMonitor rm) {
        // After a shutdown there is no GDB to send the script to.
        if(S32DSGdbLaunch.isShutdowned(launch)) {
            rm.done();
            return;
        }
        // The ${S32DS_GDB_SERVER_DIR} variable is substituted, and the path is passed through Path
        // to normalize separators before GDB sources the script.
        String source = SOURCE_SCRIPT;
        String s = DebuggerUtils.substitute(source);
        Path normalized = new Path(s);
        s = normalized.toString();
        // The set-up commands use throwaway monitors, so their failures are not reported; only the
        // final py flash() call completes rm.
        queueCommand(String.format("source %s", s), new ImmediateRequestMonitor()); //$NON-NLS-N$
        queueCommand(String.format(PY_FLASH_TYPE_S, params.getFlashType()), new ImmediateRequestMonitor()); //$NON-NLS-1$
        queueCommand(String.format("py _PROBE_IP = \"%s\"", validator.getVirtualIP()), new ImmediateRequestMonitor()); //$NON-NLS-N$
        queueCommand(String.format("py _JTAG_SPEED = %s", params.getJtagSpeedKHz()), new ImmediateRequestMonitor()); //$NON-NLS-N$

        boolean doLaunchServer = params.isDoLaunchServer();
        if (doLaunchServer) {
            // Logging should be enabled only local GDB server is used
            queueCommand(String.format("py _IS_LOGGING_ENABLED = %s", params.isLogEnabled() ? "True" : "False"), new ImmediateRequestMonitor()); //$NON-NLS-N$
        }
        else {
            // Logging is disabled when the GDB server is not launched locally
            queueCommand(String.format("py _IS_LOGGING_ENABLED = %s", "False"), new ImmediateRequestMonitor()); //$NON-NLS-1$ //$NON-NLS-N$
        }

        queueCommand(String.format("py _GDB_SERVER_PORT = %s", params.getServerPort()), new ImmediateRequestMonitor()); //$NON-NLS-N$
        queueCommand(String.format(PY_GDB_TIMEOUT_S, params.getRemoteTimeoutInSeconds()), new ImmediateRequestMonitor());

        // Without reset, the delay is 0 and the reset type is the Python value None.
        boolean doResetAndDelay = params.isDoResetAndDelay();
        if (doResetAndDelay) {
            String delayInMSeconds = params.getDelayInMSeconds();
            queueCommand(String.format("py _RESET_DELAY = %s", delayInMSeconds), new ImmediateRequestMonitor()); //$NON-NLS-N$
        }
        else {
            queueCommand(String.format("py _RESET_DELAY = %s", 0), new ImmediateRequestMonitor()); //$NON-NLS-N$
        }

        String resetTypeCommand = doResetAndDelay
        ? String.format("py _RESET_TYPE = \"%s\"", "default") : "py _RESET_TYPE = None";
        queueCommand(resetTypeCommand, new ImmediateRequestMonitor()); //$NON-NLS-N$

        if (params.isUseSecureDebugging()) {
            queueCommand(String.format("py _SECURE_TYPE = \"%s\"", params.getSecureDebuggingType()), new ImmediateRequestMonitor()); //$NON-NLS-N$
            // Backslashes are doubled before quotes are escaped, so the key stays a valid Python
            // string literal. For example, a"b\ becomes a\"b\\; the reverse order would also
            // double the backslashes added in front of quotes.
            queueCommand(String.format("py _SECURE_KEY = \"%s\"", keyWord.replace("\\", "\\\\").replace("\"", "\\\"")), new ImmediateRequestMonitor()); //$NON-NLS-N$
        }

        queueCommand(String.format("py _SOC_NAME = \"%s\"", params.getDeviceId()), new ImmediateRequestMonitor()); //$NON-NLS-N$

        // The initialization script path gets the same variable substitution and normalization as
        // the flash script.
        String initScript = DebuggerUtils.substitute(params.getInitializationScript());
        normalized = new Path(initScript);
        queueCommand(String.format(PY_INIT_SCRIPT_S, normalized.toString()), new ImmediateRequestMonitor()); //$NON-NLS-N$

        queueCommand(String.format(PY_FLASH_NAME_S, params.getFlashName()), new ImmediateRequestMonitor()); //$NON-NLS-N$

        // Queued after all the assignments above, so they are sent first; the result of this call
        // decides whether the step succeeds.
        queueCommand(PY_FLASH_CMD, rm); //$NON-NLS-N$
    }

    @Execute
    public void stepMemoryErase(RequestMonitor rm) {
        if(!S32DSGdbLaunch.isShutdowned(launch)) {
            // The full-chip erase runs on its own thread because Query.get blocks until GDB
            // answers.
            boolean chipErase = params.isFlashMemoryErase();
            if(chipErase) {
                (new Thread(() -> {
                    flashStatusHandler.setTaskName(S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammer_memory_erasing);
                    Query<Object> flashClosingQuery = new Query<Object>() {
                        @Override
                        protected void execute(DataRequestMonitor<Object> rm) {
                            queueCommand(FL_CHIP_ERASE, rm);
                        }
                    };
                    ImmediateExecutor.getInstance().execute(flashClosingQuery);
                    boolean eraseFailed = false;
                    try {
                        flashClosingQuery.get();
                    }
                    catch (ExecutionException | InterruptedException e) {
                        eraseFailed = true;
                    }
                    // A failed erase or a null tracker ends the step with the erase error, and the
                    // erase share of the progress is not added.
                    if (eraseFailed || tracker == null) {
                        rm.setStatus(new Status(IStatus.ERROR,
                                S32DebuggerFlashProgrammerCoreActivator.getDefault().getBundleId(),
                                S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammerErasingMemory_error_message));
                        rm.done();
                    }
                    else {
                        // Erasing takes 20% of the current budget, and the rest stays for
                        // stepWriteFlash: with 100 units, 20 are added here and 80 remain.
                        int progressMade = (int) (fullFlashDialogProgress * PROGRESS_PART_FOR_ERASING);
                        flashStatusHandler.worked(progressMade);
                        fullFlashDialogProgress -= progressMade;
                        rm.done();
                    }
                })).start();
            }
            else {
                rm.done();
            }
        }
        else {
            rm.done();
        }
    }

    @Execute
    public void stepWriteFlash(RequestMonitor rm) {
        if(!S32DSGdbLaunch.isShutdowned(launch)) {
            // When a full-chip erase has already run, neither the -e option nor a per-binary
            // fl_erase is used.
            boolean flashErase = params.isFlashMemoryErase();

            Map<String, String> idToBinaryMap = params.getIdToBinaryMap();
            Map<String, String> binaryIdToBinaryTypeMap = params.getBinaryIdToBinaryTypeMap();
            Map<String, String> binariIdIsEnabledMap = params.getBinaryIdIsEnabledMap();
            Map<String, String> binaryIdToProjectNameMap = params.getBinaryIdToProjectNameMap();
            Map<String, String> binaryIdToBaseAddressMap = params.getBinaryIdToBaseAddressMap();
            boolean verifyAfterWrite = params.isVerifyAfterWrite();

            // Erasing is handled through GDB call, so one more step here
            int elfsEnabled = 1;
            // S32NZ without a full-chip erase runs one erase command, so one more step, per binary
            boolean eraseEachBinary = !flashErase && params.getDeviceId().startsWith(S32NZ_DEVICE_ID);
            // Counts progress shares. Two enabled binaries on S32NZ without a chip erase give 1 +
            // 2 + 2 = 5 shares, so with 100 units each command adds 20. After a chip erase leaves
            // 80 units, two binaries give 3 shares of 26 units each.
            for(String binaryId : idToBinaryMap.keySet()) {
                String enabled = binariIdIsEnabledMap.get(binaryId);
                if("enabled".equals(enabled)) {
                    elfsEnabled += eraseEachBinary ? 2 : 1;
                }
            }

            // Integer division; the remainder and the extra first share are not consumed in this
            // step.
            int progressStep = fullFlashDialogProgress / elfsEnabled;

            ArrayDeque<String> commands = new ArrayDeque<String>();
            ArrayDeque<String> binaries = new ArrayDeque<String>();

            for (String binaryId : idToBinaryMap.keySet()) {
                String enabled = binariIdIsEnabledMap.get(binaryId);
                if("disabled".equals(enabled))
                    continue; // Skip this element, it is 'off'

                // If the substituted path does not exist, it is resolved against the binary's
                // project, found by name.
                String binaryPath = DebuggerUtils.substitute(idToBinaryMap.get(binaryId));

                if(!Files.exists(Paths.get(binaryPath))) {
                    binaryPath = DebuggerUtils.getAbsoluteBinaryPathByProjectName(
                        binaryIdToProjectNameMap.get(binaryId), binaryPath);
                }

                String verifyStr = "";
                if(verifyAfterWrite) {
                    verifyStr = FL_WRITE_FLASH_VERIFY;
                }

                String baseAddr = binaryIdToBaseAddressMap.get(binaryId);
                // Addresses are normalized to hex form: 8000 becomes 0x8000, while 0x8000 and an
                // empty value are left unchanged.
                if(!baseAddr.isEmpty() && !baseAddr.startsWith("0x")) {
                    baseAddr = "0x" + baseAddr;
                }

                String eraseStr = "";
                String eraseCommand = "";
                // Default flash erase procedure
                if(!flashErase) {
                    // Big hammer approach. For S32NZ use fl_erase
                    if(params.getDeviceId().startsWith(S32NZ_DEVICE_ID)) {
                        File file = (new Path(binaryPath)).toFile();
                        // File.length gives the byte count to erase from the base address; for a
                        // file that does not exist it returns 0.
                        eraseCommand = String.format(FL_ERASE_CMD, baseAddr, file.length());
                    }
                    else {
                        // Erase through the write command option.
                        eraseStr = FL_WRITE_FLASH_ERASE;
                    }
                }

                String command;
                if("elf".equals(binaryIdToBinaryTypeMap.get(binaryId))) {
                    if(!baseAddr.isEmpty()) {
                        // Only ELF writes wrap the address in the -b option; an empty address
                        // leaves the option out.
                        baseAddr = String.format(FL_WRITE_FLASH_BASE_ADDRESS, baseAddr);
                    }
                    command = String.format(FL_WRITE_FLASH_ELF_CMD_S_S_S, verifyStr, eraseStr, baseAddr, binaryPath);
                }
                else {
                    command = String.format(FL_WRITE_FLASH_ANY_BINARY_CMD_S_S_S, verifyStr, eraseStr, baseAddr, binaryPath);
                }

                IPath path = new Path(binaryPath);
                // push adds at the head, so binaries are written in the reverse of the map's
                // iteration order.
                commands.push(command);
                binaries.push(path.toFile().getName());
                // Command for erasing current block.
                if(!eraseCommand.isEmpty()) {
                    // Pushed after its write command, the erase lands ahead of it and is popped
                    // first, so each block is erased before it is written.
                    commands.push(eraseCommand);
                    binaries.push(path.toFile().getName());
                }
            }

            // The thread takes over rm and completes it; this step returns at once.
            new FlashWriterWIthProgressThreadExecutor(commands, binaries, rm, progressStep).start();
        }
        else {
            rm.done();
        }
    }

    @Execute
    public void stepEndFlash(RequestMonitor rm) {
        // fl_close runs on its own thread because the query blocks.
        if(!S32DSGdbLaunch.isShutdowned(launch)) {
            (new Thread(() -> {
                Query<Object> flashClosingQuery = new Query<Object>() {
                    @Override
                    protected void execute(DataRequestMonitor<Object> rm) {
                        queueCommand(FL_CLOSE_CMD, rm);
                    }
                };
                ImmediateExecutor.getInstance().execute(flashClosingQuery);
                try {
                    flashClosingQuery.get();
                }
                catch (ExecutionException | InterruptedException e) {
                    // A failed close ends the step with the exception's message, and the finished
                    // text is not shown.
                    rm.setStatus(new Status(IStatus.ERROR,
                            S32DebuggerFlashProgrammerCoreActivator.getDefault().getBundleId(),
                            e.getLocalizedMessage(), e));
                    rm.done();
                    return;
                }

                flashStatusHandler.setTaskName(S32DebuggerFlashProgrammerMessages.S32DebuggerFlashProgrammer_flashing_finished);
                flashStatusHandler.setSubTask("");

                // Pauses for about 1.5 s after the finished text is set, before the step
                // completes; nothing notifies the lock.
                Object waiter = new Object();
                synchronized(waiter) {
                    try {
                        waiter.wait(1500);
                    } catch (InterruptedException e) {
                    }
                }
                rm.done();
            })).start();
        }
        else {
            rm.done();
        }
    }

    @Execute
    public void stepDebuggerCleanup(RequestMonitor rm) {
        // Runs the same cleanUp as the rollback path, reached here at the normal end of the group.
        cleanUp();
        rm.done();
    }
}
