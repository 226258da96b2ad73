// Stand-in for CDT DSF's ImmediateDataRequestMonitor: a data monitor completing on the caller's thread.
package org.eclipse.cdt.dsf.concurrent;

public class ImmediateDataRequestMonitor<V> extends DataRequestMonitor<V> {

	public ImmediateDataRequestMonitor() {
		super(ImmediateExecutor.getInstance(), null);
	}

	public ImmediateDataRequestMonitor(RequestMonitor parentRequestMonitor) {
		super(ImmediateExecutor.getInstance(), parentRequestMonitor);
	}
}
