/*
 * Shows tasks in a multi-column tree whose columns are the built-in name, id and status columns,
 * each of which can be hidden, followed by the custom columns in the order given. createControls
 * builds the tree and gives one column list to the label provider, the content provider and the
 * sort comparator. setSectionInput registers the input's session with the content provider, links
 * the task data provider to the input, and then hands the input to the viewer. The viewer and
 * content provider exist only after createControls, so setSectionInput has no effect on the view
 * before it, and dispose needs it to have run.
 */
package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser.epl.AbstractSectionEpl;
import com.elnerix.system.browser2.ISimpleTableDataProvider2;
import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.OSAwarenessData2;
import com.elnerix.system.browser2.SystemBrowserActivator2;
import com.elnerix.system.browser2.TasksTreeContentProvider2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.Page;

public class TasksSectionEpl extends AbstractSectionEpl {
	/**
	 * Used as the name column width when no width option is set, and always as the status column
	 * width.
	 */
	static private final int DEFAULT_COLUMN_WIDTH = 100;
	private TreeViewer fTasksTableViewer;
	private TasksTabDescriptorEpl.Column[] fCustomColumns; 
	/**
	 * Last input passed to setSectionInput, kept even while the viewer does not exist yet;
	 * getSectionInput returns it.
	 */
	private Object fInput;
	private boolean fHideNameColumn;
	private Integer fNameColumnWidth;
	private boolean fHideStatusColumn;
	private boolean fHideIdColumn;
	private boolean fHexIdColumn;
	/**
	 * Attached to the tree in createControls; a right-button press rebuilds the tree's context
	 * menu.
	 */
	private MouseAdapter fMouseListener = new MouseAdapter() {
		private static final int LEFT_BUTTON_CODE = 1;
		private static final int RIGHT_BUTTON_CODE = 3;

		@Override
		public void mouseDoubleClick(MouseEvent e) {
			int button = e.button;
		}
		
		@Override
		public void mouseDown(MouseEvent e) {
			// SWT reports the right mouse button as button 3.
			if (RIGHT_BUTTON_CODE == e.button) {
				Object source = e.getSource();
				if (source instanceof Tree) {
					Tree tree = (Tree)source;
					createContextMenu(tree);
				}
			}
		}

		// A new menu is built on each right-click; the previous one is disposed first so replaced
		// menus do not keep native resources alive.
		private void createContextMenu(Tree tree) {
			MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
			// The manager clears its items before each showing, so the listener refills the menu
			// from scratch every time.
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager m) {
					//TODO: fill menu for selected element
				}
			});

			Menu oldMenu = tree.getMenu();
			if (oldMenu != null && !oldMenu.isDisposed()) {
				oldMenu.dispose();
			}
			Menu menu = menuMgr.createContextMenu(tree);
			tree.setMenu(menu);			
		}		
	};
	private ISimpleTableDataProvider2 fTaskData;
	private TasksTreeContentProvider2 contentProvider;

	/**
	 * Every boolean defaults to false, so unset fields show all built-in columns with decimal ids;
	 * a null width means the default width and a null taskData means no data provider.
	 */
	public static class Options
	{
		public boolean hideNameColumn;
		public Integer nameColumnWidth;
		public boolean hideStatusColumn;
		public boolean hideIdColumn;
		public boolean hexIdColumn;
		public ISimpleTableDataProvider2 taskData;
	}

	/**
	 * @param options may be null
	 * use default layout: { name | id | state | extra columns }
	 */
	public TasksSectionEpl(TasksTabDescriptorEpl.Column[] customColumns, Options options) {
		// The array is copied, so later changes to the caller's array do not alter these columns.
		fCustomColumns = customColumns.clone();
		fInput = null;
		// With null options all fields keep their defaults, which shows every built-in column.
		if (options != null)
		{
			fHideNameColumn = options.hideNameColumn;
			fNameColumnWidth = options.nameColumnWidth;
			fHideStatusColumn = options.hideStatusColumn;
			fHideIdColumn = options.hideIdColumn;
			fHexIdColumn = options.hexIdColumn;
			fTaskData = options.taskData;
		}
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	@Override
	public void createControls(Composite parent, Page page) {
		super.createControls(parent, page);
	    Composite composite = getWidgetFactory().createComposite(parent);
	    composite.setLayout(new GridLayout());

	    int style;
	    style = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION;
		fTasksTableViewer = new TreeViewer(composite, style);
	    fTasksTableViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Tree tree = fTasksTableViewer.getTree();
		tree.setHeaderVisible(true);
		
		// Example: with nothing hidden and two custom columns the order is name 0, id 1, status 2,
		// custom 3, custom 4. The label provider and comparator get arrays built from this same
		// list, so a header index means the same column in both.
		List<TasksTabDescriptorEpl.Column> cols = new ArrayList<TasksTabDescriptorEpl.Column>();
		if (! fHideNameColumn) {
			int width = DEFAULT_COLUMN_WIDTH;
			if (fNameColumnWidth != null) {
				width = fNameColumnWidth;
			}
			cols.add(new TasksTabDescriptorEpl.Column(Messages2.TasksTab_Name_Column, TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_NAME, width));
		}
		if (! fHideIdColumn) {
			// The ID column always has a fixed width of 50.
			int width = 50;
			cols.add(new TasksTabDescriptorEpl.Column(Messages2.TasksTab_ID_Column, TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_ID, width));
		}
		if (! fHideStatusColumn) {
			cols.add(new TasksTabDescriptorEpl.Column(Messages2.TasksTab_Status_Column, TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_STATUS, DEFAULT_COLUMN_WIDTH));
		}
		for (TasksTabDescriptorEpl.Column customCol : fCustomColumns) {
			cols.add(customCol);
		}
		
		int colIndex = 0;
		for (TasksTabDescriptorEpl.Column col : cols) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(col.label);
			column.setWidth(col.width);
			// A final copy is captured because colIndex keeps changing while the loop runs.
			final int index = colIndex;
			column.addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					// The cast expects the comparator installed at the end of createControls;
					// refresh(false) re-sorts the rows without updating their labels.
					TasksTreeComparatorEpl comparator = (TasksTreeComparatorEpl)
					fTasksTableViewer.getComparator();
					if (comparator != null) {
						comparator.setSortColumn(index);
						fTasksTableViewer.refresh(false);
					}
				}
			});
			
			colIndex++;
		}
		
		fTasksTableViewer.setLabelProvider(new TasksTreeLabelProviderEpl(
				cols.toArray(new TasksTabDescriptorEpl.Column[cols.size()]), fHexIdColumn));
		// Kept in a field so setSectionInput and dispose can reach it.
		contentProvider = new TasksTreeContentProvider2(fTasksTableViewer);
		fTasksTableViewer.setContentProvider(contentProvider);
		
		tree.addMouseListener(fMouseListener);

		TasksTreeComparatorEpl comparator = new TasksTreeComparatorEpl(
				cols.toArray(new TasksTabDescriptorEpl.Column[cols.size()]));
		fTasksTableViewer.setComparator(comparator);
	}

	@Override
	public void aboutToBeShown() {
		super.aboutToBeShown();
		// Needs createControls to have installed the content provider.
		TasksTreeContentProvider2 contentProvider = (TasksTreeContentProvider2)fTasksTableViewer.getContentProvider();
		contentProvider.viewerAboutToBeShown();
	}

	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();
		TasksTreeContentProvider2 contentProvider = (TasksTreeContentProvider2)fTasksTableViewer.getContentProvider();
		if (contentProvider != null) {
			contentProvider.viewerAboutToBeHidden();
		}
	}

	@Override
	public void dispose()
	{
		// Uses the content provider created in createControls.
		contentProvider.dispose();
	}

	@Override
	public void setSectionInput(OSAwarenessData2 input) {
		// input is dereferenced here, so a null input throws before anything is stored.
		SystemBrowserActivator2.log(IStatus.INFO,"setSectionInput =>" + input.toString());

		fInput = input;
		
		// Before createControls, the input is only stored.
		if (fTasksTableViewer == null){
			return;
		}
		
		// The session is registered and the link set before setInput, so the content provider
		// receives an input that is already prepared.
		if (input.getContext() != null)
		{
			OSAwarenessData2 old_input = (OSAwarenessData2)fTasksTableViewer.getInput();
			// An input equal to the current one returns early, skipping re-registration and the
			// viewer reset.
			if(old_input != null && old_input.equals(input))
			{
				return;
			}

			contentProvider.registerSession(input.getContext().getSessionId());				
			input.setLink(fTaskData);
			fTasksTableViewer.setInput(input);
		}
		else
		{
			// Without a context the session and link are cleared and the viewer is emptied.
			contentProvider.registerSession(null);
			input.setLink(null);
			fTasksTableViewer.setInput(null);
		}
	}
	
	@Override
	public Object getSectionInput() {
		return fInput;
	}
	
	@Override
	public void refresh() {
		fTasksTableViewer.refresh();
		super.refresh();
	}

	@Override
	public void setActionBarsForTab(IActionBars actionBars) {
	    // NO OP
	}
}
