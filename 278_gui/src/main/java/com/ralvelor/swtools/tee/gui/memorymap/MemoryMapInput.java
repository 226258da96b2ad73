package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.List;

/**
 * Input of memory map containing list of rows with cells ({@link #rows}) and list of columns ({@link #columns}).
 *
 */
public class MemoryMapInput {
	/**
	 * List of rows
	 */
	private final List<MemoryMapRow> rows;
	/**
	 * List of columns
	 */
	private final List<IMemoryMapColumn> columns;

	/**
	 * Rows and columns must be both empty or both non-empty. Both lists are kept as unmodifiable
	 * wrappers, so the getters cannot be used to change them.
	 */
	public MemoryMapInput(List<MemoryMapRow> rows, List<IMemoryMapColumn> columns) {
		assert rows.isEmpty() == columns
				.isEmpty() : "List of rows can be empyt only if list of columns is empty and vice versa"; //$NON-NLS-1$
		this.rows = CollectionsUtils.unmodifiableList(rows);
		this.columns = CollectionsUtils.unmodifiableList(columns);
	}

	public List<MemoryMapRow> getRows() {
		return rows;
	}

	public List<IMemoryMapColumn> getColumns() {
		return columns;
	}
}
