/*
 * Shows one page at a time in a page book: a default page, or a page from the OS contributor named
 * in the launch configuration of the active debug session. A debug context listener turns each
 * activated selection into an execution context. contextActive tracks the current DSF session id,
 * and on a new id chooseCurrentPage finds or creates the matching page record and shows it.
 * changeContext then gives the active page its input. Contributed records live in fPageRecs and
 * fMapContributorToRec. When there is no session or it is inactive, removeSessionPagesData shows
 * the default page and disposes the contributed ones.
 */
package com.elnerix.system.browser.epl;

import com.elnerix.system.browser.epl.help.TabbedDefaultPageEpl;
import com.elnerix.system.browser2.OSAwarenessData2;
import com.elnerix.system.browser2.SystemBrowserActivator2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextManager;
import org.eclipse.debug.ui.contexts.IDebugContextService;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageSite;
import org.eclipse.ui.part.ViewPart;

public class TabbedSystemViewEpl extends ViewPart {

	private PageBook fBook = null;
	/**
	 * Set by each constructor, so getInstance returns the most recently constructed view.
	 */
	private static volatile TabbedSystemViewEpl sInstance;
	/**
	 * Has a null part and is kept out of fPageRecs and the map, so removeSessionPagesData never
	 * disposes it; dispose handles it separately.
	 */
	private PageRec fDefaultPageRec = null;

	/**
	 * Serializes the lookup-then-create sequence in getOrCreatePageRec so two callers cannot both
	 * miss the lookup and each create a record.
	 */
	private Object createPageLock = new Object();

	/**
	 * Contributed page records in creation order; a copy of this list is what property listeners
	 * receive.
	 */
	private List<PageRec> fPageRecs = new ArrayList<PageRec>();

	private ArrayList<IPropertyChangeListener> fPropertyListeners = new ArrayList<IPropertyChangeListener>();

	/**
	 * Lets chooseCurrentPage find an existing page by contributor id; disposePage removes entries
	 * as records are destroyed.
	 */
	private Map<ITabbedPageContributorEpl, PageRec> fMapContributorToRec = new HashMap<ITabbedPageContributorEpl, PageRec>();

	/**
	 * The record whose page is shown; showPageRec compares against it by identity.
	 */
	private PageRec fActiveRec = null;

	private IDebugContextListener fDebugContextListener;
	/**
	 * Id of the last active DSF session a page was chosen for; null means the next active session
	 * triggers a new page choice.
	 */
	private Object m_session;

	/**
	 * Ties a contributor to its page and to the sub action bars that preparePage assigns.
	 */
	protected static class PageRec {
		/** The page's contributing part. */
		public ITabbedPageContributorEpl part;
		/** The workbench page. */
		public IPageBookViewPage page;
		/** The sub action bars. */
		public SubActionBars subActionBars;

		/**
		 * Constructs a PageRec for the given page in the given part.
		 *
		 * @param part
		 *            the part
		 * @param page
		 *            the page
		 */
		public PageRec(final ITabbedPageContributorEpl part, final IPageBookViewPage page) {
			this.part = part;
			this.page = page;
		}

		/**
		 * Disposes this instance.
		 */
		public void dispose() {
			// Only drops references; the action bars are released separately by disposeActionBars.
			part = null;
			page = null;
		}
	}
	
	public TabbedSystemViewEpl() {
		super();
		sInstance = this;
	}

	public static TabbedSystemViewEpl getInstance() {
		// sInstance is assigned by the constructor of the view the workbench creates.
		return sInstance;
	}

	/**
	 * Order matters: the page needs its site before its control, preparePage needs that site's
	 * action bars, and showPageRec needs those bars. The context listener comes last because it
	 * may call showPageRec and removeSessionPagesData, which rely on fDefaultPageRec.
	 */
	public void createPartControl(final Composite parent) {
		fBook = new PageBook(parent, SWT.NONE);

		final TabbedDefaultPageEpl defaultPage = new TabbedDefaultPageEpl();

		providePageSite(defaultPage);

		defaultPage.createControl(fBook);

		fDefaultPageRec = new PageRec(null, defaultPage);
		preparePage(fDefaultPageRec);

		showPageRec(fDefaultPageRec);

		setupContextListener();
	}

