/*
 * Models a PREDEFINED-VARIANT element that holds a required short name and a required wrapped list
 * of references to criterion value sets. Setters allow renaming and replacing the list, and
 * equality and hashing cover both fields.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PREDEFINED-VARIANT")
public class PredefinedVariant
{
	@Element(name = "SHORT-NAME", required = true)
	private String shortName;
	
	/**
	 * The wrapper POST-BUILD-VARIANT-CRITERION-VALUE-SET-REFS holds one
	 * POST-BUILD-VARIANT-CRITERION-VALUE-SET-REF entry per reference. Unlike the value set's list,
	 * this one is required, so its absence makes the Simple XML read fail.
	 */
	@ElementList(name = "POST-BUILD-VARIANT-CRITERION-VALUE-SET-REFS", entry = "POST-BUILD-VARIANT-CRITERION-VALUE-SET-REF", required = true)
    private List<PostBuildVariantCriterionValueSetRef> postBuildVariantCriterionValuesSetRefs;
	
	@SuppressWarnings("unused")
	protected PredefinedVariant()
	{
		this("", new ArrayList<PostBuildVariantCriterionValueSetRef>());
	}

	public PredefinedVariant(String shortName, List<PostBuildVariantCriterionValueSetRef> postBuildVariantCriterionValuesSetRefs)
	{
		this.shortName = shortName;
		this.postBuildVariantCriterionValuesSetRefs = postBuildVariantCriterionValuesSetRefs;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public String getShortName()
	{
		return shortName;
	}

	/**
	 * Replaces the list wholesale. The getter below hands back that same list object, so later
	 * changes made through either one are shared.
	 */
	public void setPostBuildVariantCriterionValueSetRefs(List<PostBuildVariantCriterionValueSetRef> postBuildVariantCriterionValuesSetRefs)
	{
		this.postBuildVariantCriterionValuesSetRefs = postBuildVariantCriterionValuesSetRefs;
	}
	
	public List<PostBuildVariantCriterionValueSetRef> getPostBuildVariantCriterionValuesSetRef()
	{
		return postBuildVariantCriterionValuesSetRefs;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(shortName, postBuildVariantCriterionValuesSetRefs);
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

		PredefinedVariant other = (PredefinedVariant) obj;
		// Both the name and the ordered reference list must match for two variants to be equal. A
		// reordered reference list makes them unequal.
		return Objects.equals(shortName, other.shortName)
				&& Objects.equals(postBuildVariantCriterionValuesSetRefs, other.postBuildVariantCriterionValuesSetRefs);
	}
}
