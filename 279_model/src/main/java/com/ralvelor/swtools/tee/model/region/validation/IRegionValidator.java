/*
 * Contract for checks run on one region config at a time. Implementations here return an empty
 * list when they find nothing.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;

import java.util.List;

public interface IRegionValidator {

  List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig);

}
