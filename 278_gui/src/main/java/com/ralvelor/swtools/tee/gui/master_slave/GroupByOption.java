/*
 * Lists how the grid can group its master columns, each option paired with an integer id.
 */
package com.ralvelor.swtools.tee.gui.master_slave;

public enum GroupByOption {
    GROUP_BY_SECURITY(0),
    GROUP_BY_MASTERS(1),
    GROUP_BY_NONE(-1);
    
    private final int id;
    
    private GroupByOption(int id) {
        this.id = id;
    }
    
    
    
    /**
     * Ids 0 and 1 map to their options; any other id, including -1, yields GROUP_BY_NONE.
     */
    public static GroupByOption fromId(int id) {
        switch(id) {
        case 0: return GROUP_BY_SECURITY;
        case 1: return GROUP_BY_MASTERS;
        default: return GROUP_BY_NONE;
        }
    }

    public int getId() {
        return id;
    }

}
