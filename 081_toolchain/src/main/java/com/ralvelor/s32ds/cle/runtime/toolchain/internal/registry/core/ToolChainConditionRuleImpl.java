/*
 * Holds one toolchain condition rule as plain mutable fields. The toolchain is fixed at
 * construction, and device id, family and core id start as empty strings until a setter replaces
 * them. The activator fills either the device id or the family and core id, never both.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolchainConditionRule;

public class ToolChainConditionRuleImpl implements ToolchainConditionRule {

	 private String deviceId;
	 private String toolChain;
	 private String family;
	 private String coreId;

    public ToolChainConditionRuleImpl(String toolChain) {
    	this.toolChain = toolChain;
    	this.deviceId = "";
    	this.family = "";
    	this.coreId = "";
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getToolChain() {
		return toolChain;
	}

	public String getFamily() {
		return family;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	@Override
	public void setCoreId(String coreId) {
		this.coreId = coreId;		
	}

	@Override
	public String getCoreId() {
		return coreId;
	}

}
