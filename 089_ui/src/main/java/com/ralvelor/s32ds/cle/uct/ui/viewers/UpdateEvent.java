package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;

import java.util.List;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * Event carrying the source widget and the component dependencies of an update.
 *
 */
public class UpdateEvent extends Event {

	private Widget source;
	/**
	 * The list is stored as passed, not copied, so later changes by the caller show through
	 * getDependencies.
	 */
	private List<ComponentType> dependencies;

	public UpdateEvent(Widget source, List<ComponentType> dependencies) {
		this.source = source;
		this.dependencies = dependencies;
	}

	/**
	 * Get the widget responsible for the update event
	 * @return the source widget
	 */
	public Widget getSource() {
		return source;
	}

	/**
	 * Get the dependency report
	 * @return the dependencies
	 */
	public List<ComponentType> getDependencies() {
		return dependencies;
	}

}
