/*
 * Builds the SWT widgets of a graphical property inspector: titled group panels, tab folders with
 * one tab per property, and property editors looked up per item, then configured, placed and
 * bound. Every editor that createEditor returns is kept in the editors collection, so getEditor,
 * getEditors, disposeEditors and dispose all work from that one registry. Tabs are tracked per
 * InspItem in tabPropeties, which is pruned when a tab widget is disposed, and tabFakedProperties
 * holds properties that are only reported as tabs. Every grid uses three columns per property
 * times the configured inspector column count.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider2;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.SharedSWTResources;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.graphical.api.IBindingStrategy;
import com.ralvelor.swtools.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.api.ILayoutingEditor;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.api.IRenderer;
import com.ralvelor.swtools.ui.inspector.graphical.internal.PropertyEditorMapping;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;

/**
 * Implements SWT specific rendering strategy
 */
public class SWTRenderer implements IRenderer<Composite> {

	/**
	 * Each property takes this many grid columns; with 2 inspector columns the total grid is 2 * 3
	 * = 6 columns.
	 */
	public static final int LAYOUT_COLUMNS_FOR_PROPERTY = 3;
	public static final int LEFT_MARGIN_SIMPLE_PANEL = 5;
	public static final int RIGHT_MARGIN = 6;
	
	/**
	 * Registry of every editor returned by createEditor; disposeEditors removes entries from it
	 * and dispose empties it.
	 */
	Collection<ISWTPropertyEditor> editors = new ArrayList<ISWTPropertyEditor>();

	/**
	 * The root panel is the parent of the panels used to build the property panel.
	 */
	private Composite rootPanel;
	/**
	 * Callable that performs a layout when called
	 */
	@Nullable
	private Runnable layoutRunnable;
	/**
	 * Maps each property to the tab createTab made for it; an entry goes away when its tab is
	 * disposed or its editor is disposed through disposeEditors.
	 */
	Hashtable<InspItem, CTabItem> tabPropeties = new Hashtable<InspItem, CTabItem>();
	
	/**
	 * Properties that are reported as created as tab even though no tab item was created for them
	 */
	Set<InspItem> tabFakedProperties = new HashSet<InspItem>();

	private SharedSWTResources<Color> resources = new SharedSWTResources<Color>();
	
	
	/**
	 * The InspItem property is stored as the tab data
	 */
	@NonNull
	public static final String KEY_TAB_INSP_ITEM = SWTRenderer.class.getCanonicalName() + ".pex.property"; //$NON-NLS-1$

	/**
	 * the value is an Integer
	 */
	@NonNull
	public static final String PROPERTY_TEXT_WIDTH = "propertyTextWidth"; //$NON-NLS-1$
	
	/**
	 * Set by dispose; with assertions enabled, the assert there rejects a second call.
	 */
	boolean disposed = false;
	
	/**
	 * The inspector plugin in which the rendered is used, set by the inspector
	 */
	private IInspectorPluginViewer inspectorPluginViewer;
	
	@Override
	public Composite createPanel(Composite parent, InspItem property) {
		// The group draws a titled border around the property's children, and its inner grid has
		// the full column count so child properties lay out as at top level.
		Group panel = new Group (parent, SWT.NONE);
		panel.setText(property.getItemName());		
		panel.setLayout(createDefaultLayout());

		// The panel spans one property's three columns in the parent and takes extra horizontal
		// space.
		GridDataFactory.swtDefaults().span(LAYOUT_COLUMNS_FOR_PROPERTY, 1).grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(panel);
		return panel;
	}

	@Override
	public Composite createFolder(Composite parent) {
		final CTabFolder folder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER | SWT.TOP);
		folder.setSelectionForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));
		folder.setSelectionBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		try {
			// Called through reflection so a folder class without setSimple(boolean) still works;
			// any failure leaves the default tab style.
			folder.getClass().getMethod("setSimple", new Class<?>[] {boolean.class}).invoke(folder, false); //$NON-NLS-1$
		} catch (Exception e) {
			//fail silently, if setSimple is not supported						
		}
		GridLayoutFactory.fillDefaults().applyTo(folder);
		
		folder.setLayout(createDefaultLayout());
		
		//set the folder's tabs as a own tooltip client
		createHtmlTooltipFolder(folder);
		
		return folder;
	}
	
	/**
	 * The tooltip text is computed per mouse event: the tab under the pointer is looked up, and if
	 * it carries an InspItem under KEY_TAB_INSP_ITEM, that item's hint is shown; returning null
	 * shows no tooltip.
	 */
	private static void  createHtmlTooltipFolder(@NonNull final CTabFolder folder){
		SWTFactoryProxy.INSTANCE.createHtmlTooltip(folder, new ITooltipProvider2() {

			@Override
			public String getToolTipText(Event event) {
				// getItem(Point) returns null when the pointer is over no tab, for example over
				// empty folder space.
				CTabItem item = folder.getItem(new Point(event.x, event.y));
				if(item!=null){
					Object data = item.getData(SWTRenderer.KEY_TAB_INSP_ITEM);
					if(data instanceof InspItem) {
						return ((InspItem) data).getItemHintFromService(true, 4);
					}
				}
				return null;
			}

			@Override
			public String getToolTipText() {
				// Only the event-based variant supplies text, because the text depends on which
				// tab is under the pointer.
				return null;
			}
		});
	}

