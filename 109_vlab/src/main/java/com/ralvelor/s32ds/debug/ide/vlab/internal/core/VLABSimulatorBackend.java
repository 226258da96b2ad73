package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;
import com.ralvelor.s32ds.debug.ide.vlab.core.VLABErrorMessages;
import com.ralvelor.s32ds.debug.ide.vlab.core.VLABServerProcess;
import com.ralvelor.s32ds.debug.ide.vlab.core.VLABSimulatorCoreActivator;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend_7_12;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.osgi.util.NLS;

/**
 * VLAB simulator backend component that extends default GDBBackend component in order to provide
 *	simulator specific functionality needed for the back-end. 
 */
public class VLABSimulatorBackend extends GDBBackend_7_12 {
	
	/** Path to the vLAB simulator */
	private String pathToSimulatorExecutable;
	/** Path to the script file that has to be run at startup of the simulator */ 
	private String scriptName;
	/** Core that is designated to be launched */
	private String coreName;
	/** Core port that the simulator core will be bound to */
	private String port;
	
	/** Additional parameters required by the simulator during the load of the script that
	 *	runs the design after startup of the simulator 
	 */
	private static final String LOAD_PARAMS_CMD_PATTERN = "load(u\"%s\", args=[\"--start-core=%s\",\"--debugger-config=%s.%s:%s\"])\n";
	/** Run the design */
	private static final String RUN_SIMULATION_CMD = "run()\n";
	/** Import root components to be able to flush output and error streams */
	private static final String IMPORT_SYSTEM_PYTHON_CMD = "import sys\n";
	/** Flush Python log */
	private static final String FLUSH_STD_OUT_CMD = "sys.stdout.flush()\n";
	/** Flush Python error log */
	private static final String FLUSH_STD_ERR_CMD = "sys.stderr.flush()\n";
	/** Gracefully shutdown the simulator */
	private static final String EXIT_VLAB_CMD = "exit()\n";
	
	/** vLAB Core model device ID **/
	private static final String VLAB_S32K286_DEVICE_ID = "S32K286";
	
	/** vLAB Core model process display name **/
	private static final String VLAB_PROCESS_NAME = "VLAB Simulator";
	
	/** Regex pattern that checks for a certain vLAB errors */
	private static final Pattern PATTERN_VLAB_LICENCE_UNAVALILABLE = Pattern.compile(".*license is not available.*");

	/** Regex pattern that checks for a certain vLAB errors */
	private static final Pattern PATTERN_GDB_SERVER_FAILED = Pattern.compile(".*Unable to start GDB Server.*");

	/** Regex pattern that checks for a certain vLAB errors */
	private static final Pattern PATTERN_VLAB_ERROR = Pattern.compile(".*Error:.*");
	
	/** Regex pattern that checks for a certain vLAB errors */
	private static final Pattern PATTERN_VLAB_LICENCE_ERROR = Pattern.compile(".*license error.*");
	
	/** Regex pattern that checks for a certain vLAB events */
	private static final Pattern PATTERN_GDB_SERVER_STARTED = Pattern.compile(".*GDB server for.*listening on port.*");
	
	/** Core IDs and their corresponding core configurations used by the simulator */
	private static final Map<String, String> coreName2CoreParameter;
	static {
		// Maps the configured core name to the simulator's core parameter; an unmapped name yields
		// null, which String.format writes as "null".
		coreName2CoreParameter = new HashMap<String,String>();
		coreName2CoreParameter.put("M7", "CORE2");
		coreName2CoreParameter.put("M33_0", "CORE0");
	}
	
	/** vLAB simulator process object */
	private VLABServerProcess server;
	
	/** S32 Debugger GDB launch */
	private S32DSGdbLaunch s32dsGdbLaunch = null;
	
	/** Buffered writer required for the communication with simulator */
	private BufferedWriter bWriter;
	
	/** vLAB standard input stream */
	private OutputStream stdIn;
	
	/** vLAB standard output and error streams */
	private InputStream stdOut, stdErr;
	
	/** Status handler service handling the background closing of consoles associated with the process */
	private RcpStatusHandler consoleCloserHandler;

