package com.ralvelor.swtools.tee.model.data.trust_model;

/**
 * This an extended ID reference interface
 */
public interface IModelBaseEx extends IModelBase {
}
