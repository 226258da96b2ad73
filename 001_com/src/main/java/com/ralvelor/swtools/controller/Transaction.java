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

/**
 * Class for holding data being send in a transaction.
 */
public class Transaction {

    /** Nesting level of the transaction. */
    private int level = 0;

    /** Cache for holding all events being send in transaction. */
    @NonNull
    private Collection<@NonNull ToolEvent> eventsCache = new ArrayList<>();

    /**
     * Cache for holding request constructor for a dirty state of the configuration.
     */
    @Nullable
    private DirtyRequest dirtyRequestCache = null;

    /** The Constant LOGGER. */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Transaction.class);

    /**
     * Run transaction.
     *
     * @param runnable
     *            the runnable with transaction.
     */
    public void run(final Runnable runnable) {
        // The level counts nesting depth. The finally block restores it even on failure, so
        // isRunning turns false after the outermost run.
        level++;
        try {
            runnable.run();
        } catch (final Throwable e) {
            LOGGER.log(Level.SEVERE, "Executing of transaction failed.", e);
        } finally {
            level--;
        }
    }

    /**
     * Gets the events to fire.
     *
     * @return the events to fire
     */
    public @NonNull Collection<@NonNull ToolEvent> getEventsToFire() {
        // This is a read-only view of the live cache, so events added later show through it.
        return CollectionsUtils.unmodifiableCollection(eventsCache);
    }

    /**
     * Adds an event to process when transaction is finished.
     *
     * @param toolEvent
     *            Event to process.
     */
    public void addEvent(@NonNull final ToolEvent toolEvent) {
        eventsCache.add(toolEvent);
    }

    /**
     * Sets dirty request which will set configuration data set as dirty when transaction is finished.
     *
     * @param dirtyRequest
     *            Dirty request
     */
    public void setDirtyRequest(@NonNull final DirtyRequest dirtyRequest) {
        // Overwrites any earlier request, so only the last one in a transaction is applied.
        this.dirtyRequestCache = dirtyRequest;
    }

    /**
     * Gets the dirty request.
     *
     * @return Dirty request.
     */
    public @Nullable DirtyRequest getDirtyRequest() {
        return this.dirtyRequestCache;
    }

    /**
     * Checks if is running.
     *
     * @return true, if is running
     */
    public boolean isRunning() {
        if (level != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Run transaction.
     *
     * @param supplier
     *            the supplier with transaction.
     * @return Optional which contains value returned from Supplier or empty Optional if some error occurred.
     */
    public <T> @NonNull Optional<T> run(@NonNull final Supplier<T> supplier) {
        @Nullable
        T result = null;
        level++;
        try {
            result = supplier.get();
        } catch (final Throwable e) {
            LOGGER.log(Level.SEVERE, "Executing of transaction failed.", e);
        } finally {
            level--;
        }
        // A null result and a failure both give an empty Optional, and callers cannot tell them
        // apart.
        return result == null ? Optional.empty() : Optional.of(result);
    }

}
