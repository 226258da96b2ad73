/*
 * Column label provider that returns empty text for every element, so its cells show no words
 * whatever their column.
 */
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class UpdatedRegsLabelProvider extends ColumnLabelProvider {

	/**
	 * Column positions; nothing in this class reads them.
	 */
	public static final int NAME_COLUMN_IDX = 0;
	public static final int VALUE_COLUMN_IDX = 1;

	/**Always returns an empty label.*/
	@Override
	public @NonNull String getText(@Nullable Object element) {
		return "";
	}
}
