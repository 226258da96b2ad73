package com.ralvelor.swtools.common.utils.runtime;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduling rule that makes the jobs using it run one at a time: the rule conflicts only with itself.
 */
public class MutexRule implements ISchedulingRule {

	@Override
	public boolean contains(ISchedulingRule rule) {
		return rule == this;
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		return rule == this;
	}
}
