/*
 * Builds and maintains the routed-pins panel of the pin muxing view. The panel has a search row
 * (two toggle buttons and a search field) above an inspector page that shows the component
 * currently selected in FoldableMUXViewCreator. Filter widgets, project events, preference changes
 * and configuration events (highlighting, component selection, filter routing) all end in
 * applyFilter, setHighlighting or refreshView. refreshView rebuilds the page through
 * createPageForFunction inside a UI job. Listeners are registered at the end of construction and
 * removed when the main composite is disposed. The flag isFilterInTransctionChange stops widget
 * listeners from firing while setFilterExpression changes the widgets itself.
 */
package com.ralvelor.swtools.mux.view.routedpins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.ProxySelectionProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectEventsListener;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.events.IPEInspectorListItemEventListener;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceCommonName;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.ui.inspector.graphical.internal.InspectorGenericPropertiesPage;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterDetailViewerFilter;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.Arrays;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Owns the widgets, the current inspector page and every listener it registers, so all of them can
 * be removed together on dispose.
 */
public class RoutedPinsHelper {
	/** Composite that ignores bounds changes during a temporary window resize */
	static class RapBoundsFixComposite extends Composite {
		
		/**
		 * Constructor
		 * 
		 * @param parent the parent object
		 * @param style the styles 
		 */
		public RapBoundsFixComposite(final Composite parent, final int style) {
			super(parent, style);
		}

		/**
		 * Only this Rectangle overload is intercepted; while the window is being resized
		 * temporarily, the call is dropped, so the composite keeps its previous bounds.
		 */
		@Override
		public void setBounds(final Rectangle bounds) {
			if (SWTFactoryProxy.INSTANCE.isWindowTemporaryResize()) {
				return;
			} else {
				super.setBounds(bounds);
			}
		}
	}
	
	/**
	 * Free-text filter field; its Modify events drive applyFilter unless a programmatic change is
	 * in progress.
	 */
	@NonNull
    Text routingTableFilterTextField;
	/**
	 * Toggle buttons whose selection states are passed to MasterDetailViewerFilter as the pin and
	 * signal flags; both start selected.
	 */
	Button routingTableFilterPinsBtn;
	Button routingTableFilterSignalsBtn;
	/**
	 * Set only inside setFilterExpression's try block, so that setSelection/setText there do not
	 * trigger applyFilter(null) before applyFilter runs once with the real event.
	 */
	boolean isFilterInTransctionChange = false;

    /** Main composite of UI component */
	@NonNull 
	private Composite mainComposite;
	
	/** Parent view */
	@NonNull 
	ViewPart parentView;
	/** Pin composite */
	@Nullable 
	Composite pinComposite;
	/** Inspector page control */
	@Nullable 
	Control inspectorControl = null;
	/** Inspector page used to display routed pins */
	@Nullable 
	InspectorGenericPropertiesPage inspectorPage;
	/** Last highlighting information */
	@NonNull 
	HighlightingEventInfo lastHighlightingInfo = new HighlightingEventInfo();
	/**
	 * Listener references kept so that unregisterListeners can remove exactly the instances that
	 * were added; each stays null until registerListeners runs.
	 */
	@Nullable 
	PEProjectEventsAdapter projectListener;
	@Nullable 
	IListener highlightingListener;
	@Nullable 
	private IListener compSelectedListener;
	@Nullable 
	private IListener filterRoutingListener;
	@Nullable 
	private IKEPreferenceListener preferencesListener;
	/** Project the project listener was added to */
	@Nullable 
	private ProjectPE listenedProject;

