package com.elnerix.system.browser2;

import org.eclipse.cdt.dsf.debug.service.IRunControl;

/**
 * Data holder for the awareness task list, passed as the
 * selection of the appropriate viewer
 * 
 */
public class OSAwarenessData2 {
	
	public static final String DEFAULT_OS_CONTRIBUTOR_ID = "my_os";
	/**
	 * A single instance is shared with a null context. Its link can still be set, and that change
	 * is seen by every caller of getDummyData().
	 */
	private static final OSAwarenessData2 DUMMY_DATA = new OSAwarenessData2(null);
	private final IRunControl.IExecutionDMContext context;
	private ISimpleTableDataProvider2 link = null;

	public static OSAwarenessData2 getDummyData() {
		return DUMMY_DATA;
	}
	
	public OSAwarenessData2(IRunControl.IExecutionDMContext newContext) {
		context = newContext;
	}

	public final IRunControl.IExecutionDMContext getContext() {
		return context;
	}
	
	/**
	 * Indicates the source for the data used to 
	 * populate an OS Awareness view
	 * @param fTaskData data supplier
	 */
	public final void setLink(ISimpleTableDataProvider2 fTaskData) {
		// This check only runs when assertions are enabled. Otherwise a null supplier is stored.
		assert(fTaskData != null);
		link = fTaskData;
	}
	
	/**
	 * @return the task supplier, if any. <b>Can be null</b>
	 */
	public ISimpleTableDataProvider2 getLink() {
		return link;
	}
}
