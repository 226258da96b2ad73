package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

@NonNullByDefault
public class CsvTable {
    private static final Logger LOGGER = LogManager.getLogger(CsvTable.class);
    private List<CsvTableRow> rows = new ArrayList<CsvTableRow>();

    public @Nullable CsvTableRow getRow(int row) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        return rows.get(row);
    }

    public void addRow(CsvTableRow row) {
        rows.add(row);
    }

    public @Nullable CsvTableCell getCell(int row, int col) {
        CsvTableRow csvRow = getRow(row);
        if (csvRow == null)
            return null;
        return csvRow.getCell(col);
    }

    public int getRowSize(int row) {
        CsvTableRow csvRow = getRow(row);
        if (csvRow == null)
            return 0;
        return csvRow.getSize();
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns one entry per row, so list positions match row indices. A row too short for the
     * column contributes null and logs an error.
     */
    public List<@Nullable CsvTableCell> getAllCellsInColumn(int column) {
        if (column < 0) {
            LOGGER.severe("Negative index supplied!");
            return Collections.emptyList();
        }
        List<@Nullable CsvTableCell> cells = new ArrayList<>();
        for (CsvTableRow row : rows) {
            if (column >= row.getSize()) {
                LOGGER.severe(MessageFormat.format("Column index '{0}' out of bounds <0,{1}>", column, row.getSize() - 1));
                cells.add(null);
                continue;
            }
            cells.add(row.getCell(column));
        }
        return cells;
    }

    /**
     * Checks that all rows have the same size, starting from 'startAt' row. Rows before 'startAt'
     * are not taken into account.
     *
     * @param startAt
     * @return true if all rows' sizes from 'startAt' to the end have the same number of cells,
     *         false otherwise.
     */
    public boolean areRowSizesConsistent(int startAt) {
        // Also returns false for an empty table, so padding then goes ahead.
        if (startAt < 0 || startAt >= getRowCount())
            return false;
        int referenceSize = getRowSize(startAt);
        for (int i = startAt + 1; i < getRowCount(); i++) {
            if (getRowSize(i) != referenceSize)
                return false;
        }
        return true;
    }

    /**
     * This method pads all rows of the table with null cells, so that every row has the same size
     * as the longest row. Should be used to create rectangular tables where required due to the csv
     * file format
     *
     * @param startAt the row index from which the row sizes are checked for consistency; if they are
     *            consistent, no padding is done.
     * @return {@code true} if padding cells were added, {@code false} otherwise.
     */
    protected boolean addPaddingCells(int startAt) {
        if (areRowSizesConsistent(startAt)) {
            return false;
        } else {
            // Row sizes are orders of magnitude below int overflow, so subtracting them is a valid
            // comparator.
            Optional<CsvTableRow> maxRow = rows.stream().max((a, b) -> (a.getSize() - b.getSize()));
            if (!maxRow.isPresent())
                return false;
            int maxSize = maxRow.get().getSize();
            for (CsvTableRow row : rows) {
                while (row.getSize() < maxSize) {
                    row.addCell(CsvTableCell.nullCell());
                }
            }
            return true;
        }
    }

    public Iterator<CsvTableRow> iterator() {
        return rows.iterator();
    }
}
