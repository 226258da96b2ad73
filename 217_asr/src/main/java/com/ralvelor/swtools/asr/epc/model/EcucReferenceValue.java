/*
 * Binds one reference value element of an EPC document through Simple XML annotations: a required
 * definition reference plus an optional target reference, index and variation point. The framework
 * fills the fields when a document is read, and code that builds a model uses the public
 * constructor and setters. Equality compares all four fields, while the hash covers three of them,
 * so equal objects still hash alike.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = EpcXmlConstants.ECUC_REFERENCE_VALUE)
public class EcucReferenceValue {

	@Element(name = EpcXmlConstants.DEFINITION_REF, required = true)
	private DefinitionRef definitionRef;

	@Element(name = EpcXmlConstants.VALUE_REF, required = false)
	@Nullable
	private ValueRef valueRef;

	@Element(name = EpcXmlConstants.INDEX, required = false)
	@Nullable
	private String index;

	@Element(name = EpcXmlConstants.VARIATION_POINT, required = false)
	@Nullable
	private VariationPoint variationPoint;

	/**
	 * Used when the framework creates the object before filling it; starts with an empty
	 * DefinitionRef and neither a target reference nor a variation point.
	 */
	protected EcucReferenceValue() {
		this(new DefinitionRef(), null, null);
	}

	public EcucReferenceValue(DefinitionRef definitionRef, @Nullable ValueRef valueRef,
			@Nullable VariationPoint variationPoint) {
		this.definitionRef = definitionRef;
		this.valueRef = valueRef;
		this.variationPoint = variationPoint;
	}

	public DefinitionRef getDefinitionRef() {
		return definitionRef;
	}

	public void setDefinitionRef(DefinitionRef definitionRef) {
		this.definitionRef = definitionRef;
	}

	@Nullable
	public ValueRef getValueRef() {
		return valueRef;
	}

	public void setValueRef(@Nullable ValueRef valueRef) {
		this.valueRef = valueRef;
	}

	@Nullable
	public VariationPoint getVariationPoint() {
		return variationPoint;
	}

	public void setVariationPoint(VariationPoint variationPoint) {
		this.variationPoint = variationPoint;
	}

	@Override
	public int hashCode() {
		// Leaves index out, so two values that differ only in index share a hash code but are not
		// equal.
		return Objects.hash(definitionRef, valueRef, variationPoint);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EcucReferenceValue other = (EcucReferenceValue) obj;
		if (!Objects.equals(definitionRef, other.definitionRef) || !Objects.equals(valueRef, other.valueRef)
				|| !Objects.equals(index, other.index) || !Objects.equals(variationPoint, other.variationPoint))
			return false;
		return true;
	}

}
