/*
 * Tells the validation engine how to open a problem: every TEE problem gets the one shared
 * TeeProblemOpenHandler, and any other problem gets no handler.
 */
package com.ralvelor.swtools.tee.gui.view.problems;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;

import java.util.Collection;
import java.util.Collections;

/**
 * Problem Open provider implementation
 */
public class TeeProblemOpenProvider implements IProblemOpenProvider {

    /**
     * A single handler instance; every matching call returns this same collection object.
     */
    private static final Collection<IProblemOpenHandler> HANDLERS =
        CollectionsUtils.asList(new TeeProblemOpenHandler());

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<IProblemOpenHandler> getOpenHandlers(IBaseProblem problem) {
        if (problem instanceof ITeeGenericProblem) {
            return HANDLERS;
        } else {
            return Collections.emptyList();
        }
    }

}
