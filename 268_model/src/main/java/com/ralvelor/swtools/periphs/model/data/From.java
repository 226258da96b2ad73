/*
 * Describes one from entry of an import: the id of a config set to import, an optional component
 * id, and an inherited if expression that conditions the entry. config_set_id is required when
 * reading XML. component_id may be absent, and then it stays null.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.AIfExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "from", strict = false)
public class From extends AIfExpr
{
	@Attribute(name = "config_set_id", required = true)
	private String configSetRefID;
	
	@Attribute(name = "component_id", required = false)
	@Nullable
	private String componentRefID;

	/**
	 * ifExpr may be null and is passed unchanged to AIfExpr.
	 */
	public From(String confSetID, @Nullable String compID, @Nullable String ifExpr)
	{
		super(ifExpr);
		this.configSetRefID = confSetID;
		this.componentRefID = compID;
	}

	@Deprecated
	protected From()
	{
		this("", null, null);
	}

	public String getConfigSetRefID()
	{
		return configSetRefID;
	}

	public @Nullable String getComponentRefID()
	{
		return componentRefID;
	}

	@Override
	public String toString()
	{
		// Ids that UtilsText.isEmpty reports as empty are printed as empty text.
		return getClass().getSimpleName() + " [" + super.toString() + "component_id" + "="
			+ (UtilsText.isEmpty(componentRefID) ? "" : componentRefID) + ", "
			+ "config_set_id" + "=" + (UtilsText.isEmpty(configSetRefID) ? "" : configSetRefID) + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + super.hashCode();
		result = prime * result + Objects.hashCode(componentRefID);
		result = prime * result + Objects.hashCode(configSetRefID);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		From other = (From) obj;
		// Runs only after the class check, so AIfExpr.equals compares the inherited if expressions
		// of two From objects of the same class.
		if(!super.equals(other))
			return false;
		if(!Objects.equals(componentRefID, other.componentRefID))
			return false;
		if(!Objects.equals(configSetRefID, other.configSetRefID))
			return false;
		return true;
	}
}
