/*
 * Wraps a generic problem with a fix. The caller supplies a menu label and a function that
 * performs the fix, and the object acts as its own resolve handler, so both handler methods expect
 * the problem argument to be this very object.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.function.Function;

public class GenericProblemWithResolution extends GenericProblem implements IProblemResolveHandler {

    private final String resolutionLabel;
    /**
     * Returns true when the fix succeeded; the result is unboxed on return, so the function must
     * not yield null.
     */
    private final Function<@NonNull IBaseProblem, @NonNull Boolean> resolveAction;

    public GenericProblemWithResolution(String toolId, int level, String message, String source, String resource,
            String tooltip, String resolutionLabel, Function<@NonNull IBaseProblem, @NonNull Boolean> resolveAction) {

        super(toolId, level, message, source, resource, tooltip);

        this.resolutionLabel = resolutionLabel;
        this.resolveAction = resolveAction;
    }

    @Override
    public boolean resolveProblem(@NonNull IBaseProblem problem) {
        assert problem == this; // should not be used in other way
        Boolean result = resolveAction.apply(problem);
        assert result != null;
        return result;
    }

    @Override
    public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
        assert problem == this; // should not be used in other way
        return resolutionLabel;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof GenericProblemWithResolution)) {
            return false;
        }
        GenericProblemWithResolution other = (GenericProblemWithResolution) obj;
        // Lambdas do not override equals, so two problems built with separately created actions
        // compare unequal even when their labels match.
        if (resolutionLabel.equals(other.resolutionLabel) && resolveAction.equals(other.resolveAction)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: super hash 1, label hash 2 and action hash 3 give (1*13+2)*13+3 = 198.
        return (result * 13 /*append*/ + resolutionLabel.hashCode()) * 13 /*append*/ + resolveAction.hashCode();
    }
}
