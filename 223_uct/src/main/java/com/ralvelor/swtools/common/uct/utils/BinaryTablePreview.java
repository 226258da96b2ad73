package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Arrays;
import java.util.NavigableMap;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Callback;

/**
 * Utility class for viewing binary images in a table view.
 */
public class BinaryTablePreview {

	/** The table view. */
	private TableView<ObservableList<String>> tableView;

	/** The table data. */
	private ObservableList<ObservableList<String>> tableData;

	/**
	 * The view and the data list are created once per instance; the create and update methods
	 * below fill and rewrite these same objects.
	 */
	public BinaryTablePreview() {
		tableView = new TableView<>();
		tableData = FXCollections.observableArrayList();
	}

	/**
	 * Creates the table view.
	 *
	 * @param binaryData The binary data.
	 * @param tableId The table id
	 * @param nrColumns The number of columns to be displayed on a row
	 * @param colorAndTooltipMap A map containing an index of a bin element as the key and its color & tooltip as the
	 * value.
	 * @return the {@link TableView}
	 */
	public TableView<ObservableList<String>> createTableView(final byte[] binaryData, @Nullable final String tableId, final int nrColumns,
			@Nullable final NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap) {

		// The table is read-only and selects one cell at a time, not whole rows.
		tableView.setId(tableId);
		tableView.setEditable(false);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		tableView.getSelectionModel().setCellSelectionEnabled(true);
		tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

		createTableViewContent(binaryData, nrColumns, colorAndTooltipMap);

		return tableView;
	}

