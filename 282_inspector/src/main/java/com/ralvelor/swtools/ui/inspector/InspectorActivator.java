package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.views.ViewSecondaryIdManager;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator. It holds the shared instance and, outside RAP, a workbench shutdown hook.
 */
public class InspectorActivator extends AbstractUIPlugin {

	// The plug-in ID
	@NonNull
	public static final String PLUGIN_ID = "com.ralvelor.swtools.ui.inspector"; //$NON-NLS-1$

	/**
	 * Derived IDs, for example PLUGIN_ID + ".views.InspectorView". The context ID appends
	 * ".context" to that.
	 */
	public static final @NonNull String VIEW_ID = PLUGIN_ID + ".views.InspectorView";
	public static final @NonNull String VIEW_CONTEXT_ID = PLUGIN_ID + ".views.InspectorView" + ".context";
	
	
	// The shared instance
	private static InspectorActivator plugin;
	
	IWorkbenchListener workbenchListener;

	/**
	 * The (not pinned) inspector view while it is open; pinned copies do not register.
	 */
	private IInspectorPluginViewer inspectorView;

	/**
	 * The constructor
	 */
	public InspectorActivator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before the RAP early return so getDefault works in both modes.
		plugin = this;
		
		// Under RAP no listener is registered, so workbenchListener stays null and stop skips the
		// removal.
		if(Rap.isActive())
			return;

		hookToWorkbench();
		
	}

	/**
	 * Use secondary ID for handling correctly this view. We also need to close views after application is closed to avoid saving for example fact that view was open
	 */
	private void hookToWorkbench() {
		this.workbenchListener = new IWorkbenchListener() {
			@Override
			public void postShutdown(IWorkbench workbench) {
				// The listener removes itself and clears the field so that stop does not remove it
				// a second time.
				getWorkbench().removeWorkbenchListener(this);
				workbenchListener = null;
			}
			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				// Closes secondary Inspector views before shutdown so they are not saved as open.
				// Returning true never vetoes the shutdown.
				ViewSecondaryIdManager.getViewSecondaryIdManager().closeSecondaryViews(VIEW_ID);
				return true;
			}
		};
		final IWorkbench workbench = getWorkbench();
		if(workbench != null)
			workbench.addWorkbenchListener(this.workbenchListener);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		
		if(this.workbenchListener != null){
			getWorkbench().removeWorkbenchListener(this.workbenchListener);
			this.workbenchListener = null;
		}
		
		// Cleared after the listener is removed. From here on getDefault returns null and
		// logAppend drops messages.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static InspectorActivator getDefault() {
		return plugin;
	}

	/**
	 * Registers the open inspector view, null when it is closed. Pinned copies of the view are not
	 * registered.
	 * 
	 * @param view
	 *            the inspector view or null
	 */
	public void setInspectorView(IInspectorPluginViewer view) {
		this.inspectorView = view;
	}

	/**
	 * @return whether the inspector view is open
	 */
	public boolean isInspectorViewOpened() {
		return this.inspectorView != null;
	}

	/**
	 * Returns the inspector view. When it is not open, it is opened in the active page of the
	 * workbench (which must be done in the UI thread).
	 * 
	 * @return the inspector view, or null when it is not open and cannot be opened
	 */
	public IInspectorPluginViewer getInspectorView() {
		if ((this.inspectorView == null) && !Rap.isActive()) {
			IWorkbenchPage page = getActivePage();
			if (page != null) {
				try {
					// Opening the view registers it through setInspectorView.
					page.showView(VIEW_ID);
				} catch (PartInitException e) {
					log(e);
				}
			}
		}
		return this.inspectorView;
	}

	/**
	 * Opens a pinned copy of the inspector view (with a secondary ID not yet used) showing the
	 * inspector of the given owner.
	 * 
	 * @param inspectorsOwner
	 *            the object whose inspector is shown, e.g. a component
	 */
	public void createPinnedView(Object inspectorsOwner) {
		IWorkbenchPage page = getActivePage();
		if (page == null) {
			return;
		}
		String secondaryId = ViewSecondaryIdManager.getViewSecondaryIdManager().getSecondaryId(VIEW_ID);
		try {
			IViewPart view = page.showView(VIEW_ID, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
			if (view instanceof IInspectorPluginViewer) {
				((IInspectorPluginViewer) view).setInspectorData(inspectorsOwner);
			}
		} catch (PartInitException e) {
			log(e);
		}
	}

	/**
	 * @return the active page of the active workbench window, or null when there is none
	 */
	private static IWorkbenchPage getActivePage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return (window == null) ? null : window.getActivePage();
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Silently does nothing when the plug-in is not started or has no log. The status uses code 0,
	 * no exception, and the bundle's symbolic name as plug-in ID.
	 */
	public static void logAppend(int Severity, String Message) {
		InspectorActivator thisPlugin = InspectorActivator.getDefault();
		if (thisPlugin != null) {
			ILog log = thisPlugin.getLog();
			if (log != null)
				log.log(new Status(Severity, UtilsText.safeString(thisPlugin.getBundle().getSymbolicName()), 0, Message, null));
		}
	}

	/**
	 * Logs the given status in the plug-in log
	 * 
	 * @param status
	 *            = status to log
	 */
	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

	/**
	 * Logs the exception, including it's stack trace, as an error
	 * 
	 * @param t
	 *            = exception to log
	 */
	public static void log(Throwable t) {
		// IStatus.ERROR is used as both severity and code. safeString covers a Throwable whose
		// localized message is null.
		log(new Status(IStatus.ERROR, InspectorActivator.PLUGIN_ID, IStatus.ERROR, UtilsText.safeString(t.getLocalizedMessage()), t));
	}
	
}
