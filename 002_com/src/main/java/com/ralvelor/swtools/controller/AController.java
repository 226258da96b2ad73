/*
 * Keeps a per-listener bitmask of event types and sends each listener only the events whose type
 * bits match its mask. While a transaction runs, events, a dirty request and a code-regeneration
 * request are held in the Transaction rather than acted on. When the outermost transaction ends,
 * they are applied in order: merged events, the dirty request, regeneration, then post actions.
 * Subclasses supply the actual generation by overriding regenerateCode.
 */
package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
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

public abstract class AController implements IController {
    
    /**
     * LinkedHashMap keeps first-registration order, so events reach listeners in the order they
     * were first added; the value is the OR of all subscribed event-type bits.
     */
    @NonNull private final Map<IEventListener, Integer> listeners = new LinkedHashMap<>();
    
    @NonNull private Transaction transaction = new Transaction();
    
    /** Post actions of nested transaction calls, run after the outermost transaction. */
    @NonNull private List<Runnable> postActions = new ArrayList<>();
    
    @Override
    public void addListener(int eventTypes, @NonNull IEventListener listener) {
        // Repeated registration widens the mask instead of adding a second entry, e.g. adding with
        // 0b01 and then 0b10 stores 0b11; re-putting an existing key keeps its original position.
        Integer mask = listeners.get(listener);
        if (mask == null) {
            mask = eventTypes;
        } else {
            mask |= eventTypes;
        }
        listeners.put(listener, mask);
    }
    
    @Override
    public void removeListener(int eventTypes, @NonNull IEventListener listener) {
        Integer mask = listeners.get(listener);
        if (mask != null) {
            // Clears only the given bits, e.g. 0b11 with 0b01 removed leaves 0b10; an entry whose
            // mask reaches zero is dropped so it no longer appears in dispatch.
            mask &= ~eventTypes;
            if (mask == 0) {
                listeners.remove(listener);
            } else {
                listeners.put(listener, mask);
            }
        }
    }
    
