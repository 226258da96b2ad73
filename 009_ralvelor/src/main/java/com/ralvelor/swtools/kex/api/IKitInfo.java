/*
 * Processor information extended with both a kit name and a board name.
 */
package com.ralvelor.swtools.kex.api;

public interface IKitInfo extends IProcessorInfo {

    public String getKitName();

    public String getBoardName();
}
