/*
 * Builds the list of resolve actions offered for a problem by checking two independent kinds,
 * clocks problems and validation problems. A problem of both kinds gets the handlers of both
 * blocks in one list, in the order they are added. When nothing matches, an empty list is
 * returned.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;

public class ClocksProblemResolveProvider implements IProblemResolveProvider {

    @Override
    public @NonNull Collection<@NonNull IProblemResolveHandler> getResolveHandlers(@NonNull IBaseProblem problem) {
        ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
        
        if(problem instanceof ClocksProblem) {
            ClocksProblem p = (ClocksProblem) problem;
            // Locked settings get an unlock action; this check does not depend on whether the
            // frequency can be set, so the unlock action and the frequency actions can appear
            // together.
            if (ProblemResolveHelper.isLocked(p)) {
                result.add(new LockResolveHandler());
            }
            if (ProblemResolveHelper.canSetFrequency(p)) {
                // The frequency search and the advanced resolver are offered only when the
                // frequency is settable and the problem level is at least 2.
                if(p.getProblemLevel() >= 2){
                    result.add(new FindFrequencyResolveHandler());
                    result.add(new AdvancedResolverResolveHandler());
                }
            }
        }
        
        if(problem instanceof IValidationProblem) {
            IValidationProblem validationproblem = (IValidationProblem) problem;

            if("ClockOutput".equals(validationproblem.getDependency().getResourceType())) {
                if("frequency".equals(validationproblem.getFeature().getName())) {
                    // The quick fix is added for every clock-output frequency problem before the
                    // settable check, so it is offered even when no frequency handler follows it.
                    result.add(new QuickFixResolveHandler(validationproblem));
                    if (ProblemResolveHelper.canSetFrequency(validationproblem)){
                        String evaluation = validationproblem.getFeature().getEvaluation();
                        // The feature's evaluation picks the handler: "equal" sets the exact value
                        // and "isInRange" searches inside the range; any other evaluation adds
                        // nothing more.
                        if("equal".equals(evaluation)){
                            result.add(new FrequencyResolveHandler(validationproblem));
                        } else if ("isInRange".equals(evaluation)){
                            result.add(new FrequencyRangeHandler(validationproblem));
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
}
