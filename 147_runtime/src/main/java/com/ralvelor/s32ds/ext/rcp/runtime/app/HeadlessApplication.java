package com.ralvelor.s32ds.ext.rcp.runtime.app;

import java.io.PrintStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Application run without a user interface: it reads its arguments in configure, does its work in
 * execute and ends with the status of that work. Problems are printed to the standard error
 * stream; an error or a cancel ends the application with {@link #EXIT_ERROR}.
 */
public abstract class HeadlessApplication implements IApplication {

	public static final Integer EXIT_ERROR = Integer.valueOf(1);

	@Override
	public Object start(IApplicationContext context) throws Exception {
		configure(context);
		context.applicationRunning();
		IStatus status = execute(context);
		if (status == null || status.isOK()) {
			return EXIT_OK;
		}
		print(System.err, status, ""); //$NON-NLS-1$
		return status.matches(IStatus.ERROR | IStatus.CANCEL) ? EXIT_ERROR : EXIT_OK;
	}

	@Override
	public void stop() {
		// the work ends with execute
	}

	/**
	 * Reads the application arguments.
	 */
	protected abstract void configure(IApplicationContext context);

	/**
	 * Does the work of the application.
	 *
	 * @return the status of the work
	 */
	protected abstract IStatus execute(IApplicationContext context);

	private static void print(PrintStream out, IStatus status, String indent) {
		if (status.isOK()) {
			return;
		}
		out.println(indent + severity(status) + ": " + status.getMessage()); //$NON-NLS-1$
		if (status.getException() != null) {
			status.getException().printStackTrace(out);
		}
		for (IStatus child : status.getChildren()) {
			print(out, child, indent + "  "); //$NON-NLS-1$
		}
	}

	private static String severity(IStatus status) {
		switch (status.getSeverity()) {
		case IStatus.ERROR:
			return "ERROR"; //$NON-NLS-1$
		case IStatus.WARNING:
			return "WARNING"; //$NON-NLS-1$
		case IStatus.INFO:
			return "INFO"; //$NON-NLS-1$
		case IStatus.CANCEL:
			return "CANCEL"; //$NON-NLS-1$
		default:
			return "OK"; //$NON-NLS-1$
		}
	}
}