	/* (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.GdbBackend#GdbBackend(org.eclipse.cdt.dsf.service.DsfSession, org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public VLABSimulatorBackend(DsfSession session, ILaunchConfiguration lc) {
		super(session, lc);
		// Save S32DSGdbLaunch object
		Object launch = session.getModelAdapter(ILaunch.class);
		if (launch instanceof S32DSGdbLaunch) {
			s32dsGdbLaunch = (S32DSGdbLaunch) launch;
		}
		// Initialize buffered writer with null value
		bWriter = null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.GdbBackend#initialize(org.eclipse.cdt.dsf.concurrent.RequestMonitor)
	 */
	public void initialize(RequestMonitor rm) {
		
		super.initialize(rm);
		// Registers under the concrete class name so other services can look this backend up by
		// its type.
		register(new String[] { VLABSimulatorBackend.class.getName() }, new Hashtable<String, String>());
		
	}

	/**
	 * @param scriptName filled with script that runs the design
	 * @param coreName filled with core that should be launched by the simulator configuration
	 * @param port filled with port that bound to the launched cores on the simulator side
	 */
	public void setProcessParameters(String scriptName, String coreName,
			String port) {
		// Must be set before runServerCommand, which formats these values into the load command.
		this.scriptName = scriptName;
		this.coreName = coreName;
		this.port = port;
		
	}

