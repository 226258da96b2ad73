package com.elnerix.system.browser2;

/**
 * Stores simple information about an OS process.
 * 
 */
public class ProcessInfo2 
{
	public long processId;
	public String name;
	
	/**
	 * Constructor to create a structure based on the process ID.
	 * The name is built from the numerical value for lack of other information.
	 * @param id the numerical value of the process ID.
	 */
	public ProcessInfo2(int id) {
		processId = id;
		// For example, id 42 gives "Process_42".
		name = new StringBuilder("Process_").append(id).toString();
	}
}
