/*
 * Object security variant stored under the YAML key "pin_interrupt_security" that contributes no
 * extra child YAML nodes of its own.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;

import java.util.List;

public class StorageTeePinInterruptSecurity extends AStorageTeeObjectSecurity {

	@Override
	protected void addUnderlyingYaml(List<IYamlStorable> storable) {
		// no underlying YAML
	}

	@Override
	protected String getYamlId() {
		return "pin_interrupt_security";
	}

}
