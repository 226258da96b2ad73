/*
 * Component reference whose isProcessor always returns false; it passes owner and name unchanged
 * to the base class.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.core.repositories.IComponentRepository;

public class NonProcessorComponentReference extends AComponentReference {

	public NonProcessorComponentReference(IComponentRepository owner, String componentName) {
		super(owner, componentName);
	}

	@Override
	public boolean isProcessor() {
		return false;
	}

}
