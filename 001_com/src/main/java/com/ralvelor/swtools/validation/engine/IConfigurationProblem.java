package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;

/***
 * Problem related to a tool and its configuration.
 */
public interface IConfigurationProblem extends IBaseProblem {

	/**
	 * The tool and configuration this problem belongs to.
	 */
	public INamedTool getTool();

	public IDependenciesConfiguration getConfiguration();

}
