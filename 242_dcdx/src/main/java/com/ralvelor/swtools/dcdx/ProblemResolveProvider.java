/*
 * Reports that no resolve handlers exist: for any problem, null included, it returns the empty
 * list from CollectionsUtils without looking at the problem.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;

import java.util.Collection;

public class ProblemResolveProvider implements IProblemResolveProvider {


  @Override
  public Collection<IProblemResolveHandler> getResolveHandlers(final IBaseProblem problem) {
    return CollectionsUtils.emptyList();
  }

}