	/**
	 * Builds the widgets in order: main composite, pin composite, search row, then the inspector
	 * page. It then packs and registers listeners, so events arriving after this point find
	 * inspectorControl already set.
	 */
	public RoutedPinsHelper(@NonNull Composite parent, @NonNull ViewPart parentView) {
		this.parentView = parentView;
		final Font origFont = parent.getFont();
		
		// Creating UI objects	
		assert origFont != null;

		// Main composite
		mainComposite = new Composite(parent, SWT.NONE);

		// The same GridData instance is set as layout data on both mainComposite and the pin
		// composite, so both fill and grab space in their parents.
		final GridData fullData = new GridData(SWT.FILL, SWT.FILL, true, true);

		final GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(fullData);
		// Disposing the main composite detaches every project, preference and configuration
		// listener and disposes the inspector page, so no callback reaches dead widgets.
		mainComposite.addDisposeListener(e -> unregisterListeners());
		
		// Pin composite
		final Composite pinsComposite;
	    // Under RAP the bounds-ignoring subclass is used; elsewhere a plain Composite is used.
	    if (Rap.isActive()) {
			pinsComposite = new RapBoundsFixComposite(mainComposite, SWT.NONE);
	    } else {
			pinsComposite = new Composite(mainComposite, SWT.NONE);
	    }
		this.pinComposite = pinsComposite;
		final Composite pinComp = this.pinComposite;
		pinComp.setLayoutData(fullData);
		final GridLayout pinCompLayout = new GridLayout(1, false);
		pinCompLayout.verticalSpacing = 2;
		pinCompLayout.marginHeight = 3;
		pinComp.setLayout(pinCompLayout);	
		// Help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(pinComp, "com.ralvelor.swtools.mux.RoutingTable");//$NON-NLS-1$
		SWTFactoryProxy.INSTANCE.setTestId(pinComp, "pinsRoutedPinsView");

		
		final FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		final Composite searchComposite = new Composite(pinComp, SWT.NONE);
		// Three columns: pins toggle, signals toggle, then the search field, which grabs the
		// remaining width.
		final GridLayout searchLayout = new GridLayout(3, false);
		searchLayout.marginWidth = 0;
		searchLayout.marginHeight = 1;
		searchComposite.setLayout(searchLayout);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		routingTableFilterPinsBtn = new Button(searchComposite, SWT.TOGGLE | SWT.FLAT);
		SWTFactoryProxy.INSTANCE.setTestId(routingTableFilterPinsBtn, "pinRoutingTableFilterPins");
		routingTableFilterPinsBtn.setText(Messages.get().RoutedPinsHelper_FilterPinsText);
		routingTableFilterPinsBtn.setToolTipText(Messages.get().RoutedPinsHelper_FilterPinsTooltip);
		routingTableFilterSignalsBtn = new Button(searchComposite, SWT.TOGGLE | SWT.FLAT);
		SWTFactoryProxy.INSTANCE.setTestId(routingTableFilterSignalsBtn, "pinRoutingTableFilterSignals");
		routingTableFilterSignalsBtn.setText(Messages.get().RoutedPinsHelper_FilterSignalsText);
		routingTableFilterSignalsBtn.setToolTipText(Messages.get().RoutedPinsHelper_FilterSignalsTooltip);
		routingTableFilterTextField = new Text(searchComposite, SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
		SWTFactoryProxy.INSTANCE.setTestId(routingTableFilterTextField, "pinRoutingTableFilter");
		routingTableFilterTextField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		routingTableFilterTextField.setMessage(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
		routingTableFilterTextField.setToolTipText(Messages.get().RoutedPinsHelper_RoutedPinsFilterTextTooltip);
		routingTableFilterPinsBtn.setSelection(true);
		routingTableFilterSignalsBtn.setSelection(true);
		
		// One listener serves all three widgets, so editing the text or toggling either button
		// re-runs the filter with text read from the field.
		final Listener filterLister = new Listener() {
			@Override
			public void handleEvent(@NonNull Event event) {
				if (isFilterInTransctionChange) {
					return;
				}
				applyFilter(null);
			}
		};
		routingTableFilterTextField.addListener(SWT.Modify, filterLister);
		routingTableFilterPinsBtn.addListener(SWT.Selection, filterLister);
		routingTableFilterSignalsBtn.addListener(SWT.Selection, filterLister);
		
		// Enabling the search widgets is scheduled as a UI job, so it may run after the page below
		// has been created.
		updateFilterTextVisibility();
		createPageForFunction(pinComp, muxView.getSelectedComponent());

		
		// resize panel
		mainComposite.pack();
		
		// Register listeners
		registerListeners();
		
		// Run last, after this panel exists and its listeners are registered.
		muxView.updatePowerGroupsViewVisibility();
	}

	/**
	 * When preDefiendEvent is null, builds the filter from the current field text with a null
	 * filter initializer. Nothing happens when no inspector control exists, for example when the
	 * CPU or no component is selected. The filter is applied only if both a selected component and
	 * a page exist; the pin composite is then re-laid out.
	 */
	void applyFilter(@Nullable FilterRoutingEventInfo preDefiendEvent) {
		final FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		final Composite pinComp = pinComposite;
		assert pinComp != null;
		final Control inspControl = inspectorControl;
		if ((inspControl == null) || inspControl.isDisposed()) {
			return;
		}

		final IComponent curComponent = muxView.getSelectedComponent();
		final InspectorGenericPropertiesPage insPage = inspectorPage;
		if (curComponent != null && insPage != null) {
			final FilterRoutingEventInfo filterRoutingInfo;
			if (preDefiendEvent != null) {
				filterRoutingInfo = preDefiendEvent;
			} else {
				filterRoutingInfo = new FilterRoutingEventInfo(UtilsText.safeString(routingTableFilterTextField.getText()),null);
			}
			insPage.setFilteredInput(curComponent, new MasterDetailViewerFilter(
					filterRoutingInfo
					, routingTableFilterPinsBtn.getSelection(), routingTableFilterSignalsBtn.getSelection()));
		}
		pinComp.layout();
	}
	
	/**
	 * The job compares the tool state only with the text field's enabled flag and exits early if
	 * they match. The two buttons are assumed to share that flag, because they are only ever
	 * changed together with the field here.
	 */
	void updateFilterTextVisibility() {
		if (routingTableFilterTextField.isDisposed()) {
			return;
		}
		UIJobHelper.runUIJobSystem(() -> {
			final boolean isToolEnabled = FoldableMUXViewCreator.getInstance().isPinsToolEnabled();
			if (routingTableFilterTextField.isDisposed()
				|| routingTableFilterTextField.isEnabled() == isToolEnabled) {
				return;
			}
			routingTableFilterTextField.setEnabled(isToolEnabled);		
			routingTableFilterPinsBtn.setEnabled(isToolEnabled);
			routingTableFilterSignalsBtn.setEnabled(isToolEnabled);		
		}, routingTableFilterTextField.getDisplay());
	}

	/**
	 * Must run after the constructor has created the widgets. The project listener is attached to
	 * the project selected at this moment, and that project is remembered in listenedProject so
	 * removal targets the same one even if the selection later changes.
	 */
	void registerListeners() {
		// Listener on configuration object
		final PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		projectListener = new PEProjectSynchronousEventsAdapter() {			
			@Override
			public void projectReloaded(final IPEProject project) {
				refreshView();
				updateFilterTextVisibility();
			}
			
			@Override
			public void cpuPackageChangeEnd(final IPEProject project) {
				refreshView();
				updateFilterTextVisibility();
			}
			
			// Rebuilds only when the inspected component is missing or has been deleted;
			// validations of a project whose page input is still alive leave the panel untouched.
			public void projectValidated(final @NonNull IPEProject project) {
				final InspectorGenericPropertiesPage inspPage = inspectorPage;
				if (inspPage != null) {
					final IComponent comp = inspPage.getInput();
					if (comp == null || comp.isComponentDeleted()) {
						refreshView();
						updateFilterTextVisibility();
					}
				}
			}
		};
		selProject.addListener(projectListener);	
		this.listenedProject = selProject;
		final ProjectPE curProject = selProject;
		// On a preference change the panel is rebuilt, then the project captured at registration
		// is checked and invalidated.
		final IKEPreferenceListener prefListener = new IKEPreferenceListener() {			
			@Override
			public void preferencesChanged() {
				refreshView();
				curProject.checkProject();
				curProject.invalidate(true);
			}
		};
		this.preferencesListener = prefListener;
		KEPreferences.addListener(prefListener);
		
		final IListener highlightListener = new IListener() {			
			@Override
			public void handle(@NonNull UiEvent event) {
				if (event.object instanceof HighlightingEventInfo) {
					final HighlightingEventInfo highlightingInfo = (HighlightingEventInfo) event.object;
					final Object orig = event.originator;
					// Events sent by this helper's own view are ignored so its own actions are not
					// processed twice; events with no originator are handled.
					if (orig == null || orig != parentView) {
						setHighlighting(highlightingInfo);
					}
				}					
			}
		};
		this.highlightingListener = highlightListener;
		// Highlighting events
		pinsConfiguration.addListener(2, highlightListener);

		final IListener compListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				final Object orig = event.originator;
				if (orig == null || orig != parentView) {
					refreshView();
				}
			}
		};
		this.compSelectedListener = compListener;
		// Component selection events
		pinsConfiguration.addListener(1, compListener);
		// Filter routing events
		final IListener filterListener = new IListener() {		
			@Override
			public void handle(@NonNull UiEvent event) {
				// Only payloads of type FilterRoutingEventInfo are handled; they update the field
				// and buttons through setFilterExpression, which then applies the filter once.
				if (event.object instanceof FilterRoutingEventInfo) {
					final FilterRoutingEventInfo filterRoutingInfo = (FilterRoutingEventInfo) event.object;
					setFilterExpression(filterRoutingInfo);	
				}
			}
		};
		this.filterRoutingListener = filterListener;
		pinsConfiguration.addListener(4, filterListener);
	}
	
