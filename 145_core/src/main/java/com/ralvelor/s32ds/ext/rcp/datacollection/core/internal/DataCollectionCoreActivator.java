/*
 * Bundle activator that exposes itself through a static field while started and holds the OSGi
 * EventAdmin service for callers. It looks the service up at start and again in getService while
 * it is still missing. Stop clears all three fields before calling the superclass, so getInstance
 * and getService then return null.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.core.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventAdmin;

public class DataCollectionCoreActivator extends RcpBundle {

	private EventAdmin eventAdmin;

	private BundleContext bundleContext;

	public static DataCollectionCoreActivator instance;

	public DataCollectionCoreActivator() {
		super();
	}

	@Override
	public void start(BundleContext ctx) throws Exception {
		super.start(ctx);
		DataCollectionCoreActivator.instance = this;
		bundleContext = ctx;
		// Looked up at start; if not yet available, getService() looks it up again later.
		eventAdmin = lookUpEventAdmin(ctx);
	}

	@Override
	public void stop(BundleContext ctx) throws Exception {
		eventAdmin = null;
		bundleContext = null;
		DataCollectionCoreActivator.instance = null;
		super.stop(ctx);
	}

	public static DataCollectionCoreActivator getInstance() {
		return instance;
	}

	public EventAdmin getService() {
		// Copied to a local so that the null check and the lookup use the same context, even if
		// stop clears the field meanwhile.
		BundleContext ctx = bundleContext;
		if (eventAdmin == null && ctx != null) {
			eventAdmin = lookUpEventAdmin(ctx);
		}
		return eventAdmin;
	}

	private static EventAdmin lookUpEventAdmin(BundleContext ctx) {
		ServiceReference<EventAdmin> serviceReference = ctx.getServiceReference(EventAdmin.class);
		// With no EventAdmin registered this yields null, so the next getService call retries.
		return serviceReference != null ? ctx.getService(serviceReference) : null;
	}

	@Override
	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.rcp.datacollection.core";
	}
}
