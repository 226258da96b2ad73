package com.ralvelor.swtools.periphs.gui.view.provider;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

/**
 * Specialized {@link IProblemResolveHandler} for peripherals problems.
 */
public interface IPeripheralsProblemResolveHandler extends IProblemResolveHandler {

    /**
     * Checks whether current handler can handle given problem.
     * @param problem  Problem
     * @return <code>true</code> if handler can handle given problem
     */
    boolean canHandle(@NonNull IBaseProblem problem);

}
