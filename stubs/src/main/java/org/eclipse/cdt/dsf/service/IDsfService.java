// Stand-in for CDT DSF's IDsfService: a service living in one DSF session.
package org.eclipse.cdt.dsf.service;

import java.util.Dictionary;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;

public interface IDsfService {

	/** Service property holding the id of the session the service belongs to. */
	String PROP_SESSION_ID = "org.eclipse.cdt.dsf.service.IService.session_id"; //$NON-NLS-1$

	DsfExecutor getExecutor();

	DsfSession getSession();

	@SuppressWarnings("rawtypes")
	Dictionary getProperties();

	String getServiceFilter();

	int getStartupNumber();

	void initialize(RequestMonitor requestMonitor);

	void shutdown(RequestMonitor requestMonitor);

	boolean isRegistered();
}
