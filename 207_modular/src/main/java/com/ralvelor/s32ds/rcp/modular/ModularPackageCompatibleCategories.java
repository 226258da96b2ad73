/*
 * Gives static access to the category registry held by the started bundle activator; the private
 * constructor stops anyone from creating instances.
 */
package com.ralvelor.s32ds.rcp.modular;

import com.ralvelor.s32ds.rcp.modular.internal.ModularActivator;

public class ModularPackageCompatibleCategories {

	private ModularPackageCompatibleCategories() {
	}

    /**
     * 
     * @return a {@link ModularPackageCompatibleCategoryRegistry} object
     */
	public static ModularPackageCompatibleCategoryRegistry getRegistry() {
		return ModularActivator.getInstance().getModularPackageCompatibleCategoryRegistry();
	}

}
