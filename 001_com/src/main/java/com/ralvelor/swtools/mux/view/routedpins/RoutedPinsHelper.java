/*
 * Builds the routed-pins panel of a view part: a filter field above an inspector properties page
 * for the component selected in the mux view. The panel stays in step with project, preference,
 * highlighting, selection and filter events. The constructor lays out the widgets, wires the
 * filter field, creates the page and registers the listeners, and disposing mainComposite
 * unregisters them. refreshView() and setHighlighting() run their work through UIJobHelper on the
 * display. refreshView() rebuilds the page and then re-applies the current filter text and
 * lastHighlightingInfo. setFilterExpression() writes the filter text itself and then fires a
 * Modify event that carries the filter info, so a single path applies filters to the page.
 * createPageForFunction() always replaces inspectorControl and inspectorPage as a pair.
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
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.ui.inspector.graphical.internal.InspectorGenericPropertiesPage;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterDetailViewerFilter;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.Arrays;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;

public class RoutedPinsHelper { 
	
	@NonNull
	ViewPart parentView;
						
	/**
	 * Parent of the filter field and the inspector page; refreshView() and setHighlighting() do
	 * nothing while it is null or disposed.
	 */
	@Nullable //Its final only when view is initialized
	Composite pinComposite;
	
	/// Filter text input field
	@NonNull
	Text routingTableFilterTextField; 
	
	/**
	 * True only while setFilterExpression() calls setText, so the Modify event raised by setText
	 * itself is ignored and only the follow-up event carrying FilterRoutingEventInfo is processed.
	 */
	boolean isSetTextMethodUsed = false;
	
	/**
	 * Control created by the current inspectorPage; disposed and replaced together with it.
	 */
	@Nullable //Its final only when view is initialized
	Control inspectorControl  = null;
	
	@Nullable
	InspectorGenericPropertiesPage inspectorPage;
	
	/// Last highlighting info.
	@NonNull HighlightingEventInfo lastHighlightingInfo = new HighlightingEventInfo();  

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
	/**
	 * Project the project listener was added to, so unregisterListeners() removes it from the same
	 * project even after the selection changes.
	 */
	@Nullable
	private ProjectPE listenedProject;
	/**
	 * Outermost container; its disposal triggers unregisterListeners().
	 */
	@NonNull
	private Composite mainComposite;
	
	/**
	 * Used only under RAP: setBounds calls made during a temporary window resize are dropped, so
	 * the composite keeps its previous bounds.
	 */
	static class RapBoundsFixComposite extends Composite {
			
		public RapBoundsFixComposite(Composite parent, int style) {
			super(parent, style);
		}
		
		@Override
		public void setBounds(Rectangle bounds) {
		  	  // ignore bounds changes during a temporary window resize
    		if (!SWTFactoryProxy.INSTANCE.isWindowTemporaryResize()) {
    			super.setBounds(bounds);
    		}
		}
	}
		
	/**
	 * Order matters: widgets first, then the initial page, then listeners, so listener callbacks
	 * always find the filter field and pinComposite in place.
	 */
	public RoutedPinsHelper(@NonNull Composite compositePin, @NonNull ViewPart parentView) {
		
		this.parentView = parentView;
		Font origFont = compositePin.getFont();
		assert origFont != null;
		
		mainComposite = new Composite(compositePin, SWT.NONE);
		
		GridData fullData = new GridData(SWT.FILL, SWT.FILL, true, true); 
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(fullData);
		// Ties the listeners' lifetime to the widget tree: once mainComposite is disposed, no
		// listener keeps calling into disposed controls.
		mainComposite.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				unregisterListeners();
			}
		});
		
		if (Rap.isActive()) { 
    		pinComposite = new RapBoundsFixComposite(mainComposite, SWT.NONE);
    	} else {
    		pinComposite = new Composite(mainComposite, SWT.NONE);
    	}
		@NonNull Composite pinComp = pinComposite;
		pinComp.setLayoutData(fullData);
		GridLayout pinCompLayout = new GridLayout(1, false);
		pinCompLayout.verticalSpacing = 2;
		pinCompLayout.marginHeight = 3;
		pinComp.setLayout(pinCompLayout);
		
		//Context help
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = wb.getHelpSystem();
		// Register help context ID
		helpSystem.setHelp(pinComp, "com.ralvelor.swtools.mux.RoutingTable");     //$NON-NLS-1$
			
		SWTFactoryProxy.INSTANCE.setTestId(pinComp, "pinsRoutedPinsView"); //$NON-NLS-1$
		
		// ================================================================ //
		//                  Fill page with content
		// ================================================================ //
		final FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();

		Composite searchComposite = new Composite(pinComp, SWT.NONE);
		GridLayout sLayout = new GridLayout(1, false);
		sLayout.marginWidth=0;
		sLayout.marginHeight=1;
		searchComposite.setLayout(sLayout);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		routingTableFilterTextField = new Text(searchComposite, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		SWTFactoryProxy.INSTANCE.setTestId(routingTableFilterTextField, "pinRoutingTableFilter"); //$NON-NLS-1$
		routingTableFilterTextField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		routingTableFilterTextField.setMessage(Messages.get().RegistersView_TypeFilterText);
		routingTableFilterTextField.setToolTipText(com.ralvelor.swtools.mux.Messages.get().RoutedPinsHelper_RoutedPinsFilterTextTooltip);
		routingTableFilterTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				// For example, setFilterExpression() sets the flag, and setText then raises a
				// Modify event with null data, which returns here; its own event with filter info
				// passes. Typing by the user always passes, because the flag is false then.
				if (!(event.data instanceof FilterRoutingEventInfo) && isSetTextMethodUsed) {
					return;
				}
				@Nullable
				Control inspControl = inspectorControl;
				// Without a live inspector page there is nothing to filter.
				if (inspControl == null || inspControl.isDisposed()) {
					return;
				}

				IComponent curComponent =  muxView.getSelectedComponent();
				@Nullable InspectorGenericPropertiesPage insPage = inspectorPage;
				if (curComponent != null && insPage != null) { 
					// Takes the filter info carried by the event when present; otherwise builds
					// one from the field's current text, as happens for typed text or the plain
					// events sent by refreshView() and the filter-clearing listener.
					@NonNull FilterRoutingEventInfo filterRoutingInfo = (FilterRoutingEventInfo)(event.data instanceof FilterRoutingEventInfo 
							 							 ? event.data 
							 							 : new FilterRoutingEventInfo(UtilsText.safeString(routingTableFilterTextField.getText()),null));
					insPage.setFilteredInput(curComponent, new MasterDetailViewerFilter(filterRoutingInfo));
				}
				pinComp.layout(); 
			}
		});

		updateFilterTextVisibility();
		
		createPageForFunction(pinComp, muxView.getSelectedComponent());
		mainComposite.pack();
		
		registerListeners();
		
		muxView.updatePowerGroupsViewVisibility();
	}
	
	/**
	 * Enables or disables the filter field to match whether the pins tool is enabled; the field's
	 * visibility is not changed. The work is run through UIJobHelper on the field's display.
	 */
	void updateFilterTextVisibility() {
		UIJobHelper.runUIJobSystem(() -> {
			boolean isToolEnabled = FoldableMUXViewCreator.getInstance().isPinsToolEnabled();
			// change the enabled state of the filter field only when it differs
			if (!routingTableFilterTextField.isDisposed() 
					&& routingTableFilterTextField.isEnabled() != isToolEnabled) {
				routingTableFilterTextField.setEnabled(isToolEnabled);
			}
		}, routingTableFilterTextField.getDisplay());
	}
	
	/**
	 * Registers five listeners: project events, preference changes, and the highlighting,
	 * component-selection and filter-routing listeners on the configuration helper. All five are
	 * removed in unregisterListeners().
	 */
	void registerListeners() {
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		  projectListener = new PEProjectSynchronousEventsAdapter(){
			
			  @Override
			  public void projectReloaded(IPEProject project) {
				  refreshView();
				  updateFilterTextVisibility();
			  }
			  
			  @Override
			  public void cpuPackageChangeEnd(IPEProject project) {
				  refreshView();
				  updateFilterTextVisibility();
			  }
			  
			  @Override
			  public void projectValidated(@NonNull IPEProject project) {
				  // Rebuilds only when the shown component is missing or deleted, so an ordinary
				  // validation leaves the page and its state alone.
				  @Nullable
				  InspectorGenericPropertiesPage inspPage = inspectorPage;
				  if (inspPage != null) {
					  IComponent comp = inspPage.getInput();
					  if (comp == null || comp.isComponentDeleted()) {
						  refreshView();
						  updateFilterTextVisibility();
					  }
				  }		  	
			  }
		  };
		
		selProject.addListener(projectListener);
		listenedProject = selProject;
	
		preferencesListener = new IKEPreferenceListener() {
			
			public void preferencesChanged() {
				refreshView();
			}
		};
		KEPreferences.addListener(preferencesListener);
		
		highlightingListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent e) {
				Object obj = e.object;
				if (obj instanceof HighlightingEventInfo) {
					HighlightingEventInfo highlightingInfo = (HighlightingEventInfo)e.object;
					Object orig = e.originator;
					// Events raised by this same view are skipped, so its own highlighting or
					// selection is not applied to it a second time.
					if (orig == null || orig != parentView) {
						setHighlighting(highlightingInfo);
					}
				}
			}
		};
		
		// Number 2 is passed as given here; the other listeners use 1 and 4.
		pinsConfiguration.addListener(2, highlightingListener);
		
		compSelectedListener = new IListener() {
			public void handle(@NonNull UiEvent e) {
				Object orig = e.originator;
				if (orig == null || orig != parentView) {
					refreshView();
				}
			}
		};
		
		pinsConfiguration.addListener(1, compSelectedListener) ;

		filterRoutingListener = new IListener() {

			@Override
			public void handle(@NonNull UiEvent event) {	    			
				Object obj = event.object;
				// Only events whose object is FilterRoutingEventInfo change the filter; other
				// objects are ignored.
				if (obj instanceof FilterRoutingEventInfo) {
					FilterRoutingEventInfo filterRoutingInfo = (FilterRoutingEventInfo) event.object;
					setFilterExpression(filterRoutingInfo);
				} 

			}
		};

		pinsConfiguration.addListener(4, filterRoutingListener) ;
		
	}
	
	/**
	 * Also disposes the inspector page. The project listener is removed from the project it was
	 * registered on.
	 */
	void unregisterListeners() {
		// Disposes the inspector page first, then removes each listener that was created; the
		// fields keep their references.
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		unregisterInspectorPageListener();
		final ProjectPE selProject = listenedProject;
		IPEProjectEventsListener projectListenerForUIBindingsLoc = projectListener;
		if (projectListenerForUIBindingsLoc != null && selProject != null) {
			selProject.removeListener(projectListenerForUIBindingsLoc);
		}
		IListener highlightListener = highlightingListener;
		if (highlightListener != null) {
			pinsConfiguration.removeListener(highlightListener);
		}
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			pinsConfiguration.removeListener(compSelListener);
		}
		IListener filterListener = filterRoutingListener;
		if (filterListener != null) {
			pinsConfiguration.removeListener(filterListener);
		}
		IKEPreferenceListener prefListener = preferencesListener;
		if (prefListener != null) {
			KEPreferences.removeListener(prefListener);
		}
	}
	
	void unregisterInspectorPageListener() {
		@Nullable InspectorGenericPropertiesPage inspPage = inspectorPage;
		if (inspPage != null) {
			inspPage.dispose();
		}
		
	}

			
	public void setFocus() {
		mainComposite.setFocus();
	}

	/**
	 * A CPU component returns at once and leaves the current page untouched. Otherwise the old
	 * control and page are disposed with redraw turned off. A null or deleted component leaves the
	 * area empty. Any other component gets a new page whose table becomes the site's selection
	 * source.
	 */
	@SuppressWarnings("null")
	void createPageForFunction(@NonNull Composite pageComp, @Nullable IComponent component) { 
		if (component instanceof CPU) {
			return;
		}
		
		// --------------- create new contents ---------- 			
		pageComp.setRedraw(false);
		
		if (inspectorControl != null) {
			inspectorControl.dispose();
			inspectorControl = null;
			@Nullable
			InspectorGenericPropertiesPage inspectorPageLoc = inspectorPage;
			inspectorPage = null;
			if (inspectorPageLoc != null) {
				inspectorPageLoc.dispose();
			}
		}
		if (component == null || component.isComponentDeleted()) {
			pageComp.setRedraw(true);
			pageComp.layout();
			return;
		}
		
		@NonNull InspectorGenericPropertiesPage inspPage = inspectorPage = new InspectorGenericPropertiesPage();
		@NonNull
		Control lInspectorControl = inspPage.createControl(pageComp);
		inspectorControl = lInspectorControl;
		inspPage.setInput(component);
		
		// Looks among the component's top-level properties for the list of routed pins; without
		// one, no filter-clearing listener is attached.
		InspItem routedPinsList = CollectionsUtils.findAny(Arrays.stream(component.getProperties().getChildren()), pr->(Object)pr instanceof TListItemForPins);
		if ((Object) routedPinsList instanceof TListItemForPins) {
			// Clear filter text when a routed pin is added
			IPEInspectorListItemEventListener cleanFilter = new IPEInspectorListItemEventListener() {
				
				@Override
				public void itemChanged(IPEInspectorListItem item) {
				}
				
				@Override
				public void childRemoved(IPEInspectorListItem item) {
				}
				
				@Override
				public void childAdded(IPEInspectorListItem listItem, IPEInspectorItem newChildItem) {
					// isSetTextMethodUsed is false here, so the resulting Modify event reaches the
					// filter listener and re-applies an empty filter to the page.
					UIJobHelper.runNowOrInJob(() -> 
					                          routingTableFilterTextField.setText(""), //$NON-NLS-1$
					                          "Clear routed pins filter", //$NON-NLS-1$
					                          routingTableFilterTextField.getDisplay());
				}
			};
			((TListItemForPins)(Object)routedPinsList).addItemChangedListener(cleanFilter);
			// Removes the listener when this page's control goes away, so the pins list does not
			// keep calling into a disposed page.
			lInspectorControl.addDisposeListener(e -> 
			           ((TListItemForPins)(Object)routedPinsList).removeItemChangedListener(cleanFilter)
			
			);
		}
		
		TableViewer sProvider = inspPage.getSelectionProvider();
		
		IWorkbenchPartSite site = parentView.getSite();
		assert site != null;
    	ISelectionProvider sp = site.getSelectionProvider();
    	// Reuses an existing proxy by swapping its target, so the site keeps the same selection
    	// provider across page rebuilds.
    	if (sp instanceof ProxySelectionProvider) {
    		((ProxySelectionProvider)sp).setInstance(sProvider);
    	} else {
    		site.setSelectionProvider(new ProxySelectionProvider(sProvider));
    	}
		   
    	pageComp.setRedraw(true);
    	pageComp.layout();
	}
		
	
	/**
	 * The info is stored even if the page is later rebuilt, and refreshView() applies it again.
	 * Nothing is stored when the panel is not initialized.
	 */
	public void setHighlighting(@NonNull HighlightingEventInfo highlightingInfo) {
		Composite composite = pinComposite;
		if (composite == null || composite.isDisposed()) {
			// the page is not initialized
			return;
		}
		lastHighlightingInfo = highlightingInfo;
		UIJobHelper.runUIJobSystem(() -> {
			// prepare and set highlighting for master table	
			if (composite.isDisposed()) {
				return;
			}
			@Nullable InspectorGenericPropertiesPage inspPage = inspectorPage;
			if (inspPage != null) {
				inspPage.setHighlighted(highlightingInfo);
			}

			
		}, composite.getDisplay());		
	}
			
	/**
	 * Shows the expression in the filter field and applies it through one Modify event carrying
	 * the full filter info. The text gets a column prefix when both the expression and the column
	 * symbol are non-empty.
	 */
	public void setFilterExpression(@NonNull FilterRoutingEventInfo filterRoutingInfo) {
		if (routingTableFilterTextField.isDisposed())
			return;

		@SuppressWarnings("deprecation")
		ICPUDeviceCommonName device = filterRoutingInfo.getFilterInitializer();
		// Filter requests that come from a peripheral not allocated by signals leave the field
		// unchanged.
		if (device instanceof ICPUPeripheral && !((ICPUPeripheral) device).isAllocatedBySignals()) {
			// skip peripherals not allocated by signals
			return;
		}
		
		isSetTextMethodUsed = true;
		
		String expression = filterRoutingInfo.getExpression();
		String columnSym = filterRoutingInfo.getColumnSymbol();
		if (!UtilsText.isEmpty(expression) && !UtilsText.isEmpty(columnSym)) {
			assert columnSym != null;
			// Only the part before the first underscore is used; for example, column symbol
			// "pin_name" with expression "A1" gives "pin:A1", and a symbol without an underscore
			// is used whole.
			String[] colNameParts = columnSym.split("_"); //$NON-NLS-1$
			expression = colNameParts[0] + ":" + expression; //$NON-NLS-1$
		} 
		
		routingTableFilterTextField.setText(expression);
		
		isSetTextMethodUsed = false;
		
		// The event data carries the filter info, so the Modify listener passes the flag check and
		// uses this info, not the bare text.
		Event e = new Event();
		e.data = filterRoutingInfo;
		if (!routingTableFilterTextField.isDisposed()) {
			routingTableFilterTextField.notifyListeners(SWT.Modify, e);
		}
	}
	
	/**
	 * Refresh view
	 */
	public void refreshView(){
		Composite composite = pinComposite;
		if (composite == null || composite.isDisposed()) {
			// the page is not initialized
			return;
		}
		
		UIJobHelper.runUIJobSystem(new Runnable(){
			public void run() {
				final Composite pinComp = pinComposite;
				if (pinComp == null || pinComp.isDisposed()) {
					return;
				}
				
				pinComp.setRedraw(false);
				
				createPageForFunction(pinComp, FoldableMUXViewCreator.getInstance().getSelectedComponent());
				
				if(!routingTableFilterTextField.getText().isEmpty()){
					// re-apply the filter (if there is any text)
					routingTableFilterTextField.notifyListeners(SWT.Modify, new Event());
				}
				
				if (!lastHighlightingInfo.isEmpty()) {
					setHighlighting(lastHighlightingInfo);
				}
				
				pinComp.setRedraw(true);
			}
		},composite.getDisplay());
	}
	
	/**
	 * Getter for the component shown in the view
	 * @return the component shown in the view
	 */
	public @Nullable IComponent  getComponent() {
		@Nullable
		Control inspControl = inspectorControl;
		if (inspControl == null || inspControl.isDisposed()) {
			return null;
		}
		@Nullable InspectorGenericPropertiesPage inspPage = inspectorPage;
		return inspPage == null?null:inspPage.getInput();
	}
	
	
}
