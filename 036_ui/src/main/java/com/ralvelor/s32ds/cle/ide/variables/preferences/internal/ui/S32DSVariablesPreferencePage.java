/*
 * Builds a preference page that lists variables grouped by category in a filterable tree and lets
 * the user edit one writable value variable at a time in a dialog. The constructor copies the
 * categories from CleVariablesManager into S32DSVariablesGroup objects once, and that array is the
 * input of the tree. The edit button and double-click both go through handleEdit, and both depend
 * on the enabled state that handleSelectionChanged computes. On OK, applyChanges is called only
 * for variables that report isChanged; performDefaults calls restoreDefault on those same
 * variables.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariablesManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class S32DSVariablesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private TreeViewer treeViewer;
	private Button editButton;
	private S32DSVariablesGroup[] input;

	public S32DSVariablesPreferencePage() {
		setDescription(Messages.S32DSVariablesPreferencePage_configure_s32ds_variables);
		// Each category becomes a group named after it, with one S32DSVariable.create result per
		// variable as its children.
		input = CleVariablesManager.getInstance().getCategories().stream().map(c -> new S32DSVariablesGroup(c.getName(),
				c.getVariables().stream().map(S32DSVariable::create).collect(Collectors.toList())))
				.toArray(S32DSVariablesGroup[]::new);
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns put the tree on the left and the edit button on the right.
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(composite);
		createTree(composite);
		createEditButton(composite);
		// Hides the Restore Defaults and Apply buttons, so the page has no Apply button of its
		// own.
		noDefaultAndApplyButton();
		applyDialogFont(composite);
		return composite;
	}

	@Override
	public boolean performOk() {
		// Flattens groups to their variables so only variable nodes are applied, and skips
		// unchanged ones.
		Arrays.stream(input).flatMap(g -> g.getChildren().stream()).filter(S32DSVariable::isChanged)
				.forEach(S32DSVariable::applyChanges);

		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		Arrays.stream(input).flatMap(g -> g.getChildren().stream()).filter(S32DSVariable::isChanged)
				.forEach(S32DSVariable::restoreDefault);

		// A refresh is needed because restoring changes the values the tree's labels show.
		treeViewer.refresh();

		super.performDefaults();
	}

	private void createTree(Composite parent) {
		S32DSVariablesFilteredTreeViewer filteredTreeViewer = new S32DSVariablesFilteredTreeViewer(parent);
		treeViewer = filteredTreeViewer.getViewer();
		treeViewer.setInput(input);

		treeViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Reuses the button's enabled state, so double-clicking a group, a read-only
				// variable or a multi-selection does nothing.
				if (!treeViewer.getSelection().isEmpty() && editButton.isEnabled())
					handleEdit();
			}
		});

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelectionChanged(event);
			}
		});
	}

	private void handleSelectionChanged(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection) event.getSelection();
		if (sel.size() == 1) {
			Object firstElement = sel.getFirstElement();
			// Enabled only when exactly one element is selected and it is a variable that is not
			// read-only; groups disable it.
			editButton.setEnabled(firstElement instanceof S32DSVariable && !((S32DSVariable) firstElement).isReadOnly());
		} else
			editButton.setEnabled(false);
	}

	private void createEditButton(Composite parent) {
		editButton = new Button(parent, SWT.PUSH);
		editButton.setText(Messages.S32DSVariablesPreferencePage_edit);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).applyTo(editButton);
		editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleEdit();
			}
		});
		// Starts disabled because nothing is selected when the page opens.
		editButton.setEnabled(false);
	}

	private void handleEdit() {
		Object firstElement = ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
		// Only S32DSValueVariable opens the dialog; any other selected element is ignored.
		if (firstElement instanceof S32DSValueVariable) {
			S32DSValueVariable var = (S32DSValueVariable) firstElement;
			S32DSVariableEditDialog dlg = new S32DSVariableEditDialog(getShell(), var);
			if (dlg.open() == Window.OK) {
				// With null properties, update redraws just this node's label instead of
				// refreshing the whole tree.
				treeViewer.update(var, null);
			}
		}
	}

}
