/*
 * Binds one numerical parameter value element of an EPC document through Simple XML annotations: a
 * required definition reference, optional value text, and an optional variation point and index.
 * The framework fills the fields on reading, while callers build instances through the public
 * constructor and change them with setters. EpcConfig reads the variation point of these objects
 * to decide whether a loaded file uses variants. Equality compares all four fields and the hash
 * uses three of them, so equal objects still hash alike.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = EpcXmlConstants.ECUC_NUMERICAL_PARAM_VALUE)
public class EcucNumericalParamValue {
	
	@Element(name = EpcXmlConstants.DEFINITION_REF, required = true)
	private DefinitionRef definitionRef;

	@Element(name = EpcXmlConstants.VALUE, required = false)
	private String value;

	@Element(name = EpcXmlConstants.VARIATION_POINT, required = false)
	@Nullable
	private VariationPoint variationPoint;

	@Element(name = EpcXmlConstants.INDEX, required = false)
	@Nullable
	private String index;

	/**
	 * Used when the framework creates the object before filling its fields; starts with an empty
	 * DefinitionRef, empty value text and no variation point.
	 */
	protected EcucNumericalParamValue() {
		this(new DefinitionRef(), "", null);
	}

	public EcucNumericalParamValue(DefinitionRef definitionRef, String value,
			@Nullable VariationPoint variationPoint) {
		this.definitionRef = definitionRef;
		this.value = value;
		this.variationPoint = variationPoint;
	}

	public DefinitionRef getDefinitionRef() {
		return definitionRef;
	}

	public void setDefinitionRef(DefinitionRef definitionRef) {
		this.definitionRef = definitionRef;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Nullable
	public VariationPoint getVariationPoint() {
		return variationPoint;
	}

	public void setVariationPoint(@Nullable VariationPoint variationPoint) {
		this.variationPoint = variationPoint;
	}

	@Override
	public int hashCode() {
		// Leaves index out; objects that differ only in index then share a hash but are not equal,
		// which the hash contract allows.
		return Objects.hash(definitionRef, value, variationPoint);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EcucNumericalParamValue other = (EcucNumericalParamValue) obj;
		if (!Objects.equals(definitionRef, other.definitionRef) || !Objects.equals(value, other.value)
				|| !Objects.equals(variationPoint, other.variationPoint) || !Objects.equals(index, other.index))
			return false;
		return true;
	}

}
