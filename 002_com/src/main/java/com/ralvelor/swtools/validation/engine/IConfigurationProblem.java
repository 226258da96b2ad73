/*
 * A problem tied to a configuration, adding accessors for the named tool and the dependencies
 * configuration, both declared non-null.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;

public interface IConfigurationProblem extends IBaseProblem {

    @NonNull
    INamedTool getTool();

    @NonNull
    IDependenciesConfiguration getConfiguration();
}
