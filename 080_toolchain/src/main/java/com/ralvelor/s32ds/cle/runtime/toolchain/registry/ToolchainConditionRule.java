/*
 * A rule with settable device id, family and core id, plus a toolchain value that can only be
 * read.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

public interface ToolchainConditionRule {

	void setDeviceId(String deviceId);

	void setFamily(String family);

	void setCoreId(String coreId);

	String getDeviceId();
	String getToolChain();
	String getFamily();
	String getCoreId();


}
