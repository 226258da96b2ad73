package com.ralvelor.swtools.common.ui.utils.views;

import java.security.InvalidParameterException;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ViewSecondaryIdManager {
    // Upper bound (exclusive) of the secondary IDs tried
    private static final int MAX_SECONDARY_ID_COUNT = 99;

    /**
     * Get a new view ID manager instance
     */
    public static ViewSecondaryIdManager getViewSecondaryIdManager() {
        return new ViewSecondaryIdManager();
    }

    /**
     * Get a view secondary ID for the given view ID
     * 
     * @param viewId the ID of the view to analyze
     * @return A non-null secondary ID not yet used by an open instance of the targeted view, or, if
     *         all the tried values are in use, the last one tried. The failure of locating an opened
     *         view with a given ID is considered as a sign that such ID is available
     */
    public String getSecondaryId(String viewId) {

        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench == null) {
            return "1"; //$NON-NLS-1$
        }
        // Like closeSecondaryViews, handle the case where there is no active window.
        IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
        if (activeWindow == null) {
            return "1"; //$NON-NLS-1$
        }
        IWorkbenchPage activePage = activeWindow.getActivePage();
        if (activePage == null) {
            return "1"; //$NON-NLS-1$
        }

        // Search for a secondary ID which is not yet registered to open instances of this view
        String secondaryId = "1"; //$NON-NLS-1$
        // Tries IDs "1" to "98"; if all are taken the loop ends with "98", an ID already in use.
        for (int i = 1; i < MAX_SECONDARY_ID_COUNT; i++) {
            secondaryId = String.valueOf(i);
            IViewReference viewReference = activePage.findViewReference(viewId, secondaryId);
            if (viewReference == null) {
                // An instance may also be registered under the compound ID "viewId:n", so an ID
                // counts as free only when neither form is found.
                viewReference = activePage.findViewReference(viewId + ":" + //$NON-NLS-1$
                        secondaryId);
                if (viewReference == null) {
                    return secondaryId;
                }
            }
        }
        // Unlikely all the secondary IDs are in use. Return the last one
        return secondaryId;
    }

    /**
     * Closes every secondary instance of a reusable view, i.e. a view with non-null secondary id
     * 
     * @param viewId ID of the view to close
     */
    public void closeSecondaryViews(String viewId) {
        // InvalidParameterException is an unchecked exception from java.security, so callers are
        // not forced to handle it.
        if (viewId == null) {
            throw new InvalidParameterException("View ID cannot be null"); //$NON-NLS-1$
        }

        IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (activeWindow == null) {
            return;
        }
        IWorkbenchPage activePage = activeWindow.getActivePage();
        if (activePage == null) {
            return;
        }

        for (IViewReference viewRef : activePage.getViewReferences()) {
            String viewReferenceId = viewRef.getId();
            if (viewId.equals(viewReferenceId) && viewRef.getSecondaryId() != null) {
                // Close secondary view with secondary ID
                activePage.hideView(viewRef);
            } else if (viewReferenceId != null && viewReferenceId.startsWith(viewId + ":")) { //$NON-NLS-1$
                // Close secondary view with view ID in the form "view_id:secondary_id"
                activePage.hideView(viewRef);
            }

        }

    }

}
