/*
 * Models a POST-BUILD-VARIANT-CRITERION-VALUE-SET element: a required short name and an optional
 * wrapped list of criterion values, each held in a POST-BUILD-VARIANT-CRITERION-VALUE entry. Both
 * fields have setters and take part in equality and hashing.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "POST-BUILD-VARIANT-CRITERION-VALUE-SET")
public class PostBuildVariantCriterionValueSet
{
	@Element(name = "SHORT-NAME", required = true)
	private String shortName;
	
	/**
	 * Not inline: entries are nested inside a POST-BUILD-VARIANT-CRITERION-VALUES wrapper. When
	 * the wrapper is absent, the empty list from the no-arg constructor remains.
	 */
	@ElementList(name = "POST-BUILD-VARIANT-CRITERION-VALUES", entry = "POST-BUILD-VARIANT-CRITERION-VALUE", required = false)
    private List<PostBuildVariantCriterionValue> postBuildVariantCriteriosValues;

	@SuppressWarnings("unused")
	protected PostBuildVariantCriterionValueSet()
	{
		this("", new ArrayList<PostBuildVariantCriterionValue>());
	}

	public PostBuildVariantCriterionValueSet(String shortName, List<PostBuildVariantCriterionValue> postBuildVariantCriteriosValues)
	{
		this.shortName = shortName;
		this.postBuildVariantCriteriosValues = postBuildVariantCriteriosValues;
	}
	
	
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	/**
	 * Returns the stored list itself, so edits through it change this set's equality and hash.
	 */
	public List<PostBuildVariantCriterionValue> getPostBuildVariantCriteriosValues()
	{
		return postBuildVariantCriteriosValues;
	}

	public void setPostBuildVariantCriteriosValues(List<PostBuildVariantCriterionValue> postBuildVariantCriteriosValues)
	{
		this.postBuildVariantCriteriosValues = postBuildVariantCriteriosValues;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(shortName, postBuildVariantCriteriosValues);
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

		PostBuildVariantCriterionValueSet other = (PostBuildVariantCriterionValueSet) obj;
		// Value lists compare in order, so two sets holding the same values in another order are
		// unequal.
		return Objects.equals(shortName, other.shortName)
				&& Objects.equals(postBuildVariantCriteriosValues, other.postBuildVariantCriteriosValues);
	}
}