    @Override
    public void removeListener(@NonNull IEventListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    public void handleEvent(@NonNull ToolEvent event) {
        handleEvents(CollectionsUtils.asList(event));
    }
    
    /**
     * Regenerates code if code preview is enabled or the tool runs headless.
     */
    public void requestRegenerateCode() {
        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        if (sharedConfiguration.getPreferences().isCodePreviewEnabled() || SWToolsProperties.isHeadlessOn()) {
            regenerateCode();
        }
    }
    
    /**
     * Override this to implement code regeneration.
     */
    public void regenerateCode() {}
    
    protected void requestCodeGeneration() {
        // Inside a transaction the request is only recorded, so it happens at most once when the
        // outermost transaction finishes.
        if (!isTransactionRunning()) {
            requestRegenerateCode();
        } else {
            transaction.requestRegenerateCode();
        }
    }
    
    protected void setDirty(
            @NonNull ISharedConfiguration currentSharedConfig,
            @NonNull String toolName,
            @NonNull Object source,
            @Nullable String actionLabel,
            IConfigChangeContext.@NonNull ConfigChangeType reason) {
        DirtyRequest request = new DirtyRequest(currentSharedConfig, toolName, source, actionLabel, reason);
        // Outside a transaction the dirty state is applied at once; otherwise the request is
        // handed to the transaction and applied after the outermost one ends.
        if (!isTransactionRunning()) {
            request.setDirty();
        } else {
            transaction.setDirtyRequest(request);
        }
    }
    
    @Override
    public void handleEvents(@NonNull Collection<@NonNull ToolEvent> events) {
        if (!transaction.isRunning()) {
            // Iterating a copy lets a listener add or remove listeners from within handle without
            // breaking this loop.
            for (var entry : new ArrayList<>(listeners.entrySet())) {
                IEventListener listener = entry.getKey();
                int mask = entry.getValue();
                List<@NonNull ToolEvent> eventsForListener = new ArrayList<>();
                for (ToolEvent event : events) {
                    // A listener gets an event when any bit overlaps, e.g. mask 0b10 and event
                    // type 0b11 give 0b10, so it is delivered; listeners with no matching events
                    // are not called.
                    if ((mask & event.type) != 0) {
                        eventsForListener.add(event);
                    }
                }
                try {
                    if (!eventsForListener.isEmpty()) {
                        listener.handle(eventsForListener);
                    }
                } catch (ExpressionException ex) {
                    ex.log();
                }
            }
        } else {
            // Events raised during a transaction are queued and only dispatched, after merging, by
            // the outermost transaction.
            events.forEach(x -> transaction.addEvent(x));
        }
    }
    
    @Override
    public void runTransaction(@NonNull Runnable runnable) {
        runTransaction(runnable, null);
    }
    
    public void runTransaction(@NonNull Runnable runnable, @Nullable Runnable postAction) {
        // A nested call runs inside the current transaction and flushes nothing. Its postAction
        // runs after the outermost transaction.
        if (transaction.isRunning()) {
            transaction.run(runnable);
            if (postAction != null) {
                postActions.add(postAction);
            }
        } else {
            // A fresh Transaction per outermost call keeps events, dirty requests and regeneration
            // flags from a previous transaction out of this one.
            transaction = new Transaction();
            final List<Runnable> pending = new ArrayList<>();
            // The local reference matters because a post action that starts a new outermost
            // transaction replaces the field; the loop below still runs exactly the list collected
            // here.
            postActions = pending;
            transaction.run(runnable);
            // Listeners see the merged events before the dirty state is set and code regenerated,
            // and every post action runs last, nested ones before this call's own.
            handleEvents(mergeEvents(transaction.getEventsToFire()));
            final DirtyRequest dirtyRequest = transaction.getDirtyRequest();
            if (dirtyRequest != null) {
                dirtyRequest.setDirty();
            }
            if (transaction.shouldRegenerateCode()) {
                requestRegenerateCode();
            }
            pending.forEach(Runnable::run);
            if (postAction != null) {
                postAction.run();
            }
        }
    }
    
    @Override
    public <T> Optional<T> runTransaction(@NonNull Supplier<T> supplier) {
        return runTransaction(supplier, null);
    }
    
    public <T> @NonNull Optional<T> runTransaction(@NonNull Supplier<T> supplier, @Nullable Runnable postAction) {
        Optional<T> result;
        if (transaction.isRunning()) {
            // A nested call returns the supplier result straight away, while its events and
            // requests wait for the outermost transaction.
            result = transaction.run(supplier);
            if (postAction != null) {
                postActions.add(postAction);
            }
        } else {
            transaction = new Transaction();
            final List<Runnable> pending = new ArrayList<>();
            postActions = pending;
            result = transaction.run(supplier);
            handleEvents(mergeEvents(transaction.getEventsToFire()));
            final DirtyRequest dirtyRequest = transaction.getDirtyRequest();
            if (dirtyRequest != null) {
                dirtyRequest.setDirty();
            }
            if (transaction.shouldRegenerateCode()) {
                requestRegenerateCode();
            }
            pending.forEach(Runnable::run);
            if (postAction != null) {
                postAction.run();
            }
        }
        return result;
    }
    
    @Override
    public @NonNull Collection<@NonNull ToolEvent> mergeEvents(@NonNull Collection<@NonNull ToolEvent> events) {
        // Events are grouped by object and originator, as the third key part is always true; equal
        // keys are merged by OR-ing their types, e.g. types 0b001 and 0b100 for the same pair
        // become one event of type 0b101.
        Map<@NonNull Triplet<@Nullable Object, @Nullable Object, @NonNull Boolean>, ToolEvent> groupsToMerge =
                new HashMap<>();
        events.forEach(x -> {
            Triplet<@Nullable Object, @Nullable Object, @NonNull Boolean> eventTriplet =
                    new Triplet<>(x.object, x.originator, true);
            ToolEvent toolEvent = groupsToMerge.get(eventTriplet);
            if (toolEvent != null) {
                int newType = toolEvent.type | x.type;
                groupsToMerge.put(
                        eventTriplet,
                        new ToolEvent.Builder(newType).setObject(x.object).setOriginator(x.originator).build());
            } else {
                groupsToMerge.put(eventTriplet, x);
            }
        });
        // The result follows HashMap iteration order, not the order in which the events arrived.
        return groupsToMerge.values().stream().filter(Objects::nonNull).collect(CollectorsUtils.toList());
    }
    
    public boolean isTransactionRunning() {
        return transaction.isRunning();
    }
    
}
