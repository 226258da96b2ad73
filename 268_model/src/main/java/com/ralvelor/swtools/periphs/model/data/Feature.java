/*
 * Holds one named feature read from a "feature" XML element: a name, an optional evaluation string
 * and an inline list of data entries mapped to the Data class. It acts as an IDependencyFeature
 * that reports no configuration. equals and hashCode both use name, evaluation and the data list,
 * and list comparison is order-sensitive, so two features with the same entries in a different
 * order are not equal.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "feature", strict = false)
public class Feature implements IDependencyFeature {
	@Attribute(name = "name", required = true)
	@NonNull
	private String name = "";

	@Attribute(name = "evaluation", required = false)
	@NonNull
	private String evaluation = "";

	/**
	 * Each constructor starts this as an empty list, but setData stores the caller's list itself
	 * rather than a copy, so later changes the caller makes to that list show up here.
	 */
	@ElementList(type = Data.class, required = true, inline = true)
	@NonNull
	private List<@NonNull IFeatureData> data;

	public Feature(@NonNull String name, @NonNull String evaluation) {
		this.name = name;
		this.evaluation = evaluation;
		this.data = new ArrayList<@NonNull IFeatureData>();
	}

	/**
	 * Starts with an empty name, an empty evaluation and an empty data list.
	 */
	@Deprecated
	protected Feature() {
		this("", "");
	}

	public void addData(@NonNull IFeatureData newData) {
		data.add(newData);
	}

	@Override
	@NonNull
	public String getName() {
		return name;
	}

	@Override
	@NonNull
	public String getEvaluation() {
		return evaluation;
	}

	/**
	 * Returns the live list, so a caller that changes it also changes this feature's equality and
	 * hash code.
	 */
	@Override
	@NonNull
	public List<@NonNull IFeatureData> getData() {
		return data;
	}

	/**
	 * No configuration is held, so the result is always null.
	 */
	@Override
	@Nullable
	public String getConfiguration() {
		return null;
	}

	public void setData(@NonNull List<@NonNull IFeatureData> newData) {
		this.data = newData;
	}

	public void addData(@NonNull String value, @Nullable String type, @Nullable String unit, @Nullable String minValue,
			@Nullable String maxValue) {
		// Only the value is stored; type, unit and range are ignored
		data.add(new Data(null, value));
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName()).append(" [").append("name").append("=").append(name)
				.append(", ").append("evaluation").append("=").append(evaluation).append(", ").append("data").append("=")
				.append(data).append("]").toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		result = prime * result + evaluation.hashCode();
		result = prime * result + data.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Feature other = (Feature) obj;
		if (!name.equals(other.name)) {
			return false;
		}
		if (!evaluation.equals(other.evaluation)) {
			return false;
		}
		if (!data.equals(other.data)) {
			return false;
		}
		return true;
	}
}
