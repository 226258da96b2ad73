/*
 * Holds component descriptors by id plus three kinds of component link: to archetypes, to blocks
 * and to artifacts. It publishes all of them as an OSGi Declarative Services component. Each link
 * kind has a pair of maps, one keyed by the component id, the link's source, and one keyed by the
 * other end, its target. Every add and remove for a link passes both maps of its pair to an
 * inherited BaseRegistry helper, and every query reads one of them. The pair must therefore always
 * be updated together. Component descriptors live in a separate map that the link helpers never
 * receive.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ComponentRegistryImplementation extends BaseRegistry implements ComponentRegistry {

    /**
     * Contains the component descriptors from the registry.
     */
    private final Map<String, ComponentDescriptor>                       componentDescriptors               =
                                                                                new HashMap<>();

    /**
     * Contains the component to component archetype descriptor relations: component -> component archetype descriptor.
     */
    private final Map<String, Collection<ComponentArchetypeDescriptor>> component2componentArchetypeDescriptors    =
                                                                                new HashMap<>();

    /**
     * Contains the archetype to component archetype descriptor relations: archetype -> component archetype descriptor.
     */
    private final Map<String, Collection<ComponentArchetypeDescriptor>> archetype2componentArchetypeDescriptors    =
                                                                                new HashMap<>();

    /**
     * Contains the component to component block descriptor relations: component -> component block descriptor.
     */
    private final Map<String, Collection<ComponentBlockDescriptor>>     component2componentBlockDescriptors     =
                                                                                new HashMap<>();

    /**
     * Contains the block to component block descriptor relations: block -> component block descriptor.
     */
    private final Map<String, Collection<ComponentBlockDescriptor>>     block2componentBlockDescriptors         =
                                                                                new HashMap<>();

    /**
     * Contains the component to component artifact descriptor relations: component -> component artifact descriptor.
     */
    private final Map<String, Collection<ComponentArtifactDescriptor>>  component2componentArtifactDescriptors  =
                                                                                new HashMap<>();

    /**
     * Contains the artifact to component artifact descriptor relations: artifact -> component artifact descriptor.
     */
    private final Map<String, Collection<ComponentArtifactDescriptor>>  artifact2componentArtifactDescriptors   =
                                                                                new HashMap<>();

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentDescriptors()
     */
    @Override
    public List<ComponentDescriptor> getComponentDescriptors() {
        // Copies the values into a new list, so callers can change it without affecting the
        // registry. The order follows HashMap iteration and is unspecified.
        return new ArrayList<>(this.componentDescriptors.values());
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentDescriptor(java.lang.String)
     */
    @Override
    public ComponentDescriptor getComponentDescriptor(String componentId) {
        // Direct map lookup: an id with no registered component gives null.
        return this.componentDescriptors.get(componentId);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#addComponentDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor)
     */
    @Override
    public void addComponentDescriptor(ComponentDescriptor componentDescriptor) {
        // Only the component map is passed. Registering a component adds no archetype, block or
        // artifact links.
        addEntityDescriptor(componentDescriptor, this.componentDescriptors, ComponentDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#removeComponentDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor)
     */
    @Override
    public void removeComponentDescriptor(ComponentDescriptor componentDescriptor) {
        // Removes through the same helper, map and type as the add. All three pairs of link maps
        // are left as they are.
        removeEntityDescriptor(componentDescriptor, this.componentDescriptors, ComponentDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentArchetypeDescriptorsByComponentId(java.lang.String)
     */
    @Override
    public List<ComponentArchetypeDescriptor> getComponentArchetypeDescriptorsByComponentId(String componentId) {
        // Reads the component-keyed archetype index, since a component archetype link takes its
        // component id as source. For example, a link from component c1 to archetype a1 is found
        // here under c1.
        return getReferenceDescriptorsBySourceId(componentId, this.component2componentArchetypeDescriptors, ComponentArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentArchetypeDescriptorsByArchetypeId(java.lang.String)
     */
    @Override
    public List<ComponentArchetypeDescriptor> getComponentArchetypeDescriptorsByArchetypeId(String archetypeId) {
        // Reads the archetype-keyed index of the same links, so the c1-to-a1 example link is found
        // here under a1.
        return getReferenceDescriptorsByTargetId(archetypeId, this.archetype2componentArchetypeDescriptors, ComponentArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#addComponentArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor)
     */
    @Override
    public void addComponentArchetypeDescriptor(ComponentArchetypeDescriptor componentArchetypeDescriptor) {
        // The component-keyed map goes first and the archetype-keyed map second, the same order
        // the two queries above read them in. Swapping them would file each link under the wrong
        // key.
        addReferenceDescriptor(componentArchetypeDescriptor, this.component2componentArchetypeDescriptors, this.archetype2componentArchetypeDescriptors, ComponentArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#removeComponentArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor)
     */
    @Override
    public void removeComponentArchetypeDescriptor(ComponentArchetypeDescriptor componentArchetypeDescriptor) {
        // Removal must pass the same pair in the same order as the add, or a link could stay
        // findable from one end after leaving the other.
        removeReferenceDescriptor(componentArchetypeDescriptor, this.component2componentArchetypeDescriptors, this.archetype2componentArchetypeDescriptors, ComponentArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentBlockDescriptorsByComponentId(java.lang.String)
     */
    @Override
    public List<ComponentBlockDescriptor> getComponentBlockDescriptorsByComponentId(String componentId) {
        // Reads the component-keyed block index; the component id is the source of a component
        // block link.
        return getReferenceDescriptorsBySourceId(componentId, this.component2componentBlockDescriptors, ComponentBlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentBlockDescriptorsByBlockId(java.lang.String)
     */
    @Override
    public List<ComponentBlockDescriptor> getComponentBlockDescriptorsByBlockId(String blockId) {
        // Reads the block-keyed index, where each component block link is filed under its target
        // block id.
        return getReferenceDescriptorsByTargetId(blockId, this.block2componentBlockDescriptors, ComponentBlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#addComponentBlockDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor)
     */
    @Override
    public void addComponentBlockDescriptor(ComponentBlockDescriptor componentBlockDescriptor) {
        // Passes the block link pair, component-keyed first, and keeps it apart from the archetype
        // and artifact pairs. A component can then link to blocks and archetypes independently.
        addReferenceDescriptor(componentBlockDescriptor, this.component2componentBlockDescriptors, this.block2componentBlockDescriptors, ComponentBlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#removeComponentBlockDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor)
     */
    @Override
    public void removeComponentBlockDescriptor(ComponentBlockDescriptor componentBlockDescriptor) {
        // Must mirror the add with the same two maps in the same order, so both block lookups stop
        // returning the link together.
        removeReferenceDescriptor(componentBlockDescriptor, this.component2componentBlockDescriptors, this.block2componentBlockDescriptors, ComponentBlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentArtifactDescriptorsByComponentId(java.lang.String)
     */
    @Override
    public List<ComponentArtifactDescriptor> getComponentArtifactDescriptorsByComponentId(String componentId) {
        // Reads the component-keyed artifact index, since the component id is the source of a
        // component artifact link.
        return getReferenceDescriptorsBySourceId(componentId, this.component2componentArtifactDescriptors, ComponentArtifactDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#getComponentArtifactDescriptorsByArtifactId(java.lang.String)
     */
    @Override
    public List<ComponentArtifactDescriptor> getComponentArtifactDescriptorsByArtifactId(String artifactId) {
        // Reads the artifact-keyed index, where links are filed under their target artifact id.
        return getReferenceDescriptorsByTargetId(artifactId, this.artifact2componentArtifactDescriptors, ComponentArtifactDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#addComponentArtifactDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor)
     */
    @Override
    public void addComponentArtifactDescriptor(ComponentArtifactDescriptor componentArtifactDescriptor) {
        // Passes the artifact link pair in source-then-target order, like the archetype and block
        // pairs above. Mixing maps from different pairs would put links into an index of the wrong
        // descriptor type.
        addReferenceDescriptor(componentArtifactDescriptor, this.component2componentArtifactDescriptors, this.artifact2componentArtifactDescriptors, ComponentArtifactDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry#removeComponentArtifactDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor)
     */
    @Override
    public void removeComponentArtifactDescriptor(ComponentArtifactDescriptor componentArtifactDescriptor) {
        // Removes with the same pair and order as the add, keeping the by-component and
        // by-artifact lookups in agreement.
        removeReferenceDescriptor(componentArtifactDescriptor, this.component2componentArtifactDescriptors, this.artifact2componentArtifactDescriptors, ComponentArtifactDescriptor.class);
    }
}
