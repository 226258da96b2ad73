package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Interface which defines methods which controller should implement.
 *
 */
public interface IController {

    /**
     * Adds a listener.
     *
     * @param eventType
     *            the event type
     * @param listener
     *            the listener
     */
    void addListener(int eventType, @NonNull IEventListener listener);

    /**
     * Removes a listener.
     *
     * @param eventType
     *            the event type
     * @param listener
     *            the listener
     */
    void removeListener(int eventType, @NonNull IEventListener listener);

    /**
     * Removes a listener.
     *
     * @param listener
     *            the listener
     */
    void removeListener(@NonNull IEventListener listener);

    /**
     * Method which tries to notify <b>listeners</b>. <br>
     * Listeners are called only if transaction is not being done. Otherwise one event per object is stored for
     * performing later.
     *
     * @param toolEvent
     *            event associated with this notification.
     */
    void fireListeners(@NonNull ToolEvent toolEvent);

    /**
     * Method which tries to notify <b>listeners</b>. <br>
     * Listeners are called only if transaction is not being done. Otherwise one event per object is stored for
     * performing later.
     *
     * @param events
     *            events associated with this notification.
     */
    void fireListeners(@NonNull Collection<@NonNull ToolEvent> events);

    /**
     * Creates and runs <b>transaction</b>. <br>
     * Listeners are not called before end of <b>transaction</b>.
     * <p>
     * If more than one event is notified for any object, it will be merged to one (using
     * {@link #mergeEvents(Collection) mergeEvents}).
     * </p>
     * <p>
     * Transactions can be nested, the listeners will be called at the end of outermost transaction.
     * </p>
     *
     * @param runnable
     *            Runnable which should be run in transaction.
     */
    void runTransaction(@NonNull Runnable runnable);

    /**
     * Creates and runs <b>transaction</b>. <br>
     * Listeners are not called before end of <b>transaction</b>.
     * <p>
     * If more than one event is notified for any object, it will be merged to one (using
     * {@link #mergeEvents(Collection) mergeEvents}).
     * </p>
     * <p>
     * Transactions can be nested, the listeners will be called at the end of outermost transaction.
     * </p>
     *
     * @param supplier
     *            provider of any result
     * @return Optional which contains value returned from Supplier or empty Optional if some error occurred.
     */
    <T> @NonNull Optional<T> runTransaction(@NonNull Supplier<T> supplier);

    /**
     * Merge multiple events for same (object, originator) pair into one event.
     *
     * @param events
     *            Events to merge.
     * @return Merged events.
     */
    @NonNull
    Collection<@NonNull ToolEvent> mergeEvents(@NonNull Collection<@NonNull ToolEvent> events);

}
