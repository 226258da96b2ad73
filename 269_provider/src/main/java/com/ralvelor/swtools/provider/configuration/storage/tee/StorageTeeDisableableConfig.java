/*
 * Base for configs that carry an enabled flag; Simple XML reads the flag from the "enabled"
 * attribute. It gives subclasses a template for YAML conversion: they override getYamlId,
 * createYamlStorable and loadYamlConvertible. The final fillYamlStorable and
 * updateFromYamlStorable fix the wrapping and the key check around those hooks.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Attribute;

public class StorageTeeDisableableConfig implements IYamlConvertible
{

	// Constant value used for the generation of the software tools config file (Yaml)
	private static final String DISABLEABLE_CONFIG = "disableable_config";
	public static final String ENABLED_ID = "enabled";

	@Attribute(name = ENABLED_ID)
	protected boolean enabled;

	public StorageTeeDisableableConfig()
	{
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	protected String getYamlId()
	{
		return DISABLEABLE_CONFIG;
	}

	protected List<IYamlStorable> createYamlStorable()
	{
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
		storable.add(new YamlStorableValue(ENABLED_ID, Boolean.toString(isEnabled())));
		return storable;
	}

	public final void fillYamlStorable(IYamlStorable yaml)
	{
		// Wraps whatever createYamlStorable returns in one list named by getYamlId, so a subclass
		// changes the key or the contents only through those two methods.
		yaml.addYamlChild(new YamlStorableList<IYamlStorable>(getYamlId(), createYamlStorable(), false));
	}

	protected boolean loadYamlConvertible(Collection<IYamlStorable> children)
	{
		boolean enabledLoc = false;
		for (IYamlStorable childYaml : children)
		{
			if (childYaml instanceof YamlStorableValue)
			{
				if (childYaml.getYamlId().equals(ENABLED_ID))
				{
					// Boolean.parseBoolean gives true only for "true", ignoring case, so "yes" or
					// "1" load as false. A missing key also resets the flag to false rather than
					// keeping it.
					enabledLoc = Boolean.parseBoolean(childYaml.getYamlValue());
				}
			}
		}
		setEnabled(enabledLoc);
		return true;
	}

	public final boolean updateFromYamlStorable(IYamlStorable yaml)
	{
		// A node whose key differs from getYamlId is rejected with false before anything is
		// loaded, leaving the object unchanged.
		if (!yaml.getYamlId().equals(getYamlId()))
		{
			return false;
		}

		return loadYamlConvertible(YamlStorableHelper.getChildrenAndSkipMapLayer(yaml));
	}

	@Override
	public int hashCode()
	{
		// Uses the Boolean hash, so the result is 1231 when enabled and 1237 when not.
		return Boolean.valueOf(enabled).hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a plain
		// StorageTeeDisableableConfig, even with the same flag.
		if (getClass() != obj.getClass())
			return false;
		StorageTeeDisableableConfig other = (StorageTeeDisableableConfig) obj;
		if (enabled != other.enabled)
			return false;
		return true;
	}
}
