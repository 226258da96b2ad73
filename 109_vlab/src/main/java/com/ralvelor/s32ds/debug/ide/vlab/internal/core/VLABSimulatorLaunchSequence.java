/*
 * Runs the launch steps that bring up GDB against a VLAB simulator and a program on it, driven by
 * parameters read from the launch configuration. It takes the inherited top-level step order,
 * drops the new-process step, and inserts a VLAB step group that the reflection sequence runs in
 * the listed order. The first step of that group looks up the backend, GDB control and process
 * services and stores them in fields, so every later step depends on it running first. Each step
 * either queues one GDB command, whose completion finishes the step, or calls rm.done itself. When
 * a backend call fails, the step calls shutdownOnError and returns without completing rm.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import com.ralvelor.s32ds.debug.ide.core.DebuggerLaunchSequence;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.vlab.core.VLABSimulatorCoreActivator;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorAttributesValidator;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorParams;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorStartupParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ReflectionSequence;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.service.IMemory;
import org.eclipse.cdt.dsf.gdb.service.IGDBMemory;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.IMIProcesses;
import org.eclipse.cdt.dsf.mi.service.MIBreakpointsManager;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

public class VLABSimulatorLaunchSequence extends DebuggerLaunchSequence {

	private static final String STEP_DATA_MODEL_INITIALIZATION_COMPLETE = "stepDataModelInitializationComplete"; //$NON-NLS-1$

	private static final String STEP_NEW_PROCESS = "stepNewProcess"; //$NON-NLS-1$
	
	private static final String STEP_INITIALIZE_SIMULATOR_FINAL_LAUNCH_SEQUENCE = "stepInitializeSimulatorFinalLaunchSequence"; //$NON-NLS-1$

	private static final String STEP_EXECUTE_VLAB_SERVER_COMMAND = "stepExecuteVLABServerCommand"; //$NON-NLS-1$

	private static final String STEP_INITIALIZE_SIMULATOR = "stepInitializeSimulator"; //$NON-NLS-1$

	private static final String STEP_DEBUGGER_CLEANUP = "stepDebuggerCleanup"; //$NON-NLS-1$
	
	private static final String STEP_EXECUTE_USER_RUN_COMMANDS = "stepExecuteUserRunCommands"; //$NON-NLS-1$

	private static final String STEP_RESUME = "stepResume"; //$NON-NLS-1$
	
	private static final String STEP_SET_BREAKPOINT = "stepSetBreakpoint"; //$NON-NLS-1$

	private static final String STEP_SET_PC = "stepSetPc"; //$NON-NLS-1$

	private static final String STEP_START_TRACKING_BREAKPOINTS = "stepStartTrackingBreakpoints"; //$NON-NLS-1$

	private static final String STEP_INITIALIZE_MEMORY = "stepInitializeMemory"; //$NON-NLS-1$

	private static final String STEP_ASSIGN_P_ID_TO_CONTAINER = "stepAssignPIdToContainer"; //$NON-NLS-1$

	private static final String STEP_LOAD_IMAGE = "stepLoadImage"; //$NON-NLS-1$

	private static final String STEP_LOAD_SYMBOLS = "stepLoadSymbols"; //$NON-NLS-1$

	private static final String STEP_CONNECT_TO_SIMULATOR = "stepConnectToSimulator"; //$NON-NLS-1$

	private static final String STEP_EXECUTE_INIT_COMMANDS = "executeInitCommands"; //$NON-NLS-1$
	
	private static final String STEP_RUN_SIMULATION = "stepRunSimulation"; //$NON-NLS-1$
	
	/**
	 * Command templates are filled with String.format, and every command is sent through
	 * queueCommand wrapped in a CLICommand.
	 */
	private static final String CONTINUE_CMD = "-exec-continue";
	private static final String TBREAK_S = "tbreak %s";
	private static final String SET_PC_S = "set $pc=0x%s";
	private static final String LOAD_S_S = "load \"%s\" %s";
	private static final String SYMBOL_FILE_S = "symbol-file \"%s\"";
	private static final String ADD_SYMBOL_FILE_S_S = "add-symbol-file \"%s\" %s";
	private static final String HEX_PREFIX = "0x";
	private static final String REMOTE_CONNECTION_CMD = "-target-select remote %s:%s";

	/**
	 * Error handler id that each failing step passes to shutdownOnError.
	 */
	private static final String ERROR_HANDLER_ID = "com.ralvelor.s32ds.debug.ide.vlab.internal.ui.VLABSimulatorErrorStatusHandler"; //$NON-NLS-1$
	
	/**
	 * Name of the step group spliced into the top-level order by getExecutionOrder.
	 */
	protected static final String GROUP_VLAB_SIMULATOR = "GROUP_VLABSimulator"; 

	/**
	 * Service references stay null until stepInitializeSimulatorFinalLaunchSequence sets them, so
	 * no step may run before it.
	 */
	private IGDBControl commandControl;
	private IMIProcesses procService;
	/**
	 * Created from group id "i1" in the first step and rebuilt in stepAssignPIdToContainer before
	 * memory and breakpoint setup use it.
	 */
	private IMIContainerDMContext containerContext;
	private VLABSimulatorBackend vlabSimulatorBackend;
	private VLABSimulatorAttributesValidator validator;
	
	private VLABSimulatorParams debuggerParams;
	private VLABSimulatorStartupParams startupParams;

	/**
	 * Copied from isDoLaunchServer; when it is false, the server start, server command and
	 * simulation steps just complete, and GDB only connects to the configured host and port.
	 */
	private boolean runServer;
	
	public VLABSimulatorLaunchSequence(DsfSession session,  Map<String, Object> attributes, RequestMonitorWithProgress rm) {
	
		super(session, attributes, rm);
		// All 100 units are reported at once, before validation, because reading the parameters is
		// the only work done here.
		SubMonitor monitor = SubMonitor.convert(rm.getProgressMonitor(), 100);

		ILaunchConfiguration lc = launch.getLaunchConfiguration();

		debuggerParams = VLABSimulatorParams.getParams(lc);
		startupParams = VLABSimulatorStartupParams.getParams(lc);
		
		validator = new VLABSimulatorAttributesValidator();
		runServer = debuggerParams.isDoLaunchServer();
		
		monitor.worked(100);
		IStatus status = validator.validateParameters(debuggerParams, startupParams);
		// A failing validation is set on rm and ends the launch in DebuggerLaunchSequence.run before
		// any step; otherwise the sequence completes rm when its last step is done.
		if (!status.isOK()) {
	        rm.setStatus(status);
		}
	}

	/**
	 * An empty command completes rm without contacting GDB; otherwise the DataRequestMonitor wraps
	 * rm, so GDB's result, including an error, finishes the step. A multi-line command string is
	 * still sent as one CLICommand.
	 */
	private void queueCommand(String command, RequestMonitor rm) {
		if (!command.isEmpty()){
			commandControl.queueCommand(new CLICommand(commandControl.getContext(), command),
	                new DataRequestMonitor(getExecutor(), rm));	
		}
		else
			rm.done();
	}
	
	@Override
	protected String[] getExecutionOrder(String group) {
		// The VLAB group is inserted at the index of stepDataModelInitializationComplete, which
		// puts it just before that step. For example, [A, stepNewProcess,
		// stepDataModelInitializationComplete] becomes [A, GROUP_VLAB_SIMULATOR,
		// stepDataModelInitializationComplete]. The inherited order must contain that step, or
		// indexOf returns -1 and add throws.
		if (GROUP_TOP_LEVEL.equals(group)) {
			List<String> orderList = new ArrayList<String>(Arrays.asList(super.getExecutionOrder(GROUP_TOP_LEVEL)));
			orderList.removeAll(Arrays.asList(new String[] { STEP_NEW_PROCESS }));
			orderList.add(orderList.indexOf(STEP_DATA_MODEL_INITIALIZATION_COMPLETE),GROUP_VLAB_SIMULATOR);
			return orderList.toArray(new String[orderList.size()]);
		}

		if (GROUP_VLAB_SIMULATOR.equals(group)) {
			// These strings must match the annotated method names, which is why the init-commands
			// step is named executeInitCommands. The order matters: the server is started and
			// given its command before symbols are loaded, and GDB connects before the init
			// commands and the image load. The container is rebuilt before memory and breakpoint
			// setup, and the PC and temporary breakpoint are set before resume.
			return new String[] {
					STEP_INITIALIZE_SIMULATOR_FINAL_LAUNCH_SEQUENCE,
					STEP_INITIALIZE_SIMULATOR,
					STEP_EXECUTE_VLAB_SERVER_COMMAND,
					STEP_LOAD_SYMBOLS, 
					STEP_CONNECT_TO_SIMULATOR,
					STEP_EXECUTE_INIT_COMMANDS,
					STEP_LOAD_IMAGE,
					STEP_ASSIGN_P_ID_TO_CONTAINER,
					STEP_INITIALIZE_MEMORY,
					STEP_START_TRACKING_BREAKPOINTS,
					STEP_SET_PC,
					STEP_SET_BREAKPOINT,
					STEP_RESUME,
					STEP_RUN_SIMULATION,
					STEP_EXECUTE_USER_RUN_COMMANDS,
					STEP_DEBUGGER_CLEANUP,};
		}

		return super.getExecutionOrder(group);
	}

	@ReflectionSequence.Execute
	public void stepInitializeSimulatorFinalLaunchSequence(RequestMonitor rm) {
		// The tracker field is inherited, and stepInitializeMemory and
		// stepStartTrackingBreakpoints use it as well.
		tracker = new DsfServicesTracker(VLABSimulatorCoreActivator.getContext(), getSession().getId());
		if (tracker == null) {
			shutdownOnError(ERROR_HANDLER_ID, ErrorStatuses.getGDBServerStartFailedStatus());
			return;
		}

		vlabSimulatorBackend = tracker.getService(VLABSimulatorBackend.class);
		if (vlabSimulatorBackend == null) {
			shutdownOnError(ERROR_HANDLER_ID, ErrorStatuses.getGDBNoBackendStatus());
			return;
		}

		commandControl = tracker.getService(IGDBControl.class);
		if (commandControl == null) {
			shutdownOnError(ERROR_HANDLER_ID, ErrorStatuses.getGDBNoControlStatus());
			return;
		}

		procService = tracker.getService(IMIProcesses.class);
		if (procService == null) {
			shutdownOnError(ERROR_HANDLER_ID, ErrorStatuses.getGDBNoStatusProcessor());
			return;
		}

		// "i1" is GDB's thread-group id for its first inferior.
		containerContext = procService.createContainerContextFromGroupId(commandControl.getContext(), "i1");
		rm.done();
	}
	
	@ReflectionSequence.Execute
	public void stepInitializeSimulator(RequestMonitor rm) {
		if (runServer){
			// Process parameters must be set on the backend before launchGdbServer uses them.
			vlabSimulatorBackend.setProcessParameters(debuggerParams.getToolboxScriptName(), debuggerParams.getCore(), debuggerParams.getPortNumber());
		
			if (!vlabSimulatorBackend.launchGdbServer(debuggerParams.getSimulatorExecutable())) {
				// A null status is passed, and rm is left incomplete because the launch is being
				// shut down.
				shutdownOnError(ERROR_HANDLER_ID, null);
				return;
			}
		}
		rm.done();		
	}

	@ReflectionSequence.Execute
	public void executeInitCommands(RequestMonitor rm) {
		String initCommands = startupParams.getInitializationCommands();
		if (!initCommands.isEmpty()) {
				queueCommand(initCommands, rm);	
		} else 
			rm.done();
	}
	
	@ReflectionSequence.Execute
	public void stepExecuteVLABServerCommand(RequestMonitor rm) {
		if (runServer) {
			// The delay setting must be decimal integer text, or Integer.parseInt throws
			// NumberFormatException.
			if (!vlabSimulatorBackend.runServerCommand(Integer.parseInt(debuggerParams.getDelay()))) {
				shutdownOnError(ERROR_HANDLER_ID, null);
				return;
			}
		}
		rm.done();
	}
	
	@ReflectionSequence.Execute
	public void stepRunSimulation(RequestMonitor rm) {
		if (runServer) {
			if (!vlabSimulatorBackend.runSimulation()) {
				shutdownOnError(ERROR_HANDLER_ID, null);
				return;
			}
		}
		rm.done();
	}

	@ReflectionSequence.Execute
	public void stepLoadSymbols(RequestMonitor rm) {
		if (startupParams.isDoLoadSymbols()) {
			String fileWithSymbolsPath;
			if (startupParams.isUseProjectBinaryForSymbols()) {
				// With the project binary chosen, its path comes from the backend; otherwise the
				// configured file name goes through variable substitution.
				IPath path = vlabSimulatorBackend.getProgramPath();
				fileWithSymbolsPath = path.toOSString();
			} else {
				fileWithSymbolsPath = startupParams.getSymbolsFileName();
				fileWithSymbolsPath = DebuggerUtils.substitute(fileWithSymbolsPath);
			}
			// Backslashes are doubled so Windows paths survive GDB's quoted-string parsing, for
			// example C:\a\b.elf becomes C:\\a\\b.elf.
			fileWithSymbolsPath = fileWithSymbolsPath.replace("\\", "\\\\");
			
			String symbolsOffset = startupParams.getSymbolsOffset();
			// The offset is stored without a prefix, so an offset of 1000 gives add-symbol-file
			// "path" 0x1000; without an offset the whole file replaces the symbol table through
			// symbol-file.
			if (symbolsOffset != null && !symbolsOffset.isEmpty()){
				symbolsOffset = HEX_PREFIX + symbolsOffset;
				queueCommand(String.format(ADD_SYMBOL_FILE_S_S, fileWithSymbolsPath, symbolsOffset), rm);
			} else {
				queueCommand(String.format(SYMBOL_FILE_S, fileWithSymbolsPath), rm);
			}
		} 
		else 
			rm.done();
	}

	@ReflectionSequence.Execute
	public void stepConnectToSimulator(RequestMonitor rm) {
		// GDB is connected as a remote target at the configured host and port, for example
		// -target-select remote localhost:1234.
		queueCommand(String.format(REMOTE_CONNECTION_CMD, debuggerParams.getHostNameOrIPAddress(), debuggerParams.getPortNumber()), rm);
	}

	@ReflectionSequence.Execute
	public void stepLoadImage(RequestMonitor rm) {
		if (startupParams.isDoLoadImage()) {
			String imageFilePath;
			if (startupParams.isUseProjectBinaryForImage()) {
				imageFilePath = vlabSimulatorBackend.getProgramPath().toOSString(); 
			} else {
				imageFilePath = startupParams.getImageFileName();
				imageFilePath = DebuggerUtils.substitute(imageFilePath);
			}
			String imageOffset = startupParams.getImageOffset();
			// An offset of 1000 becomes 0x1000, while an empty offset leaves the load command with
			// only a trailing space after the quoted path.
			if (imageOffset != null && !imageOffset.isEmpty()){
				imageOffset = HEX_PREFIX + imageOffset;	
			}
			queueCommand(String.format(LOAD_S_S, imageFilePath.replace("\\", "\\\\"), imageOffset), rm);
		}
		else{ 
			rm.done();
		}
	}

	@ReflectionSequence.Execute
	public void stepAssignPIdToContainer(RequestMonitor rm) {
		// The context is rebuilt from the current container's group id against the current control
		// context, and the result replaces the field for the remaining steps.
		containerContext = procService.createContainerContextFromGroupId(commandControl.getContext(), containerContext.getGroupId());
		rm.done();
	}

	@ReflectionSequence.Execute
	public void stepInitializeMemory(@SuppressWarnings("restriction") RequestMonitor rm) {
		IGDBMemory memory = tracker.getService(IGDBMemory.class);
		IMemory.IMemoryDMContext memContext = DMContexts.getAncestorOfType(containerContext,IMemory.IMemoryDMContext.class);

		// Memory setup is skipped when there is no memory service or the container has no
		// memory-context ancestor, and in that case the step simply completes.
		if (memory != null && memContext != null) {
			memory.initializeMemoryData(memContext, rm);
		}
		else {
			rm.done();	
		}		
	}

	@ReflectionSequence.Execute
	public void stepStartTrackingBreakpoints(RequestMonitor rm) {
		MIBreakpointsManager bpmService = tracker.getService(MIBreakpointsManager.class);
		// The breakpoints manager completes rm once tracking for the container has started.
		bpmService.startTrackingBpForProcess(containerContext, rm);
	}

	@ReflectionSequence.Execute
	public void stepSetPc(RequestMonitor rm) {
		if (startupParams.isDoSetPcRegister()) {
			// The PC value is entered without a prefix, so 400 becomes set $pc=0x400.
			queueCommand(String.format(SET_PC_S, startupParams.getPcRegisterValue()), rm);
		} else {
			rm.done();
		}
	}
	
	@ReflectionSequence.Execute
	public void stepSetBreakpoint(RequestMonitor rm) {
		if (startupParams.isDoSetStopAt()) {
			// tbreak sets a temporary breakpoint at the configured location, so a value of main
			// gives tbreak main and GDB stops there once.
			queueCommand(String.format(TBREAK_S, startupParams.getStopAt()), rm);
		} else 
			rm.done();
	}

	@ReflectionSequence.Execute
	public void stepResume(RequestMonitor rm) {
		if (startupParams.isDoResume()) {
			// When resume is off, the target stays halted wherever the connection and load left
			// it.
			queueCommand(CONTINUE_CMD, rm);
		} else
			rm.done();
	}
	
	@ReflectionSequence.Execute
	public void stepExecuteUserRunCommands(RequestMonitor rm) {
		// User run commands are sent after the simulation step, as a single command string, the
		// same way as the init commands.
		String runCommands = startupParams.getRunCommands();
		if (!runCommands.isEmpty()){
			queueCommand(runCommands, rm);
		}
		else
			rm.done();
	}

	@ReflectionSequence.Execute
	public void stepDebuggerCleanup(RequestMonitor rm) {
		// cleanUp is inherited, and running it as the last step of the group releases what the
		// launch used before the data model is marked complete.
		cleanUp();
		rm.done();
	}

}
