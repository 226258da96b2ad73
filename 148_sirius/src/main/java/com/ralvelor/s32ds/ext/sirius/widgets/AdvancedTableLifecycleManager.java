/*
 * Builds a property-form widget that shows a list as a multi-column table, with add, up, down and
 * delete image buttons stacked to its right, and hands each edit to an AdvancedTableController.
 * createMainControl builds the controls and the controller once; aboutToBeShown attaches listeners
 * and registers two callbacks through which the controller pushes a TableInfo (column expressions
 * plus input list) and selection changes; aboutToBeHidden detaches them again. Each new TableInfo
 * rebuilds the table's columns, and button enablement is recomputed from the current tableInfo and
 * table selection after every such push or selection change. The show and hide hooks use the
 * controller and widgets, so createMainControl must have run first.
 */
package com.ralvelor.s32ds.ext.sirius.widgets;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;

import org.eclipse.eef.EEFWidgetDescription;
import org.eclipse.eef.common.ui.api.EEFWidgetFactory;
import org.eclipse.eef.common.ui.api.IEEFFormContainer;
import org.eclipse.eef.core.api.EditingContextAdapter;
import org.eclipse.eef.core.api.controllers.IEEFWidgetController;
import org.eclipse.eef.ide.ui.internal.EEFIdeUiPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class AdvancedTableLifecycleManager extends CustomAbstractEEFWidgetLifecycleManager{

	/**
	 * Icons are fetched by key from the EEF IDE UI plugin's image registry when the manager is
	 * constructed.
	 */
	private final Image deleteImage = EEFIdeUiPlugin.getPlugin().getImageRegistry().get("icons/full/unset.gif");
	private final Image addImage = EEFIdeUiPlugin.getPlugin().getImageRegistry().get("icons/full/create.gif");
	private final Image upImage = EEFIdeUiPlugin.getPlugin().getImageRegistry().get("icons/full/up.gif");
	private final Image downImage = EEFIdeUiPlugin.getPlugin().getImageRegistry().get("icons/full/down.gif");

	private final EEFTableDescription description;

	private TableViewer tableViewer;

	private ComposedAdapterFactory composedAdapterFactory;

	private IDoubleClickListener onDoubleClickListener;

	private AdvancedTableController controller;

	private Composite composite;

	private Button addButton;

	private Button upButton;

	private Button downButton;

	private Button deleteButton;

	/**
	 * The shared ArrayContentProvider accepts collections, so each element of the EList input
	 * becomes one row.
	 */
	private IStructuredContentProvider contentProvider = ArrayContentProvider.getInstance();

	private ButtonMangerSelectionListener buttonManagerListener;

	private SelectionListener buttonsSelectionlistener;

	/**
	 * Latest value pushed by the controller; null before the first push and again after
	 * aboutToBeHidden, which updateButtonsState treats as disabling every button.
	 */
	private TableInfo tableInfo;

	/**
	 * Holds only the table so that a TableColumnLayout, which sizes the columns of the single
	 * table in its composite, can be installed here.
	 */
	private Composite tableComposite;

	public AdvancedTableLifecycleManager(EEFTableDescription description, IVariableManager variableManager, IInterpreter interpreter,
			EditingContextAdapter contextAdapter) {
		super(variableManager, interpreter, contextAdapter);
		this.description = description;
	}

	@Override
	protected IEEFWidgetController getController() {
		return controller;
	}

	@Override
	protected EEFWidgetDescription getWidgetDescription() {
		return description;
	}

	@Override
	protected void createMainControl(Composite parent, IEEFFormContainer formContainer) {

		EEFWidgetFactory widgetFactory = formContainer.getWidgetFactory();

		this.composite = widgetFactory.createComposite(parent);
		GridData gridData = new GridData(GridData.FILL, GridData.CENTER, true, false);
		this.composite.setLayoutData(gridData);
		// Two columns: the table sits in the left cell and the four buttons fill the right column
		// one per row.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.composite.setLayout(layout);

		this.tableComposite = widgetFactory.createComposite(composite);
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		// Spanning four rows lets the table stretch alongside all four stacked buttons instead of
		// sharing a row with just the first.
		gridData.verticalSpan = 4;
		gridData.horizontalIndent = 5;
		tableComposite.setLayoutData(gridData);

		Table table = widgetFactory.createTable(tableComposite, SWT.SINGLE | SWT.READ_ONLY | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.BEGINNING;
		addButton = createButton(widgetFactory, composite, gridData, addImage);
		upButton = createButton(widgetFactory, composite, gridData, upImage);
		downButton = createButton(widgetFactory, composite, gridData, downImage);
		deleteButton = createButton(widgetFactory, composite, gridData, deleteImage);

		tableViewer = new TableViewer(table);
		composedAdapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		tableViewer.setContentProvider(contentProvider);
		tableViewer.setLabelProvider(
				new DelegatingStyledCellLabelProvider(new AdapterFactoryLabelProvider.StyledLabelProvider(composedAdapterFactory, tableViewer)));

		// The controller is created here, so getController returns null until this method has run.
		controller = new AdvancedTableController(this.description, variableManager, interpreter, editingContextAdapter);

		// A hidden button keeps its grid cell and is still enabled or disabled by
		// updateButtonsState; it is only invisible.
		if (!controller.checkIfShowAddButton()) {
			this.addButton.setVisible(false);
		}
		if (!controller.checkIfShowDeleteButton()) {
			this.deleteButton.setVisible(false);
		}
	}

	@Override
	protected void setEnabled(boolean isEnabled) {
		tableViewer.getTable().setEnabled(isEnabled);
	}

	@Override
	protected Control getValidationControl() {
		return composite;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The adapter factory is created in createMainControl and backs the table's styled label
		// provider.
		this.composedAdapterFactory.dispose();
	}

	@Override
	public void aboutToBeShown() {

		super.aboutToBeShown();

		this.buttonsSelectionlistener = new ButtonsSelectionListener();
		this.addButton.addSelectionListener(this.buttonsSelectionlistener);
		this.upButton.addSelectionListener(this.buttonsSelectionlistener);
		this.downButton.addSelectionListener(this.buttonsSelectionlistener);
		this.deleteButton.addSelectionListener(this.buttonsSelectionlistener);

		// A double-click forwards the first selected element and the current tableInfo to the
		// controller; an empty selection does nothing.
		this.onDoubleClickListener = event -> {
			final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			if (selection.isEmpty()) {
				return;
			}

			this.controller.handleClick(selection.getFirstElement(), this.tableInfo);
		};
		this.tableViewer.addDoubleClickListener(this.onDoubleClickListener);

		this.buttonManagerListener = new ButtonMangerSelectionListener();
		this.tableViewer.getTable().addSelectionListener(this.buttonManagerListener);

		// Each new TableInfo disposes every existing column and builds one per column expression
		// under a fresh TableColumnLayout, then resets input and selection.
		this.controller.onNewTableInfo(newValue -> {
			this.tableInfo = newValue;

			TableColumn[] columns = this.tableViewer.getTable().getColumns();
			for(TableColumn tableColumn :  columns) {
				tableColumn.dispose();
			}

			TableColumnLayout tableLayout = new TableColumnLayout();
			this.tableComposite.setLayout(tableLayout);

			for (String columnExpression : this.tableInfo.getColumnExpressions()) {
				TableViewerColumn column = new TableViewerColumn(this.tableViewer, SWT.NONE);
				column.setLabelProvider(new TableLabelProvider(this.interpreter, this.variableManager, columnExpression));
				// Weights use integer division: three expressions give 100 / 3 = 33 each. With no
				// expressions the loop body never runs, so the division is not reached.
				tableLayout.setColumnData(column.getColumn(), new ColumnWeightData(100 / this.tableInfo.getColumnExpressions().length, false));
			}

			final EList<?> input = this.tableInfo.getInput();
			this.tableViewer.setInput(input);
			// Preselecting the first row lets updateButtonsState enable delete and down right
			// away; an empty or null input leaves no selection.
			if(input != null && input.size() != 0) {
				this.tableViewer.setSelection(new StructuredSelection(input.get(0)));
			}
			// Layout is redone first so the new column weights take effect, then refresh re-runs
			// the per-column label providers.
			this.tableComposite.layout();
			this.tableViewer.refresh();
			this.updateButtonsState();

		});

		this.controller.updateSelection(newValue->{
			// A selection pushed by the controller is applied only if the element is in the
			// current input; buttons are recomputed either way.
			if(tableInfo != null && tableInfo.getInput() != null && tableInfo.getInput().indexOf(newValue) != -1) {
				this.tableViewer.setSelection(new StructuredSelection(newValue));
			}
			this.updateButtonsState();
		});
	}

	@Override
	public void aboutToBeHidden() {
		// Clearing tableInfo and removing the controller's consumers first stops further pushes;
		// the isDisposed checks let hiding proceed when widgets were already disposed.
		this.tableInfo = null;
		this.controller.removeConsumers();
		this.tableViewer.removeDoubleClickListener(this.onDoubleClickListener);
		if (!this.tableViewer.getTable().isDisposed()) {
			this.tableViewer.getTable().removeSelectionListener(this.buttonManagerListener);
		}

		if (!this.addButton.isDisposed()) {
			this.addButton.removeSelectionListener(this.buttonsSelectionlistener);
		}
		if (!this.upButton.isDisposed()) {
			this.upButton.removeSelectionListener(this.buttonsSelectionlistener);
		}
		if (!this.downButton.isDisposed()) {
			this.downButton.removeSelectionListener(this.buttonsSelectionlistener);
		}

		if (!this.deleteButton.isDisposed()){
			this.deleteButton.removeSelectionListener(this.buttonsSelectionlistener);
		}

		this.onDoubleClickListener = null;

		super.aboutToBeHidden();
	}

	/**
	 * Starts with all four disabled and enables step by step. With three rows and row 0 selected,
	 * add, delete and down end enabled and up stays disabled; with row 2 selected up is enabled
	 * and down is not; a single selected row enables only add and delete.
	 */
	private void updateButtonsState() {
		this.addButton.setEnabled(false);
		this.upButton.setEnabled(false);
		this.downButton.setEnabled(false);
		this.deleteButton.setEnabled(false);

		// Without a TableInfo or input there is nothing to edit, so every button stays disabled.
		if(tableInfo == null || tableInfo.getInput() == null) {
			return;
		}
		this.addButton.setEnabled(true);

		final Object selection = ((IStructuredSelection) this.tableViewer.getSelection()).getFirstElement();
		if (selection == null) {
			return;
		}
		this.deleteButton.setEnabled(true);

		final int indexOf = tableInfo.getInput().indexOf(selection);
		if (indexOf > 0) {
			this.upButton.setEnabled(true);
		}
		// size() - 1 is the last index; the selection is found in the input, so indexOf is at
		// least 0 and down is enabled for every row except the last.
		if (indexOf < tableInfo.getInput().size() - 1) {
			this.downButton.setEnabled(true);
		}

	}

	/**
	 * The event source is compared by identity against the four buttons to choose the controller
	 * action; the selection may be null, and only add ignores it.
	 */
	private void performButtonPress(SelectionEvent e) {

		final Object selection = ((IStructuredSelection) this.tableViewer.getSelection()).getFirstElement();
		EList<?> input = tableInfo.getInput();
		// A null input means there is nothing to edit, so the press is dropped.
		if(input == null) {
			return;
		}

		if (e.getSource() == this.addButton) {
			this.controller.onAdd(input);
		} else if (e.getSource() == this.deleteButton) {
			this.controller.onDelete(selection, input);
		} else if (e.getSource() == this.upButton) {
			this.controller.onUp(selection, input);
		} else if (e.getSource() == this.downButton) {
			this.controller.onDown(selection, input);
		}

	}

	private static Button createButton(EEFWidgetFactory widgetFactory, Composite composite, GridData gridData, Image image) {
		// The button gets an empty label and shows only its image.
		Button button = widgetFactory.createButton(composite, "", SWT.PUSH);
		button.setImage(image);
		button.setLayoutData(gridData);
		return button;
	}

	/**
	 * Both plain and default selection run the same button action.
	 */
	private final class ButtonsSelectionListener implements SelectionListener {

		@Override
		public void widgetSelected(SelectionEvent e) {
			performButtonPress(e);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			performButtonPress(e);
		}

	}

	/**
	 * Attached to the table so every row selection change recomputes which buttons are enabled.
	 */
	private final class ButtonMangerSelectionListener implements SelectionListener {

		@Override
		public void widgetSelected(SelectionEvent e) {
			updateButtonsState();
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			updateButtonsState();
		}
	}
}
