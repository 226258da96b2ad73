/*
 * Value object pairing an input index with an IPU input port type; the hardware model builds fixed
 * sets of these to list the index/type combinations each IPU engine accepts. Equality and hashing
 * use the index and the type's literal, so duplicate pairs collapse inside the hash sets.
 */
package com.ralvelor.s32ds.gte.isp.hardware;

import com.ralvelor.s32ds.gte.isp.IspTypePortIn;

public class IspIpuInputPortVariant {

	private final int index;
	private final String typeLiteral;
	private final IspTypePortIn type;

	public IspIpuInputPortVariant(int index, IspTypePortIn type)
	{
		this.index = index;
		this.type = type;
		// The literal is cached here because equals and hashCode compare it instead of the type
		// object.
		typeLiteral = type.getLiteral();
	}

	public int getIndex()
	{
		return index;
	}

	public String getTypeLiteral()
	{
		return typeLiteral;
	}

	public IspTypePortIn getType()
	{
		return type;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((typeLiteral == null) ? 0 : typeLiteral.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IspIpuInputPortVariant other = (IspIpuInputPortVariant) obj;
		if (index != other.index)
			return false;
		if (typeLiteral == null) {
			if (other.typeLiteral != null)
				return false;
		}
		else if (!typeLiteral.equals(other.typeLiteral))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "IspIpuInputPortVariant [index=" + index + ", typeLiteral=" + typeLiteral + "]";
	}

}
