/*
 * Describes one numbered memory region that can be turned on or off. It adds an index, an enabled
 * flag, an optional code-region flag and an optional eal string to the fields of
 * StorageTeeMemoryRegionConfig. For YAML, createYamlStorable puts its own values ahead of the
 * parent's, and loadYamlConvertible lets the parent load first, then reads its own keys from the
 * same children. Simple XML reads the same values from attributes of a "region" element. The
 * constructors chain down to the six-argument one, which passes start, size, security and template
 * to the parent.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "region", strict = false)
public class StorageTeeDisableableMemoryRegionConfig extends StorageTeeMemoryRegionConfig
{
	// Constant value used for the generation of the software tools config file (Yaml)
	protected static final String ENABLED_ID  ="enabled";
	protected static final String CODE_REGION_ID ="code_region";
	protected static final String EAL_ID="eal";
	@Attribute(name = ENABLED_ID, required = true)
	private boolean enabled;
	
	@Attribute(name = CODE_REGION_ID, required = false)
	@Nullable Boolean codeRegionEnabled;

	@Attribute(name = EAL_ID, required = false)
	@Nullable String eal = null;

	@Attribute(name = INDEX_ID, required = true)
	private int index;
	static final String INDEX_ID = "index";
	
	public StorageTeeDisableableMemoryRegionConfig()
	{

	}

	@Override
	protected List<IYamlStorable> createYamlStorable()
	{
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
		storable.add(new YamlStorableValue(INDEX_ID, Integer.toString(getIndex())));
		storable.add(new YamlStorableValue(ENABLED_ID, Boolean.toString(isEnabled())));
		// Nullable fields are copied to locals so the null check and the write see the same value.
		// code_region and eal are written only when set, so the YAML omits them instead of writing
		// null.
		Boolean codeRegionLoc = codeRegionEnabled;
		if (null != codeRegionLoc)
		{
			storable.add(new YamlStorableValue(CODE_REGION_ID, codeRegionLoc.toString()));
		}
		String ealLoc = eal;
		if (null != ealLoc)
		{
			storable.add(new YamlStorableValue(EAL_ID, ealLoc));
		}
		// Own keys come first, then the parent's entries, so the output order is index, enabled,
		// the optional code_region and eal, and then the parent's values.
		storable.addAll(super.createYamlStorable());
		return storable;
	}

	@Override
	protected boolean loadYamlConvertible(Collection<IYamlStorable> children)
	{
		// A failure in the parent's load stops here and leaves the four fields of this class as
		// they were.
		if (!super.loadYamlConvertible(children))
		{
			return false;
		}
		Boolean codeRegionLoc = null;
		String ealLoc = null;
		boolean enabledLoc = false;
		// Every field is reset: a missing key gives index 0, enabled false, and null for
		// code_region and eal, so loading never keeps earlier values.
		int indexLoc = 0;
		for (IYamlStorable childYaml : children)
		{
			if (childYaml instanceof YamlStorableValue)
			{
				if (childYaml.getYamlId().equals(INDEX_ID))
				{
					// Integer.parseInt throws NumberFormatException on a non-numeric index, after
					// the parent's fields have already been loaded.
					indexLoc = Integer.parseInt(childYaml.getYamlValue());
				}
				else if (childYaml.getYamlId().equals(ENABLED_ID))
				{
					enabledLoc = Boolean.parseBoolean(childYaml.getYamlValue());
				}
				else if (childYaml.getYamlId().equals(CODE_REGION_ID))
				{
					// Boolean.valueOf yields false for any text other than "true", ignoring case,
					// so a present but unrecognised code_region becomes false, not null.
					codeRegionLoc = Boolean.valueOf(childYaml.getYamlValue());
				}
				else if (childYaml.getYamlId().equals(EAL_ID))
				{
					ealLoc =  childYaml.getYamlValue();
				}
			}
		}
		setIndex(indexLoc);
		setEnabled(enabledLoc);
		setCodeRegionEnabled(codeRegionLoc);
		setEal(ealLoc);
		return true;
	}
	
	public StorageTeeDisableableMemoryRegionConfig(BigInteger start, BigInteger size, String security, int index, boolean enabled)
	{
		// Delegates to the six-argument constructor with a null template.
		this(start, size, security, (String)null, index, enabled);
	}

	public StorageTeeDisableableMemoryRegionConfig(BigInteger start, BigInteger size, String security, @Nullable String template, int index, boolean enabled, @Nullable Boolean codeRegion)
	{
		this(start, size, security, template, index, enabled);
		this.codeRegionEnabled = codeRegion;
	}
	
	public StorageTeeDisableableMemoryRegionConfig(BigInteger start, BigInteger size, String security, @Nullable String template, int index, boolean enabled)
	{
		super(start, size, security, template);
		this.enabled = enabled;
		this.index = index;
	}
	
	public StorageTeeDisableableMemoryRegionConfig(BigInteger startAddr, BigInteger size, String security, @Nullable String template, int index, boolean enabled, @Nullable Boolean codeRegion, @Nullable String eal, @Nullable String domainTemplates)
	{
		this(startAddr, size, security, template, index, enabled);
		this.codeRegionEnabled = codeRegion;
		this.eal = eal;
		// domainTemplates is stored through the inherited setter.
		setDomainTemplates(domainTemplates);
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@SuppressWarnings("null")
	public @Nullable Boolean getCodeRegionEnabled()
	{
		return codeRegionEnabled;
	}

	public void setCodeRegionEnabled(@Nullable Boolean codeRegionEnabled)
	{
		this.codeRegionEnabled = codeRegionEnabled;
	}

	public @Nullable String getEal() {
		return eal;
	}

	public void setEal(@Nullable String eal) {
		this.eal = eal;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// For example, codeRegionEnabled null, enabled true and index 2 give Objects.hash =
		// 31*(31*(31+0)+1231)+2 = 67954, which is added to 31 times the parent's hash. eal is not
		// hashed, so regions that differ only in eal hash alike yet compare unequal.
		result = prime * result + Objects.hash(codeRegionEnabled, enabled, index);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		assert obj != null;
		// Exact class match keeps a region from equaling a parent-class instance with the same
		// base fields.
		if (getClass() != obj.getClass())
			return false;
		StorageTeeDisableableMemoryRegionConfig other = (StorageTeeDisableableMemoryRegionConfig) obj;
		if (enabled != other.enabled)
			return false;
		if (!Objects.equals(codeRegionEnabled, other.codeRegionEnabled))
			return false;
		if (index != other.index)
			return false;
		if (!Objects.equals(eal, other.eal))
			return false;
		return true;
	}
	

}