	/**
	 * Each removal is guarded by a null check, so calling this before registerListeners completes,
	 * or more than once, only removes what was stored.
	 */
	void unregisterListeners() {
		// Listener on configuration object
		final PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		// Disposes the current inspector page before the listeners are detached.
		unregisterInspectorPageListener();
		
		final ProjectPE selProject = listenedProject;
		final IPEProjectEventsListener projectListenerForUIBindingsLoc = projectListener;
		if (projectListenerForUIBindingsLoc != null && selProject != null) {
			selProject.removeListener(projectListenerForUIBindingsLoc);	
		}

		final IListener highlightListener = highlightingListener;
		if (highlightListener != null) {
			pinsConfiguration.removeListener(highlightListener);
		}

		final IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			pinsConfiguration.removeListener(compSelListener);
		}
		final IListener filterListener = filterRoutingListener;
		if (filterListener != null) {
			pinsConfiguration.removeListener(filterListener);
		}
		final IKEPreferenceListener prefListener = this.preferencesListener;
		if (prefListener != null) {
			KEPreferences.removeListener(prefListener);
		}

	}

	void unregisterInspectorPageListener() {
		final InspectorGenericPropertiesPage inspPage = this.inspectorPage;
		if (inspPage != null) {
			inspPage.dispose();
		}
	}

	public void setFocus() {
		mainComposite.setFocus();		
	}

	/**
	 * For a CPU the method returns at once, leaving any existing page in place and redraw
	 * untouched. Otherwise the old control and page are disposed first. A new page is built only
	 * for a non-null component that has not been deleted, so a null or deleted component leaves
	 * the area empty.
	 */
	void createPageForFunction(final @NonNull Composite pageComp, final @Nullable IComponent component) {
		if (component instanceof CPU) {
			// No page for the CPU component
			return;
		}
		// Redraw is suspended across the dispose-and-recreate sequence to avoid flicker and
		// re-enabled before the layout at the end.
		pageComp.setRedraw(false);	
		if (inspectorControl != null) {
			inspectorControl.dispose();
			inspectorControl = null;
			final InspectorGenericPropertiesPage inspectorPageLoc = inspectorPage;
			this.inspectorPage = null;
			if (inspectorPageLoc != null) {
				inspectorPageLoc.dispose();
			}
		}
		if (component != null && !component.isComponentDeleted()) {
			// Create inspector page
			final InspectorGenericPropertiesPage inspPage = new InspectorGenericPropertiesPage();
			this.inspectorPage = inspPage;

			final Control lInspectorControl = inspPage.createControl(pageComp);
			inspectorControl = lInspectorControl;
			inspPage.setInput(component);
			// Looks among the component's top-level properties for a TListItemForPins, which is
			// the routed-pins list.
			final InspItem routedPinsList = CollectionsUtils.findAny(Arrays.stream(component.getProperties().getChildren()), pr -> (Object) pr instanceof TListItemForPins);
			if ((Object) routedPinsList instanceof TListItemForPins) {
				// Clear the filter when a routed pin is added
				final IPEInspectorListItemEventListener cleanFilter = new IPEInspectorListItemEventListener() {
					@Override
					public void childAdded(IPEInspectorListItem listItem, IPEInspectorItem newChildItem) {
						// Adding a routed pin clears the text filter and re-selects both toggles,
						// so a new row cannot be hidden by a stale filter.
						UIJobHelper.runNowOrInJob(RoutedPinsHelper.this::resetFilter, 
								"Clear routed pins filter", routingTableFilterTextField.getDisplay());
					}
					@Override
					public void itemChanged(IPEInspectorListItem item) {}
					@Override
					public void childRemoved(IPEInspectorListItem item) {}
				};
				((TListItemForPins) (Object) routedPinsList).addItemChangedListener(cleanFilter);
				// The child-added hook is detached when this page's control is disposed, so a list
				// item outlives the page without calling into it.
				lInspectorControl.addDisposeListener(e -> ((TListItemForPins) (Object) routedPinsList).removeItemChangedListener(cleanFilter));
			}
			final TableViewer sProvider = inspPage.getSelectionProvider();
			final IWorkbenchPartSite site = parentView.getSite();
			assert site != null;
			final ISelectionProvider sp = site.getSelectionProvider();
			// The site keeps a single ProxySelectionProvider and only swaps its target table, so
			// the workbench selection provider does not change identity each time the page is
			// rebuilt.
			if (sp instanceof ProxySelectionProvider) {
				((ProxySelectionProvider) sp).setInstance(sProvider);
			} else {
				site.setSelectionProvider(new ProxySelectionProvider(sProvider));
			}
		}
		pageComp.setRedraw(true);
		pageComp.layout();
	}
	
	/**
	 * Highlights items in the inspector page
	 * @param highlightingInfo highlighting information
	 */
	public void setHighlighting(final @NonNull HighlightingEventInfo highlightingInfo) {
		// Remembers the info before scheduling, so refreshView can re-apply it to a page created
		// later. A disposed or absent composite discards the call without storing anything.
		final Composite composite = pinComposite;
		if (composite == null || composite.isDisposed()) {
			return;
		}
		lastHighlightingInfo = highlightingInfo;
		UIJobHelper.runUIJobSystem(() -> {	
			if (composite.isDisposed()) {
				return;
			}
			final InspectorGenericPropertiesPage inspPage = inspectorPage;
			if (inspPage != null) {
				inspPage.setHighlighted(highlightingInfo);
			}						
		}, composite.getDisplay());
	}

	/**
	 * Empty expression with both toggles forced on; the null filter initializer passes the
	 * peripheral check in setFilterExpression.
	 */
	public void resetFilter() {
		setFilterExpression(new FilterRoutingEventInfo("", null), Boolean.TRUE, Boolean.TRUE);
	}
	public void setFilterExpression(@NonNull FilterRoutingEventInfo filterRoutingInfo) {
		setFilterExpression(filterRoutingInfo, null, null);
	}
	/**
	 * A null showPin or showSignal leaves that button unchanged. The call is dropped when its
	 * initializer is a peripheral not allocated by signals. With expression "PTA1" and column
	 * symbol "Pin_Name", the split on "_" gives "Pin", so the field shows "Pin:PTA1"; a symbol
	 * without "_" is used whole.
	 */
	public void setFilterExpression(@NonNull FilterRoutingEventInfo filterRoutingInfo, @Nullable Boolean showPin, @Nullable Boolean showSignal) {
		if (routingTableFilterTextField.isDisposed()) {
			return;
		}
		final ICPUDeviceCommonName device = filterRoutingInfo.getFilterInitializer();
		if (device instanceof ICPUPeripheral && !((ICPUPeripheral)device).isAllocatedBySignals()) {
			return;
		}
		isFilterInTransctionChange = true;
		try {
			if (showPin != null) {
				routingTableFilterPinsBtn.setSelection(showPin);
			}
			if (showSignal != null) {
				routingTableFilterSignalsBtn.setSelection(showSignal);
			}
			String expression = filterRoutingInfo.getExpression();
			final String columnSym = filterRoutingInfo.getColumnSymbol();
			if (!UtilsText.isEmpty(expression) && !UtilsText.isEmpty(columnSym)){
				assert columnSym != null;
				String[] colNameParts = columnSym.split("_");
				expression = colNameParts[0] + ":" + expression;
			}	
			routingTableFilterTextField.setText(expression);
		} finally {
			isFilterInTransctionChange = false;
		}
		// The event itself, not the field text, is passed on, so its initializer reaches
		// MasterDetailViewerFilter.
		applyFilter(filterRoutingInfo);
	}
	
	/**
	 * The disposal check is repeated inside the job because the composite can be disposed between
	 * scheduling and execution. Inside, the page is recreated, the current filter text is
	 * re-applied, and highlighting is restored if any was recorded.
	 */
	public void refreshView() {
		final Composite composite = pinComposite;
		if (composite == null || composite.isDisposed()) {
			return;
		}
		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {
				final Composite pinComp = pinComposite;
				if (pinComp == null || pinComp.isDisposed()) {
					return;
				}
				pinComp.setRedraw(false);				
				createPageForFunction(pinComp, FoldableMUXViewCreator.getInstance().getSelectedComponent());
				applyFilter(null);
				if (!lastHighlightingInfo.isEmpty()) {
					setHighlighting(lastHighlightingInfo);
				}
				pinComp.setRedraw(true);
			}
		},
		composite.getDisplay());
	}

	/**
	 * Returns the page's input only while its control is alive; after disposal, or when no page
	 * exists (CPU selected, or no component), it returns null.
	 */
	public @Nullable IComponent getComponent() {
		final Control inspControl = inspectorControl;
		if ((inspControl == null) || inspControl.isDisposed()) {
			return null;
		}
		final InspectorGenericPropertiesPage inspPage = this.inspectorPage;
		return (inspPage == null) ? null : inspPage.getInput();

	}
}
