/*
 * Differs from CProjectContext only by answering true from isExecutable.
 */
package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.data.ConfigurationData;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

/**
 * The context of a C project that builds an executable.
 */
public class ExecutableContext extends CProjectContext {

	/**
	 * Naming is inherited: the suffix is appended only with two or more core natures.
	 */
	public ExecutableContext(ModelRegistry registry, ProcessorContext processorContext,
			ConfigurationData configuration, String suffix) {
		super(registry, processorContext, configuration, suffix);
	}

	@Override
	public boolean isExecutable() {
		return true;
	}
}
