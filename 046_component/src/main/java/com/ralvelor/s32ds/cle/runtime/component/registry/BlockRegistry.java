package com.ralvelor.s32ds.cle.runtime.component.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of blocks.
 *
 */
public interface BlockRegistry {

	/**
	 * Gets the blocks of the registry.
	 * @return the blocks.
	 */
	public List<BlockDescriptor> getBlockDescriptors();

	/**
	 * Gets a block by a specified key.
	 * @param blockKey block key
	 * @return the {@link BlockDescriptor} or null if no such descriptor was found
	 */
	public BlockDescriptor getBlockDescriptor(String blockKey);

	/**
	 * Adds a block to the registry.
	 * @param blockDescriptor {@link BlockDescriptor} to be added.
	 */
	public void addBlockDescriptor(BlockDescriptor blockDescriptor);

	/**
	 * Removes a block from the registry.
	 * @param blockDescriptor {@link BlockDescriptor} to be removed.
	 */
	public void removeBlockDescriptor(BlockDescriptor blockDescriptor);

	/**
	 * Given a block id, returns the BlockArchetypeDescriptor list
	 * of the block.
	 * @param blockId
	 * @return if found association, returns the BlockArchetypeDescriptor list of the block.
	 * 		   if not found any association, returns the emtpty BlockArchetypeDescriptor list.
	 * @note id is used as key
	 */
	public List<BlockArchetypeDescriptor> getBlockArchetypeDescriptorsByBlockId(String blockId);
	/**
	 * Given an archetype id, returns the BlockArchetypeDescriptor list
	 * of the archetype.
	 * @param archetypeId
	 * @return if found association, returns the BlockArchetypeDescriptor list of the archetype.
	 * 		   if not found any association, returns the emtpty BlockArchetypeDescriptor list.
	 * @note id is used as key
	 */
	public List<BlockArchetypeDescriptor> getBlockArchetypeDescriptorsByArchetypeId(String archetypeId);
	/**
	 * Adds a block - archetype association to the registry
	 * @param blockArchetypeDescriptor
	 */
	public void addBlockArchetypeDescriptor(BlockArchetypeDescriptor blockArchetypeDescriptor);
	/**
	 * Removes a block - archetype association from the registry
	 * @param blockArchetypeDescriptor
	 */
	public void removeBlockArchetypeDescriptor(BlockArchetypeDescriptor blockArchetypeDescriptor);
}
