/*
 * Supplies the AHBSC configuration's name "ahb" for both XML and YAML. Its save and load hooks add
 * or read no extra children of their own.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.Collection;

import org.simpleframework.xml.Root;

/**
 * The AHBSC configuration.
 *
 */
@Root(name = "ahb", strict=false)
public class StorageTeeAhbsc extends AStorageTeeAhbscBase
{
	public static final String	AHBSC_ID				= "ahb";
	
	@Override
	protected String getYamlId() {
		return AHBSC_ID;
	}

	/**
	 * Subclasses such as StorageTeeAhbscRwx override this hook and the load hook to carry their
	 * own lists.
	 */
	@Override
	protected void saveToYaml(YamlStorableList<IYamlStorable> yamlStorable) {
		// nothing to do
	}

	@Override
	protected void loadFromYaml(Collection<IYamlStorable> yamlChildren) {
		// nothing to do
	}

}
