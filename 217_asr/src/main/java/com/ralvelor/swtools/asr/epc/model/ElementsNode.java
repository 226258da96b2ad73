/*
 * Holds the content of an ELEMENTS node in an EPC package as five lists: module configurations,
 * predefined variants, post-build variant criterion value sets, computation methods and post-build
 * variant criteria. Each list is inline, so its entries appear as sibling child elements directly
 * under ELEMENTS with no wrapper element, and each may be absent from the XML. EpcConfig's variant
 * check reads the module configuration and predefined variant lists from this node while walking a
 * loaded package tree. Getters and setters pass the list references through unchanged, so changes
 * made through a returned list show up in this node and in its equality and hash.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = EpcXmlConstants.ELEMENTS)
public class ElementsNode {
	
	/**
	 * With inline lists the name is the entry element name; each ECUC-MODULE-CONFIGURATION-VALUES
	 * child of ELEMENTS becomes one entry.
	 */
	@ElementList(name = EpcXmlConstants.ECUC_MODULE_CONFIGURATION_VALUES, required = false, inline = true)
	private List<ModuleConfigNode> moduleConfigs;

	@ElementList(name = EpcXmlConstants.PREDEFINED_VARIANT, required = false, inline = true)
	private List<PredefinedVariant> predefinedVariants;
	
	@ElementList(name = EpcXmlConstants.POST_BUILD_VARIANT_CRITERION_VALUE_SET, required = false, inline = true)
	private List<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValueSets ;

	@ElementList(name = EpcXmlConstants.COMPU_METHOD, required = false, inline = true)
	private List<CompuMethod> compuMethods;
	
	@ElementList(name = EpcXmlConstants.POST_BUILD_VARIANT_CRITERION, required = false, inline = true)
	private List<PostBuildVariantCriterion> postBuildVariantCriterions;
	
	/**
	 * Starts every list empty rather than null, so EpcConfig can call isEmpty and iterate the
	 * predefined variant and module configuration lists of a freshly created node without null
	 * checks.
	 */
	protected ElementsNode() {
		this(new ArrayList<ModuleConfigNode>(), new ArrayList<PredefinedVariant>(), new ArrayList<PostBuildVariantCriterionValueSet>(), 
				new ArrayList<CompuMethod>(), new ArrayList<PostBuildVariantCriterion>());
	}

	/**
	 * Stores the given lists as they are; passing null for one of them makes later callers that
	 * iterate it, such as EpcConfig's variant check, throw a NullPointerException.
	 */
	public ElementsNode(List<ModuleConfigNode> moduleConfigs, List<PredefinedVariant> predefinedVariants, 
			List<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValueSets, List<CompuMethod> compuMethods, List<PostBuildVariantCriterion> postBuildVariantCriterions) {
		this.moduleConfigs = moduleConfigs;
		this.predefinedVariants = predefinedVariants;
		this.postBuildVariantCriterionValueSets = postBuildVariantCriterionValueSets;
		this.compuMethods = compuMethods;
		this.postBuildVariantCriterions = postBuildVariantCriterions;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this node
	 * directly.
	 */
	public List<ModuleConfigNode> getModuleConfigs() {
		return moduleConfigs;
	}

	public void setModuleConfigs(List<ModuleConfigNode> moduleConfigs) {
		this.moduleConfigs = moduleConfigs;
	}

	public List<PredefinedVariant> getPredefinedVariants() {
		return predefinedVariants;
	}

	public void setPredefinedVariants(List<PredefinedVariant> predefinedVariants) {
		this.predefinedVariants = predefinedVariants;
	}

	public List<PostBuildVariantCriterionValueSet> getPostBuildVariantCriterionValueSets() {
		return postBuildVariantCriterionValueSets;
	}

	public void setPostBuildVariantCriterionValueSets(
			List<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValueSets) {
		this.postBuildVariantCriterionValueSets = postBuildVariantCriterionValueSets;
	}

	public List<CompuMethod> getCompuMethods() {
		return compuMethods;
	}

	public void setCompuMethods(List<CompuMethod> compuMethods) {
		this.compuMethods = compuMethods;
	}

	public List<PostBuildVariantCriterion> getPostBuildVariantCriterions() {
		return postBuildVariantCriterions;
	}

	public void setPostBuildVariantCriterions(List<PostBuildVariantCriterion> postBuildVariantCriterions) {
		this.postBuildVariantCriterions = postBuildVariantCriterions;
	}

	@Override
	public int hashCode() {
		// All five lists feed the hash, matching the fields that equals compares, so list order
		// and contents both count.
		return Objects.hash(moduleConfigs, predefinedVariants, postBuildVariantCriterionValueSets, compuMethods, postBuildVariantCriterions);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ElementsNode other = (ElementsNode) obj;
		if (!Objects.equals(moduleConfigs, other.moduleConfigs) ||
				!Objects.equals(predefinedVariants, other.predefinedVariants) ||
				!Objects.equals(postBuildVariantCriterionValueSets, other.postBuildVariantCriterionValueSets) ||
				!Objects.equals(compuMethods, other.compuMethods) ||
				!Objects.equals(postBuildVariantCriterions, other.postBuildVariantCriterions))
			return false;
		return true;
	}
}
