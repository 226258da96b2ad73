package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.Objects;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider used for dynamic representation of the test results
 */
public class TestRunResultContentLazyProvider implements ILazyContentProvider {

	/**
	 * Reference to the viewer on which the provider is applied
	 */
	@Nullable
	private TableViewer viewer;

	/**
	 * Array containing the displayed test results
	 */
	private VRunResult[] elements = new VRunResult[0];

	@Override
	public void inputChanged(@Nullable Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
		// Only a cell input replaces the results. Any other input, including null, keeps the
		// previous array. The cell's results must not be null.
		if (newInput instanceof VParamVariation) {
			final VParamVariation cell = (VParamVariation) newInput;
			elements = Objects.requireNonNull(cell.getResults());
		}
	}

	@Override
	public void dispose() {
		// do nothing
	}

	/**
	 * Sets the defined viewer on which the content provider is applied
	 * 
	 * @param iRunResultsTable the table viewer
	 */
	public void setViewer(final TableViewer iRunResultsTable) {
		viewer = iRunResultsTable;
	}

	@Override
	public void updateElement(final int index) {
		// we check if a viewer has been defined & if the index exists in the RunResult
		// table
		if (viewer != null && index < elements.length) {
			assert viewer != null;
			viewer.replace(elements[index], index);
		}
	}

}
