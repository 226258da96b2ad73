package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.Objects;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider used for static representation of the test results
 */
public class TestRunResultContentProvider implements IStructuredContentProvider {

	/**
	 * Number of maximum displayed test results for the validation view
	 */
	private static final int RESULT_SIZE_LIMIT = 100000;

	/**
	 * Number of leading test results that are displayed regardless of their status
	 */
	private static final int MAX_RESULT_NUM = 100;

	/**
	 * Local list of test results to be sent to the validation view at once
	 */
	private ArrayList<@NonNull VRunResult> resultsCache = new ArrayList<>();

	/**
	 * Current index used to navigate the current model's cell results
	 */
	int lastIndex;

	/**
	 * Keeps track of currently inspected cell as input for fetching the test
	 * results
	 */
	@Nullable
	private VParamVariation currentCell = null;

	@Override
	public void dispose() {
		// do nothing
	}

	/**
	 * Builds the rows incrementally. lastIndex records how far this cell's results have been
	 * scanned, so repeated calls on the same cell append only newer results to the cache.
	 */
	@Override
	public @NonNull Object @Nullable [] getElements(final @Nullable Object inputElement) {
		if (inputElement instanceof VParamVariation) {
			final VParamVariation cell = (VParamVariation) inputElement;
			final VRunResult[] results = Objects.requireNonNull(cell.getResults());
			// reset local results if there are none yet, the first one is pending
			// or the inspected cell has changed
			if (results.length == 0 || results[0].getType() == VRunResult.ResultType.QUEUED
					|| !cell.equals(currentCell)) {
				currentCell = cell;
				resultsCache.clear();
				lastIndex = 0;
			}

			// The model's custom option "filterPhyLog" is read on every call. It stays false when
			// the option or the model is missing. parseBoolean is true only for "true", ignoring
			// case.
			boolean filterPhyLog = false;
			VPresentationModel presentationModel = ValidationContext.getInstance().getData();
			if (presentationModel != null) {
				VModel vModel = presentationModel.getModel();
				if (vModel != null) {
					String option = vModel.getCustomOption("filterPhyLog");
					if (option != null) {
						filterPhyLog = Boolean.parseBoolean(option);
					}
				}
			}

			// add the leading test run results, except skipped ones
			for (int i = lastIndex; i < MAX_RESULT_NUM && i < results.length; i++) {
				VRunResult runResult = results[i];
				if (runResult.getType() != VRunResult.ResultType.SKIPPED) {
					resultsCache.add(runResult);
					if (filterPhyLog) {
						// With the option on, each kept leading result is followed by a PHY entry
						// built from the same cell, script config and run number.
						VRunResult phyResult = new VRunResult(runResult.getParamVariation(),
								runResult.getScriptConfig(), runResult.getNumRun());
						phyResult.setType(VRunResult.ResultType.PHY);
						resultsCache.add(phyResult);
					}

				}
				lastIndex++;
			}

			// only failed runs are added from the remaining results
			for (int i = lastIndex; i < results.length; i++) {
				VRunResult runResult = results[i];
				// The cache never grows past RESULT_SIZE_LIMIT entries. Failures beyond that are
				// dropped.
				if (resultsCache.size() >= RESULT_SIZE_LIMIT) {
					break;
				} else if (runResult.getType() == VRunResult.ResultType.FAILED) {
					resultsCache.add(runResult);
					lastIndex++;
				} else if (runResult.getType() == VRunResult.ResultType.QUEUED) {
					// lastIndex stays on the queued result, so a later call rescans from it once
					// it has run.
					break; // wait for running test
				} else {
					lastIndex++;
				}
			}

			// toArray returns a new array, so the viewer never holds the live cache.
			return this.resultsCache.toArray(new VRunResult[resultsCache.size()]); // update the viewer
		} else {
			return new Object[0];
		}
	}

	@Override
	public void inputChanged(@Nullable Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
		// The refresh calls getElements again. A different cell then resets the cache there.
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

}
