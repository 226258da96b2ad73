/*
 * Contract for checks that must see a whole collection of slave configs together, such as
 * comparing regions that share one memory.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;

import java.util.Collection;

public interface IRegionsValidator {
  Collection<TeeMemoryProblem> validate(Collection<? extends ISlaveConfig> slaveConfigs);
}
