/*
 * Holder with no setters that pairs one element's ID and Name attributes with the
 * IInspectorComponentChanged created from its action class; InspectorExtensions builds one per
 * configuration element.
 */
package com.ralvelor.swtools.ui.inspector.views;

import com.ralvelor.swtools.ui.inspector.events.IInspectorComponentChanged;

/**
 * Contains input info of inspector plugin loaded from 
 * com.ralvelor.swtools.ui.inspector.inspectorEvents extension point
 * 
 */
class InspectorPlugin {
	private String id;
	private String name;
	private IInspectorComponentChanged contributor;
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public IInspectorComponentChanged getContributor() {
		return contributor;
	}

	public InspectorPlugin(String id, String name, IInspectorComponentChanged contributor) {
		super();
		this.id = id;
		this.name = name;
		this.contributor = contributor;
	}

}
