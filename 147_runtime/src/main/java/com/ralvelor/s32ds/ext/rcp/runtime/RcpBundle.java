package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base bundle activator. Subclasses name their bundle through getBundleId; statuses created here
 * carry that id as plug-in id and are written to the bundle's log.
 */
public abstract class RcpBundle implements BundleActivator {

	private Bundle bundle;

	@Override
	public void start(BundleContext context) throws Exception {
		bundle = context.getBundle();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		bundle = null;
	}

	protected abstract String getBundleId();

	/**
	 * The started bundle, or before start the installed bundle of getBundleId (null if none).
	 */
	private Bundle findBundle() {
		if (bundle != null) {
			return bundle;
		}
		return Platform.isRunning() ? Platform.getBundle(getBundleId()) : null;
	}

	protected ILog getLog() {
		Bundle b = findBundle();
		// An instance created before start and outside a framework logs through its own class.
		return b != null ? ILog.of(b) : ILog.of(getClass());
	}

	public IStatus createStatus(int severity, String message) {
		return new Status(severity, getBundleId(), message);
	}

	public IStatus createStatus(int severity, String message, Throwable t) {
		return new Status(severity, getBundleId(), message, t);
	}

	public IStatus createError(String message) {
		return createStatus(IStatus.ERROR, message);
	}

	public IStatus createError(String message, Throwable t) {
		return createStatus(IStatus.ERROR, message, t);
	}

	public IStatus createWarning(String message) {
		return createStatus(IStatus.WARNING, message);
	}

	/**
	 * An empty OK MultiStatus of this bundle; it takes the worst severity of the children added.
	 */
	public MultiStatus createMultiStatus() {
		return new MultiStatus(getBundleId(), IStatus.OK, "", null); //$NON-NLS-1$
	}

	public void log(IStatus status) {
		getLog().log(status);
	}

	public void logError(String message) {
		log(createError(message));
	}

	public void logError(String message, Throwable t) {
		log(createError(message, t));
	}

	public void logWarning(String message) {
		log(createWarning(message));
	}

	public void logWarning(String message, Throwable t) {
		log(createStatus(IStatus.WARNING, message, t));
	}

	public void logInfo(String message) {
		log(createStatus(IStatus.INFO, message));
	}

	/**
	 * Validates the descriptor and logs its issues.
	 *
	 * @return true when the descriptor has no issue
	 */
	public boolean validate(RcpConfigurationElementDescriptor descriptor) {
		ExtensionDiagnostic diagnostic = descriptor.validate();
		ExtensionDiagnostician.log(this, diagnostic);
		return diagnostic.isOK();
	}
}
