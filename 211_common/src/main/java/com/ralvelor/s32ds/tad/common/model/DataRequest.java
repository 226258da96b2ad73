/*
 * Deferred task stamped with the ticket current when it was created.
 */
package com.ralvelor.s32ds.tad.common.model;

public abstract class DataRequest {

    protected final int ticketNum;

    public DataRequest(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public abstract void execute();

    /**
     * Exact match only; any newer ticket marks the request stale.
     */
    public boolean isTicketValid(int ticketNum) {
        return this.ticketNum == ticketNum;
    }

}
