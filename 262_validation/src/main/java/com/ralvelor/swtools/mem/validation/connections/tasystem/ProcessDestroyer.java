package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Logger;

/** Stateless utility class providing process destroying algorithms */
@SuppressWarnings("nls")
public class ProcessDestroyer {

	private static final Logger LOGGER = LogManager.getLogger(ProcessDestroyer.class);
	
	/* Windows taskkill utility for process termination */	
	private static final String KILL_WINDOWS_PROCNAME = "taskkill /F /T /IM ";
	private static final String WINDOWS_PID_PARAMETER = " /PID ";
	private static final String KILL_WINDOWS_COMMAND = "taskkill /F /T";

	/* Linux pkill utility for process termination */	
	private static final String KILL_LINUX_PROCNAME = "pkill -9 ";	
	private static final String KILL_LINUX_PID = "kill -9";
	
	private static final long PROCESS_DESTROY_TIMEOUT = 3000;
	private static final long PROCESS_DESTROY_TIMEOUT_STEP = 200;

	/** Destroy the given process.
	 * @param execName the executable file name
	 * @param process the process
	 * @param processesPID the pids of the processes to kill;
	 * if NULL or empty, the processes are killed by name */
	public static void destroy(String execName, @Nullable Process process, String @Nullable [] processesPID) {
		/* The process */
		if (process != null) {
			/* Destroy */
			if (!OSDetect.isWindows()) {
				// Outside Windows the process is first asked to stop and then polled; on Windows
				// this is skipped and taskkill does all the work.
				process.destroy();
				/* Waiting for process exit */
				long waitTime = 0;
				// waitTime is 0, 200, ..., 3000 on entry, so there are at most 16 sleeps of 200
				// ms, about 3.2 s.
				while (waitTime <= PROCESS_DESTROY_TIMEOUT) {
					try {
						/* Waiting step is approximate but rely on the fact
						 * that this is not highly precise time constraint
						 */
						waitTime += PROCESS_DESTROY_TIMEOUT_STEP;
						Thread.sleep(PROCESS_DESTROY_TIMEOUT_STEP);
						/* Check termination status, if terminated stop waiting */
						@SuppressWarnings("unused")
						int exitStatus = process.exitValue();
						// Reached only once exitValue returns; while the process runs it throws
						// IllegalThreadStateException, which is logged, and polling goes on.
						break;
					} catch (IllegalThreadStateException | InterruptedException itse) {
						// An interrupted sleep is logged and ends the wait with the interrupt flag restored.
						LOGGER.severe(itse.getMessage());
						if (itse instanceof InterruptedException) {
							Thread.currentThread().interrupt();
							break;
						}
					}
				}
				
			}
			
			/* Now try to kill any remaining prog */
			try {
				// The kill command runs even when the process already exited above. It is reached
				// only with a non-null process, so a null process kills nothing, not even by name.
				String killCommand;
				
				if (!UtilsText.isArrayEmpty(processesPID)) {
					killCommand = OSDetect.isUnix() ? KILL_LINUX_PID : KILL_WINDOWS_COMMAND;
					/* Batch kill */
					assert processesPID != null;
					for (String pid : processesPID) {
						// For PIDs 12 and 34 this gives "kill -9 12 34" on Unix and "taskkill /F
						// /T /PID 12 /PID 34" otherwise.
						killCommand += OSDetect.isUnix() ? (" " + pid) : (WINDOWS_PID_PARAMETER + pid);
					}					
				}
				else {
					/* Just kill by name */
					killCommand = (OSDetect.isUnix() ? KILL_LINUX_PROCNAME : KILL_WINDOWS_PROCNAME) + execName;
				}
								
				// exec splits the string on whitespace; waitFor blocks until the kill tool exits,
				// and any failure is logged.
				Process killProcess = Runtime.getRuntime().exec(killCommand);
				killProcess.waitFor();
			} 
			catch (Exception e) {
				LOGGER.severe(e.getMessage());
				if (e instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
}
