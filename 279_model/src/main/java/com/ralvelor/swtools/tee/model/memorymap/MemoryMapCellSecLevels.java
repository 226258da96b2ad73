package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;

import java.util.Collection;
import java.util.List;

/**
 * Data structure which holds security levels for a certain cell represented by an address and an adjacent
 * {@link ISecurityLevelRwxState security level state}.
 * Used to determine which colors to use when displaying the cell.
 */
public class MemoryMapCellSecLevels {

    private final @Nullable ISecurityLevelRwxState secStateToDisplay;

    private final Collection<ISecurityLevelRwxState> allSecStates;

    /**
     * The single state is both the displayed state and the only entry in the comparison
     * collection.
     */
    public MemoryMapCellSecLevels(ISecurityLevelRwxState resultingState) {
        this.secStateToDisplay = resultingState;
        this.allSecStates = CollectionsUtils.unmodifiableList(CollectionsUtils.asList(resultingState));
    }

    /**
     * @param resultingState The current {@link ISecurityLevelRwxState security level state} to use for display color.
     * @param allowedSecLevelStates A collection of all states to which this state is supposed to be compared
     */
    public MemoryMapCellSecLevels(@Nullable ISecurityLevelRwxState resultingState, List<ISecurityLevelRwxState> allowedSecLevelStates) {
        // The displayed state may be null while the collection still holds states to compare
        // against. The list is handed back through getAllSecStates only in unmodifiable form.
        this.secStateToDisplay = resultingState;
        this.allSecStates = CollectionsUtils.unmodifiableList(allowedSecLevelStates);
    }

    public Collection<ISecurityLevelRwxState> getAllSecStates() {
        return this.allSecStates;
    }

    /**
     * Null is possible only through the two-argument constructor.
     */
    public @Nullable ISecurityLevelRwxState getSecLevelToDisplay() {
        return this.secStateToDisplay;
    }

}
