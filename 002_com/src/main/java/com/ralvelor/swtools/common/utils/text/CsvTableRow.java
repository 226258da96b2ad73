package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@NonNullByDefault
public class CsvTableRow {
    private List<CsvTableCell> cells = new ArrayList<CsvTableCell>();

    /**
     * The cells are copied into the row's own list, so later changes to the passed list do not
     * affect the row.
     */
    public CsvTableRow(List<CsvTableCell> cells) {
        this.cells.addAll(cells);
    }

    public CsvTableRow() {
    }

    /**
     * Returns a reference to the CsvTableCell present at index 'index'. If 'index' is out of bounds,
     * returns an empty cell.
     *
     * @param index
     * @return the cell at the given index, or a null cell
     */
    public CsvTableCell getCell(int index) {
        // An out-of-range index returns a new null cell that is not stored in the row.
        if (index < 0 || index >= getSize())
            return CsvTableCell.nullCell();
        return cells.get(index);
    }

    /**
     * Adds a cell to the row
     *
     * @param cell
     */
    protected void addCell(CsvTableCell cell) {
        cells.add(cell);
    }

    public int getSize() {
        return cells.size();
    }

    public List<String> toStringList() {
        return cells.stream().map(CsvTableCell::getSafeValue).collect(Collectors.toList());
    }
}
