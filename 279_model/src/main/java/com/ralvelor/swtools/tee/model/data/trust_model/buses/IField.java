/*
 * Bit range contract in which width is getTo minus getFrom, so 4..12 gives 8.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

public interface IField {

    int getFrom();

    int getTo();

    default int width() {
        return getTo() - getFrom();
    }
}