	// Passes the new execution context (or dummy data when there is none) to the active page
	private void changeContext(final IRunControl.IExecutionDMContext newContext) {
        // Only pages implementing ITabbedPageEpl accept input; other pages are left unchanged.
        if (fActiveRec != null && (fActiveRec.page instanceof ITabbedPageEpl)) {
            if (newContext != null) {
            	OSAwarenessData2 newSessionData = new OSAwarenessData2(newContext);
                ((ITabbedPageEpl) fActiveRec.page).setPageInput(newSessionData);

            } else {
                ((ITabbedPageEpl) (fActiveRec.page)).setPageInput(OSAwarenessData2.getDummyData());
            }
        }
    }

	/**
	 * The default page short-circuits. Otherwise fPageRecs is searched with equals. On a miss with
	 * a non-null contributor, createPage asks that contributor for its page, so the returned
	 * record can hold a different page object than the argument. Null is returned when there is no
	 * contributor or it supplies no page.
	 */
	public PageRec getOrCreatePageRec(final ITabbedPageEpl page) {
		if (page.equals(fDefaultPageRec.page)) {
			return fDefaultPageRec;
		}

		synchronized (createPageLock) {
			PageRec rec = getPageRec(page);
			final ITabbedPageContributorEpl contr = page.getContributor();
			if ((rec == null) && (contr != null)) {
				rec = createPage(contr);
			}
			return rec;
		}
	}

	public void addPropertyChangeListener(final IPropertyChangeListener listener) {
		// Duplicate registrations are ignored, so each listener gets one event per new page.
		if (!(fPropertyListeners.contains(listener))) {
			fPropertyListeners.add(listener);
		}
	}

	public void removePropertyChangeListener(final IPropertyChangeListener listener) {
		fPropertyListeners.remove(listener);
	}

	/**
	 * @see IWorkbenchPart#setFocus
	 */
	public void setFocus() {
		if (fBook != null && !fBook.isDisposed()) {
			fBook.setFocus();
		}

		if (fActiveRec != null) {
			fActiveRec.page.setFocus();
		}
	}

	/**
	 * The debug listener is removed first so no context event reaches a half-disposed view.
	 * changeContext runs while fActiveRec is still set, so the active page gets dummy data. With
	 * fActiveRec and fDefaultPageRec both null, the showPageRec call inside removeSessionPagesData
	 * returns on its identity check.
	 */
	public void dispose() {
		super.dispose();

		IDebugContextManager contextManager = DebugUITools.getDebugContextManager();

		IDebugContextService contextService = contextManager
				.getContextService(getSite().getWorkbenchWindow());

		contextService.removeDebugContextListener(fDebugContextListener);

		changeContext(null);

		fActiveRec = null;

		if (fDefaultPageRec != null) {
			disposeActionBars(fDefaultPageRec);
			fDefaultPageRec.page.dispose();
			fDefaultPageRec.page = null;
			fDefaultPageRec = null;
		}

		if (fPageRecs != null) {
			removeSessionPagesData();

			fPageRecs = null;
		}

		fPropertyListeners = null;
		
		super.dispose();

	}

	/**
	 * Initialize the page.
	 */
	protected void providePageSite(final IPageBookViewPage page) {
		// An init failure is logged rather than thrown; the page may then have no site, a case
		// preparePage covers by building one.
		try {
			page.init(new PageSite(getViewSite()));
		} catch (final PartInitException exc) {
			SystemBrowserActivator2.log(exc.getStatus());
		}
	}

