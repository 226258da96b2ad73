package com.ralvelor.s32ds.rcp.modular.installer.core;

import com.ralvelor.s32ds.rcp.modular.ModularPack;

/**
 * {@link MIPackAgregator} represents an Object containing product descriptions
 * on every state, like installed, update, subscribed, categorized.
 * 
 *
 */
public interface MIPackAgregator {

	/**
	 * Useful method to explain quickly whetever the product should be updated.
	 * 
	 * @return boolean for do we need update package.
	 */
	boolean hasUpdatePack();

	/**
	 * Returns the installed product.
	 * 
	 * @return installed product
	 */
	ModularPack getInstalledPack();

	/**
	 * Returns the update product.
	 */
	ModularPack getUpdatePack();

	/**
	 * Returns the subscribe product.
	 */
	ModularPack getAvailablePack();

	/**
	 * 
	 * Returns the highest version product. If {@link MIPackAgregator} has update
	 * pack this pack is returning, if not the installed pack is returning,
	 * last case is case when {@link MIPackAgregator} only has Available Pack(
	 * subscribed ) is returning.
	 * 
	 * @return the latest product
	 */
	ModularPack getPack();

	/**
	 * Method to get pack across all repositories.
	 * 
	 * @return Pack
	 */
	ModularPack getAvailablePackFromRepository();
}
