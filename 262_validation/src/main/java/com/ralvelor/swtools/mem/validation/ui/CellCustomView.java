/*
 * Shows a cell's custom name/value data in a scrollable panel holding a titled group with a
 * two-column table. A TableViewer feeds the table through two nested providers. The content
 * provider turns a String[][] input into rows, and the label provider puts entry 0 of each row in
 * the first column and entry 1 in the second. The constructor creates both providers before
 * building the widgets, and setInput later hands the cell's custom data to the viewer.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.Objects;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Extra data associated with test cell execution. Currently only key-value
 * pairs are supported.
 */
public class CellCustomView extends ScrolledComposite {

	/**
	 * A local content provider for Name-Value pairs
	 *
	 */
	private static class NameValuePairContentProvider implements IStructuredContentProvider {
		public NameValuePairContentProvider() {
		}

		@Override
		public void dispose() {
			// nothing to clean up
		}

		@Override
		public @NonNull Object @Nullable [] getElements(@Nullable Object inputElement) {
			// Null or wrongly typed input yields an empty array, so the table shows no rows
			// instead of failing.
			if (inputElement == null) {
				return new Object[0];
			}

			if (!(inputElement instanceof String[] [])) {
				return new String[0][0];
			}

			// Each row is itself a String[] that is later handed to getColumnText.
			return (String[] [])inputElement;
		}

		@Override
		public void inputChanged(@Nullable Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
			// nothing to do
		}
	}

	/**
	 * A Label provider for table view displaying two columns of type
	 * {@link String}
	 *
	 */
	private static class NameValuePairLabelProvider extends LabelProvider implements ITableLabelProvider {
		public NameValuePairLabelProvider() {
		}

		@Override
		public @Nullable Image getColumnImage(@Nullable Object element, int columnIndex) {
			return null;
		}

		@Override
		public @Nullable String getColumnText(@Nullable Object element, int columnIndex) {
			// Anything that is not a String[] renders as an empty cell.
			if (!(element instanceof String[])) {
				return null;
			}

			String[] strElem = (String[])element;
			// only the first and second columns (0..1) are valid for Name-Value pair model
			if (columnIndex == 0) {
				// Each row is expected to hold at least two entries, with the name at index 0 and
				// the value at index 1.
				return strElem[0];
			}
			if (columnIndex == 1) {
				return strElem[1];
			}

			// ignore values for other indexes
			return null;
		}
	}

	public static final String DEFAULT_NAME = Messages.CellCustomView_DefaultName;

	public static final String DEFAULT_GROUP_NAME = Messages.CellCustomView_DefaultGroupName;

	@Nullable
	private Group tableGroup;

	@Nullable
	private transient TableViewer tableViewer;

	@Nullable
	private transient NameValuePairLabelProvider nvpLabelProvider;

	@Nullable
	private transient NameValuePairContentProvider nvpContentProvider;

	public CellCustomView(Composite parentView) {
		super(parentView, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		// The providers must exist before createUi runs, because createUi attaches them to the
		// viewer.
		this.nvpLabelProvider = new NameValuePairLabelProvider();
		this.nvpContentProvider = new NameValuePairContentProvider();

		// The panel scrolls vertically once its height drops below 500 pixels.
		setMinHeight(500);
		setAlwaysShowScrollBars(false);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		setExpandHorizontal(true);
		setExpandVertical(true);

		ScrollBar verticalBar = getVerticalBar();
		// Makes one scroll-arrow step six times the default distance.
		verticalBar.setIncrement(verticalBar.getIncrement() * 6);

		createUi();
	}

	/**
	 * Left empty so that SWT allows subclassing ScrolledComposite.
	 */
	@Override
	protected void checkSubclass() {
	}

	private void createUi() {
		Composite mainPanel = new Composite(this, SWT.NONE);
		// mainPanel becomes the single scrolled content, and the minimum size set at the end of
		// this method is measured from it.
		setContent(mainPanel);
		GridLayout gl_container = new GridLayout(1, false);
		mainPanel.setLayout(gl_container);

		tableGroup = new Group(mainPanel, SWT.NONE);
		tableGroup.setLayout(new GridLayout(1, false));
		GridData gd_group = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		// Leaves room for the two 180-pixel columns plus borders.
		gd_group.widthHint = 400;
		// The local copy lets null analysis accept the field access.
		Group tableGroupLoc = tableGroup;
		if (tableGroupLoc != null) {
			tableGroupLoc.setLayoutData(gd_group);
			tableGroupLoc.setText(DEFAULT_GROUP_NAME);
		}

		// --------------- table --------------
		Table paramGroupTable = new Table(Objects.requireNonNull(tableGroup), SWT.BORDER | SWT.FULL_SELECTION);
		paramGroupTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		paramGroupTable.setHeaderVisible(true);
		paramGroupTable.setLinesVisible(true);

		TableColumn nameColumn = new TableColumn(paramGroupTable, SWT.NONE);
		nameColumn.setWidth(180);
		nameColumn.setText(Messages.NameLabel);

		TableColumn valueColumn = new TableColumn(paramGroupTable, SWT.NONE);
		valueColumn.setWidth(180);
		valueColumn.setText(Messages.ValueLabel);

		// TableViewer is auto-created to channel data into the table Widget...
		tableViewer = new TableViewer(paramGroupTable);

		// setup the model providers
		TableViewer tableViewerLoc = tableViewer;
		// The providers are set before any input is given, because the viewer uses them to build
		// rows when setInput is called.
		tableViewerLoc.setContentProvider(nvpContentProvider);
		tableViewerLoc.setLabelProvider(nvpLabelProvider);

		// Measured after all child widgets exist, so the scrollbars appear whenever the view is
		// smaller than the full group.
		setMinSize(mainPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * Updates the UI with data from given cell
	 * 
	 * @param cell the heavy data used to populate the custom sub-panels
	 */
	public void setInput(VParamVariation cell) {
		// tableViewer is assigned in createUi during construction, so this check only matters for
		// null analysis; each call replaces all rows with the cell's current custom data.
		if (tableViewer != null) {
			tableViewer.setInput(cell.getCustomData());
		}
	}
}
