/*
 * Holds the QuadSPI tool's validation problems and clears the ones tied to one array item of a
 * sequence table. The clearing can cover every problem from that item, or be narrowed to one UI
 * control of that item.
 */
package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Control;

/**
 * This class manage problems(errors and warnings) triggered by QuadSPI tool.
 */
public class QuadSPIProblemsManager extends AUctProblemsManager<QuadSPIProblem> {
    /**
     * Clear all problems related to the given sequence index and the given value.
     *
     * @param item    the ArrayData object
     * @param control the control
     */
    public void clearProblems(ArrayDataBinder item, @Nullable IProblemUIContainer control) {
        // Matches are gathered first and removed in a single call after the loop, so the problems
        // list is not changed while it is being iterated.
        List<QuadSPIProblem> problemsList = new ArrayList<>();

        for (QuadSPIProblem problem : getUnmodifiableProblemsList()) {
            IProblemSource problemSource = problem.getProblemSource();
            assert problemSource != null;
            if (problemSource instanceof ArrayDataBinder) {
                ArrayDataBinder arrayItemProblemSource = (ArrayDataBinder) problemSource;
                // When there is no control, every problem whose source equals the item is cleared,
                // whichever field raised it.
                if (control == null) {
                    if (arrayItemProblemSource.equals(item)) {
                        problemsList.add(problem);
                    }
                    continue;
                }

                IProblemUIContainer sourceContainer = problem.getSourceContainer();
                String sourceContainerId = "";
                // Only JavaFX controls supply their id here; any other container keeps the
                // default.
                if (sourceContainer instanceof Control) {
                    sourceContainerId = sourceContainer.getId();
                }
                // Compares int values, not boxed objects. For example, a problem at index 3 from
                // control id "a" is cleared only for an item with index 3 and a control with id
                // "a".
                if (arrayItemProblemSource.getIndex().intValue() == item.getIndex().intValue() &&
                        sourceContainerId.equals(control.getId())) {
                    problemsList.add(problem);
                }
            }
        }
        removeProblems(problemsList);
    }
}
