/*
 * Wraps a security peripheral configuration as a script submodule and mirrors its nested domain
 * sub-configurations as a tree. The constructor recursively wraps each domain sub-config in a new
 * ScriptSubModule, so the whole tree is built once. The other getters delegate to the peripheral
 * or its trust model, and the checker and master views are new wrappers on every call.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckersConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMastersConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptSubModule;

import java.util.List;

public class ScriptSubModule implements IScriptSubModule {
	ISecurityPeripheralConfig securityPeripheralConfig;
	private List<IScriptSubModule> subModules;

	public ScriptSubModule(ISecurityPeripheralConfig securityPeripheralConfig) {
		this.securityPeripheralConfig = securityPeripheralConfig;
		// Recursion stops at configs without domain sub-configs. The tree is a snapshot, so
		// sub-configs added after construction do not appear.
		subModules = securityPeripheralConfig.getDomainSubConfigs()
				.stream()
				.<IScriptSubModule>map(ScriptSubModule::new)
				.collect(CollectorsUtils.toList());
	}

	@Override
	public String getSecurityType() {
		return securityPeripheralConfig.getTrustModel().getSecurityTypeStr();
	}

	@Override
	public int getDomainCount() {
		return securityPeripheralConfig.getTrustModel().getDomainCount();
	}

	@Override
	public int getEnabledDomainCount() {
		// Reads the count from the peripheral config itself, whereas getDomainCount reads it from
		// the trust model.
		return securityPeripheralConfig.getDomainsCount();
	}

	@Override
	public List<? extends IScriptChecker> getCheckers() {
		return securityPeripheralConfig.getAccessCheckers();
	}

	@Override
	public IScriptCheckersConfig getCheckersConfig() {
		return new ScriptCheckersConfig(securityPeripheralConfig);
	}

	@Override
	public IScriptMastersConfig getMastersConfig() {
		return new ScriptMastersConfig(securityPeripheralConfig);
	}

	@Override
	public List<IScriptSubModule> getSubModules() {
		return subModules;
	}
}
