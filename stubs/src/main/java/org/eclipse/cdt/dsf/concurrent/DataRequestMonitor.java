// Stand-in for CDT DSF's DataRequestMonitor: a request monitor that also carries the result.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class DataRequestMonitor<V> extends RequestMonitor {

	private V data;

	public DataRequestMonitor(Executor executor, RequestMonitor parentRequestMonitor) {
		super(executor, parentRequestMonitor);
	}

	public synchronized void setData(V data) {
		this.data = data;
	}

	public synchronized V getData() {
		return data;
	}

	@Override
	public String toString() {
		return super.toString() + " [data=" + getData() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
