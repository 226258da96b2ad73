/*
 * Checker config variant whose YAML node uses the key "pac".
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

public class StorageTeePacConfig extends AStorageTeeXrdc2CheckerConfig {

	@Override
	protected String getYamlId() {
		return "pac";
	}

}