	/**
	 * Show the given page in the book
	 */
	protected void showPageRec(final PageRec pageRec) {
		// If already showing do nothing
		if (fActiveRec == pageRec) {
			return;
		}

		// If the active part is a contributor, remove contributions.
		final PageRec oldRec = fActiveRec;
		// Deactivating the old bars withdraws its contributions before the new page's bars are
		// activated.
		if (oldRec != null) {
			oldRec.subActionBars.deactivate();
		}
		// Show the new page.
		fActiveRec = pageRec;
		// If the control is null or disposed, fActiveRec still changes but the book and the action
		// bars are not switched.
		final Control pageControl = fActiveRec.page.getControl();

		if (pageControl != null && !pageControl.isDisposed()) {
			fBook.showPage(pageControl);
			// Activate contributions.
			fActiveRec.subActionBars.activate();

			// The view's global handlers are rebuilt from the newly active page's bars.
			refreshGlobalActionHandlers();
			getViewSite().getActionBars().updateActionBars();

		}
	}

	/**
	 * The cast means only contributed pages come through here; dispose handles the default page
	 * directly.
	 */
	protected void doDestroyPage(final ITabbedPageContributorEpl part, final PageRec rec) {
		((ITabbedPageEpl) rec.page).dispose();
		rec.page = null;
		rec.dispose();
	}

	protected PageBook getPageBook() {
		return fBook;
	}

	/**
	 * Maps a part to a PageRec. If the part has not been seen before it will
	 * return null.
	 */
	protected PageRec getPageRec(final ITabbedPageContributorEpl contributor) {
		// Returns null for a contributor that has no record yet.
		return fMapContributorToRec.get(contributor);
	}

	/**
	 * Return the PageRec for the given page object.
	 */
	protected PageRec getPageRec(final IPageBookViewPage page) {
		// Linear search by equals; the default page is not in this list, so it yields null for it.
		final Iterator<PageRec> enum_ = fPageRecs.iterator();
		while (enum_.hasNext()) {
			final PageRec rec = enum_.next();
			if (rec.page.equals(page)) {
				return rec;
			}
		}
		return null;
	}

	/**
	 * Order: site, control inside the book, action bars, then registration in list and map, then
	 * notification. Listeners receive a cloned list, so changes they make to it do not reach
	 * fPageRecs. A contributor without a page is logged and yields null.
	 */
	private PageRec createPage(final ITabbedPageContributorEpl part) {
		PageRec rec = null;
		// Create the page and its control inside the page book; it is not
		// shown here.
		final ITabbedPageEpl page = part.getTabbedSheetPage();
		if (page != null) {
			// init the page.
			providePageSite(page);

			// Create the page.
			page.createControl(getPageBook());
			rec = new PageRec(part, page);

			preparePage(rec);

			fPageRecs.add(rec);

			fMapContributorToRec.put(part, rec);

			final List<?> clone = (List<?>) ((ArrayList<?>) fPageRecs).clone();
			informListeners(fPropertyListeners, clone);

		} else {
			SystemBrowserActivator2.log(IStatus.ERROR,
					"ITabbedPageContributor didn't provide a TabbedPage.");
		}

		return rec;
	}

	private void preparePage(final PageRec rec) {
		IPageSite site = null;
		// Both callers prepare a record before it is added to fPageRecs, so the first branch wires
		// new bars. For a page with no site, a fresh PageSite of the view supplies them.
		if (getPageRec(rec.page) == null) {
			site = rec.page.getSite();
			if (site == null) {
				site = new PageSite(getViewSite());
			}
			rec.subActionBars = (SubActionBars) site.getActionBars();
			rec.subActionBars.addPropertyChangeListener(actionBarPropListener);
			rec.page.setActionBars(rec.subActionBars);
		} else {
			// An already recorded page reuses its site's bars without adding the listener again.
			site = rec.page.getSite();
			rec.subActionBars = (SubActionBars) site.getActionBars();
		}
	}

