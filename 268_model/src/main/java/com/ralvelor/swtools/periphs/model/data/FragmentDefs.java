/*
 * Holds the contents of a fragment_defs element: an optional Import and Def entries keyed by
 * fragment name. Simple XML fills the defs through private list accessors that feed addDef. For a
 * repeated name, the first occurrence fixes its position and the last occurrence supplies its
 * value. getDef looks entries up by fragment name and returns null when the name is absent.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fragment_defs", strict = false)
public class FragmentDefs
{
	private static final Logger LOGGER = LogManager.getLogger(FragmentDefs.class);
	
	@Element(name = "import", required = false)
	@Nullable
	private Import import_;
	
	private LinkedHashMap<String, Def> defs;
	
	@ElementList(type = Def.class, required = false, inline = true)
	private List<Def> getDefsList()
	{
		return CollectionsUtils.listFromMapValues(defs);
	}
	
	@ElementList(type = Def.class, required = false, inline = true)
	private void setDefsList(List<Def> newDefs)
	{
		newDefs.stream().forEachOrdered(nxt -> addDef(nxt));
	}

	public FragmentDefs()
	{
		this.import_ = null;
		this.defs = new LinkedHashMap<String, Def>();
	}

	/**
	 * The Import is copied into a new object and the def map into a new LinkedHashMap, but the Def
	 * instances themselves are shared with the original.
	 */
	public FragmentDefs(FragmentDefs original)
	{
		Import importOriginal = original.getImport();
		this.import_ = importOriginal != null ? new Import(importOriginal) : null;
		this.defs = new LinkedHashMap<String, Def>(original.getDefs());
	}
	
	public LinkedHashMap<String, Def> getDefs()
	{
		return defs;
	}

	public @Nullable Import getImport()
	{
		return import_;
	}
	
	public void addDef(Def def)
	{
		// Def.getId returns the fragment name, so two defs for the same fragment collide here.
		// Unlike Fragment.addParam, the message is formatted before the logger checks the level.
		if(defs.put(def.getId(), def) != null)
			LOGGER.severe(MessageFormat.format(
				"[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", def.getId(), this));
	}

	/**
	 * Replaces the map reference directly, so later addDef calls write into the caller's map.
	 */
	public void setDefs(LinkedHashMap<String, Def> defs)
	{
		this.defs = defs;
	}
	
	public @Nullable Def getDef(String fragment)
	{
		return defs.get(fragment);
	}

	public void setImport(Import imp)
	{
		this.import_ = imp;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + "import=" + import_ + "defs=(fst " + 3
			+ ")=" + CollectionsUtils.firstN(defs.values(), 3) + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(import_);
		result = prime * result + defs.hashCode();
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
		FragmentDefs other = (FragmentDefs) obj;
		if(!Objects.equals(import_, other.import_))
			return false;
		if(!defs.equals(other.defs))
			return false;
		return true;
	}
}
