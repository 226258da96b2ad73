/*
 * Configuration wrapper around a model object of type T, exposing that object and the config's id
 * and name.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;

public interface IModelConfigBase<T extends IModelBase> extends IProblematicConfig {

    T getModel();

    public String getId();

    public String getName();
}
