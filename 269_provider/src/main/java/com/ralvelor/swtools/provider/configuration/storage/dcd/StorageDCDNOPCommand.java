/*
 * A no-op DCD command with only the inherited common attributes, written as nop_command, with
 * width and action omitted from YAML.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;

import org.simpleframework.xml.Root;

@Root(name = "nop_command", strict = false)
@YamlConfiguration(properties= {
		@YamlConfigProperty(name = "width", ignore=true),
		@YamlConfigProperty(name = "action", ignore=true)
})
/** Command group for the DCDx utility. */
public class StorageDCDNOPCommand extends StorageDCDCommonAttributes {

	@SuppressWarnings("nls")
	public StorageDCDNOPCommand() {
		this.id = "";
	}

}
