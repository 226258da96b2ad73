package com.ralvelor.swtools.utils.events;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

public final class ToolEvent {

	/**
	 * -1 has every bit set, so isType(TYPES_ALL) is true for any event whose type is non-zero.
	 */
	public final static int TYPES_ALL = -1;

	public final int type;
	public final @Nullable Object originator;
	public final @Nullable Object object;

	protected ToolEvent(int type, @Nullable Object originator, @Nullable Object object) {
		this.type = type;
		this.originator = originator;
		this.object = object;
	}

	public boolean isType(int eventType) {
		// Types are bit flags. This is true when any bit of eventType is set, e.g. type 0b0101
		// matches 0b0100 but not 0b0010. A type of 0 never matches.
		if((this.type & eventType) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Fields not set stay null, and build can be called more than once.
	 */
	public static class Builder{

		private int type;
		private Object originator;
		private Object object;

		public Builder(int type) {
			this.type = type;
		}

		public @NonNull Builder setOriginator(@Nullable Object originator) {
			this.originator = originator;
			return this;
		}

		public @NonNull Builder setObject(@Nullable Object object) {
			this.object = object;
			return this;
		}

		public @NonNull ToolEvent build() {
			return new ToolEvent(this.type, this.originator, this.object);
		}

	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " - types:" + Integer.toBinaryString(this.type)
				+ ", originator: " + this.originator
				+ ", object: " + this.object;
	}

	/**
	 * Returns true if all the events have been emitted by a given originator, otherwise false
	 * @param originator the originator that we want to check
	 * @param events a {@link Collection} of {@link ToolEvent}s which are checked for the given <code>originator</code>
	 * @return true if all the events have been emitted by a given originator, otherwise false
	 */
	public static boolean allEventsOriginator(@Nullable Object originator, @NonNull Collection<@NonNull ToolEvent> events) {
		for (ToolEvent event : events) {
			// Compares references, not equals. An empty collection gives true.
			if(event.originator != originator) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if and only if all the {@link ToolEvent}s contained in the {@link Collection} have at least the given <code>type</code> set
	 * @param type The type to be checked for in all the {@link ToolEvent}s
	 * @param events a {@link Collection} of {@link ToolEvent}s which are checked for the given <code>type</code>
	 * @return true if and only if the {@link ToolEvent}s contained in the {@link Collection} have at least the given <code>type</code> set
	 */
	public static boolean containEventType(int type, @NonNull Collection<@NonNull ToolEvent> events) {
		for(ToolEvent event : events) {
			// Every bit of type must be present in each event. An empty collection, or a type of
			// 0, gives true.
			if((event.type & type) != type) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if any one of the {@link ToolEvent}s contained in the {@link Collection} has any of the given <code>types</code> set
	 * @param types Types to be checked for whether any one of these is contained in any of the {@link ToolEvent}s
	 * @param events a {@link Collection} of {@link ToolEvent}s which are checked for any of the given <code>types</code>
	 * @return true if any one of the {@link ToolEvent}s contained in the {@link Collection} has any of the given <code>types</code> set
	 */
	public static boolean containAnyEventType(int types, @NonNull Collection<@NonNull ToolEvent> events) {

		for(ToolEvent event : events) {
			// An empty collection gives false.
			if((event.type & types) != 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if all the given <code>types</code> are set in any of the {@link ToolEvent}s contained in the <code>events</code> Collection
	 * @param types Types to be checked for whether ALL the types are set in ANY of the {@link ToolEvent}s
	 * @param events a {@link Collection} of {@link ToolEvent}s which are checked for all of the given <code>types</code>
	 * @return Returns true if all the given <code>types</code> are set in any of the {@link ToolEvent}s contained in the <code>events</code> Collection
	 */
	public static boolean containAllEventTypes(int types, @NonNull Collection<@NonNull ToolEvent> events) {
		for (ToolEvent event : events) {
			// Clears each requested bit that some event carries, so the bits may come from
			// different events. E.g. types 0b0110 with events 0b0010 and 0b0100 ends at 0, giving
			// true. With an empty collection, only types 0 gives true.
			types &= ~event.type;
		}
		if(types == 0) {
			return true;
		}
		return false;
	}
}
