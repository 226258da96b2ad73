/*
 * Receives a view's result: usable data, an empty result with a message, or failure.
 */
package com.ralvelor.s32ds.tad.common.model;

import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;

public interface IDataListener {

    void dataReady(TadFactoryData data);

    void dataEmpty(TadFactoryData data);

    void dataCorrupted();

}
