/*
 * Builds a resizable JFace dialog that lets the user pick one peripheral for each component key.
 * createDialogArea walks the input map, adds a label and a single-selection table for each
 * component that has a list, and pre-selects that list's first entry. Each table's selection
 * listener overwrites that component's entry in a shared map. getResult returns that map, so it is
 * filled only once the dialog area has been created.
 */
package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.core.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 *	Dialog for selecting a peripheral for each component
 */
public class ComponentPeripheralsDialog extends Dialog {

	private @NonNull Map<String, @Nullable List<@NonNull String>> peripheralsPerComponent;
	/**
	 * Holds component key to chosen peripheral; keys whose input list is null map to null.
	 */
	private @NonNull Map<String, String> selectedPeripherals = new HashMap<String, String>();
	
	public ComponentPeripheralsDialog(Shell parentShell, Map<String, @Nullable List<@NonNull String>> peripheralsPerComponent) {
		super(parentShell);
		this.peripheralsPerComponent = peripheralsPerComponent;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.AddDependenciesDialog_Title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite mainContainer = (Composite) super.createDialogArea(parent);
		mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		ScrolledForm form = toolkit.createScrolledForm(mainContainer);
		// The toolkit is disposed together with the form, so the form owns the toolkit's
		// resources.
		form.addDisposeListener(e -> toolkit.dispose());
		toolkit.decorateFormHeading(form.getForm());

		form.setLayout(new GridLayout());
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite mainScrollContainer = form.getBody();
		mainScrollContainer.setLayout(new GridLayout());
		mainScrollContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		for (Map.Entry<String, List<String>> mapEntry: peripheralsPerComponent.entrySet()) {
			List<String> peripherals = mapEntry.getValue();
			String key = mapEntry.getKey();
			// A null list gets no table, but the key is still recorded with a null choice.
			if (peripherals == null) {
				selectedPeripherals.put(key, null);
				continue;
			}
			// The default choice is the first entry, so a non-null list must hold at least one
			// element.
			selectedPeripherals.put(key, peripherals.get(0));
			
			Label componentLabel = new Label(mainScrollContainer, SWT.NONE);
			// Only the text before the first colon is shown, so a key "uart:1" is labelled "uart".
			componentLabel.setText(Messages.AddDependenciesDialog_PeripheralsMessage + key.split(":")[0] + ":");
			
			TableViewer componentTableViewer = new TableViewer(mainScrollContainer, SWT.SINGLE | SWT.BORDER);
			componentTableViewer.setContentProvider(ArrayContentProvider.getInstance());
			Table peripheralsTable = componentTableViewer.getTable();
			
			TableViewerColumn componentTableViewerColumn = new TableViewerColumn(componentTableViewer, SWT.NONE);
			componentTableViewerColumn.setLabelProvider(new ColumnLabelProvider());
			
			peripheralsTable.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					// The row index maps straight into the list because ArrayContentProvider keeps
					// the list order and no sorter is set, so selecting the third row stores
					// peripherals.get(2).
					selectedPeripherals.put(key, peripherals.get(peripheralsTable.getSelectionIndex()));
				}
			});
			
			componentTableViewer.setInput(peripherals);
			// Keeps the highlighted row in step with the default put into selectedPeripherals
			// above.
			peripheralsTable.select(0);
			componentTableViewerColumn.getColumn().pack();
			peripheralsTable.pack();
			peripheralsTable.setLinesVisible(false);
			peripheralsTable.setHeaderVisible(false);
			GridData peripheralsContentData = new GridData(GridData.FILL_BOTH);
			peripheralsTable.setLayoutData(peripheralsContentData);
			peripheralsTable.setLayout(new GridLayout());
		}

		// Sizes the scrolled body to its preferred size so every component's table fits inside it.
		mainScrollContainer.setSize(mainScrollContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return mainContainer;
	}
	
	public Map<String, String> getResult () {
		// Returns the live map, so each entry holds the last row the user selected.
		return selectedPeripherals;
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
}
