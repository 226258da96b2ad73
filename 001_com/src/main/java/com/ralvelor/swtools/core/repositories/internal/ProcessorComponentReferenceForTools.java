package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.IComponentHeader;
import com.ralvelor.swtools.core.repositories.IComponentRepository;

/**
 * Processor component reference suitable for tools like scripting, where you are able to enter component name.
 * The header is created lazily as a generic processor bean header named after the component.
 */
public class ProcessorComponentReferenceForTools extends ProcessorComponentReference {

	public ProcessorComponentReferenceForTools(IComponentRepository owner, String componentName) {
		super(owner, componentName);
	}


	@Override
	protected IComponentHeader loadComponentHeader() {
		// Built on first call and cached, so later calls return the same header instance.
		if (componentHeader == null) {
			BeanHeader newHeader = new BeanHeader();
			newHeader.type = getName();
			newHeader.name = getName();
			newHeader.cpubean = true;
			// Back-reference from the header to this reference. Type, name and requestedType all
			// repeat the component name.
			newHeader.componentReference = this;
			newHeader.requestedType = getName();
			newHeader.icon = "";
			componentHeader = newHeader;
		}
		return componentHeader;
	}
}
