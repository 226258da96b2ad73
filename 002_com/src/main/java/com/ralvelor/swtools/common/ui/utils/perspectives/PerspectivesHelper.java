package com.ralvelor.swtools.common.ui.utils.perspectives;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;

/*
 * Basic Help Functions to activate perspectives.
 */
public class PerspectivesHelper
{
	/**
	 * Unknown IDs are ignored silently. With no active window this fails only when assertions are
	 * enabled; otherwise it does nothing.
	 */
	public static void switchPerspective(final @NonNull String id)
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IPerspectiveRegistry perspectiveRegistry = workbench.getPerspectiveRegistry();
		IPerspectiveDescriptor perspective = perspectiveRegistry.findPerspectiveWithId(id);
		if (perspective != null) {
			IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
			if (activeWindow != null) {
				// Throws NullPointerException when the active window has no active page, rather
				// than skipping.
				IWorkbenchPage activePage = Objects.requireNonNull(activeWindow.getActivePage());
				activePage.setPerspective(perspective);
			} else {
				assert (false);
			}
		}
	}
	
	/**
	 * Tries to show perspective, returning <code>true</code> if the perspective
	 * was showed or <code>false</code> if the showing of perspective failed
	 * 
	 * @param perspectiveId The perspective to be shown
	 * @return <code>true</code> if the perspective was showed, <code>false</code> if it failed
	 */
	public static boolean tryShowPerspective(final @NonNull String perspectiveId)
	{
		// Returns true whenever no WorkbenchException escapes, so the silent early returns in
		// showPerspective also count as success.
		try {
			showPerspective(perspectiveId);
			return true;
			
		} catch (WorkbenchException e) {
			return false;
		}
	}
	
	/**
	 * Shows perspective
	 * 
	 * @param perspectiveId The perspective to be shown
	 * @throws WorkbenchException If the perspective does not exist
	 */
	public static void showPerspective(final @NonNull String perspectiveId) throws WorkbenchException
	{
		// Has no effect and throws nothing when there is no workbench or no active window; only
		// the workbench's own exception propagates.
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return;

		workbench.showPerspective(perspectiveId, window);
	}
	
	/**
	 * Closes the perspective in the active page
	 * @param perspectiveId The perspective to be closed
	 */
	public static void hidePerspective(final @NonNull String perspectiveId)
	{
		// Retrieve the workbench and the window to be acted on
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
	
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return;

		// Find the combined IPerspectiveDescriptor from the registry
		IPerspectiveRegistry perspRegistry = workbench.getPerspectiveRegistry();
		// An ID not in the registry leaves the page unchanged.
		IPerspectiveDescriptor descr = perspRegistry.findPerspectiveWithId(perspectiveId);
		if (descr != null) {
			// Having obtained the perspective, act on the IWorkbenchPage
			IWorkbenchPage page = Objects.requireNonNull(workbench.getActiveWorkbenchWindow()).getActivePage();
			if (page != null) {
				// the page object has the function to close the perspective
				page.closePerspective(descr, true, true);
			}
		}
	}
	

	
	/**
	 * Returns null when there is no active page, which callers must tell apart from an empty
	 * array.
	 */
	public static IPerspectiveDescriptor @Nullable [] getOpenPerspectives()
	{
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			return page.getOpenPerspectives();
		}
		return null;
	}
	
	
	public static @Nullable IPerspectiveDescriptor getActivePerspective()
	{
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			return page.getPerspective();
		}
		return null;
	}
	
	/**
	 * Get the active perspective, and return its Id
	 * @return The ID of the active perspective, if found, or null if not
	 */
	public static @Nullable String getActivePerspectiveId()
	{
		IPerspectiveDescriptor perspectiveDescr = getActivePerspective();
		if (perspectiveDescr != null) {
			return perspectiveDescr.getId();
		}
		return null;
	}
	
	public static boolean isPerspectiveOpened(final @NonNull String perspectiveId)
	{
		IPerspectiveDescriptor[] openedPersps = getOpenPerspectives();
		if (openedPersps == null)
			return false;
		
		for (IPerspectiveDescriptor descr : openedPersps) {
			// IDs are compared exactly and case-sensitively.
			if (descr.getId().equals(perspectiveId))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns false without an active window even if the ID is registered.
	 */
	public static boolean isPerspectiveRegistered(final @NonNull String perspectiveId)
	{
		// Retrieve the workbench and the window to be acted on
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return false;
		
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return false;

		// Find the combined IPerspectiveDescriptor from the registry
		IPerspectiveRegistry perspRegistry = workbench.getPerspectiveRegistry();
		IPerspectiveDescriptor descr = perspRegistry.findPerspectiveWithId(perspectiveId);
		if (descr != null) {
			return true;
		}
		return false;
	}
	/*
	 * Check if a perspective is currently active
	 */
	public static boolean isPerspectiveActive(final @NonNull String perspectiveId)
	{
		IPerspectiveDescriptor descr = getActivePerspective();
		if (descr == null)
			return false;
				
		return descr.getId().equals(perspectiveId);
	}
	
	/*
	 * Get the currently active view by the user
	 */
	public static @Nullable IWorkbenchPart getActiveView()
	{
		// Retrieve the workbench and the window to be acted on
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return null;
	
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return null;

		IWorkbenchPage page = window.getActivePage();
		if (page != null) {
			return page.getActivePart();
		}
		return null;
	}
	
	public static void hideViews(final @NonNull String @NonNull [] viewIDs)
	{
		changeViewsVisibility(viewIDs, false);
	}
	
	public static void showViews(final @NonNull String @NonNull [] viewIDs)
	{
		changeViewsVisibility(viewIDs, true);
	}
	
	public static void showView(final @NonNull String viewID)
	{
		changeViewsVisibility(new String [] {viewID}, true);
	}
	
	/**
	 * Only views already present in the active page are focused; an absent view is not opened. A
	 * PartInitException yields false.
	 */
	public static boolean focusView(final @NonNull String viewId) {
		// Retrieve the workbench and the window to be acted on
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window != null) {
			try {
				IWorkbenchPage page = window.getActivePage();
				if (page == null)
					return false;
				
				IViewReference ref = page.findViewReference(viewId);
				if (ref == null) {
					return false;
				}
				page.showView(viewId);
				return true;
				
			} catch (final PartInitException e) {
			}
		}
		
		return false;
	}
	
	/**
	 * Each ID is handled on its own. A PartInitException is swallowed so one failing view does not
	 * stop the rest. The active page is read again for every ID.
	 */
	public static void changeViewsVisibility(final @NonNull String @NonNull [] viewIDs, boolean show)
	{
		// Retrieve the workbench and the window to be acted on
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window != null) {
			for (final @NonNull String viewId : viewIDs) {
				try {
					IWorkbenchPage page = window.getActivePage();
					if (page != null) {
						if (show) {
							page.showView(viewId);
							
						} else {
							// When hiding, IDs with no view in the page are skipped.
							IViewReference ref = page.findViewReference(viewId);
							if (ref != null) {
								Objects.requireNonNull(window.getActivePage()).hideView(ref);
							}
						}
					}
				} catch (final PartInitException e) {
				}
			}
		}
	}
	
	
	public static boolean isThisViewAvailable(final @NonNull String viewId)
	{
		// This is checked first because PlatformUI.getWorkbench throws when the workbench is not
		// running.
		if (!PlatformUI.isWorkbenchRunning())
			return false;
		
		IViewRegistry registry = PlatformUI.getWorkbench().getViewRegistry();
		
		if (registry.find(viewId) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if a view is visible in the active perspective
	 *
	 * @param viewId The view to be checked
	 * @return <code>true</code>if the view is currently visible, <code>false</code> otherwise
	 */
	public static boolean isViewVisible(final @NonNull String viewId)
	{
		if (!PlatformUI.isWorkbenchRunning())
			return false;
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return false;
	
		// Unlike the other lookups here, this falls back to any open window when none is active.
		IWorkbenchWindow activeWorkbenchWindow = getAnyWorkbenchWindow(workbench);
		if (activeWorkbenchWindow == null)
			return false;
		
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		if (activePage == null)
			return false;
	
		IViewReference viewReference = activePage.findViewReference(viewId);
		if (viewReference == null)
			return false;
	
		// Passing false avoids instantiating a view just to test its visibility.
		IWorkbenchPart part = viewReference.getPart(false);
		return activePage.isPartVisible(part);
	}
	
	private static @Nullable IWorkbenchWindow getAnyWorkbenchWindow(final @NonNull IWorkbench workbench)
	{
		IWorkbenchWindow res = workbench.getActiveWorkbenchWindow();
		if (res != null)
			return res;
		
		// The fallback takes the first window in the array order the workbench returns.
		final IWorkbenchWindow[] workbenchWindows = workbench.getWorkbenchWindows();
		if (workbenchWindows.length != 0) {
			return workbenchWindows[0];
		}
		return null;
	}
		
	public static @Nullable IViewDescriptor findView(final @NonNull String id) 
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IViewRegistry viewRegistry = workbench.getViewRegistry();
			if (viewRegistry != null) {
				return viewRegistry.find(id);
			}
		}
		return null;
	}
	
	public static @Nullable IViewReference findActiveView(final @NonNull String id)
	{
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			return page.findViewReference(id);
		}
		return null;
	}
	
	private static @Nullable IWorkbenchPage getActivePage()
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return null;
		
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return null;
		
		// requireNonNull holds because the same call returned non-null just above.
		return Objects.requireNonNull(workbench.getActiveWorkbenchWindow()).getActivePage();
	}
	
	/**
	 * Resets the active perspective.  Does nothing if there
	 * is no active perspective.
	 */
	public static void resetActivePerspective()
	{
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			page.resetPerspective();
		}
	}

	/**
	 * Returns every view in the registry, not only those of a perspective.
	 */
	public static IViewDescriptor[] getViews()
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IViewRegistry viewsRegistry = workbench.getViewRegistry();
		return viewsRegistry.getViews();
	}
	
	public static IPerspectiveDescriptor[] getPerspectives()
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IPerspectiveRegistry perspectiveRegistry = workbench.getPerspectiveRegistry();
		return perspectiveRegistry.getPerspectives();
	}
	
	/**
	 * Find all views that include a particular ID pattern
	 * @param pattern The string to be found in a view's ID
	 * @return A possibly-empty list of views that contain the pattern
	 */
	public static @NonNull List<@NonNull IViewDescriptor> getViewsWhenIdContains(final @NonNull String pattern)
	{
		// Matching is a case-sensitive substring test on the view ID. A view whose ID contains the
		// pattern anywhere is included, for example "a.b.console" for "console".
		IViewDescriptor [] allViewsInPerspective = getViews();
		List<@NonNull IViewDescriptor> patternViews = new ArrayList<>();
		for (IViewDescriptor view : allViewsInPerspective) {
			if (view.getId().contains(pattern)) {
				patternViews.add(view);
			}		
		}
		return patternViews;
	}
	
	/**
	 * Find all perspectives that include a particular ID pattern
	 * @param pattern The string to be found in a perspective's ID
	 * @return A possibly-empty list of perspectives that contain the pattern
	 */
	public static @NonNull List<@NonNull IPerspectiveDescriptor> getPerspectivesWhenIdContains(final @NonNull String pattern)
	{
		IPerspectiveDescriptor [] allPerspectives = getPerspectives();
		List<@NonNull IPerspectiveDescriptor> patternPerspectives = new ArrayList<>();
		for (IPerspectiveDescriptor perspective : allPerspectives) {
			if (perspective.getId().contains(pattern)) {
				patternPerspectives.add(perspective);
			}		
		}
		return patternPerspectives;
	}
	
	/**
	 * Get an IViewPart using the view's ID (and optionally the secondary ID)
	 * @param viewId The primary ID of the view
	 * @param secondaryId The secondary ID to look for (may be <code>null</code>)
	 * @return An IViewPart reference or <code>null</code>
	 */
	public static @Nullable  IViewPart getViewById(final @NonNull String viewId, final @Nullable String secondaryId) 
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Throws NullPointerException when there is no active window, unlike the other lookups,
		// which return null.
		IWorkbenchPage activePage = Objects.requireNonNull(workbench.getActiveWorkbenchWindow()).getActivePage();
		if (activePage == null)
			return null;
		
		IViewReference[] viewReferences = activePage.getViewReferences();
		for (IViewReference viewRef: viewReferences) {
			String primaryID = viewRef.getId();
			if (viewId.equals(primaryID)) {
				// Passing false skips views that have not been instantiated, so they are never
				// returned.
				IViewPart view = viewRef.getView(false);
				if (view != null) {
					// With no secondary ID requested, the first instantiated view with the primary
					// ID is returned, whatever its secondary ID.
					if (secondaryId == null) {
						return view;
					}
					
					final String currentSecondaryID = UtilsText.safeString(viewRef.getSecondaryId());
					if (secondaryId.equals(currentSecondaryID)) {
						return view;
					}
				}
			}
		}
		return null;
	}
}
