/*
 * Builds an inspector panel: a horizontal sash with a structure-view area beside a tab folder
 * whose tabs hold standard tree pages, made from inspector descriptors, and custom pages from
 * CustomPageExtension. setInspectorData is the main entry point. It stores the owner and
 * descriptors, rebuilds every tab through createTabs, shows or hides the structure area, reselects
 * the tab the user last had, and then refreshes tab error icons and the tree's enabled state on
 * the UI thread. The selected tab's name, previous name, plugin id and page object are kept in
 * fields across rebuilds so the same page can be reopened. fDisposingTabs mutes the folder's
 * selection listener while old tabs are torn down.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ThrowableStackTracePrinter;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.adapters.IInspectorDescriptor;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.internal.CustomPageExtension;
import com.ralvelor.swtools.ui.inspector.internal.StructureViewExtension;
import com.ralvelor.swtools.ui.inspector.ui.internal.pages.InspectorTreePage;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.service.prefs.Preferences;

public class InspectorFolderHelper extends InspectorHelper implements IComponentInspector {

	/**
	 * Reset value for the stored tab name and plugin id, and the id reported for a page that has
	 * no descriptor.
	 */
	@NonNull
	private static final String EMPTY_STRING = "";
	CTabFolder fTabFolder;
	private IInspectorDescriptor[] descriptors;
	/**
	 * Text of the tab last shown; compared with tab texts after a rebuild to reselect the same
	 * page.
	 */
	String fSelectedTabName;
	/**
	 * Name of the tab shown before the current one; restoreTabSelection falls back to it when the
	 * current name no longer exists.
	 */
	@Nullable String fPreviousTabName = null;
	/**
	 * Descriptor id of the selected page; when set, it is matched before the tab name, against a
	 * page's id or its replaces-page id.
	 */
	String fSelectedPluginId;
	/**
	 * Page of the tab whose content is showing; cleared at the start of setInspectorData and
	 * returned by getVisibleCustomPage.
	 */
	IInspectorCustomPage fSelectedPage;
	/**
	 * Tree control built by the superclass inside the tab folder; every InspectorTreePage is given
	 * this one control.
	 */
	private Control fStdTabContent;
	private Composite componentStructurePanel;
	private boolean fStructureAreaIsShowing = false;
	private boolean fStructureAreaInitialized = false;
	private SashForm inspectorPanel;
	IInspectorStructureView structureView;

	/**
	 * Key/value data handed to CustomPageExtension.getPages and readable by pages through
	 * getInspectorData; setInspectorData clears it and then refills the defaults.
	 */
	private Map<String, Object> inspectorCustomData = new HashMap<String, Object>();
	/**
	 * Custom page to descriptor; replaced with a new map on each createTabs and used to look up
	 * ids, symbols and the active custom pages.
	 */
	private Map<IInspectorCustomPage, InspectorCustomPageDescriptor> fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
	/**
	 * One InspectorTreePage per inspector descriptor, mapped to a descriptor that carries only the
	 * descriptor id.
	 */
	private Map<IInspectorCustomPage, InspectorCustomPageDescriptor> fStandardPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
	/**
	 * Top-right toolbar of the tab folder, shown only when the current custom page has symbols or
	 * items that can be restored.
	 */
	private ToolBar fRestoreBar;
	private IAdaptable inspectorPluginViewer;
	/**
	 * True only while createTabs disposes old tabs; the selection listener then ignores events.
	 */
	boolean fDisposingTabs;

	public InspectorFolderHelper(Composite body) {
		super(body);
	}

	@SuppressWarnings("nls")
	@Override
	protected Control createControl(Composite parent) {
		// The first child added becomes the structure panel and the tab folder is the second, so
		// sash weights are ordered structure first, folder second.
		inspectorPanel = new SashForm(parent, SWT.HORIZONTAL | SWT.BORDER);
		inspectorPanel.setSashWidth(1);
		inspectorPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		componentStructurePanel = new Composite(inspectorPanel, SWT.NONE);

		// Zero margins so the structure view's control fills the panel edge to edge.
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		componentStructurePanel.setLayout(layout);

		createTabFolder();

		// The tab folder, not the sash, is returned as this helper's control.
		return fTabFolder;
	}

	/**
	 * Opens given page in custom pages' tab folder.
	 * 
	 * @param pageToSwitchTo
	 *            Page to switch to.
	 * @return <code>True</code> if action succeeded, <code>false</code>
	 *         otherwise.
	 */
	private boolean switchToPage(@NonNull IInspectorCustomPage pageToSwitchTo) {

		// Selecting the page already shown needs no UI work and counts as success.
		if (this.fSelectedPage == pageToSwitchTo) {
			return true;
		}

		// Tabs are matched by page identity. SWT's setSelection sends no selection event, so
		// processSwitchedTab is called directly.
		for (CTabItem tabItem : this.fTabFolder.getItems()) {
			if (tabItem.getData() == pageToSwitchTo) {
				this.fTabFolder.setSelection(tabItem);
				processSwitchedTab(tabItem);
				return true;
			}
		}

		// False when the page has no tab, for example when it was filtered out during createTabs.
		return false;
	}

	/**
	 * Handles behavior when certain tab is selected in this inspector's tab
	 * folder.
	 * 
	 * @param tabToSwitchTo
	 *            Tab item the user went to.
	 */
	void processSwitchedTab(@NonNull CTabItem tabToSwitchTo) {
		try {
			// Tabs whose data was cleared, as during teardown, are ignored.
			if (tabToSwitchTo.getData() != null) {
				showContentForTab(tabToSwitchTo);
				setFocus();
				// The old name is saved before it is overwritten so restoreTabSelection can fall
				// back to it.
				fPreviousTabName = fSelectedTabName;
				fSelectedTabName = tabToSwitchTo.getText();
				fSelectedPluginId = getPluginId((IInspectorCustomPage) tabToSwitchTo.getData());
				this.fSelectedPage = (IInspectorCustomPage) tabToSwitchTo.getData();
			}
		} catch (Exception e) {
			// Failures while switching are logged and not passed on to the caller or the event
			// loop.
			LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Creates and initializes tab folder for inspector's custom pages.
	 */
	private void createTabFolder() {
		this.fTabFolder = new CTabFolder(inspectorPanel, SWT.TOP | SWT.FLAT);
		try {
			// Called via reflection so the code still runs where CTabFolder has no setSimple
			// method.
			fTabFolder.getClass().getMethod("setSimple", Boolean.TYPE).invoke(fTabFolder, Boolean.FALSE);
		} catch (Exception e) {
			// Ignore error, method does not exist.
		}
		fTabFolder.setSelectionForeground(inspectorPanel.getDisplay().getSystemColor(SWT.COLOR_BLUE));

		// The superclass tree is created as a child of the folder so standard pages can use it as
		// their tab content.
		fStdTabContent = super.createControl(fTabFolder);

		fTabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disposing tabs during a rebuild can raise selection events on half-removed
				// items; these are dropped.
				final boolean disposingTabs = fDisposingTabs;
				if (disposingTabs) {
					return;
				}
				CTabItem selectedTabToOpen = (CTabItem) e.item;
				if (selectedTabToOpen != null) {
					processSwitchedTab(selectedTabToOpen);
				}
			}
		});

		// 40% for structure view
		inspectorPanel.setWeights(new int[] { 2, 3 });
		// Runs before any owner is set, so the structure area starts hidden with the folder
		// maximized and is marked initialized.
		showStructureArea(false);

		fRestoreBar = new ToolBar(fTabFolder, SWT.FLAT);
		fTabFolder.setTopRight(fRestoreBar, SWT.RIGHT);
		fRestoreBar.setVisible(false);
		// Tab height is raised to at least the toolbar height so the restore bar fits, e.g. a 24
		// px toolbar and 20 px tabs give 24 px.
		fTabFolder.setTabHeight(Math.max(fRestoreBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, fTabFolder.getTabHeight()));
		fTabFolder.layout();
	}

	/**
	 * Disposes the immediate children Widgets of the structure view component
	 * panel.
	 */
	private void disposeStructureAreaContents() {
		// dispose the immediate children Widgets
		for (Control c : componentStructurePanel.getChildren()) {
			// Old structure-view widgets are removed before a new view creates its control in the
			// same panel.
			c.dispose();
		}
		componentStructurePanel.layout(true);
	}

	/**
	 * Updates visibility of structure view area for currently active inspector
	 * component.
	 * 
	 * @param show
	 *            Determines whether to show or hide structure view area.
	 */
	private void showStructureArea(boolean show) {

		boolean doNothing = false;
		// Any existing view is disposed first, so each call builds a fresh view from
		// StructureViewExtension.
		if (this.structureView != null) {
			this.structureView.dispose();
			this.structureView = null;
		}

		// Only IComponent owners get a view, and only the first view returned is used.
		if (show && this.inspectorsOwner instanceof IComponent) {
			IInspectorStructureView[] activeSVs = StructureViewExtension.getStructureViews((IComponent) this.inspectorsOwner);
			if (activeSVs.length > 0) {
				this.structureView = activeSVs[0];
			}
		}

		// A request to show with no view available becomes a hide, which maximizes the tab folder.
		show &= this.structureView != null;

		if (!doNothing || !fStructureAreaInitialized) {
			// update the GUI
			fStructureAreaIsShowing = show;
			fStructureAreaInitialized = true;

			disposeStructureAreaContents();
			if (show) {
				if (this.structureView != null) {
					// The view gets its back-reference and its control before its input, so the
					// control exists when the input arrives.
					this.structureView.setInspectorView(this);
					this.structureView.createControl(componentStructurePanel);
					this.structureView.setInput((IComponent) this.inspectorsOwner);
				}
				componentStructurePanel.layout(true);

				// restore the sash form
				if (this.inspectorPanel.getMaximizedControl() != null) {
					// Clearing the maximized control shows both sash children again with their
					// weights.
					this.inspectorPanel.setMaximizedControl(null);
				}
			} else {
				// maximize custom views tab folder, if it's not maximized.
				if (inspectorPanel.getMaximizedControl() != fTabFolder) {
					// Maximizing the folder hides the structure panel without disposing the sash.
					inspectorPanel.setMaximizedControl(fTabFolder);
				}
			}
			// The sash's parent is laid out so the maximize change takes effect.
			Objects.requireNonNull(fTabFolder.getParent()).layout(true);
		}
	}

	/**
	 * Creates tabs for inspector's standard and custom pages.
	 * 
	 * @param descriptors
	 *            Descriptors of the standard pages.
	 * @param inspectorsOwner
	 *            Object the pages are created for.
	 */
	private void createTabs(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {
		// The folder is hidden while tabs are torn down; the finally block shows it again and
		// clears the flag even if disposal throws.
		fTabFolder.setTabList(null);
		fTabFolder.setVisible(false);

		try {
			fDisposingTabs = true;

			// Every old tab's page, standard tree pages included, is disposed through SafeRunner
			// so one failing page does not stop the rest.
			for (CTabItem tab : fTabFolder.getItems()) {
				// Safe dispose for all custom tabs.
				
				Object obj = tab.getData();
				if (obj instanceof IInspectorCustomPage) {
					final IInspectorCustomPage customPage = (IInspectorCustomPage) obj;
					SafeRunner.run(new SafeRunnable() {
						@Override
						public void run() throws Exception {
							customPage.dispose();
						}
					});
				}

				// Data is cleared before the tab is disposed so code that reads tab data sees no
				// page.
				tab.setData(null);
				try {
					tab.dispose();
				} catch (Exception e) {
					InspectorActivator.log(e);
				}
			}
		} finally {
			fDisposingTabs = false;
			fTabFolder.setVisible(true);
		}

		// New maps are created instead of clearing the old ones.
		fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
		fStandardPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);

		IComponent peProjObj = null;
		// Custom pages load only for IPEProjectObject owners, which are cast to IComponent and
		// must therefore implement it.
		if (inspectorsOwner instanceof IPEProjectObject) {
			peProjObj = (IComponent) inspectorsOwner;
			// The option holds comma-separated extension ids, e.g. "a,b" gives {"a","b"}, without
			// trimming. A missing option passes null, so no ids are disabled.
			String disabledCustViews = peProjObj.getOptionsEntryString("UI_InspectorDisabledCustomViews");
			Set<String> disabledCustomViewExtPointIds = null;
			if (disabledCustViews != null) {
				disabledCustomViewExtPointIds = new HashSet<String>(Arrays.asList(disabledCustViews.split(",")));
			}
			this.fCustomPages = CustomPageExtension.getPages(peProjObj, inspectorCustomData, disabledCustomViewExtPointIds);
		}

		// With no descriptors and no custom pages the folder is left empty and the stored
		// selection is kept.
		if ((descriptors == null || descriptors.length == 0) && fCustomPages.size() == 0) {
			return;
		}

		CTabItem selectedTabItem = null;

		boolean foundBestPageById = false;

		// Each standard page gets its own descriptor, keyed by the inspector descriptor's id, so
		// it can be matched like a custom page.
		ArrayList<InspectorTreePage> stdPages = new ArrayList<InspectorTreePage>();
		ArrayList<InspectorCustomPageDescriptor> stdDescriptors = new ArrayList<InspectorCustomPageDescriptor>();

		// create pages from inspector descriptors
		if (descriptors != null) {
			for (IInspectorDescriptor descr : descriptors) {
				InspectorTreePage stdPage = new InspectorTreePage(descr, fStdTabContent);
				stdPages.add(stdPage);
				InspectorCustomPageDescriptor pageDescr = new InspectorCustomPageDescriptor();
				pageDescr.setPage(stdPage);
				pageDescr.setId(descr.getId());
				stdDescriptors.add(pageDescr);
				fStandardPages.put(stdPage, pageDescr);
			}
		}

		// Standard pages come first. When custom pages exist, all pages are reordered together by
		// sortPages using the combined descriptor list; otherwise descriptor order stays.
		Vector<IInspectorCustomPage> sortedPages = new Vector<IInspectorCustomPage>(stdPages);
		if (!this.fCustomPages.isEmpty()) {
			sortedPages.addAll(this.fCustomPages.keySet());
			// all pages are sorted together, standard and custom ones
			ArrayList<InspectorCustomPageDescriptor> tmpDescr = new ArrayList<InspectorCustomPageDescriptor>();
			tmpDescr.addAll(stdDescriptors);
			tmpDescr.addAll(this.fCustomPages.values());
			CustomPageExtension.sortPages(sortedPages, tmpDescr);
		}

		// filter out pages which were not suitable for this peProjObj
		Iterator<IInspectorCustomPage> it = sortedPages.iterator();
		// A page stays only if showFor returns true. If showFor throws, show remains false and the
		// page is dropped. The input is null for owners that are not IPEProjectObject.
		while(it.hasNext()) {
			final IInspectorCustomPage page = it.next();
			
			class PageSafeRunnable extends SafeRunnable {
				boolean show = false;
				IInspectorCustomPage customPage =null;
				IComponent input = null;
				@Override
				public void run() throws Exception {
					show = customPage.showFor(input);
				}
			}
			PageSafeRunnable psr = new PageSafeRunnable();
			psr.input = peProjObj;
			psr.customPage = page;
			SafeRunner.run(psr);

			if (!psr.show) {
				it.remove();
			}
		}

		// create tabItem to each page
		for (IInspectorCustomPage page : filterAlternativeCustomPages(sortedPages)) {
			CTabItem tabItem = new CTabItem(fTabFolder, SWT.NONE);
			tabItem.setData(page);
			tabItem.setText(page.getName());
			Control c = null;
			try {
				// IInspectorCustomPage2 pages receive their back-reference before their control is
				// created.
				if (page instanceof IInspectorCustomPage2) {
					((IInspectorCustomPage2) page).setInspectorView(this);
				}
				c = page.createControl(fTabFolder);
			} catch (Exception e) {
				c = createControlForFailedPage(fTabFolder, e);
				InspectorActivator.log(e);
			} catch (LinkageError e) {
				c = createControlForFailedPage(fTabFolder, e);
				InspectorActivator.log(e);
			}
			tabItem.setControl(c);

			// The first tab whose id or replaces-page id equals the stored plugin id wins and
			// stops further matching. Otherwise the first tab whose name equals the stored name is
			// chosen. E.g. stored id "x" and a page that replaces "x" selects that page whatever
			// its name.
			if (!foundBestPageById && fSelectedPluginId != null && !"".equals(fSelectedPluginId) //
					&& (fSelectedPluginId.equals(this.getPluginId(page)) || fSelectedPluginId.equals(this.getPluginReplaceId(page)))) {
				selectedTabItem = tabItem;
				foundBestPageById = true;
			} else if (!foundBestPageById && selectedTabItem == null && this.fSelectedTabName != null && this.fSelectedTabName.equals(page.getName())) {
				selectedTabItem = tabItem;
			}
		}

		if (selectedTabItem != null) {
			fTabFolder.setSelection(selectedTabItem);
		}

		// When no tab ends up selected, the first tab's content is loaded without selecting it.
		int selItemIdx = fTabFolder.getSelectionIndex();
		if (selItemIdx != -1) {
			showContentForTab(fTabFolder.getItem(selItemIdx));
		} else if (fTabFolder.getItemCount() > 0) {
			showContentForTab(fTabFolder.getItem(0));
		}
	}

	/**
	 * Filters out alternative custom pages (filters are defined in
	 * corresponding CustomPageExtension definitions) and decides which one
	 * should be used.
	 * 
	 * @param customPages
	 *            List of custom pages that should be available by default.
	 * @return List of custom pages that should be available for specific usage.
	 */
	private Collection<IInspectorCustomPage> filterAlternativeCustomPages(Collection<IInspectorCustomPage> customPages) {
		

		// Check if filtering is needed. In most cases this is the case where
		// just standard pages are available ....
		boolean filteringNeeded = false;
		// Filtering applies only if some page implements IInspectorCustomPageFilter; otherwise a
		// copy of the input is returned in the same order.
		for (IInspectorCustomPage page : customPages) {
			
			if (page instanceof IInspectorCustomPageFilter) {
				filteringNeeded = true;
				break;
			}
		}
		
		if (!filteringNeeded) {			
			return new ArrayList<IInspectorCustomPage>(customPages);
		}

		Collection<IInspectorCustomPage> result = new ArrayList<IInspectorCustomPage>();
		Collection<IInspectorCustomPage> pagesToRemove = new ArrayList<IInspectorCustomPage>();

		// Descriptors from both maps are cut down to the pages still present, so filters see only
		// pages that passed showFor.
		ArrayList<InspectorCustomPageDescriptor> pageDescriptors = new ArrayList<InspectorCustomPageDescriptor>();
		pageDescriptors.addAll(fStandardPages.values());
		pageDescriptors.addAll(fCustomPages.values());

		// filter out all descriptors that are not valid pages
		Iterator<InspectorCustomPageDescriptor> it = pageDescriptors.iterator();
		while (it.hasNext()) {
			final InspectorCustomPageDescriptor descr = it.next();
			if (!customPages.contains(descr.getPage())) {
				it.remove();
			}
		}

		result.addAll(customPages);
		// Every filter's removals are collected and applied together after all filters have run,
		// so order does not matter. If A filters B and B filters A, both are removed.
		for (IInspectorCustomPage page : customPages) {
			if (page instanceof IInspectorCustomPageFilter) {
				IInspectorCustomPageFilter filtering = (IInspectorCustomPageFilter) page;
				Collection<? extends IInspectorCustomPage> pagesToFilter = filtering.getPagesToFilter(pageDescriptors, inspectorPluginViewer);
				if (pagesToFilter != null) {
					pagesToRemove.addAll(pagesToFilter);
				}
			}
		}

		if (!pagesToRemove.isEmpty()) {
			result.removeAll(pagesToRemove);
		}

		return result;
	}

	/**
	 * Creates tab content to replace custom page data, which cannot be loaded.
	 * 
	 * @param parent
	 *            Parent composite.
	 * @param e
	 *            Error raised while creating the page.
	 * @return Panel showing the error.
	 */
	private static Control createControlForFailedPage(Composite parent, Throwable e) {
		// Fills the tab with a read-only, wrapping text showing the stack trace of the failure.
		Composite panel = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		panel.setLayout(layout);
		Text text = new Text(panel, SWT.READ_ONLY | SWT.WRAP);
		text.setText("Page failed to initialize.\n\n" + ThrowableStackTracePrinter.getStackTrace(e));
		return panel;
	}

	public void setFocus() {
		// Pages implementing IInspectorCustomPage2 set their own focus; otherwise the display's
		// current focus control is refocused, or the folder when none has focus.
		IInspectorCustomPage page = this.getVisibleCustomPage();
		if (page instanceof IInspectorCustomPage2) {
			IInspectorCustomPage2 page2 = (IInspectorCustomPage2) page;
			page2.setFocus();
		} else {
			Control c = fTabFolder.getDisplay().getFocusControl();
			if (c != null) {
				c.setFocus();
			} else {
				fTabFolder.setFocus();
			}
		}
	}

	public void setInspectorData(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {
		// Owner and descriptors are stored even when the controls are already disposed, in which
		// case nothing else runs.
		setInspectorsOwner(inspectorsOwner);
		this.descriptors = descriptors;

		if (getViewer().getControl().isDisposed() || this.fTabFolder.isDisposed()) {
			return;
		}

		// Old custom data and the old page reference are dropped before the rebuild.
		inspectorCustomData.clear();
		this.fSelectedPage = null;

		if (descriptors == null) {
			// Null descriptors tear down all tabs, since createTabs returns after disposal, then
			// hide the structure area and empty the viewer. The warning is logged only when an
			// owner was given.
			createTabs(null, null);
			showStructureArea(false);
			getViewer().setSelection(StructuredSelection.EMPTY);
			getViewer().setInput(null);
			if (inspectorsOwner != null) {
				LOGGER.warning("setInspectorData: Null data"); //$NON-NLS-1$
			}
			return;
		} else {
			getViewer().setSelection(StructuredSelection.EMPTY);
			// Defaults must be set before createTabs, because the pages receive this map.
			initializeDefaultCustomData(inspectorsOwner);
		}

		// Order matters: tabs must exist before the structure view and the tab selection use them,
		// and the state refresh reads the final tabs.
		createTabs(descriptors, inspectorsOwner);
		showStructureArea(true);
		restoreTabSelection();
		applyComponentStateToUI();
	}

	private void restoreTabSelection() {
		CTabItem[] tabs = fTabFolder.getItems();
		// With no tabs, the viewer input and stored ids are reset to empty.
		if (tabs.length == 0) {
			setInput(null);
			fSelectedTabName = EMPTY_STRING;
			fSelectedPluginId = EMPTY_STRING;
			return;
		}

		// try to restore tab setup
		CTabItem tabToSelect = tabs[0];
		CTabItem potentialTabToSelect = null;
		boolean found = false;
		for (CTabItem tab : tabs) {
			if (tab.getData() != null) {
				final IInspectorCustomPage page = (IInspectorCustomPage) tab.getData();
				// A plugin-id match ends the search at once. A name match is kept but the loop
				// goes on, so a later plugin-id match or a later same-named tab replaces it. A tab
				// matching the previous name is only a fallback. E.g. tabs [A,B,C], stored name
				// "D" and previous "B" selects B.
				if (this.fSelectedPluginId != null && !EMPTY_STRING.equals(fSelectedPluginId) && (this.fSelectedPluginId.equals(this.getPluginId(page)) || this.fSelectedPluginId.equals(this.getPluginReplaceId(page)))) {
					tabToSelect = tab;
					found = true;
					break;
				}
			}
			if (tab.getText().equals(fSelectedTabName)) {
				tabToSelect = tab;
				found = true;
			} else if (tab.getText().equals(this.fPreviousTabName)) {
				potentialTabToSelect = tab;
			}
		}
		
		if(!found && potentialTabToSelect!=null) {
			tabToSelect = potentialTabToSelect;
		}

		// Content is reloaded only when the selection actually changes. The names are recorded in
		// both cases, so both may end up equal.
		if (fTabFolder.getSelection() != tabToSelect) {
			fTabFolder.setSelection(tabToSelect);
			showContentForTab(tabToSelect);
		}
		fPreviousTabName = fSelectedTabName;
		fSelectedTabName = tabToSelect.getText();
		fSelectedPluginId = this.getPluginId((IInspectorCustomPage) tabToSelect.getData());
	}

	/**
	 * This method fills custom data for default properties that are available
	 * for every plugin.
	 * 
	 * @param inspOwner
	 *            inspector's object
	 */
	@SuppressWarnings("nls")
	protected void initializeDefaultCustomData(Object inspOwner) {
		// default custom data
		inspectorCustomData.put("com.ralvelor.swtools.ui.inspector.editing.configuration", Boolean.toString(inspOwner instanceof Configuration));
		inspectorCustomData.put("com.ralvelor.swtools.ui.inspector.editing.cpu", Boolean.toString(inspOwner instanceof CPU));
		inspectorCustomData.put("com.ralvelor.swtools.ui.inspector.editing.component", Boolean.toString(!(inspOwner instanceof CPU) && (inspOwner instanceof Bean)));
	}

	void showContentForTab(CTabItem tabItem) {
		final Object data = tabItem.getData();
		// fSelectedPage is set before the null check, so a tab without data clears it.
		this.fSelectedPage = (IInspectorCustomPage) data;
		if (data == null) {
			return;
		}
		if (data instanceof InspectorTreePage) {
			// Under RAP the shared tree control is attached to each standard tab when it is shown.
			if (Rap.isActive()) {
				tabItem.setControl(fStdTabContent);
			}
			fRestoreBar.setVisible(false);
			IInspectorDescriptor descr = ((InspectorTreePage) data).getDescr();
			setInput(descr.getInput());
		} else if (data instanceof IInspectorCustomPage) {
			final IInspectorCustomPage customPage = (IInspectorCustomPage) data;
			SafeRunner.run(new SafeRunnable() {
				@Override
				public void run() throws Exception {
					// Custom pages get the owner cast to IComponent; failures in setInput are
					// caught and handled by SafeRunner.
					customPage.setInput((IComponent) inspectorsOwner);
				}
			});			
			// The page must be in fCustomPages or requireNonNull throws. The restore bar shows
			// when the descriptor symbols plus the page's own inspector items are not empty.
			ArrayList<String> itemsFromPage = new ArrayList<String>(Arrays.asList(Objects.requireNonNull(fCustomPages.get(customPage)).getSymbols()));
			if (customPage instanceof IInspectorRestoreDefaultPage) {
				itemsFromPage.addAll(Arrays.asList(((IInspectorRestoreDefaultPage) customPage).getInspectorItems()));
			}
			if (itemsFromPage.size() > 0) {
				fRestoreBar.setVisible(true);
			} else {
				fRestoreBar.setVisible(false);
			}
		}
	}

	/**
	 * Returns the tab's text, not the page object.
	 */
	public String getSelectedPage() {
		return this.fSelectedTabName;
	}

	@Override
	public IInspectorCustomPage getVisibleCustomPage() {
		return this.fSelectedPage;
	}

	@Override
	public void refresh() {
		super.refresh();
		applyComponentStateToUI();
		updateStructureView();
	}

	protected void updateStructureView() {

		if (fTabFolder.isDisposed()) {
			return;
		}
		if (structureView != null) {
			// The runnable may run later, so it checks disposal and the structure view again
			// before notifying it.
			UIJobHelper.runUIJobSystem(new Runnable() {
				@Override
				public void run() {
					if (isDisposed()) {
						return;
					}
					if (structureView != null) {
						structureView.componentUpdated();
					}
				}
			}, this.fTabFolder.getDisplay());
		}
	}
	
	boolean isDisposed() {
		// Disposal is judged by the superclass viewer's control.
		return getViewer().getControl().isDisposed();
	}

	protected void applyComponentStateToUI() {
		// Skipped until descriptors have been set.
		if (this.descriptors == null) {
			return;
		}
		if (fTabFolder.isDisposed()) {
			return;
		}

		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {

				// the code below may be scheduled as async runnable,
				// thus you cannot safely assume the contents will be
				// called immediately.
				if (getViewer().getControl().isDisposed()) {
					return;
				}

				for (CTabItem tab : fTabFolder.getItems()) {
					boolean showError = false;
					Object obj = tab.getData();
					if (obj instanceof IInspectorCustomPage) {
						// Only an ERROR status shows the decorator image; every other tab's image
						// is cleared.
						IStatus status = ((IInspectorCustomPage) obj).getStatus();
						showError = status != null && status.getSeverity() == IStatus.ERROR;
					}
					tab.setImage(showError ? ToolsImages.getStatusDecoratorImg(2) : null);
				}
				fTabFolder.redraw();

				// Editing is allowed only when an IComponent owner is ready to edit; other owners
				// always leave the tree enabled.
				if (InspectorFolderHelper.this.inspectorsOwner instanceof IComponent) {
					IComponent comp = (IComponent) InspectorFolderHelper.this.inspectorsOwner;
					safeTreeSetEnabled(comp.isReadyToEdit());
				} else {
					safeTreeSetEnabled(true);
				}
			}
		}, fTabFolder.getDisplay());
	}

	protected void safeTreeSetEnabled(boolean enabled) {
		// Skips setEnabled when the state already matches.
		if (getViewer().getTree().isEnabled() == enabled) {
			return;
		}
		getViewer().getTree().setEnabled(enabled);
	}

	public Collection<InspItem> getAllPageProperties() {
		// Only IInspectorCustomPage2 pages report properties; others give an empty list.
		if (this.getVisibleCustomPage() instanceof IInspectorCustomPage2) {
			return ((IInspectorCustomPage2) this.getVisibleCustomPage()).getAllPageProperties();
		} else {
			return Collections.emptyList();
		}
	}

	public Collection<InspItem> findAllErrorItems() {
		ArrayList<InspItem> errorProps = new ArrayList<InspItem>();
		Collection<InspItem> allProps = getAllPageProperties();
		for (InspItem property : allProps) {
			// Any nonzero status counts as an error.
			if (property.getStatus() != 0) {
				errorProps.add(property);
			}
		}
		return errorProps;
	}

	public void focusToErrorItem() {
		Collection<InspItem> items = findAllErrorItems();
		if (!items.isEmpty()) {
			// Focuses the first error in the order the page reports its properties.
			focusProperty(items.iterator().next().getSymbol());
		}
	}

	@Override
	public void setInputToCurrentView(Object input) {
		if (input instanceof InspList || input instanceof InspItem) {
			setInput(input);
			applyComponentStateToUI();
		} else {
			// Other input types are rejected with IllegalArgumentException.
			throw new IllegalArgumentException("Allowed only instances of InspList or InspItem");
		}
	}

	@Override
	public Object getInspectorData(String key) {
		return inspectorCustomData.get(key);
	}

	@Override
	public void setInspectorData(String key, Object data) {
		this.inspectorCustomData.put(key, data);
	}

	@Override
	public void reloadCustomPages() {
		// Unlike setInspectorData, only the three default keys are rewritten, so other custom data
		// survives, and the structure area is left unchanged. Redraw is off while tabs are
		// rebuilt.
		initializeDefaultCustomData(this.inspectorsOwner);
		fTabFolder.setRedraw(false);
		createTabs(descriptors, inspectorsOwner);
		fTabFolder.setRedraw(true);
		restoreTabSelection();
	}

	@Override
	public IInspectorCustomPage[] getActiveCustomPages() {
		// Only custom pages are returned, not standard tree pages; the array is empty after
		// dispose.
		assert (this.fCustomPages != null);
		Set<IInspectorCustomPage> pages = this.fCustomPages.keySet();
		return pages.toArray(new IInspectorCustomPage[pages.size()]);
	}

	@Override
	public IInspectorStructureView[] getActiveStructureViews() {
		// Holds at most one view.
		return this.structureView == null ? new IInspectorStructureView[0] : new IInspectorStructureView[] { this.structureView };
	}

	@SuppressWarnings("nls")
	@Override
	public void loadPreferences(Preferences pref) {
		super.loadPreferences(pref);

		int[] weights = this.inspectorPanel.getWeights();
		for (int i = 0; i < weights.length; i++) {
			// Keys are "sashWeight0", "sashWeight1", and so on, with the current weight as
			// default. Values are raised to at least 1, e.g. a stored 0 becomes 1.
			weights[i] = Math.max(1, pref.getInt("sashWeight" + String.valueOf(i), weights[i]));
		}

		try {
			this.inspectorPanel.setWeights(weights);
		} catch (SWTException e) {
			// An SWTException from setWeights is printed and the previous weights stay.
			e.printStackTrace();
		}
	}

	@SuppressWarnings("nls")
	@Override
	public void savePreferences(Preferences pref) {
		super.savePreferences(pref);

		int[] weights = this.inspectorPanel.getWeights();
		for (int i = 0; i < weights.length; i++) {
			// Same keys that loadPreferences reads.
			pref.putInt("sashWeight" + String.valueOf(i), weights[i]);
		}
	}

	/**
	 * Restores all items from custom page to default value.
	 * 
	 * @param customPage
	 *            Custom page that contains items to restore.
	 */
	void restoreItemsFromPage(IInspectorCustomPage customPage) {
		// The descriptor's symbols are sorted and de-duplicated by TreeSet. The page's own restore
		// hook runs first, then each trimmed symbol is looked up on the owner, which must be an
		// IComponent; unknown symbols are skipped.
		TreeSet<String> itemsFromPage = new TreeSet<String>(Arrays.asList(Objects.requireNonNull(fCustomPages.get(customPage)).getSymbols()));
		if (customPage instanceof IInspectorRestoreDefaultPage) {
			((IInspectorRestoreDefaultPage) customPage).onRestoreToDefault();
		}
		for (String symbol : itemsFromPage) {
			IComponent bean = (IComponent) inspectorsOwner;
			InspItem item = bean.findBySymbol(symbol.trim());
			if (item != null) {
				item.restoreDefaultValue();
			}
		}
	}

	@Override
	public void dispose() {
		// dispose structure view before the custom pages
		if(this.structureView != null) {
			try {
				this.structureView.dispose();
			} catch (Exception e) {
				InspectorActivator.log(e);
			}
			this.structureView = null;
		}
		
		IInspectorCustomPage[] custPages = getActiveCustomPages();
		// The map is cleared before disposal, and each page's failure is logged so the others are
		// still disposed. Standard tree pages are not disposed here.
		this.fCustomPages.clear();
		for (final IInspectorCustomPage page : custPages) {			
			try {
				page.dispose();
			} catch (Exception e) {
				InspectorActivator.log(e);
			}
		}
	}

	public void focusProperty(String propertyId) {
		boolean propertyShown = false;
		
		// On a tree page the property is searched by ID. If the viewer filter would hide it, it is
		// made the searched property and its parent refreshed so it appears; then it is selected
		// and scrolled into view.
		if (this.getVisibleCustomPage() instanceof InspectorTreePage) {
			Collection<IPropertyView> properties = ((InspectorTreePage) this.getVisibleCustomPage()).getAllPageProperties2();
			IPropertyView property = null;
			for (IPropertyView prop : properties) {
				if (propertyId.equals(prop.getID())) {
					property = prop;
					break;
				}
			}

			if (property != null) {
				if (!getViewerFilter().select(getViewer(), property.getParent(), property)) {
					getViewerFilter().setSearchedProperty(property);
					getViewer().refresh(property.getParent());
				} else {
					getViewerFilter().setSearchedProperty(null);
				}
				getViewer().setSelection(new TreeSelection(new TreePath(property.getTreePath())));
				propertySelected(property, false, false);
				getViewer().getTree().showSelection();
				propertyShown = true;
			}
		}
		
		// Otherwise, for Comp owners, the current IInspectorCustomPage2 is asked first, then the
		// first other page that canFocusProperty. The search stops at that page even if switching
		// to it fails.
		if(!propertyShown) {
			//find the item of the required property id
			if(this.inspectorsOwner instanceof Comp) {
				Comp comp = (Comp)this.inspectorsOwner;
				InspItem inspItem = comp.findBySymbol(propertyId);
				if(inspItem != null) {
					//first try current custom page
					if(this.getVisibleCustomPage() instanceof IInspectorCustomPage2) {
						propertyShown = ((IInspectorCustomPage2)this.getVisibleCustomPage()).focusProperty(inspItem);
					}
					if(!propertyShown) {
						//try to find another CustomPage2 that can focus the property
						for(CTabItem tabItem : this.fTabFolder.getItems()) {
							Object data = tabItem.getData();
							if (data instanceof IInspectorCustomPage) {
								IInspectorCustomPage page = (IInspectorCustomPage)data;
								if(page instanceof IInspectorCustomPage2) {
									IInspectorCustomPage2 page2 = (IInspectorCustomPage2)page;
									if(page2.canFocusProperty(inspItem)) {
										if(switchToPage(page)) {
											page2.focusProperty(inspItem);
										}
										break;
									}
								}
							}							
						}						
					}
				}
			}
		}
	}

	public IInspectorStructureView getStructureView() {
		return this.structureView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		Object foundObject = null;
		// The viewer owner answers IInspectorPluginViewer requests; other adapters come from the
		// structure view first, then the visible page.
		if (adapter == IInspectorPluginViewer.class && inspectorPluginViewer instanceof IInspectorPluginViewer) {
			return (T)inspectorPluginViewer;
		}
		if (this.structureView != null) {
			foundObject = Platform.getAdapterManager().getAdapter(this.structureView, adapter);
		}

		if (foundObject == null && this.getVisibleCustomPage() != null) {
			foundObject = Platform.getAdapterManager().getAdapter(this.getVisibleCustomPage(), adapter);
		}

		return (T) foundObject;
	}
	
	protected @Nullable InspectorCustomPageDescriptor getPluginDescriptor(@Nullable IInspectorCustomPage plugin) {
		if (plugin == null) {
			return null;
		}
		// Custom pages are looked up before standard ones.
		InspectorCustomPageDescriptor res = this.fCustomPages.get(plugin);
		return res != null ? res : this.fStandardPages.get(plugin);
	}

	protected String getPluginId(@Nullable IInspectorCustomPage plugin) {
		InspectorCustomPageDescriptor descr = getPluginDescriptor(plugin);
		// Gives "" when the page has no descriptor, so comparisons with a stored id need no null
		// check.
		return descr == null ? EMPTY_STRING : descr.getId();
	}

	protected String getPluginReplaceId(@Nullable IInspectorCustomPage plugin) {
		InspectorCustomPageDescriptor descr = getPluginDescriptor(plugin);
		return descr == null ? EMPTY_STRING : descr.getReplacesPageId();
	}

	public void setInspectorViewOwner(IAdaptable inspectorViewer) {
		// This owner is passed to page filters and returned by getAdapter.
		this.inspectorPluginViewer = inspectorViewer;
	}

	@Nullable
	@Override
	public IAdaptable getInspectorViewOwner() {
		return inspectorPluginViewer;
	}
}
