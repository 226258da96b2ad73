/*
 * Processor information extended with a board name.
 */
package com.ralvelor.swtools.kex.api;

public interface IBoardInfo extends IProcessorInfo {

    String getBoardName();
}
