package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf.S32DbgMemoryBlock;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf.S32DbgMemoryRetrieval;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.LaunchListener;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemoryBase;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemoryRenderingPropertyChangeListener;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemorySpaceContentProvider;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemorySpaceLabelProvider;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemorySpaceRenderingContainer;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.ui.memento.MemorySpaceContextMemento;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerLaunchUtils;
import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;

/**
 * Implementation of the Memory Spaces viewer. The plugin UI main window.
 * The elements for view are loaded with the add contexts action in different
 * modalities.
 * 
 */
@SuppressWarnings("restriction")
public class MemorySpacesViewer extends ViewPart implements IDebugContextListener, LaunchListener {
	
	public static final String MEMORY_SPACES_VIEW_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.ui.viewer";
	
	/**
	 * Smallest width in pixels of the tree's single column.
	 */
	private static final int MINIMUM_LEFT_TAB_WIDTH = 200;
	
	/** Hex address format */
	private static final String HEX_ADDRESS = "0x%s";
	/** tab data key of the memory space */
	private static final String MEMORY_SPACE = "memory.space";
	/** default rendering id */
	private static final String MEMORY_SPACE_RENDERING = "memory.spaces.rendering";
	/** floating point rendering id */
	private static final String MEMORY_SPACE_FLOATING_POINT_RENDERING = "memory.spaces.rendering.floatingpoint";
	/** prefix of the retrieval id, followed by the memory space model string */
	private static final String MEMORY_RETRIVAL = "s32ds.memory.spaces.retrivial.";
	
	/** plus icon */
	private static final Image IMG_ADD = AbstractUIPlugin.imageDescriptorFromPlugin("org.eclipse.debug.ui", 
			"/icons/full/elcl16/monitorexpression_tsk.png").createImage();
	/** minus */
	private static final Image IMG_REMOVE = AbstractUIPlugin.imageDescriptorFromPlugin("org.eclipse.ui", 
			"/icons/full/elcl16/remove.png").createImage();
	/** minus with double lines */
	private static final Image IMG_REMOVE_ALL = AbstractUIPlugin.imageDescriptorFromPlugin("org.eclipse.ui", 
			"/icons/full/elcl16/removeall.png").createImage();
	/** reset icon */
	private static final Image IMG_RESET = AbstractUIPlugin.imageDescriptorFromPlugin("org.eclipse.debug.ui", 
			"/icons/full/elcl16/memoryreset_tsk.png").createImage();
	
	/** container */
	private MemorySpaceRenderingContainer container;
	
	/** the defined action to add a memory space remotely */
	private IAction actAddMemorySpace;
	
	/** a tree with memory spaces */
	private TreeViewer memSpacesViewer;
	
	/** Tabs */
	private CTabFolder memoryAddressFolder;
	
	/** plus, minus, removeAll buttons */
	private ToolBar toolBar;
	private ToolItem add;
	private ToolItem remove;
	private ToolItem removeAll;
	
	/** Reference to center of model */
	private final MemoryBase memoryBase = MemoryBase.getInstance();
	
	/** The renderings displayed */
	private final List<IMemoryRendering> renderings = new ArrayList<>();
	
	/**
	 * This method updates the global view when a debug session is started or terminated:
	 * It updates the memory spaces content, the buttons, the available memory addresses,
	 * 
	 */
	protected void updateView() {
		final Job updateJob = new UIJob("Memory space update job") {

			@Override
			public IStatus runInUIThread(final IProgressMonitor monitor) {
				final GdbLaunch launch = memoryBase.getMemoryAccessor().getLaunch();
				if (launch != null) {
					
					final Collection<CTabItem> activeTabs = memoryBase.getCTabBySession(launch.getSession());
					
					// Tabs of the current launch's session are enabled and all others disabled; a
					// tab that becomes enabled while selected also gets a refresh so it does not
					// show stale memory.
					Arrays.stream(memoryAddressFolder.getItems()).filter(tab -> !tab.isDisposed())
					.forEach(tab -> {
						if(activeTabs.contains(tab)) {
							if (!tab.getControl().isEnabled()) {
								tab.getControl().setEnabled(true);
								if (memoryAddressFolder.getSelection() != null 
										&& memoryAddressFolder.getSelection().equals(tab)) {
									updateRendering(tab);
								}
							}
						} else {
							if (tab.getControl().isEnabled()) {
								tab.getControl().setEnabled(false);
							}
						}
						//enable the buttons while the session of an active tab is running
						if(!launch.isTerminated() && activeTabs.contains(tab)) {	
							// The button checks below run in order and later ones override earlier
							// ones: a terminated launch disables all, no memory spaces leaves only
							// add, and no memory spaces for the current context disables all, even
							// add.
							setButtonsEnabled(true, true, true);
						}
					});
					
					if(launch.isTerminated()) {
						setButtonsEnabled(false, false, false);
					}
					
					//check if we have memory spaces in the view
					if(memoryBase.getMemorySpaces().isEmpty() && !launch.isTerminated()) {	
						setButtonsEnabled(true, false, false);
					}
					
					if(memoryBase.getMemorySpacesByContext() == null || memoryBase.getMemorySpacesByContext().isEmpty()) {
						setButtonsEnabled(false, false, false);
					}
					
					if(!memSpacesViewer.getControl().isDisposed()) {
						memSpacesViewer.setInput(memoryBase.getMemorySpaces());
					}
				}
				return Status.OK_STATUS;
			}
		};	
		
		//update just the activated tabs in this system job
		updateJob.setSystem(true);
		updateJob.schedule();
	}
		
		
	/**
	 * Set the buttons - plus minus and removeAll - enablement.
	 * 
	 * @param addButtonEnabled
	 * @param removeButtonEnabled
	 * @param removeAllButtonEnabled
	 */
	private void setButtonsEnabled(boolean addButtonEnabled, boolean removeButtonEnabled, boolean removeAllButtonEnabled) {
		add.setEnabled(addButtonEnabled);
		remove.setEnabled(removeButtonEnabled);
		removeAll.setEnabled(removeAllButtonEnabled);
	} 
	
