/*
 * Represents one named feature of a dependency, loaded from a "feature" element with an evaluation
 * string and a list of Data children. Dependency.resolve reads its name, evaluation, configuration
 * and data to build storage features. equals and hashCode cover the name, the evaluation and the
 * data list.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "feature", strict = false)
public class Feature implements IDependencyFeature
{
		
	@Attribute(name = "name", required = true)
	private String name = "";
	
	/**
	 * Optional attribute; the "" default stays when it is absent.
	 */
	@Attribute(name = "evaluation", required = false)
	private String evaluation = "";
	
	/**
	 * Inline list, so Data elements sit directly under the feature element.
	 */
	@ElementList(type=Data.class, required=true, inline=true)
	private List<IFeatureData> data;

	public Feature(String name, String evaluation) {
		this.name = name;
		this.evaluation = evaluation;
		this.data = new ArrayList<IFeatureData>();
	}
	
	/**
	 * No-argument form for the XML loader; starts with an empty name and evaluation and an empty
	 * mutable data list.
	 */
	@Deprecated
	protected Feature() {
		this("", "");
	}

	public void addData(IFeatureData newData) {
		data.add(newData);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getEvaluation() {
		return evaluation;
	}

	@Override
	public List<IFeatureData> getData() {
		return data;
	}


	/**
	 * This implementation returns null, which Dependency.resolve copies into each storage feature.
	 */
	@Override
	public @Nullable String getConfiguration() {
		return null;
	}

	/**
	 * Stores the given list itself rather than a copy.
	 */
	public void setData(List<IFeatureData> newData) {
		data = newData;
	}

	public void addData(String value, @Nullable String type, @Nullable String unit, @Nullable String minValue, @Nullable String maxValue) {
		data.add(new Data(null, value));
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append(" [")
			.append("name")
			.append("=")
			.append(name)
			.append(", ")
			.append("evaluation")
			.append("=")
			.append(evaluation)
			.append(", ")
			.append("data")
			.append("=")
			.append(data)
			.append("]")
			.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		result = prime * result + evaluation.hashCode();
		// Depends on the order and the element hashes of the data list, in line with the list
		// equality used in equals.
		result = prime * result + data.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Feature other = (Feature) obj;
		if (!name.equals(other.name))
			return false;
		if (!evaluation.equals(other.evaluation))
			return false;
		if (!data.equals(other.data))
			return false;
		return true;
	}
}
