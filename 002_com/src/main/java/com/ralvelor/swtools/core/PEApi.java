package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.debug.Logging;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * General API for external access to PE global objects.
 */
public class PEApi {

	/**
	 * Created during class initialization, so this constructor runs before the static block below
	 * calls configureLogging.
	 */
	private static PEApi peapi = new PEApi();
	private static IPEApplication PEApplication = null;

	static {
		configureLogging();
	}

	public PEApi() {
		if (!Logging.isHeadLessMode()) {
			// Stored for the thread that loads this class. Threads started from it afterwards
			// inherit the same reference, while other threads get null from the thread-local. The
			// reference is weak, so it can later yield null.
			threadDisplay.set(new WeakReference<Display>(Display.getDefault()));
		} else {
			threadDisplay.set(new WeakReference<Display>(null));
		}
	}

	@NonNull
	private InheritableThreadLocal<@NonNull WeakReference<Display>> threadDisplay = new InheritableThreadLocal<>();

	/**
	 * @return The Display object to be used by the current thread.
	 */
	@Nullable public Display getDisplay() {
		Display displayLoc = null;
		if (Rap.isActive()) {
			displayLoc = Display.getCurrent();
			if (displayLoc != null) {
				final WeakReference<Display> ref = threadDisplay.get();
				if (ref != null) {
					// On RAP, the stored display replaces the current one on UI threads. With no
					// stored reference the current display is kept, and a cleared reference gives
					// null.
					displayLoc = ref.get();
				}
			}
			return (displayLoc != null ? displayLoc : null);
		} else {
			if (Logging.isHeadLessMode()) {
				return null;
			}
			displayLoc = Display.getCurrent(); // try caller thread display
			if (displayLoc == null) {
				// Display.getDefault creates a display when none exists yet.
				displayLoc = Display.getDefault();
			}
		}
		return displayLoc;
	}

	public void setDisplay(@NonNull Display display) {
		assert Rap.isActive();

		threadDisplay.set(new WeakReference<Display>(display));
	}

	public static void configureLogging() {
		// verbose level bit mask; debug mode enables additional flags
		if (PEDebug.isFSLdebug()) {
			// 31 is binary 11111 and 28 is 11100, so debug mode adds the two lowest bits.
			Logging.setVerboseLevel(31);
		} else {
			Logging.setVerboseLevel(28);
		}
	}

	public static PEApi getDefault() {
		return peapi;
	}

	public ProjectManager getProjectManager() {
		return ProjectManager.getDefault();
	}

	public BeanManager getBeanManager() {
		return BeanManager.getDefault();
	}

	/**
	 * @return instance of PEx plugin Application class
	 */
	public static @Nullable IPEApplication getPEApplication() {
		// Once an application is set, every call runs loadPackages.
		if (PEApplication != null)
			PEApplication.loadPackages();
		return PEApplication;
	}

	/**
	 * Returns an IPEApplication interface after checking its initialization.
	 *
	 * @return non-null PEx application manager
	 * @throws IllegalStateException when the interface has not been initialized.
	 */
	public static @NonNull IPEApplication getPEApplicationNonNull() {
		final IPEApplication app = getPEApplication();
		if (app == null) {
			throw new IllegalStateException("PE Application instance is not defined, PEx service probably did not start."); //$NON-NLS-1$
		}
		return app;
	}

	public static void setPEApplication(IPEApplication application) {
		// Only the first non-null application is kept and later calls are ignored. Passing null
		// leaves the slot open for a later call.
		if (PEApplication == null) {
			PEApplication = application;
		}
	}

	/**
	 * Shows the specified <code>url</code> in the default external web browser.
	 *
	 * @param url
	 *            the URL
	 * @return <code>true</code> in case of successful browser launch
	 * @throws CoreException
	 *             in case of platform error and unable to show url
	 */
	public static boolean showHtmlInExternalBrowser(URL url) throws CoreException {
		IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
		if (browser != null) {
			try {
				browser.openURL(url);
			} catch (PartInitException err) {
				// first attempt failed, retry once after a delay
				try {
					// This blocks the calling thread for 6 seconds before the single retry. An
					// interrupt ends the wait early, and the retry still runs.
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				try {
					browser.openURL(url);
				} catch (PartInitException err2) {
					PECoreActivator.logError(err2);
					return false;
				}
			}
		} else {
			PECoreActivator.logAppend(4, "Cannot instantiate external browser"); //$NON-NLS-1$
			return false;
		}
		return true;
	}
}
