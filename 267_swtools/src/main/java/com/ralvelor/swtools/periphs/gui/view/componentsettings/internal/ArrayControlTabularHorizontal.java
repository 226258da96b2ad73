/*
 * Shows an array setting as a transposed table where each array child fills one column and each
 * row, built by ArrayControlTabularHorizontalProvider as a TabularHorizontalItem, holds one field
 * across all children. Table column 0 is a bold header column that names the rows, so child i sits
 * in table column i + 1. updateTableViewer adds or disposes child columns to match the current
 * children, resets the input, and refreshes per-column status icons and tooltips. Label providers
 * and editing hooks resolve a cell to its child config through getChild, and the indices and state
 * rows get special display and are never editable.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ArrayControlTabularHorizontal extends AArrayControlTabular {

	/**
	 * Text shown in the header column for the indices row.
	 */
	private static final @NonNull String INDICES_LABEL = "#"; //$NON-NLS-1$

	/**
	 * Child at position i is shown in table column i + OFFSET_HEADER_COLUMN, because table column
	 * 0 is the row header column.
	 */
	private static final int OFFSET_HEADER_COLUMN = 1;

	protected static final int STATUS_ROW_OFFSET = 1;

	protected ArrayControlTabularHorizontal(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);

	}

	@Override
	protected void tableViewerHandling(@NonNull TableViewer tableViewer) {
		// The header column is created before the child columns so that it always gets table index
		// 0, which the column offset relies on.
		Table table = tableViewer.getTable();
		setTableLayout(table, arrayConfig.getId(), false);

		table.setHeaderVisible(false);

		createTableViewerHeaderColumn(tableViewer);

		for (int i = 0; i < children.size(); i++) {

			createTableViewerColumnHorizontal(i, tableViewer);

		}

	}

	@Override
	protected @NonNull ArrayControlItemMenuContext getMenuContext(@NonNull TableViewer tableViewer) {
		return new ArrayControlItemMenuContextHorizontal(this, tableViewer);
	}

	@Override
	protected void updateTableViewer(@NonNull TableViewer viewer) {
		// Handle dynamic arrays/items, so check if columns need to be added or
		// removed
		int childrenSize = children.size();
		// Subtracts the header column so the count can be compared with the number of children.
		int columnCount = viewer.getTable().getColumnCount() - 1;

		if (childrenSize > columnCount) {
			// Appends only the missing columns; e.g. 3 children and 3 table columns (header + 2)
			// give columnCount 2, so only the column for child position 2 is created.
			for (int i = columnCount; i < childrenSize; i++) {
				createTableViewerColumnHorizontal(i, viewer);
			}

		} else if (childrenSize < columnCount) {
			// Disposes from the highest index down to childrenSize + 1; e.g. 1 child and 4 table
			// columns give columnCount 3, so table columns 3 and 2 are removed, leaving the header
			// and one child column.
			for (int i = columnCount; i > childrenSize; i--) {
				viewer.getTable().getColumn(i).dispose();
			}
		}

		ArrayControlTabularHorizontalProvider transformedChildrenProvider = new ArrayControlTabularHorizontalProvider(arrayConfig, children);
		// Input is set after the column count matches, so each row's child list lines up with the
		// column positions used by the label providers.
		viewer.setInput(transformedChildrenProvider.getHorizontalItems());
		updateColumnHeaders(viewer);

		TableColumn headerColumn = viewer.getTable().getColumn(0);
		headerColumn.pack();

		//Check if table is already rendered
		if (contentContainer != null) {
			// contentContainer is null until the table has been rendered, and a layout is only
			// requested once it exists.
			contentContainer.requestLayout();
		} 
		
	}

	private void updateColumnHeaders(TableViewer viewer) {
		//set header icons and tooltip title
		for (int i = 0; i < children.size(); i++) {
			IChildControl childControl = children.get(i);
			IChild childOfArray = childControl.getChild();
			int level = -1;
			String status = null;
			// Error takes precedence over warning, and warning over info; the matched message
			// becomes the tooltip and its level (2, 1 or 0) chooses the icon.
			if ((status = childOfArray.getError()) != null) {
				level = 2;
			} else if ((status = childOfArray.getWarning()) != null) {
				level = 1;
			} else if ((status = childOfArray.getInfo()) != null) {
				level = 0;
			}

			// With no status, the image and tooltip stay null, which clears any icon or tooltip
			// left from an earlier update.
			Image image = null;
			// retrieve image for current status
			if (level >= 0) {
				image = ToolsImages.getStatusIcon(level);
			}
	
			int columnIndex = i+ OFFSET_HEADER_COLUMN;
			// update header column with image and tooltip based on current status
			if (viewer.getTable().getColumnCount() <= columnIndex) {
				LOGGER.log(Level.SEVERE, "[TOOL] Trying to update column {0} which does not exist", String.valueOf(columnIndex));
			} else {
				TableColumn column = viewer.getTable().getColumn(columnIndex);
				column.setImage(image);
				column.setToolTipText(status);
			}
		}

	}

	@Nullable
	IChild getChildFromItem(@NonNull TabularHorizontalItem item, int columnPosition) {
		IChild currentChild = null;
		// Returns null when the row has fewer child configs than the requested position, instead
		// of indexing past the end.
		if (item.getChildConfigs().size() > columnPosition) {
			currentChild = item.getChildConfigs().get(columnPosition);
		}
		return currentChild;
	}

	@Override
	protected @NonNull String getMoveDownDescription() {
		return Messages.get().ArrayControl_ItemMenu_MoveRight;
	}

	@Override
	protected @NonNull String getMoveUpButtonDescription() {
		return Messages.get().ArrayControl_ItemMenu_MoveLeft;
	}

	@Override
	protected @Nullable Image getMoveUpIcon() {
		return ToolsImages.getImage("icons/left.png"); //$NON-NLS-1$
	}

	@Override
	protected @Nullable Image getMoveDownIcon() {
		return ToolsImages.getImage("icons/right.png"); //$NON-NLS-1$
	}

	/**
	 * columnPosition is the child index, so every lookup in the label provider and editing support
	 * goes through getChild with that index, not the table column index.
	 */
	protected void createTableViewerColumnHorizontal(final int columnPosition, @NonNull TableViewer tableViewer) {
		TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);

		viewerColumn.getColumn().addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				updateScrollSize();
			}
		});

		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				String label = null;
				IChild currentChild = getChild(element, columnPosition);
				if (currentChild != null && element instanceof TabularHorizontalItem) {
					// The indices row shows each child's UI name, and the state row shows no text,
					// only an icon.
					if (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.INDICES_HEADER_IDENTIFIER)) {
						return currentChild.getUiName();
					} else if (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.STATE_HEADER_IDENTIFIER)) {
						return null;
					}
				}

				// Only scalar children get text; an unavailable scalar shows "N/A", and other
				// child kinds show nothing.
				if (currentChild instanceof ScalarConfig) {
					if (currentChild.isAvailable()) {
						ScalarConfig currentSetting = (ScalarConfig)currentChild;
						label = AArrayControlTabular.getText(currentSetting);
					} else {
						label = "N/A"; //$NON-NLS-1$
					}
				}
				return label;
			}

			@Override
			public Font getFont(Object element) {
				IChild currentChild = getChild(element, columnPosition);
				// Unavailable children and INFO scalars are drawn in italics.
				if (currentChild != null && !currentChild.isAvailable()) {
					return italicFont;
				} else if (currentChild instanceof ScalarConfig) {
					ScalarConfig config = (ScalarConfig)currentChild;
					if (config.getType().equals(ScalarConfig.Type.INFO)) {
						return italicFont;
					}
				}
				return null;
			}

			@Override
			public Image getImage(Object element) {
				IChild currentChild = getChild(element, columnPosition);
				// getChild returns non-null only for a TabularHorizontalItem, so the casts below
				// are valid once currentChild is non-null.
				if (currentChild != null && element instanceof TabularHorizontalItem && ((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.INDICES_HEADER_IDENTIFIER)){
					return null;
				}
				if (currentChild != null) {
					// A linked-setting state icon wins over everything else; the state row shows
					// no icon otherwise, while other rows fall back to the base class icon for the
					// update type.
					Image image = getImageOfLinkedSettingState(currentChild);
					if (image != null) {
						return image;
					} else if (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.STATE_HEADER_IDENTIFIER)) {
						return null;
					}
					return AArrayControlTabular.getImage(currentChild,getControlUpdateType());
				}
				return null;
			}

			@Override
			public Color getForeground(Object element) {
				IChild currentChild = getChild(element, columnPosition);
				if (currentChild != null) {
					return getForegroundColor(currentChild);
				}
				return super.getForeground(element);
			}

			@Override
			public Color getBackground(Object element) {
				IChild currentChild = getChild(element, columnPosition);
				if (currentChild != null) {
					if (element instanceof TabularHorizontalItem) {

						if (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.INDICES_HEADER_IDENTIFIER)) {
							return AArrayControlTabular.getBackgroundColor(currentChild);
						} else if (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.STATE_HEADER_IDENTIFIER)) {
							// The state row keeps the default background, while the indices row
							// and value rows use the child's color.
							return super.getBackground(element);
						}
					}
					return AArrayControlTabular.getBackgroundColor(currentChild);
				}
				return super.getBackground(element);
			}

			@Override
			public String getToolTipText(Object element) {
				IChild currentChild = getChild(element, columnPosition);
				if (currentChild != null) {
					return getToolTip(currentChild);
				}
				return null;
			}

		});
		addEditingSupport(tableViewer, viewerColumn, columnPosition);

		TableColumn column = viewerColumn.getColumn();
		column.pack();
		// The packed width is passed through setColumnWidth with the table column index and then
		// capped; e.g. a column packed to 240 px ends at 180 px.
		setColumnWidth(column, columnPosition + 1);
		if (column.getWidth() > 180){
			column.setWidth(180);
		}

		
	}

	@Override
	protected IChild editingSupportSelectChild(Object element, int index) {
		// Editing a cell also makes the column's child the selected child, so getSelection reports
		// the child being edited.
		setSelectedChild(getChildren().get(index));
		return getChild(element, index);
	}

	@Override
	protected void editingSupportPostAction(@NonNull TableViewer viewer, @NonNull TableViewerColumn viewerColumn) {
		selectChildOfColumn(viewer, viewerColumn.getColumn());
	}

	@Override
	protected boolean editingSupportCanEdit(@NonNull Object element, int index) {
		boolean canEdit = true;
		// Indices and state rows are never editable; other cells depend on isCellEnabled, and a
		// cell with no child config keeps canEdit true.
		if (element instanceof TabularHorizontalItem && (((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.INDICES_HEADER_IDENTIFIER) ||((TabularHorizontalItem) element).getHeaderName().equals(ArrayControlTabularHorizontalProvider.STATE_HEADER_IDENTIFIER))){
			return false;
		}	
		IChild currentChild  = getChild(element, index);
		if (currentChild != null) {
			canEdit = isCellEnabled(currentChild);
		}
		return canEdit;
	}

	@Override
	protected @Nullable Object editingSupportGetValue(@NonNull Object element, int index) {
		IChild currentChild = getChild(element, index);
		// Only available scalars supply an editor value; otherwise the editor gets null.
		if (currentChild != null && currentChild.isAvailable() && currentChild instanceof ScalarConfig) {
			return AArrayControlTabular.getText((ScalarConfig) currentChild);
		}
		return null;
	}

	@Override
	protected void editingSupportSetValue(@NonNull TableViewer tableViewer, @NonNull Object element, int index, @Nullable Object userInputValue) {
		IChild currentChild = getChild(element, index);
		if (currentChild instanceof ScalarConfig) {
			ScalarConfig currentSetting = (ScalarConfig) currentChild;
			// Only INTEGER, FLOAT and STRING scalars are written back here; a null input is sent
			// as an empty string, and other input is passed through UtilsText.safeString first.
			if (!currentSetting.getType().equals(ScalarConfig.Type.ENUM) 
					&& (currentSetting.getType().equals(ScalarConfig.Type.INTEGER)
							|| currentSetting.getType().equals(ScalarConfig.Type.FLOAT)
							|| currentSetting.getType().equals(ScalarConfig.Type.STRING))) {
				controllerWrapper.getController().setValue(currentSetting, userInputValue == null ? "" : UtilsText.safeString(userInputValue.toString()), tableViewer);
			}
		}
	}

	@Override
	protected IChildControl editingSupportGetChildControl(@NonNull Object element, int index) {
		return getChildren().get(index);
	}

	protected void createTableViewerHeaderColumn(@NonNull TableViewer tableViewer) {
		TableViewerColumn headerViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn headerColumn = headerViewerColumn.getColumn();
		headerColumn.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				updateScrollSize();
			}
		});

		headerColumn.setAlignment(SWT.LEFT);
		headerViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Row names come from the item header name, with "#" for the indices row and an
				// empty label for the state row.
				if (element instanceof TabularHorizontalItem) {
					TabularHorizontalItem item = (TabularHorizontalItem) element;

					if (item.getHeaderName().equals(ArrayControlTabularHorizontalProvider.INDICES_HEADER_IDENTIFIER)) {
						return INDICES_LABEL;
					} else if (item.getHeaderName().equals(ArrayControlTabularHorizontalProvider.STATE_HEADER_IDENTIFIER)) {
						return ""; //$NON-NLS-1$
					} else {
						return item.getHeaderName();
					}

				} else {
					return ""; //$NON-NLS-1$
				}

			}
			
			@Override
			public Font getFont(Object element) {
				return boldFont;
			}
			
			@Override
			public @Nullable Color getForeground(@NonNull Object element) {
				// The row name is greyed when no child in the row is both enabled and available; a
				// row with no children, or an element that is not a TabularHorizontalItem, is
				// greyed as well.
				boolean areAllChildrenUnavailable = true;
				
				if (element instanceof TabularHorizontalItem) {
					TabularHorizontalItem item = (TabularHorizontalItem) element;
					for (@NonNull IChild currentChild : item.getChildConfigs()) {
						if(currentChild.isEnabled() && currentChild.isAvailable()){
							areAllChildrenUnavailable = false;
							break;
						}
					}
				}
				if(areAllChildrenUnavailable){
					return DISABLED_TEXT_COLOR;
				}
				return super.getForeground(element);
			}

		});
		if (headerColumn.getWidth() > 180){
			headerColumn.setWidth(180);
		}

	}

	protected @Nullable IChild getChild(@Nullable Object element, int column) {
		// Cells resolve to a config only for TabularHorizontalItem rows whose child list is an
		// ArrayList; any other element yields null, which the label providers treat as an empty
		// cell.
		if (element instanceof TabularHorizontalItem && ((TabularHorizontalItem) element).getChildConfigs() instanceof ArrayList) {
			return getChildFromItem((TabularHorizontalItem) element, column);
		}
		return null;
	}

	@Override
	public @Nullable ISettingConfig getSelection() {
		IChildControl selectedChild =  getSelectedChild();
		//Return null when no child is selected
		if(selectedChild != null){
			// The selected child control is wrapped in a selection so that the base class
			// conversion can be reused; with no selection the result is null.
			return super.getChildFromSelection(new StructuredSelection(selectedChild));
		}else{
			return null;
		}
	}

	@Override
	protected int computeLimitedHeightOfTable(@NonNull Table table) {
		int itemHeight = table.getItemHeight();

		// Two extra rows always displayed, plus one for the indices row when it is shown
		int tableVisibleRows = getControlOptions().getTableVisibleRows() + 1 + 1 + (getControlOptions().isArrayIndicesHidden()? 0 : 1);
		// For example, 5 visible rows with indices shown give 5 + 1 + 1 + 1 = 8 rows, which is 160
		// px at an item height of 20.
		return tableVisibleRows * itemHeight;
	}

}
