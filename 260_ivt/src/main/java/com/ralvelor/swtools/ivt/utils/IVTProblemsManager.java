package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.ui.utils.ValidatedTextField;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete class which identify a list of problems related to IVT tool
 * 
 */
public class IVTProblemsManager extends ProblemsManager<@NonNull IVTProblem> {

    /**
     * Left empty so base-class clearing keeps problems. Removal goes through the clear methods
     * below, which also update the validation engine.
     */
    @Override
    protected void clearProblems(@NonNull List<@NonNull IVTProblem> toBeRemoved) {
        // do nothing to make other layers able to remove problems
    }
    
    /** clear all current problems */
    public void clearAllProblems() {
        if (!getProblemsList().isEmpty()) {
            // The engine is told to drop the whole list before the local list is emptied, so both
            // stay in step.
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().clear();
        }
    }

    /** clear the problems associated with a given problem object */
    public void clearProblemsForObject(@NonNull Object problemObject) {
        if (!getProblemsList().isEmpty()) {
            ArrayList<@NonNull IVTProblem> toBeRemoved = new ArrayList<@NonNull IVTProblem>();
            for (IVTProblem dcdProblem : getProblemsList()) {
                // Problems are matched by equals on their text field source.
                Object problemSource = dcdProblem.getProblemSource();
                assert problemSource != null; // return a real instance
                if (problemSource.equals(problemObject)) {
                    toBeRemoved.add(dcdProblem);
                }
            }
            if (!toBeRemoved.isEmpty()){
                ValidationEngineFactory.addAndRemoveProblems(null, toBeRemoved, null);
                getProblemsList().removeAll(toBeRemoved);
            }
        }
    }

    /** clear the problems of a given type */
    public void clearProblemsOfType(@NonNull Object type) {
        if (!getProblemsList().isEmpty()) {
            ArrayList<@NonNull IVTProblem> toBeRemoved = new ArrayList<@NonNull IVTProblem>();
            for (IVTProblem ivtProblem : getProblemsList()) {
                // An argument that is not an IVTProblem.Type matches nothing, so nothing is
                // removed.
                if (type instanceof IVTProblem.Type) {
                    if (ivtProblem.getType().name().equals(((IVTProblem.Type)type).name())) {
                        toBeRemoved.add(ivtProblem);
                    }
                }
            }
            if (!toBeRemoved.isEmpty()) {
                ValidationEngineFactory.addAndRemoveProblems(null, toBeRemoved, null);
                getProblemsList().removeAll(toBeRemoved);
            }
        }
    }

    /** add the problem to the current list of problems */
    @Override
    public void addProblem(@NonNull IVTProblem problem) {
        // A problem already present by equals is ignored. The engine is then left untouched.
        if (!getProblemsList().contains(problem)) {
            // The engine drops the current list, the problem is added locally, and the whole list
            // is re-registered. The engine ends up holding exactly the local list.
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().add(problem);
            ValidationEngineFactory.addAndRemoveProblems(null, null, getProblemsList());
        }
    }

    /** @return the problems associated with a given field */
    public @NonNull ArrayList<@NonNull IVTProblem> getProblemsForField(@NonNull IVTValidatedTextField field) {
        ArrayList<@NonNull IVTProblem> fieldProblems = new ArrayList<@NonNull IVTProblem>();
        for (IVTProblem problem : getProblemsList()) {
            ValidatedTextField problemField = problem.getTextFieldSource();
            // Field matching uses equals against each problem's text field source.
            if (field.equals(problemField)) {
                fieldProblems.add(problem);
            }
        }
        return fieldProblems;
    }
}
