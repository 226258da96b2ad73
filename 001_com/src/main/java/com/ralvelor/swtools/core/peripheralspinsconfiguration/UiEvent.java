/*
 * Describes a peripherals/pins UI event whose fields are final, so an instance can't change once
 * built. Outside the package and subclasses, instances come from the nested Builder, whose setters
 * return the same Builder so calls chain before build().
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Event of the peripherals/pins UI. It carries its type, an optional originator and an optional object.
 */
public class UiEvent {
	/**
	 * Type codes are distinct powers of two (1, 2, 4, 8), so each sets one bit;
	 * PinPeripheralSignalsDialog registers its listener by TYPE_ACTIVE_COMPONENT_SELECTED.
	 */
	public static final int TYPE_ACTIVE_COMPONENT_SELECTED = 1;
	public static final int TYPE_DEVICE_HIGHLIGHTING = 2;
	public static final int TYPE_FILTER_ROUTING = 4;
	public static final int TYPE_SEARCHBAR_SELECTION_CHANGED = 8;
	/**
	 * key for the search bar filter data
	 */
	@NonNull
	public final static String PINS_SEARCHBAR_FILTER_DATA_KEY = "pinsSearchBarFilterIdKey"; //$NON-NLS-1$
	
	public final int type;
	@Nullable
	public final Object originator;
	@Nullable
	public final Object object;
	
	protected UiEvent(int type, @Nullable Object originator, @Nullable Object object) {
		super();
	
		this.type = type;
		this.originator = originator;
		this.object = object;
	}
	
	public static class Builder {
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
		
		/**
		 * Each call makes a new UiEvent from the current builder values; an originator or object
		 * never set stays null.
		 */
		public @NonNull UiEvent build() {
			return new UiEvent(type, originator, object);
		}
		
	}
}