/**
 * Each folder has the same number of columns as the graphical inspector
 */	
	@Override
	public Composite createTab(Composite parent, InspItem property) {
		// Tabs can only be added to a CTabFolder such as the one createFolder builds; any other
		// parent is rejected.
		if (!(parent instanceof CTabFolder)) throw new IllegalArgumentException();						
		CTabFolder folder = (CTabFolder)parent;		
		CTabItem tab = new CTabItem(folder, SWT.NONE);
		tab.setText(property.getItemName());
		tab.addDisposeListener(new TabDisposeListener());
		// Storing the property on the tab lets the tooltip provider and TabDisposeListener map a
		// tab back to its property.
		tab.setData(KEY_TAB_INSP_ITEM, property);
		// The content composite is a child of the folder, not of the tab; setControl makes the tab
		// show it when selected, with 5 px left and 6 px right margins.
		Composite composite = new Composite(folder, SWT.NONE);
		composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridLayout layout = createDefaultLayout();
		layout.marginWidth = 0;
		layout.marginLeft = LEFT_MARGIN_SIMPLE_PANEL;
		layout.marginRight = RIGHT_MARGIN;
		composite.setLayout(layout);
		tab.setControl(composite);
		// A second tab for the same property replaces the earlier mapping.
		tabPropeties.put(property, tab);
		return composite;
	}

	/**
	 * Makes isPropertyCreatedAsTab report true without creating any widget, until
	 * clearInformationPropertyAsTab or disposeEditors removes it.
	 */
	public void forceInformationPropertyAsTab(InspItem property) {
		tabFakedProperties.add(property);		
	}
	
	/**
	 * Clear the fake tabs
	 */
	public void clearInformationPropertyAsTab(){
		tabFakedProperties.clear();
	}

	public boolean isPropertyCreatedAsTab(InspItem property) {
		if (tabPropeties.containsKey(property) || tabFakedProperties.contains(property)) return true;
		return false;
	}
	
	static GridLayout createDefaultLayout() {
		// Zero vertical spacing stacks the property rows without gaps.
		GridLayout layout = new GridLayout(getLayoutTotalColumnCount(), false);
		layout.verticalSpacing = 0;
		return layout;
	}	

	public static int getLayoutTotalColumnCount(){
		// Math.max keeps a zero or negative setting from producing an empty grid: a setting of 0
		// gives 3 columns, and a setting of 2 gives 6.
		return Math.max(PEApplication.graphicalInspectorColumns, 1) * LAYOUT_COLUMNS_FOR_PROPERTY;
	}
	
	public static boolean isMorePropertyColumnsEnabled(){
		// True only when more than one inspector column is configured, that is, when the total
		// exceeds 3.
		if(getLayoutTotalColumnCount() > LAYOUT_COLUMNS_FOR_PROPERTY)
			return true;
		return false;		
	}
	
	
	
	@Override
	public IGraphicalPropertyEditor<Composite> createEditor(Composite parent, InspItem property,
			PropertyProvider propertyProvider, IGraphicalPropertyEditor<Composite> parentEditor,
			IBindingStrategy<Composite> bindingStrategy) {

		// When no editor is mapped for the property, nothing is created or registered and the
		// caller gets null.
		ISWTPropertyEditor ed = PropertyEditorMapping.getPropertyEditor(property);
		if (ed == null) return null;
		ed.setInput(property);
		ed.setPropertyProvider(propertyProvider);
		ed.setRenderer(this);
		ed.setParentEditor((ISWTPropertyEditor)parentEditor);
		 
		//check if the parent requires to setup a composite to build a panel containing its childs
		Composite parentComposite = parent;
		// A layouting parent may supply its own panel for the child; the editor's control is built
		// there instead of in the given parent.
		if (parentEditor instanceof ILayoutingEditor) {
			ILayoutingEditor<Composite> layouteingEditor = (ILayoutingEditor<Composite>)parentEditor;
			parentComposite = layouteingEditor.createPanelForChild(parent);			
		}
		
		//set a default text width in pixel
		Integer textWidth = (Integer) parent.getData(PROPERTY_TEXT_WIDTH);
		if (textWidth != null)
			ed.setDefaultTextWidth(textWidth);
			
		ed.createControl(parentComposite);
		//check the binding strategy, if must be performed here or by another party
		if (bindingStrategy == null || bindingStrategy.bindEditor(ed)){
			ed.bindValues();
		}
		editors.add(ed);
		return ed;
	}

	@Override
	public void dispose() {
		assert !disposed;
		// Iterating over a copy lets each editor be removed from the live collection inside the
		// loop without a ConcurrentModificationException.
		Collection<ISWTPropertyEditor> tmp = new ArrayList<ISWTPropertyEditor>(editors);
		for (ISWTPropertyEditor ed : tmp) {
			editors.remove(ed);
			ed.dispose();
		}
		editors.clear();
		tabPropeties.clear();
		tabFakedProperties.clear();
		this.resources.dispose();
		disposed = true;
	}
	
	public void setRootPanel(Composite aRootPanel) {
		if (this.rootPanel != null) throw new IllegalStateException("The root panel can be set only once");
		this.rootPanel = aRootPanel;
	}
	
	Composite getRootPanel() {
		return this.rootPanel;
	}
	
	public void setLayouter(Runnable aLayouteableElement) {
		this.layoutRunnable = aLayouteableElement;
	}
	
	@Override
	public void layout() {
		// A registered layouter takes precedence; otherwise the root panel is laid out with
		// changed and all set to true, so setRootPanel must have been called first.
		if (layoutRunnable != null) layoutRunnable.run(); 			
		else {
			rootPanel.layout(true, true);
		}
	}
	
	public void bindEditors(Collection<IGraphicalPropertyEditor<Composite>> aEditorsSet) {
		for(IGraphicalPropertyEditor<Composite> editor: aEditorsSet) {
			editor.bindValues();
		}		
	}

	public @Nullable IGraphicalPropertyEditor<Composite> getEditor(InspItem aPropertyObj) {
		if (aPropertyObj == null) throw new IllegalArgumentException("Null property");
		// A linear search that returns the first registered editor whose input equals the
		// property.
		for (ISWTPropertyEditor editor : editors) {
			if (aPropertyObj.equals(editor.getInput())) return editor;
		}
		return null;			
	}

	public void disposeEditors(@Nullable Collection<IGraphicalPropertyEditor<Composite>> aEditorsSet) {
		if (aEditorsSet == null) return;
		// Detail editors of master-detail editors met earlier in this call; if they come up later
		// in the set unregistered, no debug message is logged for them.
		Collection<IGraphicalPropertyEditor<Composite>> pendingDetailEditors = new ArrayList<IGraphicalPropertyEditor<Composite>>();
		for(IGraphicalPropertyEditor<Composite> editor: aEditorsSet) {
			if(editors.contains(editor)){
				editors.remove(editor);
			} else {
				if(pendingDetailEditors.contains(editor)){
					//fail silently, it was pending
				} else {
					Logging.logDebug(MessageFormat.format("The property editor for property {0} was not registered in the SWTRenderer", editor.getInput()), "com.ralvelor.swtools.ui.inspector.graphical");
				}
			}
			InspItem property = editor.getInput();
			if(tabPropeties.containsKey(property)) tabPropeties.remove(property);			
			if(tabFakedProperties.contains(property)) tabFakedProperties.remove(property);
			// Detail editors are only recorded here; they are disposed only if they also appear in
			// aEditorsSet.
			if(editor instanceof IMasterDetailEditor){
				//a master detail view creates and handles other editor children we need to remove them as well
				IMasterDetailEditor<Composite> masterEditor = (IMasterDetailEditor<Composite>)editor;
				Collection<IGraphicalPropertyEditor<Composite>> detailEditors = masterEditor.getDetailEditors();
				if(detailEditors!=null){
					pendingDetailEditors.addAll(detailEditors);
				}
			}
			editor.dispose();
		}		
	}	

	public SharedSWTResources<Color> getSharedResources(){
		return resources;
	}
	
	public Collection<IGraphicalPropertyEditor<Composite>> getEditors() {
		// Returns a copy, so callers can iterate it while editors are added or removed.
		return new LinkedList<IGraphicalPropertyEditor<Composite>>(editors);
	}
	
	
	class TabDisposeListener implements DisposeListener {

		@Override
		public void widgetDisposed(final DisposeEvent e) {
			final Object source = e.getSource();
			if (source instanceof CTabItem) {
				Object data = ((CTabItem)source).getData(KEY_TAB_INSP_ITEM);
				if (data instanceof InspItem) {
					InspItem property = (InspItem)data;
					// The entry is removed only if it still points to this tab, so a newer tab
					// registered for the same property survives the old one's disposal.
					if(tabPropeties.get(property) == source) tabPropeties.remove(property);					
				}
			}			
		}
		
	}
	
	public @Nullable CTabItem getTabForProperty(InspItem property){
		// Null when no tab was created for the property or the tab has since been disposed.
		return tabPropeties.get(property);
	}

	public void setInspectorPlugin(IInspectorPluginViewer aInspectorPluginViewer) {
		this.inspectorPluginViewer = aInspectorPluginViewer;		
	}

	public @Nullable IInspectorPluginViewer getInspectorPlugin() {
		return inspectorPluginViewer;
	}
	
	
}
