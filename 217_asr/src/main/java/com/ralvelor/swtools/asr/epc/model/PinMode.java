/*
 * Pin_mode record that ties a foreign value to peripheral, signal and channel attributes, all four
 * required and without setters. PinMapping looks modes up by the foreign value.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "pin_mode")
public class PinMode
{
	@Attribute(name = "foreign_value", required = true)
	private String foreignValue;
	
	@Attribute(name = "ct_peripheral", required = true)
    private String ctPeripheral;

	@Attribute(name = "ct_signal", required = true)
    private String ctSignal;

	@Attribute(name = "ct_channel", required = true)
    private String ctChannel;
	
	/**
	 * Simple XML creates the object here and then sets all four required attributes, so these
	 * empty strings do not remain after a successful read.
	 */
	@SuppressWarnings("unused")
	protected PinMode()
	{
		this("", "", "", "");
	}
	
	public PinMode(String foreignValue, String ctPeripheral, String ctSignal, String ctChannel)
	{
		this.foreignValue = foreignValue;
		this.ctPeripheral = ctPeripheral;
		this.ctSignal = ctSignal;
		this.ctChannel = ctChannel;
	}

	public String getForeignValue()
	{
		return foreignValue;
	}

	public String getCtPeripheral()
	{
		return ctPeripheral;
	}

	public String getCtSignal()
	{
		return ctSignal;
	}

	public String getCtChannel()
	{
		return ctChannel;
	}
	
    @Override
    public int hashCode()
    {
        return Objects.hash(ctChannel, ctPeripheral, ctSignal, foreignValue);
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
        PinMode other = (PinMode) obj;
        // Two modes are equal only when all four strings match exactly. The foreign value is
        // compared case-sensitively here, even though PinMapping searches it ignoring case.
        return Objects.equals(ctChannel, other.ctChannel)
                && Objects.equals(ctPeripheral, other.ctPeripheral)
                && Objects.equals(ctSignal, other.ctSignal)
                && Objects.equals(foreignValue, other.foreignValue);

    }
}
