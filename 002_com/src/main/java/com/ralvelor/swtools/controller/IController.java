/*
 * Contract for registering listeners by event-type bitmask, delivering tool events, running work
 * as transactions and merging event batches.
 */
package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Supplier;

public interface IController {
    
    /**
     * eventTypes is a bit mask of the event types the listener wants delivered.
     */
    void addListener(int eventTypes, @NonNull IEventListener listener);
    
    /**
     * Removes only the given bits, while the single-argument overload unregisters the listener for
     * all types.
     */
    void removeListener(int eventTypes, @NonNull IEventListener listener);
    
    void removeListener(@NonNull IEventListener listener);
    
    /**
     * @deprecated use {@link #handleEvent(ToolEvent)} instead.
     */
    @Deprecated
    default void fireListeners(@NonNull ToolEvent event) {
        // Deprecated alias that only forwards to handleEvent.
        handleEvent(event);
    }
    
    void handleEvent(@NonNull ToolEvent event);
    
    /**
     * @deprecated use {@link #handleEvents(Collection)} instead.
     */
    @Deprecated
    default void fireListeners(@NonNull Collection<@NonNull ToolEvent> events) {
        // Deprecated alias that only forwards to handleEvents.
        handleEvents(events);
    }
    
    void handleEvents(@NonNull Collection<@NonNull ToolEvent> events);
    
    void runTransaction(@NonNull Runnable runnable);
    
    <T> @NonNull Optional<T> runTransaction(@NonNull Supplier<T> supplier);
    
    @NonNull Collection<@NonNull ToolEvent> mergeEvents(@NonNull Collection<@NonNull ToolEvent> events);
    
}
