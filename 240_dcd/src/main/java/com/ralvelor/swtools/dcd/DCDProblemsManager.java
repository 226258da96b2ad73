/*
 * Keeps the DCD problem list inherited from ProblemsManager in step with the validation engine
 * reached through ValidationEngineFactory. Every removal hands the removed problems to
 * addAndRemoveProblems as its second argument before taking them off the list. An addition first
 * passes the old list as the second argument, then passes the whole list, new problem included, as
 * the third. Problems can be dropped all at once, by source object, by type or by an explicit
 * list, and looked up by the text field they came from.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsManager;

import java.util.ArrayList;
import java.util.List;

public class DCDProblemsManager extends ProblemsManager<@NonNull DCDProblem> {

    /**
     * Clear all problems
     */
    public void clearAllProblems() {
        if (!getProblemsList().isEmpty()) {
            // The engine is told first, while the list still holds the problems; the same list
            // object is passed, so clearing it before the call would pass nothing.
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().clear();
        }
    }

    /**
     * Clear problems for the indicated problem source
     * 
     * @param problemSource problem source object
     */
    public void clearProblemsForObject(final @NonNull Object problemSource) {
        if (!getProblemsList().isEmpty()) {
            // Matches are gathered into a separate list so that the problem list is not modified
            // while it is being iterated.
            ArrayList<@NonNull DCDProblem> objectsProblems = new ArrayList<>();

            for (DCDProblem filteredProblem : getProblemsList()) {
                Object object = filteredProblem.getProblemSource();
                // Each problem is expected to carry a source. The assert runs only when assertions
                // are enabled; otherwise a null source throws on equals.
                assert (object != null);
                // Matching uses the source's equals, so a box that registers with itself as
                // source, such as DCDValidatedComboBox, removes only its own problems.
                if (object.equals(problemSource)) {
                    objectsProblems.add(filteredProblem);
                }
            }

            if (!objectsProblems.isEmpty()) {
                ValidationEngineFactory.addAndRemoveProblems(null, objectsProblems, null);
                getProblemsList().removeAll(objectsProblems);
            }
        }
    }

    /**
     * Clear the given problems
     * 
     * @param objectProblems problems to be removed
     */
    public void clearProblems(final @NonNull List<@NonNull DCDProblem> objectProblems) {
        // Nothing is sent to the engine when either list is empty; removeAll then drops every
        // entry that equals any given problem.
        if ((!getProblemsList().isEmpty()) && (!objectProblems.isEmpty())) {
            ValidationEngineFactory.addAndRemoveProblems(null, objectProblems, null);
            getProblemsList().removeAll(objectProblems);
        }
    }

    /**
     * Clear problems of the indicated problem type
     * 
     * @param problemType problem type
     */
    public void clearProblemsOfType(final @NonNull Object problemType) {
        if (!getProblemsList().isEmpty()) {
            ArrayList<@NonNull DCDProblem> objectsProblems = new ArrayList<>();

            for (DCDProblem filteredProblem : getProblemsList()) {
                // A problemType that is not a DCDProblem.Type matches nothing, so the call removes
                // nothing; types are compared by constant name.
                if ((problemType instanceof DCDProblem.Type) &&
                        (filteredProblem.getType().name().equals(((DCDProblem.Type) problemType).name()))) {
                    objectsProblems.add(filteredProblem);
                }
            }

            if (!objectsProblems.isEmpty()) {
                ValidationEngineFactory.addAndRemoveProblems(null, objectsProblems, null);
                getProblemsList().removeAll(objectsProblems);
            }
        }
    }

    /**
     * Add problem to problems list
     * 
     * @param problem
     */
    @Override
    public void addProblem(final @NonNull DCDProblem problem) {
        // contains uses equals, so a problem already listed is ignored and the engine is not
        // touched.
        if (!getProblemsList().contains(problem)) {
            // remove the registered problems from the engine, then register the whole updated list again
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().add(problem);
            ValidationEngineFactory.addAndRemoveProblems(null, null, getProblemsList());
        }
    }
    
    /**
     * Builds a new list on each call, which is empty when no problem's text field source equals
     * the field; a problem with a null text field source never matches.
     */
    public @NonNull ArrayList<@NonNull DCDProblem> getProblemsForField(final @NonNull DCDValidatedTextField field) {
        ArrayList<@NonNull DCDProblem> result = new ArrayList<>();
        
        for(DCDProblem problem : getProblemsList()) {
            DCDValidatedTextField fieldSource = problem.getTextFieldSource();
            boolean isEquals = field.equals(fieldSource);
            
            // add pb to result if they are both the same field
            if(isEquals) {
                result.add(problem);
            }
        }
        
        return result;
    }

}
