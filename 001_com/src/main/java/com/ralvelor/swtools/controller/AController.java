package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Abstract class which implements common methods for manipulation with listeners and transactions.
 *
 */
public abstract class AController implements IController {

    /** The listeners. */
    @NonNull
    private final Map<IEventListener, Integer> listeners = new LinkedHashMap<>();

    /** The transaction. */
    @NonNull
    private Transaction transaction = new Transaction();

    /** Post actions of nested transaction calls, run after the outermost transaction. */
    @NonNull
    private List<Runnable> postActions = new ArrayList<>();

    /**
     * Adds a listener.
     *
     * @param eventTypes
     *            the event types
     * @param listener
     *            the listener
     */
    @Override
    public void addListener(final int eventTypes, @NonNull final IEventListener listener) {
        // Adding a listener that is already registered ORs the new types into its mask. The entry
        // stays at its first position in the map, so notification order stays the order of first
        // registration. Example: add(0x1) and then add(0x4) leave a mask of 0x5.
        Integer mask = listeners.get(listener);
        if (mask == null) {
            mask = eventTypes;
        } else {
            mask |= eventTypes;
        }
        listeners.put(listener, mask);
    }

    /**
     * Removes a listener.
     *
     * @param eventTypes
     *            the event types
     * @param listener
     *            the listener
     */
    @Override
    public void removeListener(final int eventTypes, @NonNull final IEventListener listener) {
        // Only the given type bits are cleared. A listener that was never added is ignored.
        Integer mask = listeners.get(listener);
        if (mask != null) {
            mask &= ~eventTypes;
            // Remove the entry once no bits remain, because fireListeners calls every entry, even
            // one whose filtered list is empty. Example: mask 0x5 minus 0x1 keeps 0x4; minus 0x4
            // as well drops the listener.
            if (mask == 0) {
                listeners.remove(listener);
            } else {
                listeners.put(listener, mask);
            }
        }
    }

