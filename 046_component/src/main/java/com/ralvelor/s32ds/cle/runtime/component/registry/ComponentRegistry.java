package com.ralvelor.s32ds.cle.runtime.component.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of components.
 *
 */
public interface ComponentRegistry {

	/**
	 * Gets the components of the registry.
	 * @return the components.
	 */
	public List<ComponentDescriptor> getComponentDescriptors();

	/**
	 * Gets a component by a specified key.
	 * @param componentKey component key
	 * @return the {@link ComponentDescriptor} or null if no such descriptor was found
	 */
	public ComponentDescriptor getComponentDescriptor(String componentKey);

	/**
	 * Adds a component to the registry.
	 * @param componentDescriptor {@link ComponentDescriptor} to be added.
	 */
	public void addComponentDescriptor(ComponentDescriptor componentDescriptor);

	/**
	 * Removes a component from the registry.
	 * @param componentDescriptor {@link ComponentDescriptor} to be removed.
	 */
	public void removeComponentDescriptor(ComponentDescriptor componentDescriptor);

	/**
	 * For the given component id return the {@link ComponentArchetypeDescriptor}
	 * list associated to the component.
	 * @param componentId
	 * @return the {@link ComponentArchetypeDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentArchetypeDescriptor> getComponentArchetypeDescriptorsByComponentId(String componentId);

	/**
	 * For the given archetype id return the {@link ComponentArchetypeDescriptor}
	 * list associated to the archetype.
	 * @param archetypeId
	 * @return the {@link ComponentArchetypeDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentArchetypeDescriptor> getComponentArchetypeDescriptorsByArchetypeId(String archetypeId);

	/**
	 * Adds a {@link ComponentArchetypeDescriptor} to the registry
	 * @param componentArchetypeDescriptor
	 */
	public void addComponentArchetypeDescriptor(ComponentArchetypeDescriptor componentArchetypeDescriptor);

	/**
	 * Removes a {@link ComponentArchetypeDescriptor} from the registry
	 * @param componentArchetypeDescriptor
	 */
	public void removeComponentArchetypeDescriptor(ComponentArchetypeDescriptor componentArchetypeDescriptor);

	/**
	 * For the given component id return the {@link ComponentBlockDescriptor}
	 * list associated to the component.
	 * @param componentId
	 * @return the {@link ComponentBlockDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentBlockDescriptor> getComponentBlockDescriptorsByComponentId(String componentId);

	/**
	 * For the given block id return the {@link ComponentBlockDescriptor}
	 * list associated to the block.
	 * @param blockId
	 * @return the {@link ComponentBlockDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentBlockDescriptor> getComponentBlockDescriptorsByBlockId(String blockId);

	/**
	 * Adds a {@link ComponentBlockDescriptor} to the registry
	 * @param componentBlockDescriptor
	 */
	public void addComponentBlockDescriptor(ComponentBlockDescriptor componentBlockDescriptor);

	/**
	 * Removes a {@link ComponentBlockDescriptor} from the registry
	 * @param componentBlockDescriptor
	 */
	public void removeComponentBlockDescriptor(ComponentBlockDescriptor componentBlockDescriptor);

	/**
	 * For the given component id return the {@link ComponentArtifactDescriptor}
	 * list associated to the component.
	 * @param componentId
	 * @return the {@link ComponentArtifactDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentArtifactDescriptor> getComponentArtifactDescriptorsByComponentId(String componentId);

	/**
	 * For the given artifact id return the {@link ComponentArtifactDescriptor}
	 * list associated to the artifact.
	 * @param artifactId
	 * @return the {@link ComponentArtifactDescriptor} or an empty list if
	 *         no such descriptors were found.
	 */
	public List<ComponentArtifactDescriptor> getComponentArtifactDescriptorsByArtifactId(String artifactId);

	/**
	 * Adds a {@link ComponentArtifactDescriptor} to the registry
	 * @param componentArtifactDescriptor
	 */
	public void addComponentArtifactDescriptor(ComponentArtifactDescriptor componentArtifactDescriptor);

	/**
	 * Removes a {@link ComponentArtifactDescriptor} from the registry
	 * @param componentArtifactDescriptor
	 */
	public void removeComponentArtifactDescriptor(ComponentArtifactDescriptor componentArtifactDescriptor);
}
