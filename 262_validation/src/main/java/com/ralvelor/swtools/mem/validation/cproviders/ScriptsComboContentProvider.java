package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the combo box showing the previously selected
 * script configurations of a cell
 */
public class ScriptsComboContentProvider implements IStructuredContentProvider {

	@Override
	public void inputChanged(final @Nullable Viewer viewer, final @Nullable Object oldObj,
			final @Nullable Object newObj) {
		// refresh combo box when cell selection changes
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	@Override
	public void dispose() {
		// do nothing
	}

	/**
	 * Lists the script configurations previously selected for this cell, as reported by the cell's
	 * parent. Any other input, including null, gives an empty combo.
	 */
	@Override
	public @NonNull Object @Nullable [] getElements(final @Nullable Object inputElement) {
		if (inputElement instanceof VParamVariation) {
			final VParamVariation cell = (VParamVariation) inputElement;
			return cell.getParent().getPrevSelectedScriptConfigs(cell);
		} else {
			return new Object[0];
		}
	}

}
