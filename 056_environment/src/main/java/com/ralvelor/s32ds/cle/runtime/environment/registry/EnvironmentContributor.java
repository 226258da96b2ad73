/*
 * Callback handed an EnvironmentRegistry so an implementer can contribute environments.
 */
package com.ralvelor.s32ds.cle.runtime.environment.registry;

public interface EnvironmentContributor {

	void contribute(EnvironmentRegistry registry);

}
