/*
 * Hook that receives a LangSdkRegistry to add descriptors to.
 */
package com.ralvelor.s32ds.cle.runtime.lang.sdk;

public interface LangSdkContributor {
	
	void contribute(LangSdkRegistry registry);
}