	/*
	 * remove action bar listener on pages and dispose the page
	 */
	private void disposePage(final PageRec rec) {
		// Unregisters the contributor, releases the bars, disposes the control, deactivates the
		// site and then destroys the page; the site cast assumes providePageSite gave it a
		// PageSite.
		fMapContributorToRec.remove(rec.part);

		disposeActionBars(rec);

		final Control control = rec.page.getControl();
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		((PageSite) rec.page.getSite()).deactivate();
		doDestroyPage(rec.part, rec);
	};

	/*
	 * remove the action bar listener from the record's action bars and dispose them
	 */
	private void disposeActionBars(final PageRec rec) {
		// The null check makes repeated calls harmless.
		if (rec.subActionBars != null) {
			rec.subActionBars.removePropertyChangeListener(actionBarPropListener);
			rec.subActionBars.dispose();
			rec.subActionBars = null;
		}
	}

	private void informListeners(final List<IPropertyChangeListener> listeners, final Object obj) {
		for (final IPropertyChangeListener listener : listeners) {
			// Property "NewPageInstantiated", old value null, new value the snapshot of page
			// records passed by createPage.
			listener.propertyChange(new PropertyChangeEvent(this, "NewPageInstantiated", null, obj));
		}
	}

	private void refreshGlobalActionHandlers() {
		final IActionBars bars = getViewSite().getActionBars();

		// Clearing first drops handlers of the previous page that the new page does not define.
		bars.clearGlobalActionHandlers();

		// Collect new actions.
		final Map actions = fActiveRec.subActionBars.getGlobalActionHandlers();
		if (actions != null) {
			final Set keys = actions.entrySet();
			final Iterator iter = keys.iterator();

			while (iter.hasNext()) {
				final Map.Entry entry = (Map.Entry) iter.next();

				bars.setGlobalActionHandler((String) entry.getKey(), (IAction) entry.getValue());
			}
		}
	}

	// PROPERTY LISTENERS
	/**
	 * Refreshes the global action handlers when the action handlers of the
	 * active page's action bars change.
	 */
	private IPropertyChangeListener actionBarPropListener = new IPropertyChangeListener() {
		public void propertyChange(final PropertyChangeEvent event) {
			// Only handler changes from the active page's bars cause a refresh, so an inactive
			// page cannot overwrite the view's handlers.
			if ("org.eclipse.ui.internal.actionHandlers".equals(event.getProperty())
					&& fActiveRec != null && event.getSource() == fActiveRec.subActionBars) {
				refreshGlobalActionHandlers();
			}
		}
	};

	// DEBUG CONTEXT LISTENERS
	private void chooseCurrentPage(final ILaunch launch) {
		PageRec pagerec = null;
		if (launch != null) {
			SystemBrowserActivator2.log(IStatus.INFO,
					"chooseCurrentPage =>" + launch.toString());
			ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();

			try {
				// check first if there is an OS plugin associated
				SystemContributorEpl systemContributor = null;
				String osContributorId;
				// Reads the OS plugin id from the launch configuration, falling back to "my_os"
				// when the attribute is absent.
				osContributorId = launchConfig.getAttribute("com.elnerix.s32ds.debug.ka.osplugin","my_os");
				systemContributor = SystemContributorEpl.getSystemContributor(osContributorId);

				if (systemContributor != null) {
					Set< Map.Entry< ITabbedPageContributorEpl, PageRec> > set = fMapContributorToRec.entrySet();
					Iterator<Map.Entry<ITabbedPageContributorEpl, PageRec>> iterator = set.iterator();
					while(iterator.hasNext()) {
							Map.Entry<ITabbedPageContributorEpl, PageRec> entry = iterator.next();
							// Every entry is checked, so if several contributors share the id, the
							// last one iterated wins.
							if(entry.getKey().getContributorId().equals(systemContributor.getId())) {
								pagerec = entry.getValue();
							}
						   
					}
					
					if (pagerec == null) {
						// No page yet for this contributor: getOrCreatePageRec builds its record
						// through the page's contributor, and null falls back to the default page.
						ITabbedPageEpl newPage = new TabbedSheetPageEpl(systemContributor);
						pagerec = getOrCreatePageRec(newPage);
					}

				}
				// else - remains with default subTab
			} catch (CoreException e) {
				SystemBrowserActivator2.log(e.getStatus());
			}
		}
		if(pagerec == null) {
			pagerec = fDefaultPageRec;
		}
		showPageRec(pagerec);
	}

