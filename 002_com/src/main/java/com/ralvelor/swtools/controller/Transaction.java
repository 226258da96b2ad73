/*
 * Tracks the nesting depth of running work and buffers what that work produces: events, the most
 * recent dirty request and a regenerate flag. The owner reads these after the outermost run
 * returns; nothing is ever cleared, so each outermost transaction needs a fresh instance.
 */
package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Transaction {
    
    /**
     * Nesting depth, incremented around each run, so the transaction counts as running while any
     * run is still on the stack.
     */
    private int level = 0;
    @NonNull private Collection<@NonNull ToolEvent> eventsCache = new ArrayList<>();
    @Nullable private DirtyRequest dirtyRequestCache = null;
    private boolean regenerateCode = false;
    
    @NonNull private static final Logger LOGGER = LogManager.getLogger(Transaction.class);
    
    public void run(Runnable runnable) {
        level++;
        try {
            runnable.run();
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and swallowed, so the caller carries on
            // and still flushes what was buffered.
            LOGGER.log(Level.SEVERE, "Executing of transaction failed.", e);
        } finally {
            // Decrementing in finally keeps the depth balanced even when the work throws.
            level--;
        }
    }
    
    public @NonNull Collection<@NonNull ToolEvent> getEventsToFire() {
        return CollectionsUtils.unmodifiableCollection(eventsCache);
    }
    
    public void addEvent(@NonNull ToolEvent event) {
        eventsCache.add(event);
    }
    
    public void setDirtyRequest(@NonNull DirtyRequest request) {
        // Overwrites any earlier request; only the last one is applied.
        dirtyRequestCache = request;
    }
    
    public @Nullable DirtyRequest getDirtyRequest() {
        return dirtyRequestCache;
    }
    
    public void requestRegenerateCode() {
        regenerateCode = true;
    }
    
    public boolean shouldRegenerateCode() {
        return regenerateCode;
    }
    
    public boolean isRunning() {
        if (level != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public <T> @NonNull Optional<T> run(@NonNull Supplier<T> supplier) {
        @Nullable T result = null;
        level++;
        try {
            result = supplier.get();
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Executing of transaction failed.", e);
        } finally {
            level--;
        }
        // A null result and a failed run both give an empty Optional.
        return result == null ? Optional.empty() : Optional.of(result);
    }
    
}
