/*
 * Maps an ECUC-CONTAINER-VALUE element: a named container with its definition reference, optional
 * parameter values, reference values and nested sub-containers. Because sub-containers use the
 * same type, a module configuration reads into a tree of any depth. The short name and definition
 * reference must be present, and everything else may be absent. Parameter values and the variation
 * point are the only fields that may be null through the constructor; both lists start empty in
 * the no-argument constructor.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ECUC-CONTAINER-VALUE")
public class EcucContainerValue {

    @Element(name = "SHORT-NAME", required = true)
    private String shortName;

    /**
     * The definition reference is the path that helpers such as the pins importer cut down to its
     * last segment to identify a setting.
     */
    @Element(name = "DEFINITION-REF", required = true)
    private DefinitionRef definitionRef;

    /**
     * May be null when the container has no PARAMETER-VALUES element, so callers must check before
     * reading textual or numerical values.
     */
    @Element(name = "PARAMETER-VALUES", required = false)
    private @Nullable ParameterValues parameterValues;

    @ElementList(name = "REFERENCE-VALUES",
            entry = "ECUC-REFERENCE-VALUE", required = false)
    private List<EcucReferenceValue> ecucRefValues;

    /**
     * Nested containers use the same element name as this one, which lets Simple read them
     * recursively into this type.
     */
    @ElementList(name = "SUB-CONTAINERS",
            entry = "ECUC-CONTAINER-VALUE", required = false)
    private List<EcucContainerValue> subContainers;

    @Element(name = "VARIATION-POINT", required = false)
    private @Nullable VariationPoint variationPoint;

    /**
     * No constructor or accessor here sets the index, so it starts null.
     */
    @Element(name = "INDEX", required = false)
    private @Nullable String index;

    protected EcucContainerValue() {
        this("", new DefinitionRef(), null, new ArrayList<>(), new ArrayList<>(), null);
    }

    /**
     * The list arguments are stored as given, not copied, so later changes to them through the
     * caller or the getters show up in this object.
     */
    public EcucContainerValue(String shortName, DefinitionRef definitionRef,
            @Nullable ParameterValues parameterValues, List<EcucReferenceValue> ecucRefValues,
            List<EcucContainerValue> subContainer, @Nullable VariationPoint variationPoint) {
        this.shortName = shortName;
        this.definitionRef = definitionRef;
        this.parameterValues = parameterValues;
        this.ecucRefValues = ecucRefValues;
        this.subContainers = subContainer;
        this.variationPoint = variationPoint;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public DefinitionRef getDefinitionRef() {
        return definitionRef;
    }

    public void setDefinitionRef(DefinitionRef definitionRef) {
        this.definitionRef = definitionRef;
    }

    public @Nullable ParameterValues getParameterValues() {
        return parameterValues;
    }

    public void setParameterValues(@Nullable ParameterValues parameterValues) {
        this.parameterValues = parameterValues;
    }

    public List<EcucReferenceValue> getEcucRefValues() {
        return ecucRefValues;
    }

    public void setEcucRefValues(List<EcucReferenceValue> ecucRefValues) {
        this.ecucRefValues = ecucRefValues;
    }

    public List<EcucContainerValue> getSubContainers() {
        return subContainers;
    }

    public void setSubContainers(List<EcucContainerValue> subContainers) {
        this.subContainers = subContainers;
    }

    public @Nullable VariationPoint getVariationPoint() {
        return variationPoint;
    }

    public void setVariationPoint(@Nullable VariationPoint variationPoint) {
        this.variationPoint = variationPoint;
    }

    @Override
    public int hashCode() {
        return Objects.hash(definitionRef, ecucRefValues, parameterValues, shortName, subContainers, variationPoint);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EcucContainerValue other = (EcucContainerValue) obj;
        return Objects.equals(definitionRef, other.definitionRef)
                && Objects.equals(ecucRefValues, other.ecucRefValues)
                && Objects.equals(parameterValues, other.parameterValues)
                && Objects.equals(shortName, other.shortName) && Objects.equals(subContainers, other.subContainers)
                && Objects.equals(variationPoint, other.variationPoint) && Objects.equals(index, other.index);
    }

}
