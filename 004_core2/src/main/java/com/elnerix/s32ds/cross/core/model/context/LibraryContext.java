package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.data.ConfigurationData;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

/**
 * The context of a C project that builds a library.
 */
public class LibraryContext extends CProjectContext {

	public LibraryContext(ModelRegistry registry, ProcessorContext processorContext,
			ConfigurationData configuration, String suffix) {
		super(registry, processorContext, configuration, suffix);
	}
}
