package com.ralvelor.s32ds.cle.cdt.core;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventParser;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayload;

/**
 * Base of the component change handlers of CDT projects: it reads the fields of each event into
 * the protected fields below, so a subclass calling super.onComponentChange can work on them. The
 * target component id names the project the change is for.
 */
public class ComponentChangeEventHandler implements ComponentChangeListener {

	/** The archetype of the last event, null when it gave none. */
	protected String archetype;

	/** The group id of the last event, null when it gave none. */
	protected String groupId;

	/** The id of the changed component of the last event, null when it gave none. */
	protected String componentId;

	/** The id of the component (project) the last event is for, null when it gave none. */
	protected String targetComponentId;

	/** The action id of the last event, null when it gave none. */
	protected String actionId;

	/** The payload of the last event, null when it gave none. */
	protected ComponentChangePayload payload;

	@Override
	public void onComponentChange(final ComponentChangeEvent event) {
		final ComponentChangeEventParser parser = ComponentChangeEventParser.parse(event);
		archetype = parser.getArchetype();
		groupId = parser.getGroupId();
		componentId = parser.getComponentId();
		targetComponentId = parser.getTargetComponentId();
		actionId = parser.getActionId();
		payload = parser.getPayload();
	}
}
