/*
 * Activator of the IDE refactoring bundle. It makes itself reachable through a static instance
 * while the bundle is started, and gives the base class its bundle id.
 */
package com.ralvelor.s32ds.ext.ide.internal.refactoring;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class IdeRefactoringActivator extends RcpBundle {

	private static IdeRefactoringActivator INSTANCE;

	/**
	 * Null before start and after stop.
	 */
	public static IdeRefactoringActivator getInstance() {
		return INSTANCE;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the base start returns, so a failed start leaves no instance published.
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the base stop runs, so callers stop getting the activator before it shuts
		// down.
		INSTANCE = null;
		super.stop(context);
	}

	@Override
	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.ide.refactoring"; //$NON-NLS-1$
	}
}
