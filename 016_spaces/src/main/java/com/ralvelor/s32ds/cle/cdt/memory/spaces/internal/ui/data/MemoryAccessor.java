package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.ILaunch;

/**
 * The debug context the memory spaces view works on: the element selected in the debug views, and
 * the GDB launch and DSF data model context it stands for.
 */
public class MemoryAccessor {

	private IAdaptable currentContext;
	private IAdaptable savedContext;

	public IAdaptable getCurrentContext() {
		return currentContext;
	}

	public void setCurrentContext(IAdaptable context) {
		this.currentContext = context;
	}

	/** Keeps the current context, to be put back by {@link #restoreSavedContext()}. */
	public void saveCurrentContext() {
		savedContext = currentContext;
	}

	public void restoreSavedContext() {
		currentContext = savedContext;
	}

	/** The DSF data model context of the current context, or null. */
	public IDMContext getIDMContext() {
		return currentContext != null ? currentContext.getAdapter(IDMContext.class) : null;
	}

	/**
	 * The GDB launch of the current context: the context itself, the launch it adapts to, or the
	 * launch of the DSF session its data model context belongs to; null when there is none.
	 */
	public GdbLaunch getLaunch() {
		if (currentContext == null) {
			return null;
		}
		if (currentContext instanceof GdbLaunch) {
			return (GdbLaunch) currentContext;
		}
		ILaunch launch = currentContext.getAdapter(ILaunch.class);
		if (launch == null && getIDMContext() != null) {
			DsfSession session = DsfSession.getSession(getIDMContext().getSessionId());
			launch = session != null ? (ILaunch) session.getModelAdapter(ILaunch.class) : null;
		}
		return launch instanceof GdbLaunch ? (GdbLaunch) launch : null;
	}
}
