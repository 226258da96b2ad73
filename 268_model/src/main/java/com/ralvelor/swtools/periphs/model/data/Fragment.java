/*
 * Models a fragment element: an id, an apply_to target, an inherited if expression, a
 * for_elements_of attribute and Param children. Params are held in a LinkedHashMap keyed by param
 * id. Simple XML reads and writes them as an inline list through private accessors that convert
 * between the list and the map. Equality and hashing cover all attributes and the params map.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.AIfExpr;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Fixes the sequence in which the attributes are written when serializing.
 */
@Root(name = "fragment", strict = false)
@Order(attributes = { "id", "apply_to", "if_expr", "for_elements_of" })
public class Fragment extends AIfExpr implements IFragment
{
	private static final Logger LOGGER = LogManager.getLogger(Fragment.class);
	
	@Attribute(name = "id", required = false)
	private String id;
	
	@Attribute(name = "apply_to", required = false)
	private String applyTo;
	
	@Attribute(name = "for_elements_of", required = false)
	private String forElementsOf;
	
	// The map's insertion order follows document order, so the serialized list keeps params in the
	// order their ids first appeared.
	private LinkedHashMap<String, Param> params;
	
	public Fragment(String id, String applyTo, String ifExpr, String forElementsOf)
	{
		super(ifExpr);
		this.id = id;
		this.applyTo = applyTo;
		this.forElementsOf = forElementsOf;
		params = new LinkedHashMap<String, Param>();
	}
	
	@Deprecated
	protected Fragment()
	{
		this("", "", "", "");
	}

	public String getId()
	{
		return id;
	}

	@ElementList(type = Param.class, required = false, inline = true)
	private List<Param> getParamsList()
	{
		return CollectionsUtils.listFromMapValues(params);
	}
	
	@ElementList(type = Param.class, required = false, inline = true)
	private void setParamsList(List<Param> paramsList)
	{
		// Each param goes through addParam, so a duplicate id is logged rather than overwritten
		// silently.
		paramsList.stream().forEachOrdered(nxt -> addParam(nxt));
	}
	
	public LinkedHashMap<String, Param> getParams()
	{
		return params;
	}

	// Stores the given map as is, so later addParam calls modify the caller's map.
	public void setParams(LinkedHashMap<String, Param> params)
	{
		this.params = params;
	}

	public String getApplyTo()
	{
		return applyTo;
	}

	public String getForElementsOf()
	{
		return forElementsOf;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setApplyTo(String applyTo)
	{
		this.applyTo = applyTo;
	}

	public void setForElementsOf(String forElementsOf)
	{
		this.forElementsOf = forElementsOf;
	}
	
	public void addParam(Param param)
	{
		// A duplicate id replaces the earlier value but keeps its original position. Adding a, b
		// and then a second a gives the order a, b, with the second a stored under a. The supplier
		// delays building the message until the severe level is enabled.
		if(params.put(param.getId(), param) != null)
			LOGGER.severe(() -> MessageFormat.format("[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", param.getId(), this));
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + "id" + "=" + getId()
			+ ", " + "apply_to" + "=" + getApplyTo() + ", " + super.toString() + ", "
			+ "for_elements_of" + "=" + getForElementsOf() + ", params=(fst " + 3 + ")="
			+ CollectionsUtils.firstN(params.values(), 3) + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// id, applyTo and forElementsOf are dereferenced directly, so they must be non-null when
		// hashing or comparing.
		result = prime * result + id.hashCode();
		result = prime * result + applyTo.hashCode();
		result = prime * result + super.hashCode();
		result = prime * result + forElementsOf.hashCode();
		result = prime * result + params.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if(!super.equals(obj))
			return false;
		assert obj != null;
		Fragment other = (Fragment) obj;
		if(!id.equals(other.id))
			return false;
		if(!applyTo.equals(other.applyTo))
			return false;
		if(!forElementsOf.equals(other.forElementsOf))
			return false;
		if(!params.equals(other.params))
			return false;
		return true;
	}

	@Override
	public String getType()
	{
		return "fragment";
	}
}
