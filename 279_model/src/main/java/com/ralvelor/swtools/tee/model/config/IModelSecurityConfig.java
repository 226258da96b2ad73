/*
 * Combines a model-backed config with a settable security level and declares no members of its
 * own.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;

public interface IModelSecurityConfig<T extends IModelBase> extends IModelConfigBase<T>, ISecurityLevelConfig {

}
