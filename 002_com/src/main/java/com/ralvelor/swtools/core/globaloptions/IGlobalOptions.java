package com.ralvelor.swtools.core.globaloptions;

import java.util.Collection;

/**
 * Holder of global options of the project.
 */
public interface IGlobalOptions {

	/**
	 * @return copy of the collection of global options
	 */
	Collection<IGlobalOption<?>> getOptions();
}
