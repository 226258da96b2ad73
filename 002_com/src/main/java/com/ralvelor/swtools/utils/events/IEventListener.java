package com.ralvelor.swtools.utils.events;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public interface IEventListener {

	/**
	 * @deprecated Implement {@link #handle(Collection)} instead in order to allow more events to be processed at the same time
	 * @param event the event to process
	 */
	@Deprecated
	void handle(@NonNull ToolEvent event);

	/**
	 * Allows to handle a {@link Collection} of {@link ToolEvent}s at once
	 * @param events the events to process
	 */
	default void handle(@NonNull Collection<@NonNull ToolEvent> events) {
		// Passes each event separately to the single-event handler, in the collection's iteration
		// order.
		events.forEach(this::handle);
	};

}