	/**
	 * Launches the vLab simulator and creates a process where the simulator
	 * is running. Additionally, it creates buffered and error readers in order the 
	 * read output and error output streams of the process.
	 * @param pathToSimulator is a simulator executable path.
	 * @return true if the simulator process was created, false otherwise
	 */
	public boolean launchGdbServer(String pathToSimulator) {
		
		// Set simulator executable path
		pathToSimulatorExecutable = pathToSimulator;
		// Create resolved executable path from the default one if the simulator is a variable substitution format
		String resolvedPathToSimulatorExecutable = DebuggerUtils.substitute(pathToSimulatorExecutable);
		// Get simulator directory
		File simulatorDirectory = new File(resolvedPathToSimulatorExecutable).getParentFile();
		
        boolean serverStarted = false;
		// getParentFile is null for a path with no directory part, e.g. "vlab.exe", and that case
		// is reported as a wrong path.
		if(simulatorDirectory == null) {
			// Post status message that path to vLAB simulator executable is wrong
			postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, VLABErrorMessages.VLABStatus_wrong_path_to_simulator);
		} else {
			// Cleared so a failed process creation leaves no writer from an earlier launch.
			bWriter = null;
			// Create Simulator server
			server = VLABServerProcess.getInstance(new String[]{resolvedPathToSimulatorExecutable}, s32dsGdbLaunch, simulatorDirectory);
			if(server != null) {
				// Stdout is read through the polling stream so startup can wait for the simulator;
				// stderr is read through the stream that never waits.
				serverStarted = true;
				// Get output stream from the object that corresponds to the simulator stdin
				stdIn = server.getOutputStream();
				// Create buffered writer that wraps the obtained output stream
				bWriter = new BufferedWriter(new OutputStreamWriter(stdIn));
				// Get input stream from the process that points to the stdout. We assume that output is being sent there
				stdOut = server.getInputStreamEx();
				// Get input stream from the process that points to the stderr. We assume that error output is being sent there
				stdErr = server.getErrorStreamEx();
				// Create console closer handler that is going to be handling the consoles belonging to this process 
				consoleCloserHandler = RcpStatusHandlers.getStatusHandlerService().getStatusHandler("com.ralvelor.s32ds.debug.ide.ui.handlers.consolesKillerStatusHandler");
			} else {
				// Post status message that vLAB simulator process could not be created 
				postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, VLABErrorMessages.VLABStatus_can_not_create_server);
			}
		}
		return serverStarted;
	}

	/**
	 * Starts the simulator and runs the configuration script 
	 * @param initDelay is the startup waiting timeout in seconds.
	 * @return true when all commands was passed, false otherwise.
	 */
	public boolean runServerCommand(int initDelay){
		boolean commandPassed = false;
		if(server != null){
			// Must come before stdout is read, since the polling stream checks ticksCount on every
			// read.
			server.setStartupWaitingTimeout(initDelay);
			String output = null;
			try {
				// Import necessary Python components
				bWriter.write(IMPORT_SYSTEM_PYTHON_CMD);
				bWriter.flush();
				// Load the design script with the core and debugger port parameters
				String coreParameter = coreName2CoreParameter.get(coreName);
				// E.g. core "M7" and port "1234" give load(u"<script>",
				// args=["--start-core=CORE2","--debugger-config=S32K286.CORE2:1234"]).
				bWriter.write(String.format(LOAD_PARAMS_CMD_PATTERN, DebuggerUtils.substitute(scriptName),  coreParameter, VLAB_S32K286_DEVICE_ID, coreParameter, port));
				bWriter.flush();
				// Ensure that all data has been flushed by the underlying process
				flushProcessStreams();
				// Handle the data written on the process stdout as we expect it to be user notifications from the simulator
				output = handleProcessOutput(stdOut);
				// Null means stdout ended or timed out without a recognised line, and empty means
				// the GDB server started. Any other value is a message to show.
				if(output != null){
					if(output.isEmpty()) commandPassed = true;
					else postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, output);
				}				
			} catch (IOException e) {
				VLABSimulatorCoreActivator.log(new Status(IStatus.ERROR, VLABSimulatorCoreActivator.BUNDLE_ID, e.getMessage()));
			}
			if(commandPassed == false){
				// Stderr is read only when stdout gave nothing recognisable; a message found on
				// stdout has already been posted.
				if(output == null){
					// In case that output is null, this is likely an error condition
					output = handleProcessOutput(stdErr);
					if(output != null){
						postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, output);
					} else {
						// If not even the standard error has data, we can be pretty sure the simulator is not working as expected, post generic error
						postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, VLABErrorMessages.VLABStatus_can_not_create_server);								
					}
				}
			}else{
				// If no issues on running the simulator, close the error stream as we have obtained viable data to output stream
				try {
					// The wrappers from getInputStreamEx and getErrorStreamEx do not override
					// close, which is a no-op for InputStream, so the process streams stay open
					// for the console.
					stdErr.close();
				} catch (IOException e) {
				}
			}
			// Register the simulator process so that its console output is shown
			IProcess consoleProcess = DebugPlugin.newProcess(s32dsGdbLaunch, server, getProcessName());
			// The console process above is created on every path, including failed startup. Its
			// shown command line is the unsubstituted path.
			consoleProcess.setAttribute(IProcess.ATTR_CMDLINE, getCommandLine());
			consoleProcess.setAttribute("org.eclipse.cdt.dsf.gdb.createProcessType", "org.eclipse.cdt.dsf.gdb.gdbProcess");
		}else{
			// With no server there is nothing to start, so this counts as passed.
			commandPassed = true;
		}
		return commandPassed;
	}
	
	/**
	 * Runs simulation by sending the run command to the simulator.
	 * @return true on successful run, false otherwise.
	 */
	public boolean runSimulation(){
		boolean commandPassed = false;
		if(server != null){
			try {
				bWriter.write(RUN_SIMULATION_CMD);
				bWriter.flush();
				// Asks the simulator to flush its Python output so messages reach the streams
				// promptly.
				flushProcessStreams();
				commandPassed = true;
			} catch (IOException e) {
				// Post status message that the simulation could not be run
				postStatus(VLABSimulatorCoreActivator.VLAB_ERROR_STATUS_HANDLER_ID, VLABErrorMessages.VLABStatus_error_cannot_run);
			}
		}
		return commandPassed;
	}
	
	/**
	 * Gets process name.
	 * @return process name.
	 */
	public String getProcessName(){
		return VLAB_PROCESS_NAME;
	}

	/**
	 * Gets command line (main command only).
	 * @return command line.
	 */
	public String getCommandLine(){
		return pathToSimulatorExecutable;
	}
	
	/**
	 * Gets path to simulator directory.
	 * @return path to simulator directory.
	 */
	public File getWorkingDirectory(){
		// Resolves variables in the path the same way launchGdbServer does.
		return new File(DebuggerUtils.substitute(pathToSimulatorExecutable)).getParentFile();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.AbstractGDBBackend#interrupt()
	 */
	public void interrupt() {
		if (server != null) {
			// Remote sessions use Spawner.interrupt, while the others send Ctrl+C to the
			// simulator.
			if (getSessionType() == SessionType.REMOTE) {
				server.interrupt();
			} else {
				server.interruptCTRLC();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.AbstractGDBBackend#shutdown(org.eclipse.cdt.dsf.concurrent.RequestMonitor)
	 */
	public void shutdown(RequestMonitor requestMonitor) {
		// Stops the simulator before the base class shuts down GDB.
		stopVLABServer();
		// We identify exit of the S32 Debugger by checking if the whole debugger has been stopped e.g. as part of shutdown.
		// If so, we invoke closing of opened consoles in the background.
		if(DebuggerCoreActivator.debuggerStopped() && consoleCloserHandler != null){
			try {
				consoleCloserHandler.handleStatus(null, this);
			} catch (CoreException ce) {
				DebuggerCoreActivator.log(ce.getStatus());
			}
			consoleCloserHandler = null;
		}
		super.shutdown(requestMonitor);
	}
	
	/**
	 * Handles process output by reading it out, looking for specific patterns and responding accordingly
	 * @param processStream containing the targeted data
	 * @return empty string if the GDB server started, an error message if an error was found, null if the stream ended without a match
	 */
	private String handleProcessOutput(InputStream processStream){
		String serverOutput = null;
		if(processStream != null){
			try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(processStream));) {
				// We do not need to evaluate all lines from the process stream in order to evaluate errors.
				// Termination criterion is satisfied once the server's output stream has data or it is terminated
				String line;
				// Stops at the first recognised line, so later lines are left unread.
				while(serverOutput == null){
					line = bufReader.readLine();
					if(line == null) break;
					// Check what line the server has responded with
					if(matchPattern(line, PATTERN_VLAB_LICENCE_UNAVALILABLE)){
						serverOutput = VLABErrorMessages.VLABStatus_error_no_licence;
						break;
					}
					if(matchPattern(line, PATTERN_VLAB_ERROR)){
						if(matchPattern(line, PATTERN_VLAB_LICENCE_ERROR)){
							serverOutput = VLABErrorMessages.VLABStatus_error_no_licence;
							break;
						}				
						serverOutput = VLABErrorMessages.VLABStatus_error_see_log;
						break;				
					}
					if(matchPattern(line, PATTERN_GDB_SERVER_FAILED)){
						// The port fills the message's first placeholder.
						serverOutput = NLS.bind(VLABErrorMessages.VLABStatus_error_port_is_busy, port);
						break;
					}
					if(matchPattern(line, PATTERN_GDB_SERVER_STARTED)){
						serverOutput = ""; //Empty non-null string signals a correct run.
						break;
					}
				}
			} catch (IOException ex) {
					DebuggerCoreActivator.logError(ex.getMessage());
			}
		}
		try {
			processStream.close();
		} catch (IOException exc) {
		}
		return serverOutput;
	}

	/**
	 * Matches string sample against defined pattern
	 * @param sample to be matched
	 * @param pattern to look for in the sample
	 * @return true if matches, false otherwise
	 */
	private boolean matchPattern(String sample, Pattern pattern) {
		// find() searches anywhere in the line, so the leading and trailing ".*" in the patterns
		// add no restriction.
		return pattern.matcher(sample).find();
	}

	/**
	 * Posts status (error, info) in form of a window when something happens
	 * @param handlerId is ID of a status handler that uses this function.
	 * @param message is content of posted message.
	 */
	private void postStatus(String handlerId, String message) {
		try {
			// Always posted as an error with the launch as context; a failing handler is only
			// logged.
			RcpStatusHandlers.handleStatus(handlerId, new Status(IStatus.ERROR, VLABSimulatorCoreActivator.BUNDLE_ID, message), s32dsGdbLaunch);
		}
		catch (CoreException ce) {
			VLABSimulatorCoreActivator.logError("Cannot handle registered status!");
		}
	}
	
	/** Cleans up process server in preparation for its forceful termination */
	private void stopVLABServer(){
		if(server != null){
			// Sends exit() only to a running process with a writer, giving the simulator a chance
			// to quit before terminate() ends it.
			if(server.isAlive() && bWriter != null){
				try {
					bWriter.write(EXIT_VLAB_CMD);
					bWriter.flush();
					flushProcessStreams();
					
				} catch (IOException e) {
					VLABSimulatorCoreActivator.log(new Status(IStatus.ERROR, VLABSimulatorCoreActivator.BUNDLE_ID, e.getMessage()));
				}
			}
			// Also shuts down the debug session unless the debugger is already stopping; see
			// VLABServerProcess.terminate.
			server.terminate();
			server = null;
		}
		if(bWriter != null){
			try {
				bWriter.close();
			} catch (IOException e) {
				VLABSimulatorCoreActivator.log(new Status(IStatus.ERROR, VLABSimulatorCoreActivator.BUNDLE_ID, e.getMessage()));
			}
			bWriter = null;
		}
	}
	
	/** Flushes output and error streams of the process 
	 * @throws IOException In case of data write issues */
	private void flushProcessStreams() throws IOException{
		// Each command is flushed separately so the simulator receives it without waiting for more
		// input.
		bWriter.write(FLUSH_STD_OUT_CMD);
		bWriter.flush();
		bWriter.write(FLUSH_STD_ERR_CMD);
		bWriter.flush();	
	}
}
