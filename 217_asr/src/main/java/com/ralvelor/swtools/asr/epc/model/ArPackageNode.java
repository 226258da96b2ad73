/*
 * Maps one AR-PACKAGE XML element for the Simple XML framework. Because packages hold a list of
 * child packages, a whole package hierarchy reads into a tree. Root is marked strict, so when
 * reading, Simple rejects elements it has no field for. Equality and hash cover all four fields,
 * child packages included, so comparing two trees compares them in full.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AR-PACKAGE", strict = true)
public class ArPackageNode {

    @Element(name = "SHORT-NAME", required = true)
    private String shortName;

    @Element(name = "ELEMENTS", required = false)
    private ElementsNode elements;

    /**
     * Child packages sit under an AR-PACKAGES wrapper, with one AR-PACKAGE entry each. The list is
     * optional in the XML.
     */
    @ElementList(name = "AR-PACKAGES", entry = "AR-PACKAGE",
            required = false)
    private List<ArPackageNode> arPackages;

    @Element(name = "VARIATION-POINT", required = false)
    private @Nullable VariationPoint variationPoint;

    /**
     * Starts with an empty name, empty elements and no children. The variation point is the only
     * field left null.
     */
    protected ArPackageNode() {
        this("", new ElementsNode(), new ArrayList<>(), null);
    }

    public ArPackageNode(String shortName, ElementsNode elements, List<ArPackageNode> arPackages,
            @Nullable VariationPoint variationPoint) {
        this.shortName = shortName;
        this.elements = elements;
        this.arPackages = arPackages;
        this.variationPoint = variationPoint;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public ElementsNode getElements() {
        return elements;
    }

    public void setElements(ElementsNode elements) {
        this.elements = elements;
    }

    public List<ArPackageNode> getArPackages() {
        return arPackages;
    }

    public void setArPackages(List<ArPackageNode> arPackage) {
        this.arPackages = arPackage;
    }

    public @Nullable VariationPoint getVariationPoint() {
        return variationPoint;
    }

    public void setVariationPoint(@Nullable VariationPoint variationPoint) {
        this.variationPoint = variationPoint;
    }

    @Override
    public int hashCode() {
        return Objects.hash(arPackages, elements, shortName, variationPoint);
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
        ArPackageNode other = (ArPackageNode) obj;
        return (Objects.equals(arPackages, other.arPackages)
                && Objects.equals(elements, other.elements) && Objects.equals(shortName, other.shortName))
                && Objects.equals(variationPoint, other.variationPoint);
    }

}
