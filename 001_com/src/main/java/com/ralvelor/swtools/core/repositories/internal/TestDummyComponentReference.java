package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * This is simplified of {@link ProcessorComponentReference} used in tests/scripts to indicate if component
 * is processor or not.
 */
public class TestDummyComponentReference extends AComponentReference {

	private final boolean isItProcessor;

	public TestDummyComponentReference(@NonNull String componentName, boolean isItProcessor) {
		// Always owned by the shared unsupported repository, so no real repository is needed to
		// create one.
		super(UnsupportedComponentRepository.UNSUPPORTED_REPOSITORY, componentName);
		this.isItProcessor = isItProcessor;
	}

	@Override
	public boolean isProcessor() {
		return isItProcessor;
	}

	/**
	 * Reported unsupported whatever the processor flag says.
	 */
	@Override
	public boolean isUnsupported() {
		return true;
	}

}
