/*
 * Models a POST-BUILD-VARIANT-CRITERION element: a required short name and an optional compu
 * method reference, both settable, with equality and hashing over the two.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "POST-BUILD-VARIANT-CRITERION")
public class PostBuildVariantCriterion
{
	@Element(name = "SHORT-NAME", required = true)
	private String shortName;
	
	/**
	 * Optional: when absent on read, the field keeps the empty CompuMethodRef made by the no-arg
	 * constructor rather than null.
	 */
	@Element(name = "COMPU-METHOD-REF", required = false)
	private CompuMethodRef compuMethodRef;
	
	@SuppressWarnings("unused")
	protected PostBuildVariantCriterion()
	{
		this("", new CompuMethodRef());
	}
	
	public PostBuildVariantCriterion(String shortName, CompuMethodRef compuMethodRef)
	{
		this.shortName = shortName;
		this.compuMethodRef = compuMethodRef;
	}

	public String getShortName()
	{
		return shortName;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public CompuMethodRef getCompuMethodRef()
	{
		return compuMethodRef;
	}

	public void setCompuMethodRef(CompuMethodRef compuMethodRef)
	{
		this.compuMethodRef = compuMethodRef;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(shortName, compuMethodRef);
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

		PostBuildVariantCriterion other = (PostBuildVariantCriterion) obj;
		// Null-tolerant comparison, so a criterion built through the public constructor with a
		// null reference still compares without throwing.
		return Objects.equals(shortName, other.shortName)
				&& Objects.equals(compuMethodRef, other.compuMethodRef);
	}
}
