package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.core.IComponent;

/**
 * Listener to changes of a project component (bean).<br/>
 * Listeners are registered by {@link IProjectComponent#addListener(IPEBeanEventsListener)}. Listeners that implement
 * also {@link IPESynchronousListener} are notified from the thread that fires the event, the others from the component
 * notifier thread.
 */
public interface IPEBeanEventsListener {

	/**
	 * Informs that something on the component has changed.
	 *
	 * @param component component that has changed
	 * @param changeType type of the change, e.g. 2 for update of the component, 3 for deleted component
	 */
	void beanChanged(IComponent component, int changeType);
}
