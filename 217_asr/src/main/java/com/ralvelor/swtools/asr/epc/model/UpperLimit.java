package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The upper limit of a compu scale, with its optional interval type (e.g. CLOSED).
 */
@Root(name = EpcXmlConstants.UPPER_LIMIT)
public class UpperLimit {

	@Attribute(name = EpcXmlConstants.INTERVAL_TYPE, required = false)
	@Nullable
	private String intervalType;

	@Text(required = false)
	private String value;

	/**
	 * Used by the Persister and by CompuScale for a missing limit: an empty value and no interval
	 * type.
	 */
	protected UpperLimit() {
		this(null, "");
	}

	public UpperLimit(@Nullable String intervalType, String value) {
		this.intervalType = intervalType;
		this.value = value;
	}

	@Nullable
	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(@Nullable String intervalType) {
		this.intervalType = intervalType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(intervalType, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UpperLimit other = (UpperLimit) obj;
		return Objects.equals(intervalType, other.intervalType) && Objects.equals(value, other.value);
	}
}
