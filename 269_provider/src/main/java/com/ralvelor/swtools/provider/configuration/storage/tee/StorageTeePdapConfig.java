/*
 * RDC checker config variant whose YAML node uses the key "pdap".
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

public class StorageTeePdapConfig extends AStorageTeeRdcCheckerConfig {

	@Override
	protected String getYamlId() {
		return "pdap";
	}

}
