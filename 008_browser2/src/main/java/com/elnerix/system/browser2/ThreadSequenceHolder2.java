package com.elnerix.system.browser2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of threads held by the model.
 * This is used solely as an extensible data structure.
 *  
 */
public class ThreadSequenceHolder2 {
	
	//==== Data members
	private List<ThreadInfo2> threadInfos = new ArrayList<ThreadInfo2>();
	
    /**
     * Returns a new array on each call.
     */
    public Object[] getValues() {return threadInfos.toArray();}	
	
	
	//==== Functions
	
	/**
	 * The constructor (ensures the list exists by duplicating the arrayList passed as a parameter)
	 * @param threadInfos the thread information to copy
	 */
	public ThreadSequenceHolder2(List<ThreadInfo2> threadInfos) {
		// The entries are copied, so later changes to the caller's list are not seen here. A null
		// list throws.
		this.threadInfos.addAll(threadInfos);
	}

	public ThreadInfo2 getValue(int index) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException.
		return threadInfos.get(index);
	}
}
