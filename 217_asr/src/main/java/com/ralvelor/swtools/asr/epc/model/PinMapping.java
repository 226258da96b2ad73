/*
 * Describes one pin_mapping element: an integer mscr, a name and coordinates as required
 * attributes, plus optional sre_options and pin_modes wrapper lists. Two lookups scan those lists
 * linearly and return the first match or null. Equality covers all five fields.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "pin_mapping")
public class PinMapping
{
	@Attribute(name = "mscr", required = true)
	private int mscr;
	
	@Attribute(name = "name", required = true)
    private String name;

	@Attribute(name = "coords", required = true)
    private String coords;

	@ElementList(name = "sre_options", entry = "sre_option", empty = false, required = false)
    private List<SreOption> sreOptions;

	@ElementList(name = "pin_modes", entry = "pin_mode", empty = false, required = false)
	 private List<PinMode> pinModes;

	@SuppressWarnings("unused")
	protected PinMapping()
	{
		this(0, "", "", new ArrayList<SreOption>(), new ArrayList<PinMode>());
	}

	public PinMapping(int mscr, String name, String coords, List<SreOption> sreOptions, List<PinMode> pinModes)
	{
		this.mscr = mscr;
		this.name = name;
		this.coords = coords;
		this.sreOptions = sreOptions;
		this.pinModes = pinModes;
	}
	
	public int getMSCR()
	{
		return mscr;
	}

	public String getName()
	{
		return name;
	}
	
	public String getCoords()
	{
		return coords;
	}
	
	public List<SreOption> getSreOptions()
	{
		return sreOptions;
	}
	
	public List<PinMode> getPinModes()
	{
		return pinModes;
	}
	
	/**
	 * Matches case-insensitively against each mode's foreign value in list order and returns the
	 * first hit, so "gpio" finds a mode whose value is "GPIO". value must be non-null because the
	 * call is made on it.
	 */
	public @Nullable PinMode findPinModeByForeignValue(String value)
	{
		for (PinMode pMode : pinModes)
		{
			if (value.equalsIgnoreCase(pMode.getForeignValue()))
				return pMode;
		}

		return null;
	}
	
	/**
	 * Unlike the pin-mode lookup, this match is case-sensitive, so "Sre1" does not find "sre1".
	 * Returns null when no option matches.
	 */
	public @Nullable SreOption findSreOptionByForeignId(String foreignId)
	{
		for (SreOption sreOpt : sreOptions)
		{
			if (foreignId.equals(sreOpt.getForeignId()))
				return sreOpt;
		}

		return null;
	}
	
    @Override
    public int hashCode()
    {
        return Objects.hash(mscr, name, coords, pinModes, sreOptions);
    }
    
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        PinMapping other = (PinMapping) obj;
        // mscr is boxed for Objects.equals, which here amounts to plain int equality.
        return Objects.equals(mscr, other.mscr)
        		&& Objects.equals(name, other.name)
        		&& Objects.equals(coords, other.coords)
                && Objects.equals(pinModes, other.pinModes)
                && Objects.equals(sreOptions, other.sreOptions);

    }
}
