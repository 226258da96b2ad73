package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * The Class UiEvent.
 */
public class UiEvent {

    /** The Constant TYPE_ACTIVE_COMPONENT_SELECTED. */
    public static final int TYPE_ACTIVE_COMPONENT_SELECTED = 1;

    /** The Constant TYPE_DEVICE_HIGHLIGHTING. */
    public static final int TYPE_DEVICE_HIGHLIGHTING = 1 << 1;

    /** The Constant TYPE_FILTER_ROUTING. */
    public static final int TYPE_FILTER_ROUTING = 1 << 2;

    /** The Constant TYPE_SEARCHBAR_SELECTION_CHANGED. */
    public static final int TYPE_SEARCHBAR_SELECTION_CHANGED = 1 << 3;

    /**
     * The Constant TYPE_EXPANSION_HEADER.
     */
    public static final int TYPE_EXPANSION_HEADER = 1 << 4;

    /** The PINS_SEARCHBAR_FILTER_DATA_KEY. */
    @NonNull
    public static final String PINS_SEARCHBAR_FILTER_DATA_KEY = "pinsSearchBarFilterIdKey";

    /** The type. */
    public final int type;

    /** The originator. */
    public final @Nullable Object originator;

    /** The object that needs to be passed on. */
    public final @Nullable Object object;

    /**
     * Constructs the event.
     *
     * @param type
     *            the type
     * @param originator
     *            the originator
     * @param object
     *            the object
     */
    protected UiEvent(int type, @Nullable Object originator, @Nullable Object object) {
        // Protected, so events are created through Builder.
        super();
        // The type constants are distinct bits (1, 2, 4, 8, 16), so several can be combined with |
        // in one int and tested with &.
        this.type = type;
        this.originator = originator;
        this.object = object;
    }

    /**
     * The Class Builder.
     */
    public static class Builder {

        /** The type. */
        private int type;

        /** The originator. */
        private Object originator;

        /** The object. */
        private Object object;

        /**
         * Instantiates a new builder.
         *
         * @param type
         *            the type
         */
        public Builder(int type) {
            // The type is fixed when the builder is created; there is no setter for it.
            this.type = type;
        }

        /**
         * Sets the originator.
         *
         * @param originator
         *            the originator
         * @return the builder
         */
        public @NonNull Builder setOriginator(@Nullable Object originator) {
            this.originator = originator;
            return this;
        }

        /**
         * Sets the object.
         *
         * @param object
         *            the object
         * @return the builder
         */
        public @NonNull Builder setObject(@Nullable Object object) {
            this.object = object;
            return this;
        }

        /**
         * Builds the {@link UiEvent}.
         *
         * @return the ui event
         */
        public @NonNull UiEvent build() {
            // Originator and object stay null unless set. Each call builds a new event from the
            // builder's current values, so one builder can produce several events.
            return new UiEvent(type, originator, object);
        }
    }
}
