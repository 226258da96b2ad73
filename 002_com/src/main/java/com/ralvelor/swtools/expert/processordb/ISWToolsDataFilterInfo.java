package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Keyword view of a data item, used for simple filtering.
 */
public interface ISWToolsDataFilterInfo {

    /**
     * Does any of the keywords match the specified predicate?<br>
     * <b>Note:</b> provided for simple processor keywords collection matching
     *
     * @param predicate
     *            the predicate to test the key words with
     * @return true if any key word matches
     */
    default boolean isAnyKeyWordMatch(final @NonNull Predicate<@NonNull String> predicate) {
        // Stops at the first match. Returns false when there are no keywords.
        return getKeyWords().stream().anyMatch(predicate);
    }

    /**
     * Returns the key words describing things like the processor id, series
     *
     * @return the key words
     */
    @NonNull
    Collection<@NonNull String> getKeyWords();
}
