/*
 * Shows string variables in a four-column tree and lets the user edit the value and description of
 * a selected variable through a dialog. The content provider is built in the constructor from the
 * activator's config, so it exists before createContents wires it into the tree. The tree's input
 * is the platform string variable manager, and a label provider renders each row. Dialog edits go
 * into the wrapper objects and are only saved when performOk calls saveVariables; performDefaults
 * reloads the variables through initVariables and redraws the tree.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.CleIdePreferencesActivator;
import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.Messages;

import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 's32ds variable preference page'
 */
public class CleIdeStringVariablePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Column titles in display order, indexed in parallel with VARIABLE_TABLE_COLUMN_LAYOUTS, so
	 * both arrays must stay the same length.
	 */
	private static final String[] VARIABLE_TABLES_COLUMN_HEADER = {
			Messages.CleIdeStringVariablePreferencePage_variable_header,
			Messages.CleIdeStringVariablePreferencePage_value_header,
			Messages.CleIdeStringVariablePreferencePage_description_header,
			Messages.CleIdeStringVariablePreferencePage_contributed_by};

	/**
	 * Relative column weights that sum to 100, so a 400-pixel-wide tree gives the variable column
	 * 120 pixels and the last column 80.
	 */
	private static final ColumnLayoutData[] VARIABLE_TABLE_COLUMN_LAYOUTS = {
			new ColumnWeightData(30),
			new ColumnWeightData(25),
			new ColumnWeightData(25),
			new ColumnWeightData(20)};

	private TreeViewer treeViewer;
	private Button editButton;

	private CleIdeVariableContentProvider variableContentProvider;

	/**
	 * Creates a new preference page.
	 */
	public CleIdeStringVariablePreferencePage() {
		setDescription(Messages.CleIdeStringVariablePreferencePage_page_description);
		createContentProvider();
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {
		// Pending dialog edits are written out before the base class returns its result.
		variableContentProvider.saveVariables();
		return super.performOk();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// The grid lays out the controls that createTree and createEditButton add directly to this
		// composite.
		gl.numColumns = 4;
		composite.setLayout(gl);
		createTree(composite);
		createEditButton(composite);

		// Removes the Restore Defaults and Apply buttons, leaving OK as the only way to save
		// edits.
		noDefaultAndApplyButton();

		return composite;
	}

	@Override
	protected void performDefaults() {
		// Reloads the variables in the provider; the refresh is then needed because the tree does
		// not redraw on its own.
		variableContentProvider.initVariables();
		treeViewer.refresh();
		super.performDefaults();
	}

	private void createContentProvider() {
		CleIdePreferencesActivator activator = CleIdePreferencesActivator.getInstance();
		variableContentProvider = new CleIdeVariableContentProvider(activator.getConfig());
	}


	private void createTree(Composite parent) {
		Composite treeComposite = new Composite(parent, SWT.NONE);
		treeComposite.setLayout(new FillLayout());
		treeComposite.setFont(parent.getFont());
		treeViewer = new TreeViewer(parent);

		Tree tree = treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		tree.setFont(parent.getFont());

		GridData gridData = new GridData(GridData.FILL_BOTH);
		treeViewer.getControl().setLayoutData(gridData);
		// The provider must already exist here, which holds because the constructor creates it.
		treeViewer.setContentProvider(variableContentProvider);

		treeViewer.setColumnProperties(new String[] {
				Messages.CleIdeStringVariablePreferencePage_variable_header,
				Messages.CleIdeStringVariablePreferencePage_value_header,
				Messages.CleIdeStringVariablePreferencePage_description_header,
				Messages.CleIdeStringVariablePreferencePage_contributed_by});

		// Double-click opens the same edit dialog as the Edit button, but only when something is
		// selected.
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				if (!treeViewer.getSelection().isEmpty()) {
					handleEdit();
				}
			}
		});

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelectionChanged(event);
			}
		});

		// Creates one column per header and takes its resizable flag from the matching layout
		// entry.
		for (int i = 0; i < VARIABLE_TABLES_COLUMN_HEADER.length; i++) {
			TreeColumn tc = new TreeColumn(tree, SWT.NONE, i);
			tc.setResizable(VARIABLE_TABLE_COLUMN_LAYOUTS[i].resizable);
			tc.setText(VARIABLE_TABLES_COLUMN_HEADER[i]);
		}

		initColumns();
		// Setting the input makes the tree query the content provider for its rows.
		treeViewer.setInput(VariablesPlugin.getDefault().getStringVariableManager());
		treeViewer.setLabelProvider(new CleIdeVariableLabelProvider());
	}

	private void handleSelectionChanged(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection)event.getSelection();
		CleIdeVariableWrapper var = (CleIdeVariableWrapper)sel.getFirstElement();
		// The button is enabled only when the first selected element wraps a non-null, writable
		// variable and exactly one row is selected. For example, two writable rows selected give
		// size 2, so the button is disabled.
		if (var != null) {
			IValueVariable valueVar = var.getInternalVariable();
			if (valueVar != null && !valueVar.isReadOnly()) {
				editButton.setEnabled(sel.size() == 1);
				return;
			}
		}
		editButton.setEnabled(false);
	}

	private void createEditButton(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.numColumns = 1;
		// Keeps the button area at the top of its cell rather than centered beside the tree.
		GridData gdata = new GridData(GridData.VERTICAL_ALIGN_BEGINNING); // vertical alignment: beginning
		buttonComposite.setLayout(gl);
		buttonComposite.setLayoutData(gdata);
		buttonComposite.setFont(parent.getFont());

		editButton = createButton(parent, Messages.CleIdeStringVariablePreferencePage_page_button_edit_text);
		editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleEdit();
			}
		});
		// Starts disabled until a selection enables it.
		editButton.setEnabled(false);
	}


	private Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		GridData gd = new GridData();
		PixelConverter converter = new PixelConverter(button);
		// 61 horizontal dialog units are converted to pixels from the button's font, so the width
		// scales with the font.
		gd.widthHint = converter.convertHorizontalDLUsToPixels(61);
		button.setLayoutData(gd);
		button.setText(text);
		return button;
	}

	private void handleEdit() {
		IStructuredSelection selection = (IStructuredSelection)treeViewer.getSelection();
		CleIdeVariableWrapper var = (CleIdeVariableWrapper)selection.getFirstElement();
		// Header rows are skipped, so only variable rows can be edited.
		if (var != null && !var.isHeader()) {
			// Inserts the variable's name into the localized dialog title pattern.
			String title = NLS.bind(Messages.CleIdeStringVariablePreferencePage_page_edit, var.getName());
			CleIdeMultipleInputDialog dlg = new CleIdeMultipleInputDialog(getShell(), title);
			dlg.setValue(var.getValue());
			dlg.setDescription(var.getDescription());
			// Cancel leaves the wrapper unchanged; on OK, both fields are written back.
			if (dlg.open() == Window.OK) {
				var.setValue(dlg.getValue());
				var.setDescription(dlg.getDescription());
				// Re-renders only this element's labels, so the edited value and description show
				// without a full refresh.
				treeViewer.update(var, null);
			}
		}
	}

	private void initColumns() {
		TableLayout layout = new TableLayout();

		for (int i = 0; i < VARIABLE_TABLE_COLUMN_LAYOUTS.length; i++) {
			layout.addColumnData(VARIABLE_TABLE_COLUMN_LAYOUTS[i]);
		}
		// Applies the weighted column widths to the tree.
		treeViewer.getTree().setLayout(layout);
	}

}
