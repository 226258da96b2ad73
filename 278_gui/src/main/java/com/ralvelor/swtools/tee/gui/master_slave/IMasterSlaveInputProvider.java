/*
 * Gives label providers the grid's current master-slave input on demand.
 */
package com.ralvelor.swtools.tee.gui.master_slave;

public interface IMasterSlaveInputProvider {
    MasterSlaveInput getInput();
}
