package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/** TASystem is a concrete substance for a given TASystemDescriptor, namely a fully configured
 * TASystem instance.<br/>
 * To be instantiated, an existent APS (minimum configuration) TASystemDescriptor object is given.<br/>
 * For each APS process defined in the given descriptor, a related executable is assigned (mandatory
 * association) to perform the process initialization routine
 * (it is just a concrete implementation of the descriptor).<br/>
 * For each SHARED_SERVICE or SERVICE process defined (if any) in the given descriptor an executable
 * is assigned the process startup/termination (to run the process "silently");<br/>
 * Each TAProcess is accessed by a key formed by org from 'TAProcess name@it's associated executable path'<br/>
 */
public class TASystem {
	/** The Constant PROCESSKEY_SEPARATOR. */
	private static final String PROCESSKEY_SEPARATOR = "@"; //$NON-NLS-1$

	
	/** Recover a process exec path from a specific process key.
	 *
	 * @param processKey the process key built by {@link TASystem#getProcessKey(TASystemDescriptor.TAProcessDescriptor)}
	 * @return the exec path */
	public static String getExecPath(String processKey){
		// Returns the text between the first and second "@": "TYPE@/opt/x" gives "/opt/x". A path
		// containing "@" is cut there, and a key without "@" throws
		// ArrayIndexOutOfBoundsException.
		return processKey.split(PROCESSKEY_SEPARATOR)[1];
	}

	/** The descriptor of this TASystem configuration */
	private TASystemDescriptor descriptor;
	
	/** System id */
	private int id;

	/** The executable paths */
	private Map<String, String> execPaths = new HashMap<String, String>();
	
	/** Constructs a new instance of this type */
	public TASystem(TASystemDescriptor _descriptor, Map<String, String> _execPaths){
		this.descriptor = _descriptor;
		// Copied, so later changes to the caller's map do not reach this system. Keys are process
		// type enum names.
		this.execPaths = new HashMap<String, String>(_execPaths);
	}
	
	/** Returns the descriptor. 
	 * @return the descriptor*/
	public TASystemDescriptor getDescriptor() {
		return descriptor;
	}
	
	/** Retrieve the specified process executable.
	 *
	 * @param taProcessType the target access process specified in TAProcessType
	 * @return the associated process executable file path */
	public @Nullable String getPath(String taProcessType) {
		// Null when no path is configured for that type name.
		return execPaths.get(taProcessType);
	}
	
	/** Retrieve the process executables currently configured for this TASystem object.
	 * @return the processes executable paths or NULL if no process is defined in the descriptor */
	public String @Nullable [] getProcessExecPaths() {
		// Returns an empty array, never null, when no paths are configured; the order follows
		// HashMap iteration and is unspecified.
		return execPaths.values().toArray(new String[execPaths.size()]);
	}
	
	/** Returns the process ID for the given process configuration descriptor. <br/>
	 * This ID is used to identify processes/binaries during the overall execution.<br/>
	 *
	 * @param procDesc the proc desc
	 * @return the process ID */
	public String getProcessKey(TASystemDescriptor.TAProcessDescriptor procDesc) {
		String pdName = procDesc.type.name();
		// With no configured path the key ends in the text "null", e.g. "TYPE@null", and
		// getExecPath then returns "null".
		return pdName + PROCESSKEY_SEPARATOR + execPaths.get(pdName);
	}
	
	/** Retrieve the different target access process types.
	 * @return the configured process names or NULL if no process is defined in the descriptor */
	public String @Nullable [] getProcessTypes() {
		// Returns an empty array, never null, when no paths are configured.
		return execPaths.keySet().toArray(new String[execPaths.size()]);
	}
	
	
	/** Gets the system id for this process descriptor. 
	 * @return the system id*/
	public String getSystemId() {
		StringBuilder buff = new StringBuilder();
		// Follows descriptor order. For types A with /x, B without a path and C with /y the result
		// is "A : /x | BC : /y | ".
		for (TASystemDescriptor.TAProcessDescriptor pd : descriptor.processes) {
			String pdName = pd.type.name();
			buff.append(pdName);
			String exePath = execPaths.get(pdName);
			if (exePath != null) {
				buff.append(" : ").append(exePath).append(" | "); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return buff.toString();
	}
	
	/** Sets the descriptor to the specified value. 
	 * @param _descriptor the descriptor to set*/
	public void setDescriptor(TASystemDescriptor _descriptor) {
		// execPaths is kept as is, so its keys must still match the new descriptor's type names.
		this.descriptor = _descriptor;
	}
	
	/** Sets the id related to the process descriptor 
	 * @param _id the id set for this process descriptor*/
	public void setId(int _id) {
		this.id = _id;
	}
	
	/** Returns the id of the related TASystemDescriptor
	 * @return the id of the descriptor*/
	public int sgetId() {
		// 0 until setId is called; the constructor does not set it.
		return id;
	}
	
	
}
