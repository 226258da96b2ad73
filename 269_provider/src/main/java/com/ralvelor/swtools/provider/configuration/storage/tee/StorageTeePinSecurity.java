/*
 * Object security variant stored under the YAML key "pin_security"; it adds no child YAML nodes of
 * its own, and its non-strict XML root skips unknown content.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeePinSecurity extends AStorageTeeObjectSecurity {

	@Override
	protected void addUnderlyingYaml(List<IYamlStorable> storable) {
		// no underlying YAML
	}

	@Override
	protected String getYamlId() {
		return "pin_security";
	}

}
