package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps at most one state per group ID, in arrival order. CLEAR and CLEAR_KEEP_SPECIAL remove
 * states instead of being stored.
 */
public class DrawState {

    public enum State {// @formatter:off
        //********** Appearance group 
        // drawable or active
        APPEARANCE_ACTIVE(0),
        // not drawable / not active              
        APPEARANCE_INACTIVE(0),
        // no modification (normal drawing)              
        APPEARANCE_NORMAL(0),
        //********** Status group
        STATUS_FINE(1),
        STATUS_ERROR(1), // whether should be drawn in red
        STATUS_DISABLED(1), // whether should be drawn in gray
        STATUS_UNAVAILABLE(1), // whether the symbol is available (e.g. COSTDOWN)
        //********** special commands
        // clear the attributes
        CLEAR(Integer.MAX_VALUE - 1),                 // CLEAR must have a higher group id than all flags it clears
        // change to the SELECT_FLAG color
        SELECTED_FLAG(Integer.MAX_VALUE - 2),         // SELECTED_FLAG must have higher group id than regular flags but lower than CLEAR
        BOUNDARY_SELECTED_FLAG(Integer.MAX_VALUE -2), // BOUNDARY_SELECTED_FLAG must have the same id as SELECTED_FLAG k.t. a state is overwritten
        // clear the attributes but keep SELECT flag
        CLEAR_KEEP_SPECIAL(Integer.MAX_VALUE - 3),    // CLEAR_KEEP_SPECIAL must have higher group id than regular flags but lower than CLEAR and SELECTED_FLAG
        // mark boundary symbols
        BOUNDARY_FLAG(Integer.MAX_VALUE);             // BOUNDARY_FLAG must have the highest group id

        // @formatter:on

        private int mGroupID;

        State(int groupID) {
            mGroupID = groupID;
        }

        public int getGroupID() {
            return mGroupID;
        }
    }

    private List<@NonNull State> mStates;

    public DrawState() {
        mStates = new ArrayList<State>();
    }

    public void update(State state) {
        int stateGroupID = state.getGroupID();
        // CLEAR drops every group below it, so only BOUNDARY_FLAG survives. CLEAR_KEEP_SPECIAL
        // drops appearance and status states but keeps both selection flags and BOUNDARY_FLAG.
        if (state.equals(State.CLEAR) || state.equals(State.CLEAR_KEEP_SPECIAL)) {
            Iterator<State> iterator = mStates.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getGroupID() < stateGroupID) {
                    iterator.remove();
                }
            }
        } else {
            Iterator<State> iterator = mStates.iterator();
            while (iterator.hasNext()) {
                // A new state replaces any state in its group: STATUS_ERROR replaces STATUS_FINE,
                // and SELECTED_FLAG and BOUNDARY_SELECTED_FLAG replace each other. It is then
                // appended last.
                if (iterator.next().getGroupID() == stateGroupID) {
                    iterator.remove();
                }
            }
            mStates.add(state);
        }
    }

    /**
     * The live list, not a copy.
     */
    public Collection<@NonNull State> get() {
        return mStates;
    }

}
