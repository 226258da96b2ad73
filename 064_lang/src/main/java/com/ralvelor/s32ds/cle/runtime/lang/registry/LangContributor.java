/*
 * Lets a component add its descriptors to a given LangRegistry.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry;

public interface LangContributor {

	public void contribute(LangRegistry registry);

}