	@Override
	public void setFocus() {
		// not in use
	}
	
	/**
	 * Updates the current context of the memory accessor and the
	 * enablement of the memory spaces and actions.
	 * 
	 * 
	 * @param event
	 *            - the context event
	 */
	@Override
	public void debugContextChanged(final DebugContextEvent event) {
		IAdaptable adaptable = getAdaptable(event.getContext());
		if (adaptable == null) {
			return;
		}
		
		// The disable call runs before setCurrentContext and the enable call after it, so each
		// sees a different current context; moving setCurrentContext outside this pair changes
		// which memory spaces end up enabled.
		memoryBase.setEnabledMemorySpacesBySession(false);
		
		memoryBase.getMemoryAccessor().setCurrentContext(adaptable);
			
		if(this.actAddMemorySpace!=null) {
			// The add action is enabled only when the current context offers at least one memory
			// space.
			this.actAddMemorySpace.setEnabled(!memoryBase.getMemorySpacesByContext().isEmpty());	
		}
		
		memoryBase.setEnabledMemorySpacesBySession(true);
		
		updateView();
	}
	
	

	/**
	 * Creates the GUI. 
	 * 
	 * @param parent
	 *            - parent composite
	 *            
	 * @return a viewer
	 */
	private Viewer createMemoryViewer(Composite parent) {
		
		final GridData fillingData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		
		//divide in two sides, left memory spaces, right address tabs
		final SashForm form = new SashForm(parent, SWT.HORIZONTAL);	
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		//LEFT SIDE
				
		//memory spaces tree - LEFT SIDE of composite
		final Composite comp = SWTUtils.createGridCellComposite(form, 1, SWT.FILL);	
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));
		
		GridLayout grid = new GridLayout();
		grid.numColumns = 2;
		comp.setLayout(grid);
		
		final Label monitors = new Label(comp, SWT.NONE);
		monitors.setText(Messages.MemorySpacesViewer_memory_spaces_column);
		monitors.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		
		toolBar = new ToolBar(comp, SWT.RIGHT);	
		toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false, 1, 1));	
		
		add = new ToolItem(toolBar, SWT.NONE);
		remove = new ToolItem(toolBar, SWT.NONE);
		removeAll = new ToolItem(toolBar, SWT.NONE);
		
		add.setImage(IMG_ADD);
		add.setToolTipText(Messages.MemorySpaceDelegate_selection_dialog_title);
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventAddMemorySpace();
				// After the add action the buttons are enabled, and then narrowed to add only if
				// no memory space was actually added.
				setButtonsEnabled(true, true, true);
				if(memoryBase.getMemorySpaces().isEmpty()) {	
					setButtonsEnabled(true, false, false);
				}
			}
		});
		
		remove.setImage(IMG_REMOVE);
		remove.setToolTipText(Messages.MemorySpacesViewer_context_menu_remove);
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventRemoveMemorySpace();
				
				if(memoryBase.getMemorySpaces().isEmpty()) {
					setButtonsEnabled(true, false, false);
				}
			}
		});
		
		removeAll.setImage(IMG_REMOVE_ALL);
		removeAll.setToolTipText(Messages.MemorySpacesViewer_context_menu_remove_all);
		removeAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventRemoveAllMemorySpaces();
				
				if(memoryBase.getMemorySpaces().isEmpty()) {
					setButtonsEnabled(true, false, false);
				}
			}
		});
			
		memSpacesViewer = new TreeViewer(comp, SWT.SINGLE | SWT.BORDER);
		memSpacesViewer.getTree().setLayoutData(fillingData);
		memSpacesViewer.getTree().setLinesVisible(false);
		
		TreeViewerColumn viewerColumn = new TreeViewerColumn(memSpacesViewer, SWT.NONE);
        TreeColumn column = viewerColumn.getColumn();

        // when user resizes the viewer, then update column size
        memSpacesViewer.getTree().addListener(SWT.Resize,
				event -> {
					// The single column follows the tree's width less 3 pixels but never drops
					// below MINIMUM_LEFT_TAB_WIDTH: a 150 pixel wide tree still gets a 200 pixel
					// column.
					int width = memSpacesViewer.getTree().getBounds().width - 3;
					if (width != column.getWidth()) {
						if(width >= MINIMUM_LEFT_TAB_WIDTH) {
							column.setWidth(width);
						} else {
							if(column.getWidth() !=MINIMUM_LEFT_TAB_WIDTH) {
								column.setWidth(MINIMUM_LEFT_TAB_WIDTH);
							}						
						}
					}
				});
		
		memSpacesViewer.addSelectionChangedListener(selectionEvent -> {
			IStructuredSelection structuredSelection = selectionEvent.getStructuredSelection();
			Object firstElement = structuredSelection.getFirstElement();
			if (firstElement instanceof MemorySpace) {
				MemorySpace memSpace = (MemorySpace) firstElement;
				// A memory space can have several tabs; selecting it in the tree always brings its
				// first tab forward.
				CTabItem activeTab = memoryBase.getTabByMemorySpace(memSpace).get(0);
				if (activeTab == null) {
					return;
				}
				// Selecting the tab that is already shown does nothing, which avoids an extra
				// refresh.
				if (activeTab.equals(memoryAddressFolder.getSelection())) {
					return;
				}
				memoryAddressFolder.setSelection(activeTab);
				// if this memory space is disabled, it will not be shown
				if (memSpace.isEnabled()) {
					updateRendering(activeTab);
				}
			}
		});
		
		memSpacesViewer.setContentProvider(new MemorySpaceContentProvider());
		memSpacesViewer.setLabelProvider(new MemorySpaceLabelProvider());
		
		final Menu memSpacesMenu = new Menu(memSpacesViewer.getTree());
				
		MenuItem menuItemAdd = new MenuItem(memSpacesMenu, SWT.NONE);
		menuItemAdd.setText(Messages.MemorySpacesViewer_context_menu_add);
		menuItemAdd.setImage(IMG_ADD);
		menuItemAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventAddMemorySpace();
				setButtonsEnabled(true, true, true);
				if(memoryBase.getMemorySpaces().isEmpty()) {	
					setButtonsEnabled(true, false, false);
				}
			}			
		});
		
		MenuItem menuItemRemove = new MenuItem(memSpacesMenu, SWT.NONE);
		menuItemRemove.setText(Messages.MemorySpacesViewer_context_menu_remove);
		menuItemRemove.setImage(IMG_REMOVE);
		menuItemRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventRemoveMemorySpace();
				if(memoryBase.getMemorySpaces().isEmpty()) {
					setButtonsEnabled(true, false, false);
				}
			}
		});
		
		MenuItem menuItemRemoveAll = new MenuItem(memSpacesMenu, SWT.NONE);
		menuItemRemoveAll.setText(Messages.MemorySpacesViewer_context_menu_remove_all);
		menuItemRemoveAll.setImage(IMG_REMOVE_ALL);
		menuItemRemoveAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleEventRemoveAllMemorySpaces();
				if(memoryBase.getMemorySpaces().isEmpty()) {
					setButtonsEnabled(true, false, false);
				}
			}
		});
		
		MenuItem menuItemReset = new MenuItem(memSpacesMenu, SWT.NONE);
		menuItemReset.setText(Messages.MemorySpacesViewer_context_menu_reset);
		menuItemReset.setImage(IMG_RESET);
		menuItemReset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				AbstractAsyncTableRendering rendering = (AbstractAsyncTableRendering) 
						getActiveCTab().getData(container.getRenderingTabDataId());
				try {
					rendering.resetRendering();
				} catch (DebugException e) {
					MemorySpacesUIActivator.getInstance().logError(e.getMessage(), e);					
				}
			}
		});
		
		MenuItem menuItemChangeRendering = new MenuItem(memSpacesMenu, SWT.CASCADE);
		menuItemChangeRendering.setText(Messages.MemorySpacesViewer_context_menu_add_rendering);
		
		Menu menuAddRendering = new Menu(menuItemChangeRendering);
		
		MenuItem menuItemAddHexRendering = new MenuItem(menuAddRendering, SWT.NONE);
		menuItemAddHexRendering.setText(Messages.MemorySpacesViewer_context_menu_add_rendering_hex_memory_rendering);
		menuItemAddHexRendering.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleAddHexRendering();
			}
		});
		
		MenuItem menuItemAddFloatingPointRendering = new MenuItem(menuAddRendering, SWT.NONE);
		menuItemAddFloatingPointRendering.setText(Messages.MemorySpacesViewer_context_menu_add_rendering_floating_point_memory_rendering);
		menuItemAddFloatingPointRendering.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				handleAddFloatingPointRendering();
			}
		});
		
		menuItemChangeRendering.setMenu(menuAddRendering);
						
		// Every item is enabled first and then narrowed by the checks below, so the state from an
		// earlier showing does not carry over.
		memSpacesMenu.addListener(SWT.Show, listener -> {
			menuItemAdd.setEnabled(true);
			menuItemReset.setEnabled(true);
			menuItemRemove.setEnabled(true);
			menuItemRemoveAll.setEnabled(true);
			menuItemChangeRendering.setEnabled(true);
			menuItemAddFloatingPointRendering.setEnabled(true);
			
			final Collection<?> memorySpaces = memoryBase.getMemorySpacesByContext();
			// Add is disabled when the current context offers no memory spaces, whether the
			// collection is null or empty.
			if(memorySpaces == null || memorySpaces.isEmpty()) 
				menuItemAdd.setEnabled(false);
			
			if(memSpacesViewer.getTree().getSelectionCount() == 0) {
				menuItemRemove.setEnabled(false);
				menuItemChangeRendering.setEnabled(false);
			}
			if(memoryBase.getMemorySpaces().isEmpty()) {
				menuItemRemoveAll.setEnabled(false);
				menuItemReset.setEnabled(false);
			}
			TreeItem[] items = memSpacesViewer.getTree().getSelection();
			// The rendering submenu is disabled when the selected memory space is disabled.
			if(items.length > 0 && ! (((MemorySpace)items[0].getData()).isEnabled()) ) {
				menuItemChangeRendering.setEnabled(false);
			}			
		});
		
		//no buttons available while there are no memory spaces
		if(memoryBase.getMemorySpaces().isEmpty()) {
			setButtonsEnabled(false, false, false);
		} else {
			setButtonsEnabled(true, true, true);
		}
		//set the menu for tree
		memSpacesViewer.getTree().setMenu(memSpacesMenu);
									
		//RIGHT SIDE of composite
		memoryAddressFolder = new CTabFolder(form, SWT.BORDER);
		memoryAddressFolder.setLayoutData(fillingData);
		memoryAddressFolder.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Selecting a tab selects the matching tree item, compared by identity, so tree
				// and tabs stay in step.
				final CTabItem activeTab = (CTabItem) event.item;				
				final Object data = activeTab.getData(MEMORY_SPACE);
				if(data instanceof MemorySpace) {		
					MemorySpace memorySpace = (MemorySpace) data;						
					if(memorySpace.isEnabled()) {
						updateRendering(activeTab);
					}
					final MemorySpace finalMemSpace = memorySpace;	
					Arrays.stream(memSpacesViewer.getTree().getItems()).forEach(item -> {
						if(item.getData() == finalMemSpace) {
							memSpacesViewer.getTree().setSelection(item);
						}
					});
				}
			}
		});
			
		memSpacesViewer.setInput(this.memoryBase.getMemorySpacesBySession());
		
		// The left tree pane gets one quarter of the width and the tab folder three quarters.
		form.setWeights(new int[]{1, 3});
		
		return null;
	}
	
	/**
	 * Remove the selected memory space.
	 */
	private void handleEventRemoveMemorySpace() {
		
		ITreeSelection selectionItem = memSpacesViewer.getStructuredSelection();
		
		if(selectionItem!= null && selectionItem.getFirstElement() instanceof MemorySpace) {
			MemorySpace memorySpace = (MemorySpace) selectionItem.getFirstElement();
			
			List<CTabItem> tabs = memoryBase.getTabByMemorySpace(memorySpace);
			
			// The space is removed from the session before its tabs are disposed; each dispose
			// then runs the tab's dispose listener against the updated model.
			memoryBase.removeMemorySpaceForSession(memorySpace);
			for(CTabItem tab : tabs) {
				if(tab!=null) {
					// disposing the tab also triggers its dispose listener
					tab.dispose();
				}
			}
		}
	}
	
	/**
	 * Adds an hex rendering to the selected memory space.
	 */
	private void handleAddHexRendering() {
		final ITreeSelection selectionItem = memSpacesViewer.getStructuredSelection();
		
		if(selectionItem!= null && selectionItem.getFirstElement() instanceof MemorySpace) {
			try {
				MemorySpace memorySpace = (MemorySpace) selectionItem.getFirstElement();
				addTabForMemorySpace(memorySpace, memoryBase.getMemoryAccessor().getLaunch(), getHexRendering());
			} catch (CoreException exception) {
				MemorySpacesUIActivator.getInstance().log(exception.getStatus());
			}
		}
	}
	
	/**
	 * Adds a floating point rendering to the selected memory space.
	 */
	private void handleAddFloatingPointRendering() {
		final ITreeSelection selectionItem = memSpacesViewer.getStructuredSelection();
		
		if(selectionItem!= null && selectionItem.getFirstElement() instanceof MemorySpace) {
			try {
				MemorySpace memorySpace = (MemorySpace) selectionItem.getFirstElement();
				addTabForMemorySpace(memorySpace, memoryBase.getMemoryAccessor().getLaunch(), getFloatingPointRendering());
			} catch (CoreException exception) {
				MemorySpacesUIActivator.getInstance().log(exception.getStatus());
			}
		}
	}


	/**
	 * Removes all memory spaces.
	 */
	private void handleEventRemoveAllMemorySpaces() {
		Shell activeShell = Display.getDefault().getActiveShell();
		if (!MessageDialog.openQuestion(activeShell, Messages.MemorySpacesViewer_remove_all_memory_spaces_title, 
				Messages.MemorySpacesViewer_remove_all_memory_spaces_message)) {
			return;
		}	
		
		memoryBase.getMemorySpaces().forEach(memorySpace -> {
			final Collection<CTabItem> tabs = memoryBase.getTabByMemorySpace(memorySpace);
			for(CTabItem tab : tabs) {
				if(tab!=null) {
					// Remove all takes the space out of memoryBase one tab at a time before
					// disposing that tab, so the dispose listener finds the model already updated.
					memoryBase.removeMemorySpace(memorySpace, tab);
					tab.dispose();
				}
			}
		});	
	}
	
	/**
	 * Adds a new memory space.
	 */
	private void handleEventAddMemorySpace() {
		if(actAddMemorySpace != null) {
			actAddMemorySpace.run();
		} else {
			Shell activeShell = Display.getDefault().getActiveShell();
			MessageDialog.openWarning(activeShell, Messages.MemorySpaces_warning_dialog_title, 
					Messages.MemorySpaces_error_no_action);
		}
	}
	
	/**
	 * Updates the memory rendering specified by the tab active.
	 * 
	 * @param activeTab
	 */
	private void updateRendering(CTabItem activeTab) {
		// The refresh is posted with asyncExec so it runs after the current event has been
		// handled.
		final IMemoryRendering rendering = (IMemoryRendering) activeTab.getData(container.getRenderingTabDataId());
		if(rendering instanceof AbstractBaseTableRendering) {
			Display.getDefault().asyncExec(() -> ((AbstractBaseTableRendering)rendering).refresh());
		}	
	}

	
	/**
	 * Creates the tab by specified rendering type on the memory space.
	 * 
	 * @param memorySpace the memory space
	 * @param launch the launch to get the session and use other services
	 * @param renderingType the visual style of the memory address
	 * @param idmContext the context used to create the memory block
	 * 
	 * @throws CoreException if there is an error while handling the retrieval of the memory or the add of a new one
	 */
	public void addTabForMemorySpace(final MemorySpace memorySpace, GdbLaunch launch, 
			final IMemoryRenderingType renderingType, final IDMContext idmContext) throws CoreException {	
		if(renderingType != null) {
			// always create a new rendering for a new tab
			IMemoryRendering rendering = renderingType.createRendering();
			if ( rendering != null ){			
				// A null launch falls back to the accessor's current launch; the session and
				// launch configuration of that launch back the retrieval.
				if(launch == null) {
					launch = memoryBase.getMemoryAccessor().getLaunch();
				}
				// The retrieval id is the prefix followed by the space's model string; bytes per
				// address and the maximum address are passed so the retrieval knows the space's
				// layout.
				final IMemoryBlockRetrieval retrieval = new S32DbgMemoryRetrieval(MEMORY_RETRIVAL + memorySpace.toModelString(), 
						launch.getLaunchConfiguration(), launch.getSession(),
						memorySpace.getBytesPerAddress(), memorySpace.getMaxAddress());
				final IMemoryBlockExtension block = createMemoryBlock(retrieval, memorySpace.getBaseAddress(), 
						idmContext, memorySpace);
				
				// With no memory block the method returns before the rendering is registered with
				// the container, and no tab is created.
				if (block == null) {
					MemorySpacesUIActivator.getInstance().logError(Messages.MemorySpaces_error_memory_block_not_found);
					return;
				}
				// add to be removed on dispose
				container.addMemoryRendering(rendering);
				rendering.init(container, block);
			} else {
				MemorySpacesUIActivator.getInstance().logError(
						NLS.bind(Messages.MemorySpaces_error_rendering_not_found, renderingType.getId()));
				return;
			}
			
			final Control rightPaneControl = rendering.createControl(memoryAddressFolder);
			rightPaneControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					
			//keep the reference of the tab for removal logic
			CTabItem tabItem = new MemorySpaceViewTab(memoryAddressFolder, SWT.CLOSE, rendering);
			
			// The tree is disposed only when the whole view is closing; in that case the listener
			// leaves memoryBase and the rendering container untouched. Otherwise the tab is
			// dropped from memoryBase, and when removeTabForMemorySpace returns true the space is
			// also removed from its session.
			tabItem.addDisposeListener(event -> {
				if(!memSpacesViewer.getTree().isDisposed() && event.getSource() instanceof CTabItem) {
					CTabItem tab = (CTabItem) event.getSource();
					if(tab.getData(MEMORY_SPACE) instanceof MemorySpace) {
						
						MemorySpace space = (MemorySpace) tab.getData(MEMORY_SPACE);
						if (memoryBase.removeTabForMemorySpace(space, tabItem)) {
							memoryBase.removeMemorySpaceForSession(space);
						}
						updateView();
			        }
					container.removeMemoryRendering(rendering);
				}
			
			});
			// bind rendering label
			rendering.getControl().setData(renderingType.getLabel());
			
			// add a rendering prop change listener
			final MemoryRenderingPropertyChangeListener listener =
					new MemoryRenderingPropertyChangeListener(tabItem, rendering, MEMORY_SPACE);
			
			rendering.addPropertyChangeListener(listener);
			
			tabItem.setControl(rightPaneControl);
			// The tab data under MEMORY_SPACE and the container's rendering key are read back by
			// the selection listeners, updateRendering, the dispose listener and moveRendering.
			tabItem.setData(MEMORY_SPACE, memorySpace);
			tabItem.setData(container.getRenderingTabDataId(), rendering);			
			
			// force the event to trigger first refresh
			listener.propertyChange(new PropertyChangeEvent(this, "topAddress", new BigInteger("-1"), memorySpace.getBaseAddress()));
			
			renderings.add(rendering);
			
			// The space is registered with memoryBase under the launch's session; getCTabBySession
			// relies on this when enabling tabs and when removing them on termination.
			memoryBase.addMemorySpace(memorySpace, tabItem, launch.getSession());
			
			memoryAddressFolder.setSelection(tabItem);	
			
			// The tree is refilled from memoryBase and the new space is selected by identity, so
			// the tree shows the tab just added.
			memSpacesViewer.setInput(this.memoryBase.getMemorySpaces());
						
			java.util.List<TreeItem> treeAsList = Arrays.asList(memSpacesViewer.getTree().getItems());
			treeAsList.forEach(item -> {
				if(item.getData() == memorySpace) {
					memSpacesViewer.getTree().setSelection(item);
				}
			});		
			
		} else {
			MemorySpacesUIActivator.getInstance().logError(
					NLS.bind(Messages.MemorySpaces_error_rendering_not_found, MEMORY_SPACE_RENDERING));
		}
	}
	
	/**
	 * See {@link #addTabForMemorySpace(MemorySpace, GdbLaunch, IMemoryRenderingType, IDMContext)}.
	 */
	public void addTabForMemorySpace(final MemorySpace memorySpace, GdbLaunch launch, 
			final IMemoryRenderingType renderingType) throws CoreException {
		// Without an explicit context the accessor's current IDMContext is used to create the
		// memory block.
		addTabForMemorySpace(memorySpace, launch, renderingType, memoryBase.getMemoryAccessor().getIDMContext());
	}
	
	
	/**
	 * See {@link #addTabForMemorySpace(MemorySpace, GdbLaunch, IMemoryRenderingType)} using default hex rendering.
	 */
	public void addTabForMemorySpace(final MemorySpace memorySpace, GdbLaunch launch) throws CoreException {
		addTabForMemorySpace(memorySpace, launch, getHexRendering());
	}

	
	/**
	 * @return memory hex representation
	 */
	private IMemoryRenderingType getHexRendering() {
		return getRenderingById(MEMORY_SPACE_RENDERING);
	}
	
	/**
	 * @return memory floating point representation
	 */
	private IMemoryRenderingType getFloatingPointRendering() {
		return getRenderingById(MEMORY_SPACE_FLOATING_POINT_RENDERING);
	}
	
	/**
	 * DebugUITools returns null for an id with no registered rendering type; addTabForMemorySpace
	 * then logs an error and adds no tab.
	 */
	private IMemoryRenderingType getRenderingById(String id) {
		return DebugUITools.getMemoryRenderingManager().getRenderingType(id);
	}
	
	/**
	 * Create a memory block representation by using the agreed memory space retrieval.
	 * 
	 * @param retrieval the service used to get the block base
	 * 
	 * @param baseAddress the address base for the block
	 * @param context the context used to get the block
	 * @param memorySpace the memory space related with this block, associated for services
	 * 
	 * @return the block for the specific address
	 */
	private IMemoryBlockExtension createMemoryBlock(IMemoryBlockRetrieval retrieval, BigInteger baseAddress, 
			final Object context, MemorySpace memorySpace) throws DebugException {
		IMemoryBlockExtension block = null;
		IMemoryBlockRetrievalExtension retrievalExtension = null;
		// determine if the retrieval is an extendable
		if (retrieval instanceof IMemoryBlockRetrievalExtension) {
			// A retrieval that does not implement the extension interface directly may still
			// provide it through getAdapter; if neither works, no block is created and an error is
			// logged.
			retrievalExtension = (IMemoryBlockRetrievalExtension) retrieval;
		} else if (retrieval instanceof IAdaptable) {
			retrievalExtension = ((IAdaptable)retrieval).getAdapter( IMemoryBlockRetrievalExtension.class );
		}
		if (retrievalExtension != null) {		
			// get rendering block
			final String expression = String.format(HEX_ADDRESS, memorySpace.getBaseAddress().toString(16));
			block = retrievalExtension.getExtendedMemoryBlock( expression, context);
			// Only an S32DbgMemoryBlock is bound to the memory space and the memory accessor;
			// other block types are returned as they are.
			if(block instanceof S32DbgMemoryBlock) {
				final S32DbgMemoryBlock s32Block = (S32DbgMemoryBlock)block;
				// bind the memory space and the memory accessor to the block
				s32Block.setMemorySpace(memorySpace);
				s32Block.setMemoryAccessor(memoryBase.getMemoryAccessor());
			}		
		}
		
		if( block == null ) {
			MemorySpacesUIActivator.getInstance().logError(
					Messages.MemorySpacesViewer_memory_block_creation_failure);
		}
		
		return block;
	}
	
	
	/**
	 * Retrive an adaptable element from the selection event.
	 * @param context selection object
	 * @return the adaptable entry
	 */
	public static IAdaptable getAdaptable(ISelection context) {
		if (!(context instanceof IStructuredSelection)) {
			return null;
		}
		IStructuredSelection selection = (IStructuredSelection) context;
		// An empty selection gives null, as does a first element that is not IAdaptable;
		// debugContextChanged ignores such events.
		if (context.isEmpty()) {
			return null;
		}
		Object elem = selection.getFirstElement();
		if (!(elem instanceof IAdaptable)) {
			return null;
		}
		return (IAdaptable) elem;
	}


	public MemoryBase getMemoryUIBase() {
		return memoryBase;
	}

	
	/**
	 * When closing the memory spaces plugin the memory spaces added
	 * for the running launches are saved and the model is cleared.
	 */
	@Override
	public void dispose() {
		// save context before close
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		// Only GdbLaunches that are still running are saved; the HashSet keeps each launch once.
		Collection<GdbLaunch> gdbLaunches = new HashSet<>();
		for(ILaunch launch : launches) {
			if(launch instanceof GdbLaunch && !launch.isTerminated()) {
				gdbLaunches.add((GdbLaunch)launch);
			}
		}
		// Saving must come before clearAll, because the memento is built from the spaces and tabs
		// still held in memoryBase.
		saveMemorySpacesAdded(gdbLaunches.toArray(new GdbLaunch[0]));
		
		// clear the memory base
		memoryBase.clearAll();
		
		// The debug context listener added in createPartControl is removed here, so it is not
		// called for a disposed view.
		DebugUITools.removePartDebugContextListener(getSite(), this);
		container.dispose();
		super.dispose();
	}
	
	
	@Override
	public void launchTerminated(final GdbLaunch launch) {
		// when a launch is terminated, we need to:
		// 1. save the state
		// 2. remove all the tabs
		saveMemorySpacesAdded(new GdbLaunch[] { launch });
		// removing the tabs will also remove the memory spaces added
		removeTabsBySession(launch.getSession());
	}
	
	@Override
	public void launchInitialized(GdbLaunch launch) {
		// when we start a new launch, we check if anything has to be loaded
		restoreMemorySpaceAdded(launch);
	}

	/**
	 * Remove all UI components for a given session context.
	 * @param session
	 */
	private void removeTabsBySession(DsfSession session) {
		// A snapshot of the session's tabs is taken because each dispose below fires the tab's
		// dispose listener, which removes the tab and possibly its memory space from memoryBase
		// while the job is still iterating.
		Collection<CTabItem> tabs = new ArrayList<>(memoryBase.getCTabBySession(session));
		
		if(tabs.isEmpty()) {
			return;
		}
		
		// Disposing widgets has to happen on the UI thread, so the removal runs in a system UIJob
		// rather than directly in the caller of launchTerminated.
		final Job job = new UIJob("Memory space remove job") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {	
				tabs.forEach(tab -> {
					SubMonitor subMonitor = SubMonitor.convert(monitor, tabs.size());
					// A tab can already be disposed by the time the job runs, for example when the
					// user closed it after the snapshot was taken; disposing it twice is skipped.
					if(!tab.isDisposed()) {
						tab.dispose();
					}
					subMonitor.worked(1);
				});
				return Status.OK_STATUS;
			}			
		};
		job.setSystem(true);
		job.schedule();
	}

	public CTabItem getActiveCTab() {
		return memoryAddressFolder.getSelection();
	}

	@Override
	public void createPartControl(Composite parent) {
		final IWorkbenchPartSite wbSite = getSite();
		// set selection provider
		container = new MemorySpaceRenderingContainer(this);
		
		wbSite.setSelectionProvider(container.getRenderingSelectionProvider());
	
		// add the listener to execute the operations on debug context changes 
		DebugUITools.addPartDebugContextListener(wbSite, this);
		// set initial
		memoryBase.getMemoryAccessor().setCurrentContext(DebugUITools.getDebugContext());
		
		// create composite
		final GridLayout gridLayout = new GridLayout(1, true);
		parent.setLayout(gridLayout);
		createMemoryViewer(parent);		
		
		// The accessor's current context is saved before tabs are restored for every running
		// GdbLaunch and put back afterwards, so the context set at the start of createPartControl
		// is the one active once the view is built.
		memoryBase.getMemoryAccessor().saveCurrentContext();
		
		Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunches())
			.filter(launch -> launch instanceof GdbLaunch && !launch.isTerminated())
			.forEach(launch -> { restoreMemorySpaceAdded((GdbLaunch)launch); });
		
		memoryBase.getMemoryAccessor().restoreSavedContext();		
	}
	
	/**
	 * Set the handler for the specific implementation of the add memory spaces action.
	 * 
	 * @param addMemorySpace
	 */
	public void setAddMemorySpaceAction(IAction addMemorySpace) {	
		actAddMemorySpace = addMemorySpace;
	}
	
	/**
	 * Save the current memory spaces added for the sessions specified.
	 * 
	 * @param launches the array of gdblaunches
	 */
	private void saveMemorySpacesAdded(final GdbLaunch [] launches) {
		final Collection<MemorySpace> spaces = memoryBase.getMemorySpaces();
		
		Arrays.asList(launches).forEach(launch -> {
			final DsfSession session = launch.getSession();
			final Collection<CTabItem> tabs = memoryBase.getCTabBySession(session);

			// LinkedHashMap keeps the order of getMemorySpaces, so restoreMemorySpaceAdded
			// recreates spaces and their tabs in the same order.
			final Map<MemorySpace, List<String>> sessionMemento = new LinkedHashMap<>();
			spaces.forEach(space -> {
				// A space is stored when any one of its tabs belongs to this session; the break
				// stops after the first match so each space is written once.
				for(CTabItem tab : memoryBase.getTabByMemorySpace(space)) {
					if(tabs.contains(tab)) {
						// The id list covers every tab of the space, in tab order, one entry per
						// tab; two hex tabs give two identical ids and restore two tabs.
						final List<String> renderingIds = Arrays.asList(
								memoryBase.getTabByMemorySpace(space).
								stream().map(cTab -> ((MemorySpaceViewTab)cTab).getRenderingId()).
								toArray(String[]::new)
						);
						sessionMemento.put(space, renderingIds);
						
						break;
					}					
				}
			});
			
			// With no space for this session the memento is removed, so a stale list is not
			// restored by the next launch of the same configuration.
			if(!sessionMemento.keySet().isEmpty()) {
				// at this point, we need to map each space inside with a list of its renderings
				new MemorySpaceContextMemento(launch.getLaunchConfiguration().getName())
								.saveToMemento(sessionMemento);
			} else {
				new MemorySpaceContextMemento(launch.getLaunchConfiguration().getName()).removeMemento();
			}
			
		});	
	}


	/**
	 * Restore the memory spaces saved for a specific launch configuration. The memory spaces available will be 
	 * added automatically --> this method is called before and after the memory spaces view is initialised.
	 * 
	 * @param launch the launch associated with the memory spaces
	 */
	@SuppressWarnings("unchecked")
	private void restoreMemorySpaceAdded(final GdbLaunch launch) {
		// Only a launch equal to the accessor's current launch gets enabled memory spaces; spaces
		// restored for other launches still get their tabs but stay disabled until the context
		// switches to them.
		boolean enabled = launch.equals(memoryBase.getMemoryAccessor().getLaunch());
		
		Map<MemorySpace, List<String>> memSpaces = (Map) new MemorySpaceContextMemento(launch
					.getLaunchConfiguration().getName()).restoreFromMemento(new LinkedHashMap<>());
		
		// add the saved memory spaces that match the hardware of the launch
		memSpaces.keySet().forEach(memSpace -> {
			if(S32DebuggerLaunchUtils.hardwareMatchesLaunch(
					memSpace.getDevice(), memSpace.getCore(), launch)) {
				// Tab creation touches SWT widgets, so it runs on the display thread; syncExec
				// makes the caller wait until the tabs exist, so updateView below sees them.
				Display.getDefault().syncExec(() -> {
					try {
						
						// An empty rendering list in the memento falls back to the default hex
						// rendering id, so every restored space gets at least one tab; the list is
						// changed in place.
						if (memSpaces.get(memSpace).isEmpty()) {
							// default rendering
							memSpaces.get(memSpace).add(MEMORY_SPACE_RENDERING);
						}
						
						for (String renderId : memSpaces.get(memSpace)) {
							IMemoryRenderingType rendering = getRenderingById(renderId);
							addTabForMemorySpace(memSpace, launch, rendering);
						}
						// The enabled flag is set only after all of this space's tabs have been
						// added.
						memSpace.setEnabled(enabled);
					} catch (CoreException ex) {
						MemorySpacesUIActivator.getInstance().log(ex.getStatus());
					}
				});	
			}
		});
		// updateView runs even when nothing was restored, so buttons and tab states match the new
		// launch.
		updateView();
	}

	/**
	 * Moves the active rendering back by pageLines lines of its current bytes per line.
	 */
	public void switchPreviousMemSpacePage(int pageLines) {
		moveRendering(false, pageLines);
	}

	/**
	 * Moves the active rendering forward by pageLines lines of its current bytes per line.
	 */
	public void switchNextMemSpacePage(int pageLines) {
		moveRendering(true, pageLines);
	}

	private void moveRendering(boolean increment, int pageLines) {
		CTabItem tab = getActiveCTab();
		if(tab != null) {
			AbstractAsyncTableRendering rendering = 
							(AbstractAsyncTableRendering) tab.getData(container.getRenderingTabDataId());
			BigInteger addr = rendering.getSelectedAddress();
			// Without a selected address there is no position to move from, so the page move is
			// skipped.
			if(addr == null) {
				return;
			}
		
			// Long.valueOf widens to long before the multiplication, so the page size is computed
			// in 64 bits: 16 bytes per line times 20 lines gives 320 bytes.
			long pageSize = Long.valueOf(rendering.getBytesPerLine()) * pageLines;
			long moveTo;
			if(increment) {
				moveTo = addr.longValue() + pageSize;
			} else {
				long newAddr = addr.longValue() - pageSize;
				// Moving back is clamped at address zero: from 0x100 (256) with a 320 byte page
				// the rendering goes to 0 rather than a negative address.
				if(newAddr < 0) {
					newAddr = 0;
				}
				moveTo = newAddr;
			}
			try {
				rendering.goToAddress(BigInteger.valueOf(moveTo));
			} catch (DebugException e) {
				MemorySpacesUIActivator.getInstance().logError(e.getMessage(), e);
			}		
		}				
	}

}
