package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Apex2CoreActivator extends RcpBundle {

	/**
	 * Must match the bundle's symbolic name; getBundleId hands it to the base class.
	 */
	public final static String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.core"; //$NON-NLS-1$
	
	private static Apex2CoreActivator INSTANCE;
	
	/**
	 * Called before start or after stop, this builds a bare instance that the framework never
	 * started. start replaces it.
	 */
	public static Apex2CoreActivator getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new Apex2CoreActivator();
		}
		return INSTANCE;
	}

	
	/* (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Overwrites any lazily created instance, so later callers get the framework-managed
		// bundle.
		INSTANCE = this;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so a getInstance during or after stop creates a new,
		// unstarted instance.
		INSTANCE = null;
		super.stop(context);
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_SYMBOLIC_NAME;
	}

	/**
	 * Returns the exception without throwing it; callers must throw it themselves.
	 */
	public static CoreException abort(String message) {
		return abort(message, null);
	}
	
	public static CoreException cancel() {
		return new CoreException(Status.CANCEL_STATUS);
	}
	
	/**
	 * Returns a new <code>CoreException</code> carrying an error status
	 * built from the specified message and the specified exception.
	 *
	 * @param message a human-readable message, localized to the
	 *    current locale
	 * @param exception a low-level exception, or <code>null</code> if not
	 *    applicable
	 */
	public static CoreException abort(String message, Throwable exception) {
		return new CoreException(getInstance().createError(message, exception));
	}
}