	/**
	 * Creates the table content.
	 *
	 * @param binaryData The binary data.
	 * @param nrColumns The number of columns to be displayed on a row
	 * @param colorAndTooltipMap A map containing an index of a bin element as the key and its color & tooltip as the
	 * value.
	 */
	private void createTableViewContent(final byte[] binaryData, final int nrColumns,
			@Nullable final NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap) {

		// Each row list holds the address at index 0 and up to nrColumns byte strings after it.
		// nrColumns must be positive: with data present, i % 0 throws ArithmeticException.
		int currentColumn = 0;
		ObservableList<@NonNull String> row = FXCollections.observableArrayList();

		for (int i = 0; i < binaryData.length; i++) {
			// A new row starts every nrColumns bytes; with 16 columns, byte 32 starts a row whose
			// address is "0x00000020".
			if ((i % nrColumns) == 0) {
				currentColumn = 0;
				// Add a row to the table data
				if (i != 0) {
					// The finished row is stored only when the next one starts, so the last row is
					// added after the loop.
					tableData.add(row);
				}

				// Create a new row
				row = FXCollections.observableArrayList();
				// Add the address column
				row.add(String.format("0x%08X", i)); //$NON-NLS-1$
			}

			// Add a value to a column
			row.add(String.format("0x%02X", binaryData[i])); //$NON-NLS-1$
			currentColumn++;
		}

		// Blank padding gives every row at least nrColumns + 1 entries, so get(j) in the value
		// factory stays in range. With 20 bytes and 16 columns, the last row has the address, 4
		// values and 13 blanks. Empty data yields one row of blanks with no address.
		if (currentColumn <= nrColumns) {
			// Last insert was not in the last column -> we need to complete the row with empty strings
			for (int i = currentColumn; i <= nrColumns; i++) {
				row.add(""); //$NON-NLS-1$
			}
		}

		// Add the row to the table
		tableData.add(row);

		// Column 0 shows the address; columns 1 to nrColumns show bytes, and column j reads index
		// j of the row list.
		for (int i = 0; i <= nrColumns; i++) {
			// Create the column
			final int j = i;
			TableColumn<ObservableList<String>, String> col;

			if (i == 0) {
				col = new TableColumn<>(UctConstants.OFFSET);
				col.setCellFactory(column -> new TableCell<ObservableList<String>, String>() {

					@Override
					public void updateItem(final String item, final boolean empty) {
						super.updateItem(item, empty);

						if (!isEmpty()) {
							setTextFill(Color.DARKSLATEBLUE);
							setText(item);
							setStyle("-fx-font-weight: bold"); //$NON-NLS-1$
						} else {
							setText(null);
						}
					}
				});
				col.setMinWidth(UctConstants.ADDRESS_COLUMN_WIDTH);
			} else {
				// The header is the byte position within the row, counted from 0: column 1 is
				// "0x00" and column 16 is "0x0F".
				col = new TableColumn<>(String.format("0x%02X", i - 1)); //$NON-NLS-1$
				updateTableToolTipsAndColors(nrColumns, colorAndTooltipMap, j, col);
				col.setMinWidth(UctConstants.COLUMN_WIDTH);
			}

			// Add the cell factory
			col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ObservableList<String>, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<ObservableList<String>, String> param) {
					return new SimpleStringProperty(param.getValue().get(j));
				}
			});

			// Sorting is off so rows stay in address order.
			col.setSortable(false);

			// Add the column to the table
			tableView.getColumns().add(col);
		}

		tableView.setItems(tableData);
	}

	/**
	 * Updates the table data.
	 *
	 * @param binaryData The binary data.
	 * @param nrColumns The number of columns to be displayed on a row
	 * @param colorAndTooltipMap A map containing an index of a bin element as the key and its color & tooltip as the
	 * value.
	 */
	public void updateTableViewContent(final byte[] binaryData, final int nrColumns,
			@Nullable final NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap) {

		// Rows are added or removed until tableData has one row per nrColumns bytes, then rewritten
		// in place.
		int nrRows = Math.max(1, (binaryData.length + nrColumns - 1) / nrColumns);
		while (tableData.size() < nrRows) {
			tableData.add(FXCollections.observableArrayList());
		}
		while (tableData.size() > nrRows) {
			tableData.remove(tableData.size() - 1);
		}
		for (int i = 0; i < tableData.size(); i++) {
			ObservableList<@NonNull String> row = tableData.get(i);
			row.clear();
			// The address is the offset of the row's first byte, so row 2 with 16 columns shows
			// "0x00000020".
			row.add(String.format("0x%08X", i * nrColumns)); //$NON-NLS-1$
			// copyOfRange always returns nrColumns bytes and zero-fills past the end of the data;
			// the check below shows those places as blanks. With the row count set above, no row
			// starts beyond binaryData.length.
			byte[] rowBytes = Arrays.copyOfRange(binaryData, i * nrColumns, (i * nrColumns) + nrColumns);
			for (int j = 0; j < rowBytes.length; j++) {
				if ((i * nrColumns) + j >= binaryData.length) {
					row.add(""); //$NON-NLS-1$
				} else {
					row.add(String.format("0x%02X", rowBytes[j])); //$NON-NLS-1$
				}
			}
		}

		// Column 0 keeps its address factory. Only the value columns get new factories bound to
		// the new map; the cast matches the types used when the columns were created.
		for (int i = 1; i <= nrColumns; i++) {
			final int j = i;
			@SuppressWarnings("unchecked")
			TableColumn<ObservableList<String>, String> col = (TableColumn<ObservableList<String>, String>)tableView.getColumns().get(i);
			if (col != null) {
				updateTableToolTipsAndColors(nrColumns, colorAndTooltipMap, j, col);
			}
		}

		tableView.setItems(tableData);

		// The row lists were changed in place, so refresh makes the visible cells run updateItem
		// again.
		tableView.refresh();
	}

	/**
	 * Updates the tooltips.
	 *
	 * @param nrColumns The number of columns to be displayed on a row
	 * @param colorAndTooltipMap A map containing an index of a bin element as the key and its color & tooltip as the
	 * value.
	 * @param currentColumn the current column
	 * @param col the table column in which the tooltips will be added
	 */
	private static void updateTableToolTipsAndColors(final int nrColumns,
			@Nullable final NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap,
			final int currentColumn, TableColumn<ObservableList<String>, String> col) {
		// currentColumn counts from 1. The map key is row * nrColumns + currentColumn, so row 2,
		// column 3 with 16 columns looks up 35.
		col.setCellFactory(column -> new TableCell<ObservableList<String>, String>() {

			@Override
			public void updateItem(final String item, final boolean empty) {
				super.updateItem(item, empty);

				// Empty cells get no font, color or mouse handlers, and lose any earlier text and
				// tooltip.
				if (isEmpty()) {
					setText(null);
					setTooltip(null);
					return;
				}
				final int currRow = getIndex();
				final int currColumn = currentColumn;

				setFont(Font.font("Consolas", 15)); //$NON-NLS-1$
				TableView<ObservableList<String>> localTableView = getTableView();
				if (localTableView != null) {
					// Every cell update clears the table selection.
					localTableView.getSelectionModel().clearSelection();
					localTableView.getSelectionModel().setCellSelectionEnabled(true);
				}

				if (colorAndTooltipMap != null) {
					// floorEntry takes the nearest key at or below the lookup key, so one entry
					// covers every index up to the next key. A non-null map needs a key no greater
					// than 1, or floorEntry returns null and getValue throws.
					String tooltip = colorAndTooltipMap.floorEntry(currRow * nrColumns + currColumn).getValue().getTooltip();
					setTooltip(tooltip != null ? new Tooltip(tooltip) : null);
					Color c = colorAndTooltipMap.floorEntry(currRow * nrColumns + currColumn).getValue().getColor();
					setTextFill(c != null ? c : Color.BLACK);
				}

				// Each update replaces the previous handlers, so a reused cell never has more than
				// one pair. A blank cell loses its tooltip on hover and gets no shadow.
				setOnMouseEntered(mouseEvent -> {
					if ((this.getItem()).equals("")) { //$NON-NLS-1$
						setTooltip(null);
					} else {
						DropShadow shaddowEffect;
						shaddowEffect = new DropShadow();
						shaddowEffect.setOffsetY(5.0);
						shaddowEffect.setOffsetX(4.0);
						shaddowEffect.setColor(Color.GREY);
						setEffect(shaddowEffect);
						setStyle("-fx-border-color: black"); //$NON-NLS-1$
					}
				});

				setOnMouseExited(mouseEvent -> {
					setStyle("-fx-border-color: transparent"); //$NON-NLS-1$
					setEffect(null);
				});

				setText(item);
			}
		});
	}
}
