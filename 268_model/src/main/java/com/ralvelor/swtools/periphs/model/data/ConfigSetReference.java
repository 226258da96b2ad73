/*
 * Represents a config set that points at another config set by a component and a set id, and maps
 * to the config_set_reference element through Simple XML. Identity, UI name, source and
 * description come from ConfigSet. The two reference attributes are added on top and take part in
 * equality and hashing along with the inherited state.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSetReference;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "config_set_reference", strict = false)
public class ConfigSetReference extends ConfigSet implements IConfigSetReference
{
	/**
	 * Both reference attributes default to the empty string, and they keep that value when the
	 * five-argument constructor is used.
	 */
	@Attribute(name = "config_component") private String component = "";
	@Attribute(name = "config_set_id") private String configSetId = "";
	
	@Deprecated
	public ConfigSetReference()
	{
		super();
	}
	
	public ConfigSetReference(String id, @Nullable String uiName, @Nullable String uiNameExpr, String source,
		@Nullable Description description, String component, String configSetId)
	{
		this(id, uiName, uiNameExpr, source, description);
		this.component = component;
		this.configSetId = configSetId;
	}
	
	public ConfigSetReference(String id, @Nullable String uiName, @Nullable String uiNameExpr, String source,
		@Nullable Description description)
	{
		super(id, uiName, uiNameExpr, source, description);
	}
	
	@Override
	public String getComponent()
	{
		return component;
	}
	
	@Override
	public String getConfigSetId()
	{
		return configSetId;
	}
	
	@Override
	public boolean equals(@Nullable Object obj)
	{
		if(!super.equals(obj))
			return false;
		assert obj != null;
		// The cast depends on ConfigSet.equals having already returned false for null and for
		// objects of another class.
		ConfigSetReference other = (ConfigSetReference) obj;
		if(!Objects.equals(component, other.component))
			return false;
		if(!Objects.equals(configSetId, other.configSetId))
			return false;
		return true;
	}
	
	@Override
	public int hashCode()
	{
		return super.hashCode() + Objects.hash(component, configSetId);
	}
}