    /**
     * Removes a listener.
     *
     * @param listener
     *            the listener
     */
    @Override
    public void removeListener(@NonNull final IEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Method which tries to notify <b>listeners</b>. <br>
     * Listeners are called only if transaction is not being done. Otherwise one event per object is stored for
     * performing later.
     *
     * @param event
     *            event associated with this notification.
     */
    @Override
    public void fireListeners(@NonNull final ToolEvent event) {
        this.fireListeners(CollectionsUtils.asList(event));
    }

    /**
     * Set configuration in provided {@link ISharedConfiguration configuration} as dirty.<br>
     * Setting dirty to true in the provided configuration influences whether a configuration change needs to be saved
     * or not.
     *
     * @param currentSharedConfig
     *            current shared configuration with information about configuration changes
     * @param toolName
     *            the name of the tool that caused the change
     * @param source
     *            object which caused the configuration change
     * @param actionLabel
     *            label of the configuration change (action label)
     * @param reason
     *            reason of the configuration change
     */
    protected void setDirty(@NonNull final ISharedConfiguration currentSharedConfig, @NonNull final String toolName,
            @NonNull final Object source, @Nullable final String actionLabel,
            final IConfigChangeContext.@NonNull ConfigChangeType reason) {
        // Inside a transaction only the latest request is kept, since setDirtyRequest overwrites.
        // It is applied after the outermost transaction has fired its listeners.
        final DirtyRequest request = new DirtyRequest(currentSharedConfig, toolName, source, actionLabel, reason);
        if (!this.isTransactionRunning()) {
            request.setDirty();
        } else {
            this.transaction.setDirtyRequest(request);
        }
    }

    /**
     * Fire listeners.
     *
     * @param events
     *            the events
     */
    @Override
    public void fireListeners(@NonNull final Collection<@NonNull ToolEvent> events) {
        if (!transaction.isRunning()) {
            // Iterate over a copy so that a listener can add or remove listeners from handle
            // without a ConcurrentModificationException on the map.
            for (final Map.Entry<IEventListener, Integer> entry : new ArrayList<>(listeners.entrySet())) {
                final IEventListener listener = entry.getKey();
                final Integer mask = entry.getValue();
                // Each listener gets only the events matching its mask. The list may be empty, and
                // handle is still called.
                final List<@NonNull ToolEvent> eventsForListener = events.stream()
                        .filter(x -> ((mask & x.type) != 0)).collect(CollectorsUtils.toList());
                try {
                    listener.handle(eventsForListener);
                } catch (final ExpressionException ex) {
                    ex.log();
                }
            }
        } else {
            // Queued unfiltered. Masks are applied when the outermost transaction ends, after
            // mergeEvents.
            events.forEach(x -> transaction.addEvent(x));
        }
    }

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
    @Override
    public void runTransaction(@NonNull final Runnable runnable) {
        this.runTransaction(runnable, null);
    }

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
     * @param postAction
     *            Runnable which should be run after outermost transaction and after all events will be merged and
     *            fired.
     */
    public void runTransaction(@NonNull final Runnable runnable, @Nullable final Runnable postAction) {
        // A nested call shares the open transaction, so its events and dirty request join the
        // outer ones.
        if (transaction.isRunning()) {
            transaction.run(runnable);
            if (postAction != null) {
                postActions.add(postAction);
            }
        } else {
            // A fresh Transaction drops the events and dirty request of the previous outermost
            // run. The firing below works only because run has already dropped the level back to
            // zero; otherwise the events would just be queued again.
            transaction = new Transaction();
            final List<Runnable> pending = new ArrayList<>();
            postActions = pending;
            transaction.run(runnable);
            // fire listeners and merge events at the end of
            // outermost transaction
            fireListeners(mergeEvents(transaction.getEventsToFire()));
            // Dirty marking happens after listeners are notified, and even when the body failed,
            // because run logs the failure and does not rethrow it.
            final DirtyRequest dirtyRequest = this.transaction.getDirtyRequest();
            if (dirtyRequest != null) {
                dirtyRequest.setDirty();
            }
            // Post actions of nested calls run here, after the outermost transaction, in call order.
            pending.forEach(Runnable::run);
            if (postAction != null) {
                postAction.run();
            }
        }
    }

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
    @Override
    public <T> Optional<T> runTransaction(@NonNull final Supplier<T> supplier) {
        return this.runTransaction(supplier, null);
    }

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
     * @param postAction
     *            Runnable which should be run after outermost transaction and after all events will be merged and
     *            fired.
     * @return Optional which contains value returned from Supplier or empty Optional if some error occurred.
     */
    public <T> @NonNull Optional<T> runTransaction(@NonNull final Supplier<T> supplier,
            @Nullable final Runnable postAction) {
        final Optional<T> result;
        if (transaction.isRunning()) {
            result = transaction.run(supplier);
            if (postAction != null) {
                postActions.add(postAction);
            }
        } else {
            transaction = new Transaction();
            final List<Runnable> pending = new ArrayList<>();
            postActions = pending;
            result = transaction.run(supplier);
            // fire listeners and merge events at the end of
            // outermost transaction
            fireListeners(mergeEvents(transaction.getEventsToFire()));
            final DirtyRequest dirtyRequest = this.transaction.getDirtyRequest();
            if (dirtyRequest != null) {
                dirtyRequest.setDirty();
            }
            pending.forEach(Runnable::run);
            if (postAction != null) {
                postAction.run();
            }
        }
        return result;
    }

    /**
     * Merge multiple events for same (object, originator) pair into one event.
     *
     * @param events
     *            Events to merge.
     * @return Merged events.
     */
    @Override
    public @NonNull Collection<@NonNull ToolEvent> mergeEvents(@NonNull final Collection<@NonNull ToolEvent> events) {
        // The key is (object, originator, true). The third element is always true, so grouping
        // depends only on the first two.
        final Map<@NonNull Triplet<@Nullable Object, @Nullable Object, @NonNull Boolean>, ToolEvent> groupsToMerge = new HashMap<>();
        events.forEach(x -> {
            final Triplet<@Nullable Object, @Nullable Object, @NonNull Boolean> eventTriplet = new Triplet<>(x.object,
                    x.originator, true);
            ToolEvent toolEvent = groupsToMerge.get(eventTriplet);
            if (toolEvent != null) {
                // The types are ORed together. Example: 0x1 and 0x4 for the same pair become one
                // event of type 0x5. Only type, object and originator are set on the merged event.
                final int newType = toolEvent.type | x.type;
                groupsToMerge.put(eventTriplet, new ToolEvent.Builder(newType)
                        .setObject(x.object).setOriginator(x.originator).build());
            } else {
                groupsToMerge.put(eventTriplet, x);
            }
        });
        // The HashMap does not keep input order, so merged events come out in no particular order.
        return groupsToMerge.values().stream().filter(Objects::nonNull).collect(CollectorsUtils.toList());
    }

    /**
     * Is transaction running?
     *
     * @return True, if transaction is running.
     */
    public boolean isTransactionRunning() {
        return this.transaction.isRunning();
    }

}
