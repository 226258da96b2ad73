/*
 * Models one ECUC-MODULE-CONFIGURATION-VALUES element for Simple XML: a required short name and
 * definition reference, two optional text elements that may stay null, and an optional CONTAINERS
 * wrapper of EcucContainerValue entries. @Order fixes the written order of the four leading
 * elements. Every field has a setter, so a node can be read, edited and serialized again. Equality
 * and hashing cover all five fields.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * AUTOSAR Module Config node
 */
@Root(name = "ECUC-MODULE-CONFIGURATION-VALUES")
@Order(elements = {"SHORT-NAME", "DEFINITION-REF", "IMPLEMENTATION-CONFIG-VARIANT", "POST-BUILD-VARIANT-USED"})
public class ModuleConfigNode
{
	@Element(name = "SHORT-NAME", required = true)
	private String shortName;
	
	@Element(name = "DEFINITION-REF", required = true)
	private DefinitionRef definitionRef;
	
    // Optional: if the element is absent on read, the field keeps the null set by the no-arg
    // constructor, so callers must check the getter's result for null.
    @Element(name = "IMPLEMENTATION-CONFIG-VARIANT", required = false)
    @Nullable
    private String implConfigVariant;
    
    @Element(name = "POST-BUILD-VARIANT-USED", required = false)
    @Nullable
    private String postBuildVariantUsed;
    
    // Not inline, so entries sit inside a CONTAINERS wrapper element. When the wrapper is missing,
    // the empty list from the no-arg constructor remains instead of null.
    @ElementList(name = "CONTAINERS", required = false)
    private List<EcucContainerValue> ecucContainerValues;
    
    @SuppressWarnings("unused")
	protected ModuleConfigNode()
    {
    	this("", new DefinitionRef(), null, null, new ArrayList<EcucContainerValue>());
    }

    public ModuleConfigNode(String shortName, DefinitionRef definitionRef, @Nullable String implConfigVariant, @Nullable String postBuildVariantUsed,
			List<EcucContainerValue> ecucContainerValues)
	{
		this.shortName = shortName;
		this.definitionRef = definitionRef;
		this.implConfigVariant = implConfigVariant;
		this.postBuildVariantUsed = postBuildVariantUsed;
		this.ecucContainerValues = ecucContainerValues;
	}
    
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public DefinitionRef getDefinitionRef()
	{
		return definitionRef;
	}
	
	public void setDefinitionRef(DefinitionRef definitionRef)
	{
		this.definitionRef = definitionRef;
	}
	
	public @Nullable String getImplConfigVariant()
	{
		return implConfigVariant;
	}
	
	public void setImplConfigVariant(@Nullable String implConfigVariant)
	{
		this.implConfigVariant = implConfigVariant;
	}
	
	public @Nullable String getPostBuildVariantUsed()
	{
		return postBuildVariantUsed;
	}
	
	public void setPostBuildVariantUsed(@Nullable String postBuildVariantUsed)
	{
		this.postBuildVariantUsed = postBuildVariantUsed;
	}
	
	// Returns the stored list itself, so adding or removing containers through it changes this
	// node and its equality and hash.
	public List<EcucContainerValue> getContainers()
	{
		return ecucContainerValues;
	}
	
	public void setContainers(List<EcucContainerValue> ecucContainerValues)
	{
		this.ecucContainerValues = ecucContainerValues;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(definitionRef, ecucContainerValues, implConfigVariant, postBuildVariantUsed, shortName);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		ModuleConfigNode other = (ModuleConfigNode) obj;
		// Compares all five fields with null-tolerant Objects.equals, so two nodes that both lack
		// the optional variant elements still match.
		return Objects.equals(definitionRef, other.definitionRef)
				&& Objects.equals(ecucContainerValues, other.ecucContainerValues)
				&& Objects.equals(implConfigVariant, other.implConfigVariant)
				&& Objects.equals(postBuildVariantUsed, other.postBuildVariantUsed)
				&& Objects.equals(shortName, other.shortName);
	}
}
