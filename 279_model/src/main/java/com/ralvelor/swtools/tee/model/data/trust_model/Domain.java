package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 
 * Domain element.
 */
@Root(name = "domain", strict = false)
public class Domain {

	/**
	 * Master ID.
	 */
	@Attribute(name = "master_id")
	private String		masterId	= "";

	/**
	 * Optional and may stay null; hashCode and equals use Objects, so a null name is handled.
	 */
	@Attribute(name = "name", required = false)
	private @Nullable String	name;

	/**
	 * SubModule.
	 */
	@Element(name = "sub_module")
	private SubModule	subModule	= new SubModule();

	/**
	 * Gets the value of the masterId property.
	 *
	 */
	public String getMasterId() {
		// master_id and sub_module carry no required flag, so Simple treats them as mandatory when
		// reading.
		return this.masterId;
	}

	/**
	 * Sets the value of the masterId property.
	 *
	 */
	public void setMasterId(final String masterId) {
		this.masterId = masterId;
	}

	/**
	 * Gets the value of the name property.
	 *
	 */
	public @Nullable String getName() {
		return this.name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Gets the value of the subModule property.
	 *
	 */
	public SubModule getSubModule() {
		return this.subModule;
	}

	/**
	 * Sets the value of the subModule property.
	 *
	 */
	public void setSubModule(final SubModule subModule) {
		this.subModule = subModule;
	}

	/**
	 * Uses the same three fields as equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.masterId, this.name, this.subModule);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Domain other = (Domain) obj;
		// Every field takes part, and sub_module is compared by SubModule's own equals.
		if (Objects.equals(this.masterId, other.masterId) && Objects.equals(this.name, other.name) && Objects.equals(this.subModule, other.subModule)) {
			return true;
		}
		return false;
	}
	
}