	private void setupContextListener() {

		final IDebugContextManager contextManager = DebugUITools.getDebugContextManager();

		final IDebugContextService contextService = contextManager
				.getContextService(getSite().getWorkbenchWindow());

		fDebugContextListener = new IDebugContextListener() {
			public void debugContextChanged(final DebugContextEvent event) {
				// Only activation events are handled; other flags leave the page and its input
				// unchanged.
				if ((event.getFlags() & DebugContextEvent.ACTIVATED) != 0) {
					ISelection s = event.getContext();
					setDebugContext(s);
				}
			}
		};
		contextService.addDebugContextListener(fDebugContextListener);

		// This listener won't trigger at TabbedSystemViewEpl setup so we must
		// init that with:
		final ISelection selection = contextService.getActiveContext();

		setDebugContext(selection);
	}

	/**
	 * Example: selecting a stack frame of a running GDB session yields its execution context,
	 * which passes if the session is active. Selecting an element with no execution context
	 * removes all session pages. An empty or unstructured selection keeps the pages, and the
	 * active page gets dummy data.
	 */
	private void setDebugContext(final ISelection selection) {
		IRunControl.IExecutionDMContext context = null;

		if (selection instanceof IStructuredSelection) {
			if (!selection.isEmpty()) {
				IStructuredSelection ss = (IStructuredSelection) selection;

				Object element = ss.getFirstElement();

				context = getExecutionDMContext(element);
				if (context != null) {
					ILaunch launch = context.getAdapter(ILaunch.class);

					if (!contextActive(launch, context)) {
						context = null;
					}
				} else {
					// no session
					removeSessionPagesData();
				}
			}
		}

		changeContext(context);
	}

	/**
	 * Only a GdbLaunch counts. The page is chosen again only when the session id differs from
	 * m_session, so repeated selections within one session do not switch pages. A non-GDB launch
	 * returns false without clearing anything.
	 */
	private boolean contextActive(Object element, IRunControl.IExecutionDMContext context) {

		if (element instanceof GdbLaunch) {
			GdbLaunch launch = (GdbLaunch) element;

			DsfSession currentSession = launch.getSession();

			if (currentSession != null && currentSession.isActive()) {

				final String newSession = currentSession.getId();

				if (m_session == null || !m_session.equals(newSession)) {
					m_session = newSession;

					chooseCurrentPage(launch);
				}

				return true;
			} else {
				// inactive session: clear the session data
				removeSessionPagesData();
			}
		}
		return false;
	}

	/**
	 * Walks up from the adapted DM context to the nearest execution context; non-adaptable objects
	 * or those without an IDMContext give null.
	 */
	private IRunControl.IExecutionDMContext getExecutionDMContext(final Object obj) {
		IRunControl.IExecutionDMContext ctx = null;

		if (obj instanceof IAdaptable) {

			IAdaptable context = (IAdaptable) obj;

			IDMContext ctxDM = context.getAdapter(IDMContext.class);

			if (ctxDM != null) {
				ctx = DMContexts.getAncestorOfType(ctxDM, IRunControl.IExecutionDMContext.class);
			}
		}

		return ctx;
	}

	private void removeSessionPagesData() {
		// Clearing the id makes the next active session choose its page again.
		m_session = null;

		// The default page is shown before the others are disposed, so the active record is never
		// a destroyed one.
		showPageRec(fDefaultPageRec);

		fPageRecs.forEach((pageRec) -> {
			disposePage(pageRec);
		});

		fPageRecs.clear();
	}
}
