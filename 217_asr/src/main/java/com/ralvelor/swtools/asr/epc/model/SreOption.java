/*
 * Groups a foreign id and a CT id with the PropertyValue entries that belong to them, bound to an
 * sre_option XML element. The ids are attributes, and each PropertyValue is written directly under
 * the element with no wrapping list element. Two options are equal only when both ids match and
 * their lists hold equal values in the same order.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * An SRE option mapping a foreign id to a CT id together with its property
 * values. All constructor parameter fields are non-nullable.
 */
@Root(name = "sre_option")
public class SreOption {

	@Attribute(name = "foreign_id", required = true)
	private String foreignId;

	@Attribute(name = "ct_id", required = true)
	private String ctId;

	@ElementList(type = PropertyValue.class, required = true, inline = true)
	private List<PropertyValue> values;

	@SuppressWarnings("unused")
	protected SreOption() {
		this("", "", new ArrayList<>()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public SreOption(String foreignId, String ctId, List<PropertyValue> values) {
		super();
		this.foreignId = foreignId;
		this.ctId = ctId;
		// The list is kept as passed, not copied, so later changes by the caller or through
		// getValues alter this option's hash and equality.
		this.values = values;
	}

	public String getForeignId() {
		return foreignId;
	}

	public String getCtId() {
		return ctId;
	}

	public List<PropertyValue> getValues() {
		return values;
	}

	@Override
	public int hashCode() {
		return Objects.hash(ctId, foreignId, values);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SreOption other = (SreOption) obj;
		if (Objects.equals(ctId, other.ctId) && Objects.equals(foreignId, other.foreignId)
				&& Objects.equals(values, other.values)) {
			return true;
		}
		return false;
	}

}
