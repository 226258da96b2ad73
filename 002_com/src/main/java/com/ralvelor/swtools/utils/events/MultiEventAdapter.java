package com.ralvelor.swtools.utils.events;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Arrays;
import java.util.Collection;

/**
 * This class can be used similarly to {@link EventAdapter} but {@link #handle(Collection)} hast to be implemented which only handles a {@link Collection} of {@link ToolEvent}s.
 * <p><b>Caution:</b> You have to be careful about not using {@link Collection}s of the original {@link ToolEvent}s cause they may be changing when {@link #handle(Collection)} is blocking the firing {@link EventBus}
 */
public abstract class MultiEventAdapter implements IEventListener {

	@Override
	public void handle(@NonNull ToolEvent event) {
		// Wraps the single event in a one-element list, so subclasses only implement the
		// collection variant. The list has a fixed size.
		handle(Arrays.asList(event));
	}

	@Override
	public abstract void handle(@NonNull Collection<@NonNull ToolEvent> events);
}
