// Stand-in for CDT DSF's IRunControl: the run-control service and its contexts and events.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface IRunControl extends IDsfService {

	/** Why execution state changed. */
	enum StateChangeReason {
		UNKNOWN, USER_REQUEST, STEP, BREAKPOINT, EXCEPTION, CONTAINER, WATCHPOINT, SIGNAL, SHAREDLIB, ERROR,
		EVALUATION, EVENT_BREAKPOINT
	}

	/** A thread or process that can run and stop. */
	interface IExecutionDMContext extends IDMContext {
	}

	/** An execution context holding other execution contexts, such as a process. */
	interface IContainerDMContext extends IExecutionDMContext {
	}

	interface ISuspendedDMEvent extends IDMEvent<IExecutionDMContext> {
		StateChangeReason getReason();
	}

	interface IResumedDMEvent extends IDMEvent<IExecutionDMContext> {
		StateChangeReason getReason();
	}

	interface IContainerSuspendedDMEvent extends ISuspendedDMEvent {
	}
}
